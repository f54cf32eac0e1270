/*
 * Carries the account numbers, swiftCode and prdSeqs string lists, and a LocalDate start and end
 * for a batch balance request. All of these are set and read through plain accessors.
 */
package kd.ebg.aqap.common.entity.biz.balance;

import java.time.LocalDate;
import java.util.List;

public class BatchBalanceRequestBody {
    /**
     * The three lists are stored by reference exactly as given. Nothing checks that they have
     * equal sizes or that their entries line up by index.
     */
    private List<String> accNos;
    private List<String> swiftCode;
    private List<String> prdSeqs;
    /**
     * startDate and endDate are independent of each other. No check keeps the start on or before
     * the end, and either one may be null.
     */
    private LocalDate startDate;
    private LocalDate endDate;

    public List<String> getAccNos() {
        return accNos;
    }

    public void setAccNos(List<String> accNos) {
        this.accNos = accNos;
    }

    public List<String> getSwiftCode() {
        return swiftCode;
    }

    public void setSwiftCode(List<String> swiftCode) {
        this.swiftCode = swiftCode;
    }

    public List<String> getPrdSeqs() {
        return prdSeqs;
    }

    public void setPrdSeqs(List<String> prdSeqs) {
        this.prdSeqs = prdSeqs;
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
