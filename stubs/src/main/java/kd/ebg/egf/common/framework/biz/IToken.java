// Stand-in for the framework's bank-plug-in token contract: one implementation per bank version.
package kd.ebg.egf.common.framework.biz;

public interface IToken {
    String getToken();

    void clearToken();

    String getBankVersion();
}
