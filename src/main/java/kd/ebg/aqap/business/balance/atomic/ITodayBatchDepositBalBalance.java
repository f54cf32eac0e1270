package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

/**
 * Adds the deposit balances of all the request's accounts to the rows of the given response, in place.
 */
public interface ITodayBatchDepositBalBalance extends IBankServiceDesc, IBankService<BankBalanceRequest, EBBankBalanceResponse, BankBalanceRequest> {

    EBBankBalanceResponse batchBalance(BankBalanceRequest request, EBBankBalanceResponse response);
}
