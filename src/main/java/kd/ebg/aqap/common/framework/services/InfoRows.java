/*
 * toRow and toBean walk the same list of non-static fields declared on the bean's own class, so
 * inherited fields are never copied either way. column turns a field name into its column name.
 * convert adapts a loaded column value to the field's declared type.
 */
package kd.ebg.aqap.common.framework.services;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Copies a model bean to a row of its entity and back: field "bankBatchSeqID" is column
 * "bank_batch_seq_id", the String id is the row's long id.
 */
class InfoRows {

    static DynamicObject toRow(String entity, Object bean) {
        DynamicObject row = new DynamicObject(entity);
        for (Field field : fields(bean.getClass())) {
            Object value = get(field, bean);
            if ("id".equals(field.getName())) {
                if (value != null) {
                    // A non-numeric id throws NumberFormatException. A null id leaves the row id
                    // unset, so the save inserts.
                    row.set("id", Long.valueOf(value.toString()));
                }
            } else {
                row.set(column(field.getName()), value);
            }
        }
        return row;
    }

    static <T> T toBean(DynamicObject row, Class<T> type) {
        try {
            // The bean class needs a no-argument constructor. Reflection failures are rethrown as
            // IllegalStateException.
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                Object value = row.get(column(field.getName()));
                // Null or empty-text columns leave the field at its default, so a primitive stays
                // 0 or false.
                if (value != null && !"".equals(value)) {
                    field.set(bean, convert(value, field.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String column(String fieldName) {
        // Inserts an underscore only between a lowercase letter or digit and a capital. Example:
        // "kdFlag" becomes "kd_flag", and "bankBatchSeqID" becomes "bank_Batch_Seq_ID", then
        // "bank_batch_seq_id", because a run of capitals stays together.
        return fieldName.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    private static Field[] fields(Class<?> type) {
        // Static fields are left out. setAccessible lets the private bean fields be read and
        // written.
        Field[] fields = Arrays.stream(type.getDeclaredFields()).filter(f -> !Modifier.isStatic(f.getModifiers())).toArray(Field[]::new);
        for (Field field : fields) {
            field.setAccessible(true);
        }
        return fields;
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        String text = value.toString();
        if (type == String.class) {
            return text;
        } else if (type == Integer.class || type == int.class) {
            // A Number is truncated, so 3.9 becomes 3. Non-numeric text, or text such as "3.0",
            // throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
        } else if (type == BigDecimal.class) {
            return value instanceof BigDecimal ? value : new BigDecimal(text);
        } else if (type == Boolean.class || type == boolean.class) {
            // Only "1" or "true" (any case) gives true; any other text gives false.
            return value instanceof Boolean ? value : "1".equals(text) || "true".equalsIgnoreCase(text);
        } else if (type == LocalDateTime.class) {
            // Text with a space between date and time, such as yyyy-MM-dd HH:mm:ss, is parsed
            // after the space becomes 'T'.
            return value instanceof LocalDateTime ? value : LocalDateTime.parse(text.replace(' ', 'T'));
        }
        // Other field types, such as long or LocalDate, get the raw value. If it does not fit the
        // field, Field.set throws IllegalArgumentException, which toBean does not catch.
        return value;
    }
}
