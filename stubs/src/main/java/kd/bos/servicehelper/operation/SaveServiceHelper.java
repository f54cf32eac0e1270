// Stand-in for the platform's save service: inserts or updates rows of the in-memory store by id.
package kd.bos.servicehelper.operation;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.orm.DataStore;

public class SaveServiceHelper {
    public static Object[] save(DynamicObject[] objects) {
        DataStore store = DataStore.get();
        Object[] ids = new Object[objects.length];
        synchronized (store) {
            for (int i = 0; i < objects.length; i++) {
                String entity = objects[i].getDataEntityType().getName();
                Object id = objects[i].getPkValue();
                Map<String, Object> row = id == null ? null : store.find(entity, id);
                if (row == null) {
                    Map<String, Object> copy = new LinkedHashMap<>(objects[i].getValues());
                    id = store.insert(entity, copy);
                    objects[i].set("id", id);
                    TX.record(entity, copy, null);
                } else {
                    TX.record(entity, row, new LinkedHashMap<>(row));
                    row.putAll(objects[i].getValues());
                }
                ids[i] = id;
            }
        }
        return ids;
    }
}
