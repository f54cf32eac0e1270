package kd.ebg.aqap.business.financing.cache;

import java.util.concurrent.TimeUnit;

import kd.ebg.egf.common.cache.CosmicCache;

/**
 * Marks the batches whose state is being queried from the bank; a mark lasts until the query
 * releases it, at most ten minutes.
 */
public class CacheQueryFinancingStorage {
    private static final String PREFIX = "aqap_query_financing_";

    public static boolean checkRepeat(String key) {
        return !CosmicCache.putIfAbsentWithExpire(PREFIX + key, "1", 10, TimeUnit.MINUTES);
    }

    public static void release(String key) {
        CosmicCache.delete(PREFIX + key);
    }
}
