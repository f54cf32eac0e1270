// Stand-in for the platform's reflection helpers.
package kd.bos.orm.util;

import java.lang.reflect.Method;

public class ReflectionUtils {
    public static void makeAccessible(Method method) {
        method.setAccessible(true);
    }
}
