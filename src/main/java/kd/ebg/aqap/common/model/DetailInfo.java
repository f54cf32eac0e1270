/*
 * Plain holder of one account transaction line, with a getter and a setter per field and no logic.
 * The amounts and the balance are BigDecimal, the date is a LocalDate and the time a
 * LocalDateTime. All other values, including the account, counterpart, agent and reference fields,
 * are Strings.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

public class DetailInfo {

    /**
     * id stays null until set; nothing here generates it.
     */
    private String id;
    private String accNo;
    private String accName;
    private String currency;
    /**
     * transDate is a LocalDate, while transTime is a LocalDateTime with its own date, and nothing
     * here keeps the two dates equal.
     */
    private LocalDate transDate;
    private LocalDateTime transTime;
    /**
     * debitAmount and creditAmount are separate and may both be set or both be null. A null means
     * unset, not zero, so sums need a null check.
     */
    private BigDecimal debitAmount;
    private BigDecimal creditAmount;
    /**
     * balance is stored as given, not computed from the debit and credit amounts.
     */
    private BigDecimal balance;
    /**
     * transferCharge is kept apart from the amounts and is not folded into them here.
     */
    private BigDecimal transferCharge;
    private String bankName;
    /**
     * The opp* fields describe the other side of the transaction and are plain text with no
     * checks.
     */
    private String oppAccNo;
    private String oppAccName;
    private String oppBankName;
    private String bankDetailNo;
    private String bizRefNo;
    /**
     * The three agent fields form their own group and are set independently of the opp* fields.
     */
    private String agentAccNo;
    private String agentAccName;
    private String agentAccBankName;
    private String vouhNo;
    /**
     * payBankDetailSeqID is only stored here; nothing in this class links it to a payment.
     */
    private String payBankDetailSeqID;
    private String receiptNo;
    private String extraAccNo;
    private String frmcod;
    private String kdFlag;
    private String explanation;
    /**
     * jsonMap is a String, not a map, so structured data must be serialized before it is set and
     * parsed after it is read.
     */
    private String jsonMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public void setTransDate(LocalDate transDate) {
        this.transDate = transDate;
    }

    public LocalDateTime getTransTime() {
        return transTime;
    }

    public void setTransTime(LocalDateTime transTime) {
        this.transTime = transTime;
    }

    /**
     * BigDecimal equals also compares scale, so 1.0 and 1.00 differ; compare amounts with
     * compareTo.
     */
    public BigDecimal getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(BigDecimal debitAmount) {
        this.debitAmount = debitAmount;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    /**
     * Returns the balance exactly as set, with its scale unchanged.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getTransferCharge() {
        return transferCharge;
    }

    public void setTransferCharge(BigDecimal transferCharge) {
        this.transferCharge = transferCharge;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOppAccNo() {
        return oppAccNo;
    }

    public void setOppAccNo(String oppAccNo) {
        this.oppAccNo = oppAccNo;
    }

    public String getOppAccName() {
        return oppAccName;
    }

    public void setOppAccName(String oppAccName) {
        this.oppAccName = oppAccName;
    }

    public String getOppBankName() {
        return oppBankName;
    }

    public void setOppBankName(String oppBankName) {
        this.oppBankName = oppBankName;
    }

    public String getBankDetailNo() {
        return bankDetailNo;
    }

    public void setBankDetailNo(String bankDetailNo) {
        this.bankDetailNo = bankDetailNo;
    }

    public String getBizRefNo() {
        return bizRefNo;
    }

    public void setBizRefNo(String bizRefNo) {
        this.bizRefNo = bizRefNo;
    }

    public String getAgentAccNo() {
        return agentAccNo;
    }

    public void setAgentAccNo(String agentAccNo) {
        this.agentAccNo = agentAccNo;
    }

    public String getAgentAccName() {
        return agentAccName;
    }

    public void setAgentAccName(String agentAccName) {
        this.agentAccName = agentAccName;
    }

    public String getAgentAccBankName() {
        return agentAccBankName;
    }

    public void setAgentAccBankName(String agentAccBankName) {
        this.agentAccBankName = agentAccBankName;
    }

    public String getVouhNo() {
        return vouhNo;
    }

    public void setVouhNo(String vouhNo) {
        this.vouhNo = vouhNo;
    }

    public String getPayBankDetailSeqID() {
        return payBankDetailSeqID;
    }

    public void setPayBankDetailSeqID(String payBankDetailSeqID) {
        this.payBankDetailSeqID = payBankDetailSeqID;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getExtraAccNo() {
        return extraAccNo;
    }

    public void setExtraAccNo(String extraAccNo) {
        this.extraAccNo = extraAccNo;
    }

    public String getFrmcod() {
        return frmcod;
    }

    public void setFrmcod(String frmcod) {
        this.frmcod = frmcod;
    }

    public String getKdFlag() {
        return kdFlag;
    }

    public void setKdFlag(String kdFlag) {
        this.kdFlag = kdFlag;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    /**
     * Returns the raw text; no parsing or validation happens on read.
     */
    public String getJsonMap() {
        return jsonMap;
    }

    public void setJsonMap(String jsonMap) {
        this.jsonMap = jsonMap;
    }
}
