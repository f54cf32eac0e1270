package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

/**
 * Sends one package of payments to the bank and sets each payment's state from the answer.
 */
public interface IPay extends IBankServiceDesc, IBankService<BankPayRequest, EBBankPayResponse, PaymentInfo> {

    default EBBankPayResponse pay(BankPayRequest request) {
        return doBiz(request);
    }

    /**
     * Most payments in one bank batch; 1 or less sends them one by one.
     */
    int getBatchSize();

    /**
     * The IQueryPay implementation that queries what this one sends.
     */
    default Class<?> defaultQueryClass() {
        return null;
    }
}
