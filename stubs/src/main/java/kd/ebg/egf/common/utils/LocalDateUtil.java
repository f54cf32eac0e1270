// Stand-in for the framework's java.time formatting helper.
package kd.ebg.egf.common.utils;

import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

public class LocalDateUtil {
    public static String formatDate(TemporalAccessor date, String pattern) {
        return date == null ? null : DateTimeFormatter.ofPattern(pattern).format(date);
    }
}
