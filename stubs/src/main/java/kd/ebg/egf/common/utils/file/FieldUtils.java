// Stand-in for the framework's bean copier: copies the values of same-named, type-compatible fields.
package kd.ebg.egf.common.utils.file;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class FieldUtils {
    public static void fieldsCopy(Object source, Object target) {
        Map<String, Field> sourceFields = new HashMap<>();
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    sourceFields.putIfAbsent(f.getName(), f);
                }
            }
        }
        try {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    Field from = sourceFields.get(f.getName());
                    int mod = f.getModifiers();
                    if (from != null && !Modifier.isStatic(mod) && !Modifier.isFinal(mod) && wrap(f.getType()).isAssignableFrom(wrap(from.getType()))) {
                        from.setAccessible(true);
                        f.setAccessible(true);
                        Object value = from.get(source);
                        if (value != null || !f.getType().isPrimitive()) {
                            f.set(target, value);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    private static Class<?> wrap(Class<?> type) { return MethodType.methodType(type).wrap().returnType(); }
}
