// Stand-in for the framework's accessors of the bound request context.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContextUtils {
    public static EBContext getRequestContext() { return EBContext.getContext(); }

    /** The request's charset: the one set on the context, else the login's "charset" parameter, else UTF-8. */
    public static String getCharset() {
        EBContext c = EBContext.getContext();
        if (c != null && c.getCharsetName() != null) {
            return c.getCharsetName();
        }
        String charset = c == null || c.getParameter() == null ? null : c.getParameter().getBankParameter("charset");
        return charset == null || charset.isEmpty() ? "UTF-8" : charset;
    }

    public static String getRunningParam(String key) {
        EBContext c = EBContext.getContext();
        return c == null || c.getRunningParams() == null ? null : c.getRunningParams().get(key);
    }

    public static void setRunningParam(String key, String value) {
        EBContext c = EBContext.getContext();
        if (c == null) {
            return;
        }
        Map<String, String> params = c.getRunningParams();
        if (params == null) {
            params = new HashMap<>();
            c.setRunningParams(params);
        }
        params.put(key, value);
    }
}
