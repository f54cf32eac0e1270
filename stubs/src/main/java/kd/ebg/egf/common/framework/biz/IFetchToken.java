// Stand-in for the framework's token provider contract.
package kd.ebg.egf.common.framework.biz;

public interface IFetchToken {
    String getToken();

    void clearToken();
}
