/*
 * Builds tracking URLs from a stored AnalyticsConfiguration plus per-event key/value pairs and
 * fires each one through the Retrofit AnalyticsService. A configuration must be set with
 * setConfiguration before trackAction does anything; until then every event is dropped without
 * logging. Both trackAction overloads end in the three-argument form, which appends the optional
 * page suffix to the event, builds the URL and enqueues the call. The callbacks only log the
 * outcome.
 */
package com.adobe.connect.manager.util;

import com.adobe.connect.common.analytics.AaEvent;
import com.adobe.connect.common.analytics.AnalyticsConfiguration;
import com.adobe.connect.common.analytics.IAnalyticsDataSender;
import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.util.networking.AnalyticsService;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles sending analytics data.
 *
 */
public class AnalyticsDataSender implements IAnalyticsDataSender {
    private static final String TAG = AnalyticsDataSender.class.getSimpleName();

    /**
     * Stays null until setConfiguration is called, and trackAction ignores every event while it is
     * null.
     */
    private AnalyticsConfiguration configurations = null;

    private final AnalyticsService analyticsService;

    // Whether this is analytics for event.
    private final boolean isEventAnalytics;

    /**
     * The flag is fixed for the life of the sender and only decides how RetrofitClientFactory
     * prepares the AnalyticsService.
     */
    public AnalyticsDataSender(boolean isEventAnalytics) {
        this.isEventAnalytics = isEventAnalytics;
        // create analytics service
        analyticsService = RetrofitClientFactory.prepareClientForAnalytics(this.isEventAnalytics
        );
    }

    @Override
    public void setConfiguration(AnalyticsConfiguration config) {
        TimberJ.i(TAG, "Setting up the Configuration");
        this.configurations = config;
    }

    @Override
    public void trackAction(AaEvent event, Map<String, String> eventVariables) {
        this.trackAction(event, eventVariables, null);
    }

    @Override
    public void trackAction(AaEvent event, Map<String, String> eventVariables, String eventDataPage) {
        if (configurations != null) {
            // A null page becomes an empty suffix, so event E with page "/home" gives E's toString
            // plus "/home", and with null gives E's toString alone.
            String eventDataPageString = eventDataPage != null ? eventDataPage : "";
            String eventString = event + eventDataPageString;
            sendEventAsync(buildAaEventUrl(eventString, eventVariables));
        }
    }

    /**
     * Sends the event to the analytics server asynchronously and logs the outcome.
     * @param analyticsUrl - url to fire.
     */
    private void sendEventAsync(String analyticsUrl) {
        // enqueue returns at once and the callback runs later on Retrofit's callback executor;
        // neither branch retries, so a failed event is lost after it is logged.
        analyticsService.sendEvent(analyticsUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    TimberJ.d(TAG, "Analytics event dispatched successfully " + response.code());
                }
                else {
                    TimberJ.e(TAG, "Analytics event couldn't be sent successfully");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                TimberJ.e(TAG, "Error in dispatching analytics event", throwable);
            }
        });
    }

    private String buildAaEventUrl(String event, Map<String, String> additionalKeyValuePairs) {

        // The path is server + "/b/ss/" + rsids + "/0/null/" + a random whole number from 0 to
        // 99999999, e.g. <server>/b/ss/<rsids>/0/null/4821937.
        StringBuilder eventStr = new StringBuilder()
                .append(configurations.getServer())
                .append("/b/ss/")
                .append(configurations.getRsids()) // trackingRsids
                .append("/0/null/")
                .append((long) (Math.random() * 100000000));

        eventStr.append("?AQB=1&vidn=")
                .append(MeetingConstants.USER_ADVERTISING_ID)
                .append("&ndh=0")
                .append("&g=").append(configurations.getMeetingUrl());

        eventStr.append("&events=").append(event);

        // Caller pairs are appended in the map's iteration order, exactly as given and without URL
        // encoding; a null map throws NullPointerException here, after the base URL is already
        // built.
        additionalKeyValuePairs.forEach((key, value) -> {
            eventStr.append("&").append(key).append("=").append(value);
        });

        // Height comes first, so a screen 1080 high and 1920 wide gives s=1080x1920; bh and bw
        // repeat the same two values.
        eventStr.append("&s=")
                .append(configurations.getScreenHeight())
                .append("x")
                .append(configurations.getScreenWidth());

        eventStr.append("&v=").append("N");
        eventStr.append("&k=").append("N");
        eventStr.append("&bh=").append(configurations.getScreenHeight());
        eventStr.append("&bw=").append(configurations.getScreenWidth());
        eventStr.append("&AQE=1");

        TimberJ.d(TAG, "Tracking url: %s", eventStr.toString());
        return eventStr.toString();
    }
}
