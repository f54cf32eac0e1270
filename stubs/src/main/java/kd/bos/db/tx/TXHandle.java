// Stand-in for the platform's transaction handle: commits on close unless marked for rollback.
package kd.bos.db.tx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.orm.DataStore;

public class TXHandle implements AutoCloseable {
    private final List<Object[]> undo = new ArrayList<>();
    private boolean rollback;

    void record(String entity, Map<String, Object> row, Map<String, Object> before) {
        undo.add(new Object[]{entity, row, before});
    }

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        TX.end(this);
        if (!rollback) {
            return;
        }
        // Rollback here only undoes in-memory rows recorded on this handle, newest first, not a
        // database transaction as on the platform.
        DataStore store = DataStore.get();
        synchronized (store) {
            for (int i = undo.size() - 1; i >= 0; i--) {
                String entity = (String) undo.get(i)[0];
                @SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) undo.get(i)[1];
                @SuppressWarnings("unchecked") Map<String, Object> before = (Map<String, Object>) undo.get(i)[2];
                if (row == null) {
                    store.rows(entity).add(before);
                } else if (before == null) {
                    store.remove(entity, row);
                } else {
                    row.clear();
                    row.putAll(before);
                }
            }
        }
    }
}
