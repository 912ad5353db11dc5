/*
 * Cookie jar that keeps response cookies per exact URL and, on each request, returns that URL's
 * cookies plus a BREEZESESSION cookie built from the constructor value.
 */
package com.adobe.connect.manager.util.networking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CustomCookieJar implements CookieJar {
    private final Map<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

    private final String cookieValue;

    public CustomCookieJar(String cookieValue) {
        this.cookieValue = cookieValue;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Keyed on the full HttpUrl, so cookies come back only for the identical URL, and a later
        // save for that URL replaces the earlier list.
        cookieStore.put(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> stored = cookieStore.get(url);
        // copy, since the stored list may be unmodifiable
        List<Cookie> cookies = stored == null ? new ArrayList<>() : new ArrayList<>(stored);
        // Added even when a stored cookie has the same name, so both are sent.
        cookies.add(new Cookie.Builder()
                .name("BREEZESESSION")
                .value(cookieValue)
                .domain(url.host())
                .build()
        );
        return cookies;
    }
}
