/*
 * Declares the historical balance bank service, whose hisBalance call forwards to doBiz.
 * Implementations must supply limitDate, and the defaults report synchronous mode and no day
 * splitting.
 */
package kd.ebg.aqap.business.balance.atomic;

import java.time.LocalDate;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

public interface IHisBalance extends IBankServiceDesc, IBankService<BankBalanceRequest, EBBankBalanceResponse, BankBalanceRequest> {

    default EBBankBalanceResponse hisBalance(BankBalanceRequest request) {
        return doBiz(request);
    }

    LocalDate limitDate();

    default boolean async() {
        return false;
    }

    /**
     * Any value of 0 or less makes QueryBalSplitDaysUnit send the full range as a single request.
     */
    default int queryDays(){
        return 0;
    }
}
