/*
 * Mutable bean of twenty-two private fields, each with a getter and setter that store and return
 * the value unchanged. Nothing in the class checks subBizType against the two kinds, converts the
 * amount, or keeps status, statusName and statusMsg consistent.
 */
package kd.ebg.aqap.common.model.financing;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * One purchase (subBizType buy) or redemption (redeem) of a financing product, a row of
 * aqap_financing_info.
 */
public class FinancingInfo {
    private String id;
    private String customId;
    /**
     * The own-side sequence IDs are spelled with Id while the bank-side ones below use ID, and
     * each getter follows its field's spelling; in PaymentInfo the ID spelling is the one with
     * setters.
     */
    private String batchSeqId;
    private String detailSeqId;
    private String detailBizNo;
    private String subBizType;
    private String bankVersion;
    private String bankLoginId;
    private String accNo;
    private String productCode;
    /**
     * BigDecimal, null until set; being immutable, it can be returned without copying, and its
     * scale stays as given.
     */
    private BigDecimal amount;
    private String currency;
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    /**
     * Integer, so null means never set; unboxing a null status into an int throws
     * NullPointerException.
     */
    private Integer status;
    private String statusName;
    private String statusMsg;
    /**
     * The bank's status and its message, stored apart from the local status; unlike PaymentInfo
     * there is no method here that joins them.
     */
    private String bankStatus;
    private String bankStatusMsg;
    /**
     * LocalDateTime values with no zone, each null until set; no method here fills insertTime or
     * updateTime.
     */
    private LocalDateTime submitSuccessTime;
    private LocalDateTime insertTime;
    private LocalDateTime updateTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCustomId() { return customId; }
    public void setCustomId(String customId) { this.customId = customId; }
    public String getBatchSeqId() { return batchSeqId; }
    public void setBatchSeqId(String batchSeqId) { this.batchSeqId = batchSeqId; }
    public String getDetailSeqId() { return detailSeqId; }
    public void setDetailSeqId(String detailSeqId) { this.detailSeqId = detailSeqId; }
    public String getDetailBizNo() { return detailBizNo; }
    public void setDetailBizNo(String detailBizNo) { this.detailBizNo = detailBizNo; }
    public String getSubBizType() { return subBizType; }
    public void setSubBizType(String subBizType) { this.subBizType = subBizType; }
    public String getBankVersion() { return bankVersion; }
    public void setBankVersion(String bankVersion) { this.bankVersion = bankVersion; }
    public String getBankLoginId() { return bankLoginId; }
    public void setBankLoginId(String bankLoginId) { this.bankLoginId = bankLoginId; }
    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getBankBatchSeqID() { return bankBatchSeqID; }
    public void setBankBatchSeqID(String bankBatchSeqID) { this.bankBatchSeqID = bankBatchSeqID; }
    public String getBankDetailSeqID() { return bankDetailSeqID; }
    public void setBankDetailSeqID(String bankDetailSeqID) { this.bankDetailSeqID = bankDetailSeqID; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getStatusName() { return statusName; }
    public void setStatusName(String statusName) { this.statusName = statusName; }
    public String getStatusMsg() { return statusMsg; }
    public void setStatusMsg(String statusMsg) { this.statusMsg = statusMsg; }
    public String getBankStatus() { return bankStatus; }
    public void setBankStatus(String bankStatus) { this.bankStatus = bankStatus; }
    public String getBankStatusMsg() { return bankStatusMsg; }
    public void setBankStatusMsg(String bankStatusMsg) { this.bankStatusMsg = bankStatusMsg; }
    public LocalDateTime getSubmitSuccessTime() { return submitSuccessTime; }
    public void setSubmitSuccessTime(LocalDateTime submitSuccessTime) { this.submitSuccessTime = submitSuccessTime; }
    public LocalDateTime getInsertTime() { return insertTime; }
    public void setInsertTime(LocalDateTime insertTime) { this.insertTime = insertTime; }
    public LocalDateTime getUpdateTime() { return updateTime; }
    public void setUpdateTime(LocalDateTime updateTime) { this.updateTime = updateTime; }
}
