/*
 * Reads per-bank-version switches and lists from the BANK_BUSINESS rows through
 * GlobalPropertyConfig.find, with fixed defaults. Unlike getConfigValue, it never looks at the
 * account or global level.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BankPropertyConfig {
    public static boolean isBankPayAllow(String bankVersionID) {
        // With no row this is true. Any stored text other than "true" (ignoring case) gives false.
        return Boolean.parseBoolean(GlobalPropertyConfig.find(GlobalPropertyConfig.BANK, bankVersionID, "bank_pay_allow", "true"));
    }

    public static boolean isBankQueryAllow(String bankVersionID) {
        return Boolean.parseBoolean(GlobalPropertyConfig.find(GlobalPropertyConfig.BANK, bankVersionID, "bank_query_allow", "true"));
    }

    public static List<String> getExplanationSpecialCharPool(String bankVersionID) {
        String pool = GlobalPropertyConfig.find(GlobalPropertyConfig.BANK, bankVersionID, "explanation_special_char_pool", "");
        // "a,,b" gives [a, b]. The default "" splits to [""], which removeIf empties. The
        // ArrayList wrapper is needed because the Arrays.asList view cannot remove elements.
        List<String> chars = new ArrayList<>(Arrays.asList(pool.split(",")));
        chars.removeIf(String::isEmpty);
        return chars;
    }
}
