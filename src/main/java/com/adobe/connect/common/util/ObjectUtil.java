package com.adobe.connect.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the factories that are named by class, one instance per class until clearCache.
 */
public final class ObjectUtil {

    private static final String TAG = "ObjectUtil";

    private static final Map<String, Object> instances = new ConcurrentHashMap<>();

    private ObjectUtil() {}

    /** The cached instance of the class, made with its no-argument constructor; null when that fails. */
    public static Object getClassInstance(String className) {
        return instances.computeIfAbsent(className, name -> {
            try {
                return Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                TimberJ.e(TAG, "Cannot create %s", name, e);
                return null;
            }
        });
    }

    public static void clearCache() {
        instances.clear();
    }
}
