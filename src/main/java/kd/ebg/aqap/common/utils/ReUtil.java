/*
 * Whole-string regex match that returns false for null content instead of throwing.
 */
package kd.ebg.aqap.common.utils;

import java.util.regex.Pattern;

public class ReUtil {
    public static boolean isMatch(String regex, CharSequence content) {
        return content != null && Pattern.matches(regex, content);
    }
}
