// Stand-in for the framework's logger: slf4j underneath, {} placeholders, a trailing Throwable is logged as such.
package kd.ebg.egf.common.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EBGLogger {
    private static final EBGLogger INSTANCE = new EBGLogger(LoggerFactory.getLogger(EBGLogger.class));
    private static final Logger MONITOR = LoggerFactory.getLogger("monitor");

    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() { return INSTANCE; }

    public EBGLogger getLogger(Class<?> clazz) { return new EBGLogger(LoggerFactory.getLogger(clazz)); }

    public void info(String msg, Object... args) { logger.info(msg, args); }

    public void infoIndex(String msg, Object... args) { logger.info(msg, args); }

    public void error(String msg, Object... args) { logger.error(msg, args); }

    /** Operational events (schedules, start-up loading) go to the "monitor" log as well. */
    public void monitorInfo(String msg, Object... args) {
        logger.info(msg, args);
        MONITOR.info(msg, args);
    }
}
