/*
 * Sends engagement events (reactions, engagement score, client details, speaker intervals, user
 * role and breakout room changes) to an engagement platform endpoint taken from the room settings.
 * Each public flush method checks isEngagementPlatformEnabled, builds an event-specific data
 * object and wraps it with createPayload into a timestamped envelope. It then hands the envelope
 * to an EngagementPlatformConnector that runs on a fresh one-thread executor, so the HTTP request
 * happens off the calling thread. init must be called with the room settings first; until then
 * each flush that reaches the enabled check is skipped and the missing settings are reported. The
 * connector's outcome reaches this class only through the logging callback built in
 * createEngagementPlatformConnector.
 */
package com.adobe.connect.common.analytics.event;

import com.adobe.connect.common.constants.AppVersionsInfo;
import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataPlatformTracker {

    private static final String TAG = "DataPlatformTracker";
    private static DataPlatformTracker instance = new DataPlatformTracker();

    /**
     * Shared by all flush methods and passed to every connector, which reads the endpoint URI and
     * token from it; null until init runs.
     */
    private IRoomSettingsInfo roomSettingsInfo;

    private DataPlatformTracker(){}

    /**
     * Returns the eagerly created instance; the null check only matters if the field is ever
     * cleared, and synchronization keeps two threads from building two instances in that case.
     */
    public static synchronized DataPlatformTracker getInstance() {
        if (instance == null) {
            instance = new DataPlatformTracker();
        }
        return instance;
    }

    /**
     * Can be called again; later flushes use whichever settings were stored last.
     */
    public void init(IRoomSettingsInfo roomSettingsInfo) {
        this.roomSettingsInfo = roomSettingsInfo;
    }

    public void flushReactionEngagement(String reaction) {
        if (isEngagementPlatformEnabled() && reaction != null) {
            // String.replace removes every occurrence of the prefix, so "current-status-away"
            // becomes "away", while a value without the prefix is sent unchanged.
            reaction = reaction.replace("current-status-", "");
            JSONObject jsonObject = new JSONObject(Collections.singletonMap("reaction", reaction));
            JSONObject payload = createPayload("reaction", jsonObject);
            EngagementPlatformConnector engagementPlatformConnector = createEngagementPlatformConnector(payload, roomSettingsInfo);
            // A new single-thread executor is created per event; shutdown in finally stops it from
            // taking more work but lets the submitted send finish, so the thread ends once the
            // request completes.
            ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
            try {
                // The returned Future is not kept, so the status code the connector returns is not
                // read here; results arrive only through the callback.
                service.submit(engagementPlatformConnector);
            } catch (Exception e) {
                ErrorHandler.reportException(e, "Error occurred in EventAnalyticsTracker while populating json");
            } finally {
                TimberJ.d(TAG, "ShuttingDown the Executor");
                service.shutdown();
            }
        }
    }

    public void flushEngagementScoreOnPlatform(double score) {
        // The score test comes first, so a zero or negative score returns before the enabled check
        // and nothing is reported even when settings are missing.
        if (score > 0.0 && isEngagementPlatformEnabled()) {
            JSONObject scoreJson = new JSONObject();
            try {
                // The score is sent as a string, so 2.5 becomes "2.5"; if the put fails, the empty
                // object is still wrapped and sent.
                scoreJson.put("score", String.valueOf(score));
            } catch (JSONException e) {
                TimberJ.e(TAG, "Error creating JSON payload for Engagement Score", e);
            }
            JSONObject jsonObject = createPayload("score", scoreJson);

            EngagementPlatformConnector engagementPlatformConnector = createEngagementPlatformConnector(jsonObject, roomSettingsInfo);
            ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
            try {
                service.submit(engagementPlatformConnector);
            } catch (Exception e) {
                ErrorHandler.reportException(e, "Error occurred in MeetingDashBoardManager while populating json");
            } finally {
                TimberJ.d(TAG, "ShuttingDown the Executor");
                service.shutdown();
            }
        }
    }

    public void flushClientInfo(String platformVersion, String osVersion, int height, int width) {
        if (isEngagementPlatformEnabled()) {
            JSONObject clientInfo = populateClientInfo(platformVersion, osVersion, height, width);
            JSONObject jsonObject = createPayload("clientInfo", clientInfo);
            TimberJ.d(TAG, "Client Info Payload: " + jsonObject.toString());
            EngagementPlatformConnector engagementPlatformConnector = createEngagementPlatformConnector(jsonObject, roomSettingsInfo);
            ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
            try {
                service.submit(engagementPlatformConnector);
            } catch (Exception e) {
                ErrorHandler.reportException(e, "Error occurred in DataPlatformTracker while populating json");
            } finally {
                TimberJ.d(TAG, "ShuttingDown the Executor");
                service.shutdown();
            }
        }
    }

    private EngagementPlatformConnector createEngagementPlatformConnector(JSONObject payload, IRoomSettingsInfo roomSettingsInfo) {
        return new EngagementPlatformConnector(payload, roomSettingsInfo, new EngagementCallback() {
            @Override
            public void onEngagementSuccess(int responseCode) {
                // HttpURLConnection.getResponseCode returns -1 when no valid HTTP response came
                // back; any other code, including 4xx and 5xx statuses, is logged as completed.
                if(responseCode != -1)
                    TimberJ.d(TAG, "Request for sending data to platform completed with the status code " + responseCode);
                else
                    TimberJ.d(TAG, "Request for sending data to platform failed");
            }

            @Override
            public void onEngagementFailure(Exception e) {
                // Called when the connector caught an exception while connecting, writing or
                // reading; the exception is both logged and reported.
                TimberJ.d(TAG, "Request for sending data to platform failed");
                ErrorHandler.reportException(e, "Error occurred in DataPlatformTracker while populating json");
            }
        });
    }

    /**
     * If any put throws, the object built so far is returned, so a partial client description can
     * still be sent.
     */
    private JSONObject populateClientInfo(String platformVersion, String osVersion, int height, int width) {
        JSONObject data = new JSONObject();
        try {
            data.put("clientVersion", platformVersion);

            JSONObject browser = new JSONObject();
            browser.put("name", "ConnectNew");
            browser.put("version", AppVersionsInfo.getAppVersionName());
            data.put("browser", browser);

            JSONObject os = new JSONObject();
            os.put("name", "Android");
            os.put("version", osVersion);
            data.put("os", os);

            data.put("lang", Locale.getDefault().getLanguage());
            data.put("userAgent", MeetingConstants.USER_AGENT_VALUE);

            JSONObject screen = new JSONObject();
            // Screen size is sent as strings, so a height of 1920 becomes "1920".
            screen.put("height", String.valueOf(height));
            screen.put("width", String.valueOf(width));
            data.put("screen", screen);

        } catch (JSONException e) {
            TimberJ.e(TAG, "Error creating JSON payload for Client Info", e);
        }
        return data;
    }

    /**
     * Envelope shared by every event: timestampClient is the build time in epoch milliseconds,
     * eventSubtype names the event and data holds the event-specific object; the connector later
     * wraps this again inside an events array.
     */
    public JSONObject createPayload(String eventType, JSONObject eventData) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("timestampClient", new Date().getTime());
        payload.put("eventSubtype", eventType);
        payload.put("data", eventData);
        return new JSONObject(payload);
    }

    public boolean isEngagementPlatformEnabled() {
        if (roomSettingsInfo != null) {
            return roomSettingsInfo.isEngagementDashboardEnabled();
        }
        // Without settings the platform counts as disabled, so an early flush is dropped rather
        // than sent with no endpoint or token.
        ErrorHandler.reportException("DataPlatformTracker: RoomSettingsInfo is null. Cannot determine if Engagement Platform is enabled. Ideally, this should not be the case. Returning false.");
        return false;
    }

    public void flushSpeakerTime(List<Map<String, Long>> speakerTimeList) {
        if (isEngagementPlatformEnabled()) {
            try {
                // The outer try also catches failures while building the intervals, such as a null
                // list, so they are only logged and nothing is sent.
                JSONObject jsonObject = createPayload("speechTime", getJsonObjectForSpeakerTime(speakerTimeList));
                EngagementPlatformConnector engagementPlatformConnector = createEngagementPlatformConnector(jsonObject, roomSettingsInfo);
                ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
                try {
                    service.submit(engagementPlatformConnector);
                } catch (Exception e) {
                    ErrorHandler.reportException(e, "Error occurred in DataPlatformTracker while populating JSON for Speaker Time");
                } finally {
                    TimberJ.d(TAG, "Shutting down the Executor for Speaker Time");
                    service.shutdown();
                }
            } catch (Exception e) {
                TimberJ.e(TAG, "Error creating JSON payload for Speaker Time", e);
            }
        }
    }

    /**
     * Each map becomes one object in the intervals array, in list order, with its keys and Long
     * values copied; an empty list yields an empty array that is still sent.
     */
    private static JSONObject getJsonObjectForSpeakerTime(List<Map<String,Long>> speakerTimeList) {
        JSONArray jsonArray = new JSONArray();
        for (Map<String, Long> map : speakerTimeList) {
            jsonArray.put(new JSONObject(map));
        }
        return new JSONObject(Collections.singletonMap("intervals", jsonArray));
    }

    public void flushUserRole(String role) {
        if (isEngagementPlatformEnabled() && role != null && !role.isEmpty()) {
              // Only the exact string "owner" is renamed to "host"; every other non-empty role is
              // sent as is.
              String newRole = "owner".equals(role) ? "host" : role;
            JSONObject jsonObject = new JSONObject(Collections.singletonMap("role", newRole));
            JSONObject payload = createPayload("role", jsonObject);

            // SpeakerTracker is asked to flush its payload before this role event is submitted.
            SpeakerTracker.getInstance().flushSpeakerPayload();
            EngagementPlatformConnector engagementPlatformConnector = createEngagementPlatformConnector(payload,roomSettingsInfo);
            ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
            try {
                service.submit(engagementPlatformConnector);
            } catch (Exception e) {
                ErrorHandler.reportException(e, "Error occurred in DataPlatformTracker while populating json for user Role");
            } finally {
                service.shutdown();
            }
        }
    }

    public void flushUserRoomDetails(String roomDetail){
        if (isEngagementPlatformEnabled() && roomDetail != null && !roomDetail.isEmpty()) {
            JSONObject jsonObject = new JSONObject(Collections.singletonMap("roomId", roomDetail));
            // Same order as the role event: the room id goes under the bkoutRoomChange subtype,
            // and the speaker payload is flushed before this event is submitted.
            JSONObject payload = createPayload("bkoutRoomChange", jsonObject);
            SpeakerTracker.getInstance().flushSpeakerPayload();
            EngagementPlatformConnector engagementPlatformConnector = createEngagementPlatformConnector(payload, roomSettingsInfo);
            ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
            try {
                service.submit(engagementPlatformConnector);
            } catch (Exception e) {
                ErrorHandler.reportException(e, "Error occurred in DataPlatformTracker while populating json for user Details");
            } finally {
                service.shutdown();
            }
        }
    }
}
