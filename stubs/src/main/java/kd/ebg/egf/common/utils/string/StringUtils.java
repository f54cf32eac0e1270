// Stand-in for the framework's string helper.
package kd.ebg.egf.common.utils.string;

import java.nio.charset.StandardCharsets;

public class StringUtils {
    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    public static boolean isNotEmpty(String s) { return !isEmpty(s); }

    public static boolean equals(String a, String b) { return a == null ? b == null : a.equals(b); }

    public static boolean equalsIgnoreCase(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }

    /** A message fit for one line of an answer: line breaks and runs of blanks become one space; null becomes "". */
    public static String norm(String s) { return s == null ? "" : s.replaceAll("\\s+", " ").trim(); }

    public static String byteToString(byte[] bytes) { return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8); }
}
