/*
 * Bank request to query the state of a batch of financing purchases or redemptions. It holds the
 * batch id plus the records of that batch.
 */
package kd.ebg.aqap.business.financing.bank;

import java.util.List;

import kd.ebg.aqap.common.model.financing.FinancingInfo;
import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankFinancingRequest extends BankRequest {
    /**
     * FinancingConvert fills this from the first record of infos, not from the caller's request.
     */
    private String batchSeqId;
    private List<FinancingInfo> infos;

    public String getBatchSeqId() { return batchSeqId; }
    public void setBatchSeqId(String batchSeqId) { this.batchSeqId = batchSeqId; }
    public List<FinancingInfo> getInfos() { return infos; }
    public void setInfos(List<FinancingInfo> infos) { this.infos = infos; }
}
