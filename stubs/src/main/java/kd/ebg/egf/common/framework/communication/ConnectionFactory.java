// Stand-in for the framework's connection factory: HTTP connections to the bank (bank_addr, bank_port) or front proxy (front_proxy_addr, front_proxy_port) of the bank parameters.
package kd.ebg.egf.common.framework.communication;

import kd.ebg.egf.common.framework.conf.IParameter;

public class ConnectionFactory {
    private final IParameter parameter;
    private final String charset;

    public ConnectionFactory(IParameter parameter, String charset) {
        this.parameter = parameter;
        this.charset = charset;
    }

    public IConnection getConnection() {
        return new HttpConnection(url(parameter.getBankParameter("bank_addr"), parameter.getBankParameter("bank_port")), charset);
    }

    public IConnection getFrontProxyConnection() {
        String host = parameter.getBankParameter("front_proxy_addr");
        String port = parameter.getBankParameter("front_proxy_port");
        return new HttpConnection(url(isEmpty(host) ? parameter.getBankParameter("bank_addr") : host,
                isEmpty(port) ? parameter.getBankParameter("bank_port") : port), charset);
    }

    private static String url(String host, String port) {
        if (isEmpty(host) || isEmpty(port)) {
            throw new IllegalStateException("bank address not configured: " + host + ":" + port);
        }
        return "http://" + host.trim() + ":" + Integer.parseInt(port.trim()) + "/";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
