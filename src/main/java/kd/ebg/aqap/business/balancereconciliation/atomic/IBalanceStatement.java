/*
 * Bank service for month-end balance statements; its request type is also its client-side type,
 * and handle() only forwards to the inherited doBiz.
 */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

public interface IBalanceStatement extends IBankServiceDesc, IBankService<BankBalanceStatementRequest, EBBankBalanceStatementResponse, BankBalanceStatementRequest> {

    default EBBankBalanceStatementResponse handle(BankBalanceStatementRequest request) {
        return doBiz(request);
    }
}
