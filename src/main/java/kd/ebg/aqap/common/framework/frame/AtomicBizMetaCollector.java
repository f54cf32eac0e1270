/*
 * Supplies AtomicBizMeta lists; BankBundleManager keeps only those of type BIZ.
 */
package kd.ebg.aqap.common.framework.frame;

import java.util.List;

public interface AtomicBizMetaCollector {
    List<AtomicBizMeta> getAtomicBizMeta();

    AtomicMetaType type();
}
