/*
 * Plain holder for one line of a deposit request, gathered in a list under
 * CurrentAndFixedRequestBody; it has no logic beyond its getters and setters.
 */
package kd.ebg.aqap.common.entity.biz.curandfixed;

/**
 * One deposit operation. depositTermValue is the fixed term in months; reqNbr is the deposit number
 * a fixedToCurrent or noticeToCurrent closes.
 */
public class CurAndFixedReqDetail {
    private String detailSeqID;
    private String detailBizNo;
    /**
     * Amount and term are kept as text, so any parsing, scale or range check happens in whatever
     * reads them; an unset field stays null.
     */
    private String amount;
    private String currency;
    private String depositTermValue;
    /**
     * expireOp is a free string, and no value is checked here.
     */
    private String expireOp;
    private String reqNbr;
    private String explanation;

    public String getDetailSeqID() { return detailSeqID; }
    public void setDetailSeqID(String detailSeqID) { this.detailSeqID = detailSeqID; }
    public String getDetailBizNo() { return detailBizNo; }
    public void setDetailBizNo(String detailBizNo) { this.detailBizNo = detailBizNo; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getDepositTermValue() { return depositTermValue; }
    public void setDepositTermValue(String depositTermValue) { this.depositTermValue = depositTermValue; }
    public String getExpireOp() { return expireOp; }
    public void setExpireOp(String expireOp) { this.expireOp = expireOp; }
    public String getReqNbr() { return reqNbr; }
    public void setReqNbr(String reqNbr) { this.reqNbr = reqNbr; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
}
