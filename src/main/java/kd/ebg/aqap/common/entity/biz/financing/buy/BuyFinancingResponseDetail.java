/*
 * Holds the outcome of one line in a financing batch. FinancingStateResponseBody lists these rows,
 * and both the buy and the redeem query responses use that body. The class keeps ebStatus,
 * statusName and statusMsg apart from bankStatus and bankStatusMsg, all as separate strings.
 */
package kd.ebg.aqap.common.entity.biz.financing.buy;

import java.math.BigDecimal;

public class BuyFinancingResponseDetail {
    private String detailSeqID;
    private String detailBizNo;
    private String productCode;
    /**
     * Unlike the deposit detail classes, amount is a BigDecimal. Its equals compares scale, so 1.0
     * and 1.00 differ under equals, while compareTo returns 0.
     */
    private BigDecimal amount;
    private String currency;
    private String ebStatus;
    private String statusName;
    private String statusMsg;
    /**
     * Nothing here links bankStatus to ebStatus; any mapping between them happens where these
     * fields are filled.
     */
    private String bankStatus;
    private String bankStatusMsg;

    public String getDetailSeqID() { return detailSeqID; }
    public void setDetailSeqID(String detailSeqID) { this.detailSeqID = detailSeqID; }
    public String getDetailBizNo() { return detailBizNo; }
    public void setDetailBizNo(String detailBizNo) { this.detailBizNo = detailBizNo; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getEbStatus() { return ebStatus; }
    public void setEbStatus(String ebStatus) { this.ebStatus = ebStatus; }
    public String getStatusName() { return statusName; }
    public void setStatusName(String statusName) { this.statusName = statusName; }
    public String getStatusMsg() { return statusMsg; }
    public void setStatusMsg(String statusMsg) { this.statusMsg = statusMsg; }
    public String getBankStatus() { return bankStatus; }
    public void setBankStatus(String bankStatus) { this.bankStatus = bankStatus; }
    public String getBankStatusMsg() { return bankStatusMsg; }
    public void setBankStatusMsg(String bankStatusMsg) { this.bankStatusMsg = bankStatusMsg; }
}
