/*
 * Keeps one LinkPayTempCache per thread. The first get on a thread creates and stores one, later
 * gets on that thread reuse it, and release removes it so the next get starts empty.
 */
package kd.ebg.aqap.business.payment.utils;

/**
 * One link-pay cache per thread, for the duration of one link step.
 */
public class LinkPayCacheFactory {

    private static final LinkPayCacheFactory INSTANCE = new LinkPayCacheFactory();
    private final ThreadLocal<LinkPayTempCache> cache = new ThreadLocal<>();

    public static LinkPayCacheFactory getInstance() {
        return INSTANCE;
    }

    public LinkPayTempCache getLinkPayTempCache() {
        LinkPayTempCache tempCache = cache.get();
        if (tempCache == null) {
            tempCache = new LinkPayTempCache();
            cache.set(tempCache);
        }
        return tempCache;
    }

    /**
     * Pool threads are reused, so without this call a later task on the same thread would see the
     * earlier task's cached entries.
     */
    public void release() {
        cache.remove();
    }
}
