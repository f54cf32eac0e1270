// Stand-in for the framework's codeless parser: result rules, repeated rows, row filter and derived values from the context's configuration.
package kd.ebg.egf.common.codeless.ParserUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.ebg.egf.common.codeless.PackerUtil.ResponseCode;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.model.codeless.CodeLess;

public class ParseUtil {

    private static CodeLess codeLess() {
        return EBContext.getContext().getCodeLess();
    }

    /** Value at a dotted path such as "data.list"; null when a step is missing. */
    public static Object read(String rspStr, String path) {
        Object node = JSON.parse(rspStr);
        for (String step : path.split("\\.")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).get(step);
        }
        return node;
    }

    private static String text(Object value) {
        return value == null ? null : value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    public static boolean isNeedInner() {
        return codeLess().getInner() != null;
    }

    public static ResponseCode getOuterCode(String rspStr, String group) {
        return evaluate(codeLess().getOuter(), rspStr);
    }

    public static ResponseCode getInnerCode(String rspStr, String group) {
        return evaluate(codeLess().getInner(), rspStr);
    }

    /** The code at "path" is looked up in "values"; a code not listed gives "default". */
    private static ResponseCode evaluate(JSONObject rule, String rspStr) {
        String code = text(read(rspStr, rule.getString("path")));
        String result = rule.getJSONObject("values").getString(String.valueOf(code));
        String msg = rule.containsKey("msgPath") ? text(read(rspStr, rule.getString("msgPath"))) : null;
        return new ResponseCode(result == null ? rule.getString("default") : result, code, msg);
    }

    public static List<Map<String, Object>> getRepeaterData(String rspStr) {
        Object rows = read(rspStr, codeLess().getRowsPath());
        List<Map<String, Object>> list = new ArrayList<>();
        if (rows instanceof JSONArray) {
            for (Object row : (JSONArray) rows) {
                Map<String, Object> map = new HashMap<>();
                ((JSONObject) row).forEach((k, v) -> map.put(k, text(v)));
                list.add(map);
            }
        }
        return list;
    }

    /** Rows plus the configured attributes of the enclosing answer; with keepJson the raw row is kept under "jsonMap". */
    public static List<Map<String, Object>> getRepeaterDataWithAttr(String rspStr) {
        CodeLess codeLess = codeLess();
        List<Map<String, Object>> list = getRepeaterData(rspStr);
        for (Map<String, Object> row : list) {
            if (codeLess.getAttrs() != null) {
                codeLess.getAttrs().forEach((key, path) -> row.put(key, text(read(rspStr, path))));
            }
            if (codeLess.isKeepJson()) {
                row.put("jsonMap", new HashMap<>(row));
            }
        }
        return list;
    }

    /** True (drop the row) when a filtered row value and its request value are both present and differ. */
    public static boolean isPassing(Map<String, Object> row, Map<String, String> requestMap) {
        Map<String, String> filter = codeLess().getFilter();
        if (filter == null) {
            return false;
        }
        return filter.entrySet().stream().anyMatch(e -> row.get(e.getKey()) != null && requestMap.get(e.getValue()) != null
                && !Objects.equals(row.get(e.getKey()), requestMap.get(e.getValue())));
    }

    /**
     * Each rule {"key", "from" | "fromRequest", "when": {rowKey: value}} puts its key: the source value when every
     * "when" entry matches the row, else "".
     */
    public static Map<String, String> getParseResultMap(Map row, Map requestMap) {
        Map<String, String> result = new HashMap<>();
        List<JSONObject> rules = codeLess().getJudge();
        if (rules == null) {
            return result;
        }
        for (JSONObject rule : rules) {
            JSONObject when = rule.getJSONObject("when");
            boolean hit = when == null || when.entrySet().stream().allMatch(e -> Objects.equals(row.get(e.getKey()), e.getValue()));
            Object value = rule.containsKey("fromRequest") ? requestMap.get(rule.getString("fromRequest")) : row.get(rule.getString("from"));
            result.put(rule.getString("key"), hit && value != null ? (String) value : "");
        }
        return result;
    }
}
