// Stand-in for the platform's delete service: removes matching rows of the in-memory store.
package kd.bos.servicehelper.operation;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {
    public static int delete(String entity, QFilter[] filters) {
        DataStore store = DataStore.get();
        int count = 0;
        synchronized (store) {
            for (Map<String, Object> row : store.snapshot(entity)) {
                if (QFilter.test(filters, new DynamicObject(entity, new LinkedHashMap<>(row)))) {
                    store.remove(entity, row);
                    TX.record(entity, null, row);
                    count++;
                }
            }
        }
        return count;
    }
}
