package kd.ebg.aqap.business.currentandfixed.cache;

import java.util.concurrent.TimeUnit;

import kd.ebg.egf.common.cache.CosmicCache;

/**
 * Marks the deposit batches being handled; a mark lasts until released, at most ten minutes.
 */
public class CacheCafStorage {
    private static final String PREFIX = "aqap_caf_";

    public static boolean checkRepeat(String key) {
        return !CosmicCache.putIfAbsentWithExpire(PREFIX + key, "1", 10, TimeUnit.MINUTES);
    }

    public static void release(String key) {
        CosmicCache.delete(PREFIX + key);
    }
}
