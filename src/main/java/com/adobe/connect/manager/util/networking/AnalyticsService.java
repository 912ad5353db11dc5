/*
 * Retrofit interface that sends a GET to a full URL given per call and returns the body unparsed.
 */
package com.adobe.connect.manager.util.networking;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface AnalyticsService {

    @GET
    Call<ResponseBody> sendEvent(@Url String url);
}
