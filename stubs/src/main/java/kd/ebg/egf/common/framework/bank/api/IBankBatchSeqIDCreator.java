// Stand-in for the framework's contract of a bank's own batch sequence-number creator.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
    String getBankBatchSeqID();
}
