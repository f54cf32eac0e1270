/*
 * Bank answer to a statement query, one BalanceReconciliationDetail per row.
 */
package kd.ebg.aqap.business.balancereconciliation.bank;

import java.util.List;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.framework.bank.info.EBBankResponse;

public class EBBankBalanceStatementResponse extends EBBankResponse {

    private List<BalanceReconciliationDetail> details;

    /**
     * The only constructor; the list is stored as passed, so callers supply it, even when it is
     * empty.
     */
    public EBBankBalanceStatementResponse(List<BalanceReconciliationDetail> details) {
        this.details = details;
    }

    public List<BalanceReconciliationDetail> getDetails() {
        return details;
    }

    public void setDetails(List<BalanceReconciliationDetail> details) {
        this.details = details;
    }
}
