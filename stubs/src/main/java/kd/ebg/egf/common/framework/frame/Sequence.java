// Stand-in for the framework's sequence numbers: digit strings of the named lengths, unique within this process.
package kd.ebg.egf.common.framework.frame;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyMMddHHmmssSSS");
    private static final AtomicLong COUNTER = new AtomicLong(ThreadLocalRandom.current().nextLong(1_000_000));

    public static String genSequence() { return gen(16); }
    public static String gen8Sequence() { return gen(8); }
    public static String gen14Sequence() { return gen(14); }
    public static String gen16Sequence() { return gen(16); }
    public static String gen18Sequence() { return gen(18); }

    // Time (to the millisecond) followed by a 6-digit counter, cut to its last len digits.
    static String gen(int len) {
        String s = LocalDateTime.now().format(TIME) + String.format("%06d", COUNTER.getAndIncrement() % 1_000_000);
        return s.substring(s.length() - len);
    }
}
