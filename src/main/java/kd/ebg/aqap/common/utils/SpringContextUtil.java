/*
 * Static holder for the Spring context; setApplicationContext must run before getBean, which
 * otherwise throws NullPointerException.
 */
package kd.ebg.aqap.common.utils;

import org.springframework.context.ApplicationContext;

public class SpringContextUtil {
    private static ApplicationContext applicationContext;

    public static void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static <T> T getBean(Class<T> type) {
        return applicationContext.getBean(type);
    }
}
