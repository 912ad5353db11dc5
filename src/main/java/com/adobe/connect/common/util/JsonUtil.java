package com.adobe.connect.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that treat JSONObject.NULL as no value: org.json's own optString gives the text
 * "null" for it.
 */
public final class JsonUtil {

    private static final String TAG = "JsonUtil";

    private JsonUtil() {}

    /** The value as text, or null when the key is missing or null (a pod of the main room has no breakoutRoom). */
    public static String optString(JSONObject json, String key) {
        return optString(json, key, null);
    }

    /** The value as text, or defaultValue when the key is missing or null. */
    public static String optString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        return value.toString();
    }

    /** The value as text, or null when it is JSONObject.NULL; a missing key throws. */
    public static String getString(JSONObject json, String key) throws JSONException {
        Object value = json.get(key);
        return value == JSONObject.NULL ? null : value.toString();
    }

    /** True when the key is missing, null or a string; a value of another type is logged. */
    public static boolean validateString(JSONObject json, String key) {
        return validate(json, key, String.class);
    }

    /** True when the key is missing, null or a boolean; a value of another type is logged. */
    public static boolean validateBoolean(JSONObject json, String key) {
        return validate(json, key, Boolean.class);
    }

    /** True only when the key holds a whole number. */
    public static boolean validateInt(JSONObject json, String key) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof Integer || value instanceof Long;
    }

    private static boolean validate(JSONObject json, String key, Class<?> type) {
        Object value = json == null ? null : json.opt(key);
        if (value == null || value == JSONObject.NULL || type.isInstance(value)) {
            return true;
        }
        TimberJ.w(TAG, "Value of %s is %s, expected %s", key, value.getClass().getSimpleName(), type.getSimpleName());
        return false;
    }
}
