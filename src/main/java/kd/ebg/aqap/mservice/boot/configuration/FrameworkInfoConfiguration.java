package kd.ebg.aqap.mservice.boot.configuration;

import org.springframework.stereotype.Component;

/** Start-up state: finished once the bank bundles and the framework info are loaded. */
@Component
public class FrameworkInfoConfiguration {
    private static volatile boolean finished;

    public static boolean isFinished() {
        return finished;
    }

    public static void setFinished(boolean value) {
        finished = value;
    }
}
