package com.adobe.connect.manager.util.networking;

import com.adobe.connect.manager.contract.descriptor.CountryCodeInfo;
import com.adobe.connect.manager.util.networking.pojo.MessageList;
import com.adobe.connect.manager.util.networking.pojo.accountName.response.AccountNameResponse;
import com.adobe.connect.manager.util.networking.pojo.login.request.LoginRequestBody;
import com.adobe.connect.manager.util.networking.pojo.login.response.LoginResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The retrofit methods for retrieving XML information from the server.
 * Methods returning a ResponseBody are parsed outside the interface.
 */
public interface XMLService {

    /**
     * Requests a URL using a GET. Response Body will be parsed later.
     *
     * @param url
     * @return Call<ResponseBody>
     */
    @GET
    Call<ResponseBody> fetch(@Url String url);

    /**
     * Fetches the launch parameter for the meeting at the URL provided.
     *
     * @param url
     * @param cookie
     * @param password
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> fetchLaunchParameters(@Url String url, @Header("Cookie") String cookie,
                                             @Field("override:meeting-passcode") String password);

    /**
     * Fetches the OAuth2 access token, id token and refresh token from the server.
     *
     * @param url  auth endpoint
     * @param body headers for the request as a map
     * @return Call<ResponseBody>
     */
    @POST
    Call<ResponseBody> getAccessToken(@Url String url, @HeaderMap Map<String, String> body);

    /**
     * Gets your managed account name using the cookie provided.
     *
     * @param url    URL to use while making the GET request
     * @param cookie session cookie from the login
     * @return call for AccountNameResponse object.
     */
    @GET
    Call<AccountNameResponse> getAccountName(@Url String url, @Header("Cookie") String cookie);

    /**
     * Fetches the recent meetings of the host.
     *
     * @param url
     * @param cookie
     * @return Call<ResponseBody>
     */
    @GET
    Call<ResponseBody> getRecentMeetings(@Url String url, @Header("Cookie") String cookie);

    /**
     * Fetches account information as an XML.
     *
     * @param url
     * @param token
     * @return Call<ResponseBody>
     */
    @GET
    Call<ResponseBody> getCommonInfo(@Url String url, @Header("Cookie") String token);

    /**
     * Gets the organizationID from the organizationDomain
     *
     * @param url
     * @return Call<ResponseBody>
     */
    @GET
    Call<ResponseBody> getOrganizationMetaData(@Url String url);

    /**
     * Printer friendly URL to download the file.
     *
     * @param url
     * @return Call<ResponseBody>
     */
    @GET
    Call<ResponseBody> getPresenterMobileFile(@Url String url);

    /**
     * Login API call.
     *
     * @param url         url
     * @param requestBody body
     * @return Call<LoginResponse>
     */
    @POST
    Call<LoginResponse> login(@Url String url, @Body LoginRequestBody requestBody);

    /**
     * Fetches the user's country code + the locale as a JSON file.
     *
     * @param url endpoint
     * @return CountryCodeInfo object
     */
    @GET
    Call<CountryCodeInfo> getCountryCodesInfo(@Url String url);

    /**
     * Fetches the meeting title for the provided meeting URL.
     *
     * @param url
     * @param cookie
     * @return Call<ResponseBody>
     */
    @GET
    Call<ResponseBody> getMeetingMetaData(@Url String url, @Header("Cookie") String cookie);

    /**
     * Fetches the internal analytic details.
     *
     * @param url
     * @param token
     * @return Call<ResponseBody>
     */
    @GET
    Call<ResponseBody> getInternalAnalyticsDetails(@Url String url, @Header("Cookie") String token);

    /**
     * Fetches the omniture locale strings from a specific url
     *
     * @param url
     * @return Call<MessageList>
     */
    @GET
    Call<MessageList> getOmnitureLocalizationStrings(@Url String url);


    /**
     * For Event Room setting launch Params
     * @param url
     * @param cookie
     * @return Call<ResponseBody>
     */

    @GET
    Call<ResponseBody> getEventRoomSettingLaunchParams(@Url String url, @Header("Cookie") String cookie);
}
