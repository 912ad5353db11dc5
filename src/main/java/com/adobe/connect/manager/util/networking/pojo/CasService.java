package com.adobe.connect.manager.util.networking.pojo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * CAS calls. Each call supplies the full URL, which replaces the client's base URL.
 */
public interface CasService {

    @GET
    Call<ResponseBody> sendGetRequest(@Url String url, @Header("Authorization") String authorization);

    @POST
    Call<ResponseBody> sendPostRequest(@Url String url, @Header("Authorization") String authorization, @Body RequestBody requestBody);
}
