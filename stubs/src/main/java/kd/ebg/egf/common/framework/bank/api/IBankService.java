// Stand-in for the framework's bank plug-in contract: a plug-in serves requests of type R with answers S and is chosen by match(M).
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService<R, S, M> {
    S doBiz(R request);

    boolean match(M request);
}
