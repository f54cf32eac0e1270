/*
 * Static shortcut to SpringContextUtil.getBean, needing the same stored context.
 */
package kd.ebg.aqap.common.utils;

public class BeanFactory {
    public static <T> T getBean(Class<T> type) {
        return SpringContextUtil.getBean(type);
    }
}
