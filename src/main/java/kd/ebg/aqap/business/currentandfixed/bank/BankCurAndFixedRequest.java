/*
 * Bank request for a batch of deposit operations: the batch sequence ID and the records to send or
 * query.
 */
package kd.ebg.aqap.business.currentandfixed.bank;

import java.util.List;

import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankCurAndFixedRequest extends BankRequest {
    private String batchSeqId;
    private List<CurAndFixedInfo> cafInfos;

    public String getBatchSeqId() { return batchSeqId; }
    public void setBatchSeqId(String batchSeqId) { this.batchSeqId = batchSeqId; }
    public List<CurAndFixedInfo> getCafInfos() { return cafInfos; }
    public void setCafInfos(List<CurAndFixedInfo> cafInfos) { this.cafInfos = cafInfos; }
}
