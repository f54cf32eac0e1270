// Stand-in for the platform's shared cache: in memory, entries expire after their given time.
package kd.ebg.egf.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CosmicCache {
    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    private record Entry(String value, long expireAt) {
        boolean alive() { return System.currentTimeMillis() < expireAt; }
    }

    public static Object get(String key) {
        Entry e = ENTRIES.get(key);
        if (e != null && !e.alive()) {
            ENTRIES.remove(key, e);
            return null;
        }
        return e == null ? null : e.value();
    }

    /** Stores the value unless a live entry holds the key; true when stored. */
    public static boolean putIfAbsentWithExpire(String key, String value, int time, TimeUnit unit) {
        Entry fresh = new Entry(value, System.currentTimeMillis() + unit.toMillis(time));
        return ENTRIES.compute(key, (k, old) -> old != null && old.alive() ? old : fresh) == fresh;
    }

    public static void delete(String key) { ENTRIES.remove(key); }
}
