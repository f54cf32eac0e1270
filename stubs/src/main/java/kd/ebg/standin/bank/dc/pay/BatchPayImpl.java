// Stand-in bank plug-in (STANDIN_DC): sends up to five payments as one bank batch; each payment's reconciliation flag goes along.
package kd.ebg.standin.bank.dc.pay;

import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;

public class BatchPayImpl extends AbstractStandinPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 5;
    }

    @Override
    public Class<?> defaultQueryClass() {
        return BatchQueryPayImpl.class;
    }

    @Override
    public boolean match(PaymentInfo info) {
        return !isSingle(info);
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        PaymentUtil.setKdFlagIDByBankDetailSeqID(request.getPaymentInfos());
        parsePay(request.getPaymentInfos(), exchange(packPay(request, false)));
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
