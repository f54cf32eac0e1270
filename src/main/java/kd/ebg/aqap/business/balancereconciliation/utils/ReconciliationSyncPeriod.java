/*
 * Fixed once built: the constructor sets all four fields and the class has no setters.
 */
package kd.ebg.aqap.business.balancereconciliation.utils;

import java.time.LocalDate;

/**
 * One account, ISO currency and date range whose month-end balances are to be fetched.
 */
public class ReconciliationSyncPeriod {

    private String accNo;
    private String currency;
    /**
     * Full dates here, whereas BankBalanceStatementRequest takes yyyyMM month strings.
     */
    private LocalDate startDate;
    private LocalDate endDate;

    public ReconciliationSyncPeriod(String accNo, String currency, LocalDate startDate, LocalDate endDate) {
        this.accNo = accNo;
        this.currency = currency;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getCurrency() {
        return currency;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }
}
