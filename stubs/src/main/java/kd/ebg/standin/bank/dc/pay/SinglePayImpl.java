// Stand-in bank plug-in (STANDIN_DC): sends a payment on its own, with its bank detail number and reconciliation flag.
package kd.ebg.standin.bank.dc.pay;

import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;

public class SinglePayImpl extends AbstractStandinPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<?> defaultQueryClass() {
        return SingleQueryPayImpl.class;
    }

    @Override
    public boolean match(PaymentInfo info) {
        return isSingle(info);
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        PaymentUtil.setKdFlagIDByBankDetailSeqID(request.getPaymentInfos());
        parsePay(request.getPaymentInfos(), exchange(packPay(request, true)));
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
