// Stand-in for the framework's bank parameters (the bank login's config values) of a request.
package kd.ebg.egf.common.framework.conf;

public interface IParameter {
    String getBankParameter(String key);
}
