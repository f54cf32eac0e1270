/*
 * Sets all six state fields of a payment at once from a PaymentState and three texts; passing
 * empty strings, as the callers here do, clears earlier error and bank messages.
 */
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {

    public static void setPaymentState(PaymentInfo info, PaymentState state, String errorMsg, String bankStatus, String bankMsg) {
        info.setStatus(state.getId());
        info.setStatusName(state.getEnName());
        info.setStatusMsg(state.getCnName());
        info.setErrorMsg(errorMsg);
        info.setBankStatus(bankStatus);
        info.setBankMsg(bankMsg);
    }
}
