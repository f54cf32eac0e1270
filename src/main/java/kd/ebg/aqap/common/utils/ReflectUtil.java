/*
 * Finds classes with Spring's classpath scanner: every class assignable to a type under package
 * kd, or every class in a given package.
 */
package kd.ebg.aqap.common.utils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.core.type.filter.TypeFilter;
import org.springframework.util.ClassUtils;

public class ReflectUtil {
    private static final String BASE_PACKAGE = "kd";

    public static Set<Class<?>> getSubTypesOf(Class<?> type) {
        return scan(BASE_PACKAGE, new AssignableTypeFilter(type));
    }

    public static Set<Class<?>> getClasses(String packageName) {
        return scan(packageName, (reader, factory) -> true);
    }

    private static Set<Class<?>> scan(String packageName, TypeFilter filter) {
        // false turns off the default stereotype filters, so only the added filter decides; the
        // scanner still skips interfaces and abstract classes.
        ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
        provider.addIncludeFilter(filter);
        Set<Class<?>> classes = new LinkedHashSet<>();
        for (BeanDefinition definition : provider.findCandidateComponents(packageName)) {
            // Names resolve through the default class loader; the LinkedHashSet keeps scan order
            // and drops repeats.
            classes.add(ClassUtils.resolveClassName(definition.getBeanClassName(), ClassUtils.getDefaultClassLoader()));
        }
        return classes;
    }
}
