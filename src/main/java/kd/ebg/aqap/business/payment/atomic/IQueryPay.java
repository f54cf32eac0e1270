package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

/**
 * Asks the bank for the result of one sent batch and sets each payment's state from the answer.
 */
public interface IQueryPay extends IBankServiceDesc, IBankService<BankPayRequest, EBBankPayResponse, PaymentInfo> {

    default EBBankPayResponse queryPay(BankPayRequest request) {
        return doBiz(request);
    }
}
