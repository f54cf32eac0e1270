/*
 * Hands out fixed-width numeric string IDs from one shared counter. Each call advances the counter
 * atomically, so concurrent callers in one JVM never get the same counter value. The counter is
 * seeded from the clock in milliseconds times 1000.
 */
package kd.ebg.aqap.common.core.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong COUNTER = new AtomicLong(System.currentTimeMillis() * 1000);

    public static String genSequence() {
        return gen(10);
    }

    public static String gen8Sequence() {
        return gen(8);
    }

    public static String gen14Sequence() {
        return gen(14);
    }

    public static String gen16Sequence() {
        return gen(16);
    }

    public static String gen18Sequence() {
        return gen(18);
    }

    private static String gen(int length) {
        String value = Long.toString(COUNTER.incrementAndGet());
        // Keeps only the last length digits, or pads on the left with zeros. For example, a
        // 16-digit counter value keeps its last 10 digits for genSequence, and gets two leading
        // zeros for gen18Sequence.
        return value.length() >= length ? value.substring(value.length() - length)
                : "0".repeat(length - value.length()) + value;
    }
}
