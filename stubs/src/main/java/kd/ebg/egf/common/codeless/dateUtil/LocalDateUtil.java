// Stand-in for the framework's codeless date reader: parses the date formats banks commonly send.
package kd.ebg.egf.common.codeless.dateUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class LocalDateUtil {

    private static final String[] PATTERNS = {"yyyyMMdd", "yyyy-MM-dd", "yyyy/MM/dd"};

    public static LocalDate tryParse(String text) {
        for (String pattern : PATTERNS) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
                // next pattern
            }
        }
        return null;
    }
}
