/*
 * Holds a single batch identifier, with the same shape as QueryBuyFinancingRequestBody but as a
 * separate type.
 */
package kd.ebg.aqap.common.entity.biz.financing.redeem;

public class QueryRedeemFinancingRequestBody {
    private String batchSeqId;

    public String getBatchSeqId() { return batchSeqId; }
    public void setBatchSeqId(String batchSeqId) { this.batchSeqId = batchSeqId; }
}
