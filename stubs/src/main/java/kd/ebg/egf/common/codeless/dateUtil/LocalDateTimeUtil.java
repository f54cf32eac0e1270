// Stand-in for the framework's codeless date-time reader: parses the date-time formats banks commonly send; a bare date is its start of day.
package kd.ebg.egf.common.codeless.dateUtil;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class LocalDateTimeUtil {

    private static final String[] PATTERNS = {"yyyyMMddHHmmss", "yyyyMMdd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"};

    public static LocalDateTime tryParse(String text) {
        for (String pattern : PATTERNS) {
            try {
                return LocalDateTime.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
                // next pattern
            }
        }
        LocalDate date = LocalDateUtil.tryParse(text);
        return date == null ? null : date.atStartOfDay();
    }
}
