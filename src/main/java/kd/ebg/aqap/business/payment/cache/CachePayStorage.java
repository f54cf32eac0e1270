package kd.ebg.aqap.business.payment.cache;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Submit lock per bank batch: taken by whoever submits a pay or query task for the batch, released by
 * the task when it ends.
 */
public class CachePayStorage {

    private static final Set<String> LOCKS = ConcurrentHashMap.newKeySet();

    public static boolean checkSubmitLock(String bankBatchSeqID) {
        return !LOCKS.add(String.valueOf(bankBatchSeqID));
    }

    public static void releaseSubmitLock(String bankBatchSeqID) {
        LOCKS.remove(String.valueOf(bankBatchSeqID));
    }
}
