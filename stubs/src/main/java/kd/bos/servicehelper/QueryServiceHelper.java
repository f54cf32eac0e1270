// Stand-in for the platform's query service: reads rows of the in-memory store.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    /**
     * The fields argument is ignored: each result holds every stored value of its row, not only
     * the selected fields the platform's query returns.
     */
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(select(entity, filters));
        return collection;
    }

    public static DynamicObject queryOne(String entity, String fields, QFilter[] filters) {
        List<DynamicObject> rows = select(entity, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !select(entity, filters).isEmpty();
    }

    static List<DynamicObject> select(String entity, QFilter[] filters) {
        List<DynamicObject> result = new ArrayList<>();
        for (Map<String, Object> row : DataStore.get().snapshot(entity)) {
            DynamicObject object = new DynamicObject(entity, new LinkedHashMap<>(row));
            if (QFilter.test(filters, object)) {
                result.add(object);
            }
        }
        return result;
    }
}
