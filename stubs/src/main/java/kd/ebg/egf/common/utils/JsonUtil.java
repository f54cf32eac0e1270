// Stand-in for the framework's JSON helper (fastjson underneath).
package kd.ebg.egf.common.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static String toJson(Object o) { return JSON.toJSONString(o); }

    public static <T> T fromJson(String json, Class<T> clazz) { return JSON.parseObject(json, clazz); }
}
