/*
 * Fetches WebRTC or LiveKit access tokens, SIP details and the media gateway URL from a HAL-style
 * CAS service, and posts rating, client, connection and MOS statistics to it. Each GET goes
 * through casHALRequest: the CAS index is fetched once and cached, the wanted link is expanded
 * into a URL from the request's template parameters, and, when the room enables CAS JWTs, a join
 * token is first requested over the RTMP connector and awaited for a bounded time. Responses are
 * parsed into auth, SIP or gateway data and fired as events, and failed requests are retried with
 * a shrinking counter stored in their own template parameters. Submissions run separately: they
 * resolve a stats link from a given index URL and POST with the stats bearer token. connectMgr
 * must run before requests so that room settings are loaded and the JWT listener is registered.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.SubmitType;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.descriptor.WebRTCAuthData;
import com.adobe.connect.manager.contract.descriptor.WebRTCSIPData;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.ICASManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;
import com.adobe.connect.manager.util.networking.pojo.CasService;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listeners are kept by AbstractMeetingManager through addEventListener and reached with fire,
 * keyed by the EventType values below.
 */
public class CASManager extends AbstractMeetingManager implements ICASManager {

    private static final String TAG = "CASManager";

    /**
     * Index link name used for LiveKit token requests in getAuthDataLivekit.
     */
    private static final String LK_TOKEN = "lkjointoken";
    /**
     * Milliseconds used in two places: how long a request waits for its join JWT before going out
     * without one, and the pause before each retry in casHALErrorCallBack.
     */
    private static final int RETRY_TOKEN_INTERVAL = 5000;

    /**
     * Index link name that holds the analytics ingest URL used by getAnalyticsUrl.
     */
    private static final String CAP_INGEST = "capIngest";

    /**
     * Static, so it is shared by every CASManager instance. It maps a request uuid to {tag,
     * params} while that request waits for its JWT. The entry is removed either by
     * onNewMeetingCasJWTCreated or by the timeout task, so a JWT that arrives after the timeout
     * finds nothing and is ignored.
     */
    private static final HashMap<String, JSONObject> pendingTokens = new HashMap<>();

    private static final String SIP_TAG = "sip";
    private static final String EMBEDDED_TAG = "_embedded";

    private static final String STATS_TAG = "stats";
    private static final String UPSTREAM_TAG = "upstream";
    private static final String DOWNSTREAM_TAG = "downstream";
    /**
     * clientId value that extractMeetingData treats, ignoring case, as a downstream token; any
     * other clientId is fired as upstream.
     */
    private static final String DOWNSTREAM_ALL = "DOWNSTREAM_ALL";
    private static final String WRS_TAG = "wrs";

    private static final String MEETING_TAG = "meeting";

    /**
     * Last path segment of auth requests; extractToken walks down to this object in the response.
     */
    private static final String DEVICE_ALL_TAG = "all";
    /**
     * Placeholder value of the CAS client API URL meaning it is not known yet; connectMgr,
     * makePostRequest and makeIndexRequest all treat it like null.
     */
    private static final String PENDING = "pending";

    private final IUserManager userManager;
    private final ILaunchParameters launchParams;
    private final ExecutorService jobDispatcher;
    private final IBreakoutManager breakoutManager;

    /**
     * Construction time in milliseconds, the base for the elapsed-time part of getUuid.
     */
    private final long startTime;
    /**
     * Replaced by processTraverseGetRequestWithToken with a client prepared for each request uuid,
     * so later index and submit calls use whichever client was set last.
     */
    private CasService casService;
    /**
     * Starting value for both retry counters, retryCount (token retries) and
     * traverseIndexRetryCount (index retries).
     */
    private final int retryCount = 4;

    /**
     * Pause in milliseconds between CAS index fetch attempts in traverseIndex.
     */
    private static final int RETRY_INDEX_INTERVAL = 2 * 1000;
    /**
     * Room of the most recent request, set by getAuthData, getAuthDataLivekit, getGatewayUrl,
     * getSIPInfo and connectMgr. casHALErrorCallBack compares it with the live room and with the
     * failed request's room to drop retries for a room the user has left.
     */
    private int currentRoom = 0;

    /**
     * Set by connectMgr so that repeated connect calls return early.
     */
    private boolean isConnected = false;

    /**
     * Raw JSON body of the CAS index. It stays null until the first successful fetch in
     * makeIndexRequest, which is the only assignment. After that, processGetRequest skips the
     * index fetch and extractURL parses this text on every request.
     */
    private String indexTraversal = null;
    /**
     * Bearer token for every submit POST. It is taken from the manager context at construction and
     * can be replaced through setStatsToken.
     */
    private String statsToken = null;
    /**
     * Copied into the room settings by connectMgr, and also returned by getAnalyticsToken as the
     * analytics token.
     */
    private String engagementToken = null;
    IRoomSettingsInfo roomSettingsInfo;
    /**
     * Last wrs href that was seen. The first value is stored without an event; only a later,
     * different value fires GATEWAY_URL_CHANGED.
     */
    private String gatewayUrl = null;

    /**
     * One Timer per request uuid that is waiting for a JWT. clearTimer cancels it and removes the
     * entry.
     */
    private ConcurrentHashMap<String, Timer> mTimerJoinTokenMap = new ConcurrentHashMap<>();
    /**
     * When true, auth requests carry events=false in their template parameters.
     */
    private boolean isProactiveConnectionsEnabled = false;

    /**
     * Read once at construction; it decides whether extractToken uses LiveKit parsing. Other
     * methods query AppConfig each time instead.
     */
    private boolean isLiveKit = AppConfig.getInstance().useLivekit();

    /**
     * Payloads: the token events carry WebRTCAuthData, or null when upstream retries are
     * exhausted. SIP_DATA_RECEIVED carries WebRTCSIPData, SUBMIT_COMPLETED carries a Pair of
     * submit type and success flag, and GATEWAY_URL_CHANGED carries null.
     */
    public enum EventType {
        DOWN_STREAM_TOKEN_RECEIVED,
        UP_STREAM_TOKEN_RECEIVED,
        SIP_DATA_RECEIVED,
        SUBMIT_COMPLETED,
        GATEWAY_URL_CHANGED
    }

    /**
     * The field assignments must come before prepareClientForWebRTC, because getUuid reads
     * userManager, launchParams and startTime. currentRoom is still 0 here, so the first client's
     * uuid always has room 0.
     */
    public CASManager(IManagerContext managerContext) {
        super(managerContext);
        TimberJ.i(TAG, "CASManager constructor called...");
        this.launchParams = managerContext.getLaunchParameters();
        this.userManager = managerContext.getUserManager();
        this.breakoutManager = managerContext.getBreakoutManager();
        this.startTime = new Date().getTime();
        this.statsToken = managerContext.getStatsToken();
        this.engagementToken = managerContext.getEnagagementToken();
        this.casService = RetrofitClientFactory.prepareClientForWebRTC(this.getUuid());
        this.jobDispatcher = PerformanceManager.getInstance().getJobDispatcher();
    }

    /**
     * Listeners receive WebRTCAuthData fired from extractMeetingData or extractLiveKitToken, for
     * the room and uniqueID in the request's template parameters.
     */
    @Override
    public void addOnDownStreamTokenReceived(Object target, Function<WebRTCAuthData, Void> listener) {
        super.addEventListener(EventType.DOWN_STREAM_TOKEN_RECEIVED, target, listener);
    }

    @Override
    public void addOnUpStreamTokenReceived(Object target, Function<WebRTCAuthData, Void> listener) {
        super.addEventListener(EventType.UP_STREAM_TOKEN_RECEIVED, target, listener);
    }

    @Override
    public void addOnSIPDataReceived(Object target, Function<WebRTCSIPData, Void> listener) {
        super.addEventListener(EventType.SIP_DATA_RECEIVED, target, listener);
    }

    /**
     * The Boolean is true when the POST response parsed as JSON, and false for a null URL, an HTTP
     * error, a parse error or a network failure.
     */
    @Override
    public void addOnSubmitCompleted(Object target, Function<Pair<SubmitType, Boolean>, Void> listener) {
        super.addEventListener(EventType.SUBMIT_COMPLETED, target, listener);
    }

    /**
     * Fired only when a wrs response reports an href that differs from an already known gateway
     * URL.
     */
    @Override
    public void addOnGatewayUrlChanged(Object target, Function<Void, Void> listener) {
        super.addEventListener(EventType.GATEWAY_URL_CHANGED, target, listener);
    }

    @Override
    protected void connectMgr() {
        TimberJ.i(TAG, "connectMgr called...");
        if (this.isConnected) {
            TimberJ.i(TAG, "Already connected");
            return;
        }

        // Room settings are loaded here; processTraverseGetRequest reads them through mgrContext
        // to decide whether a JWT is needed.
        this.roomSettingsInfo = mgrContext.getRoomSettings();
        this.currentRoom= getBreakoutRoomId();
        this.roomSettingsInfo.setEngagementToken(this.engagementToken);
        this.isConnected = true;

        // If the CAS URL is missing or still pending, readiness waits for the user manager to
        // report it. On that path only managerReady runs, so LiveKit analytics are started only
        // when the URL is already known here.
        if (launchParams.getCasClientApiUrl() == null || PENDING.equals(launchParams.getCasClientApiUrl())) {
            this.userManager.addOnUserCASURLChanged(this, this::onUserManagerCasClientUrl);
        } else {
            this.managerReady();
            if(AppConfig.getInstance().useLivekit()) {
                EventAccumulator.getInstance().setMyUserId(String.valueOf(this.userManager.getMyUserId()));
                startLivekitAnalytics();
            }
        }
        // Paired with the unregister call in disconnectMgr. Replies to getJoinToken arrive through
        // this listener.
        this.connector.registerNamespaceListener("JWTAuthManager", "onNewMeetingCasJWTCreated", obj -> this.onNewMeetingCasJWTCreated((IRtmpEvent) obj));
    }

    /**
     * arg_1 holds the JWT and arg_2 the uuid that getJoinToken sent. The request is sent only if
     * that uuid is still pending, meaning its timeout has not yet fired. The timer is cleared
     * first so that the timeout task cannot also send it. JSON errors are printed and the event is
     * dropped.
     */
    public Void onNewMeetingCasJWTCreated(Object obj) {
        IRtmpEvent event = (IRtmpEvent) obj;
        if (event.getEventDetail().length() > 0) {
            try {
                String casJwt = event.getEventDetail().getString("arg_1");
                String uuid = event.getEventDetail().getString("arg_2");
                if (CASManager.pendingTokens.get(uuid) != null) {
                    JSONObject templateParameters = CASManager.pendingTokens.get(uuid);

                    clearTimer(uuid);
                    processTraverseGetRequestWithToken(casJwt,uuid, templateParameters.getString("tag"), templateParameters.getJSONObject("params"));
                    CASManager.pendingTokens.remove(uuid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends ["createMeetingCasJWT", ["join", uuid]] through jwtAuthManagerCall. The reply comes
     * back asynchronously as onNewMeetingCasJWTCreated with the same uuid.
     */
    public Void getJoinToken(String uuid) {
        JSONArray params = new JSONArray();
        JSONArray uuidArray = new JSONArray();
        params.put("createMeetingCasJWT");
        uuidArray.put("join");
        uuidArray.put(uuid);
        params.put(uuidArray);
        this.connector.call("jwtAuthManagerCall", params);
        return null;
    }

    private Void onUserManagerCasClientUrl(String casClientApiUrl) {
        this.managerReady();
        return null;
    }

    /**
     * Example: account a1, sco 5, user 7, room 2 and 1500 ms since construction give
     * "a1_5_7_2_1500". The elapsed part makes successive uuids differ unless they are made within
     * the same millisecond.
     */
    private String getUuid() {
        int userId = this.userManager.getMyUserId();
        long millisecondsFromStart = new Date().getTime() - startTime;
        return launchParams.getAccountId() + "_" + launchParams.getScoId() + "_" + userId + "_" + currentRoom + "_" + millisecondsFromStart;
    }

    @Override
    protected void disconnectMgr() {
        TimberJ.i(TAG, "Disconnecting CASManager");
        // Removes this manager's user-manager listeners, including a pending CAS URL listener
        // added by connectMgr.
        this.userManager.removeAllEventListeners(this);
        this.connector.unregisterNamespaceListener("JWTAuthManager", "onNewMeetingCasJWTCreated");
    }


    /**
     * Requests path _embedded/downstream/_embedded/all under the meeting link, without updating
     * existing claims.
     */
    @Override
    public void getDownstreamToken(int currentRoom, int uniqueID) {
        getAuthData(currentRoom, uniqueID, DOWNSTREAM_TAG, DEVICE_ALL_TAG, MEETING_TAG, false);
    }

    /**
     * Both branches use the LiveKit token link. Only the streamType differs, and with it the event
     * extractLiveKitToken fires.
     */
    @Override
    public void getLivekitTokenAndURL(int currentRoom, boolean updateToken) {
        TimberJ.i(TAG, "getLivekitTokenAndURL called with boolean updateClaims as..." + updateToken);
        if (updateToken) {
            // Token with updated claims for publishing
            getAuthDataLivekit(currentRoom, UPSTREAM_TAG, updateToken);
        } else {
            // Fresh token for viewing the downstream
            getAuthDataLivekit(currentRoom, DOWNSTREAM_TAG, updateToken);
        }
    }

    @Override
    public void getGatewayUrl() {
        String ticket = launchParams.getTicket();
        // Refreshes currentRoom so a retry of this request is not dropped as coming from a stale
        // room.
        currentRoom = getBreakoutRoomId();
        TimberJ.i(TAG, " getGatewayUrl");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("room", currentRoom);
        } catch (Exception e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        // With an empty path, extractToken's path walk reads nothing and passes the top-level
        // response on. In LiveKit mode, extractToken sends every response, this one included, to
        // extractLiveKitToken instead.
        JSONArray arrayPathNames = new JSONArray();
        try {
            jsonObject.put("path", arrayPathNames);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        this.casHALRequest(WRS_TAG, jsonObject);
    }

    @Override
    public void getSIPInfo(){
        // SIP details are not requested at all when LiveKit is in use.
        if(AppConfig.getInstance().useLivekit()) return;
        String ticket = launchParams.getTicket();
        TimberJ.d("ProactiveLogTag", " getting sip info");
        currentRoom = getBreakoutRoomId();
        TimberJ.d("ProactiveLogTag", " current room id is"+ currentRoom);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("room", currentRoom);
        } catch (Exception e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        JSONArray arrayPathNames = new JSONArray();
        try {
            jsonObject.put("path", arrayPathNames);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        this.casHALRequest(SIP_TAG, jsonObject);
    }


    @Override
    public void getUpstreamTokenOfType(int currentRoom, int uniqueID) {
        TimberJ.d("ProactiveLogTag"," cas getting upstream token");
        // Uses the same path shape as the downstream request, with the upstream segment. The
        // resulting event depends on the clientId in the response, not on which method was called.
        getAuthData(currentRoom, uniqueID, UPSTREAM_TAG, DEVICE_ALL_TAG, MEETING_TAG, false);
    }

    /**
     * Returns false only when the URL is the pending placeholder. A true result means the request
     * was started; success is reported later through SUBMIT_COMPLETED with type RATE.
     */
    @Override
    public boolean submitRate(String url,JSONObject roomInfo, JSONObject payload ) {
        return makePostRequest(url, roomInfo, payload, this::submitRequest, (Function<JSONObject, Void>) result -> {
            TimberJ.i(TAG, "Completion of submitRate with result: %s", result);
            fire(EventType.SUBMIT_COMPLETED, new Pair<>(SubmitType.RATE, result != null));
            return null;
        });
    }


    @Override
    public boolean submitClientInfo(String url,JSONObject roomInfo, JSONObject payload ) {
        return makePostRequest(url, roomInfo, payload, this::submitRequest, (Function<JSONObject, Void>) result -> {
            TimberJ.i(TAG, "Completion of submitClientInfo with result: %s", result);
            fire(EventType.SUBMIT_COMPLETED, new Pair<>(SubmitType.INFO, result != null));
            return null;
        });
    }

    @Override
    public boolean submitConnectionStats(String url, JSONObject roomInfo, JSONObject payload) {
        return makePostRequest(url, roomInfo, payload, this::submitRequest, (Function<JSONObject, Void>) result -> {
            TimberJ.i(TAG, "Completion of submitConnectionStats with result: %s", result);
            fire(EventType.SUBMIT_COMPLETED, new Pair<>(SubmitType.STATS, result != null));
            return null;
        });
    }

    @Override
    public boolean submitMosStats(String url, JSONObject roomInfo, JSONObject payload) {
        return makePostRequest(url, roomInfo, payload, this::submitRequest, (Function<JSONObject, Void>) result -> {
            TimberJ.i(TAG, "Completion of submitMosStats with result: %s", result);
            fire(EventType.SUBMIT_COMPLETED, new Pair<>(SubmitType.MOS, result != null));
            return null;
        });
    }

    /**
     * Runs in two stages: it fetches the index at url, resolves its stats link through
     * makeIndexHALRequest, and then passes that URL to makeRequest. When resolution fails,
     * makeRequest receives null, which submitRequest reports as a failed submit.
     */
    private boolean makePostRequest(String url, JSONObject roomInfo, JSONObject payload, IPostFunction makeRequest, Function<JSONObject, Void> onComplete) {
        if(url.equals(PENDING)) {
            return false;
        }
        makeIndexHALRequest(url, STATS_TAG, statsUrl -> {
            makeRequest.call(statsUrl, roomInfo, payload, onComplete);
            return null;
        });
        return true;
    }

    /**
     * Fills the scope's {key} placeholders from the template, sends the payload as JSON with the
     * stats bearer token, and always completes with the parsed response body or with null.
     */
    private void submitRequest(String scope, JSONObject template, JSONObject payload, Function<JSONObject, Void> onComplete) {
        if (scope == null) {
            failure("Executing makeSubmitRateRequest with null URL");
            onComplete.apply(null);
            return;
        }

        String url = expand(scope, template);

        JsonParser parser = new JsonParser();
        // Parsing the payload with Gson and printing it again produces the request body string
        // from the org.json payload.
        JsonObject gsonObject = (JsonObject) parser.parse(payload.toString());
        RequestBody requestBody = RequestBody.create(gsonObject.toString(), MediaType.parse("application/json"));

        String authorization = "Bearer " + this.statsToken;
        Call<ResponseBody> response = this.casService.sendPostRequest(url, authorization, requestBody);

        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    onComplete.apply(null);
                } else {
                    try {
                        JSONObject body = new JSONObject(response.body().string());
                        onComplete.apply(body);
                    } catch (JSONException | IOException e) {
                        failure("Could not convert response data into Json", e);
                        onComplete.apply(null);
                    }
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                failure("Unable to construct submit rate request for url: " + scope, t);
                onComplete.apply(null);
            }
        });
    }

    @Override
    public void setProactiveConnectionsEnabled(boolean enabled){
        this.isProactiveConnectionsEnabled = enabled;
    }

    @Override
    public boolean isProactiveConnectionsEnabled(){
        return this.isProactiveConnectionsEnabled;
    }

    /**
     * Each {key} in scope is replaced with the key's value, using a regex built from the escaped
     * braces. For example, "/stats/{room}" with {room: 3} becomes "/stats/3". Values that are not
     * strings or boxed numbers, such as booleans or nested objects, are logged, and their
     * placeholder is left in place.
     */
    private String expand(String scope, JSONObject parameters) {
        Iterator<String> paramKeys = parameters.keys();
        while (paramKeys.hasNext()) {
            String paramKey = paramKeys.next();
            String key = "\\{" + paramKey + "\\}";
            Object value = parameters.opt(paramKey);
            if (value instanceof String) {
                scope = scope.replaceAll(key, (String) value);
            } else if (value instanceof Integer) {
                scope = scope.replaceAll(key, Integer.toString((Integer) value));
            } else if (value instanceof Long) {
                scope = scope.replaceAll(key, Long.toString((Long) value));
            } else if (value instanceof Float) {
                scope = scope.replaceAll(key, Float.toString((Float) value));
            } else if (value instanceof Double) {
                scope = scope.replaceAll(key, Double.toString((Double) value));
            } else {
                failure("Cannot process value: " + value + " for the key: " + paramKey);
            }
        }
        return scope;
    }

    /**
     * The user's breakout status is used as the room id only during a breakout session; otherwise
     * the room is 0.
     */
    private int getBreakoutRoomId() {
        int userId = this.userManager.getMyUserId();
        int breakoutRoomId = this.userManager.getBreakOutStatusForUserAt(userId);
        if (!this.breakoutManager.isBreakoutSession()) {
            breakoutRoomId = 0;
        }
        return breakoutRoomId;
    }

    /**
     * The template parameters built here serve three purposes: they are URL template values, the
     * path that extractToken walks, and retry state. casHALErrorCallBack and makeIndexRequest
     * later change retryCount, traverseIndexRetryCount, force and failedReqId on this same object.
     */
    private void getAuthData(int currentRoom, int uniqueID, String streamType, String upstream, String tag, boolean isUpdatedClaims) {
        String ticket = launchParams.getTicket();
        String amsUserId = String.valueOf(this.userManager.getMyUserId());
        JSONArray arrayPathNames = new JSONArray();
        arrayPathNames.put(EMBEDDED_TAG);
        arrayPathNames.put(streamType);
        arrayPathNames.put(EMBEDDED_TAG);
        arrayPathNames.put(upstream);

        // Records the request's room so that casHALErrorCallBack can tell whether a failure
        // belongs to the room the user is still in.
        this.currentRoom = currentRoom;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("room", currentRoom);
            jsonObject.put("uniqueID", uniqueID);
            jsonObject.put("amsUserId", amsUserId);
            // LiveKit requests also send the user's full name, enable CAS JWT, and state whether
            // an existing token should be updated.
            if(AppConfig.getInstance().useLivekit()) {
                jsonObject.put("userName", userManager.getFullNameAt(userManager.getMyUserId()));
                jsonObject.put("webrtcEnableCasJwt", true);
                jsonObject.put("updateExistingToken", isUpdatedClaims);
            }
            jsonObject.put("path", arrayPathNames);
            jsonObject.put("retryCount", retryCount);
            jsonObject.put("streamType", streamType);
            jsonObject.put("traverseIndexRetryCount", retryCount);

            if (isProactiveConnectionsEnabled) {
                TimberJ.i("ProactiveLogTag", "disabled connection creation alert from fm gateway");
                jsonObject.put("events", false);
            }


        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        TimberJ.d(TAG, "Get auth data for tag:%s [%s]", tag, jsonObject.toString());
        casHALRequest(tag, jsonObject);
    }

    /**
     * Differs from getAuthData: it sends no uniqueID, so extractLiveKitToken reads 0 for it; the
     * path has no stream segment; the claim flag is named updateClaims; and the request goes to
     * the LiveKit token link.
     */
    private void getAuthDataLivekit(int currentRoom, String streamType, boolean isUpdatedClaims) {
        String ticket = launchParams.getTicket();
        String amsUserId = String.valueOf(this.userManager.getMyUserId());
        JSONArray arrayPathNames = new JSONArray();
        arrayPathNames.put(EMBEDDED_TAG);
        arrayPathNames.put(EMBEDDED_TAG);
        arrayPathNames.put(DEVICE_ALL_TAG);

        this.currentRoom = currentRoom;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("room", currentRoom);
            jsonObject.put("amsUserId", amsUserId);
            if(AppConfig.getInstance().useLivekit()) {
                jsonObject.put("userName", userManager.getFullNameAt(userManager.getMyUserId()));
                jsonObject.put("webrtcEnableCasJwt", true);
                jsonObject.put("updateClaims", isUpdatedClaims);
            }
            jsonObject.put("path", arrayPathNames);
            jsonObject.put("retryCount", retryCount);
            jsonObject.put("streamType", streamType);
            jsonObject.put("traverseIndexRetryCount", retryCount);

            if (isProactiveConnectionsEnabled) {
                TimberJ.i("ProactiveLogTag", "disabled connection creation alert from fm gateway");
                jsonObject.put("events", false);
            }


        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        TimberJ.d(TAG, "Get auth data for tag:%s [%s]", LK_TOKEN, jsonObject.toString());
        casHALRequest(LK_TOKEN, jsonObject);
    }

    /**
     * Single entry point for every CAS GET: auth tokens, SIP data and the gateway URL.
     */
    private void casHALRequest(String tag, JSONObject templateParameters) {
        processGetRequest(tag, templateParameters);
    }

    /**
     * Also re-entered by each retry in casHALErrorCallBack, so a retry fetches the index again if
     * it is still missing.
     */
    private void processGetRequest(String tag, JSONObject templateParameters) {
        if (this.indexTraversal == null) {
            getIndexTraversal(tag, templateParameters);
        } else {
            processTraverseGetRequest(tag, templateParameters);
        }
    }

    /**
     * A fresh uuid is made for each attempt. It names the JWT request, the pending entry, the
     * timer and the HTTP client. The URL built here only updates DevInfo;
     * processTraverseGetRequestWithToken builds it again.
     */
    private void processTraverseGetRequest(String tag , JSONObject templateParameters) {
        //GET REQUEST
        final String uuid = this.getUuid();
        String url = getTemplateURL(tag, templateParameters);
        DevInfo.getInstance().updateEndpoint(url);
        if(this.mgrContext.getRoomSettings().isWebrtcEnableCasJwt()) {
            getJoinToken(uuid);
            JSONObject object = new JSONObject();
            try {
                object.put("tag", tag);
                object.put("params", templateParameters);
            } catch (JSONException e) {
            }
            // Stores what is needed to send the request once the JWT event carrying this uuid
            // arrives.
            CASManager.pendingTokens.put(uuid, object);
            this.mTimerJoinTokenMap.put(uuid, new Timer());
            TimerTask timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // Removing the entry first makes a JWT that arrives later for this uuid do
                    // nothing, and the request goes out with an empty token.
                    CASManager.pendingTokens.remove(uuid);
                    TimberJ.d("ProactiveLogTag", " executing jwt timertask with parameters"+ templateParameters.toString());
                    processTraverseGetRequestWithToken("", uuid, tag, templateParameters);
                }
            };
            Timer joinTokenTimer = this.mTimerJoinTokenMap.get(uuid);
            /**
             * If the JWT event doesn't arrive before the timeout,
             * the request is made without a token.
             */
            joinTokenTimer.schedule(timeoutTask, RETRY_TOKEN_INTERVAL);
        } else {
            processTraverseGetRequestWithToken("",uuid, tag,  templateParameters);
        }

    }

    /**
     * Cancels and forgets the uuid's timer; does nothing if the uuid has no timer.
     */
    private void clearTimer(String uuid) {
        if (this.mTimerJoinTokenMap.get(uuid) != null) {
            Timer timer = this.mTimerJoinTokenMap.get(uuid);
            timer.cancel();
            this.mTimerJoinTokenMap.remove(uuid);
        }
    }

    /**
     * An empty token sends an empty authorization value rather than "Bearer ". An unsuccessful
     * status, a network failure or an unreadable body goes to casHALErrorCallBack for a retry. A
     * successful status with a null body is only logged and not retried.
     */
    private void processTraverseGetRequestWithToken(String casJwtToken, String uuid, String tag, JSONObject templateParameters) {
        TimberJ.d("ProactiveLogTag", " getrequest with parameters "+ templateParameters.toString()+ " ");
        clearTimer(uuid);
        String url = getTemplateURL(tag, templateParameters);
        DevInfo.getInstance().updateEndpoint(url);
        String bearerToken = "";
        if (!casJwtToken.isEmpty()) {
            bearerToken = "Bearer " + casJwtToken;
        }
        // Replaces the shared client with one prepared for this uuid; later index and submit
        // requests use it too.
        this.casService = RetrofitClientFactory.prepareClientForWebRTC(uuid);
        TimberJ.d("ProactiveLogTag", " getrequest with parameters "+ url);
        Call<ResponseBody> getResponse = this.casService.sendGetRequest(url, bearerToken);
        getResponse.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                TimberJ.i("ProactiveLogTag", response.message() +"  "+  response.isSuccessful());
                if (response.isSuccessful()) {
                    TimberJ.i(TAG, "Fetching token extracted success.");
                    if (response.body() != null) {
                        try {

                            TimberJ.d("ProactiveLogTag", " get response with parameters "+ String.valueOf(templateParameters));
                            extractToken(response.body().string(), tag, templateParameters);
                        } catch (IOException e) {
                            TimberJ.i(TAG, "exception in  extractToken");
                            casHALErrorCallBack(tag, templateParameters);
                        }
                    } else {
                        TimberJ.i(TAG, "Fetching token extracted success but response is null.");
                    }
                } else {
                    String errorMessage = "Response code: " + response.code() + ", Error: " +
                            response.errorBody();

                    ErrorHandler.reportException(new Throwable("CAS Response is not successful"), errorMessage);
                    TimberJ.e(TAG, "CAS Response is not successful, %s", errorMessage);
                    casHALErrorCallBack(tag, templateParameters);
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                failure("Got Error from cas for path",t);
                ErrorHandler.reportException(t, t.getMessage());
                casHALErrorCallBack(tag, templateParameters);
            }

        });
    }

    /**
     * In LiveKit mode, every response goes to extractLiveKitToken whatever its tag. Otherwise each
     * path entry names a nested object: [_embedded, downstream, _embedded, all] reads
     * obj._embedded.downstream._embedded.all. A missing key, or a level that is not an object,
     * throws, and the generic catch sends the request to casHALErrorCallBack for a retry.
     */
    private void extractToken(String responseBodyStr, String tag, JSONObject templateParameters) {
        try {
            JSONObject topLevelJsonObj = new JSONObject(responseBodyStr);

            if(isLiveKit) {
                extractLiveKitToken(topLevelJsonObj, tag, templateParameters);
                return;
            }

            JSONArray arrayPathNames = templateParameters.getJSONArray("path");
            JSONObject requiredJsonObject = topLevelJsonObj;
            for (int i = 0; i < arrayPathNames.length(); i++) {
                String path = arrayPathNames.getString(i);
                requiredJsonObject = (JSONObject) requiredJsonObject.get(path);
            }


            // A meeting token whose userId differs from this user's id is dropped without a retry
            // or an event.
            if(tag.equals(MEETING_TAG)) {
                //Check for the token correctness for the user_id if it doesn't match then don't proceed with that token
                if(this.userManager.getMyUserId() != requiredJsonObject.optInt("userId")) {
                    TimberJ.i(TAG, "UserID mismatched." );
                    return;
                }
            }

            if(tag.equals(MEETING_TAG)) {
                extractMeetingData(requiredJsonObject, tag, templateParameters);

            } else if (tag.equals(SIP_TAG)) {
                extractSIPData(requiredJsonObject);
            }
            else if (tag.equals(WRS_TAG)) {
                extractGatewayUrl(requiredJsonObject, tag, templateParameters);
            }
        } catch (Exception e) {
            TimberJ.i(TAG, "Error in getting upstream/downstream token. Video published error. retrying" + tag + "  " + e);
            casHALErrorCallBack(tag, templateParameters);
        }
    }

    /**
     * Only "token" and the _links.wrs object are required. clientId, deviceId, regToken and href
     * fall back to "" when absent. A missing required field retries the request. The event type
     * follows the request's streamType compared with DOWNSTREAM_TAG, ignoring case; any other
     * value fires the upstream event.
     */
    private void extractLiveKitToken(JSONObject topLevelJsonObj, String tag, JSONObject templateParameters) {
        String deviceId = null;
        String regToken = null;
        String token = null;
        String clientId = null;
        String url = null;
        try{
            clientId = topLevelJsonObj.optString("clientId");
            deviceId = topLevelJsonObj.optString("deviceId");
            regToken = topLevelJsonObj.optString("regToken");
            token = topLevelJsonObj.getString("token");
            JSONObject linksJsonObj = topLevelJsonObj.getJSONObject("_links");
            JSONObject wrsJsonObj = linksJsonObj.getJSONObject("wrs");
            url = wrsJsonObj.optString("href");

        } catch (JSONException exception) {
            TimberJ.e(TAG, "Error in getting token from response will retry it.");
            casHALErrorCallBack(tag, templateParameters);
            return;
        }
        TimberJ.i(TAG, "Successfully extracting token for the LiveKit" + tag);
        try {

            // The room comes from the request's template parameters, not from the response. A
            // non-numeric room throws NumberFormatException, which this method does not catch;
            // extractToken's catch receives it and retries.
            int room = Integer.parseInt(templateParameters.get("room").toString());
            int uniqueID = templateParameters.optInt("uniqueID");

            if (templateParameters.get("streamType").toString().equalsIgnoreCase(DOWNSTREAM_TAG)) {
                // The client id comes from ClientType rather than from the response, unlike
                // extractMeetingData.
                WebRTCAuthData authData = new WebRTCAuthData(ClientType.DOWNSTREAM.value, deviceId,token,regToken, url, room, uniqueID);
                fire(EventType.DOWN_STREAM_TOKEN_RECEIVED, authData);
            } else {
                WebRTCAuthData authData = new WebRTCAuthData(ClientType.UPSTREAM.value, deviceId,token,regToken, url, room, uniqueID);
                fire(EventType.UP_STREAM_TOKEN_RECEIVED, authData);
            }

        } catch (JSONException exception) {
            TimberJ.e(TAG, "Error in parsing JSON. Exception -> %s", exception.getMessage());
        }
    }

    /**
     * Every field is optional: missing strings become "" and a missing connectionInfo becomes
     * null, so the event is fired for every object that reaches this method.
     */
    private void extractSIPData(JSONObject requiredJsonObject) {
        String deviceId = requiredJsonObject.optString("deviceId");
        String id = requiredJsonObject.optString("id");
        String status = requiredJsonObject.optString("status");
        String tag = requiredJsonObject.optString("tag");
        String userId = requiredJsonObject.optString("userId");
        JSONObject connectionJsonObj = requiredJsonObject.optJSONObject("connectionInfo");
        WebRTCSIPData sipData = new WebRTCSIPData(deviceId, id, status, tag, userId, connectionJsonObj);
        fire(EventType.SIP_DATA_RECEIVED, sipData);
    }

    /**
     * Example: with no known URL, "h1" is stored quietly. A later "h2" replaces it and fires
     * GATEWAY_URL_CHANGED, while a repeated "h1" fires nothing. A missing href reads as "", which
     * counts as a change. A missing _links or wrs object is logged and not retried.
     */
    private void extractGatewayUrl(JSONObject requiredJsonObject, String tag, JSONObject templateParameters){
        try {
            JSONObject linksJsonObj = requiredJsonObject.getJSONObject("_links");
            JSONObject wrsJsonObj = linksJsonObj.getJSONObject("wrs");
            String href = wrsJsonObj.optString("href");
            TimberJ.i(TAG, "checking Gateway url with " + gatewayUrl + " href:" + href);
            if (gatewayUrl != null && !gatewayUrl.equals(href)) {
                gatewayUrl = href;
                TimberJ.i(TAG, "Gateway url has changed, resetting all av connections.");
                fire(EventType.GATEWAY_URL_CHANGED, null);
            }
            gatewayUrl = href;
        } catch (JSONException exception) {
            TimberJ.e(TAG, "Error in getting gateway url from response will retry it.");
            return;
        }
        TimberJ.i(TAG, "Successfully extracting gateway url" + tag);
    }

    /**
     * clientId, deviceId, regToken, channelToken and _links.wrs are all required, and any missing
     * one retries the request. The href may be absent and becomes "".
     */
    private void extractMeetingData(JSONObject requiredJsonObject, String tag, JSONObject templateParameters) {
        String deviceId = null;
        String regToken = null;
        String token = null;
        String clientId = null;
        String url = null;
        try {

            clientId = requiredJsonObject.getString("clientId");
            deviceId = requiredJsonObject.getString("deviceId");
            regToken = requiredJsonObject.getString("regToken");
            token = requiredJsonObject.getString("channelToken");
            JSONObject linksJsonObj = requiredJsonObject.getJSONObject("_links");
            JSONObject wrsJsonObj = linksJsonObj.getJSONObject("wrs");
            url = wrsJsonObj.optString("href");
        } catch (JSONException exception) {
            TimberJ.e(TAG, "Error in getting token from response will retry it.");
            casHALErrorCallBack(tag, templateParameters);
            return;
        }
        TimberJ.i(TAG, "Successfully extracting token for the WEBRTC" + tag);
        try {

            // The room comes from the template parameters. uniqueID is 0 if the request had none.
            int room = Integer.parseInt(templateParameters.get("room").toString());
            int uniqueID = templateParameters.optInt("uniqueID");

            if (clientId.equalsIgnoreCase(DOWNSTREAM_ALL)) {
                WebRTCAuthData authData = new WebRTCAuthData(clientId, deviceId, regToken, token, url, room, uniqueID);
                fire(EventType.DOWN_STREAM_TOKEN_RECEIVED, authData);
            } else {
                WebRTCAuthData authData = new WebRTCAuthData(clientId, deviceId, regToken, token, url, room, uniqueID);
                fire(EventType.UP_STREAM_TOKEN_RECEIVED, authData);
            }
        } catch (JSONException exception) {
            TimberJ.e(TAG, "Error in parsing JSON. Exception -> %s", exception.getMessage());
        }
    }

    /**
     * Expands the index href for the tag. Path placeholders {key} are filled from every template
     * parameter, and a trailing {?a,b} becomes a query string of the listed parameters that have
     * non-empty values. Example: "/token/{room}{?ticket,uniqueID}" with room 2, ticket t and
     * uniqueID 9 gives ".../token/2?ticket=t&uniqueID=9". If the index has no link for the tag,
     * the result is null.
     */
    private String getTemplateURL(String tag, JSONObject templateParameters) {

        String url = extractURL(tag);
        if(url == null){
            return null;
        }
        // allParts[0] is the text before "{?"; allParts[1], if present, holds the query names up
        // to the next closing brace.
        String[] allParts = url.split("\\{\\?");
        String baseUrl = allParts[0];

        Iterator<String> paramKeys = templateParameters.keys();
        while (paramKeys.hasNext()) {
            String key = paramKeys.next();
            String value = templateParameters.optString(key);
            String pattern = "{" + key + "}";
            // Only placeholders whose key is in the template parameters are replaced; the others
            // stay in the URL as written.
            baseUrl = baseUrl.replace(pattern, value);
        }

        String[] appendedQueryParams = null;
        if (allParts.length > 1) {
            String combinedParameters = allParts[1].split("\\}")[0];
            appendedQueryParams = combinedParameters.split(",");
        } else {
            return baseUrl;
        }

        StringBuilder templateParams = new StringBuilder();
        int paramIncluded = 0;
        for (String paramName : appendedQueryParams) {
            String value = templateParameters.optString(paramName,"");
            // Empty or absent values are left out, and the first included name gets "?" while the
            // others get "&".
            if(!value.equals("")) {
                if (paramIncluded == 0) {
                    templateParams.append("?");
                    paramIncluded = 1;
                } else {
                    templateParams.append("&");
                }
                try {
                    templateParams.append(paramName).append("=").append(templateParameters.getString(paramName));
                } catch (JSONException exception) {
                    TimberJ.e(TAG, "Error in creating template url in the " + tag);
                    ErrorHandler.reportException(exception, exception.getMessage());
                }
            }
        }
        baseUrl += templateParams;
        return baseUrl;
    }

    /**
     * Joins the part of the CAS client API URL before "/api" with the tag's href from the cached
     * index. For example, "base/api/index" with href "/api/token" gives "base/api/token". Any
     * failure, such as no index or no link for the tag, is reported and gives null.
     */
    private String extractURL(String tag) {
        String urlNeeded;
        try {
            JSONObject indexTraversalObject = new JSONObject(this.indexTraversal);
            JSONObject splObj = (JSONObject) indexTraversalObject.get("_links");
            JSONObject splObjNeeded = (JSONObject) splObj.get(tag);
            urlNeeded = launchParams.getCasClientApiUrl().split("/api")[0] + splObjNeeded.getString("href");
        } catch (Exception e) {
            TimberJ.e(TAG, "Error in extracting out the URL in the " + tag);
            urlNeeded = null;
            ErrorHandler.reportException(e, e.getMessage());
        }
        return urlNeeded;
    }

    /**
     * Index fetching starts only when no index is cached.
     */
    private void getIndexTraversal(String tag, JSONObject templateParameters) {
        if (this.indexTraversal == null) {
            traverseIndex(tag, templateParameters);
        }
    }

    /**
     * The first attempt, with the counter at 4 or absent, runs at once. Counts from 3 down to 1
     * run on jobDispatcher after a 2 s pause, and 0 or less stops with a log and no event or
     * callback. So each request tries the index at most 4 times.
     */
    private void traverseIndex(String tag, JSONObject templateParameters) {
        int indexRetryCount = templateParameters.optInt("traverseIndexRetryCount", retryCount);
        if (indexRetryCount == retryCount) {
            makeIndexRequest(tag, templateParameters);
        } else {
            if (indexRetryCount > 0) {
                jobDispatcher.submit(() -> {
                    try {
                        Thread.sleep(RETRY_INDEX_INTERVAL);
                    } catch (InterruptedException e) {
                        ErrorHandler.reportException(e, e.getMessage());
                    }
                    makeIndexRequest(tag, templateParameters);
                });
            } else {
                TimberJ.e(TAG, "Error in retrieving the CAS Index URL. Limit Reached");
            }
        }
    }

    /**
     * The index GET carries no token. Every failure, including a null or pending CAS URL, an HTTP
     * error, a null body and an unreadable body, lowers traverseIndexRetryCount by one and returns
     * through traverseIndex.
     */
    private void makeIndexRequest(String tag, JSONObject templateParameters) {
        String url = launchParams.getCasClientApiUrl();
        if (url != null && !PENDING.equals(url)) {
            Call<ResponseBody> response = casService.sendGetRequest(url, "");
            response.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        TimberJ.i(TAG, "Fetching CAS index response success.");
                        if (response.body() != null) {
                            try {
                                // Caching the body here lets later requests skip the index fetch
                                // in processGetRequest. This request then continues straight to
                                // its own link.
                                indexTraversal = response.body().string();
                                processTraverseGetRequest(tag, templateParameters);
                                TimberJ.i(TAG, "Fetched CAS Index.");
                            } catch (IOException exception) {
                                try {
                                    templateParameters.put("traverseIndexRetryCount", templateParameters.optInt("traverseIndexRetryCount", retryCount) - 1);
                                } catch (JSONException jsonException) {
                                    TimberJ.e(TAG, "Error in inserting index retry count");
                                }
                                traverseIndex(tag, templateParameters);
                            }
                            return;
                        }
                    }
                    try {
                        templateParameters.put("traverseIndexRetryCount", templateParameters.optInt("traverseIndexRetryCount", retryCount) - 1);
                    } catch (JSONException jsonException) {
                        TimberJ.e(TAG, "Error in inserting index retry count");
                    }
                    traverseIndex(tag, templateParameters);
                }
                @Override
                public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                    try {
                        templateParameters.put("traverseIndexRetryCount", templateParameters.optInt("traverseIndexRetryCount", retryCount) - 1);
                    } catch (JSONException jsonException) {
                        TimberJ.e(TAG, "Error in inserting index retry count");
                    }
                    failure("CAS index not accessible", t);
                    traverseIndex(tag, templateParameters);
                }
            });
        } else {
            try {
                templateParameters.put("traverseIndexRetryCount", templateParameters.optInt("traverseIndexRetryCount", retryCount) - 1);
            } catch (JSONException jsonException) {
                TimberJ.e(TAG, "Error in inserting index retry count");
            }
            traverseIndex(tag, templateParameters);
        }
    }

    /**
     * Unlike processGetRequest, this fetches the given url every time, ignores the cached index,
     * and resolves the href of _links[linkName]. The part of url before "/api" is the prefix. A
     * url of exactly "/api" splits into no parts and fails.
     */
    private void makeIndexHALRequest(String url, String linkName, Function<String, Void> onComplete) {
        makeGetRequest(url, (JSONObject index) -> {
            if (index == null) {
                onComplete.apply(null);
                return null;
            }

            String path;
            try {
                JSONObject links = index.getJSONObject("_links");
                JSONObject statsLink = links.getJSONObject(linkName);
                path = statsLink.getString("href");
            } catch (JSONException e) {
                failure("Could not make (" + linkName + ") link due to invalid JSON");
                onComplete.apply(null);
                return null;
            }

            String[] urls = url.split("/api");
            if (urls.length == 0) {
                failure("Could not make (" + linkName + ") link due to invalid URL");
                onComplete.apply(null);
                return null;
            }

            String statsUrl = urls[0] + path;
            onComplete.apply(statsUrl);
            return null;
        });
    }

    /**
     * Completes with the parsed JSON object, or with null for an HTTP error, a missing body,
     * unreadable JSON or a network failure.
     */
    private void makeGetRequest(String scope, Function<JSONObject, Void> onComplete) {
        Call<ResponseBody> response = this.casService.sendGetRequest(scope, "");
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    onComplete.apply(null);
                    return;
                }
                try {
                    String rawJson = response.body().string();
                    TimberJ.i(TAG, "Response for GET Request :" + rawJson);
                    if (rawJson == null || rawJson.isEmpty()) {
                        return;
                    }
                    JSONObject json = new JSONObject(rawJson);
                    onComplete.apply(json);

                } catch (IOException | JSONException e) {
                    failure("Could not convert response data into Json", e);
                    onComplete.apply(null);
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                failure("Unable to construct request for url: " + scope);
                onComplete.apply(null);
            }
        });
    }

    private void managerReady() {
        this.dispatchManagerReadyEvent();
    }

    /**
     * The engagement token is required before anything runs. A single-thread executor is made for
     * this call and is shut down inside the result callback.
     */
    private void startLivekitAnalytics() {
        String engagementToken = getAnalyticsToken();
        if (engagementToken == null) {
            TimberJ.w(TAG, "Cannot start Livekit analytics: Engagement token not available yet");
            return;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            getAnalyticsUrl((url, token) -> {
                if (url == null || token == null) {
                    TimberJ.w(TAG, "Failed to start analytics: Missing URL or engagement token");
                } else {
                    EventAccumulator.startAnalytics(url, token);
                    TimberJ.i(TAG, "Analytics started with URL: " + url);
                }
                executor.shutdown();
            });
        });
    }

    /**
     * With no CAS URL, this completes with a null URL so the caller logs and stops. Otherwise it
     * races a 30000 ms timer against the CAP_INGEST link lookup; the timer completes with nulls,
     * and a response cancels the timer.
     */
    private void getAnalyticsUrl(AnalyticsUrlCallback completion) {
        String casClientApiUrl = this.launchParams.getCasClientApiUrl();

        if (casClientApiUrl == null) {
            completion.onResult(null, getAnalyticsToken());
            return;
        }

        // Timeout for the analytics URL fetch
        Timer timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimberJ.w(TAG, "Analytics URL fetch timed out after 10 seconds");
                completion.onResult(null, null);
            }
        }, 30000);

        makeIndexHALRequest(casClientApiUrl, CAP_INGEST, analyticsUrl -> {
            // Cancel the timer since we got a response
            timeoutTimer.cancel();

            if (analyticsUrl != null) {
                String engagementToken = getAnalyticsToken();
                completion.onResult(analyticsUrl, engagementToken);
            } else {
                completion.onResult(null, null);
            }
            return null;
        });
    }

    /**
     * Returns the engagement token taken from the manager context at construction.
     */
    private String getAnalyticsToken() {
        return engagementToken;
    }

    /**
     * Receives the analytics URL and token; either may be null when the lookup fails or times out.
     */
    @FunctionalInterface
    private interface AnalyticsUrlCallback {
        void onResult(String url, String token);
    }

    /**
     * Retries a failed CAS request, unless the user has changed rooms since the request or the
     * request's own room is no longer the current room. Starting at 4, retries run with counts 3,
     * 2 and 1, each 5 s later on jobDispatcher, and go through processGetRequest again with a new
     * uuid and, where enabled, a new JWT. The attempt with count 1 also sends force=true and a
     * failedReqId uuid.
     */
    private void casHALErrorCallBack(String tag, JSONObject templateParameters) {
        TimberJ.i(TAG, "CAS Error Callback called with templateParameters" + templateParameters.toString());
            int tempRoomID = getBreakoutRoomId();
            int tempRoomIDForRequest = templateParameters.optInt("room", -1);
            TimberJ.i(TAG, "CAS Request Error. Room ID: %s", tempRoomID + " currentRoom: " + this.currentRoom);
            if (this.currentRoom != tempRoomID) {
                TimberJ.i(TAG, "Room changed no longer accepting response for this room id.");
            } else {
                int retryCount = templateParameters.optInt("retryCount", 4);
                if ((tempRoomIDForRequest != -1) && (tempRoomIDForRequest != this.currentRoom)) {
                    TimberJ.i(TAG, "Room Already Changed so stopping retrying for room in template params: " + tempRoomIDForRequest + ", currentRoom: " + this.currentRoom);
                    return;
                }
                if (retryCount > 1) {
                    int newRetryCount = retryCount - 1;
                    try {
                        templateParameters.put("retryCount", newRetryCount);
                        int forceIteration = 1; //To start the force request in the last retry
                        if (newRetryCount == forceIteration){
                            //On the last retry the request is sent with "force"
                            templateParameters.put("force", true);
                            templateParameters.put("failedReqId", this.getUuid());
                        }
                    } catch (Exception e) {
                        ErrorHandler.reportException(e, e.getMessage());
                    }
                    jobDispatcher.submit(() -> {
                        try {
                            Thread.sleep(RETRY_TOKEN_INTERVAL);
                        } catch (InterruptedException e) {
                            ErrorHandler.reportException(e, e.getMessage());
                        }
                        processGetRequest(tag, templateParameters);
                    });
                } else {
                    // When the count reaches 1 and that attempt fails, retrying stops. Only an
                    // upstream request fires a null upstream event; other requests end without an
                    // event.
                    TimberJ.e(TAG, "CAS Request Error. Show Green Screen Limit Reached");
                    Object streamType = templateParameters.opt("streamType");
                    if (UPSTREAM_TAG.equals(streamType)) {
                        fire(EventType.UP_STREAM_TOKEN_RECEIVED, null);
                    }
                }
            }
}

    private void failure(String message) {
        TimberJ.w(TAG, message);
    }

    /**
     * Logs at error level with the throwable, while the one-argument form logs a warning.
     */
    private void failure(String message, Throwable throwable) {
        TimberJ.e(TAG, message, throwable);
    }

    /**
     * Takes effect on the next submitRequest, which reads the field when it builds the
     * authorization header.
     */
    @Override
    public void setStatsToken(String statsToken){
        this.statsToken = statsToken;
    }
}
