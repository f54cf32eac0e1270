/*
 * Bank request wrapping one BalanceReconciliationDetail, with no other fields of its own.
 */
package kd.ebg.aqap.business.balancereconciliation.bank;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankBalanceReconciliationRequest extends BankRequest {

    private BalanceReconciliationDetail detail;

    public BalanceReconciliationDetail getDetail() {
        return detail;
    }

    public void setDetail(BalanceReconciliationDetail detail) {
        this.detail = detail;
    }
}
