/*
 * Plain mutable bean of nine private fields, each with a getter and setter that store and return
 * the value unchanged, with no validation and no default other than null.
 */
package kd.ebg.aqap.common.model;

import java.time.LocalDate;

public class OpenCreditDetail {

    private String detailBizNo;
    private String currency;
    /**
     * The amount is kept as text, so no scale, rounding or number check is applied here; null or
     * any string passes through as set.
     */
    private String amount;
    private String counterName;
    private String counterAccNo;
    /**
     * A calendar date with no time of day or zone; LocalDate is immutable, so handing out the
     * stored reference cannot let a caller change it.
     */
    private LocalDate dueDate;
    private String creditNo;
    /**
     * Status and bankMsg are free text; nothing in this class ties them to each other or to any
     * fixed set of codes.
     */
    private String status;
    private String bankMsg;

    public String getDetailBizNo() {
        return detailBizNo;
    }

    public void setDetailBizNo(String detailBizNo) {
        this.detailBizNo = detailBizNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public String getCounterAccNo() {
        return counterAccNo;
    }

    public void setCounterAccNo(String counterAccNo) {
        this.counterAccNo = counterAccNo;
    }

    public LocalDate getDueDate() {
        return dueDate;
    }

    public void setDueDate(LocalDate dueDate) {
        this.dueDate = dueDate;
    }

    public String getCreditNo() {
        return creditNo;
    }

    public void setCreditNo(String creditNo) {
        this.creditNo = creditNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBankMsg() {
        return bankMsg;
    }

    public void setBankMsg(String bankMsg) {
        this.bankMsg = bankMsg;
    }
}
