/*
 * Declares the batch balance bank service, whose batchBalance call forwards to doBiz. The default
 * hooks report a limit of 1, synchronous mode and a query-days value of 0.
 */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

public interface IBatchBalance extends IBankServiceDesc, IBankService<BankBalanceRequest, EBBankBalanceResponse, BankBalanceRequest> {


    default EBBankBalanceResponse batchBalance(BankBalanceRequest request) {
        return doBiz(request);
    }

    default int limit() {
        return 1;
    }

    default boolean async() {
        return false;
    }

    /**
     * QueryBalSplitDaysUnit treats a value of 0 or less as no splitting and sends the whole date
     * range in one request.
     */
    default int queryDays(){
        return 0;
    }
}
