/*
 * Holds localized error messages for balance checks, a lenient BigDecimal parser, and the
 * Verification contract with its shared current-balance check for presence and numeric format.
 */
package kd.ebg.aqap.business.util;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BalanceUtils {

    public static String inconsistentCurrency() {
        String errorMsg = ResManager.loadKDString("异常信息:银行返回的币种与请求的币种不一致。建议解决方案：", "BalanceUtils_0", "ebg-aqap-business", new Object[0]);
        // The message prefix is handed to ShowTipUtil, which builds the full currency-mismatch
        // tip.
        return ShowTipUtil.getCurrencyNotEqualTipsWithError(errorMsg);
    }

    public static String inconsistentAcc() {
        return ResManager.loadKDString("银行返回的账号与请求的账号不一致。", "BalanceUtils_1", "ebg-aqap-business", new Object[0]);
    }

    public static String wrongDateFormatter() {
        return ResManager.loadKDString("银行返回的日期格式有误。", "BalanceUtils_2", "ebg-aqap-business", new Object[0]);
    }

    public static String nonNullCurrentBalance() {
        return ResManager.loadKDString("银行返回的当前余额为空。", "BalanceUtils_3", "ebg-aqap-business", new Object[0]);
    }

    public static String wrongBalanceFormat() {
        return ResManager.loadKDString("银行返回的当前余额不是有效的格式。", "BalanceUtils_4", "ebg-aqap-business", new Object[0]);
    }

    /**
     * Any input that BigDecimal rejects, including null, yields null instead of an exception.
     */
    public static BigDecimal any(String bal) {
        try {
            return new BigDecimal(bal);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every caller shares this one instance, and message() reflects whatever the latest apply on
     * it set, so it must be read right after a failing apply.
     */
    public static final CurrentBalanceVerification currentBalanceVerification = new CurrentBalanceVerification();

    static class CurrentBalanceVerification implements Verification {

        private String message;

        @Override
        public String message() {
            return message;
        }

        @Override
        public boolean apply(String value) {
            // Empty input gives the empty-balance message, and text BigDecimal rejects, such as
            // "12,3", gives the format message.
            if (StringUtils.isEmpty(value)) {
                message = BalanceUtils.nonNullCurrentBalance();
                return false;
            } else {
                try {
                    new BigDecimal(value);
                } catch (NumberFormatException e) {
                    message = BalanceUtils.wrongBalanceFormat();
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * apply reports whether a value is acceptable, and message gives the reason after it returns
     * false.
     */
    public interface Verification {

        String message();

        boolean apply(String value);
    }
}
