package com.adobe.connect.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Typed access to the values of an event or a shared object by key. The one-argument getters
 * give null (or an empty JSON value) for a missing key, the others the given default.
 */
public interface IKeyValueObject {

    Object getObject(String key);

    Integer I(String key);

    int i(String key, int defaultValue);

    Long L(String key);

    long l(String key, long defaultValue);

    Double D(String key);

    double d(String key, double defaultValue);

    Boolean B(String key);

    boolean b(String key, boolean defaultValue);

    String s(String key);

    String s(String key, String defaultValue);

    JSONArray jr(String key);

    JSONObject jo(String key);

    default int getIntOrDefault(String key, int defaultValue) {
        return i(key, defaultValue);
    }

    default boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return b(key, defaultValue);
    }
}
