// Stand-in for the framework's codeless configuration of one bank-version interface (request template, result rules, rows, mapping, paging).
package kd.ebg.egf.common.model.codeless;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class CodeLess {

    private Boolean needPage;
    private String firstPage;
    private String nextPagePath;
    private JSONObject request;
    private String rowsPath;
    private Map<String, String> attrs;
    private boolean keepJson;
    private JSONObject outer;
    private JSONObject inner;
    private Map<String, String> output;
    private Map<String, String> filter;
    private List<JSONObject> judge;

    public Boolean getNeedPage() {
        return needPage;
    }

    public void setNeedPage(Boolean needPage) {
        this.needPage = needPage;
    }

    public String getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(String firstPage) {
        this.firstPage = firstPage;
    }

    public String getNextPagePath() {
        return nextPagePath;
    }

    public void setNextPagePath(String nextPagePath) {
        this.nextPagePath = nextPagePath;
    }

    public JSONObject getRequest() {
        return request;
    }

    public void setRequest(JSONObject request) {
        this.request = request;
    }

    public String getRowsPath() {
        return rowsPath;
    }

    public void setRowsPath(String rowsPath) {
        this.rowsPath = rowsPath;
    }

    public Map<String, String> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, String> attrs) {
        this.attrs = attrs;
    }

    public boolean isKeepJson() {
        return keepJson;
    }

    public void setKeepJson(boolean keepJson) {
        this.keepJson = keepJson;
    }

    public JSONObject getOuter() {
        return outer;
    }

    public void setOuter(JSONObject outer) {
        this.outer = outer;
    }

    public JSONObject getInner() {
        return inner;
    }

    public void setInner(JSONObject inner) {
        this.inner = inner;
    }

    public Map<String, String> getOutput() {
        return output;
    }

    public void setOutput(Map<String, String> output) {
        this.output = output;
    }

    public Map<String, String> getFilter() {
        return filter;
    }

    public void setFilter(Map<String, String> filter) {
        this.filter = filter;
    }

    public List<JSONObject> getJudge() {
        return judge;
    }

    public void setJudge(List<JSONObject> judge) {
        this.judge = judge;
    }
}
