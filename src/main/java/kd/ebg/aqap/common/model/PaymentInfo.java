/*
 * Mutable carrier for one payment detail, holding its own and the bank's sequence IDs, the paying
 * account, the income account and bank fields, amounts, six boolean flags, the local and bank
 * statuses, timestamps and the last request texts. Every field is private and reached through
 * accessors that store and return values as given, and the class itself enforces no relation
 * between fields. Three extra getters read the batch, detail and bank batch sequence IDs under a
 * second spelling. bankMsgDetails is the only method that derives a value.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PaymentInfo {
    private String id;
    private String batchSeqID;
    private String detailSeqID;
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    private String detailBizNo;
    private String relativeId;
    private String kdFlagID;
    private String bankSerialNo;
    private String bankRefID;
    private String linkpayType;
    private String linkpayDetailSeqId;
    private String customID;
    private String bankVersionID;
    private String bankLoginID;
    private String accNo;
    private String accName;
    private String accCountry;
    private String currency;
    private String bizType;
    private String subBizType;
    /**
     * Class names held as plain strings; nothing in this class loads, resolves or checks them.
     */
    private String implClassName;
    private String queryImplClassName;
    private String packageKey;
    /**
     * The six flags are primitives, so a flag never set reads as false rather than null.
     */
    private boolean individual;
    private boolean sameBank;
    private boolean sameCity;
    private boolean urgent;
    private boolean merge;
    private boolean force;
    private String useCode;
    private String useCN;
    private String explanation;
    private String abstractMsg;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeBankAddress;
    private String incomeCnaps;
    private String incomeAddress;
    private String incomeCity;
    private String incomeProvince;
    private String incomeCountry;
    /**
     * BigDecimal keeps the scale it was given, so 10.5 and 10.50 differ under equals but not under
     * compareTo; BigDecimal is immutable, so the getters can hand out the stored reference.
     */
    private BigDecimal amount;
    private BigDecimal actualAmount;
    /**
     * Nothing here keeps totalAmount or totalCount consistent with amount or with each other;
     * whoever sets them must keep them in step.
     */
    private BigDecimal totalAmount;
    /**
     * Primitive, so it reads 0 until set.
     */
    private int totalCount;
    /**
     * bookingTime may stay null while bookPayFlag is set, and the reverse; the class requires
     * neither when the other is present.
     */
    private LocalDateTime bookingTime;
    private boolean bookPayFlag;
    /**
     * Integer rather than int, so null means never set; unboxing a null status into an int throws
     * NullPointerException.
     */
    private Integer status;
    private String statusName;
    /**
     * statusMsg and errorMsg are separate fields; setting one leaves the other untouched, and
     * bankMsgDetails reads neither.
     */
    private String statusMsg;
    private String errorMsg;
    /**
     * The bank's own status and message, kept apart from the local status fields and combined only
     * by bankMsgDetails.
     */
    private String bankStatus;
    private String bankMsg;
    /**
     * Also an Integer, so null here is distinct from any code; it is never derived from status or
     * bankStatus in this class.
     */
    private Integer backStatus;
    private String backStatusMsg;
    private String updateOperation;
    private String reason;
    private String operator;
    /**
     * A Boolean wrapper with three states, true, false and null when unset; unboxing the null case
     * throws NullPointerException.
     */
    private Boolean toGiveUp;
    /**
     * LocalDateTime carries no zone, so these times mean whatever zone the code that sets them
     * used.
     */
    private LocalDateTime requestTime;
    private LocalDateTime submitSuccessTime;
    private LocalDateTime insertTime;
    private LocalDateTime updateTime;
    /**
     * Primitive counter starting at 0; no method here increments it, so a caller must set the new
     * count itself.
     */
    private int syncCount;
    private String ebgID;
    /**
     * Whole request texts stored as given; no length limit or trimming is applied here.
     */
    private String lastSubmitRequestReq;
    private String lastSyncRequestReq;

    /**
     * Each accessor below stores or returns the field as is, with no copy, trimming or default, so
     * a null that is set is the null that is read.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBatchSeqID() { return batchSeqID; }
    public void setBatchSeqID(String batchSeqID) { this.batchSeqID = batchSeqID; }
    public String getDetailSeqID() { return detailSeqID; }
    public void setDetailSeqID(String detailSeqID) { this.detailSeqID = detailSeqID; }
    public String getBankBatchSeqID() { return bankBatchSeqID; }
    public void setBankBatchSeqID(String bankBatchSeqID) { this.bankBatchSeqID = bankBatchSeqID; }
    public String getBankDetailSeqID() { return bankDetailSeqID; }
    public void setBankDetailSeqID(String bankDetailSeqID) { this.bankDetailSeqID = bankDetailSeqID; }
    public String getDetailBizNo() { return detailBizNo; }
    public void setDetailBizNo(String detailBizNo) { this.detailBizNo = detailBizNo; }
    public String getRelativeId() { return relativeId; }
    public void setRelativeId(String relativeId) { this.relativeId = relativeId; }
    public String getKdFlagID() { return kdFlagID; }
    public void setKdFlagID(String kdFlagID) { this.kdFlagID = kdFlagID; }
    public String getBankSerialNo() { return bankSerialNo; }
    public void setBankSerialNo(String bankSerialNo) { this.bankSerialNo = bankSerialNo; }
    public String getBankRefID() { return bankRefID; }
    public void setBankRefID(String bankRefID) { this.bankRefID = bankRefID; }
    public String getLinkpayType() { return linkpayType; }
    public void setLinkpayType(String linkpayType) { this.linkpayType = linkpayType; }
    public String getLinkpayDetailSeqId() { return linkpayDetailSeqId; }
    public void setLinkpayDetailSeqId(String linkpayDetailSeqId) { this.linkpayDetailSeqId = linkpayDetailSeqId; }
    public String getCustomID() { return customID; }
    public void setCustomID(String customID) { this.customID = customID; }
    public String getBankVersionID() { return bankVersionID; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public String getBankLoginID() { return bankLoginID; }
    public void setBankLoginID(String bankLoginID) { this.bankLoginID = bankLoginID; }
    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getAccName() { return accName; }
    public void setAccName(String accName) { this.accName = accName; }
    public String getAccCountry() { return accCountry; }
    public void setAccCountry(String accCountry) { this.accCountry = accCountry; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getBizType() { return bizType; }
    public void setBizType(String bizType) { this.bizType = bizType; }
    public String getSubBizType() { return subBizType; }
    public void setSubBizType(String subBizType) { this.subBizType = subBizType; }
    public String getImplClassName() { return implClassName; }
    public void setImplClassName(String implClassName) { this.implClassName = implClassName; }
    public String getQueryImplClassName() { return queryImplClassName; }
    public void setQueryImplClassName(String queryImplClassName) { this.queryImplClassName = queryImplClassName; }
    public String getPackageKey() { return packageKey; }
    public void setPackageKey(String packageKey) { this.packageKey = packageKey; }
    public boolean is2Individual() { return individual; }
    public void setIndividual(boolean individual) { this.individual = individual; }
    public boolean is2SameBank() { return sameBank; }
    public void setSameBank(boolean sameBank) { this.sameBank = sameBank; }
    public boolean is2SameCity() { return sameCity; }
    public void setSameCity(boolean sameCity) { this.sameCity = sameCity; }
    public boolean is2Urgent() { return urgent; }
    public void setUrgent(boolean urgent) { this.urgent = urgent; }
    public boolean is2Merge() { return merge; }
    public void setMerge(boolean merge) { this.merge = merge; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
    public String getUseCode() { return useCode; }
    public void setUseCode(String useCode) { this.useCode = useCode; }
    public String getUseCN() { return useCN; }
    public void setUseCN(String useCN) { this.useCN = useCN; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getAbstractMsg() { return abstractMsg; }
    public void setAbstractMsg(String abstractMsg) { this.abstractMsg = abstractMsg; }
    public String getIncomeAccNo() { return incomeAccNo; }
    public void setIncomeAccNo(String incomeAccNo) { this.incomeAccNo = incomeAccNo; }
    public String getIncomeAccName() { return incomeAccName; }
    public void setIncomeAccName(String incomeAccName) { this.incomeAccName = incomeAccName; }
    public String getIncomeBankName() { return incomeBankName; }
    public void setIncomeBankName(String incomeBankName) { this.incomeBankName = incomeBankName; }
    public String getIncomeBankAddress() { return incomeBankAddress; }
    public void setIncomeBankAddress(String incomeBankAddress) { this.incomeBankAddress = incomeBankAddress; }
    public String getIncomeCnaps() { return incomeCnaps; }
    public void setIncomeCnaps(String incomeCnaps) { this.incomeCnaps = incomeCnaps; }
    public String getIncomeAddress() { return incomeAddress; }
    public void setIncomeAddress(String incomeAddress) { this.incomeAddress = incomeAddress; }
    public String getIncomeCity() { return incomeCity; }
    public void setIncomeCity(String incomeCity) { this.incomeCity = incomeCity; }
    public String getIncomeProvince() { return incomeProvince; }
    public void setIncomeProvince(String incomeProvince) { this.incomeProvince = incomeProvince; }
    public String getIncomeCountry() { return incomeCountry; }
    public void setIncomeCountry(String incomeCountry) { this.incomeCountry = incomeCountry; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public BigDecimal getActualAmount() { return actualAmount; }
    public void setActualAmount(BigDecimal actualAmount) { this.actualAmount = actualAmount; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public LocalDateTime getBookingTime() { return bookingTime; }
    public void setBookingTime(LocalDateTime bookingTime) { this.bookingTime = bookingTime; }
    public boolean isBookPayFlag() { return bookPayFlag; }
    public void setBookPayFlag(boolean bookPayFlag) { this.bookPayFlag = bookPayFlag; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getStatusName() { return statusName; }
    public void setStatusName(String statusName) { this.statusName = statusName; }
    public String getStatusMsg() { return statusMsg; }
    public void setStatusMsg(String statusMsg) { this.statusMsg = statusMsg; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getBankStatus() { return bankStatus; }
    public void setBankStatus(String bankStatus) { this.bankStatus = bankStatus; }
    public String getBankMsg() { return bankMsg; }
    public void setBankMsg(String bankMsg) { this.bankMsg = bankMsg; }
    public Integer getBackStatus() { return backStatus; }
    public void setBackStatus(Integer backStatus) { this.backStatus = backStatus; }
    public String getBackStatusMsg() { return backStatusMsg; }
    public void setBackStatusMsg(String backStatusMsg) { this.backStatusMsg = backStatusMsg; }
    public String getUpdateOperation() { return updateOperation; }
    public void setUpdateOperation(String updateOperation) { this.updateOperation = updateOperation; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public Boolean getToGiveUp() { return toGiveUp; }
    public void setToGiveUp(Boolean toGiveUp) { this.toGiveUp = toGiveUp; }
    public LocalDateTime getRequestTime() { return requestTime; }
    public void setRequestTime(LocalDateTime requestTime) { this.requestTime = requestTime; }
    public LocalDateTime getSubmitSuccessTime() { return submitSuccessTime; }
    public void setSubmitSuccessTime(LocalDateTime submitSuccessTime) { this.submitSuccessTime = submitSuccessTime; }
    public LocalDateTime getInsertTime() { return insertTime; }
    public void setInsertTime(LocalDateTime insertTime) { this.insertTime = insertTime; }
    public LocalDateTime getUpdateTime() { return updateTime; }
    public void setUpdateTime(LocalDateTime updateTime) { this.updateTime = updateTime; }
    public int getSyncCount() { return syncCount; }
    public void setSyncCount(int syncCount) { this.syncCount = syncCount; }
    public String getEbgID() { return ebgID; }
    public void setEbgID(String ebgID) { this.ebgID = ebgID; }
    public String getLastSubmitRequestReq() { return lastSubmitRequestReq; }
    public void setLastSubmitRequestReq(String lastSubmitRequestReq) { this.lastSubmitRequestReq = lastSubmitRequestReq; }
    public String getLastSyncRequestReq() { return lastSyncRequestReq; }
    public void setLastSyncRequestReq(String lastSyncRequestReq) { this.lastSyncRequestReq = lastSyncRequestReq; }

    /**
     * Second getters for batchSeqID, detailSeqID and bankBatchSeqID spelled with Id; they read the
     * same fields as the ID-spelled getters and have no setters of their own.
     */
    public String getBatchSeqId() { return batchSeqID; }
    public String getDetailSeqId() { return detailSeqID; }
    public String getBankBatchSeqId() { return bankBatchSeqID; }

    /** The bank's status code and message, as far as the bank gave them. */
    public String bankMsgDetails() {
        // Null and empty parts are dropped before joining with a colon: status E1 with message
        // timeout gives E1:timeout, a message alone gives just the message, and neither part gives
        // an empty string, never null.
        return Stream.of(bankStatus, bankMsg).filter(s -> s != null && !s.isEmpty()).collect(Collectors.joining(":"));
    }
}
