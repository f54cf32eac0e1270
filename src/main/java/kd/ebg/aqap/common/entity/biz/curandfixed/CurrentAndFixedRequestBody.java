/*
 * Body of a CurrentAndFixedRequest: a batch identifier plus the deposit lines to run. The setter
 * stores the list reference as given, and it stays null until set.
 */
package kd.ebg.aqap.common.entity.biz.curandfixed;

import java.util.List;

public class CurrentAndFixedRequestBody {
    private String batchSeqId;
    private List<CurAndFixedReqDetail> details;

    public String getBatchSeqId() { return batchSeqId; }
    public void setBatchSeqId(String batchSeqId) { this.batchSeqId = batchSeqId; }
    public List<CurAndFixedReqDetail> getDetails() { return details; }
    public void setDetails(List<CurAndFixedReqDetail> details) { this.details = details; }
}
