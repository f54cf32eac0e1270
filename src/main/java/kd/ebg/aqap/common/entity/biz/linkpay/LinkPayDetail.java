/*
 * Extends PayDetail with payer account fields, a type, a kdFlagID, an abstract message and a
 * lastBankDetailSeqId, so one row holds both payer and income-side data.
 */
package kd.ebg.aqap.common.entity.biz.linkpay;

import kd.ebg.aqap.common.entity.biz.pay.PayDetail;

public class LinkPayDetail extends PayDetail {
    private String payerAccNo;
    private String payerAccName;
    /**
     * type is a free string, and no allowed values are checked.
     */
    private String type;
    private String kdFlagID;
    private String abstractMsg;
    /**
     * Stored beside the inherited bankDetailSeqId as a separate value; nothing here sets one from
     * the other.
     */
    private String lastBankDetailSeqId;

    public String getPayerAccNo() { return payerAccNo; }
    public void setPayerAccNo(String payerAccNo) { this.payerAccNo = payerAccNo; }
    public String getPayerAccName() { return payerAccName; }
    public void setPayerAccName(String payerAccName) { this.payerAccName = payerAccName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getKdFlagID() { return kdFlagID; }
    public void setKdFlagID(String kdFlagID) { this.kdFlagID = kdFlagID; }
    public String getAbstractMsg() { return abstractMsg; }
    public void setAbstractMsg(String abstractMsg) { this.abstractMsg = abstractMsg; }
    public String getLastBankDetailSeqId() { return lastBankDetailSeqId; }
    public void setLastBankDetailSeqId(String lastBankDetailSeqId) { this.lastBankDetailSeqId = lastBankDetailSeqId; }
}
