// Stand-in bank plug-in (STANDIN_DC): the stand-in bank's rules for one payment (positive amount within its single-payment limit).
package kd.ebg.standin.bank.dc.pay;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.business.payment.atomic.ICheck;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;

public class StandinPayCheck implements ICheck {
    private static final BigDecimal SINGLE_LIMIT = new BigDecimal("1000000.00");

    @Override
    public List<Rule> check(PaymentInfo info) {
        return Arrays.asList(
                new Rule(info.getAmount().signum() > 0, "付款金额必须大于0。"),
                new Rule(info.getAmount().compareTo(SINGLE_LIMIT) <= 0, "付款金额超过银行单笔限额" + SINGLE_LIMIT.toPlainString() + "。"));
    }
}
