/*
 * Kinds of atomic metadata; BankBundleManager collects only BIZ entries.
 */
package kd.ebg.aqap.common.framework.frame;

public enum AtomicMetaType {
    BIZ
}
