/*
 * Holds one payment line: the income account and its bank location fields, the amount, an optional
 * booking time, urgency and force flags, contact details, and identifier and status strings.
 * LinkPayDetail extends it with payer fields. Every field is plain and mutable with no validation,
 * so required fields, formats and which fields are filled at which step are all decided by the
 * code that uses the class.
 */
package kd.ebg.aqap.common.entity.biz.pay;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class PayDetail {
    private String detailSeqID;
    private String detailBizNo;
    /**
     * Income-side data is split across many free strings, from account number and type to bank
     * name, address, country, province, city, area code, CNAPS code and SWIFT code, and none is
     * checked for format or presence here.
     */
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeType;
    private String incomeBankName;
    private String incomeBankAddress;
    private String incomeCountry;
    private String incomeProvince;
    private String incomeCity;
    private String incomeAreaCode;
    private String incomeCnapsCode;
    private String incomeSwiftCode;
    /**
     * BigDecimal equals compares scale: new BigDecimal("100.0") and new BigDecimal("100.00") are
     * not equal under equals, but compareTo returns 0, so compare amounts with compareTo.
     */
    private BigDecimal amount;
    /**
     * LocalDateTime carries no time zone or offset, so any zone is assumed by whoever sets and
     * reads the value; it is null until set.
     */
    private LocalDateTime bookingTime;
    /**
     * Both flags are primitives that start false, and because the getters use the is prefix their
     * bean properties are urgent and force.
     */
    private boolean urgent;
    private boolean force;
    private String explanation;
    private String mobile;
    private String email;
    private String verifyField;
    /**
     * ebSeqId, bankBatchSeqId and bankDetailSeqId spell Id in lower case, unlike detailSeqID above
     * and the ID fields of CurAndFixedRespDetail, so mapping by name must use each spelling
     * exactly.
     */
    private String ebSeqId;
    /**
     * ebStatus and ebStatusMsg are free strings with no enum or check behind them.
     */
    private String ebStatus;
    private String ebStatusMsg;
    private String bankBatchSeqId;
    private String useCode;
    private String useCN;
    private String bankDetailSeqId;
    /**
     * responseSerialNo sits beside bankDetailSeqId as a separate value; nothing here derives one
     * from the other.
     */
    private String responseSerialNo;

    public String getDetailSeqID() { return detailSeqID; }
    public void setDetailSeqID(String detailSeqID) { this.detailSeqID = detailSeqID; }
    public String getDetailBizNo() { return detailBizNo; }
    public void setDetailBizNo(String detailBizNo) { this.detailBizNo = detailBizNo; }
    public String getIncomeAccNo() { return incomeAccNo; }
    public void setIncomeAccNo(String incomeAccNo) { this.incomeAccNo = incomeAccNo; }
    public String getIncomeAccName() { return incomeAccName; }
    public void setIncomeAccName(String incomeAccName) { this.incomeAccName = incomeAccName; }
    public String getIncomeType() { return incomeType; }
    public void setIncomeType(String incomeType) { this.incomeType = incomeType; }
    public String getIncomeBankName() { return incomeBankName; }
    public void setIncomeBankName(String incomeBankName) { this.incomeBankName = incomeBankName; }
    public String getIncomeBankAddress() { return incomeBankAddress; }
    public void setIncomeBankAddress(String incomeBankAddress) { this.incomeBankAddress = incomeBankAddress; }
    public String getIncomeCountry() { return incomeCountry; }
    public void setIncomeCountry(String incomeCountry) { this.incomeCountry = incomeCountry; }
    public String getIncomeProvince() { return incomeProvince; }
    public void setIncomeProvince(String incomeProvince) { this.incomeProvince = incomeProvince; }
    public String getIncomeCity() { return incomeCity; }
    public void setIncomeCity(String incomeCity) { this.incomeCity = incomeCity; }
    public String getIncomeAreaCode() { return incomeAreaCode; }
    public void setIncomeAreaCode(String incomeAreaCode) { this.incomeAreaCode = incomeAreaCode; }
    public String getIncomeCnapsCode() { return incomeCnapsCode; }
    public void setIncomeCnapsCode(String incomeCnapsCode) { this.incomeCnapsCode = incomeCnapsCode; }
    public String getIncomeSwiftCode() { return incomeSwiftCode; }
    public void setIncomeSwiftCode(String incomeSwiftCode) { this.incomeSwiftCode = incomeSwiftCode; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public LocalDateTime getBookingTime() { return bookingTime; }
    public void setBookingTime(LocalDateTime bookingTime) { this.bookingTime = bookingTime; }
    public boolean isUrgent() { return urgent; }
    public void setUrgent(boolean urgent) { this.urgent = urgent; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getVerifyField() { return verifyField; }
    public void setVerifyField(String verifyField) { this.verifyField = verifyField; }
    public String getEbSeqId() { return ebSeqId; }
    public void setEbSeqId(String ebSeqId) { this.ebSeqId = ebSeqId; }
    public String getEbStatus() { return ebStatus; }
    public void setEbStatus(String ebStatus) { this.ebStatus = ebStatus; }
    public String getEbStatusMsg() { return ebStatusMsg; }
    public void setEbStatusMsg(String ebStatusMsg) { this.ebStatusMsg = ebStatusMsg; }
    public String getBankBatchSeqId() { return bankBatchSeqId; }
    public void setBankBatchSeqId(String bankBatchSeqId) { this.bankBatchSeqId = bankBatchSeqId; }
    public String getUseCode() { return useCode; }
    public void setUseCode(String useCode) { this.useCode = useCode; }
    public String getUseCN() { return useCN; }
    public void setUseCN(String useCN) { this.useCN = useCN; }
    public String getBankDetailSeqId() { return bankDetailSeqId; }
    public void setBankDetailSeqId(String bankDetailSeqId) { this.bankDetailSeqId = bankDetailSeqId; }
    public String getResponseSerialNo() { return responseSerialNo; }
    public void setResponseSerialNo(String responseSerialNo) { this.responseSerialNo = responseSerialNo; }
}
