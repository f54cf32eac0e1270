/*
 * Adds up the amounts of a list of payments; an empty list gives BigDecimal.ZERO, and a null
 * amount makes BigDecimal.add throw NullPointerException.
 */
package kd.ebg.aqap.business.payment.utils;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentAmountUtils {

    public static BigDecimal getTotalAmount(List<PaymentInfo> paymentInfos) {
        BigDecimal total = BigDecimal.ZERO;
        for (PaymentInfo info : paymentInfos) {
            total = total.add(info.getAmount());
        }
        return total;
    }
}
