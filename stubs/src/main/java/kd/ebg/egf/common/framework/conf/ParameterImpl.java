// Stand-in for the framework's map-backed bank parameters.
package kd.ebg.egf.common.framework.conf;

import java.util.HashMap;
import java.util.Map;

public class ParameterImpl implements IParameter {
    private final Map<String, String> values = new HashMap<>();

    public ParameterImpl() {
    }

    public ParameterImpl(Map<String, String> values) {
        if (values != null) {
            this.values.putAll(values);
        }
    }

    @Override
    public String getBankParameter(String key) { return values.get(key); }

    public void setBankParameter(String key, String value) { values.put(key, value); }
}
