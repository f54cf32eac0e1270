/*
 * Carries a single batch identifier, which stays null until setBatchSeqId is called.
 */
package kd.ebg.aqap.common.entity.biz.financing.buy;

public class QueryBuyFinancingRequestBody {
    private String batchSeqId;

    public String getBatchSeqId() { return batchSeqId; }
    public void setBatchSeqId(String batchSeqId) { this.batchSeqId = batchSeqId; }
}
