// Stand-in for the platform's DynamicObject: one row of an entity, field -> value.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values;

    public DynamicObject(String entityName) {
        this(entityName, new LinkedHashMap<>());
    }

    public DynamicObject(String entityName, Map<String, Object> values) {
        this.type = new DynamicObjectType(entityName);
        this.values = values;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public Object get(String field) {
        return values.get(field);
    }

    public void set(String field, Object value) {
        values.put(field, value);
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public String getString(String field) {
        Object v = values.get(field);
        return v == null ? null : String.valueOf(v);
    }

    public boolean getBoolean(String field) {
        Object v = values.get(field);
        return v instanceof Boolean ? (Boolean) v : v != null && ("1".equals(v.toString()) || "true".equalsIgnoreCase(v.toString()));
    }

    public int getInt(String field) {
        Object v = values.get(field);
        return v == null || v.toString().isEmpty() ? 0 : v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString());
    }

    public long getLong(String field) {
        Object v = values.get(field);
        return v == null || v.toString().isEmpty() ? 0L : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
    }

    public BigDecimal getBigDecimal(String field) {
        Object v = values.get(field);
        return v == null || v.toString().isEmpty() ? BigDecimal.ZERO : v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
    }

    public Date getDate(String field) {
        Object v = values.get(field);
        return v instanceof Date ? (Date) v : v instanceof Number ? new Date(((Number) v).longValue()) : null;
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
