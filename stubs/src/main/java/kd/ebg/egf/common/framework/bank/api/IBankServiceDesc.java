// Stand-in for the framework's self-description of a plug-in business service (the plug-in interfaces extend it).
package kd.ebg.egf.common.framework.bank.api;

public interface IBankServiceDesc {
    default String getBizCode() {
        return getClass().getSimpleName();
    }

    default String getBizDesc() {
        return getBizCode();
    }
}
