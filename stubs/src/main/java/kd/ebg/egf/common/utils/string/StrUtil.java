// Stand-in for the framework's second string helper.
package kd.ebg.egf.common.utils.string;

import java.util.LinkedHashSet;
import java.util.Set;

public class StrUtil {
    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }

    public static boolean isBlank(CharSequence s) { return s == null || s.toString().trim().isEmpty(); }

    public static boolean isNotBlank(CharSequence s) { return !isBlank(s); }

    /** "a, b,,c" gives [a, b, c]: trimmed, empty items dropped, order kept. */
    public static Set<String> commaDelimitedListToSet(String s) {
        Set<String> set = new LinkedHashSet<>();
        if (s != null) {
            for (String item : s.split(",")) {
                if (!item.trim().isEmpty()) {
                    set.add(item.trim());
                }
            }
        }
        return set;
    }
}
