/*
 * Reads two GLOBAL-level settings, looked up with no object ID, each with a fixed default.
 */
package kd.ebg.aqap.common.framework.properties;

public class BusinessPropertyConfig {
    public static boolean isOpenCurrencyFilter() {
        return Boolean.parseBoolean(GlobalPropertyConfig.find(GlobalPropertyConfig.GLOBAL, null, "currency_filter", "true"));
    }

    public static int getQueryPayLimitNum() {
        // No row gives 100. A stored non-numeric value makes parseInt throw NumberFormatException.
        return Integer.parseInt(GlobalPropertyConfig.find(GlobalPropertyConfig.GLOBAL, null, "query_pay_limit_num", "100"));
    }
}
