/*
 * Retrofit interface that sends a GET to a full URL given per call and returns the raw body.
 */
package com.adobe.connect.manager.util.networking;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MeetingTokenValidationService {

    @GET
    Call<ResponseBody> validateToken(@Url String url);
}
