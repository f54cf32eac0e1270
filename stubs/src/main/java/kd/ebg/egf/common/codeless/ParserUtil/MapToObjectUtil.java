// Stand-in for the framework's codeless mapper: renames row keys to business keys by the output mapping.
package kd.ebg.egf.common.codeless.ParserUtil;

import java.util.HashMap;
import java.util.Map;

public class MapToObjectUtil {

    public static Map<String, String> coventMap(Map row, Map needParam) {
        Map<String, String> result = new HashMap<>();
        for (Object key : needParam.keySet()) {
            Object value = row.get(needParam.get(key));
            if (value != null) {
                result.put((String) key, (String) value);
            }
        }
        return result;
    }
}
