package kd.ebg.aqap.common.framework.services;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Stores beans as rows of the platform store: each field is a column named in snake case
 * (detailBizNo -> detail_biz_no), the field "id" is the row id.
 */
final class EntityRows {

    private EntityRows() {
    }

    static <T> List<T> query(String entity, Class<T> type, QFilter filter) {
        List<T> result = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(entity, "*", filter.toArray())) {
            result.add(toBean(row, type));
        }
        return result;
    }

    static void save(String entity, List<?> beans) {
        DynamicObject[] rows = new DynamicObject[beans.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = toRow(entity, beans.get(i));
        }
        Object[] ids = SaveServiceHelper.save(rows);
        for (int i = 0; i < rows.length; i++) {
            Field id = field(beans.get(i).getClass(), "id");
            if (id != null) {
                set(id, beans.get(i), ids[i]);
            }
        }
    }

    static String column(String field) {
        return field.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    private static DynamicObject toRow(String entity, Object bean) {
        DynamicObject row = new DynamicObject(entity);
        try {
            for (Field f : fields(bean.getClass())) {
                Object value = f.get(bean);
                if (value instanceof Map) {
                    value = new HashMap<>((Map<?, ?>) value);
                }
                if (!"id".equals(f.getName()) || (value != null && !value.toString().isEmpty())) {
                    row.set(column(f.getName()), value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    private static <T> T toBean(DynamicObject row, Class<T> type) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field f : fields(type)) {
                Object value = row.get(column(f.getName()));
                if (value != null) {
                    set(f, bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object bean, Object value) {
        Class<?> t = f.getType();
        String s = String.valueOf(value);
        Object v = value;
        if (t == String.class) {
            v = s;
        } else if (t == Integer.class || t == int.class) {
            v = value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(s);
        } else if (t == BigDecimal.class) {
            v = new BigDecimal(s);
        } else if (t == LocalDateTime.class && !(value instanceof LocalDateTime)) {
            v = LocalDateTime.parse(s.replace(' ', 'T'));
        } else if (t == LocalDate.class && !(value instanceof LocalDate)) {
            v = LocalDate.parse(s);
        } else if (t == boolean.class) {
            v = value instanceof Boolean ? value : "1".equals(s) || "true".equals(s);
        } else if (value instanceof Map) {
            v = new HashMap<>((Map<?, ?>) value);
        }
        try {
            f.set(bean, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }
}
