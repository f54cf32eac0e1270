/*
 * Switches read from JVM system properties, each with a fallback literal. Nothing is cached, so a
 * system property changed at runtime takes effect on the next read.
 */
package kd.ebg.aqap.common.framework.properties;

public enum SystemPropertyConfig {
    PAYMENT_ALLOW("aqap.payment.allow", "true"),
    QUERY_ALLOW("aqap.query.allow", "true"),
    SCHEDULE_LOG_OPEN("aqap.schedule.log", "false"),
    QUERY_PAY_WITH_KDFLAG("aqap.querypay.kdflag", "false");

    private final String key;
    private final String defaultValue;

    SystemPropertyConfig(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getCurrentValue() {
        // Returns the default only when the property is not set at all. An empty value is returned
        // as is.
        return System.getProperty(key, defaultValue);
    }

    public boolean getCurrentValueAsBoolean() {
        // "TRUE" gives true, while "yes", "1" or an empty value gives false.
        return Boolean.parseBoolean(getCurrentValue());
    }

    /**
     * Shorthands for the two switches that callers test directly.
     */
    public static boolean isScheduleLogOpen() {
        return SCHEDULE_LOG_OPEN.getCurrentValueAsBoolean();
    }

    public static boolean isOpenQueryPayWithKdFlag() {
        return QUERY_PAY_WITH_KDFLAG.getCurrentValueAsBoolean();
    }
}
