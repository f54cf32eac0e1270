/*
 * Bank request for account details over a date range. The currency is not a field of this class
 * but is written to the inherited header.
 */
package kd.ebg.aqap.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankDetailRequest extends BankRequest {

    private LocalDate startDate;
    private LocalDate endDate;

    /**
     * Stores the currency on the header, not on this object, so a header must already be set
     * before this is called.
     */
    public void setBankCurrency(String bankCurrency) {
        getHeader().setBankCurrency(bankCurrency);
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }
}
