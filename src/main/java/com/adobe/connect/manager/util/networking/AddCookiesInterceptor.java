/*
 * OkHttp interceptor that rebuilds every outgoing request with a BREEZESESSION Cookie header
 * holding the given value, then passes it down the chain.
 */
package com.adobe.connect.manager.util.networking;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the BREEZESESSION cookie with the given session value to every request.
 */
public class AddCookiesInterceptor implements Interceptor {
    private final String sessionCookie;

    public AddCookiesInterceptor(String sessionCookie) {
        this.sessionCookie = sessionCookie;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // addHeader appends rather than replaces, so a request already carrying a Cookie header is
        // sent with two.
        return chain.proceed(chain.request().newBuilder()
                .addHeader("Cookie", "BREEZESESSION=" + sessionCookie)
                .build());
    }
}
