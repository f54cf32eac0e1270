/*
 * Bank-side balance query: the currency in the bank's code, the accounts to query and the date
 * range.
 */
package kd.ebg.aqap.business.balance.bank;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.egf.common.framework.bank.info.BankRequest;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankBalanceRequest extends BankRequest {

    /**
     * BalanceConvert sets this to the same bank code it puts in the header.
     */
    private String currency;
    /**
     * May be null or empty; BussinessToMap.getMapBalance then falls back to the request's single
     * account.
     */
    private List<BankAcnt> bankAcntList;
    /**
     * BalanceConvert replaces each missing client date with today, so both are set on requests it
     * builds.
     */
    private LocalDate startDate;
    private LocalDate endDate;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<BankAcnt> getBankAcntList() {
        return bankAcntList;
    }

    public void setBankAcntList(List<BankAcnt> bankAcntList) {
        this.bankAcntList = bankAcntList;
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
