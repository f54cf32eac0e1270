// Stand-in for the framework's second sequence class (same numbers as framework.frame.Sequence).
package kd.ebg.egf.common.utils;

public class Sequence {
    public static String genSequence() { return kd.ebg.egf.common.framework.frame.Sequence.genSequence(); }
    public static String gen8Sequence() { return kd.ebg.egf.common.framework.frame.Sequence.gen8Sequence(); }
    public static String gen14Sequence() { return kd.ebg.egf.common.framework.frame.Sequence.gen14Sequence(); }
    public static String gen16Sequence() { return kd.ebg.egf.common.framework.frame.Sequence.gen16Sequence(); }
    public static String gen18Sequence() { return kd.ebg.egf.common.framework.frame.Sequence.gen18Sequence(); }
}
