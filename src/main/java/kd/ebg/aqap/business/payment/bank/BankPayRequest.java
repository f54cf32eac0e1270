/*
 * Carries one package of payments to an IPay or IQueryPay plug-in together with its count, total
 * amount and bank batch number. The class only stores these values and does not derive the totals
 * from the list.
 */
package kd.ebg.aqap.business.payment.bank;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankPayRequest extends BankRequest {
    private List<PaymentInfo> paymentInfos;
    private int totalCount;
    private BigDecimal totalAmount;
    /**
     * Key of the submit lock in CachePayStorage; the pay and query tasks release the lock under
     * this value when they finish.
     */
    private String bankBatchSeqID;

    public List<PaymentInfo> getPaymentInfos() { return paymentInfos; }
    public void setPaymentInfos(List<PaymentInfo> paymentInfos) { this.paymentInfos = paymentInfos; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public String getBankBatchSeqID() { return bankBatchSeqID; }
    public void setBankBatchSeqID(String bankBatchSeqID) { this.bankBatchSeqID = bankBatchSeqID; }
}
