/*
 * Carries one record of thirty-two string fields through plain getter and setter pairs, with no
 * constructor, no checks and no conversions. Every field therefore starts as null and holds
 * exactly the last value set. Amounts, dates, statuses and flags are all text, so parsing and
 * format rules are left to whoever fills or reads the object.
 */
package kd.ebg.aqap.common.entity.biz.credit;

public class CreditReceived {

    private String creditNo;
    private String currency;
    /**
     * creditType, currency and creditCurrency are three separate strings, and the class never
     * checks that currency and creditCurrency agree.
     */
    private String creditType;
    private String creditCurrency;
    /**
     * amount, contractAmount and remitAmount are text, unlike the BigDecimal amounts in Balance. A
     * value like "1,000.00" is kept verbatim and must be parsed before any sum or comparison.
     */
    private String amount;
    private String openDate;
    private String contractNo;
    private String contractAmount;
    /**
     * receivedFlag is a string, so any text or null can be stored, and callers must compare it
     * against the producer's exact value.
     */
    private String receivedFlag;
    /**
     * fBankName, fBankCnapsCode, fDate, rDate and rDate2 each start with one lower-case letter
     * followed by a capital. That is why their accessors are spelled getfBankName and setrDate
     * rather than getFBankName or setRDate.
     */
    private String fBankName;
    private String fBankCnapsCode;
    /**
     * fDate, rDate, rDate2, startDate and dueDate are unparsed strings, and no format or ordering
     * among them is enforced.
     */
    private String fDate;
    private String rDate;
    private String rDate2;
    private String remitAmount;
    private String startDate;
    private String explain;
    private String dueDate;
    private String draftNo;
    private String wayNo;
    private String billInfo;
    private String billDisDesc;
    private String batchNo;
    /**
     * status and acptStatus are separate free-text values; setting one does not change the other.
     */
    private String status;
    private String receivedNo;
    private String payeeBankNameAndAdd;
    private String payeeAccName;
    private String tenor;
    private String acptStatus;
    private String reserved1;
    private String reserved2;
    private String prsBankCharge;

    public String getCreditNo() {
        return creditNo;
    }

    public void setCreditNo(String creditNo) {
        this.creditNo = creditNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getCreditCurrency() {
        return creditCurrency;
    }

    public void setCreditCurrency(String creditCurrency) {
        this.creditCurrency = creditCurrency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(String contractAmount) {
        this.contractAmount = contractAmount;
    }

    public String getReceivedFlag() {
        return receivedFlag;
    }

    public void setReceivedFlag(String receivedFlag) {
        this.receivedFlag = receivedFlag;
    }

    /**
     * JavaBeans introspection strips "get" to get "fBankName" and keeps it as is, which matches
     * the field. A getter named getFBankName would yield "FBankName", because a name whose first
     * two letters are capitals is left unchanged.
     */
    public String getfBankName() {
        return fBankName;
    }

    public void setfBankName(String fBankName) {
        this.fBankName = fBankName;
    }

    public String getfBankCnapsCode() {
        return fBankCnapsCode;
    }

    public void setfBankCnapsCode(String fBankCnapsCode) {
        this.fBankCnapsCode = fBankCnapsCode;
    }

    public String getfDate() {
        return fDate;
    }

    public void setfDate(String fDate) {
        this.fDate = fDate;
    }

    /**
     * The same lower-case spelling of getrDate maps to the property rDate, and getrDate2 maps to
     * rDate2.
     */
    public String getrDate() {
        return rDate;
    }

    public void setrDate(String rDate) {
        this.rDate = rDate;
    }

    public String getrDate2() {
        return rDate2;
    }

    public void setrDate2(String rDate2) {
        this.rDate2 = rDate2;
    }

    public String getRemitAmount() {
        return remitAmount;
    }

    public void setRemitAmount(String remitAmount) {
        this.remitAmount = remitAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
    }

    public String getWayNo() {
        return wayNo;
    }

    public void setWayNo(String wayNo) {
        this.wayNo = wayNo;
    }

    public String getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(String billInfo) {
        this.billInfo = billInfo;
    }

    public String getBillDisDesc() {
        return billDisDesc;
    }

    public void setBillDisDesc(String billDisDesc) {
        this.billDisDesc = billDisDesc;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceivedNo() {
        return receivedNo;
    }

    public void setReceivedNo(String receivedNo) {
        this.receivedNo = receivedNo;
    }

    public String getPayeeBankNameAndAdd() {
        return payeeBankNameAndAdd;
    }

    public void setPayeeBankNameAndAdd(String payeeBankNameAndAdd) {
        this.payeeBankNameAndAdd = payeeBankNameAndAdd;
    }

    public String getPayeeAccName() {
        return payeeAccName;
    }

    public void setPayeeAccName(String payeeAccName) {
        this.payeeAccName = payeeAccName;
    }

    public String getTenor() {
        return tenor;
    }

    public void setTenor(String tenor) {
        this.tenor = tenor;
    }

    public String getAcptStatus() {
        return acptStatus;
    }

    public void setAcptStatus(String acptStatus) {
        this.acptStatus = acptStatus;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public String getPrsBankCharge() {
        return prsBankCharge;
    }

    /**
     * This is the last setter, and like all the others it simply overwrites the field. A second
     * call replaces the first value, and passing null clears it.
     */
    public void setPrsBankCharge(String prsBankCharge) {
        this.prsBankCharge = prsBankCharge;
    }
}
