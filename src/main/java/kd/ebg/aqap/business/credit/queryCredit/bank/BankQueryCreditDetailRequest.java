/*
 * Bank request for a credit query by credit number and date range;
 * BussinessToMap.getMapCreditQuery turns it into one map with those three values, keeping null
 * dates as null entries.
 */
package kd.ebg.aqap.business.credit.queryCredit.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankQueryCreditDetailRequest extends BankRequest {

    private String creditNo;
    private LocalDate startDate;
    private LocalDate endDate;

    public String getCreditNo() {
        return creditNo;
    }

    public void setCreditNo(String creditNo) {
        this.creditNo = creditNo;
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
