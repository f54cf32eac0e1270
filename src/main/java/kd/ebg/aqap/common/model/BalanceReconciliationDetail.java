/*
 * Plain holder of one reconciliation balance, with a getter and a setter per field and no logic or
 * checks.
 */
package kd.ebg.aqap.common.model;

/**
 * One month-end balance of an account in one currency, as the bank states it, with its
 * reconciliation status.
 */
public class BalanceReconciliationDetail {

    private String accNo;
    private String currency;
    /**
     * month is a String with no format enforced, so callers must agree on one before matching
     * months.
     */
    private String month;
    /**
     * balance is text, not a number, so it keeps the scale and format it was set with; parse it
     * before comparing amounts.
     */
    private String balance;
    /**
     * checkStatus and handleStatus accept any string, null included; no allowed values are checked
     * here.
     */
    private String checkStatus;
    private String handleStatus;
    /**
     * bankVersionID, bankLoginID and customID are kept as given, and nothing here checks how they
     * relate to the other fields.
     */
    private String bankVersionID;
    private String bankLoginID;
    private String customID;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }
}
