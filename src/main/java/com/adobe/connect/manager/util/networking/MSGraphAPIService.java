/*
 * Retrofit interface for reading the signed-in user's calendar view, with the auth header, Prefer
 * header and OData query options supplied per call.
 */
package com.adobe.connect.manager.util.networking;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface MSGraphAPIService {

    /**
     * The relative path is joined to the base URL of the Retrofit instance that creates this
     * service.
     */
    @GET("v1.0/me/calendar/calendarView")
    Call<ResponseBody> getCalendarEvents(@Header("Authorization") String accessToken,
                             @Header("Prefer") String timeZone,
                             @Query("startDateTime") String startTime,
                             @Query("endDateTime") String endTime,
                             @Query("$orderby") String orderBy,
                             @Query("$select")String selectFormat,
                             @Query("$top") int topCount);

}
