/*
 * Builds a cache key by joining a fixed prefix and the four values with underscores.
 */
package kd.ebg.aqap.business.balancereconciliation.utils;

public class StatementUtil {

    public static String getCacheKey(String accNo, String currency, String startMonth, String endMonth) {
        return String.join("_", "balance_statement", accNo, currency, startMonth, endMonth);
    }
}
