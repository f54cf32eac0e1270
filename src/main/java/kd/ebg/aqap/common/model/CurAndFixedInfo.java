/*
 * Mutable bean for one deposit operation: each named field has a one-line getter and setter, and
 * the ext map carries any further values. put and get work on ext directly. getExt hands out that
 * same map, and setExt swaps in the caller's map without copying, so values put before setExt can
 * no longer be reached through get. Most amounts, rates and dates are Strings. tranDate, tranTime,
 * insertTime, updateTime and submitSuccessTime are LocalDateTime, and status, backStatus and
 * version are Integer.
 */
package kd.ebg.aqap.common.model;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

/**
 * One current/fixed/notice deposit operation, stored as a row of bank_cafinfo (columns are the
 * field names in snake case). ext holds the values a bank plug-in keeps with put(key, value).
 */
public class CurAndFixedInfo {
    /**
     * id stays null until set; nothing in this class generates it.
     */
    private String id;
    private String customId;
    /**
     * batchSeqId and detailSeqId name a batch and one detail in it, matching the batch_seq_id and
     * detail_seq_id columns used by the payment stores.
     */
    private String batchSeqId;
    private String detailSeqId;
    private String detailBizNo;
    /**
     * backBankStatus is a String, unlike the Integer status and backStatus, and nothing here sets
     * it or derives it from them.
     */
    private String backBankStatus;
    private String bankVersion;
    private String bankLoginId;
    private String subBizType;
    /**
     * implClassName is stored as plain text; nothing here loads or checks the class it names.
     */
    private String implClassName;
    private String accNo;
    private String accName;
    private String acntBank;
    private String acntBankNo;
    /**
     * The four fixed* fields form a second account group with the same shape as accNo, accName,
     * acntBank and acntBankNo, and are set independently of them.
     */
    private String fixedAccNo;
    private String fixedAccName;
    private String fixedAcntBank;
    private String fixedAcntBankNo;
    private String inftyp;
    /**
     * accBal and amount are text, so sums and comparisons need parsing first; null or empty values
     * are accepted.
     */
    private String accBal;
    private String amount;
    private String currency;
    private String explanation;
    private String drawType;
    /**
     * Term and next-deposit values are free text; no unit or range is checked here.
     */
    private String depositTermValue;
    private String nextDepositType;
    private String nextDepositTermValue;
    /**
     * tranDate and tranTime are both LocalDateTime, so a date-only value still carries a time
     * part, and the two may differ.
     */
    private LocalDateTime tranDate;
    private LocalDateTime tranTime;
    /**
     * Unlike tranDate, these dates are Strings with no format enforced here, so they sort and
     * compare only as text.
     */
    private String openDate;
    private String closeDate;
    private String rateDate;
    private String endIntDate;
    private String endDate;
    private String expireOp;
    /**
     * rate and the interest fields are Strings; any arithmetic on them needs parsing and a chosen
     * scale.
     */
    private String rate;
    private String fixInt;
    private String fixTaxInt;
    private String fixActInt;
    private String closeInt;
    private String reqNbr;
    private String priceNo;
    private String notifyId;
    /**
     * status is an Integer and may be null. Unbox it only after a null check, as
     * PaymentInfoService.save does for its own status, or the comparison throws a
     * NullPointerException.
     */
    private Integer status;
    /**
     * statusName and statusMsg are set separately from status, so nothing keeps them in step with
     * it.
     */
    private String statusName;
    private String statusMsg;
    /**
     * backStatus, like status, is a nullable Integer.
     */
    private Integer backStatus;
    private String backStatusMsg;
    /**
     * errorMsg and backErrorMsg are separate fields; setting one leaves the other unchanged.
     */
    private String errorMsg;
    private String backErrorMsg;
    /**
     * bankStatus is text and kept apart from the Integer status; neither is derived from the other
     * here.
     */
    private String bankStatus;
    private String bankStatusMsg;
    private String bankMsg;
    /**
     * bankBatchSeqID and bankDetailSeqID are kept apart from batchSeqId and detailSeqId; nothing
     * here copies one pair into the other.
     */
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    /**
     * version is a nullable Integer that nothing in this class increments.
     */
    private Integer version;
    /**
     * syncCount is a String, so counting it up means parsing it, adding and writing it back.
     */
    private String syncCount;
    /**
     * insertTime, updateTime and submitSuccessTime are only stored here; none is stamped
     * automatically.
     */
    private LocalDateTime insertTime;
    private LocalDateTime updateTime;
    private LocalDateTime submitSuccessTime;
    /**
     * The reserved fields are free text with no meaning given in this class.
     */
    private String reserved1;
    private String reserved3;
    private String reserved4;
    private String reserved5;
    /**
     * ext starts as an empty HashMap so that put and get work on a new instance; after
     * setExt(null), both throw a NullPointerException.
     */
    private Map<String, Object> ext = new HashMap<>();

    /**
     * A second put with the same key replaces the earlier value.
     */
    public void put(String key, Object value) { ext.put(key, value); }
    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object get(String key) { return ext.get(key); }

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
    public String getBackBankStatus() { return backBankStatus; }
    public void setBackBankStatus(String backBankStatus) { this.backBankStatus = backBankStatus; }
    public String getBankVersion() { return bankVersion; }
    public void setBankVersion(String bankVersion) { this.bankVersion = bankVersion; }
    public String getBankLoginId() { return bankLoginId; }
    public void setBankLoginId(String bankLoginId) { this.bankLoginId = bankLoginId; }
    public String getSubBizType() { return subBizType; }
    public void setSubBizType(String subBizType) { this.subBizType = subBizType; }
    public String getImplClassName() { return implClassName; }
    public void setImplClassName(String implClassName) { this.implClassName = implClassName; }
    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getAccName() { return accName; }
    public void setAccName(String accName) { this.accName = accName; }
    public String getAcntBank() { return acntBank; }
    public void setAcntBank(String acntBank) { this.acntBank = acntBank; }
    public String getAcntBankNo() { return acntBankNo; }
    public void setAcntBankNo(String acntBankNo) { this.acntBankNo = acntBankNo; }
    public String getFixedAccNo() { return fixedAccNo; }
    public void setFixedAccNo(String fixedAccNo) { this.fixedAccNo = fixedAccNo; }
    public String getFixedAccName() { return fixedAccName; }
    public void setFixedAccName(String fixedAccName) { this.fixedAccName = fixedAccName; }
    public String getFixedAcntBank() { return fixedAcntBank; }
    public void setFixedAcntBank(String fixedAcntBank) { this.fixedAcntBank = fixedAcntBank; }
    public String getFixedAcntBankNo() { return fixedAcntBankNo; }
    public void setFixedAcntBankNo(String fixedAcntBankNo) { this.fixedAcntBankNo = fixedAcntBankNo; }
    public String getInftyp() { return inftyp; }
    public void setInftyp(String inftyp) { this.inftyp = inftyp; }
    public String getAccBal() { return accBal; }
    public void setAccBal(String accBal) { this.accBal = accBal; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getDrawType() { return drawType; }
    public void setDrawType(String drawType) { this.drawType = drawType; }
    public String getDepositTermValue() { return depositTermValue; }
    public void setDepositTermValue(String depositTermValue) { this.depositTermValue = depositTermValue; }
    public String getNextDepositType() { return nextDepositType; }
    public void setNextDepositType(String nextDepositType) { this.nextDepositType = nextDepositType; }
    public String getNextDepositTermValue() { return nextDepositTermValue; }
    public void setNextDepositTermValue(String nextDepositTermValue) { this.nextDepositTermValue = nextDepositTermValue; }
    public LocalDateTime getTranDate() { return tranDate; }
    public void setTranDate(LocalDateTime tranDate) { this.tranDate = tranDate; }
    public LocalDateTime getTranTime() { return tranTime; }
    public void setTranTime(LocalDateTime tranTime) { this.tranTime = tranTime; }
    public String getOpenDate() { return openDate; }
    public void setOpenDate(String openDate) { this.openDate = openDate; }
    public String getCloseDate() { return closeDate; }
    public void setCloseDate(String closeDate) { this.closeDate = closeDate; }
    public String getRateDate() { return rateDate; }
    public void setRateDate(String rateDate) { this.rateDate = rateDate; }
    public String getEndIntDate() { return endIntDate; }
    public void setEndIntDate(String endIntDate) { this.endIntDate = endIntDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getExpireOp() { return expireOp; }
    public void setExpireOp(String expireOp) { this.expireOp = expireOp; }
    public String getRate() { return rate; }
    public void setRate(String rate) { this.rate = rate; }
    public String getFixInt() { return fixInt; }
    public void setFixInt(String fixInt) { this.fixInt = fixInt; }
    public String getFixTaxInt() { return fixTaxInt; }
    public void setFixTaxInt(String fixTaxInt) { this.fixTaxInt = fixTaxInt; }
    public String getFixActInt() { return fixActInt; }
    public void setFixActInt(String fixActInt) { this.fixActInt = fixActInt; }
    public String getCloseInt() { return closeInt; }
    public void setCloseInt(String closeInt) { this.closeInt = closeInt; }
    public String getReqNbr() { return reqNbr; }
    public void setReqNbr(String reqNbr) { this.reqNbr = reqNbr; }
    public String getPriceNo() { return priceNo; }
    public void setPriceNo(String priceNo) { this.priceNo = priceNo; }
    public String getNotifyId() { return notifyId; }
    public void setNotifyId(String notifyId) { this.notifyId = notifyId; }
    /**
     * Returns the Integer as stored, null included.
     */
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getStatusName() { return statusName; }
    public void setStatusName(String statusName) { this.statusName = statusName; }
    public String getStatusMsg() { return statusMsg; }
    public void setStatusMsg(String statusMsg) { this.statusMsg = statusMsg; }
    public Integer getBackStatus() { return backStatus; }
    public void setBackStatus(Integer backStatus) { this.backStatus = backStatus; }
    public String getBackStatusMsg() { return backStatusMsg; }
    public void setBackStatusMsg(String backStatusMsg) { this.backStatusMsg = backStatusMsg; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getBackErrorMsg() { return backErrorMsg; }
    public void setBackErrorMsg(String backErrorMsg) { this.backErrorMsg = backErrorMsg; }
    public String getBankStatus() { return bankStatus; }
    public void setBankStatus(String bankStatus) { this.bankStatus = bankStatus; }
    public String getBankStatusMsg() { return bankStatusMsg; }
    public void setBankStatusMsg(String bankStatusMsg) { this.bankStatusMsg = bankStatusMsg; }
    public String getBankMsg() { return bankMsg; }
    public void setBankMsg(String bankMsg) { this.bankMsg = bankMsg; }
    public String getBankBatchSeqID() { return bankBatchSeqID; }
    public void setBankBatchSeqID(String bankBatchSeqID) { this.bankBatchSeqID = bankBatchSeqID; }
    public String getBankDetailSeqID() { return bankDetailSeqID; }
    public void setBankDetailSeqID(String bankDetailSeqID) { this.bankDetailSeqID = bankDetailSeqID; }
    public Integer getVersion() { return version; }
    public void setVersion(Integer version) { this.version = version; }
    public String getSyncCount() { return syncCount; }
    public void setSyncCount(String syncCount) { this.syncCount = syncCount; }
    public LocalDateTime getInsertTime() { return insertTime; }
    public void setInsertTime(LocalDateTime insertTime) { this.insertTime = insertTime; }
    /**
     * Returns whatever was last set; no time is filled in on read.
     */
    public LocalDateTime getUpdateTime() { return updateTime; }
    public void setUpdateTime(LocalDateTime updateTime) { this.updateTime = updateTime; }
    public LocalDateTime getSubmitSuccessTime() { return submitSuccessTime; }
    public void setSubmitSuccessTime(LocalDateTime submitSuccessTime) { this.submitSuccessTime = submitSuccessTime; }
    public String getReserved1() { return reserved1; }
    public void setReserved1(String reserved1) { this.reserved1 = reserved1; }
    public String getReserved3() { return reserved3; }
    public void setReserved3(String reserved3) { this.reserved3 = reserved3; }
    public String getReserved4() { return reserved4; }
    public void setReserved4(String reserved4) { this.reserved4 = reserved4; }
    public String getReserved5() { return reserved5; }
    public void setReserved5(String reserved5) { this.reserved5 = reserved5; }
    /**
     * Returns the live map, so changes made through it show in get and put, and the other way
     * round.
     */
    public Map<String, Object> getExt() { return ext; }
    /**
     * Keeps the given map itself, not a copy, so later changes by the caller show in this bean.
     */
    public void setExt(Map<String, Object> ext) { this.ext = ext; }
}
