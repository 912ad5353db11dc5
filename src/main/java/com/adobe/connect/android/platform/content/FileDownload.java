package com.adobe.connect.android.platform.content;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * FileDownload
 */
public interface FileDownload {
    /**
     * @param pdfFileNameLocationURL pdfFileNameLocationURL
     * @return Call<okhttp3.ResponseBody>
     */
    @GET
    Call<ResponseBody> getPDFFileUrl(@Url String pdfFileNameLocationURL);
}
