/*
 * Retrofit interface that POSTs a prebuilt request body to a full per-call URL and returns the raw
 * response.
 */
package com.adobe.connect.manager.util.networking;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface NewRelicService {

    @POST
    Call<ResponseBody> sendData(@Url String url, @Body RequestBody requestBody);

}
