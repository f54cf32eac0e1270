package kd.ebg.aqap.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.framework.bank.info.BankRequest;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankDetailRequest extends BankRequest {

    private LocalDate startDate;
    private LocalDate endDate;

    public BankAcnt getAcnt() {
        return getHeader().getAcnt();
    }

    public String getBankCurrency() {
        return getHeader().getBankCurrency();
    }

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
