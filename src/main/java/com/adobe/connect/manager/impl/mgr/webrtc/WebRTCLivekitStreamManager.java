/*
 * Connects the meeting's CAS, user, breakout, room-settings and caption managers to a LiveKit
 * WebRTC connector. It turns room changes and publish or subscribe requests into token requests
 * and connector calls. A token requested with casManager.getLivekitTokenAndURL comes back through
 * onDownStreamTokenReceived or onUpStreamTokenReceived, and registerToChannel then passes it to
 * the connector. Connector callbacks arrive through the inner WebRtcConnectorListener and are
 * re-sent as EventType events, which other components subscribe to through the add* methods. The
 * room id, publish flags, speaker state and the connector itself are shared state that
 * setupNewChannel rebuilds whenever the room or gateway changes, and failed registrations are
 * retried with doubling delays.
 */
package com.adobe.connect.manager.impl.mgr.webrtc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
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
import com.adobe.connect.common.livekit.LivekitPublicationTypes;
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
import com.adobe.connect.manager.contract.mgr.IClosedCaptionManager;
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
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor builds the first connector, connectMgr wires the manager listeners and starts
 * the first downstream token request, and disconnectMgr removes the listeners and disconnects.
 * Most public methods call webRtcConnector directly, so they expect to run while a connector
 * exists, not inside the short window in setupNewChannel where it is null.
 */
public class WebRTCLivekitStreamManager extends AbstractMeetingManager implements IWebRTCStreamManager {
    private static final String TAG = "WebRTCLivekitStreamManager";
    private final InternalAnalyticsTrackerInsideMeeting analytics;
    private final IWebRTCFactory webRTCFactory;
    /**
     * Delay in milliseconds before retryingReceiveAudio re-applies the audio state for a failed
     * stream; 2000 ms is two seconds.
     */
    private final int DEFAULT_RETRY_AUDIO_TIMER = 2000; //2sec
    /**
     * Delay in milliseconds shared by the screen-share and video retry timers in
     * retryingReceiveScreen and retryingReceiveVideo.
     */
    private final int DEFAULT_RETRY_VIDEO_TIMER = 2000; //2sec
    private final int DEFAULT_SIP_USER_ID = -100;
    /**
     * Full name of the speaker last prefixed to a caption line. It starts empty, so the first
     * transcript with a non-empty speaker name always gets a prefix.
     */
    private String lastTranscriptionReceivedUser = "";
    /**
     * Attached to every new connector in initWebRTC. The token is parsed as a decimal int, so a
     * non-numeric token throws NumberFormatException, and an empty name is returned while no user
     * manager is set.
     */
    private final WebRtcStats.UsernameResolver usernameResolver = userToken -> {
        if (this.userManager != null) {
            int userId = Integer.parseInt(userToken);
            return this.userManager.getUserNameFromUserId(userId);
        } else {
            return "";
        }
    };
    /**
     * Starts muted. Every connector built by initWebRTC is told this value, and connectMgr and
     * onDownstreamConnectionOpened apply it again, so the speaker state carries across connector
     * rebuilds.
     */
    private boolean speakerMuted = true;
    /**
     * The two publish flags hold what the local user asked to publish. They outlive connector
     * rebuilds, so setupNewChannel and the upstream-registered callback can publish again, and
     * they are cleared when an active broadcast in the main room blocks publishing.
     */
    private boolean isAudioPublishing;
    private boolean isVideoPublishing;
    /**
     * Holds the last auth data handed to registerToChannel, whether it was for the downstream or
     * the upstream client.
     */
    private WebRTCAuthData tempAuthData;
    /**
     * Replaced in setupNewChannel: it is disconnected, set to null and then rebuilt by initWebRTC,
     * so it is null only between those steps.
     */
    private IWebRTCConnector webRtcConnector;
    private final ExecutorService jobDispatcher;
    private final Context applicationContext;
    /**
     * Non-null exactly while periodic gateway validation is scheduled;
     * enableMiniClusterValidationInterval uses it to tell whether a schedule is running.
     */
    ScheduledExecutorService miniClusterExecutor = null;
    private ICASManager casManager;
    private IUserManager userManager;
    private IBreakoutManager breakoutManager;
    private IWebRTCAudioVideoManager webRTCAudioVideoManager;
    private IRoomSettingsManager roomSettingsManager;
    private IClosedCaptionManager closedCaptionManager;
    /**
     * Set by the connector listener when registration fails. retryConnection reads and clears
     * them, one per call, with publish checked before subscribe.
     */
    private boolean isPublishConnectionFailed = false;
    private boolean isSubscribeConnectionFailed = false;
    /**
     * Current wait in milliseconds before the next re-registration, one per direction. Each starts
     * at 200, doubles after every retry and is reset to 200 on a successful registration.
     */
    private int reRegisterBackoffDownstream = 200;
    private int reRegisterBackoffUpstream = 200;
    /**
     * Doubling stops once the backoff is no longer below this value. Once a backoff passes
     * backoffReportingThreshold, each retry fires SERVER_CONNECTION_ERROR.
     */
    private int maxRegisterBackoff = 60000;
    private int backoffReportingThreshold = 10000;
    /**
     * Room whose LiveKit token is requested. 0 is the value used for the main room when a breakout
     * ends; breakout rooms use the id from the breakout manager.
     */
    private int roomId = 0;
    private int uniqueDownstreamID = 0;
    private int uniqueUpStreamID = 0;
    /**
     * The visible connection-lost dialog, if one exists. It is created by
     * preparedReconnectionNotification and cleared by hideReconnectionNotification.
     */
    private Notification connectionLostNotification;
    /**
     * Start time in milliseconds used by onUpStreamTokenReceived to log how long the upstream
     * token took.
     */
    private long startUpStreamTime;
    /**
     * When non-null, these are applied again after the upstream channel registers, before the
     * publish flags are re-published.
     */
    private Function<Void, Void> audioUpstreamMethodCall = null;
    private Function<Void, Void> videoUpstreamMethodCall = null;
    /**
     * Latest poor-network flag reported by the connector through setPoorQualityNetwork.
     */
    private boolean poorNetworkState;
    /**
     * Time in milliseconds when remote videos were paused, or 0 after they resume. It is sent as
     * timeGap in the MOS report.
     */
    private long timeGap;
    private boolean previousVideoWebRTCInfo = false; // variable to know whether previously I enabled the video webrtc info

    /**
     * Rights flags pushed in through onVoipRightsChanged and onCameraRightsChanged.
     * closeUpStreamConnection resets the upstream only when neither is set.
     */
    private boolean voipRightsEnabled = false;
    private boolean cameraRightsEnabled = false;
    /**
     * variable to store the state of broadcast via notification
     */
    private String stateOfBroadcast = "disabled";

    private Boolean breakoutEndedWhenBroadcastPaused = false;

    /**
     * this variable stores enable proactive connection or not
     */
    private boolean isProactiveConnectionsEnabled = false;

    /**
     * The order of steps matters. The collaborating managers must be fetched before initWebRTC
     * runs, because initWebRTC reads the user, breakout and CAS managers.
     * isProactiveConnectionsEnabled is assigned after the connector is built, so the connector
     * sees the field's initial false.
     */
    public WebRTCLivekitStreamManager(Context context, IManagerContext managerContext) {
        super(managerContext);
        this.applicationContext = context;
        webRTCFactory = WebRTCFactory.getInstance();
        jobDispatcher = PerformanceManager.getInstance().getJobDispatcher();
        analytics = InternalAnalyticsTrackerInsideMeeting.getInstance();
        initManagers(managerContext);
        isProactiveConnectionsEnabled = false;
    }

    /**
     * Caches each collaborating manager from the context and then builds the first connector,
     * which needs the cached user, CAS and breakout managers.
     */
    private void initManagers(IManagerContext managerContext) {
        casManager = managerContext.getCasManager();
        userManager = managerContext.getUserManager();
        breakoutManager = managerContext.getBreakoutManager();
        webRTCAudioVideoManager = managerContext.getWebRTCAudioVideoManager();
        roomSettingsManager = managerContext.getRoomSettingsManager();
        closedCaptionManager = managerContext.getClosedCaptionManager();
        initWebRTC();
    }

    /**
     * Builds a fresh connector and gives it everything it cannot learn by itself: the local user
     * id, the proactive setting, which is also sent to CAS, a new listener bound to this manager,
     * the name resolver, the current speaker state and whether a breakout is running.
     * setupNewChannel relies on this to restore state after it throws the old connector away.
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
     * Snapshots the broadcast state, subscribes to CAS, user and room-settings events, starts the
     * first downstream token request with registerToDownstreamChannel, and then reports the
     * manager as ready. The two gateway events are handled by this manager itself.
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

        // A server connection error, fired by the backoff in reRegister*Client, and the periodic
        // validation event both lead to the same CAS gateway-URL request.
        addEventListener(EventType.SERVER_CONNECTION_ERROR, this, this::getGatewayUrlForClient);
        addEventListener(EventType.VALIDATE_GATEWAY_URL_FOR_CLIENT, this, this::getGatewayUrlForClient);
    }

    /**
     * Requests the gateway url from CAS.
     */
    private Void getGatewayUrlForClient(Object eventData) {
        TimberJ.i("WebRTCLivekitStreamManager", "getGatewayUrlForClient ");
        casManager.getGatewayUrl();
        return null;
    }

    /**
     * Starts or stops the periodic gateway url validation for the mini cluster.
     */
    @Override
    public void enableMiniClusterValidationInterval(boolean enable) {
        // Enabling while a schedule already exists, or disabling while none exists, does nothing.
        // A disabled schedule is shut down and the field is set to null so it can be created again
        // later.
        TimberJ.i("WebRTCLivekitStreamManager", "enableMiniClusterValidationInterval value" + enable);
        if (enable && miniClusterExecutor == null) {
            miniClusterExecutor = PerformanceManager.getInstance().createMiniClusterValidationService();
            // The first validation runs at once, with a 0 ms initial delay, and then every 30000
            // ms, which is 30 seconds.
            miniClusterExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    fire(EventType.VALIDATE_GATEWAY_URL_FOR_CLIENT);
                }
            }, 0, 30000, TimeUnit.MILLISECONDS);
        } else if (!enable && miniClusterExecutor != null) {
            miniClusterExecutor.shutdown();
            miniClusterExecutor = null;
        }
    }

    /**
     * Removes the manager listeners, detaches this manager from the connector before disconnecting
     * it, so events raised during teardown no longer reach this manager, and finally releases the
     * factory.
     */
    @Override
    protected void disconnectMgr() {
        casManager.removeAllEventListeners(this);
        userManager.removeAllEventListeners(this);
        breakoutManager.removeAllEventListeners(this);
        webRtcConnector.removeWebRtcConnectionListener();
        webRtcConnector.disconnect();
        webRTCFactory.cleanUp();
    }

    /**
     * Returns the broadcast state last recorded by connectMgr or greenRoomWebinarChanged; it
     * starts as "disabled".
     */
    public String getBroadCastState() {
        return stateOfBroadcast;
    }

    @Override
    public void onVoipRightsChanged(boolean enabled) {
        voipRightsEnabled = enabled;
    }

    /**
     * Changes only the given remote user's audio, and only while the speaker is not muted; a muted
     * speaker ignores per-user changes. This method passes true and muteAudio passes false, each
     * with retry counter 0.
     */
    @Override
    public void unmuteAudio(String userId) {
        if (!speakerMuted) {
            webRtcConnector.changeMuteStateAudio(userId, true, 0);
        }
    }
    @Override
    public void muteAudio(String userId) {
        if (!speakerMuted) {
            webRtcConnector.changeMuteStateAudio(userId, false, 0);
        }
    }

    @Override
    public void onCameraRightsChanged(boolean enabled) {
        cameraRightsEnabled = enabled;
    }

    /**
     * The flag is recorded first so reconnect paths can publish again. A fresh token is requested
     * only when starting; a stop is still passed to the connector.
     */
    @Override
    public void publishAudio(boolean show) {

        TimberJ.i(TAG, "Publish audio called, capture: %b", show);
        isAudioPublishing = show;
        if(show){
            casManager.getLivekitTokenAndURL(roomId, true);
        }
        webRtcConnector.publishAudio(show);
    }

    /**
     * Same pattern as publishAudio: the flag is stored, a token is requested only when showing,
     * and both start and stop go to the connector.
     */
    @Override
    public void publishVideo(boolean show) {
        isVideoPublishing = show;
            if (show) {
                casManager.getLivekitTokenAndURL(roomId, true);
                TimberJ.i(TAG, "Publish video called, capture: %b", show);
            }
            webRtcConnector.publishVideo(show);
    }

    /**
     * Resets the upstream only when publishing is not being disabled and the user has neither
     * camera nor VoIP rights.
     */
    private void closeUpStreamConnection(boolean disablePublisher) {
        if (!(disablePublisher || cameraRightsEnabled || voipRightsEnabled)) {
            webRtcConnector.upstreamReset();
        }
    }

    @Override
    public void toggleCameraPosition() {
        webRtcConnector.toggleCameraPosition();
    }

    /**
     * Synchronized with isSpeakerMuted so the flag is read and written under one lock. A repeated
     * request is dropped: for example, show=true while speakerMuted is already false returns at
     * once.
     */
    @Override
    public synchronized void receiveAudio(boolean show) {
        TimberJ.i(TAG, "Received Audio -> %s, Speaker Muted state -> %s", show, speakerMuted);
        if (speakerMuted == !show) {
            return;
        }
        speakerMuted = !show;
        if (webRtcConnector != null) {
            webRtcConnector.setSpeakerMuteState(speakerMuted);
        }
        receiveAudioUtil(show);
    }

    /**
     * Until the downstream channel is registered only the speakerMuted flag changes.
     * onDownstreamConnectionOpened calls this again, so the state is applied once streams exist.
     */
    private void receiveAudioUtil(boolean show) {
            TimberJ.i(TAG, "ReceiveAudioUtil Audio -> %s, Speaker Muted state -> %s, hasRegisteredToDownstreamChannel() -> %s", show, speakerMuted, webRtcConnector.hasRegisteredToDownstreamChannel());
            if (webRtcConnector.hasRegisteredToDownstreamChannel()) {
                TimberJ.i(TAG, "Going to call received audio from manager layer");
                webRtcConnector.receiveAudio(show);
            }
    }

    @Override
    public void sendUserStreamStats(double packetsLostPercent, long rtt, double videoPacketsLostPercent, long videoRtt) {
        try {
            final String userId = String.valueOf(userManager.getMyUserId());
            JSONObject myStreamStatus = new JSONObject();
            myStreamStatus.put("totalPacketsLostPercent", (packetsLostPercent + videoPacketsLostPercent));
            myStreamStatus.put("totalRtt", (rtt + videoRtt));
            myStreamStatus.put("audioPacketsLostPercent", packetsLostPercent);
            myStreamStatus.put("audioRtt", rtt);
            myStreamStatus.put("videoPacketsLostPercent", videoPacketsLostPercent);
            myStreamStatus.put("videoRtt", videoRtt);
            myStreamStatus.put("lastUpdateTimestamp", Long.toString(System.currentTimeMillis()));
            userManager.sendUserStreamStats(userId, myStreamStatus);
        } catch (JSONException e) {
            TimberJ.d(TAG, "Error occurred while sending user stream status");
        }
    }

    /**
     * Video is looked up by the user's token from the user manager. When no token is known, the
     * request is dropped without notice.
     */
    @Override
    public void receiveVideo(int userId, boolean show) {
        String userIdString = String.valueOf(userId);
        String uT = userManager.getUT(userId);
        if (uT != null) {
            webRtcConnector.receiveVideoWithUserIdentity(uT, show, 0);
        }
    }

    @Override
    public void receiveScreen(int userId, boolean show) {
        webRtcConnector.receiveScreen(userId, show, 0);
    }

    /**
     * With LiveKit on, the local user maps to the "localPublish" token and others to their user
     * token; otherwise the decimal user id is used. The same mapping is repeated in the other view
     * and state lookups.
     */
    @Override
    public View getSubscribeSSView(int userId) {
        String userToken = String.valueOf(userId);
        if (AppConfig.getInstance().useLivekit()) {
            userToken = (userId == userManager.getMyUserId()) ? "localPublish" : userManager.getUT(userId);
        }
        return webRtcConnector.getSubscribeSSView(userToken);
    }

    @Override
    public View getSubscribeVideoView(int userId) {

        if (webRtcConnector != null) {
            String userToken = String.valueOf(userId);
            if (AppConfig.getInstance().useLivekit()) {
                userToken = (userId == userManager.getMyUserId()) ? "localPublish" : userManager.getUT(userId);
            }
            return webRtcConnector.getSubscribeVideoView(userToken);
        } else {
            return null;
        }
    }

    /**
     * Unlike the sibling lookups, this maps every user to getUT under LiveKit, including the local
     * user.
     */
    @Override
    public Boolean getLivekitFrameRenderingState(int userId) {
        String userToken = String.valueOf(userId);
        if (AppConfig.getInstance().useLivekit()) {
            userToken = userManager.getUT(userId);
        }
        return webRtcConnector.getLivekitFrameRenderingState(userToken);
    }

    @Override
    public Boolean getLivekitFrameRenderingStateSS(int userId) {
        String userToken = String.valueOf(userId);
        if (AppConfig.getInstance().useLivekit()) {
            userToken = (userId == userManager.getMyUserId()) ? "localPublish" : userManager.getUT(userId);
        }
        return webRtcConnector.getLivekitFrameRenderingStateSS(userToken);
    }

    @Override
    public void setViewMirrored(int userId, boolean value) {
        String userToken = String.valueOf(userId);
        if (AppConfig.getInstance().useLivekit()) {
            userToken = (userId == userManager.getMyUserId()) ? "localPublish" : userManager.getUT(userId);
        }
        webRtcConnector.setViewMirrored(userToken, value);
    }

    @Override
    public String getPosterVideoView(int userId) {
        // Takes the numeric user id without mapping it to a token.
        return webRtcConnector.getPosterVideoView(userId);
    }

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
        }
    }

    @Override
    public void retryConnection(boolean isNetworkRestored) {
        WebRTCConnnectionError webRTCConnnectionError = WebRTCConnnectionError.NONE;

        if (isPublishConnectionFailed) {
            webRTCConnnectionError = WebRTCConnnectionError.PUBLISH;
            isPublishConnectionFailed = false;
        } else if (isSubscribeConnectionFailed) {
            webRTCConnnectionError = WebRTCConnnectionError.SUBSCRIBE;
            isSubscribeConnectionFailed = false;
        }

        TimberJ.i(TAG, "Going to retry the LiveSwitch gateway reconnection for : %s", webRTCConnnectionError);

        if (webRTCConnnectionError != WebRTCConnnectionError.NONE) {
            tryReconnecting(webRTCConnnectionError);
        } else {
            TimberJ.w(TAG, "WebRTCConnnectionError should not be NONE when retrying, something is wrong");
        }
    }

    @Override
    public void updateSIPInfo() {
        casManager.getSIPInfo();
    }

    @Override
    public void allowConnectionId(String connectionId, JSONObject sipData, boolean isNetworkRestored) {
        webRtcConnector.allowConnectionId(connectionId, sipData);
    }

    @Override
    public void resetReconnectionParameters(ClientType clientType) {
        if (clientType == ClientType.DOWNSTREAM) {
            reRegisterBackoffDownstream = 200;
        } else if (clientType == ClientType.UPSTREAM) {
            reRegisterBackoffUpstream = 200;
        }
    }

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
            // Doubling by self-addition: 6400 becomes 12800, and that is the first value above the
            // 10000 reporting threshold, so the sixth retry and every later one fire
            // SERVER_CONNECTION_ERROR.
            if (reRegisterBackoffDownstream < maxRegisterBackoff) {
                reRegisterBackoffDownstream += reRegisterBackoffDownstream;
            }

            if (reRegisterBackoffDownstream > backoffReportingThreshold) {
                fire(EventType.SERVER_CONNECTION_ERROR);
            }
        });
    }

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
                reRegisterBackoffUpstream += reRegisterBackoffUpstream;
            }

            if (reRegisterBackoffUpstream > backoffReportingThreshold) {
                fire(EventType.SERVER_CONNECTION_ERROR);
            }
        });
    }

    private void preparedReconnectionNotification(boolean isLoading) {
        // Builds a dialog that does not hide by itself and does not persist for the session.
        // LOADING shows a reconnecting state and SHOW_RETRY offers a retry. The notification is
        // kept so it can be hidden by id later.
        INotificationManager notificationManager = NotificationManager.getInstance();
        connectionLostNotification = new Notification(NotificationType.ACTIONABLE_DIALOG_NOTIFICATION,
                NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST, NotificationStyle.NEGATIVE);
        connectionLostNotification.setAutoHide(false);
        connectionLostNotification.setPersistentForSession(false);
        if (isLoading) {
            connectionLostNotification.setArguments(NotificationState.LOADING);
        } else {
            connectionLostNotification.setArguments(NotificationState.SHOW_RETRY);
        }
        notificationManager.addNotification(connectionLostNotification);
    }

    private void hideReconnectionNotification() {
        // Requires a notification to exist, since its id is read directly; the field is then
        // cleared.
        NotificationManager.getInstance().hideNotification(connectionLostNotification.getId());
        connectionLostNotification = null;
    }



    private Void onDownStreamTokenReceived(WebRTCAuthData data) {

        if (data == null) {
            TimberJ.e(TAG, "Downstream: Authentication with CAS failed");
        } else {
            if(AppConfig.getInstance().useLivekit()){
                registerToChannel(data);
                return null;
            }
            // For the non-LiveKit path, a token for a different room or request id is stale, for
            // example one issued before a breakout switch, and is dropped.
            if (data.getRoomId() != roomId || data.getUniqueID() != uniqueDownstreamID) {
                TimberJ.e(TAG, "Room Id %s from CAS response is not matching with current room Id %s and uniqueId:%s and %s",
                        data.getRoomId(), roomId, data.getUniqueID(),uniqueDownstreamID);
                return null;
            }

            try {
                JSONObject postData = new JSONObject();
                postData.put("clientId", data.getClientType().toLowerCase());
            } catch (final Exception e) {
                TimberJ.i(TAG, "Exception while adding client event to event accumulator");
            }

            registerToChannel(data);
        }
        return null;
    }


    private Void onUpStreamTokenReceived(WebRTCAuthData data) {
        // A null token fires UP_STREAM_TOKEN_FAILED. A token for another room is dropped. Elapsed
        // time uses integer seconds, so 2500 ms is logged as 2.
        TimberJ.i(TAG, "Upstream token received");
        if (data == null) {
            TimberJ.e(TAG, "Upstream: Authentication with CAS failed");
            fire(EventType.UP_STREAM_TOKEN_FAILED);
        } else {
            if (data.getRoomId() != roomId) {
                TimberJ.e(TAG, "Room Id %s from CAS response is not matching with current room Id %s", data.getRoomId(), roomId);
                return null;
            }
            long totalTimeTakenInSeconds = (System.currentTimeMillis() - startUpStreamTime) / 1000;
            TimberJ.i(TAG, "Total time taken for fetching upstream token in seconds #" + totalTimeTakenInSeconds);
            registerToChannel(data);
        }
        return null;
    }

    private Void onSubmitCompleted(Pair<SubmitType, Boolean> pair) {
        // Relays the CAS submit result to subscribers of this manager's SUBMIT_COMPLETED event.
        fire(EventType.SUBMIT_COMPLETED, pair);
        return null;
    }

    private Void onGatewayUrlChanged(Void gatewayUrl) {

        TimberJ.i(TAG, "Gateway URL changed %s, Reconnecting AV", roomId);
        setupNewChannel(roomId, true);
        return null;
    }
    private Void onUserStreamStatsChanged(Integer userId) {

        return null;
    }

    @Override
    public void onBreakoutSession(BreakoutAction breakoutAction) {

        TimberJ.i(TAG, "Breakout %s for BoR: %s", breakoutAction, breakoutManager.getUserRoom(userManager.getMyUserId()));

        if (webRtcConnector != null) {
            webRtcConnector.setBreakoutSession(breakoutManager.isBreakoutSession());
        }

        if (breakoutAction == BreakoutAction.STARTED) {
            // start BoR
            onBreakoutDetailsChanged(null);
        } else if (breakoutAction == BreakoutAction.ENDED) {
            // end BoR
            if(isAudioPublishing){
                isAudioPublishing = webRTCAudioVideoManager.isUserVoipEnabled(userManager.getMyUserId());
            }
            setupNewChannel(0, false);
            greenRoomWebinarChanged(roomSettingsManager.getBroadCastState());
        }
    }

    @Override
    public void onBreakoutDetailsChanged(List<Integer> list) {
        // breakout detail changed
        int breakoutRoomId = breakoutManager.getUserRoom(userManager.getMyUserId());
        boolean isMemberOfBreakoutRoom = breakoutManager.isBreakoutSession();
        if(webRtcConnector  != null){
            webRtcConnector.setBreakoutSession(isMemberOfBreakoutRoom);
        }
        TimberJ.i(TAG, "Details changed for BoR: %s while in breakout %b", breakoutRoomId, isMemberOfBreakoutRoom);
        if (isMemberOfBreakoutRoom) {
            // publish and subscribe channel should be closed here
            setupNewChannel(breakoutRoomId, false);
        }
    }

    /**
     * Synchronized so room switches and gateway reconnects cannot interleave. The room id is
     * stored before the connector is rebuilt and the token requested, so the new token targets the
     * new room. Any change of room or a reconnect tears down the old connector entirely.
     */
    private synchronized void setupNewChannel(int breakoutRoomId, boolean reconnect) {
        if ((roomId != breakoutRoomId) || reconnect) {
            TimberJ.i("ProactiveLogTag", "Room Id is not same as previous one, setting up a new channel on room Id -> %s", breakoutRoomId);
            // Room analytics are flushed only on a real room change, not on a same-room reconnect.
            if(roomId != breakoutRoomId) {
                DataPlatformTracker.getInstance().flushUserRoomDetails(String.valueOf(breakoutRoomId));
            }
            roomId = breakoutRoomId;
            webRtcConnector.removeWebRtcConnectionListener();
            webRtcConnector.disconnect();
            webRtcConnector = null;
            TimberJ.d("ProactiveLogTag", "connector is disconnected and nulled");
            // If the audio manager drops the mic when moving between rooms, the audio publish flag
            // is cleared so it is not published again below.
            if(webRTCAudioVideoManager != null && webRTCAudioVideoManager.isConnectAudioManagerInitialized()) {
                if (webRTCAudioVideoManager.disconnectPublishMicInBOR()) {
                    isAudioPublishing = false;
                }
            }
            initWebRTC();
            // SIP info is fetched here only when proactive connections are off.
            if(!isProactiveConnectionsEnabled){
                updateSIPInfo();
            }
            setProactiveCurrentPublishers();
            TimberJ.d("ProactiveLogTag", " setup new channel before registertodownstream channel "+ roomId);
            registerToDownstreamChannel();
            // If publishing was active, then in the main room during an active broadcast both
            // flags are cleared and the stream is disconnected. Otherwise publishing resumes with
            // a fresh token. Either way listeners get an Initializing upstream state.
            if (isAudioPublishing || isVideoPublishing) {
                String curBroadcastState = roomSettingsManager.getBroadCastState();
                if ((curBroadcastState.equals("started") || curBroadcastState.equals("paused") || curBroadcastState.equals("ended")) && breakoutManager.amIInMainRoom()) {
                    isVideoPublishing = false;
                    isAudioPublishing = false;
                    sendInitializingStateForMic();
                    if (webRtcConnector != null) {
                        webRtcConnector.disconnectStreamForBroadcast();
                    }
                } else {
                    TimberJ.d("ProactiveLogTag", " setup new channel before registertoupstream channel "+ roomId);
                    setupLiveKitUpstreamConnection(true);
                    sendInitializingStateForMic();
                }
            }
        }
    }

    private void setProactiveCurrentPublishers(){
        // Does nothing unless proactive connections are on, and during an active broadcast in the
        // main room. Audio publishers are read only once the audio manager is initialized; video
        // publishers need only a non-null manager.
        TimberJ.i("ProactiveLogTag", " setting procative connection map for existing publishers when creating channel");
        if(!isProactiveConnectionsEnabled) return;
        String curBroadcastState = roomSettingsManager.getBroadCastState();
        if (!((curBroadcastState.equals("started") || curBroadcastState.equals("paused") || curBroadcastState.equals("ended")) && breakoutManager.amIInMainRoom())) {
            if(webRTCAudioVideoManager != null && webRTCAudioVideoManager.isConnectAudioManagerInitialized()) {
                List<String> audioPublishers = webRTCAudioVideoManager.getAudioPublishers();
                if (audioPublishers != null && audioPublishers.size() > 0) {
                    for (String userId : audioPublishers) {
                        updateProactiveConnection(userId, StreamType.AUDIO_VOIP);
                    }
                }
            }
            if(webRTCAudioVideoManager != null) {
                List<String> videoPublishers = webRTCAudioVideoManager.getVideoPublishers();
                if (videoPublishers != null && videoPublishers.size() > 0) {
                    for (String userId : videoPublishers) {
                        updateProactiveConnection(userId, StreamType.CAMERA_VOIP);
                    }
                }
            }
        }

    }

    private void sendInitializingStateForMic() {
        // Fires UPSTREAM_CONNECTION_CHANGED with Initializing and a source resolved from the
        // current flags. In the broadcast branch of setupNewChannel the flags are cleared first,
        // so the source is resolved from false and false.
        ConnectionStates connectionState = ConnectionStates.Initializing;
        ConnectionStates.ConnectionSource connectionSource = ConnectionStates.ConnectionSource.resolve(isAudioPublishing, isVideoPublishing);
        Pair pair = new Pair(connectionState, connectionSource);
        fire(EventType.UPSTREAM_CONNECTION_CHANGED, pair);
    }

    private void registerToChannel(WebRTCAuthData data) {
        // Routes by the token's client type, compared without regard to case with the DOWNSTREAM
        // and UPSTREAM values. Any other type is stored in tempAuthData but not registered. The
        // local user id and full name identify this client on the channel.
        tempAuthData = data;
        int userId = userManager.getMyUserId();
        String connectID = String.valueOf(userId);
        String connectName = userManager.getFullNameAt(userId);
        String clientType = data.getClientType();
        if (clientType.equalsIgnoreCase(ClientType.DOWNSTREAM.value)) {
            TimberJ.d("ProactiveLogTag", " started registering to downstream channel ");
           webRtcConnector.registerToDownstreamChannel(data.getGatewayURL(), data.getDeviceID(), data.getAppId(), connectID, connectName, ClientType.getByValue(data.getClientType()), data.getRegToken());
        } else if (clientType.equalsIgnoreCase(ClientType.UPSTREAM.value)) {
            TimberJ.d("ProactiveLogTag", " started registering to upstream channel ");
              webRtcConnector.registerToUpstreamChannel(data.getGatewayURL(), data.getDeviceID(), data.getAppId(), connectID, connectName, ClientType.getByValue(data.getClientType()), data.getRegToken());
        }
    }

    private Void greenRoomWebinarChanged(String event) {
        // Always records the new state, but acts only in the main room: an active broadcast
        // disconnects the publish stream, and any other state reloads proactive publishers and
        // connects the stream again.
        stateOfBroadcast = event;
        TimberJ.i("ProactiveLogTag", "greenRoomWebinarChanged for green room webinar " + event + " and amIInMainRoom " + breakoutManager.amIInMainRoom());

        if (breakoutManager.amIInMainRoom()) {
            // Broadcast active: disconnect the publish stream in the main room
            if (event.equals("started") || event.equals("paused") || event.equals("ended")) {
                webRtcConnector.disconnectStreamForBroadcast();
            } else {
                setProactiveCurrentPublishers();
                webRtcConnector.connectStreamForBroadCast();
            }
        }
        return null;
    }


    private void screenShareStreamAdded(final int userId) {

        fire(EventType.DOWNSTREAM_CONNECTION_OPENED);

    }

    private void screenShareStreamStopped(String userId) {
        fire(EventType.SS_STREAM_STOPPED, userId);
    }

    private void videoSubscribedStreamAdded(final int userId) {
        fire(EventType.VIDEO_SUBSCRIBE_CONNECTION_OPENED, userId);
    }

    private void videoSubscribedStreamRemoved(final int userId) {
        fire(EventType.VIDEO_SUBSCRIBE_CONNECTION_STOPPED, userId);
    }

    private void videoPosterAdded(final int userId) {
        fire(EventType.VIDEO_SUBSCRIBE_POSTER_ADDED, userId);
    }

    private void subscribedStreamInfo(final WebRTCStreamInfo streamInfo) {
        // Forwards stream info while the dev setting is on, plus exactly one more after it is
        // turned off. For example, on, on, off, off gives fire, fire, fire, nothing.
        if(AppConfig.getInstance().isVideoWebRTCInfoEnabled()) {
            previousVideoWebRTCInfo = true;
            fire(EventType.SUBSCRIBE_STREAM_INFO, streamInfo);
        } else {
            if(previousVideoWebRTCInfo) {
                fire(EventType.SUBSCRIBE_STREAM_INFO, streamInfo);
            }
            previousVideoWebRTCInfo = false;
        }
    }

    private void videoPlayStateChanged(final boolean controllerReady,final int userId) {
        fire(EventType.VIDEO_SUBSCRIBE_PLAY_STATE, new VideoWebRTCPlayState(controllerReady,userId));
    }

    @Override
    public ConnectionStates getUserConnectionState(String streamId) {
        return webRtcConnector == null ? null : (webRtcConnector.getConnectionState(streamId));
    }

    @Override
    public void pauseRemoteIncomingVideos(boolean pause) {
        if(pause){
            timeGap = System.currentTimeMillis();
        }else{
            timeGap = 0;
        }
        webRtcConnector.pauseRemoteIncomingVideos(pause);
        scheduleSubmitMosStats(pause);
    }

    private void scheduleSubmitMosStats(boolean pause){
        // Each pause creates its own Timer that submits MOS stats to the CAS client API URL 20000
        // ms, or 20 seconds, later. Nothing is scheduled on resume.
        if(pause){
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    submitMosStats(userManager.getLaunchParameters().getCasClientApiUrl());
                }
            };

            timer.schedule(timerTask,20000);
        }
    }

    @Override
    public void pauseRemotePublishVideo(boolean pause) {
        TimberJ.i("wrtc:", " webrtcLivekitStream pause self video");
        webRtcConnector.pauseRemotePublishVideo(pause);
    }

    @Override
    public void addOnAudioVideoConnectionChanged(Object listener, Function<Pair<WebRTCConnnectionError, Boolean>, Void> callback) {
        super.addEventListener(EventType.AUDIO_VIDEO_CONNECTION_CHANGED, listener, callback);
    }

    @Override
    public void addOnAudioLevelChange(Object listener, final Function<Integer, Void> callback) {
        super.addEventListener(EventType.AUDIO_PUBLISH_LEVEL, listener, callback);
    }

    @Override
    public void addOnVideoStreamStartRendering(Object listener, final Function<Integer, Void> callback) {
        TimberJ.d(TAG, "WebRTCLiveKitStreamManager super addOnVideoStreamStartRendering");
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_RENDERING_STARTED, listener, callback);
    }

    @Override
    public void addOnScreenShareStreamStartRendering(Object listener, final Function<Integer, Void> callback) {
        TimberJ.d(TAG,"WebRTCLiveKitStreamManager super addOnVideoStreamStartRendering");
        super.addEventListener(EventType.SS_SUBSCRIBE_RENDERING_STARTED, listener, callback);
    }

    @Override
    public void addOnNetworkBandwidthChanged(Object listener, final Function<BandwidthQuality, Void> callback) {
        super.addEventListener(EventType.NETWORK_BANDWIDTH_CHANGED, listener, callback);
    }

    @Override
    public void addOnVideoSubscribeStreamAdded(Object listener,
                                               Function<Integer, Void> callBack) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_CONNECTION_OPENED,listener,callBack);
    }

    @Override
    public void addOnVideoSubscribeStreamRemoved(Object listener, Function<Integer, Void> callBack) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_CONNECTION_STOPPED,listener,callBack);
    }

    @Override
    public void addOnSubscribeStreamInfo(Object listener, Function<WebRTCStreamInfo, Void> callBack) {
        super.addEventListener(EventType.SUBSCRIBE_STREAM_INFO,listener,callBack);
    }

    @Override
    public void addOnVideoPosterAdded(Object listener,Function<Integer,Void> callBack){
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_POSTER_ADDED,listener,callBack);
    }

    @Override
    public void addOnVideoPlayStateChanged(Object listener, Function<VideoWebRTCPlayState, Void> callBack) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_PLAY_STATE,listener,callBack);
    }

    @Override
    public void addOnDownstreamConnectionChanged(Object listener, Function<Pair<String, ConnectionStates>, Void> callBack) {
        super.addEventListener(EventType.DOWNSTREAM_CONNECTION_CHANGED,listener,callBack);
    }

    @Override
    public void addOnUpstreamConnectionChanged(Object listener, Function<Pair<ConnectionStates, ConnectionStates.ConnectionSource>, Void> callBack) {
        super.addEventListener(EventType.UPSTREAM_CONNECTION_CHANGED,listener,callBack);
    }
    @Override
    public void addProactiveConnection(String userId, StreamType streamType) {
        if(!isProactiveConnectionsEnabled) return;
        String curBroadcastState = roomSettingsManager.getBroadCastState();
        if ((curBroadcastState.equals("started") || curBroadcastState.equals("paused") || curBroadcastState.equals("ended")) && breakoutManager.amIInMainRoom() && (streamType == StreamType.AUDIO_VOIP || streamType == StreamType.CAMERA_VOIP)) {
            TimberJ.i("ProactiveLogTag", "Not Adding Pro Active Connection for user Id" + userId + " with broadcast state" + getBroadCastState() + " streamType " + streamType);
            return;
        }
        if(streamType.equals(StreamType.UV)){
            webRtcConnector.addProactiveConnectionUV();
            return;
        }
            // The user id must be a decimal int, since it is parsed to look up the user's name.
            String userName = userManager.getUserNameFromUserId(Integer.parseInt(userId));
            if (webRtcConnector != null) {
                TimberJ.i("ProactiveLogTag", "  webrtcmanager creating  webrtc connection for userid " + userId + " and type " + streamType.toString());
                EventAccumulator.addLogEvent("ProActiveLog", "  webrtcmanager creating  webrtc connection for userid " + userId + " and type " + streamType.toString(), EventAccumulator.EventType.LIVEKIT);
                webRtcConnector.openProactiveRemoteConnection(userId, userName, streamType, false);
            } else {
                TimberJ.i("ProactiveLogTag", "unable to open proactive remote connection as webrtc connector is null");
                EventAccumulator.addLogEvent("ProActiveLog", "unable to open proactive remote connection as webrtc connector is null", EventAccumulator.EventType.LIVEKIT);
        }
    }

    @Override
    public void removeProactiveConnection(String userId, StreamType streamType) {
        if(!isProactiveConnectionsEnabled) return;
        String curBroadcastState = roomSettingsManager.getBroadCastState();
        if ((curBroadcastState.equals("started") || curBroadcastState.equals("paused") || curBroadcastState.equals("ended")) && breakoutManager.amIInMainRoom() && (streamType == StreamType.AUDIO_VOIP || streamType == StreamType.CAMERA_VOIP)) {
            TimberJ.i("ProactiveLogTag", " Not Removing Pro Active Connection for user Id" + userId + " with broadcast state" + getBroadCastState());
            return;
        }
        if(streamType.equals(StreamType.UV)) {
            webRtcConnector.removeProactiveConnectionUV();
            return;
        }
        //Close proactive remote connection
            if (webRtcConnector != null) {
                TimberJ.i("ProactiveLogTag", "  webrtcmanager removing webrtc connection for userid " + userId + " and type " + streamType.toString());
                webRtcConnector.removeProactiveRemoteConnection(userId, streamType);
            } else {
                TimberJ.i("ProactiveLogTag", "unable to remove proactive remote connection as webrtc connector is null");
            }
    }

    @Override
    public void updateProactiveConnection(String userId, StreamType streamType) {
        if(!isProactiveConnectionsEnabled) return;
        String curBroadcastState = roomSettingsManager.getBroadCastState();
        if ((curBroadcastState.equals("started") || curBroadcastState.equals("paused") || curBroadcastState.equals("ended")) && breakoutManager.amIInMainRoom() ) {
            TimberJ.i("ProactiveLogTag", "Not Updating Pro Active Connection for user Id" + userId + " with broadcast state" + getBroadCastState());
            return;
        }
        String userName = userManager.getUserNameFromUserId(Integer.parseInt(userId));
        if (webRtcConnector != null) {
            TimberJ.i("ProactiveLogTag", "  webrtcmanager updating  webrtc connection for userid " + userId + " and type " + streamType.toString());
            webRtcConnector.updateProactiveConnectionMap(userId, userName, streamType);
        } else {
            TimberJ.i("ProactiveLogTag", "unable to update proactive remote connection as webrtc connector is null");
        }
    }

    @Override
    public void addPublishVideoViewCallback(Function<Void, Void> videoRenderer) {

    }

    @Override
    public void subscribeViewCallback(int userId, Function<Void, Void> videoRenderer) {

    }

    /**
     * Both methods have the Function shape used by the upstream call fields and publish again with
     * the stored flag.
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
     * Does nothing when neither flag is set. fetchToken=true asks CAS for a fresh publish token;
     * the upstream-registered callback passes false.
     */
    private void setupLiveKitUpstreamConnection(Boolean fetchToken){
            if (isAudioPublishing || isVideoPublishing) {
                if(fetchToken){
                  casManager.getLivekitTokenAndURL(roomId, true);
                }
                if(isAudioPublishing){
                    webRtcConnector.publishAudio(isAudioPublishing);
                }
                if(isVideoPublishing){
                    webRtcConnector.publishVideo(isVideoPublishing);
                }
            }
    }





    private void registerToUpstreamChannel() {
    }

    /**
     * Downstream registration is the LiveKit room join: it requests a token for the current room,
     * and the token arrives through onDownStreamTokenReceived.
     */
    private void registerToDownstreamChannel() {
        connectToLKRoom();
    }

    private void connectToLKRoom() {
        // Requests with the second argument false, while the publishing paths pass true.
        TimberJ.i("ProactiveLogTag", " register to livekit room and calling cas for room " + roomId);
        casManager.getLivekitTokenAndURL(roomId, false);
    }

    @Override
    public synchronized boolean isSpeakerMuted() {
        return speakerMuted;
    }

    @Override
    public boolean isWebRtcPublishStreamLive() {
        return isVideoPublishing;
    }

    @Override
    public boolean isUpstreamConnectionOpen() {
        return webRtcConnector != null && webRtcConnector.isUpstreamConnectionOpen();
    }

    @Override
    public void addOnDownStreamAdded(Object listener, Function<Void, Void> callBack) {
        super.addEventListener(EventType.DOWNSTREAM_CONNECTION_OPENED, listener, callBack);

    }

    @Override
    public void addOnSSStreamStopped(Object listener, Function<String, Void> callback) {
        super.addEventListener(EventType.SS_STREAM_STOPPED, listener, callback);
    }

    @Override
    public void addOnUpStreamTokenFailed(Object listener, Function<Void, Void> callBack) {
        super.addEventListener(EventType.UP_STREAM_TOKEN_FAILED, listener, callBack);
    }

    @Override
    public void addOnUpStreamCameraFailed(Object listener, Function<Void, Void> callBack) {
        super.addEventListener(EventType.CAMERA_FAILED, listener, callBack);

    }

    @Override
    public void addOnSubmitCompleted(Object listener, Function<Pair<SubmitType, Boolean>, Void> callBack) {
        super.addEventListener(EventType.SUBMIT_COMPLETED, listener, callBack);
    }

    @Override
    public boolean submitRate(String casURL, int rating, String comment, String[] selectedTags, String contactHost) {
        // Tags ["a","b"] become "a,b" here, for the URL-encoded analytics value, but "[a, b]" in
        // the JSON tag field.
        String result = String.join(",", selectedTags);
        TimberJ.d(TAG, "submit rate " + comment + " rate " + rating + " problem faced " + Arrays.toString(selectedTags) + " result Array is " + result);
        try {
            JSONObject postData = new JSONObject();
            postData.put("ticket", userManager.getLaunchParameters().getTicket());
            postData.put("room", Integer.toString(roomId));

            JSONObject userRating = new JSONObject();
            userRating.put("mos", rating);
            userRating.put("comment", comment);
            userRating.put("tag", Arrays.toString(selectedTags));
            userRating.put("contactHost", contactHost);
            JSONObject userEvent = new JSONObject();
            userEvent.put("eventName", "User Input");
            userEvent.put("eventDetails", userRating);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventId", "Client:Event");
            jsonObject.put("statsVersion", "1.7");
            jsonObject.put("channelID", "");
            jsonObject.put("userID", Integer.toString(userManager.getMyUserId()));
            jsonObject.put("eventStats", userEvent);
            String callRate = null, callRateComment = null;
            // If encoding fails, the analytics comment and tag values stay null, but the CAS
            // submission still happens.
            try {
                callRateComment = URLEncoder.encode(comment, "UTF-8");
                callRate = URLEncoder.encode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                TimberJ.d(TAG, "encoding string made exception " + e.getMessage());
                e.printStackTrace();
            }
            analytics.trackEvent(InternalAnalyticsFields.EVENT_RATE_EXPERIENCE,
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_EXPERIENCE_RATE, String.valueOf(rating)),
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_RATE_EXPERIENCE_COMMENT, callRateComment),
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_TAGS_SELECTED_BY_USER, callRate),
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_HOST_CONTACTS, contactHost)
            );
            return casManager.submitRate(casURL, postData, jsonObject);
        } catch (JSONException exception) {
            TimberJ.w(TAG, "Issue with creating user rating JSON", exception);
            return false;
        }
    }

    @Override
    public boolean submitClientInfo(String casURL) {
        try {
            DisplayMetrics displayMetrics = applicationContext.getResources().getDisplayMetrics();
            // Dimensions are given in portrait whatever the rotation: a 2400x1080 landscape
            // display is reported as width 1080, height 2400.
            int width = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            int height = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            JSONObject postData = new JSONObject();
            postData.put("ticket", userManager.getLaunchParameters().getTicket());
            postData.put("room", Integer.toString(roomId));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("statsVersion", "2");
            jsonObject.put("eventId", "Client:Info");
            jsonObject.put("msgUuid", UUID.randomUUID().toString());
            jsonObject.put("clientVersion", packageInfo.versionName);
            jsonObject.put("userID", String.valueOf(userManager.getMyUserId()));
            jsonObject.put("ticket", userManager.getLaunchParameters().getTicket());
            // The upstream client id links this report to the channel; it is empty when no
            // connector exists.
            jsonObject.put("channelTicket", webRtcConnector != null ? webRtcConnector.getUpstreamClientId() : "");
            jsonObject.put("lang", Locale.getDefault().getLanguage());
            jsonObject.put("nwConnection", getNetworkInfo());
            jsonObject.put("ts", Long.toString(System.currentTimeMillis()));
            jsonObject.put("numCore", Runtime.getRuntime().availableProcessors());
            jsonObject.put("userAgent", MeetingConstants.USER_AGENT_VALUE);
            JSONObject os = new JSONObject();
            os.put("name", "Android");
            os.put("version", Build.VERSION.RELEASE);
            jsonObject.put("os", os);
            JSONObject screenObject = new JSONObject();
            screenObject.put("height", String.valueOf(height));
            screenObject.put("width", String.valueOf(width));
            jsonObject.put("screen", screenObject);
            JSONObject viewPort = new JSONObject();
            viewPort.put("height", String.valueOf(height));
            viewPort.put("width", String.valueOf(width));
            viewPort.put("zoom", "1");
            jsonObject.put("viewport", viewPort);
            JSONObject browser = new JSONObject();
            browser.put("name", "ConnectNew");
            browser.put("version", AppVersionsInfo.getAppVersionName());
            jsonObject.put("browser", browser);
            return casManager.submitClientInfo(casURL, postData, jsonObject);
        } catch (JSONException | PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean submitConnectionStats(String casURL) {
        return false;
    }

    @Override
    public boolean submitMosStats(String casURL) {
        try {
            JSONObject postData = new JSONObject();
            postData.put("ticket", userManager.getLaunchParameters().getTicket());
            postData.put("room", Integer.toString(roomId));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("statsVersion", "2");
            jsonObject.put("eventId", "Client:Mos");
            jsonObject.put("mosStats", webRtcConnector.collectMosStats());
            jsonObject.put("channelTicket", webRtcConnector.getUpstreamClientId());

            jsonObject.put("msgUuid", UUID.randomUUID().toString());
            jsonObject.put("userID", Integer.toString(userManager.getMyUserId()));

            jsonObject.put("events", EventAccumulator.getInstance().flushAccumulatedEvents());
            jsonObject.put("ts", Long.toString(System.currentTimeMillis()));
            JSONObject notification = new JSONObject();
            notification.put("ts", System.currentTimeMillis());
            notification.put("type", "notification");
            notification.put("mosChange", webRtcConnector.collectMosStats());
            notification.put("timeGap", timeGap);
            jsonObject.put("stopVideoOnLowBWImpact", notification);
            return casManager.submitMosStats(casURL, postData, jsonObject);
        } catch (JSONException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public void retryingReceiveAudio(String userToken, int counter) {

        if (counter == 1) {
            return;
        }
        counter = counter + 1;
        int finalCounter = counter;

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                TimberJ.e(TAG, "Retrying the audio stream as it is failed for userId #" + userToken);

                String connectID = userToken;
                // The token must be a decimal int, since it is parsed here.
                int userId = Integer.parseInt(connectID);
                if (webRtcConnector != null) {

                    webRtcConnector.changeMuteStateAudio(connectID, !speakerMuted, finalCounter);
                }
                // Cancels its own Timer after running once, so its thread ends.
                timer.cancel();
            }
        }, DEFAULT_RETRY_AUDIO_TIMER);
    }

    /**
     * Same single-retry pattern as retryingReceiveAudio, for screen share, after
     * DEFAULT_RETRY_VIDEO_TIMER.
     */
    private void retryingReceiveScreen(int userId, boolean show, int counter) {
        if(counter == 1) return;
        TimberJ.i(TAG,"retrying receive screen as it failed for first time");
        Timer timer = new Timer();
        counter += 1;
        int finalCounter = counter;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(webRtcConnector != null) {
                    webRtcConnector.receiveScreen(userId,show,finalCounter);
                }
                timer.cancel();
            }
        },DEFAULT_RETRY_VIDEO_TIMER);
    }
    /**
     * Same single-retry pattern for camera video, using the numeric user id.
     */
    private void retryingReceiveVideo(int userId, boolean show, int counter) {
        if(counter == 1) return;
        TimberJ.i(TAG,"retrying receive video as it failed for first time");
        Timer timer = new Timer();
        counter += 1;
        int finalCounter = counter;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(webRtcConnector != null) {
                    webRtcConnector.receiveVideo(userId,show,finalCounter);
                }
                timer.cancel();
            }
        },DEFAULT_RETRY_VIDEO_TIMER);
    }

    @Override
    public void setAudioDevice(final int audioDevice) {
        if (webRtcConnector != null) {
            webRtcConnector.setAudioDevice(audioDevice);
        }
    }

    /**
     * Returns "type/upKbps/downKbps", for example "4G/5000/20000" on LTE. A missing capability set
     * gives "other/0/0". Cellular without READ_PHONE_STATE gives "cellular/up/down" without the
     * generation. A transport other than cellular, Wi-Fi or Ethernet leaves networkType null,
     * which concatenates as the text null.
     */
    private String getNetworkInfo() {
        String networkType = null;
        ConnectivityManager connectivityManager
                = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
        int downSpeedKbps = nc != null ? nc.getLinkDownstreamBandwidthKbps() : 0;
        int upSpeedKbps = nc != null ? nc.getLinkUpstreamBandwidthKbps() : 0;

        if (nc != null) {
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                TelephonyManager telephonyManager
                        = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);

                if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                    return "cellular" + "/" + upSpeedKbps + "/" + downSpeedKbps;
                }

                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        networkType = "2G";
                        break;
                    }

                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    {
                        networkType = "3G";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_LTE: {
                        networkType = "4G";
                        break;
                    }
                    // 20 is TelephonyManager.NETWORK_TYPE_NR
                    case 20: {
                        networkType = "5G";
                        break;
                    }

                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default: {
                        networkType = "unknown";
                    }

                }
            } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = "wifi";
            } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                networkType = "eth";
            }
        } else {
            networkType = "other";
        }
        TimberJ.i(TAG, "NetworkStats: %s %d %d ", networkType, upSpeedKbps, downSpeedKbps);

        return networkType + "/" + upSpeedKbps + "/" + downSpeedKbps;
    }

    @Override
    protected void removeAllP2PEventListeners(Object listener) {

    }

    /**
     * One listener is created per connector by initWebRTC, so its failure flags start fresh after
     * every channel rebuild. It translates connector callbacks into manager state changes and
     * EventType events.
     */
    class WebRtcConnectorListener implements IWebRTCConnector.IWebRtcConnectionListener {
        boolean isUpstreamFailed = false;
        boolean isDownstreamFailed = false;
        /**
         * Starts true if a connection-lost dialog was already showing when this listener was
         * created, so the next successful registration hides it.
         */
        boolean isNetworkLostNotificationPresent = connectionLostNotification != null;
        private final WeakReference<WebRTCLivekitStreamManager> manager;

        public WebRtcConnectorListener(WebRTCLivekitStreamManager manager) {
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void onFailedToRegister(String error, ClientType clientType) {
            TimberJ.e(TAG, error);
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("message", error);
                if(clientType == ClientType.DOWNSTREAM) {
                    jsonObject.put("clientType","Downstream");
                } else {
                    jsonObject.put("clientType","UpStream");
                }
            } catch (Exception ex) {
                TimberJ.i(TAG, "Not Able to Create Failed Response Json");
            }

            if (clientType == ClientType.DOWNSTREAM) {
                if(!isDownstreamFailed) {
                    isDownstreamFailed = true;
                    EventAccumulator.addErrorEvent("mediaServerError", "downstream Failed with connection lost and failed to register", EventAccumulator.EventType.LIVEKIT);
                    postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, true);
                }
                isSubscribeConnectionFailed = true;
                manager.get().reRegisterDownstreamClient();
            } else if (clientType == ClientType.UPSTREAM) {
                isUpstreamFailed = true;
                isPublishConnectionFailed = true;
                manager.get().reRegisterUpstreamClient();
            }
            //this notification is shown only if both upstream and downstream is disconnected
            if(!isNetworkLostNotificationPresent) {
                if (isDownstreamFailed && isUpstreamFailed) {
                    isNetworkLostNotificationPresent = true;
                    manager.get().preparedReconnectionNotification(true);
                }
            }
        }

        @Override
        public void postAudioVideoConnectionChanged(WebRTCConnnectionError webRTCError, boolean isReconnecting) {
            fire(EventType.AUDIO_VIDEO_CONNECTION_CHANGED, new Pair(webRTCError, isReconnecting));
        }

        @Override
        public void onAudioLevelChanged(Integer level) {
            if(isAudioPublishing) {
                fire(EventType.AUDIO_PUBLISH_LEVEL, level);
            }
        }

        @Override
        public  void onVideoStartRendering( String userToken, String streamType ,String remoteTrackId){
            int userId = userManager.getUIFromUT(userToken);
           if(streamType.equals(WebRTCStreamType.AVStream.value)) {
               TimberJ.i(TAG,"onVideoStartRendering AVStream for userId = %s", UsersUtil.userLogInfo(userId));
               fire(EventType.VIDEO_SUBSCRIBE_RENDERING_STARTED, userId);
           } else {
               TimberJ.i(TAG,"onScreenShareStartRendering AVStream for userId = %s", UsersUtil.userLogInfo(userId));
               fire(EventType.SS_SUBSCRIBE_RENDERING_STARTED, userId);
           }
        }

        @Override
        public void onBandwidthChanged(BandwidthQuality bandwidthQuality) {
            fire(EventType.NETWORK_BANDWIDTH_CHANGED, bandwidthQuality);
        }

        @Override
        public void onRegisteredToDownstreamChannel() {
            TimberJ.i(TAG, "Registered to downstream channel");

            manager.get().resetReconnectionParameters(ClientType.DOWNSTREAM);
            if(isDownstreamFailed) {
                EventAccumulator.addErrorEvent("mediaServerError", "downstream Failed with connection lost after registering", EventAccumulator.EventType.LIVEKIT);
                postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, false);
                isDownstreamFailed = false;
            }
            if(isNetworkLostNotificationPresent) {
                // Handle the scenario when both publish and subscribe is failed and then one of them getting success
                manager.get().hideReconnectionNotification();
                isNetworkLostNotificationPresent = false;
            }
            manager.get().webRtcConnector.openExistingRemoteConnections();

        }

        @Override
        public void onRegisteredToUpstreamChannel() {
            TimberJ.i(TAG, "Registered to upstream channel");

            manager.get().resetReconnectionParameters(ClientType.UPSTREAM);

            isUpstreamFailed = false;
            if(isNetworkLostNotificationPresent) {
                // Handle the scenario when both publish and subscribe is failed and then one of them getting success
                manager.get().hideReconnectionNotification();
                isNetworkLostNotificationPresent = false;
            }
            if(manager.get().audioUpstreamMethodCall != null) {
                manager.get().audioUpstreamMethodCall.apply(null);
            }
            if(manager.get().videoUpstreamMethodCall != null) {
                manager.get().videoUpstreamMethodCall.apply(null);
            }
            setupLiveKitUpstreamConnection(false);
        }

        @Override
        public void onFailedToOpenDownstreamConnection(String error) {
            TimberJ.e(TAG, error);
        }

        @Override
        public void onDownstreamConnectionOpened(String streamType, int userId) {
            TimberJ.i(TAG, "Downstream Connection created for user with userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(userId)), streamType);

            try {
                JSONObject postData = new JSONObject();
                postData.put("userId", String.valueOf(userId));
                postData.put("type", streamType);
            } catch (final Exception e) {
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
        public void onFailedToOpenUpstreamConnection(String message) {
            TimberJ.e(TAG, "onFailedToOpenUpstreamConnection: %s", message);
        }

        @Override
        public void onUpstreamConnectionOpened() {
            TimberJ.i(TAG, "Upstream connection opened");
            if (webRtcConnector.isPublishingAudio()) {
               webRtcConnector.openProactiveRemoteConnection(String.valueOf(userManager.getMyUserId()),userManager.getUserNameFromUserId(userManager.getMyUserId()), StreamType.AUDIO_VOIP,true);
            } else if(webRtcConnector.isPublishingVideo()) {
                webRtcConnector.openProactiveRemoteConnection(String.valueOf(userManager.getMyUserId()),userManager.getUserNameFromUserId(userManager.getMyUserId()), StreamType.CAMERA_VOIP,true);
            }
            ConnectionStates connectionState = ConnectionStates.Connected;
            ConnectionStates.ConnectionSource connectionSource = ConnectionStates.ConnectionSource.resolve(webRtcConnector.isPublishingAudio(), webRtcConnector.isPublishingVideo());
            Pair pair = new Pair(connectionState, connectionSource);
            fire(EventType.UPSTREAM_CONNECTION_CHANGED, pair);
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
        public void onVideoSubscribeStop(final String userToken) {
            TimberJ.i(TAG, "onVideoSubscribeStop for userId = %s", UsersUtil.userLogInfo(String.valueOf(userToken)));
            videoSubscribedStreamRemoved(Integer.parseInt(userToken));
        }

        @Override
        public void onScreenShareStop(String userToken) {
            TimberJ.i(TAG, "onScreenShareStop for userId = %s", UsersUtil.userLogInfo(String.valueOf(userToken)));
            screenShareStreamStopped(userToken);
        }

        @Override
        public void onSubscribedStreamInfo(WebRTCStreamInfo streamInfo) {
            subscribedStreamInfo(streamInfo);
        }

        @Override
        public void onSendUserStreamStats(double packetsLostPercent, long roundTripTime, double videoPacketsLostPercent, long videoRoundTripTime) {
            sendUserStreamStats(packetsLostPercent, roundTripTime, videoPacketsLostPercent, videoRoundTripTime);
        }

        @Override
        public void onDownstreamConnectionChanged(String userID, ConnectionStates connectionState) {
            try {
                JSONObject postData = new JSONObject();
                postData.put("userId", userID);
                postData.put("type", "AVStream");
            } catch (final Exception e) {
                TimberJ.i(TAG, "Exception while sending events");
            }
            fire(EventType.DOWNSTREAM_CONNECTION_CHANGED, new Pair(userID, connectionState));
        }

        @Override
        public void onUpstreamConnectionChanged(ConnectionStates connectionState, ConnectionStates.ConnectionSource connectionSource) {
            Pair pair = new Pair(connectionState, connectionSource);
            fire(EventType.UPSTREAM_CONNECTION_CHANGED, pair);
        }

        @Override
        public void onVideoPlayState(boolean controllerReady, int userId ) {
            videoPlayStateChanged(controllerReady,userId);
        }

        @Override
        public void setPoorQualityNetwork(boolean isPoorNetwork) {
            poorNetworkState = isPoorNetwork;
        }

        @Override
        public void retryReceiveAudio(String userId, int counter) {
            retryingReceiveAudio(userId, counter);
        }

        @Override
        public int getUserCount() {

            return manager.get().userManager.getUserList().size();
        }

        @Override
        public void onDownStreamStopped(String streamType, String userToken, String videoKey) {
            int userId = userManager.getUIFromUT(userToken);
            if(streamType.equals(WebRTCStreamType.AVStream.value)) {
                if (videoKey.equals(LivekitPublicationTypes.CAMERA.name())) {
                    TimberJ.i(TAG,"Livekit Video Stopped for userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(userId)), streamType);
                } else{
                    TimberJ.i(TAG,"Livekit Audio Stopped for userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(userId)), streamType);
                }
            } else if(streamType.equals(WebRTCStreamType.SSStream.value)){
                TimberJ.i(TAG,"Livekit Screen Share Stopped for userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(userId)), streamType);
            }
        }

        @Override
        public void onDownStreamOpened(String streamType, String userToken, String videoKey) {
            int userId = userManager.getUIFromUT(userToken);
            if(streamType.equals(WebRTCStreamType.AVStream.value)) {
                if (videoKey.equals(LivekitPublicationTypes.CAMERA.name())) {
                    TimberJ.i(TAG,"Livekit Video Opened for userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(userId)), streamType);
                    videoSubscribedStreamAdded(userId);
                } else{
                    TimberJ.i(TAG,"Livekit Audio Opened for userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(userId)), streamType);

                }
            } else if(streamType.equals(WebRTCStreamType.SSStream.value)){
                TimberJ.i(TAG,"Livekit Screen Share Opened for userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(userId)), streamType);
                screenShareStreamAdded(userId);
            }
        }

        @Override
        public void onTranscriptReceived(String userId, String requestId, String text) {
            if (closedCaptionManager != null && userId != null) {
                int userToken = userManager.getUIFromUT(userId);
                String userName = userManager.getFullNameAt(userToken);
                if(!Objects.equals(lastTranscriptionReceivedUser, userName) && userName != null && !userName.isEmpty()) {
                    lastTranscriptionReceivedUser = userName;
                    text = " " + lastTranscriptionReceivedUser + ":" + text;
                }
                closedCaptionManager.onTranscriptReceived(userId, requestId, text);
            }
        }

        @Override
        public void onCameraFailed() {
            fire(EventType.CAMERA_FAILED, null);
        }

        @Override
        public void retryReceiveVideeo(int userToken, boolean show, int counter) {
            retryingReceiveVideo(userToken, show, counter);
        }

        @Override
        public void retryReceiveScreen(int userId, boolean show, int counter) {
            retryingReceiveScreen(userId,show,counter);
        }
    }

    /**
     * Keys for the listener registry inherited from AbstractMeetingManager.
     * SERVER_CONNECTION_ERROR and VALIDATE_GATEWAY_URL_FOR_CLIENT are handled by this manager
     * itself in connectMgr; the others reach outside subscribers through the add* methods.
     */
    public enum EventType {
        DOWNSTREAM_CONNECTION_OPENED,
        DOWNSTREAM_CONNECTION_CHANGED,
        UPSTREAM_CONNECTION_CHANGED,
        VIDEO_SUBSCRIBE_CONNECTION_OPENED,
        CAMERA_FAILED,
        VIDEO_SUBSCRIBE_CONNECTION_STOPPED,
        VIDEO_SUBSCRIBE_PLAY_STATE,
        VIDEO_SUBSCRIBE_POSTER_ADDED,
        SS_STREAM_STOPPED,
        SUBSCRIBE_STREAM_INFO,
        SUBMIT_COMPLETED,
        AUDIO_VIDEO_CONNECTION_CHANGED,
        AUDIO_PUBLISH_LEVEL,
        UP_STREAM_TOKEN_FAILED,
        NETWORK_BANDWIDTH_CHANGED,
        SERVER_CONNECTION_ERROR,
        VALIDATE_GATEWAY_URL_FOR_CLIENT,
        VIDEO_SUBSCRIBE_RENDERING_STARTED,
        SS_SUBSCRIBE_RENDERING_STARTED,
    }
}
