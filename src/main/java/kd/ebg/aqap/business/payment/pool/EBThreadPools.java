/*
 * Hands out shared fixed-size executors for bank work, keyed by task kind (pay, queryPay,
 * curAndFixed, queryCurAndFixed), customer and bank login. Each pool is created on first request
 * and kept in a static map. The createBizTask methods pass task registration for the given context
 * on to BizTaskTool.
 */
package kd.ebg.aqap.business.payment.pool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import kd.bos.threads.ThreadPools;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.task.BizTaskTool;

/**
 * Pools of bank tasks, one per kind of business, customer and bank login, so that one login's
 * batches do not wait for another's.
 */
public class EBThreadPools {

    /**
     * Threads per pool: at most four tasks of one kind for one customer and login run at once.
     */
    private static final int POOL_SIZE = 4;
    /**
     * Keyed by pool name; once a pool is created it stays in the map, and nothing in this class
     * removes it.
     */
    private static final Map<String, ExecutorService> POOLS = new ConcurrentHashMap<>(16);

    public static ExecutorService getPayThreadPool(String customerId, String bankLoginId) {
        return getPool("pay", customerId, bankLoginId);
    }

    public static ExecutorService getQueryPayThreadPool(String customerId, String bankLoginId) {
        return getPool("queryPay", customerId, bankLoginId);
    }

    public static ExecutorService getCurAndFixedThreadPool(String customerId, String bankLoginId) {
        return getPool("curAndFixed", customerId, bankLoginId);
    }

    public static ExecutorService getQueryCurAndFixedThreadPool(String customerId, String bankLoginId) {
        return getPool("queryCurAndFixed", customerId, bankLoginId);
    }

    public static String createBizTask(EBContext context) {
        return BizTaskTool.getInstance().createBizTask(context);
    }

    public static String createScheduleBizTask(EBContext context) {
        return BizTaskTool.getInstance().createBizTask(context);
    }

    /**
     * The name both keys the map and names the pool. For example, kind pay, customer c1 and login
     * L1 give eb_pay_c1_L1, and a null id appears as "null". ConcurrentHashMap.computeIfAbsent
     * runs the factory at most once per key, so concurrent first callers share one pool.
     */
    private static ExecutorService getPool(String kind, String customerId, String bankLoginId) {
        String name = "eb_" + kind + "_" + customerId + "_" + bankLoginId;
        return POOLS.computeIfAbsent(name, key -> ThreadPools.newFixedThreadPool(key, POOL_SIZE));
    }
}
