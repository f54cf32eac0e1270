/*
 * Wraps a list of BankDetail entries; the list is kept by reference and is null until set.
 */
package kd.ebg.aqap.common.entity.biz.listbank;

import java.util.List;
import kd.ebg.aqap.common.entity.biz.BankDetail;

public class ListBankResponseBody {
    private List<BankDetail> details;

    public List<BankDetail> getDetails() {
        return details;
    }

    public void setDetails(List<BankDetail> details) {
        this.details = details;
    }
}
