// Stand-in for the platform's thread pools: executors that carry the caller's RequestContext.
package kd.bos.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kd.bos.context.RequestContext;

public class ThreadPools {
    private static final ExecutorService ONCE = Executors.newCachedThreadPool();

    public static void executeOnceIncludeRequestContext(String name, Runnable task, String tag) {
        ONCE.execute(withContext(task));
    }

    /**
     * The name is ignored: unlike the platform's named pools, threads get the JDK's default names.
     */
    public static ExecutorService newFixedThreadPool(String name, int size) {
        return Executors.newFixedThreadPool(size);
    }

    public static Runnable withContext(Runnable task) {
        RequestContext context = RequestContext.get().copy();
        return () -> {
            RequestContext.set(context);
            task.run();
        };
    }
}
