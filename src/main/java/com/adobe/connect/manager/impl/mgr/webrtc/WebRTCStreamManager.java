/*
 * Manages a meeting's WebRTC audio, video and screen-share media by wrapping one IWebRTCConnector
 * and driving it from meeting, breakout and broadcast state. Joining a channel takes two steps.
 * registerToDownstreamChannel or registerToUpstreamChannel raises a request counter and asks
 * casManager for a token, and the token callbacks hand the token to the connector only if its room
 * id and counter still match. The connector reports back through the inner
 * WebRtcConnectorListener, which re-registers with a doubling back-off, shows or hides a
 * connection-lost notification, and re-fires events to subscribers through the base class's fire
 * and addEventListener. A room change or a gateway change tears the connector down and builds a
 * new one, then re-registers and replays the requested publish state.
 */
package com.adobe.connect.manager.impl.mgr.webrtc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtc.factory.IWebRTCFactory;
import com.adobe.connect.android.webrtcImpl.factory.WebRTCFactory;
import com.adobe.connect.common.analytics.event.DataPlatformTracker;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.constants.AppVersionsInfo;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.SubmitType;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.video.VideoWebRTCPlayState;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.common.notification.INotificationManager;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationState;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.UsersUtil;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.descriptor.WebRTCAuthData;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.ICASManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCAudioVideoManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collaborator managers are cached once from the manager context. Each handler registered with
 * them uses this instance as the subscriber key, so disconnectMgr can remove them in one call per
 * manager.
 */
public class WebRTCStreamManager extends AbstractMeetingManager implements IWebRTCStreamManager {

    private static final String TAG = WebRTCStreamManager.class.getSimpleName();
    /**
     * Delay in milliseconds before retryingReceiveAudio re-sends a failed audio mute-state change
     * to the connector.
     */
    private final int DEFAULT_RETRY_AUDIO_TIMER = 2000;
    /**
     * Delay in milliseconds before retryingReceiveScreen or retryingReceiveVideo asks the
     * connector for the stream again.
     */
    private final int DEFAULT_RETRY_VIDEO_TIMER = 2000;
    private final int DEFAULT_SIP_USER_ID = -100;
    private final IWebRTCFactory webRTCFactory;
    private final ExecutorService jobDispatcher;
    private final Context applicationContext;
    private final InternalAnalyticsTrackerInsideMeeting analytics;
    /**
     * Reads the userManager field at call time, so the resolver works even though it is built
     * before the constructor assigns that field. It returns an empty name while no manager is set.
     * The id must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    private final WebRtcStats.UsernameResolver usernameResolver = userId -> {
        IUserManager userManager = this.userManager;
        return userManager != null ? userManager.getUserNameFromUserId(Integer.parseInt(userId)) : "";
    };
    /**
     * Non-null exactly while periodic gateway validation is scheduled.
     * enableMiniClusterValidationInterval uses it as its on/off flag.
     */
    ScheduledExecutorService miniClusterExecutor = null;
    /**
     * Replaced by setupNewChannel on every room change. It is null only in the short gap between
     * disconnecting the old connector and initWebRTC creating the new one.
     */
    private IWebRTCConnector webRtcConnector;
    /**
     * Requested publish state, not confirmed connector state. It outlives connector rebuilds so
     * setupNewChannel and the upstream-registered callback can re-apply it.
     */
    private boolean isAudioPublishing, isVideoPublishing;
    /**
     * Starts true, so incoming audio stays off until receiveAudio(true) flips it. It is pushed to
     * every new connector in initWebRTC.
     */
    private boolean speakerMuted = true;
    /**
     * Set by the listener when upstream registration fails, and cleared by retryConnection when it
     * picks that side to retry.
     */
    private boolean isPublishConnectionFailed = false;
    /**
     * Set by the listener when downstream registration fails. retryConnection only handles it when
     * no publish failure is pending.
     */
    private boolean isSubscribeConnectionFailed = false;
    /**
     * Current re-register delay in milliseconds for each side. It starts at 200 and doubles after
     * every attempt: 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, then 102400, where
     * doubling stops because the value is no longer below 60000.
     */
    private int reRegisterBackoffDownstream = 200;
    private int reRegisterBackoffUpstream = 200;
    /**
     * Doubling continues only while the delay is below this value, so the largest delay reached is
     * 102400 ms.
     */
    private int maxRegisterBackoff = 60000;
    /**
     * Once a side's delay passes this many milliseconds, each re-register fires
     * SERVER_CONNECTION_ERROR. That happens from the delay of 12800 onward, which triggers a
     * gateway URL check.
     */
    private int backoffReportingThreshold = 10000;
    /**
     * Room the channel is bound to: 0 after a breakout ends, or the user's breakout room id. It is
     * sent with every token request, stamped into submitted stats, and compared against each token
     * response.
     */
    private int roomId = 0;
    /**
     * Incremented by each downstream token request. A response carrying an older value is treated
     * as stale and dropped.
     */
    private int uniqueDownstreamID = 0;
    /**
     * Same as uniqueDownstreamID, for upstream token requests.
     */
    private int uniqueUpStreamID = 0;
    /**
     * The connection-lost notification on screen, or null when none is shown.
     * hideReconnectionNotification clears it.
     */
    private Notification connectionLostNotification;
    /**
     * Time of the latest upstream token request. It is only used to log how long the token took to
     * arrive.
     */
    private long startUpStreamTime;
    /**
     * Set by the first publishAudio call. After upstream registers, the listener applies it, which
     * calls publishAudio again with the stored flag, now on a registered channel.
     */
    private Function<Void, Void> audioUpstreamMethodCall = null;
    /**
     * Video counterpart of audioUpstreamMethodCall, set by publishVideo.
     */
    private Function<Void, Void> videoUpstreamMethodCall = null;
    /**
     * Time in milliseconds when incoming videos were paused, or 0 when they are not paused. It is
     * reported as timeGap in MOS stats.
     */
    private long timeGap;
    /**
     * Whether the last stream-info update was sent while info was enabled. This lets one final
     * update go out after the setting is turned off.
     */
    private boolean previousVideoWebRTCInfo = false;
    /**
     * Rights flags pushed in by callers. closeUpStreamConnection resets upstream only when both
     * are false.
     */
    private boolean voipRightsEnabled = false;
    private boolean cameraRightsEnabled = false;
    private WebRTCAuthData tempAuthData;
    /**
     * Cached broadcast state. It starts as "disabled" and is refreshed by connectMgr and
     * greenRoomWebinarChanged.
     */
    private String stateOfBroadcast = "disabled";
    private Boolean breakoutEndedWhenBroadcastPaused = false;
    /**
     * Latest poor-network flag from the connector. It is reported in connection stats.
     */
    private boolean poorNetworkState;


    /**
     * Gates every proactive per-user connection path. initWebRTC passes the same value to both the
     * connector and casManager.
     */
    private boolean isProactiveConnectionsEnabled = true;
    private ICASManager casManager;
    private IUserManager userManager;
    private IBreakoutManager breakoutManager;
    private IWebRTCAudioVideoManager webRTCAudioVideoManager;
    private IRoomSettingsManager roomSettingsManager;

    /**
     * The factory, context and job dispatcher must be set before initManagers, because it
     * immediately builds the connector through initWebRTC.
     */
    public WebRTCStreamManager(Context applicationContext, final IManagerContext managerContext) {
        super(managerContext);
        this.applicationContext = applicationContext;
        webRTCFactory = WebRTCFactory.getInstance();
        final PerformanceManager performanceManager = PerformanceManager.getInstance();
        jobDispatcher = performanceManager.getJobDispatcher();
        analytics = InternalAnalyticsTrackerInsideMeeting.getInstance();
        initManagers(managerContext);
        this.isProactiveConnectionsEnabled = true;
    }

    /**
     * The managers must be cached before initWebRTC, which reads userManager, casManager and
     * breakoutManager.
     */
    private void initManagers(IManagerContext managerContext) {

        casManager = managerContext.getCasManager();
        userManager = managerContext.getUserManager();
        breakoutManager = managerContext.getBreakoutManager();
        webRTCAudioVideoManager = managerContext.getWebRTCAudioVideoManager();
        roomSettingsManager = managerContext.getRoomSettingsManager();
        initWebRTC();
    }

    /**
     * Builds a fresh connector and pushes the manager's current state into it: user id, proactive
     * flag, speaker mute and breakout flag. Each call attaches a new listener, so the listener's
     * failure flags start clean for each connector. It is called at construction and by
     * setupNewChannel.
     */
    private void initWebRTC() {
        TimberJ.i(TAG, "Initialising WebRTC objects states");
        webRtcConnector = webRTCFactory.getWebRtcConnector(applicationContext);
        webRtcConnector.setMyUserId(userManager.getMyUserId());
        webRtcConnector.setProactiveConnectionsEnabled(isProactiveConnectionsEnabled);
        casManager.setProactiveConnectionsEnabled(isProactiveConnectionsEnabled);
        webRtcConnector.setWebRtcConnectionListener(new WebRtcConnectorListener(this));
        webRtcConnector.attachUsernameResolver(usernameResolver);
        webRtcConnector.setSpeakerMuteState(speakerMuted);
        webRtcConnector.setBreakoutSession(breakoutManager.isBreakoutSession());
    }

    /**
     * Subscribes to token, submit, gateway, stats and green-room events before requesting the
     * first downstream token, so the response has a handler. Only downstream is requested here;
     * upstream waits until something is published.
     */
    @Override
    protected void connectMgr() {
        stateOfBroadcast = roomSettingsManager.getBroadCastState();
        casManager.addOnDownStreamTokenReceived(this, this::onDownStreamTokenReceived);
        casManager.addOnUpStreamTokenReceived(this, this::onUpStreamTokenReceived);
        casManager.addOnSubmitCompleted(this, this::onSubmitCompleted);
        casManager.addOnGatewayUrlChanged(this, this::onGatewayUrlChanged);
        userManager.addOnUserStreamStatsChanged(this, this::onUserStreamStatsChanged);
        roomSettingsManager.addOnGreenRoomSettingChanged(this, this::greenRoomWebinarChanged);
        TimberJ.i("ProactiveLogTag", " registering to downstream channel when connecting webrtc manager");
        registerToDownstreamChannel();
        dispatchManagerReadyEvent();
        if (webRtcConnector != null) {
            webRtcConnector.setSpeakerMuteState(speakerMuted);
        }

        // Both a server connection error from the re-register back-off and each periodic
        // validation tick ask casManager for the gateway URL. A changed URL comes back through
        // onGatewayUrlChanged, which rebuilds the channel.
        addEventListener(EventType.SERVER_CONNECTION_ERROR, this, this::getGatewayUrlForClient);
        addEventListener(EventType.VALIDATE_GATEWAY_URL_FOR_CLIENT, this, this::getGatewayUrlForClient);
    }

    /**
     * Returns null only to fit the Function handler signature. The gateway result arrives later
     * through the onGatewayUrlChanged subscription.
     */
    private Void getGatewayUrlForClient(Object aVoid) {
        TimberJ.i(TAG,"getGatewayUrlForClient ");
        casManager.getGatewayUrl();
        return null;
    }

    /***
     * Enables or disables the periodic validation of the mini cluster gateway url.
     */
    @Override
    public void enableMiniClusterValidationInterval(boolean value) {

        TimberJ.i(TAG, "enableMiniClusterValidationInterval value" + value);
        // Schedules only when nothing is running, so repeated enables don't stack timers. The
        // initial delay of 0 fires a validation at once, then one every 30 seconds.
        if(value && miniClusterExecutor==null)
        {
            miniClusterExecutor = PerformanceManager.getInstance().createMiniClusterValidationService();
            miniClusterExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    fire(EventType.VALIDATE_GATEWAY_URL_FOR_CLIENT);
                }
            }, 0, 30000L, TimeUnit.MILLISECONDS);
        }
        else if(!value && miniClusterExecutor!=null){
            // Shutting down stops later runs. Clearing the field lets a later enable create a new
            // executor.
            miniClusterExecutor.shutdown();
            miniClusterExecutor = null;
        }
    }

    @Override
    protected void disconnectMgr() {
        casManager.removeAllEventListeners(this);
        userManager.removeAllEventListeners(this);
        breakoutManager.removeAllEventListeners(this);
        webRtcConnector.removeWebRtcConnectionListener();
        webRtcConnector.disconnect();
        webRTCFactory.cleanUp();
    }

    public String getBroadCastState() {
        return stateOfBroadcast;
    }

    @Override
    public void onVoipRightsChanged(boolean voipRightsEnabled) {
        this.voipRightsEnabled = voipRightsEnabled;
    }

    /**
     * Acts only while the speaker is unmuted; while muted, per-stream changes are ignored. The
     * final 0 is the retry counter. A failure lets retryingReceiveAudio try once more with 1.
     */
    @Override
    public void unmuteAudio(String streamId) {
        if (!speakerMuted) {
            webRtcConnector.changeMuteStateAudio(streamId, true, 0);
        }
    }

    @Override
    public void muteAudio(String streamId) {
        if (!speakerMuted) {
            webRtcConnector.changeMuteStateAudio(streamId, false, 0);
        }
    }

    @Override
    public void onCameraRightsChanged(boolean cameraRightsEnabled) {
        this.cameraRightsEnabled = cameraRightsEnabled;
    }

    /**
     * On a registered upstream channel the call goes straight to the connector. Otherwise only a
     * start request triggers registration, and a stop is just recorded. The replay function is
     * stored either way, so the flag is re-applied once registration completes.
     */
    @Override
    public void publishAudio(boolean status) {
        TimberJ.i(TAG, "Publish audio called, capture: %b", status);
        isAudioPublishing = status;
        if (webRtcConnector.hasRegisteredToUpstreamChannel()) {
            TimberJ.i(TAG, "Upstream channel registered, publish audio called");
            webRtcConnector.publishAudio(status);
        } else if (status) {
            TimberJ.i(TAG, "Upstream channel not registered, registering upstream channel");
            registerToUpstreamChannel();
        }
        audioUpstreamMethodCall = this::audioUpstreamMethod;
        closeUpStreamConnection(status);
    }

    /**
     * Same flow as publishAudio, for the camera stream.
     */
    @Override
    public void publishVideo(boolean status) {
        isVideoPublishing = status;
        if (webRtcConnector.hasRegisteredToUpstreamChannel()) {
            webRtcConnector.publishVideo(status);
        } else if (status) {
            registerToUpstreamChannel();
        }
        videoUpstreamMethodCall = this::videoUpstreamMethod;
        closeUpStreamConnection(status);
    }

    /**
     * Resets upstream only when stopping and the user has neither camera nor VoIP rights. For
     * example, publishVideo(false) with VoIP rights keeps the upstream channel.
     */
    private void closeUpStreamConnection(boolean value) {
        if (!value && !cameraRightsEnabled && !voipRightsEnabled) {
            webRtcConnector.upstreamReset();
        }

    }

    @Override
    public void toggleCameraPosition() {
        webRtcConnector.toggleCameraPosition();
    }

    /**
     * Synchronized with isSpeakerMuted. An unchanged request returns early: with status true and
     * speakerMuted already false, speakerMuted == !status is true, so nothing is re-sent.
     */
    @Override
    public synchronized void receiveAudio(boolean status) {
        TimberJ.i(TAG, "Received Audio -> %s, Speaker Muted state -> %s", status, speakerMuted);
        if (speakerMuted == !status) {
            return;
        }
        speakerMuted = !status;
        if (webRtcConnector != null) {
            webRtcConnector.setSpeakerMuteState(speakerMuted);
        }
        receiveAudioUtil(status);
    }

    /**
     * Forwards only when downstream is registered. Otherwise the state lives in speakerMuted and
     * is applied again in onDownstreamConnectionOpened.
     */
    private void receiveAudioUtil(boolean status) {
        TimberJ.i(TAG, "ReceiveAudioUtil Audio -> %s, Speaker Muted state -> %s, hasRegisteredToDownstreamChannel() -> %s", status, speakerMuted, webRtcConnector.hasRegisteredToDownstreamChannel());
        if (webRtcConnector.hasRegisteredToDownstreamChannel()) {
            TimberJ.i(TAG, "Going to call received audio from manager layer");
            webRtcConnector.receiveAudio(status);
        }
    }

    /**
     * Totals are plain sums of the audio and video figures; for example, audioPLA 1.5 and videoPLA
     * 2.0 give totalPacketsLostPercent 3.5. The timestamp is sent as a string. A JSON failure is
     * only logged, and nothing is sent.
     */
    @Override
    public void sendUserStreamStats(double audioPLA, long audioRTT, double videoPLA, long videoRTT) {

        try {
            String myUserId = String.valueOf(userManager.getMyUserId());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("totalPacketsLostPercent", audioPLA + videoPLA);
            jsonObject.put("totalRtt", audioRTT + videoRTT);
            jsonObject.put("audioPacketsLostPercent", audioPLA);
            jsonObject.put("audioRtt", audioRTT);
            jsonObject.put("videoPacketsLostPercent", videoPLA);
            jsonObject.put("videoRtt", videoRTT);
            jsonObject.put("lastUpdateTimestamp", Long.toString(System.currentTimeMillis()));
            userManager.sendUserStreamStats(myUserId, jsonObject);
        } catch (JSONException e) {
            TimberJ.d(TAG, "Error occurred while sending user stream status");
        }
    }

    /**
     * Counter 0 marks a first attempt. retryingReceiveVideo allows one more attempt at 1.
     */
    @Override
    public void receiveVideo(int streamId, boolean status) {
        webRtcConnector.receiveVideo(streamId, status, 0);
    }

    @Override
    public void receiveScreen(int streamId, boolean status) {
        webRtcConnector.receiveScreen(streamId, status, 0);
    }

    @Override
    public View getSubscribeSSView(int streamId) {
        // The connector keys subscribed views by string stream id.
        String finalStreamId = String.valueOf(streamId);
        return webRtcConnector.getSubscribeSSView(finalStreamId);
    }

    @Override
    public View getSubscribeVideoView(int streamId) {
        String finalStreamId = String.valueOf(streamId);
        return webRtcConnector.getSubscribeVideoView(finalStreamId);
    }

    @Override
    public void setViewMirrored(int streamId, boolean status) {
        String finalStreamId = String.valueOf(streamId);
        webRtcConnector.setViewMirrored(finalStreamId, status);
    }

    @Override
    public String getPosterVideoView(int streamId) {
        return webRtcConnector.getPosterVideoView(streamId);
    }

    /**
     * PUBLISH retries the upstream token request and SUBSCRIBE the downstream one. Any other value
     * does nothing.
     */
    @Override
    public void tryReconnecting(WebRTCConnnectionError webRTCConnnectionError) {
        TimberJ.d("ProactiveLogTag", " try reconnecting ");
        switch (webRTCConnnectionError) {
            case PUBLISH:
                registerToUpstreamChannel();
                break;
            case SUBSCRIBE:
                registerToDownstreamChannel();
                break;
            default:
                break;
        }
    }

    /**
     * Handles one failed side per call, publish first, and clears that flag. A later call then
     * picks up a pending subscribe failure.
     */
    @Override
    public void retryConnection(boolean retyRequired) {
        WebRTCConnnectionError webRTCConnnectionError = WebRTCConnnectionError.NONE;
        if (isPublishConnectionFailed) {
            webRTCConnnectionError = WebRTCConnnectionError.PUBLISH;
            isPublishConnectionFailed = false;
        } else if (isSubscribeConnectionFailed) {
            webRTCConnnectionError = WebRTCConnnectionError.SUBSCRIBE;
            isSubscribeConnectionFailed = false;
        }
        TimberJ.i(TAG, "Going to retry the LiveSwitch gateway reconnection for : %s", webRTCConnnectionError);
        if (webRTCConnnectionError == WebRTCConnnectionError.NONE) {
            TimberJ.w(TAG, "WebRTCConnnectionError should not be NONE when retrying, something is wrong");
            return;
        }
        tryReconnecting(webRTCConnnectionError);
    }

    @Override
    public void updateSIPInfo() {
        casManager.getSIPInfo();
    }

    @Override
    public void allowConnectionId(String connectionId, JSONObject localPoints, boolean allow) {
        webRtcConnector.allowConnectionId(connectionId, localPoints);
    }

    /**
     * Called after a successful registration, so the next failure on that side waits 200 ms again.
     */
    @Override
    public void resetReconnectionParameters(ClientType clientType) {

        if (clientType == ClientType.DOWNSTREAM) {
            reRegisterBackoffDownstream = 200;
        } else if (clientType == ClientType.UPSTREAM) {
            reRegisterBackoffUpstream = 200;
        }
    }

    /**
     * Runs on the job dispatcher so the back-off sleep doesn't block the caller. If interrupted,
     * it reports and goes on at once. Current publishers are seeded before the new token request,
     * so the rebuilt channel knows whom to connect to.
     */
    @Override
    public void reRegisterDownstreamClient() {
        jobDispatcher.submit(() -> {

            try {
                Thread.sleep(reRegisterBackoffDownstream);
            } catch (InterruptedException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
            setProactiveCurrentPublishers();
            registerToDownstreamChannel();
            if (reRegisterBackoffDownstream < maxRegisterBackoff) {
                reRegisterBackoffDownstream = reRegisterBackoffDownstream + reRegisterBackoffDownstream;
            }
            if (reRegisterBackoffDownstream > backoffReportingThreshold) {
                fire(EventType.SERVER_CONNECTION_ERROR);
            }

        });
    }

    /**
     * Upstream counterpart of reRegisterDownstreamClient, without publisher seeding.
     */
    @Override
    public void reRegisterUpstreamClient() {
        jobDispatcher.submit(() -> {
            try {
                Thread.sleep(reRegisterBackoffUpstream);
            } catch (InterruptedException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
            registerToUpstreamChannel();
            if (reRegisterBackoffUpstream < maxRegisterBackoff) {
                reRegisterBackoffUpstream = reRegisterBackoffUpstream + reRegisterBackoffUpstream;
            }
            if (reRegisterBackoffUpstream > backoffReportingThreshold) {
                fire(EventType.SERVER_CONNECTION_ERROR);
            }

        });
    }

    /**
     * Replaces any previous notification object. It shows a loading state while reconnecting and a
     * retry state otherwise, and it stays until hidden.
     */
    private void preparedReconnectionNotification(boolean isReconnecting) {
        INotificationManager notificationManager = NotificationManager.getInstance();
        connectionLostNotification = new Notification(NotificationType.ACTIONABLE_DIALOG_NOTIFICATION, NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST, NotificationStyle.NEGATIVE);
        connectionLostNotification.setAutoHide(false);
        connectionLostNotification.setPersistentForSession(false);
        if (isReconnecting){
            connectionLostNotification.setArguments(NotificationState.LOADING);
        }
        else {
            connectionLostNotification.setArguments(NotificationState.SHOW_RETRY);

        }
        notificationManager.addNotification(connectionLostNotification);
    }

    /**
     * Dereferences connectionLostNotification, so it relies on a notification having been
     * prepared. The listener tracks that with isNetworkLostNotificationPresent.
     */
    private void hideReconnectionNotification() {
        INotificationManager notificationManager = NotificationManager.getInstance();
        notificationManager.hideNotification(connectionLostNotification.getId());
        connectionLostNotification = null;
    }

    /**
     * A null token means authentication failed. A room or id mismatch means the response answers a
     * superseded request: after two requests the counter is 2, so a late response for 1 is
     * dropped.
     */
    private Void onDownStreamTokenReceived(WebRTCAuthData webRTCAuthData) {

        if (webRTCAuthData == null) {
            TimberJ.e(TAG, "Downstream: Authentication with CAS failed");
            return null;
        }

        if (webRTCAuthData.getRoomId() != roomId || webRTCAuthData.getUniqueID() != uniqueDownstreamID) {

            TimberJ.e(TAG, "Room Id %s from CAS response is not matching with current room Id %s and uniqueId:%s and %s", webRTCAuthData.getRoomId(), roomId,webRTCAuthData.getUniqueID(), uniqueDownstreamID);
            return null;
        }
        try {
            JSONObject eventsData = new JSONObject();
            eventsData.put("clientId", webRTCAuthData.getClientType().toLowerCase());
            EventAccumulator.getInstance().addToEventQueue("getRegTokenFromClient", eventsData);
        } catch (Exception e) {
            TimberJ.i(TAG, "Exception while adding client event to event accumulator");
        }
        registerToChannel(webRTCAuthData);
        return null;
    }

    /**
     * Same checks as the downstream handler, but a failed token also fires UP_STREAM_TOKEN_FAILED.
     * The logged time uses integer seconds, so 2500 ms logs as 2.
     */
    private Void onUpStreamTokenReceived(WebRTCAuthData webRTCAuthData) {

        if (webRTCAuthData == null) {
            TimberJ.e(TAG, "Upstream: Authentication with CAS failed");
            fire(EventType.UP_STREAM_TOKEN_FAILED);
            return null;
        }
        if (webRTCAuthData.getRoomId() != roomId || webRTCAuthData.getUniqueID() != uniqueUpStreamID) {
            TimberJ.e(TAG, "Room Id %s from CAS response is not matching with current room Id %s", webRTCAuthData.getRoomId(), roomId);
            return null;
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startUpStreamTime;
        totalTime = totalTime / 1000;
        TimberJ.i(TAG, "Total time taken for fetching upstream token in seconds #" + totalTime);
        try {
            JSONObject eventsData = new JSONObject();
            eventsData.put("clientId", webRTCAuthData.getClientType().toLowerCase());
            EventAccumulator.getInstance().addToEventQueue("getRegTokenFromClient", eventsData);
        } catch (Exception e) {
            TimberJ.i(TAG, "Exception while adding client event to event accumulator");
        }

        registerToChannel(webRTCAuthData);
        return null;
    }

    private Void onSubmitCompleted(Pair<SubmitType, Boolean> submitTypeBooleanPair) {
        fire(EventType.SUBMIT_COMPLETED, submitTypeBooleanPair);
        return null;
    }

    /**
     * Passes isReConnection true, so the channel is rebuilt even though the room id is unchanged.
     */
    private Void onGatewayUrlChanged(Void aVoid) {
        TimberJ.i(TAG, "Gateway URL changed %s, Reconnecting AV", roomId);
        setupNewChannel(roomId, true);
        return null;
    }

    /**
     * The breakout flag is pushed to the connector before any rebuild.
     */
    @Override
    public void onBreakoutSession(BreakoutAction breakoutAction) {
        TimberJ.i(TAG, "Breakout %s for BoR: %s", breakoutAction, breakoutManager.getUserRoom(userManager.getMyUserId()));
        if (webRtcConnector != null) {
            webRtcConnector.setBreakoutSession(breakoutManager.isBreakoutSession());
        }
        // STARTED reuses the details handler, which does not read its list argument.
        if (breakoutAction == BreakoutAction.STARTED) {
            onBreakoutDetailsChanged(null);
        } else if (breakoutAction == BreakoutAction.ENDED) {
            // Audio stays published after a breakout only if the user still has VoIP enabled in
            // the main room.
            if (isAudioPublishing) isAudioPublishing = webRTCAudioVideoManager.isUserVoipEnabled(userManager.getMyUserId());
            //setup new channel will take care
            setupNewChannel(0, false);
             // Re-applies the main room's broadcast state to the new connector, which may
             // disconnect streams while broadcasting.
             greenRoomWebinarChanged(roomSettingsManager.getBroadCastState());
        }
    }

    /**
     * Moves the channel only while a breakout session runs. setupNewChannel does nothing if the
     * user's room is unchanged.
     */
    @Override
    public void onBreakoutDetailsChanged(List<Integer> remainingBorList) {
        final int curBORId = breakoutManager.getUserRoom(userManager.getMyUserId());
        final boolean isBreakoutSession = breakoutManager.isBreakoutSession();
        if (webRtcConnector != null) {
            webRtcConnector.setBreakoutSession(isBreakoutSession);
        }

        EventAccumulator.getInstance().addToEventQueue("userBreakoutDetailsChanged");


        TimberJ.i(TAG, "Details changed for BoR: %s while in breakout %b", curBORId, isBreakoutSession);


        //setup new channel will take care
        if (isBreakoutSession) {
            setupNewChannel(curBORId, false);
        }
    }


    /**
     * Synchronized so two room changes cannot interleave a teardown and rebuild. The old connector
     * loses its listener before it disconnects, and then a new one is built. Downstream is
     * requested first, and upstream only if something was being published. In the main room during
     * a broadcast, publishing is cleared instead of re-registered.
     */
    private synchronized void setupNewChannel(int roomId, boolean isReConnection) {
        if (this.roomId != roomId || isReConnection) {
            TimberJ.i("ProactiveLogTag", "Room Id is not same as previous one, setting up a new channel on room Id -> %s", roomId);
            // Room details are flushed only on a real room change, not on a same-room
            // reconnection.
            if (this.roomId != roomId) {
                DataPlatformTracker.getInstance().flushUserRoomDetails(String.valueOf(roomId));
            }
            this.roomId = roomId;
            webRtcConnector.removeWebRtcConnectionListener();
            webRtcConnector.disconnect();
            webRtcConnector = null;
            TimberJ.d("ProactiveLogTag", "connector is disconnected and nulled");
            // Mic publishing is dropped when the audio manager says a breakout must not keep it.
            if((webRTCAudioVideoManager!=null && webRTCAudioVideoManager.isConnectAudioManagerInitialized()) && webRTCAudioVideoManager.disconnectPublishMicInBOR()){
                isAudioPublishing = false;
            }
            initWebRTC();
            // SIP info is fetched only when proactive connections are off.
            if (!isProactiveConnectionsEnabled) {
                updateSIPInfo();
            }
            setProactiveCurrentPublishers();
            TimberJ.d("ProactiveLogTag", " setup new channel before registertodownstream channel " + this.roomId);
            registerToDownstreamChannel();
            if (isAudioPublishing || isVideoPublishing) {
                final String broadCastState = roomSettingsManager.getBroadCastState();
                // These three broadcast states mean the main room is broadcasting, so no upstream
                // is opened and both publish flags are cleared.
                if ((broadCastState.equals("started") || broadCastState.equals("paused") || broadCastState.equals("ended")) && breakoutManager.amIInMainRoom()) {
                    isAudioPublishing = false;
                    isVideoPublishing = false;
                    // Fires Initializing with a source resolved from the now-cleared flags.
                    sendInitializingStateForMic();
                } else {
                    TimberJ.d("ProactiveLogTag", " setup new channel before registertoupstream channel " + this.roomId);
                    registerToUpstreamChannel();
                    sendInitializingStateForMic();
                }
            }
        }
    }

    /**
     * Seeds the connector's proactive map with everyone currently publishing, so their connections
     * can open on the new channel. It is skipped while the main room is broadcasting. Audio
     * publishers need an initialized audio manager; video publishers only need the manager to
     * exist.
     */
    private void setProactiveCurrentPublishers() {
        TimberJ.i("ProactiveLogTag", " setting procative connection map for existing publishers when creating channel");
        if (!isProactiveConnectionsEnabled)
            return;
        final String broadCastState = roomSettingsManager.getBroadCastState();
        if ((broadCastState.equals("started") || broadCastState.equals("paused") || broadCastState.equals("ended")) && breakoutManager.amIInMainRoom())
            return;
        if (webRTCAudioVideoManager!=null && webRTCAudioVideoManager.isConnectAudioManagerInitialized()) {
            List<String> audioPubList = webRTCAudioVideoManager.getAudioPublishers();
            if (audioPubList != null && audioPubList.size() > 0) {
                for (String userId : audioPubList) {
                    updateProactiveConnection(userId, StreamType.AUDIO_VOIP);
                }
            }
        }
        if (webRTCAudioVideoManager!=null) {
            List<String> videoPubList = webRTCAudioVideoManager.getVideoPublishers();
            if (videoPubList != null && videoPubList.size() > 0) {
                for (String userId : videoPubList) {
                    updateProactiveConnection(userId, StreamType.CAMERA_VOIP);

                }
            }
        }
        
    }

    /**
     * Tells upstream subscribers a connection is starting, with the source derived from the
     * current publish flags.
     */
    private void sendInitializingStateForMic() {
        ConnectionStates updatedState = ConnectionStates.Initializing;
        ConnectionStates.ConnectionSource connectionSource = ConnectionStates.ConnectionSource.resolve(isAudioPublishing, isVideoPublishing);
        Pair<ConnectionStates, ConnectionStates.ConnectionSource> returnObject = new Pair<>(updatedState, connectionSource);
        fire(EventType.UPSTREAM_CONNECTION_CHANGED, returnObject);
    }


    /**
     * The token's client type string is matched case-insensitively against the two ClientType
     * values. A token of any other type is not registered.
     */
    private void registerToChannel(WebRTCAuthData webRTCAuthData) {
        tempAuthData = webRTCAuthData;

        int userId = userManager.getMyUserId();
        String fullName = userManager.getFullNameAt(userId);
        String clientType = webRTCAuthData.getClientType();
        if (clientType.equalsIgnoreCase(ClientType.DOWNSTREAM.value)) {
            TimberJ.d("ProactiveLogTag", " started registering to downstream channel ");
            webRtcConnector.registerToDownstreamChannel(webRTCAuthData.getGatewayURL(), webRTCAuthData.getDeviceID(), webRTCAuthData.getAppId(), String.valueOf(userId), fullName, ClientType.getByValue(webRTCAuthData.getClientType()), webRTCAuthData.getRegToken());
        } else if (clientType.equalsIgnoreCase(ClientType.UPSTREAM.value)) {
            TimberJ.d("ProactiveLogTag", " started registering to upstream channel ");
            webRtcConnector.registerToUpstreamChannel(webRTCAuthData.getGatewayURL(), webRTCAuthData.getDeviceID(), webRTCAuthData.getAppId(), String.valueOf(userId), fullName, ClientType.getByValue(webRTCAuthData.getClientType()), webRTCAuthData.getRegToken());
        }
    }

    /**
     * Caches the state for getBroadCastState. Only users in the main room are affected: broadcast
     * states disconnect streams, and any other state re-seeds publishers and reconnects them.
     */
    private Void greenRoomWebinarChanged(String state) {
        stateOfBroadcast = state;

        TimberJ.i("ProactiveLogTag", "greenRoomWebinarChanged for green room webinar " + state + " and amIInMainRoom " + breakoutManager.amIInMainRoom());
        if (breakoutManager.amIInMainRoom()) {
            if (state.equals("started") || state.equals("paused") || state.equals("ended")) {
                webRtcConnector.disconnectStreamForBroadcast();
            } else {
                setProactiveCurrentPublishers();
                webRtcConnector.connectStreamForBroadCast();
            }
        }
        return null;
    }


    /**
     * Fires DOWNSTREAM_CONNECTION_OPENED with no payload. Subscribers learn only that a
     * screen-share stream arrived.
     */
    private void screenShareStreamAdded(int streamId) {
        EventAccumulator.getInstance().addToEventQueue("screenShareStarted");
        fire(EventType.DOWNSTREAM_CONNECTION_OPENED);
    }

    private void screenShareStreamStopped(String streamId) {
        EventAccumulator.getInstance().addToEventQueue("stopSharing");
        fire(EventType.SS_STREAM_STOPPED, streamId);
    }

    private void videoSubscribedStreamAdded(int userId) {

        fire(EventType.VIDEO_SUBSCRIBE_CONNECTION_OPENED, userId);
    }

    private void videoSubscribedStreamRemoved(int userId) {
        fire(EventType.VIDEO_SUBSCRIBE_CONNECTION_STOPPED, userId);
    }

    private void videoPosterAdded(int userId) {
        EventAccumulator.getInstance().addToEventQueue("videoPosterReady");
        fire(EventType.VIDEO_SUBSCRIBE_POSTER_ADDED, userId);
    }

    /**
     * While info is enabled every update fires. After it is disabled, one more update fires and
     * then none; for example, enabled, enabled, disabled, disabled gives three events.
     */
    private void subscribedStreamInfo(WebRTCStreamInfo webRTCStreamInfo) {
        if (AppConfig.getInstance().isVideoWebRTCInfoEnabled()) {
            previousVideoWebRTCInfo = true;
            fire(EventType.SUBSCRIBE_STREAM_INFO, webRTCStreamInfo);
        } else {
            if (previousVideoWebRTCInfo)
                fire(EventType.SUBSCRIBE_STREAM_INFO, webRTCStreamInfo);
            previousVideoWebRTCInfo = false;
        }
    }

    private void videoPlayStateChanged(boolean isPlay, int userId) {
        EventAccumulator.getInstance().addToEventQueue("playPause");
        VideoWebRTCPlayState videoWebRTCPlayState = new VideoWebRTCPlayState(isPlay, userId);
        fire(EventType.VIDEO_SUBSCRIBE_PLAY_STATE, videoWebRTCPlayState);
    }

    /**
     * Returns null while no connector exists, such as during a channel rebuild.
     */
    @Override
    public ConnectionStates getUserConnectionState(String userId) {

        if (webRtcConnector == null)
            return null;
        return webRtcConnector.getConnectionState(userId);
    }

    /**
     * Records when the pause began for the MOS report. Resuming sets it to 0.
     */
    @Override
    public void pauseRemoteIncomingVideos(boolean applyVideoPause) {
        if (applyVideoPause) {
            timeGap = System.currentTimeMillis();
        } else {
            timeGap = 0;
        }
        webRtcConnector.pauseRemoteIncomingVideos(applyVideoPause);
        scheduleSubmitMosStats(applyVideoPause);
    }

    /**
     * Only a pause schedules a report. It creates a new Timer that submits MOS stats to the launch
     * parameters' API URL after 20000 ms.
     */
    private void scheduleSubmitMosStats(boolean applyVideoPause) {
        if (applyVideoPause) {
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    submitMosStats(userManager.getLaunchParameters().getCasClientApiUrl());
                }
            };
            timer.schedule(timerTask, 20000);
        }
    }

    @Override
    public void pauseRemotePublishVideo(boolean applyVideoPause) {
        webRtcConnector.pauseRemotePublishVideo(applyVideoPause);
    }


    /**
     * Each addOn method binds a subscriber's handler to one EventType. The handler receives
     * whatever payload the matching fire call passes; here it is the failing side and true on
     * failure or false on recovery.
     */
    @Override
    public void addOnAudioVideoConnectionChanged(Object subscriber, Function<Pair<WebRTCConnnectionError, Boolean>, Void> onAudioVideoConnectionChangedHandler) {
        super.addEventListener(EventType.AUDIO_VIDEO_CONNECTION_CHANGED, subscriber, onAudioVideoConnectionChangedHandler);
    }

    @Override
    public void addOnAudioLevelChange(Object subscriber, Function<Integer, Void> onAudioPublishLevel) {
        super.addEventListener(EventType.AUDIO_PUBLISH_LEVEL, subscriber, onAudioPublishLevel);
    }

    @Override
    public void addOnNetworkBandwidthChanged(Object subscriber, Function<BandwidthQuality, Void> onAddOnNetworkBandwidthChanged) {
        super.addEventListener(EventType.NETWORK_BANDWIDTH_CHANGED, subscriber, onAddOnNetworkBandwidthChanged);
    }

    @Override
    public void addOnVideoSubscribeStreamAdded(Object subscriber, Function<Integer, Void> onVideoSubscribeStreamAdded) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_CONNECTION_OPENED, subscriber, onVideoSubscribeStreamAdded);
    }

    @Override
    public void addOnVideoSubscribeStreamRemoved(Object subscriber, Function<Integer, Void> onVideoSubscribeStreamRemoved) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_CONNECTION_STOPPED, subscriber, onVideoSubscribeStreamRemoved);
    }

    @Override
    public void addOnSubscribeStreamInfo(Object subscriber, Function<WebRTCStreamInfo, Void> onSubscribeStreamInfo) {
        super.addEventListener(EventType.SUBSCRIBE_STREAM_INFO, subscriber, onSubscribeStreamInfo);
    }


    @Override
    public void addOnVideoPosterAdded(Object subscriber, Function<Integer, Void> onVideoPosterAdded) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_POSTER_ADDED, subscriber, onVideoPosterAdded);
    }

    @Override
    public void addOnVideoPlayStateChanged(Object subscriber, Function<VideoWebRTCPlayState, Void> onVideoPlayStateChanged) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_PLAY_STATE, subscriber, onVideoPlayStateChanged);
    }

    @Override
    public void addOnDownstreamConnectionChanged(Object subscriber, Function<Pair<String, ConnectionStates>, Void> onDownstreamConnectionChanged) {
        super.addEventListener(EventType.DOWNSTREAM_CONNECTION_CHANGED, subscriber, onDownstreamConnectionChanged);
    }

    @Override
    public void addOnUpstreamConnectionChanged(Object subscriber, Function<Pair<ConnectionStates, ConnectionStates.ConnectionSource>, Void> onUpstreamConnectionChanged) {
        super.addEventListener(EventType.UPSTREAM_CONNECTION_CHANGED, subscriber, onUpstreamConnectionChanged);
    }

    /**
     * Does nothing when proactive connections are off. During a main-room broadcast, VoIP audio
     * and camera connections are refused, while other types continue. UV connections skip the user
     * lookup. The user id must parse as an integer for the name lookup.
     */
    @Override
    public void addProactiveConnection(String userId, StreamType streamType) {

        if (!isProactiveConnectionsEnabled)
            return;
        final String broadCastState = roomSettingsManager.getBroadCastState();
        if ((broadCastState.equals("started") || broadCastState.equals("paused") || broadCastState.equals("ended")) && breakoutManager.amIInMainRoom()) {
            if (streamType == StreamType.AUDIO_VOIP || streamType == StreamType.CAMERA_VOIP) {
                TimberJ.i("ProactiveLogTag", "Not Adding Pro Active Connection for user Id" + userId + " with broadcast state" + getBroadCastState() + " streamType "+streamType);
                EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog", "Not Adding Pro Active Connection for user Id" + userId + " with broadcast state" + getBroadCastState());
                return;
            }
        }
        if (streamType.equals(StreamType.UV)) {
            webRtcConnector.addProactiveConnectionUV();
            return;
        }
        String userName = userManager.getUserNameFromUserId(Integer.parseInt(userId));
        if (webRtcConnector != null) {
            TimberJ.i("ProactiveLogTag", "  webrtcmanager creating  webrtc connection for userid " + userId + " and type " + streamType.toString());
            EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog", "  webrtcmanager creating  webrtc connection for userid " + userId + " and type " + streamType.toString());
            webRtcConnector.openProactiveRemoteConnection(userId, userName, streamType, false);
        } else {
            TimberJ.i("ProactiveLogTag", "unable to open proactive remote connection as webrtc connector is null");
            EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog", "unable to open proactive remote connection as webrtc connector is null");
        }

    }

    /**
     * Same gating as addProactiveConnection, for removing a connection.
     */
    @Override
    public void removeProactiveConnection(String userId, StreamType streamType) {
        if (!isProactiveConnectionsEnabled)
            return;
        final String broadCastState = roomSettingsManager.getBroadCastState();
        if ((broadCastState.equals("started") || broadCastState.equals("paused") || broadCastState.equals("ended")) && breakoutManager.amIInMainRoom()) {
            if (streamType == StreamType.AUDIO_VOIP || streamType == StreamType.CAMERA_VOIP) {
                TimberJ.i("ProactiveLogTag", " Not Removing Pro Active Connection for user Id" + userId + " with broadcast state" + getBroadCastState());
                return;
            }
        }
        if (streamType.equals(StreamType.UV)) {
            webRtcConnector.removeProactiveConnectionUV();
            return;
        }
        if (webRtcConnector != null) {
            TimberJ.i("ProactiveLogTag", "  webrtcmanager removing webrtc connection for userid " + userId + " and type " + streamType.toString());
            webRtcConnector.removeProactiveRemoteConnection(userId, streamType);
        } else {
            TimberJ.i("ProactiveLogTag", "unable to remove proactive remote connection as webrtc connector is null");
        }
    }

    /**
     * Unlike add and remove, this refuses every stream type during a main-room broadcast, not only
     * VoIP audio and camera.
     */
    @Override
    public void updateProactiveConnection(String userId, StreamType streamType) {
        if (!isProactiveConnectionsEnabled)
            return;
        final String broadCastState = roomSettingsManager.getBroadCastState();
        if ((broadCastState.equals("started") || broadCastState.equals("paused") || broadCastState.equals("ended")) && breakoutManager.amIInMainRoom()) {
            TimberJ.i("ProactiveLogTag", "Not Updating Pro Active Connection for user Id" + userId + " with broadcast state" + getBroadCastState());
            return;
        }
        String userName = userManager.getUserNameFromUserId(Integer.parseInt(userId));

        if (webRtcConnector != null) {
            TimberJ.i("ProactiveLogTag", "  webrtcmanager updating  webrtc connection for userid " + userId + " and type " + streamType.toString());
            webRtcConnector.updateProactiveConnectionMap(userId, userName, streamType);
            return;
        } else {
            TimberJ.i("ProactiveLogTag", "unable to update proactive remote connection as webrtc connector is null");
        }
    }

    /**
     * Registers nothing; subscribers passed here receive no events.
     */
    @Override
    public void addOnScreenShareStreamStartRendering(Object subscriber, Function<Integer, Void> onSubscribeSSStartRenderingHandler) {

    }

    @Override
    public void addOnVideoStreamStartRendering(Object subscriber, Function<Integer, Void> onSubscribeVideoStartRenderingHandler) {

    }

    /**
     * Always returns null; no rendering state is tracked here.
     */
    @Override
    public Boolean getLivekitFrameRenderingState(int userId) {
        return null;
    }

    @Override
    public Boolean getLivekitFrameRenderingStateSS(int userId) {
        return null;
    }

    @Override
    protected void removeAllP2PEventListeners(final Object subscriber) {

    }

    /**
     * Replays the stored audio flag through publishAudio once upstream has registered.
     */
    private Void audioUpstreamMethod(Void aVoid) {
        publishAudio(isAudioPublishing);
        return null;
    }

    private Void videoUpstreamMethod(Void aVoid) {
        publishVideo(isVideoPublishing);
        return null;
    }

    /**
     * Raising the counter before the request makes any earlier upstream token response stale.
     */
    private void registerToUpstreamChannel() {
        uniqueUpStreamID = uniqueUpStreamID + 1;
        TimberJ.i(TAG, "Upstream request start to trigger for uniqueID #" + uniqueUpStreamID);
        startUpStreamTime = System.currentTimeMillis();
        TimberJ.i("ProactiveLogTag", " register to upstream and calling cas for room " + roomId + " and unique id " + uniqueUpStreamID);

        casManager.getUpstreamTokenOfType(roomId, uniqueUpStreamID);
    }

    /**
     * Raising the counter before the request makes any earlier downstream token response stale.
     */
    private void registerToDownstreamChannel() {
        uniqueDownstreamID = uniqueDownstreamID + 1;
        TimberJ.i("ProactiveLogTag", " register to downstream and calling cas for room " + roomId + " and unique id " + uniqueDownstreamID);
        casManager.getDownstreamToken(roomId, uniqueDownstreamID);
    }

    @Override
    public synchronized boolean isSpeakerMuted() {
        return speakerMuted;
    }

    /**
     * Reports only the requested video publish flag; audio publishing does not count.
     */
    @Override
    public boolean isWebRtcPublishStreamLive() {
        return isVideoPublishing;
    }

    /**
     * Returns false while no connector exists.
     */
    @Override
    public boolean isUpstreamConnectionOpen() {
        return webRtcConnector != null && webRtcConnector.isUpstreamConnectionOpen();
    }

    @Override
    public void addOnDownStreamAdded(Object subscriber, Function<Void, Void> onDownStreamAdded) {
        super.addEventListener(EventType.DOWNSTREAM_CONNECTION_OPENED, subscriber, onDownStreamAdded);
    }

    @Override
    public void addOnSSStreamStopped(Object subscriber, Function<String, Void> onSSStreamStopped) {
        super.addEventListener(EventType.SS_STREAM_STOPPED, subscriber, onSSStreamStopped);
    }

    @Override
    public void addOnUpStreamTokenFailed(Object subscriber, Function<Void, Void> onUpStreamTokenFailed) {
        super.addEventListener(EventType.UP_STREAM_TOKEN_FAILED, subscriber, onUpStreamTokenFailed);
    }

    @Override
    public void addOnUpStreamCameraFailed(Object subscriber, Function<Void, Void> onUpStreamCameraFailed) {
        super.addEventListener(EventType.CAMERA_FAILED, subscriber, onUpStreamCameraFailed);
    }

    @Override
    public void addOnSubmitCompleted(Object subscriber, Function<Pair<SubmitType, Boolean>, Void> onSubmitCompletedHandler) {
        super.addEventListener(EventType.SUBMIT_COMPLETED, subscriber, onSubmitCompletedHandler);
    }

    /**
     * The analytics tags use the comma-joined list, while the JSON tag uses Arrays.toString. For
     * example, problems a and b give "a,b" and "[a, b]". If URL encoding fails, both encoded
     * values stay null. A JSON error returns false without submitting.
     */
    @Override
    public boolean submitRate(String url, int mos, String comment, String[] problems, String contactHost) {
        final String commaSeparatedListOfProblems = String.join(",", problems);
        TimberJ.d(TAG, "submit rate " + comment + " rate " + mos +
                " problem faced " + Arrays.toString(problems) + " result Array is " + commaSeparatedListOfProblems);
        try {
            JSONObject json = new JSONObject();
            json.put("ticket", userManager.getLaunchParameters().getTicket());
            json.put("room", Integer.toString(roomId));
            JSONObject eventDetails = new JSONObject();
            eventDetails.put("mos", mos);
            eventDetails.put("comment", comment);
            eventDetails.put("tag", Arrays.toString(problems));
            eventDetails.put("contactHost", contactHost);
            JSONObject eventStats = new JSONObject();
            eventStats.put("eventName", "User Input");
            eventStats.put("eventDetails", eventDetails);
            JSONObject body = new JSONObject();
            body.put("eventId", "Client:Event");
            body.put("statsVersion", "1.7");
            body.put("channelID", "");
            body.put("userID", Integer.toString(userManager.getMyUserId()));
            body.put("eventStats", eventStats);

            String encodedComment = null;
            String encodedCommaSeparatedListOfProblems = null;
            try {
                encodedComment = URLEncoder.encode(comment, "UTF-8");
                encodedCommaSeparatedListOfProblems = URLEncoder.encode(commaSeparatedListOfProblems,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                TimberJ.d(TAG, "encoding string made exception " + e.getMessage());
                e.printStackTrace();
            }
            analytics.trackEvent(InternalAnalyticsFields.EVENT_RATE_EXPERIENCE,
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_EXPERIENCE_RATE, String.valueOf(mos)),
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_RATE_EXPERIENCE_COMMENT, encodedComment),
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_TAGS_SELECTED_BY_USER, encodedCommaSeparatedListOfProblems),
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_HOST_CONTACTS, contactHost));

            return casManager.submitRate(url, json, body);
        } catch (JSONException e) {
            TimberJ.w(TAG, "Issue with creating user rating JSON", e);
            return false;
        }
    }

    /**
     * Screen size is reported as portrait, with the larger side as height. For example, a 2400 by
     * 1080 display gives height 2400 and width 1080. The same values fill the viewport with zoom
     * "1". The channel ticket is empty while no connector exists.
     */
    @Override
    public boolean submitClientInfo(final String url) {
        try {
            final DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            int viewHeight = screenHeight > screenWidth ? screenHeight : screenWidth;
            int viewWidth = screenHeight > screenWidth ? screenWidth : screenHeight;
            final String clientVersion = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
            JSONObject mainObject = new JSONObject();
            mainObject.put("ticket", userManager.getLaunchParameters().getTicket());
            mainObject.put("room", Integer.toString(roomId));
            JSONObject details = new JSONObject();
            details.put("statsVersion", "2");
            details.put("eventId", "Client:Info");
            details.put("msgUuid", UUID.randomUUID().toString());
            details.put("clientVersion", clientVersion);
            details.put("userID", String.valueOf(userManager.getMyUserId()));
            details.put("ticket", userManager.getLaunchParameters().getTicket());
            details.put("channelTicket", webRtcConnector != null ? webRtcConnector.getUpstreamClientId() : "");
            details.put("lang", Locale.getDefault().getLanguage());
            details.put("nwConnection", getNetworkInfo());
            details.put("ts", Long.toString(System.currentTimeMillis()));
            details.put("numCore", Runtime.getRuntime().availableProcessors());
            details.put("userAgent", MeetingConstants.USER_AGENT_VALUE);
            JSONObject child = new JSONObject();
            child.put("name", "Android");
            child.put("version", Build.VERSION.RELEASE);
            details.put("os", child);
            child = new JSONObject();
            child.put("height", String.valueOf(viewHeight));
            child.put("width", String.valueOf(viewWidth));
            details.put("screen", child);
            child = new JSONObject();
            child.put("height", String.valueOf(viewHeight));
            child.put("width", String.valueOf(viewWidth));
            child.put("zoom", "1");
            details.put("viewport", child);
            child = new JSONObject();
            child.put("name", "ConnectNew");
            child.put("version", AppVersionsInfo.getAppVersionName());
            details.put("browser", child);

            return casManager.submitClientInfo(url, mainObject, details);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The single subscriber stats object is wrapped in a one-element array. The accumulated events
     * are flushed into this report along with the poor-network flag from the listener.
     */
    @Override
    public boolean submitConnectionStats(final String url) {
        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("ticket", userManager.getLaunchParameters().getTicket());
            mainObject.put("room", Integer.toString(roomId));
            JSONObject av = webRtcConnector.collectPublisherStats();
            JSONObject pubStatsObject = new JSONObject();
            pubStatsObject.put("av", av);
            JSONObject subStatsObj = webRtcConnector.collectSubscriberStats();
            JSONArray subStatsObject = new JSONArray();
            subStatsObject.put(subStatsObj);
            JSONObject details = new JSONObject();
            details.put("statsVersion", "2");
            details.put("eventId", "Client:Stats");
            details.put("subscriberStats", subStatsObject);
            details.put("publisherStats", pubStatsObject);
            details.put("sds", webRtcConnector.collectSdsStats());
            details.put("channelTicket", webRtcConnector.getUpstreamClientId());
            details.put("msgUuid", UUID.randomUUID().toString());
            details.put("userID", Integer.toString(userManager.getMyUserId()));
            details.put("events", EventAccumulator.getInstance().flushAccumulatedEvents());
            details.put("ts", Long.toString(System.currentTimeMillis()));
            JSONObject poorNetworkQuality = new JSONObject();
            poorNetworkQuality.put("type", "notification");
            poorNetworkQuality.put("ts", System.currentTimeMillis());
            poorNetworkQuality.put("state", poorNetworkState);
            details.put("poorNetworkQuality ", poorNetworkQuality);

            return casManager.submitConnectionStats(url, mainObject, details);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * MOS stats are collected twice, once for the report and once as the low-bandwidth change
     * figure. timeGap is the pause start time, or 0 if videos are not paused.
     */
    @Override
    public boolean submitMosStats(final String url) {
        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("ticket", userManager.getLaunchParameters().getTicket());
            mainObject.put("room", Integer.toString(roomId));
            JSONObject details = new JSONObject();
            details.put("statsVersion", "2");
            details.put("eventId", "Client:Mos");
            details.put("mosStats", webRtcConnector.collectMosStats());
            details.put("channelTicket", webRtcConnector.getUpstreamClientId());
            details.put("msgUuid", UUID.randomUUID().toString());
            details.put("userID", Integer.toString(userManager.getMyUserId()));
            details.put("events", EventAccumulator.getInstance().flushAccumulatedEvents());
            details.put("ts", Long.toString(System.currentTimeMillis()));
            JSONObject object = new JSONObject();
            object.put("ts", System.currentTimeMillis());
            object.put("type", "notification");
            object.put("mosChange", webRtcConnector.collectMosStats());
            object.put("timeGap", timeGap);
            details.put("stopVideoOnLowBWImpact", object);
            return casManager.submitMosStats(url, mainObject, details);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This function is going to retry the audio mute state change for a user after a delay
     */
    public void retryingReceiveAudio(String userId, int counter) {
        if (counter == 1) {
            return;
        }
        final int finalCounterValue = ++counter;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimberJ.e(TAG, "Retrying the audio stream as it is failed for userId #" + userId);
                Integer.parseInt(userId);
                if (webRtcConnector != null) {
                    webRtcConnector.changeMuteStateAudio(userId, !speakerMuted, finalCounterValue);
                }
                timer.cancel();
            }
        }, DEFAULT_RETRY_AUDIO_TIMER);
    }

    /**
     * Same single-retry rule as retryingReceiveAudio. The timer cancels itself after its one run.
     */
    private void retryingReceiveScreen(int streamId, boolean active, int counter) {
        if (counter == 1) {
            return;
        }
        TimberJ.i(TAG, "retrying receive screen as it failed for first time");
        final Timer timer = new Timer();
        final int finalCounterValue = ++counter;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (webRtcConnector != null) {
                    webRtcConnector.receiveScreen(streamId, active, finalCounterValue);
                }
                timer.cancel();
            }
        }, DEFAULT_RETRY_VIDEO_TIMER);
    }

    /**
     * Same single-retry rule, for camera streams.
     */
    private void retryingReceiveVideo(int streamId, boolean active, int counter) {
        if (counter == 1) {
            return;
        }
        TimberJ.i(TAG, "retrying receive video as it failed for first time");
        final Timer timer = new Timer();
        final int finalCounterValue = ++counter;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (webRtcConnector != null) {
                    webRtcConnector.receiveVideo(streamId, active, finalCounterValue);
                }
                timer.cancel();
            }
        }, DEFAULT_RETRY_VIDEO_TIMER);
    }

    @Override
    public void setAudioDevice(int deviceId) {
        if (webRtcConnector != null) {
            webRtcConnector.setAudioDevice(deviceId);
        }
    }

    /**
     * Builds "type/up/down" with link bandwidths in kbps, such as "wifi/20000/50000". With no
     * active network capabilities it gives "other/0/0". On cellular without READ_PHONE_STATE it
     * returns "cellular/up/down" without a generation.
     */
    private String getNetworkInfo() {

        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

        int downSpeed = networkCapabilities != null ? networkCapabilities.getLinkDownstreamBandwidthKbps() : 0;
        int upSpeed = networkCapabilities != null ? networkCapabilities.getLinkUpstreamBandwidthKbps() : 0;

        String networkType = null;

        if (networkCapabilities != null) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                final TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {

                    return "cellular/" +upSpeed+ "/"+downSpeed;
                }
                int number = telephonyManager.getNetworkType();

                // Maps the telephony network type to a generation label. NR is tested in the
                // default branch, and any code not listed becomes "unknown".
                switch (number) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType =  "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        networkType =  "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType =  "4G";
                        break;
                    default:
                        if (number == TelephonyManager.NETWORK_TYPE_NR) {
                            networkType =  "5G";
                        } else {
                            networkType =  "unknown";
                        }

                }
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType =  "wifi";
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                networkType =  "eth";
            }
        } else {
            networkType =  "other";
        }
        TimberJ.i(TAG, "NetworkStats: %s %d %d ", networkType, upSpeed, downSpeed);

        return networkType + "/" + upSpeed + "/" + downSpeed;
    }

    /**
     * Subscribed in connectMgr, but takes no action.
     */
    private Void onUserStreamStatsChanged(Integer integer) {
        return null;
    }

    @Override
    public void subscribeViewCallback(int subscribedStreamId, Function<Void, Void> onSubscribeRenderingView) {

    }

    @Override
    public void addPublishVideoViewCallback(Function<Void, Void> onPublishRenderingView) {

    }

    /**
     * Keys for fire and addEventListener. SERVER_CONNECTION_ERROR and
     * VALIDATE_GATEWAY_URL_FOR_CLIENT are also consumed by this manager itself to re-check the
     * gateway.
     */
    public enum EventType {
        DOWNSTREAM_CONNECTION_OPENED,
        DOWNSTREAM_CONNECTION_CHANGED,
        UPSTREAM_CONNECTION_CHANGED,
        VIDEO_SUBSCRIBE_CONNECTION_OPENED,
        VIDEO_SUBSCRIBE_CONNECTION_STOPPED,
        VIDEO_SUBSCRIBE_PLAY_STATE,
        VIDEO_SUBSCRIBE_POSTER_ADDED,
        SS_STREAM_STOPPED,
        SUBSCRIBE_STREAM_INFO,
        SUBMIT_COMPLETED,
        AUDIO_VIDEO_CONNECTION_CHANGED,
        AUDIO_PUBLISH_LEVEL,
        CAMERA_FAILED,
        UP_STREAM_TOKEN_FAILED,
        NETWORK_BANDWIDTH_CHANGED,
        SERVER_CONNECTION_ERROR,
        VALIDATE_GATEWAY_URL_FOR_CLIENT
    }

    /**
     * A new listener is made for each connector. As an inner class it reads and writes the
     * manager's fields directly, and it also reaches the manager through the weak reference. Its
     * two failure flags cover the time since that side last registered.
     */
    class WebRtcConnectorListener implements IWebRTCConnector.IWebRtcConnectionListener {

        private final WeakReference<WebRTCStreamManager> manager;
        boolean hasUpstreamConnectionFailed = false;
        boolean hasDownstreamConnectionFailed = false;
        /**
         * Set when the listener is built from whether a notification is showing. This lets a
         * rebuilt connector's listener hide a notification left over from the previous one.
         */
        boolean isNetworkLostNotificationPresent = connectionLostNotification != null;

        public WebRtcConnectorListener(WebRTCStreamManager webRTCStreamManager) {
            this.manager = new WeakReference<>(webRTCStreamManager);
        }

        @Override
        public void onFailedToRegister(String errorMessage, ClientType clientType) {
            TimberJ.e(TAG, errorMessage);
            JSONObject eventData = new JSONObject();
            try {
                eventData.put("message", errorMessage);
                if (clientType == ClientType.DOWNSTREAM) {
                    eventData.put("clientType", "Downstream");
                } else {
                    eventData.put("clientType", "UpStream");
                }

                EventAccumulator.getInstance().addToEventQueue("connectionFailToRegister", eventData);
            } catch (Exception e) {
                TimberJ.i(TAG, "Not Able to Create Failed Response Json");
            }

            if (clientType == ClientType.DOWNSTREAM) {
                if (!hasDownstreamConnectionFailed) {
                    hasDownstreamConnectionFailed = true;
                    EventAccumulator.getInstance().addErrorsToEventQueue("mediaServerError", "downstream Failed with connection lost and failed to register" + hasDownstreamConnectionFailed);
                    postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, hasDownstreamConnectionFailed);
                }

                isSubscribeConnectionFailed = true;
                manager.get().reRegisterDownstreamClient();
            } else if (clientType == ClientType.UPSTREAM) {
                hasUpstreamConnectionFailed = true;
                isPublishConnectionFailed = true;
                manager.get().reRegisterUpstreamClient();
            }

            // The notification appears only once both sides have failed, in the loading state. For
            // example, a downstream failure followed by an upstream failure shows it once.
            if (!isNetworkLostNotificationPresent && hasDownstreamConnectionFailed && hasUpstreamConnectionFailed) {
                isNetworkLostNotificationPresent = true;
                manager.get().preparedReconnectionNotification(true);
            }


        }

        /**
         * Fires AUDIO_VIDEO_CONNECTION_CHANGED with the affected side and whether it is failing
         * (true) or recovered (false).
         */
        @Override
        public void postAudioVideoConnectionChanged(WebRTCConnnectionError webRTCConnnectionError, boolean isNetworkStateUpdated) {
            fire(EventType.AUDIO_VIDEO_CONNECTION_CHANGED, new Pair<>(webRTCConnnectionError, isNetworkStateUpdated));
        }

        @Override
        public void onAudioLevelChanged(Integer level) {
            // Levels are forwarded only while audio publishing is requested.
            if (isAudioPublishing) {
                fire(EventType.AUDIO_PUBLISH_LEVEL, level);
            }
        }

        @Override
        public void onBandwidthChanged(BandwidthQuality quality) {
            fire(EventType.NETWORK_BANDWIDTH_CHANGED, quality);
        }

        @Override
        public void onRegisteredToDownstreamChannel() {

            TimberJ.i(TAG, "Registered to downstream channel");
            // Resetting the back-off means a later failure starts again at 200 ms.
            manager.get().resetReconnectionParameters(ClientType.DOWNSTREAM);
            // Recovery is posted only if a downstream failure was recorded first; a shown
            // notification is hidden either way.
            if (hasDownstreamConnectionFailed) {
                EventAccumulator.getInstance().addErrorsToEventQueue("mediaServerError", "downstream Failed with connection lost after registering" + hasDownstreamConnectionFailed);
                postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, false);
                hasDownstreamConnectionFailed = false;
            }
            if (isNetworkLostNotificationPresent) {
                manager.get().hideReconnectionNotification();
                isNetworkLostNotificationPresent = false;
            }
            // Opens the remote connections already known to this connector, including those seeded
            // by setProactiveCurrentPublishers.
            manager.get().webRtcConnector.openExistingRemoteConnections();
        }

        @Override
        public void onRegisteredToUpstreamChannel() {

            TimberJ.i(TAG, "Registered to upstream channel");
            // Resets the back-off and clears the upstream failure flag, so a new notification
            // again needs both sides to fail.
            manager.get().resetReconnectionParameters(ClientType.UPSTREAM);
            hasUpstreamConnectionFailed = false;
            if (isNetworkLostNotificationPresent) {
                manager.get().hideReconnectionNotification();
                isNetworkLostNotificationPresent = false;
            }

            // Replays the stored publish requests, which now reach the connector directly because
            // upstream is registered.
            if (manager.get().audioUpstreamMethodCall != null) {
                manager.get().audioUpstreamMethodCall.apply(null);
            }
            if (manager.get().videoUpstreamMethodCall != null) {
                manager.get().videoUpstreamMethodCall.apply(null);
            }
        }

        @Override
        public void onFailedToOpenDownstreamConnection(String errorMessage) {
            TimberJ.e(TAG, errorMessage);
        }

        /**
         * Logs the event and notifies subscribers by stream type. It then re-applies the current
         * speaker state so the new stream follows the mute setting.
         */
        @Override
        public void onDownstreamConnectionOpened(String streamType, int userId) {
            TimberJ.i(TAG, "Downstream Connection created for user with userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(userId)), streamType);
            try {
                JSONObject eventsData = new JSONObject();
                eventsData.put("userId", String.valueOf(userId));
                eventsData.put("type", streamType);
                EventAccumulator.getInstance().addToEventQueue("downstreamConnectionOpened", eventsData);
            } catch (Exception exception) {
                TimberJ.i(TAG, "Unable to add event to event queue for Downstream Connection Opened");
            }


            if (streamType.equals(WebRTCStreamType.SSStream.value)) {
                screenShareStreamAdded(userId);
            } else if (streamType.equals(WebRTCStreamType.AVStream.value)) {
                videoSubscribedStreamAdded(userId);
            }

            webRtcConnector.setSpeakerMuteState(speakerMuted);
            receiveAudioUtil(!speakerMuted);
        }

        @Override
        public void onDownstreamPosterAdded(String streamType, int userId) {
            TimberJ.i(TAG, "Downstream Connection Poster for user with userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(userId)), streamType);
            if (streamType.equals(WebRTCStreamType.AVStream.value)) {
                videoPosterAdded(userId);
            }
        }

        @Override
        public void onFailedToOpenUpstreamConnection(String errorMessage) {
            TimberJ.e(TAG, "onFailedToOpenUpstreamConnection: %s", errorMessage);
        }

        /**
         * Opens a proactive connection for the user's own stream, preferring audio over video when
         * both are published. It then reports Connected with a source resolved from what the
         * connector is publishing.
         */
        @Override
        public void onUpstreamConnectionOpened() {
            TimberJ.i(TAG, "Upstream connection opened");
            if(webRtcConnector.isPublishingAudio()) {
                webRtcConnector.openProactiveRemoteConnection(String.valueOf(userManager.getMyUserId()), userManager.getUserNameFromUserId(userManager.getMyUserId()), StreamType.AUDIO_VOIP,true);
            }
            else if(webRtcConnector.isPublishingVideo()){
                webRtcConnector.openProactiveRemoteConnection(String.valueOf(userManager.getMyUserId()), userManager.getUserNameFromUserId(userManager.getMyUserId()), StreamType.CAMERA_VOIP,true);
            }
            EventAccumulator.getInstance().addToEventQueue("upstreamConnectionOpened");
            final Pair<ConnectionStates, ConnectionStates.ConnectionSource> returnObject = new Pair<>(ConnectionStates.Connected, ConnectionStates.ConnectionSource.resolve(webRtcConnector.isPublishingAudio(), webRtcConnector.isPublishingVideo()));
            fire(EventType.UPSTREAM_CONNECTION_CHANGED, returnObject);
        }

        @Override
        public void onVideoPublishStart() {
            TimberJ.i(TAG, "Video Publish Started");
        }

        @Override
        public void onVideoPublishStop() {
            TimberJ.i(TAG, "Video publish stopped");
        }

        @Override
        public void onVideoSubscribeStop(String userId) {
            TimberJ.i(TAG, "onVideoSubscribeStop for userId = %s", UsersUtil.userLogInfo(String.valueOf(userId)));
            videoSubscribedStreamRemoved(Integer.parseInt(userId));
        }

        @Override
        public void onScreenShareStop(String userId) {
            TimberJ.i(TAG, "onScreenShareStop for userId = %s", UsersUtil.userLogInfo(String.valueOf(userId)));
            screenShareStreamStopped(userId);
        }

        @Override
        public void onSubscribedStreamInfo(WebRTCStreamInfo webRTCStreamInfo) {
            subscribedStreamInfo(webRTCStreamInfo);
        }

        @Override
        public void onSendUserStreamStats(double audioPLA, long audioRTT, double videoPLA, long videoRTT) {
            sendUserStreamStats(audioPLA, audioRTT, videoPLA, videoRTT);
        }

        @Override
        public void onDownStreamOpened(String streamType, String reason, String userId) {

        }

        @Override
        public void onDownStreamStopped(String streamType, String reason, String userId) {

        }


        @Override
        public void onTranscriptReceived(String transcript, String isFinal, String userId) {

        }

        @Override
        public void onVideoStartRendering(String userId, String StreamType, String isRendering) {
        }

        @Override
        public void onCameraFailed() {


        }

        /**
         * Maps states to event names, logging Undefined as closed. Every state, logged or not, is
         * still fired to subscribers with the user id.
         */
        @Override
        public void onDownstreamConnectionChanged(String userId, ConnectionStates connectionStates) {

            JSONObject eventsData = new JSONObject();
            try {
                eventsData.put("userId", userId);
                eventsData.put("type", "AVStream");
            } catch (Exception e) {
                TimberJ.i(TAG, "Exception while sending events");

            }
            if (connectionStates == ConnectionStates.Connected) {
                EventAccumulator.getInstance().addToEventQueue("downstreamConnectionConnected", eventsData);
            }
            if (connectionStates == ConnectionStates.Closing) {
                EventAccumulator.getInstance().addToEventQueue("downstreamConnectionClosing", eventsData);
            }
            if (connectionStates == ConnectionStates.Undefined) {
                EventAccumulator.getInstance().addToEventQueue("downstreamConnectionClosed", eventsData);
            }
            fire(EventType.DOWNSTREAM_CONNECTION_CHANGED, new Pair(userId, connectionStates));
        }

        /**
         * Same mapping as the downstream handler. Subscribers receive the state with its source.
         */
        @Override
        public void onUpstreamConnectionChanged(ConnectionStates connectionStates, ConnectionStates.ConnectionSource connectionSource) {
            if (connectionStates == ConnectionStates.Connected) {
                EventAccumulator.getInstance().addToEventQueue("upstreamConnectionConnected");
            }
            if (connectionStates == ConnectionStates.Closing) {
                EventAccumulator.getInstance().addToEventQueue("upstreamConnectionClosing");
            }
            if (connectionStates == ConnectionStates.Undefined) {
                EventAccumulator.getInstance().addToEventQueue("upstreamConnectionClosed");
            }
            final Pair<ConnectionStates, ConnectionStates.ConnectionSource> returnObject = new Pair<>(connectionStates, connectionSource);
            fire(EventType.UPSTREAM_CONNECTION_CHANGED, returnObject);
        }

        @Override
        public void onVideoPlayState(boolean isPlay, int userId) {
            videoPlayStateChanged(isPlay, userId);
        }

        /**
         * Stored for the next connection stats report.
         */
        @Override
        public void setPoorQualityNetwork(boolean isPoorQualityNetwork) {
            poorNetworkState = isPoorQualityNetwork;
        }

        /**
         * The retry callbacks hand back to the manager's timers, which enforce the single-retry
         * rule.
         */
        @Override
        public void retryReceiveAudio(String userId, int counter) {
            retryingReceiveAudio(userId, counter);
        }

        /**
         * Counts the users currently listed by the user manager.
         */
        @Override
        public int getUserCount() {
            return manager.get().userManager.getUserList().size();
        }

        @Override
        public void retryReceiveVideeo(int streamId, boolean active, int counter) {
            retryingReceiveVideo(streamId, active, counter);
        }

        @Override
        public void retryReceiveScreen(int streamId, boolean active, int counter) {
            retryingReceiveScreen(streamId, active, counter);
        }

    }

}
