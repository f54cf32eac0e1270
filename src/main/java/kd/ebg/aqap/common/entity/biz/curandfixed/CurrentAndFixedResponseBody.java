/*
 * Result body that echoes a batch identifier and holds one CurAndFixedRespDetail per result; the
 * setter keeps the list reference as given.
 */
package kd.ebg.aqap.common.entity.biz.curandfixed;

import java.util.List;

public class CurrentAndFixedResponseBody {
    private String batchSeqId;
    private List<CurAndFixedRespDetail> details;

    public String getBatchSeqId() { return batchSeqId; }
    public void setBatchSeqId(String batchSeqId) { this.batchSeqId = batchSeqId; }
    public List<CurAndFixedRespDetail> getDetails() { return details; }
    public void setDetails(List<CurAndFixedRespDetail> details) { this.details = details; }
}
