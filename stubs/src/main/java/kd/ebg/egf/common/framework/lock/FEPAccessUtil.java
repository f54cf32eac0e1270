// Stand-in for the framework's front-end access limit: at most aqap.fep.permits (5) calls at once per bank version and login.
package kd.ebg.egf.common.framework.lock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class FEPAccessUtil {
    private static final Map<String, Semaphore> LIMITS = new ConcurrentHashMap<>();

    /** Waits up to aqap.fep.wait seconds (60) for a free permit, else fails. */
    public static FEPAccess access(String bankVersionID, String bankLoginID) {
        String key = bankVersionID + "|" + bankLoginID;
        Semaphore semaphore = LIMITS.computeIfAbsent(key, k -> new Semaphore(Integer.getInteger("aqap.fep.permits", 5)));
        try {
            if (!semaphore.tryAcquire(Long.getLong("aqap.fep.wait", 60L), TimeUnit.SECONDS)) {
                throw EBExceiptionUtil.serviceException("The bank front end of " + key + " is busy; try again later.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw EBExceiptionUtil.serviceException(e);
        }
        return new FEPAccess(semaphore);
    }

    public static void release(FEPAccess access) {
        if (access != null) {
            access.release();
        }
    }
}
