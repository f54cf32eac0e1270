/*
 * Payload of a payment request: a batch rollback flag, a free-form extData string and the list of
 * PayDetail items to pay.
 */
package kd.ebg.aqap.common.entity.biz.pay;

import java.util.List;

public class PayRequestBody {
    /**
     * Primitive boolean, so it reads as false until set.
     */
    private boolean batchRollBack;
    private String extData;
    /**
     * Null until setDetails is called; the setter keeps the caller's list reference.
     */
    private List<PayDetail> details;

    public boolean isBatchRollBack() { return batchRollBack; }
    public void setBatchRollBack(boolean batchRollBack) { this.batchRollBack = batchRollBack; }
    public String getExtData() { return extData; }
    public void setExtData(String extData) { this.extData = extData; }
    public List<PayDetail> getDetails() { return details; }
    public void setDetails(List<PayDetail> details) { this.details = details; }
}
