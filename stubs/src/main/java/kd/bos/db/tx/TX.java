// Stand-in for the platform's transactions: writes made on this thread inside one can be rolled back.
package kd.bos.db.tx;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

public class TX {
    private static final ThreadLocal<Deque<TXHandle>> OPEN = ThreadLocal.withInitial(ArrayDeque::new);

    public static TXHandle requiresNew() {
        TXHandle handle = new TXHandle();
        OPEN.get().push(handle);
        return handle;
    }

    static void end(TXHandle handle) {
        OPEN.get().remove(handle);
    }

    public static void record(String entity, Map<String, Object> row, Map<String, Object> before) {
        TXHandle handle = OPEN.get().peek();
        if (handle != null) {
            handle.record(entity, row, before);
        }
    }
}
