/*
 * Holds one account's balance snapshot: an account number and currency, five BigDecimal amounts, a
 * timestamp string and an error string, each set and read through plain accessors. Nothing ties
 * the amounts to each other or validates them. BatchBalanceResponseBody carries a list of these
 * records.
 */
package kd.ebg.aqap.common.entity.biz.balance;

import java.math.BigDecimal;

public class Balance {
    private String accNo;
    private String currency;
    /**
     * The amount fields are BigDecimal, so the scale is kept exactly as given. Any of them may be
     * null when it was not set, so arithmetic must check for null first.
     */
    private BigDecimal currentBalance;
    private BigDecimal availableBalance;
    private BigDecimal lastDayAvlBalance;
    private BigDecimal freezeBalance;
    private BigDecimal depositBalance;
    /**
     * This is kept as a string, not parsed into a date-time type, so its format is whatever the
     * setter received.
     */
    private String balanceDateTime;
    /**
     * error is a separate slot that the class never clears or checks against the amounts. A record
     * can therefore carry both amounts and an error.
     */
    private String error;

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

    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(BigDecimal currentBalance) {
        this.currentBalance = currentBalance;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public BigDecimal getLastDayAvlBalance() {
        return lastDayAvlBalance;
    }

    public void setLastDayAvlBalance(BigDecimal lastDayAvlBalance) {
        this.lastDayAvlBalance = lastDayAvlBalance;
    }

    public BigDecimal getFreezeBalance() {
        return freezeBalance;
    }

    public void setFreezeBalance(BigDecimal freezeBalance) {
        this.freezeBalance = freezeBalance;
    }

    public BigDecimal getDepositBalance() {
        return depositBalance;
    }

    public void setDepositBalance(BigDecimal depositBalance) {
        this.depositBalance = depositBalance;
    }

    public String getBalanceDateTime() {
        return balanceDateTime;
    }

    public void setBalanceDateTime(String balanceDateTime) {
        this.balanceDateTime = balanceDateTime;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
