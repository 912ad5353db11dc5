package com.adobe.connect.common.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL and collection helpers of the content managers and the tray model.
 */
public final class Utils {

    private Utils() {}

    /**
     * Resolves a URL against the meeting's base path as a browser does: an absolute URL stays, a
     * path from the root keeps the base's host, a relative one joins the base's folder.
     */
    public static String getFullURL(String basePath, String url) {
        try {
            return new URL(new URL(basePath), url).toString();
        } catch (MalformedURLException e) {
            return basePath + url;
        }
    }

    /** A copy of the map ordered by its values' natural order. */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
        Map<K, V> sorted = new LinkedHashMap<>();
        map.entrySet().stream()
                .sorted(Map.Entry.comparingByValue())
                .forEachOrdered(entry -> sorted.put(entry.getKey(), entry.getValue()));
        return sorted;
    }
}
