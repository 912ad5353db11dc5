/*
 * Cookie jar that keeps a single list for all hosts, using the list passed to its constructor, so
 * the caller sees the current cookies. Each response replaces the whole list with its cookies,
 * minus null entries. Each request gets a copy of everything stored, whatever its URL.
 */
package com.adobe.connect.manager.util.networking;

import com.adobe.connect.common.util.TimberJ;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SessionCookieJar implements CookieJar {
    private static final String TAG = SessionCookieJar.class.getSimpleName();
    private List<Cookie> cookieList;

    public SessionCookieJar(List<Cookie> cookieList) {
        this.cookieList = cookieList;
    }

    @Override
    synchronized public List<Cookie> loadForRequest(HttpUrl url) {
        cookieList = pruneCookies(cookieList);
        // Returns a copy so that saves made later under the lock do not change the list OkHttp is
        // using.
        return new ArrayList<>(cookieList);
    }

    @Override
    synchronized public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        this.cookieList.clear();
        this.cookieList.addAll(pruneCookies(cookies));
    }

    /**
     * Removes null entries from the given list in place and returns that same list.
     */
    private static List<Cookie> pruneCookies(List<Cookie> cookies) {
        ListIterator<Cookie> iter = cookies.listIterator();
        while (iter.hasNext()) {

            if (iter.next() == null) {
                TimberJ.w(TAG, "Removing NULL from cookie list!");
                iter.remove();
            }
        }
        return cookies;
    }
}
