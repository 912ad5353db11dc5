package com.adobe.connect.manager.util.networking;

import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.util.networking.pojo.CasService;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Factory for keeping track of the cookies and creating networking services for the app.
 */
public class RetrofitClientFactory {

    /**
     * Created by the first prepareClient or prepareClientForTesting call and shared by every
     * client they make, so getCookieList and emptyCookieList act on the list of each client.
     */
    private static List<Cookie> cookieList;
    /**
     * Kept apart from cookieList; each prepareClientForAnalytics call replaces the list for its
     * own kind of analytics.
     */
    private static List<Cookie> eventAnalyticsCookieList;
    private static List<Cookie> internalAnalyticsCookieList;
    private static final String DUMMY_URL = "http://my.adobeconnect.com/";
    private static final String NEW_RECLIC_HOST = "https://insights-collector.newrelic.com/v1/accounts/";
    private static final String NEW_RECLIC_EVENT = "/events/";
    private static final String GRAPH_API_BASE_URL = "https://graph.microsoft.com/";

    private RetrofitClientFactory() {
        // Private constructor. Only the static factory methods are used.
    }

    /**
     * Returns a Retrofit XMLService interface
     *
     * @return XMLService
     */
    public static XMLService prepareClient() {
        // store cookies so that we can keep track of them
        if (cookieList == null) {
            cookieList = new ArrayList<>();
        }

        // Create OkHttpClient
        OkHttpClient okHttpClient =
                UnsafeOkHttpClient.getUnsafeOkHttpClient(cookieList, HttpLoggingInterceptor.Level.BASIC);

        // Generic converter factory
        GenericConvertorFactory converterFactory = new GenericConvertorFactory(
                new GsonBuilder().create()
        );

        // Create the retrofit object with a dummy endpoint
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DUMMY_URL)
                .client(okHttpClient)
                .addConverterFactory(converterFactory)
                .build();

        // return the interface to make network calls
        return retrofit.create(XMLService.class);
    }

    /**
     * Create an Retrofit object which uses session cookie
     * for login/guest/skip API calls
     *
     * @param baseUrl baseUrl
     * @param sessionCookie sessionCookie
     * @return XMLService
     */
    public static XMLService createXMLService(String baseUrl, String  sessionCookie) {
        // Using simpleXmlFactory since it can convert response automatically
        Converter.Factory converterFactory = SimpleXmlConverterFactory.create();

        // OKHttpClient with custom interceptors to add session cookie
        // and customcookie jar
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CustomCookieJar(sessionCookie))
                .addInterceptor(new AddCookiesInterceptor(sessionCookie))
                .build();

        // retrofit client build
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(converterFactory)
                .build();

        // return the interface to make network calls
        return retrofit.create(XMLService.class);
    }

    /**
     * Like prepareClient, but uses the given base URL and only SimpleXML, so responses are parsed
     * as XML whatever their Content-Type.
     */
    public static XMLService prepareClientForTesting(HttpUrl baseUrl) {

        if (cookieList == null) {
            cookieList = new ArrayList<>();
        }
        OkHttpClient okHttpClient =
                UnsafeOkHttpClient.getUnsafeOkHttpClient(cookieList, HttpLoggingInterceptor.Level.BASIC);

        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();

        return retrofit.create(XMLService.class);
    }

    /**
     * Returns all the cookies that have been stored during the time the app was running.
     *
     * @return List<Cookie>
     */
    public static List<Cookie> getCookieList() {
        return cookieList;
    }

    /**
     * Clears the cookie list.
     */
    public static void emptyCookieList() {
        // Throws NullPointerException if no prepare call has created the list yet.
        cookieList.clear();
    }

    /**
     * For tracking analytics we use Retrofit interface as we do not parse the response
     *
     * @return interface for making network calls
     */
    public static AnalyticsService prepareClientForAnalytics(final boolean is_event_analytics) {

        // Neither branch adds a converter factory, so AnalyticsService methods can only return a
        // raw ResponseBody.
        if (is_event_analytics) {
            /**When its event analytics module we have to use seperate cookie list**/
            eventAnalyticsCookieList = new ArrayList<>();
            // BASIC logs only the request line and the response status, not headers or bodies.
            OkHttpClient okHttpClient = UnsafeOkHttpClient.getUnsafeOkHttpClient(eventAnalyticsCookieList, HttpLoggingInterceptor.Level.BASIC);
            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl(DUMMY_URL)
                    .client(okHttpClient)
                    .build();

            return retrofit.create(AnalyticsService.class);
        } else {
            /**When its internal analytics module we have to use seperate cookie list**/
            internalAnalyticsCookieList = new ArrayList<>();
            OkHttpClient okHttpClient =
                    UnsafeOkHttpClient.getUnsafeOkHttpClient(internalAnalyticsCookieList, HttpLoggingInterceptor.Level.BASIC);
            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl(DUMMY_URL)
                    .client(okHttpClient)
                    .build();

            return retrofit.create(AnalyticsService.class);
        }
    }

    /**
     * Creates Retrofit service for new Relic Analytics.
     * @param apiKey to be provided for authenticating request.
     * @param accountId newRelic account Id to log movement.
     * @return {@link NewRelicService}
     */
    public static NewRelicService prepareClientForNewRelic(String apiKey, int accountId) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // header() replaces any existing X-Insert-Key or Content-Type on the request instead of
        // adding a second value.
        Interceptor interceptor = chain -> {
            Request request = chain.request();
            Request newRequest = request.newBuilder()
                    .header("X-Insert-Key", apiKey)
                    .header("Content-Type", "application/json")
                    .build();
            return chain.proceed(newRequest);
        };
        builder.addInterceptor(interceptor);
        // For example, accountId 123 gives ".../v1/accounts/123/events/". The trailing slash is
        // required by Retrofit's baseUrl.
        String baseUrl = NEW_RECLIC_HOST + accountId + NEW_RECLIC_EVENT;
        OkHttpClient okHttpClient = builder.build();
        Retrofit retrofit = new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
        return retrofit.create(NewRelicService.class);
    }

    /**
     * Creates the Retrofit service for WebRTC (CAS) calls.
     *
     * @param uuid request id sent as x-request-id
     * @return {@link CasService}
     */
    public static CasService prepareClientForWebRTC(String uuid) {
        // 60-second timeouts, double the 30 seconds used by the shared client from
        // UnsafeOkHttpClient.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        TimberJ.i("CASManager", "UUID updated vlaue is: " + uuid);
        // uuid is captured once, so a new request id needs a new service from this method.
        builder.addInterceptor(chain -> chain
                .proceed(chain.request().newBuilder()
                        .header("x-request-id", uuid)
                        .build()));
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs full headers and bodies of every CAS request and response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);

        final Retrofit retrofit = new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(DUMMY_URL)
                .client(builder.build())
                .build();

        return retrofit.create(CasService.class);
    }

    /**
     * Meeting Token validation
     * @return MeetingTokenValidationService
     */
    public static MeetingTokenValidationService prepareClientForMeetingTokenValidation() {

        // A single-thread executor makes the dispatcher run enqueued validation calls one at a
        // time.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(executorService));
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        final Retrofit retrofit = new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(DUMMY_URL)
                .client(builder.build())
                .build();
        return retrofit.create(MeetingTokenValidationService.class);
    }

    /**
     * Creates retrofit object graph to make API calls.
     * @return {@link MSGraphAPIService}
     */
    public static MSGraphAPIService createMSGraphAPIService() {
        // Only Content-Type is forced here; Authorization comes from the service method parameter.
        Interceptor interceptor = chain -> {
            Request request = chain.request();
            Request newRequest = request.newBuilder()
                    .header("Content-Type", "application/json")
                    .build();
            return chain.proceed(newRequest);
        };
        // No timeouts are set, so OkHttp's defaults apply.
        OkHttpClient graphAPIHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GRAPH_API_BASE_URL)
                .client(graphAPIHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(MSGraphAPIService.class);
    }
}
