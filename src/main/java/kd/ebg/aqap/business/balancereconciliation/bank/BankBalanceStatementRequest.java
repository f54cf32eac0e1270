/*
 * Plain holder for a statement query; StatementUtil.getCacheKey takes the same four values in the
 * same order.
 */
package kd.ebg.aqap.business.balancereconciliation.bank;

import kd.ebg.egf.common.framework.bank.info.BankRequest;

/**
 * Month-end balances of one account from startMonth to endMonth (yyyyMM), currency in the bank's code.
 */
public class BankBalanceStatementRequest extends BankRequest {

    private String accNo;
    private String currency;
    /**
     * Both months are plain strings, so nothing here checks the yyyyMM form or that the start
     * month is not after the end month.
     */
    private String startMonth;
    private String endMonth;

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

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }
}
