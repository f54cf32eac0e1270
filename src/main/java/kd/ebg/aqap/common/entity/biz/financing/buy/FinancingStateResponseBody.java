/*
 * Body shared by the buy and redeem financing query responses: a batch identifier plus one
 * BuyFinancingResponseDetail per line, stored by reference.
 */
package kd.ebg.aqap.common.entity.biz.financing.buy;

import java.util.List;

public class FinancingStateResponseBody {
    private String batchSeqId;
    private List<BuyFinancingResponseDetail> details;

    public String getBatchSeqId() { return batchSeqId; }
    public void setBatchSeqId(String batchSeqId) { this.batchSeqId = batchSeqId; }
    public List<BuyFinancingResponseDetail> getDetails() { return details; }
    public void setDetails(List<BuyFinancingResponseDetail> details) { this.details = details; }
}
