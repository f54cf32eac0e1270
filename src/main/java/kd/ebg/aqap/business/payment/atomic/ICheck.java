package kd.ebg.aqap.business.payment.atomic;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

/**
 * The bank's own rules for one payment, checked before it is packaged.
 */
public interface ICheck extends IBankServiceDesc {

    List<Rule> check(PaymentInfo info);
}
