package kd.ebg.aqap.business.junit;

import java.time.LocalDateTime;

import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.LinkPayUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Fills the fields of a test payment that the gateway sets itself when it takes a payment in:
 * id, customer, bank version and login of the context, business type, currency, state and times.
 */
public class InitPaymentUnitTest {
    private static final InitPaymentUnitTest INSTANCE = new InitPaymentUnitTest();

    public static InitPaymentUnitTest getInstance() {
        return INSTANCE;
    }

    public void updatePaymentInfoSysFiled(PaymentInfo info) {
        EBContext context = EBContext.getContext();
        info.setId(Sequence.gen18Sequence());
        info.setCustomID(context.getCustomID());
        if (StringUtils.isEmpty(info.getBankVersionID())) {
            info.setBankVersionID(context.getBankVersionID());
        }
        info.setBankLoginID(context.getBankLoginID());
        info.setBizType(LinkPayUtils.BIZ_TYPE_PAY);
        if (StringUtils.isEmpty(info.getCurrency())) {
            info.setCurrency("CNY");
        }
        EBGBusinessUtils.setPaymentState(info, PaymentState.INITIAL, "", "", "");
        LocalDateTime now = LocalDateTime.now();
        info.setInsertTime(now);
        info.setUpdateTime(now);
    }
}
