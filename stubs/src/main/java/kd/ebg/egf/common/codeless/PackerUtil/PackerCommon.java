// Stand-in for the framework's codeless packer: fills a configured JSON request template with business rows and extra values.
package kd.ebg.egf.common.codeless.PackerUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.service.codeless.CodeLessService;
import kd.ebg.egf.common.model.codeless.CodeLess;

public class PackerCommon {

    private static final Pattern VAR = Pattern.compile("\\$\\{(\\w+)}");

    public static String packerCommonByApp(List<Map<String, String>> rows, Map<String, String> extra, String structId, String bizType, String group) {
        CodeLess codeLess = CodeLessService.getInstance().getCodeLessByStruct(EBContext.getContext().getBankVersionID(), structId, bizType, group);
        return packerCommonByCodeless(rows, extra, codeLess);
    }

    public static String packerCommonByCodeless(List<Map<String, String>> rows, Map<String, String> extra, CodeLess codeLess) {
        return fill(codeLess.getRequest(), rows, extra == null ? Collections.emptyMap() : extra).toString();
    }

    /** A one-element array in the template is repeated once per row; every other value is filled from the first row. */
    private static Object fill(Object template, List<Map<String, String>> rows, Map<String, String> extra) {
        if (template instanceof JSONObject) {
            JSONObject out = new JSONObject(true);
            ((JSONObject) template).forEach((k, v) -> out.put(k, fill(v, rows, extra)));
            return out;
        }
        if (template instanceof JSONArray && ((JSONArray) template).size() == 1) {
            JSONArray out = new JSONArray();
            for (Map<String, String> row : rows) {
                out.add(fill(((JSONArray) template).get(0), Collections.singletonList(row), extra));
            }
            return out;
        }
        if (template instanceof String) {
            Map<String, String> row = rows.isEmpty() ? Collections.emptyMap() : rows.get(0);
            Matcher m = VAR.matcher((String) template);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String value = extra.get(m.group(1)) != null ? extra.get(m.group(1)) : row.get(m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
            }
            return m.appendTail(sb).toString();
        }
        return template;
    }
}
