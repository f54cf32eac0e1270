/*
 * One row of a payment status update, keyed by batchSeqID and detailSeqID, carrying the requested
 * modifyStatus with its reason and operator, and the ebStatus, updateStatus and ebStatusMsg texts.
 */
package kd.ebg.aqap.common.entity.biz.paystatus;

public class PayStatusDetail {
    private String batchSeqID;
    private String detailSeqID;
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int modifyStatus;
    private String updateReason;
    private String operator;
    /**
     * Held as plain text; nothing here checks it against the EbStatus constant names.
     */
    private String ebStatus;
    private String updateStatus;
    private String ebStatusMsg;

    public String getBatchSeqID() { return batchSeqID; }
    public void setBatchSeqID(String batchSeqID) { this.batchSeqID = batchSeqID; }
    public String getDetailSeqID() { return detailSeqID; }
    public void setDetailSeqID(String detailSeqID) { this.detailSeqID = detailSeqID; }
    public int getModifyStatus() { return modifyStatus; }
    public void setModifyStatus(int modifyStatus) { this.modifyStatus = modifyStatus; }
    public String getUpdateReason() { return updateReason; }
    public void setUpdateReason(String updateReason) { this.updateReason = updateReason; }
    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getEbStatus() { return ebStatus; }
    public void setEbStatus(String ebStatus) { this.ebStatus = ebStatus; }
    public String getUpdateStatus() { return updateStatus; }
    public void setUpdateStatus(String updateStatus) { this.updateStatus = updateStatus; }
    public String getEbStatusMsg() { return ebStatusMsg; }
    public void setEbStatusMsg(String ebStatusMsg) { this.ebStatusMsg = ebStatusMsg; }
}
