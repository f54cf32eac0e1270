// Stand-in for the platform's business-data service: loads rows of the in-memory store.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(entity);
    }

    /**
     * The fields argument is ignored: each row comes back with all its stored values, where the
     * platform loads only the listed properties.
     */
    public static DynamicObject[] load(String entity, String fields, QFilter[] filters) {
        List<DynamicObject> rows = QueryServiceHelper.select(entity, filters);
        return rows.toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(String entity, String fields, QFilter[] filters) {
        List<DynamicObject> rows = QueryServiceHelper.select(entity, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DynamicObject loadSingleFromCache(String entity, String fields, QFilter[] filters) {
        return loadSingle(entity, fields, filters);
    }

    public static DynamicObject loadSingle(Object id, String entity) {
        Map<String, Object> row = DataStore.get().find(entity, id);
        return row == null ? null : new DynamicObject(entity, new LinkedHashMap<>(row));
    }

    public static Map<Object, DynamicObject> loadFromCache(String entity, QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        for (DynamicObject row : QueryServiceHelper.select(entity, filters)) {
            result.put(row.getPkValue(), row);
        }
        return result;
    }
}
