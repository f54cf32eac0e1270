/*
 * Holds the result of one line of a deposit batch, gathered in a list under
 * CurrentAndFixedResponseBody. The first five fields have the same names and String types as in
 * CurAndFixedReqDetail; the rest hold bank sequence IDs and status text.
 */
package kd.ebg.aqap.common.entity.biz.curandfixed;

public class CurAndFixedRespDetail {
    private String detailSeqID;
    private String detailBizNo;
    private String amount;
    private String currency;
    private String reqNbr;
    /**
     * Spelled with ID, while PayDetail uses bankBatchSeqId and bankDetailSeqId; any mapping by
     * property name has to follow each spelling exactly.
     */
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    /**
     * Status is three separate strings, with no enum or check tying ebStatus to statusName or
     * statusMsg.
     */
    private String ebStatus;
    private String statusName;
    private String statusMsg;

    public String getDetailSeqID() { return detailSeqID; }
    public void setDetailSeqID(String detailSeqID) { this.detailSeqID = detailSeqID; }
    public String getDetailBizNo() { return detailBizNo; }
    public void setDetailBizNo(String detailBizNo) { this.detailBizNo = detailBizNo; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getReqNbr() { return reqNbr; }
    public void setReqNbr(String reqNbr) { this.reqNbr = reqNbr; }
    public String getBankBatchSeqID() { return bankBatchSeqID; }
    public void setBankBatchSeqID(String bankBatchSeqID) { this.bankBatchSeqID = bankBatchSeqID; }
    public String getBankDetailSeqID() { return bankDetailSeqID; }
    public void setBankDetailSeqID(String bankDetailSeqID) { this.bankDetailSeqID = bankDetailSeqID; }
    public String getEbStatus() { return ebStatus; }
    public void setEbStatus(String ebStatus) { this.ebStatus = ebStatus; }
    public String getStatusName() { return statusName; }
    public void setStatusName(String statusName) { this.statusName = statusName; }
    public String getStatusMsg() { return statusMsg; }
    public void setStatusMsg(String statusMsg) { this.statusMsg = statusMsg; }
}
