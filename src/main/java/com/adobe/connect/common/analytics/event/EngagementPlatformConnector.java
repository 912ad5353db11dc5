/*
 * Performs one engagement-platform send as a Callable. call wraps the given event object in a
 * batch envelope and POSTs it as UTF-8 JSON to the URI from the room settings, with the settings'
 * token as a bearer credential. It returns the HTTP status. Any response, whatever its status,
 * goes to onEngagementSuccess, while exceptions during the connection go to onEngagementFailure
 * and make call return 0.
 */
package com.adobe.connect.common.analytics.event;

import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.util.TimberJ;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class EngagementPlatformConnector implements Callable<Integer> {

    private static final String TAG = "EngagementPlatformConnector";

    private JSONObject eventPayload;
    private IRoomSettingsInfo roomSettingsInfo;
    private EngagementCallback callback;

    public EngagementPlatformConnector(JSONObject eventPayload, IRoomSettingsInfo roomSettingsInfo, EngagementCallback callback) {
        this.eventPayload = eventPayload;
        this.roomSettingsInfo = roomSettingsInfo;
        this.callback = callback;
    }

    @Override
    public Integer call() throws Exception {
        // The body becomes {"meta":{"eventType":"engagement"},"events":[eventPayload]}, so each
        // send carries exactly one event.
        JSONArray events = new JSONArray();
        events.put(eventPayload);

        JSONObject meta = new JSONObject();
        meta.put("eventType", "engagement");

        JSONObject payload = new JSONObject();
        payload.put("meta", meta);
        payload.put("events", events);

        TimberJ.d(TAG, "Engagement uri: "+roomSettingsInfo.getEngagementDashboardURI());

        String engagementToken = roomSettingsInfo.getEngagementToken();
        String url = roomSettingsInfo.getEngagementDashboardURI();

        // Stays 0 when an exception is caught before a status is read, which keeps that case apart
        // from a real status or -1.
        int responseCode = 0;
        InputStream errorStream = null;
        String errorResponse = null;
        // Exceptions thrown before this try, such as from a null roomSettingsInfo, are not caught
        // here and propagate out of call.
        try {
            HttpURLConnection urlConnection = getHttpURLConnection(url, engagementToken);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(payload.toString().getBytes("UTF-8"));
            outputStream.close();

            // Reading the status completes the request and waits up to the read timeout for the
            // reply.
            responseCode = urlConnection.getResponseCode();
            TimberJ.d(TAG, "Response Code: " + responseCode + ", Message: " + urlConnection.getResponseMessage()  + ", Engagement Payload: " + eventPayload);
            // For statuses of 400 and above the body is on the error stream rather than the input
            // stream, so the error text is read from there.
            if (responseCode >= 400) {
                errorStream = urlConnection.getErrorStream();
                errorResponse = new BufferedReader(new InputStreamReader(errorStream)).lines()
                        .collect(Collectors.joining("\n"));
            }

            if (callback != null) {
                callback.onEngagementSuccess(responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onEngagementFailure(e);
            }
        }
        return responseCode;
    }

    private static HttpURLConnection getHttpURLConnection(String urlString, String token) throws IOException {
        final long timeStamp = System.currentTimeMillis();
        URL url = new URL(urlString);
        // Wrapped by Firebase Performance so the request is recorded; the cast requires an http or
        // https URL.
        HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Authorization", "Bearer " + token);
        urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        // Client clock in epoch milliseconds when the connection is set up, separate from the
        // timestampClient inside the event.
        urlConnection.setRequestProperty("X-client-timestamp", String.valueOf(timeStamp));
        // Needed so getOutputStream can be used to write the request body.
        urlConnection.setDoOutput(true);
        urlConnection.setConnectTimeout(10000);  // 10 seconds
        urlConnection.setReadTimeout(10000);     // 10 seconds
        return urlConnection;
    }
}
