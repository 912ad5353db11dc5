/*
 * Manages a meeting's real-time audio and video streams through an IWebRTCConnector. It asks
 * casManager for downstream and upstream tokens, registers the connector with the channel each
 * token names, and turns connector callbacks into manager events and accumulated analytics events.
 * Each token reply must match roomId and the latest request number, so only the newest request for
 * the current room leads to registration. Breakout changes rebuild the connector for the new room
 * and request fresh tokens. Publish calls made before upstream registration are stored and
 * replayed once registration succeeds, and failed registrations retry after doubling delays.
 */
package com.adobe.connect.manager.impl.mgr.webrtc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtc.factory.IWebRTCFactory;
import com.adobe.connect.android.webrtcImpl.factory.WebRTCFactory;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.constants.AppVersionsInfo;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.SubmitType;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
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
import com.adobe.connect.manager.contract.mgr.IConnectAudioManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the meeting manager base; fire and addEventListener from that base deliver the EventType
 * events below to listeners registered with an owner object.
 */
public class WebRTCManager extends AbstractMeetingManager implements IWebRTCManager {
    private static final String TAG = "WebRTCManager";

    /**
     * Delay in milliseconds before retryingReceiveAudio repeats a failed audio receive on its
     * one-shot Timer.
     */
    private final int DEFAULT_RETRY_AUDIO_TIMER = 2000;
    /**
     * Delay in milliseconds shared by retryingReceiveVideo and retryingReceiveScreen.
     */
    private final int DEFAULT_RETRY_VIDEO_TIMER = 2000;

    /**
     * User id for which the subscriber audio lookup is skipped in retryingReceiveAudio and
     * onDownstreamConnectionOpened. For that id, only the speaker mute state decides whether audio
     * is received.
     */
    private final int DEFAULT_SIP_USER_ID = -100;

    private final Context applicationContext;
    private final IWebRTCFactory webRTCFactory;
    private final ExecutorService jobDispatcher;
    private final InternalAnalyticsTrackerInsideMeeting analytics;

    private ICASManager casManager;
    private IUserManager userManager;
    private IBreakoutManager breakoutManager;
    private IConnectAudioManager connectAudioManager;
    /**
     * Read and cleared by retryConnection, which retries a publish failure first and a subscribe
     * failure after it.
     */
    private boolean isPublishConnectionFailed = false;
    private boolean isSubscribeConnectionFailed = false;
    /**
     * Wait in milliseconds before the next re-registration on each side. Each reRegister call
     * doubles it, and resetReconnectionParameters puts it back to 200 after a successful
     * registration.
     */
    private int reRegisterBackoffDownstream = 200; // In ms
    private int reRegisterBackoffUpstream = 200; // In ms

    /**
     * Replaced with a new instance by setupNewChannel and null for a moment during that swap,
     * which is why several methods check it for null.
     */
    private IWebRTCConnector webRtcConnector;
    /**
     * Room that token requests are made for. onBreakoutSession returns to 0 when a breakout is not
     * starting, and onBreakoutDetailsChanged moves to the user's breakout room.
     */
    private int roomId = 0;
    /**
     * Request counters: each token request increments one, and a reply is used only if its unique
     * id equals the counter's current value.
     */
    private int uniqueDownstreamID = 0;
    private int uniqueUpStreamID = 0;
    /**
     * Requested publish states; setupNewChannel uses them to decide whether to request an upstream
     * token for a new room.
     */
    private boolean isAudioPublishing;
    private boolean isVideoPublishing;
    private boolean speakerMuted;
    private Notification connectionLostNotification;
    /**
     * Time of the latest upstream token request, used to log how long the token took to arrive.
     */
    private long startUpStreamTime;
    /**
     * Set by publishAudio and publishVideo and applied by the listener after upstream
     * registration, so a publish asked for before registration still takes effect.
     */
    private Function<Void,Void> audioUpstreamMethodCall = null;
    private Function<Void,Void> videoUpstreamMethodCall = null;
    /**
     * True when the last stream info arrived while the info feature was enabled. This lets exactly
     * one more event through after the feature is turned off.
     */
    private boolean previousVideoWebRTCInfo = false;

    /**
     * Read only by closeUpStreamConnection: while either right is enabled, stopping a publish
     * keeps the upstream connection.
     */
    private boolean voipRightsEnabled = false;
    private boolean cameraRightsEnabled = false;

    /**
     * Latest poor-network flag from the connector listener, sent with connection stats.
     */
    private boolean poorNetworkState;
    /**
     * Epoch milliseconds when remote videos were paused, or 0 after resuming; reported in MOS
     * stats.
     */
    private long timeGap;
    /**
     * Turns a user id string into a display name for the connector. The string must parse as an
     * int, and the result is an empty string when no user manager is set.
     */
    private final WebRtcStats.UsernameResolver usernameResolver = s -> {
        if (userManager != null) {
            return userManager.getUserNameFromUserId(Integer.parseInt(s));
        }
        return "";
    };

    @Override
    protected void removeAllP2PEventListeners(Object inObject) {
        return;
    }

    @Override
    public void onVoipRightsChanged(boolean isVoipEnabled) {
       // Stored for closeUpStreamConnection; the current publish state is not changed here.
       voipRightsEnabled = isVoipEnabled;
    }

    @Override
    public void unmuteAudio(String streamId) {
        // With the speaker muted this does nothing, so the stream stays silent. The trailing 0 is
        // the retry counter for a first attempt.
        if(!speakerMuted) {
            webRtcConnector.changeMuteStateAudio(streamId,true,0);
        }
    }

    @Override
    public void onCameraRightsChanged(boolean isCameraEnabled) {
        cameraRightsEnabled = isCameraEnabled;
    }

    /**
     * Events fired by this manager. Each has a matching addOn registration method, and the payload
     * type is fixed by that method's Function parameter.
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
        UP_STREAM_TOKEN_FAILED,
        NETWORK_BANDWIDTH_CHANGED
    }

    /**
     * Takes the shared factory, job executor and analytics singletons. initManagers then pulls
     * collaborators from the context and builds the first connector; the breakout manager must be
     * ready because initWebRTC queries it.
     */
    public WebRTCManager(Context applicationContext, IManagerContext context) {
        super(context);
        this.applicationContext = applicationContext;
        this.webRTCFactory = WebRTCFactory.getInstance();
        this.jobDispatcher = PerformanceManager.getInstance().getJobDispatcher();
        this.analytics = InternalAnalyticsTrackerInsideMeeting.getInstance();
        initManagers(context);
    }

    private void initManagers(IManagerContext context) {
        casManager = context.getCasManager();
        userManager = context.getUserManager();
        breakoutManager = context.getBreakoutManager();
        connectAudioManager = context.getAudioManager();
        // The connector is built only after all managers are set, since initWebRTC reads
        // breakoutManager and the resolver reads userManager.
        initWebRTC();
    }

    private void initWebRTC() {
        TimberJ.i(TAG, "Initialising WebRTC objects states");
        // Each new connector gets a fresh listener, the username resolver and the current speaker
        // and breakout state, so a connector replaced by setupNewChannel starts with the same
        // settings.
        webRtcConnector = webRTCFactory.getWebRtcConnector(applicationContext);
        webRtcConnector.setWebRtcConnectionListener(new WebRtcConnectorListener(this));
        webRtcConnector.attachUsernameResolver(usernameResolver);
        webRtcConnector.setSpeakerMuteState(speakerMuted);
        webRtcConnector.setBreakoutSession(breakoutManager.isBreakoutSession());
    }

    @Override
    protected void connectMgr() {
        // Listeners are registered before the first downstream token request, so its reply reaches
        // onDownStreamTokenReceived.
        casManager.addOnDownStreamTokenReceived(this, data -> onDownStreamTokenReceived(data));
        casManager.addOnUpStreamTokenReceived(this, data -> onUpStreamTokenReceived(data));
        casManager.addOnSubmitCompleted(this, data -> onSubmitCompleted(data));
        breakoutManager.addOnBreakoutSessionListener(this, data -> onBreakoutSession(data));
        userManager.addOnUserBreakOutDetailsChanged(this, data -> onBreakoutDetailsChanged(data));
        userManager.addOnUserStreamStatsChanged(this, data -> onUserStreamStatsChanged(data));
        registerToDownstreamChannel();
        dispatchManagerReadyEvent();
        // Mute state is pushed again after setup so the connector matches any receiveAudio change
        // made since construction.
        webRtcConnector.setSpeakerMuteState(speakerMuted);
    }

    @Override
    protected void disconnectMgr() {
        // Detaches this manager from the other managers and from the connector before
        // disconnecting the connector and cleaning up the factory.
        casManager.removeAllEventListeners(this);
        userManager.removeAllEventListeners(this);
        breakoutManager.removeAllEventListeners(this);
        webRtcConnector.removeWebRtcConnectionListener();
        webRtcConnector.disconnect();
        webRTCFactory.cleanUp();
    }

    @Override
    public void publishAudio(boolean isAudioPublishing) {
        TimberJ.i(TAG, "Publish audio called, capture: %b", isAudioPublishing);
        // The flag is stored first so later replays and channel rebuilds see it. If upstream is
        // registered, the request goes straight to the connector. Otherwise only a start request
        // triggers registration; a stop needs nothing because there is no upstream yet.
        this.isAudioPublishing = isAudioPublishing;

        if (webRtcConnector.hasRegisteredToUpstreamChannel()) {
            TimberJ.i(TAG, "Upstream channel registered, publish audio called");
            webRtcConnector.publishAudio(isAudioPublishing);
        } else if (isAudioPublishing) {
            TimberJ.i(TAG, "Upstream channel not registered, registering upstream channel");
            registerToUpstreamChannel();
        }
        // onRegisteredToUpstreamChannel replays publishAudio with the flag current at that moment.
        // Once registered, the replay takes the direct branch above.
        audioUpstreamMethodCall = (Void)-> (audioUpstreamMethod(null));
        // Example: stopping audio while camera rights are enabled keeps upstream up, while
        // stopping it with both rights off resets upstream.
        closeUpStreamConnection(isAudioPublishing);
    }

    @Override
    public void publishVideo(boolean isVideoPublishing) {
        // Same flow as publishAudio, for video: store the flag, publish directly or register, keep
        // a replay, then maybe reset upstream.
        this.isVideoPublishing = isVideoPublishing;

        if (webRtcConnector.hasRegisteredToUpstreamChannel()) {
            webRtcConnector.publishVideo(isVideoPublishing);
        } else if (isVideoPublishing) {
            registerToUpstreamChannel();
        }
        videoUpstreamMethodCall = (Void)-> (videoUpstreamMethod(null));
        closeUpStreamConnection(isVideoPublishing);
    }

    private void closeUpStreamConnection(boolean publishFlag){
        // Resets upstream only when publishing stops and the user has neither camera nor VoIP
        // rights.
        if(!publishFlag && !cameraRightsEnabled && !voipRightsEnabled) {
            webRtcConnector.upstreamReset();
        }
    }

    @Override
    public void toggleCameraPosition(){
        webRtcConnector.toggleCameraPosition();
    }

    @Override
    public synchronized void receiveAudio(boolean isAudioReceiving) {
        TimberJ.i(TAG, "Received Audio -> %s, Speaker Muted state -> %s", isAudioReceiving, speakerMuted);

        // Acts only on a change. With speakerMuted false, receiving true maps to muted false and
        // nothing happens; receiving false sets muted true, updates the connector and forwards the
        // call.
        if (speakerMuted != !isAudioReceiving) {
            speakerMuted = !isAudioReceiving;
            if (webRtcConnector != null)
                webRtcConnector.setSpeakerMuteState(speakerMuted);
            receiveAudioUtil(isAudioReceiving);
        }
    }

    private void receiveAudioUtil(final boolean receiveAudio) {
        TimberJ.i(TAG, "ReceiveAudioUtil Audio -> %s, Speaker Muted state -> %s, hasRegisteredToDownstreamChannel() -> %s", receiveAudio, speakerMuted, webRtcConnector.hasRegisteredToDownstreamChannel());
        // Without a downstream registration the call is skipped. onDownstreamConnectionOpened
        // applies the mute state again when a stream opens.
        if (webRtcConnector.hasRegisteredToDownstreamChannel()) {
            TimberJ.i(TAG, "Going to call received audio from manager layer");
            webRtcConnector.receiveAudio(receiveAudio);
        }
    }

    @Override
    public void sendUserStreamStats(double audioPacketsLostPercentage, long audioRtt, double videoPacketsLostPercentage, long videoRtt) {
        try {
            // Publishes the local user's loss and round-trip figures. The totals add audio and
            // video: 1.5 and 2.0 percent loss give 3.5, and RTT 40 and 60 give 100. A JSON error
            // is only logged, and nothing is sent.
            String userId = String.valueOf(userManager.getMyUserId());

            JSONObject userStreamStats = new JSONObject();

            userStreamStats.put("totalPacketsLostPercent", audioPacketsLostPercentage + videoPacketsLostPercentage);
            userStreamStats.put("totalRtt", audioRtt + videoRtt);
            userStreamStats.put("audioPacketsLostPercent", audioPacketsLostPercentage);
            userStreamStats.put("audioRtt", audioRtt);
            userStreamStats.put("videoPacketsLostPercent", videoPacketsLostPercentage);
            userStreamStats.put("videoRtt", videoRtt);
            // The timestamp is sent as a string of epoch milliseconds.
            userStreamStats.put("lastUpdateTimestamp", Long.toString(System.currentTimeMillis()));

            userManager.sendUserStreamStats(userId, userStreamStats);

        } catch (JSONException e) {
            TimberJ.d(TAG, "Error occurred while sending user stream status");
        }
    }


    @Override
    public void receiveVideo(int userId, boolean receiveVideo) {
        // 0 marks a first attempt. Retries come back through the listener's retryReceiveVideeo
        // with a counter.
        webRtcConnector.receiveVideo(userId, receiveVideo, 0);
    }

    @Override
    public void receiveScreen(int userId, boolean receiveScreen) {
        // 0 marks a first attempt; retries come back through retryReceiveScreen.
        webRtcConnector.receiveScreen(userId, receiveScreen, 0);
    }

    @Override
    public View getSubscribeSSView(int userId) {
        return webRtcConnector.getSubscribeSSView(userId);
    }

    @Override
    public View getSubscribeVideoView(int userId) {
        return webRtcConnector.getSubscribeVideoView(userId);
    }

    @Override
    public void setViewMirrored(int userId, boolean isMirrored) {
        webRtcConnector.setViewMirrored(userId, isMirrored);
    }

    @Override
    public String getPosterVideoView(int userId) {
        return webRtcConnector.getPosterVideoView(userId);
    }

    @Override
    public void tryReconnecting(WebRTCConnnectionError onError) {
        // Only PUBLISH and SUBSCRIBE start a new token request; any other value does nothing.
        switch (onError) {
            case PUBLISH:
                registerToUpstreamChannel();
                break;
            case SUBSCRIBE:
                registerToDownstreamChannel();
        }
    }

    @Override
    public void retryConnection(boolean showLoading) {
        WebRTCConnnectionError connectionError = WebRTCConnnectionError.NONE;
        // A publish failure is chosen before a subscribe failure. Only the chosen flag is cleared,
        // so if both were set, the subscribe failure waits for a later call.
        if (isPublishConnectionFailed) {
            connectionError = WebRTCConnnectionError.PUBLISH;
            isPublishConnectionFailed = false;
        } else if (isSubscribeConnectionFailed) {
            connectionError = WebRTCConnnectionError.SUBSCRIBE;
            isSubscribeConnectionFailed = false;
        }

        TimberJ.i(TAG, "Going to retry the LiveSwitch gateway reconnection for : %s", connectionError);

        // NONE means neither flag was set, so there is nothing to reconnect and only a warning is
        // logged.
        if (connectionError == WebRTCConnnectionError.NONE) {
            TimberJ.w(TAG, "WebRTCConnnectionError should not be NONE when retrying, something is wrong");
        } else {
            tryReconnecting(connectionError);
        }
    }

    @Override
    public void updateSIPInfo() {
        casManager.getSIPInfo();
    }

    @Override
    public void allowConnectionId(String connectionId) {
        webRtcConnector.allowConnectionId(connectionId);
    }

    @Override
    public void resetReconnectionParameters(ClientType clientType) {
        // Puts the chosen side's backoff back to its 200 ms start; other client types change
        // nothing.
        if (clientType == ClientType.DOWNSTREAM) {
            reRegisterBackoffDownstream = 200;
        } else if (clientType == ClientType.UPSTREAM) {
            reRegisterBackoffUpstream = 200;
        }
    }

    @Override
    public void reRegisterDownstreamClient() {
        // Sleeps on the executor rather than the caller's thread, then requests a fresh downstream
        // token. An interrupted sleep is reported, and the request is still made.
        jobDispatcher.submit(() -> {
            try {
                Thread.sleep(reRegisterBackoffDownstream);
            } catch (InterruptedException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
            registerToDownstreamChannel();
        });

        // Doubles the wait for the next call: 200, 400, 800 ms and so on until a registration
        // succeeds. The job reads the field when it runs, so it sleeps whatever value the field
        // holds then.
        reRegisterBackoffDownstream += reRegisterBackoffDownstream;
    }

    @Override
    public void reRegisterUpstreamClient() {
        // Same backoff scheme as the downstream side, ending in a new upstream token request.
        jobDispatcher.submit(() -> {
            try {
                Thread.sleep(reRegisterBackoffUpstream);
            } catch (InterruptedException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
            registerToUpstreamChannel();
        });

        reRegisterBackoffUpstream += reRegisterBackoffUpstream;
    }

    /**
     * Shows a connection-lost dialog that neither auto-hides nor persists for the session. It
     * shows a loading state or a retry option, and the instance is kept so
     * hideReconnectionNotification can find it by id.
     */
    private void preparedReconnectionNotification(boolean showLoading) {

        INotificationManager notificationManager = NotificationManager.getInstance();

        connectionLostNotification = new Notification(NotificationType.ACTIONABLE_DIALOG_NOTIFICATION, NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST, NotificationStyle.NEGATIVE);

        connectionLostNotification.setAutoHide(false);
        connectionLostNotification.setPersistentForSession(false);

        if (showLoading) {
            connectionLostNotification.setArguments(NotificationState.LOADING);
        } else {
            connectionLostNotification.setArguments(NotificationState.SHOW_RETRY);
        }

        notificationManager.addNotification(connectionLostNotification);
    }

    private void hideReconnectionNotification() {
        // Reads the notification stored by preparedReconnectionNotification, so it must only run
        // after that method has.
        NotificationManager.getInstance().hideNotification(connectionLostNotification.getId());
    }

    private Void onDownStreamTokenReceived(WebRTCAuthData webRTCAuthData) {
        // The reply is used only for the current room and the newest request. Example: if requests
        // 3 and 4 are outstanding, the reply carrying 3 is logged as a mismatch and ignored.
        if (webRTCAuthData != null && webRTCAuthData.getRoomId() == roomId && webRTCAuthData.getUniqueID() == uniqueDownstreamID) {
            try {
                JSONObject eventsDetail = new JSONObject();
                // Records the client type the token was for. A failure here is only logged, and
                // registration still goes ahead.
                eventsDetail.put("clientId", webRTCAuthData.getClientType().toLowerCase());
                EventAccumulator.getInstance().addToEventQueue("getRegTokenFromClient", eventsDetail);
            } catch (Exception e) {
                TimberJ.i(TAG, "Exception while adding client event to event accumulator");
            }
            registerToChannel(webRTCAuthData);
        } else if (webRTCAuthData == null) {
            // A null reply means authentication failed; nothing is retried on this path.
            TimberJ.e(TAG, "Downstream: Authentication with CAS failed");
        } else {
            TimberJ.e(TAG, "Room Id %s from CAS response is not matching with current room Id %s", webRTCAuthData.getRoomId(), roomId);
        }
        return null;
    }

    private Void onUpStreamTokenReceived(WebRTCAuthData webRTCAuthData) {
        // Same matching as the downstream path. The elapsed time uses integer division, so 2500 ms
        // is logged as 2.
        if (webRTCAuthData != null && webRTCAuthData.getRoomId() == roomId && webRTCAuthData.getUniqueID() == uniqueUpStreamID) {
            TimberJ.i(TAG, "Total time taken for fetching upstream token in seconds #" + (System.currentTimeMillis() - startUpStreamTime) / 1000);
            try {
                JSONObject eventsDetail = new JSONObject();
                eventsDetail.put("clientId", webRTCAuthData.getClientType().toLowerCase());
                EventAccumulator.getInstance().addToEventQueue("getRegTokenFromClient", eventsDetail);
            } catch (Exception e) {
                TimberJ.i(TAG, "Exception while adding client event to event accumulator");
            }
            registerToChannel(webRTCAuthData);
        } else if (webRTCAuthData == null) {
            TimberJ.e(TAG, "Upstream: Authentication with CAS failed");
            // Unlike the downstream side, a failed upstream token is reported to listeners.
            fire(EventType.UP_STREAM_TOKEN_FAILED);
        } else {
            TimberJ.e(TAG, "Room Id %s from CAS response is not matching with current room Id %s", webRTCAuthData.getRoomId(), roomId);
        }
        return null;
    }

    private Void onSubmitCompleted(Pair<SubmitType, Boolean> data) {
        fire(EventType.SUBMIT_COMPLETED, data);
        return null;
    }

    private Void onUserStreamStatsChanged(Integer useriD) {
        return null;
    }

    private Void onBreakoutSession(BreakoutAction subCode) {
        boolean isBreakOutSession;
        // The room id is used only for logging here; the channel choice comes from the branches
        // below.
        int boRId = breakoutManager.getUserRoom(userManager.getMyUserId());
        TimberJ.i(TAG, "Breakout %s for BoR: %s", subCode, boRId);

        isBreakOutSession = breakoutManager.isBreakoutSession();
        // The connector's breakout flag is updated before any channel change.
        if (webRtcConnector != null)
            webRtcConnector.setBreakoutSession(isBreakOutSession);

        // A start lets onBreakoutDetailsChanged pick the user's breakout room. Every other action
        // moves back to room 0.
        if (subCode == BreakoutAction.STARTED) {
            onBreakoutDetailsChanged(null);
        } else {

            // Keep publishing audio only while VoIP is still enabled for this user
            if (isAudioPublishing) {
                isAudioPublishing = connectAudioManager.isUserVoipEnabled(userManager.getMyUserId());
            }
            // setupNewChannel does nothing if the manager is already on room 0.
            setupNewChannel(0);
        }

        return null;
    }

    private Void onBreakoutDetailsChanged(List<Integer> userIds) {
        int boRId = breakoutManager.getUserRoom(userManager.getMyUserId());
        boolean isBreakoutSession = breakoutManager.isBreakoutSession();
        if (webRtcConnector != null)
            webRtcConnector.setBreakoutSession(isBreakoutSession);
        // Queues the change as an accumulated event before any channel switch.
        EventAccumulator.getInstance().addToEventQueue("userBreakoutDetailsChanged");
        TimberJ.i(TAG, "Details changed for BoR: %s while in breakout %b", boRId, isBreakoutSession);

        // Outside a breakout nothing is switched here; leaving a breakout is handled by
        // onBreakoutSession.
        if (isBreakoutSession) {
            setupNewChannel(boRId);
        }

        return null;
    }

    /**
     * Synchronized on this manager, as receiveAudio is, so concurrent callers rebuild the
     * connector one at a time. A call for the current room does nothing; for example, repeated
     * details for room 5 while on room 5 change nothing.
     */
    private synchronized void setupNewChannel(int boRId) {
        if (roomId != boRId) {
            TimberJ.i(TAG, "Room Id is not same as previous one, setting up a new channel on room Id -> %s", boRId);
            // roomId changes before any token request, because replies are matched against it. The
            // old connector's listener is removed before it is disconnected.
            roomId = boRId;
            webRtcConnector.removeWebRtcConnectionListener();
            webRtcConnector.disconnect();
            webRtcConnector = null;

            IConnectAudioManager connectAudioManager = this.connectAudioManager;

            // Microphone publishing is dropped for the new room when the audio manager asks for
            // it; video publishing is kept.
            if (connectAudioManager != null && connectAudioManager.disconnectPublishMicInBOR()) {
                isAudioPublishing = false;
            }

            // Builds a fresh connector, refreshes SIP info and requests a downstream token.
            // Upstream is requested only if something was being published, and listeners then get
            // an Initializing upstream state at once.
            initWebRTC();
            updateSIPInfo();
            registerToDownstreamChannel();
            if (isAudioPublishing || isVideoPublishing) {
                registerToUpstreamChannel();
                sendInitializingStateForMic();
            }
        }
    }

    private void sendInitializingStateForMic() {
        ConnectionStates connectionStates = ConnectionStates.Initializing;
        // ConnectionSource.resolve derives the source from the requested audio and video publish
        // flags.
        ConnectionStates.ConnectionSource source = ConnectionStates.ConnectionSource.resolve(isAudioPublishing, isVideoPublishing);
        Pair<ConnectionStates, ConnectionStates.ConnectionSource> connectionStatesSourcePair = new Pair<>(connectionStates, source);
        fire(EventType.UPSTREAM_CONNECTION_CHANGED, connectionStatesSourcePair);
    }

    /**
     * Registers using the gateway, device, app and token from the reply, under the local user's id
     * and full name. The client type string, compared case-insensitively, picks downstream or
     * upstream; any other type is ignored.
     */
    private void registerToChannel(WebRTCAuthData webRTCAuthData) {
        int myUserId = userManager.getMyUserId();
        String userId = String.valueOf(myUserId);
        String displayName = userManager.getFullNameAt(myUserId);
        String clientType = webRTCAuthData.getClientType();

        if (clientType.equalsIgnoreCase(ClientType.DOWNSTREAM.value)) {
            webRtcConnector.registerToDownstreamChannel(webRTCAuthData.getGatewayURL(), webRTCAuthData.getDeviceID(),
                    webRTCAuthData.getAppId(), userId, displayName, ClientType.getByValue(webRTCAuthData.getClientType()),
                    webRTCAuthData.getRegToken());
        } else if (clientType.equalsIgnoreCase(ClientType.UPSTREAM.value)) {
            webRtcConnector.registerToUpstreamChannel(webRTCAuthData.getGatewayURL(), webRTCAuthData.getDeviceID(),
                    webRTCAuthData.getAppId(), userId, displayName, ClientType.getByValue(webRTCAuthData.getClientType()),
                    webRTCAuthData.getRegToken());
        }
    }

    private void screenShareStreamAdded(int userId) {
        // Records that screen sharing started, then fires DOWNSTREAM_CONNECTION_OPENED with no
        // payload.
        EventAccumulator.getInstance().addToEventQueue("screenShareStarted");
        fire(EventType.DOWNSTREAM_CONNECTION_OPENED);
    }

    private void screenShareStreamStopped(String clientId) {
        EventAccumulator.getInstance().addToEventQueue("stopSharing");
        fire(EventType.SS_STREAM_STOPPED, clientId);
    }

    private void videoSubscribedStreamAdded(int userId) {
        fire(EventType.VIDEO_SUBSCRIBE_CONNECTION_OPENED, userId);
    }

    private void videoSubscribedStreamRemoved(int clientId) {
        fire(EventType.VIDEO_SUBSCRIBE_CONNECTION_STOPPED, clientId);
    }

    private void videoPosterAdded(int clientId) {
        EventAccumulator.getInstance().addToEventQueue("videoPosterReady");
        fire(EventType.VIDEO_SUBSCRIBE_POSTER_ADDED, clientId);
    }

    private void subscribedStreamInfo(WebRTCStreamInfo webRTCStreamInfo) {
        // Fires while the feature is enabled and once more after it is disabled. Example: enabled,
        // enabled, disabled, disabled fires on the first three calls only.
        if (AppConfig.getInstance().isVideoWebRTCInfoEnabled()) {
            previousVideoWebRTCInfo = true;
            fire(EventType.SUBSCRIBE_STREAM_INFO, webRTCStreamInfo);
        } else {
            if (previousVideoWebRTCInfo) {
                fire(EventType.SUBSCRIBE_STREAM_INFO, webRTCStreamInfo);
            }
            previousVideoWebRTCInfo = false;
        }
    }

    private void videoPlayStateChanged(boolean playState, int userId) {
        // Records a play or pause, then fires the state together with the user id.
        EventAccumulator.getInstance().addToEventQueue("playPause");
        VideoWebRTCPlayState videoPlayState = new VideoWebRTCPlayState(playState, userId);
        fire(EventType.VIDEO_SUBSCRIBE_PLAY_STATE, videoPlayState);
    }

    @Override
    public ConnectionStates getUserConnectionState(String userId) {
        // Null while no connector exists, as during setupNewChannel.
        if (webRtcConnector == null) {
            return null;
        }
        return webRtcConnector.getConnectionState(userId);
    }

    @Override
    public void pauseRemoteIncomingVideos(boolean pause) {
        // timeGap keeps the pause start time; resuming sets it back to 0.
        if (pause) {
            timeGap = System.currentTimeMillis();
        } else {
            timeGap = 0;
        }
        webRtcConnector.pauseRemoteIncomingVideos(pause);
        // Only a pause schedules a MOS stats submission; resuming schedules nothing.
        scheduleSubmitMosStats(pause);
    }

    private void scheduleSubmitMosStats(boolean pause) {
        if(pause) {
            // Runs once on a new Timer thread 20 seconds after the pause and posts to the URL from
            // the launch parameters.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                public void run() {
                    submitMosStats(userManager.getLaunchParameters().getCasClientApiUrl());
                }
            }, 20000);
        }
    }

    @Override
    public void pauseRemotePublishVideo(boolean pause) {
        webRtcConnector.pauseRemotePublishVideo(pause);
    }

    @Override
    public void addOnAudioVideoConnectionChanged(Object inObject, Function<Pair<WebRTCConnnectionError, Boolean>, Void> onAudioVideoConnectionChanged) {
        super.addEventListener(EventType.AUDIO_VIDEO_CONNECTION_CHANGED, inObject, onAudioVideoConnectionChanged);
    }

    @Override
    public void addOnAudioLevelChange(Object inObject, Function<Integer, Void> onAudiLevelChange) {
        super.addEventListener(EventType.AUDIO_PUBLISH_LEVEL, inObject, onAudiLevelChange);
    }

    @Override
    public void addOnNetworkBandwidthChanged(Object inObject, Function<BandwidthQuality, Void> onNetworkBandwidthChanged) {
        super.addEventListener(EventType.NETWORK_BANDWIDTH_CHANGED, inObject, onNetworkBandwidthChanged);
    }

    @Override
    public void addOnVideoSubscribeStreamAdded(Object inObject, Function<Integer, Void> onVideoSubscribeStreamAdded) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_CONNECTION_OPENED, inObject, onVideoSubscribeStreamAdded);
    }

    @Override
    public void addOnVideoSubscribeStreamRemoved(Object inObject, Function<Integer, Void> onVideoSubscribeStreamRemoved) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_CONNECTION_STOPPED, inObject, onVideoSubscribeStreamRemoved);
    }

    @Override
    public void addPublishVideoViewCallback(Function<Void, Void> callback) {
        return;
    }

    @Override
    public void subscribeViewCallback(int clientId, Function<Void, Void> callback) {
        return;
    }

    @Override
    public void addOnSubscribeStreamInfo(Object inObject, Function<WebRTCStreamInfo, Void> onSubscribeStreamInfo) {
        super.addEventListener(EventType.SUBSCRIBE_STREAM_INFO, inObject, onSubscribeStreamInfo);
    }

    @Override
    public void addOnVideoPosterAdded(Object inObject, Function<Integer, Void> onVideoPosterAdded) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_POSTER_ADDED, inObject, onVideoPosterAdded);
    }

    @Override
    public void addOnVideoPlayStateChanged(Object inObject, Function<VideoWebRTCPlayState, Void> onVideoPlayStateChanged) {
        super.addEventListener(EventType.VIDEO_SUBSCRIBE_PLAY_STATE, inObject, onVideoPlayStateChanged);
    }

    @Override
    public void addOnDownstreamConnectionChanged(Object inObject, Function<Pair<String, ConnectionStates>, Void> onDownstreamConnectionChanged) {
        super.addEventListener(EventType.DOWNSTREAM_CONNECTION_CHANGED, inObject, onDownstreamConnectionChanged);
    }

    @Override
    public void addOnUpstreamConnectionChanged(Object inObject, Function<Pair<ConnectionStates, ConnectionStates.ConnectionSource>, Void> onUpstreamConnectionChanged) {
        super.addEventListener(EventType.UPSTREAM_CONNECTION_CHANGED, inObject, onUpstreamConnectionChanged);
    }

    private Void audioUpstreamMethod(Void aVoid ) {
        // Replays the publish call with the current flag; reached through audioUpstreamMethodCall.
        publishAudio(isAudioPublishing);
        return null;
    }

    private Void videoUpstreamMethod(Void aVoid ) {
        // Replays the video publish call with the current flag; reached through
        // videoUpstreamMethodCall.
        publishVideo(isVideoPublishing);
        return null;
    }

    private void registerToUpstreamChannel() {
        // Each request gets a new id, so a reply to any earlier request is dropped in
        // onUpStreamTokenReceived.
        uniqueUpStreamID += 1;
        TimberJ.i(TAG, "Upstream request start to trigger for uniqueID #" + uniqueUpStreamID);
        this.startUpStreamTime = System.currentTimeMillis();
        casManager.getUpstreamTokenOfType(roomId, uniqueUpStreamID);
    }

    private void registerToDownstreamChannel() {
        // Pre-increment makes the id sent equal the stored value that the reply is checked
        // against.
        int uniqueID = ++uniqueDownstreamID;
        casManager.getDownstreamToken(roomId, uniqueID);
    }

    @Override
    public synchronized boolean isSpeakerMuted() {
        return speakerMuted;
    }

    @Override
    public boolean isWebRtcPublishStreamLive() {
        // Reports only the requested video publish flag, not the connector's state.
        return isVideoPublishing;
    }

    @Override
    public boolean isUpstreamConnectionOpen() {
        // False while no connector exists or its upstream is not open.
        return webRtcConnector != null && webRtcConnector.isUpstreamConnectionOpen();
    }

    @Override
    public void addOnDownStreamAdded(Object inObject, Function<Void, Void> onDownStreamAdded) {
        super.addEventListener(EventType.DOWNSTREAM_CONNECTION_OPENED, inObject, onDownStreamAdded);
    }

    @Override
    public void addOnSSStreamStopped(Object inObject, Function<String, Void> onSSStreamStopped) {
        super.addEventListener(EventType.SS_STREAM_STOPPED, inObject, onSSStreamStopped);
    }

    @Override
    public void addOnUpStreamTokenFailed(Object inObject, Function<Void, Void> onUpStreamTokenFailed) {
        super.addEventListener(EventType.UP_STREAM_TOKEN_FAILED, inObject, onUpStreamTokenFailed);
    }

    @Override
    public void addOnSubmitCompleted(Object inObject, Function<Pair<SubmitType, Boolean>, Void> onSubmitCompleted) {
        super.addEventListener(EventType.SUBMIT_COMPLETED, inObject, onSubmitCompleted);
    }

    @Override
    public boolean submitRate(String casUrl, int rating, String comment) {
        try {
            // Identifies the session by its launch ticket and the current room as a string,
            // alongside a Client:Event that carries the rating and comment.
            JSONObject userReq = new JSONObject();
            userReq.put("ticket", userManager.getLaunchParameters().getTicket());
            userReq.put("room", Integer.toString(roomId));

            JSONObject ratingJsonObject = new JSONObject();
            ratingJsonObject.put("mos", rating);
            ratingJsonObject.put("comment", comment);

            JSONObject gateUserEvent = new JSONObject();
            gateUserEvent.put("eventName", "User Input");
            gateUserEvent.put("eventDetails", ratingJsonObject);

            JSONObject clientEvent = new JSONObject();
            clientEvent.put("eventId", "Client:Event");
            clientEvent.put("statsVersion", "1.7");
            clientEvent.put("channelID", "");
            clientEvent.put("userID", Integer.toString(userManager.getMyUserId()));
            clientEvent.put("eventStats", gateUserEvent);

            // Analytics is recorded before submitting, so it is logged even when the submission
            // returns false. A JSON error skips both and returns false.
            analytics.trackEvent(InternalAnalyticsFields.EVENT_RATE_EXPERIENCE,
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_EXPERIENCE_RATE, rating),
                    new Pair<>(InternalAnalyticsFields.TRACK_EVENT_RATE_EXPERIENCE_COMMENT, comment));

            return casManager.submitRate(casUrl, userReq, clientEvent);
        } catch (JSONException e) {
            TimberJ.w(TAG, "Issue with creating user rating JSON", e);
        }
        return false;
    }

    @Override
    public boolean submitClientInfo(String casUrl) {
        try {
            Resources resources = applicationContext.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Orientation-independent size: the smaller side goes to height and the larger to
            // width, so 1080 by 2340 in either orientation gives 1080 and 2340.
            int height = Math.min(metrics.heightPixels, metrics.widthPixels);
            int width = Math.max(metrics.heightPixels, metrics.widthPixels);
            PackageManager packageManager = applicationContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(),
                    0);
            // The version name from the package info, sent as clientVersion; the browser block
            // below uses AppVersionsInfo.
            String apiVersion = packageInfo.versionName;

            JSONObject userReq = new JSONObject();
            userReq.put("ticket", userManager.getLaunchParameters().getTicket());
            userReq.put("room", Integer.toString(roomId));

            JSONObject clientStats = new JSONObject();
            clientStats.put("statsVersion", "2");
            clientStats.put("eventId", "Client:Info");
            clientStats.put("msgUuid", UUID.randomUUID().toString());
            clientStats.put("clientVersion", apiVersion);
            clientStats.put("userID", String.valueOf(userManager.getMyUserId()));
            clientStats.put("ticket", userManager.getLaunchParameters().getTicket());
            // Upstream client id from the current connector.
            clientStats.put("channelTicket", webRtcConnector.getUpstreamClientId());
            clientStats.put("lang", Locale.getDefault().getLanguage());
            clientStats.put("nwConnection", "");
            clientStats.put("ts", Long.toString(System.currentTimeMillis()));
            clientStats.put("numCore", Runtime.getRuntime().availableProcessors());
            clientStats.put("userAgent", MeetingConstants.USER_AGENT_VALUE);

            JSONObject clientStatsOS = new JSONObject();
            clientStatsOS.put("name", "Android");
            clientStatsOS.put("version", Build.VERSION.RELEASE);
            clientStats.put("os", clientStatsOS);

            JSONObject clientStatsScreen = new JSONObject();
            // The JSON height field takes the larger dimension and width the smaller, e.g. height
            // 2340 and width 1080 for the screen and viewport alike.
            clientStatsScreen.put("height", String.valueOf(width));
            clientStatsScreen.put("width", String.valueOf(height));
            clientStats.put("screen", clientStatsScreen);

            JSONObject clientStatsViewport = new JSONObject();
            clientStatsViewport.put("height", String.valueOf(width));
            clientStatsViewport.put("width", String.valueOf(height));
            clientStatsViewport.put("zoom", "1");
            clientStats.put("viewport", clientStatsViewport);

            JSONObject clientStatsBrowser = new JSONObject();
            clientStatsBrowser.put("name", "ConnectNew");
            clientStatsBrowser.put("version", AppVersionsInfo.getAppVersionName());
            clientStats.put("browser", clientStatsBrowser);

            return casManager.submitClientInfo(casUrl, userReq, clientStats);
        } catch (JSONException e) {
            // Either failure prints the stack trace, and the method returns false.
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean submitConnectionStats(String casUrl) {
        try {
            JSONObject connectionRequest = new JSONObject();
            connectionRequest.put("ticket", userManager.getLaunchParameters().getTicket());
            connectionRequest.put("room", Integer.toString(roomId));

            // Publisher stats are nested under "av", and subscriber stats are sent as a
            // one-element array.
            JSONObject publisherJsonObject = webRtcConnector.collectPublisherStats();
            JSONObject statsObject = new JSONObject();
            statsObject.put("av", publisherJsonObject);

            JSONObject subJsonObject = webRtcConnector.collectSubscriberStats();
            JSONArray subJsonArray = new JSONArray();
            subJsonArray.put(subJsonObject);


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("statsVersion", "2");
            jsonObject.put("eventId", "Client:Stats");
            jsonObject.put("subscriberStats", subJsonArray);
            jsonObject.put("publisherStats", statsObject);
            jsonObject.put("channelTicket", webRtcConnector.getUpstreamClientId());
            jsonObject.put("msgUuid", UUID.randomUUID().toString());
            jsonObject.put("userID", Integer.toString(userManager.getMyUserId()));
            // Accumulated events are attached through flushAccumulatedEvents, which submitMosStats
            // calls as well.
            jsonObject.put("events", EventAccumulator.getInstance().flushAccumulatedEvents());
            jsonObject.put("ts", Long.toString(System.currentTimeMillis()));

            JSONObject netWorkObject = new JSONObject();
            netWorkObject.put("type", "notification");
            netWorkObject.put("ts", System.currentTimeMillis());
            // The last poor-network flag that the connector listener reported.
            netWorkObject.put("state", poorNetworkState);

            jsonObject.put("poorNetworkQuality ", netWorkObject);

            return casManager.submitConnectionStats(casUrl, connectionRequest, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean submitMosStats(String casUrl) {
        try {

            JSONObject connectionRequest = new JSONObject();
            connectionRequest.put("ticket", userManager.getLaunchParameters().getTicket());
            connectionRequest.put("room", Integer.toString(roomId));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("statsVersion", "2");
            jsonObject.put("eventId", "Client:Mos");
            // MOS stats are collected twice: once here for mosStats and again below for mosChange.
            jsonObject.put("mosStats", webRtcConnector.collectMosStats());
            jsonObject.put("channelTicket", webRtcConnector.getUpstreamClientId());
            jsonObject.put("msgUuid", UUID.randomUUID().toString());
            jsonObject.put("userID", Integer.toString(userManager.getMyUserId()));
            jsonObject.put("events", EventAccumulator.getInstance().flushAccumulatedEvents());
            jsonObject.put("ts", Long.toString(System.currentTimeMillis()));


            JSONObject mosJsonObject = new JSONObject();
            mosJsonObject.put("ts", System.currentTimeMillis());
            mosJsonObject.put("type", "notification");
            mosJsonObject.put("mosChange", webRtcConnector.collectMosStats());
            // The pause start time while remote videos are paused, otherwise 0.
            mosJsonObject.put("timeGap", timeGap);
            jsonObject.put("stopVideoOnLowBWImpact", mosJsonObject);


            return casManager.submitMosStats(casUrl, connectionRequest, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void retryingReceiveAudio(String userId, int counter) {
        // Allows one retry: a call with counter 0 schedules a single attempt carrying 1, and a
        // call with 1 schedules nothing.
        if (counter == 1) {
            return;
        }
        final int finalCounterValue = ++counter;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimberJ.e(TAG, "Retrying the audio stream as it is failed for userId #" + userId);

                int audioStreamMuted;
                boolean streamDescriptorMuted = false;

                // userId must parse as an int; the parsed value is only compared with the default
                // SIP id.
                audioStreamMuted = Integer.parseInt(userId);

                IConnectAudioManager audioManager = connectAudioManager;
                if (audioManager != null && audioStreamMuted != DEFAULT_SIP_USER_ID) {
                    try {
                        // Lookup failures are logged and the stream is treated as unmuted.
                        IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> audioSubscribeStreamIStreamInfo = connectAudioManager.getSubscriberAudioStream(userId);
                        if (audioSubscribeStreamIStreamInfo != null)
                            streamDescriptorMuted = audioSubscribeStreamIStreamInfo.getStreamDescriptor().isMuted();
                    } catch (Exception e) {
                        TimberJ.e(TAG, "error in getting Subscriber Audio Stream : " + e.getMessage());
                    }
                }

                if (webRtcConnector != null) {
                    // Audio is received only when neither the speaker nor the remote stream is
                    // muted.
                    boolean audioReceived =  speakerMuted || streamDescriptorMuted ? false : true;
                    webRtcConnector.changeMuteStateAudio(userId, audioReceived, finalCounterValue);
                }
                // Cancelling stops the Timer's thread after its single run.
                timer.cancel();
            }
        }, DEFAULT_RETRY_AUDIO_TIMER);
    }

    private void retryingReceiveScreen(int userId, boolean receive, int counter) {
        // Same one-retry scheme as audio: counter 0 schedules one attempt with 1 after
        // DEFAULT_RETRY_VIDEO_TIMER.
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
                    webRtcConnector.receiveScreen(userId, receive, finalCounterValue);
                }
                timer.cancel();
            }
        }, DEFAULT_RETRY_VIDEO_TIMER);
    }

    private void retryingReceiveVideo(int userId, boolean receive, int counter) {
        // Same one-retry scheme for video, passing the original receive flag through to the
        // connector.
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
                    webRtcConnector.receiveVideo(userId, receive, finalCounterValue);
                }
                timer.cancel();
            }
        }, DEFAULT_RETRY_VIDEO_TIMER);
    }

    /**
     * Inner listener the connector calls back. It tracks whether each side's registration has
     * failed and whether the lost-connection dialog is showing, and it reaches the manager both
     * directly and through a weak reference.
     */
    class WebRtcConnectorListener implements IWebRTCConnector.IWebRtcConnectionListener {
        boolean hasUpstreamConnectionFailed = false;
        boolean hasDownstreamConnectionFailed = false;
        boolean isNetworkLostNotificationPresent = false;
        /**
         * The weak reference returns null once the manager is gone, so calls through it assume the
         * manager is still alive.
         */
        private final WeakReference<WebRTCManager> manager;

        public WebRtcConnectorListener(WebRTCManager managerObject) {
            this.manager = new WeakReference<>(managerObject);
        }

        @Override
        public void onFailedToRegister(String error, ClientType clientType) {
            TimberJ.e(TAG, error);
            // Adds the error and side to the event queue first; a JSON failure is only logged.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("message", error);
                if (clientType == ClientType.DOWNSTREAM) {
                    jsonObject.put("clientType", "Downstream");
                } else {
                    jsonObject.put("clientType", "UpStream");
                }
                EventAccumulator.getInstance().addToEventQueue("connectionFailToRegister", jsonObject);
            } catch (Exception e) {
                TimberJ.i(TAG, "Not Able to Create Failed Response Json");
            }
            if (clientType == ClientType.DOWNSTREAM) {
                // The first downstream failure posts a SUBSCRIBE connection-lost event. Later
                // failures only re-register until onRegisteredToDownstreamChannel clears the flag.
                if (!hasDownstreamConnectionFailed) {
                    hasDownstreamConnectionFailed = true;
                    EventAccumulator.getInstance().addErrorsToEventQueue("mediaServerError", "downstream" + " Failed " + "with" + " connection lost " + "and" + " failed to registertrue");
                    postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, true);
                }
                manager.get().reRegisterDownstreamClient();
            }

            else if (clientType == ClientType.UPSTREAM) {
                // An upstream failure only sets the flag and re-registers; it posts no
                // connection-lost event.
                hasUpstreamConnectionFailed = true;
                manager.get().reRegisterUpstreamClient();
            }

            // The dialog appears once both sides have failed. Example: downstream fails and then
            // upstream fails, so the second call shows it with the loading state, and further
            // failures add nothing.
            if (!isNetworkLostNotificationPresent && hasDownstreamConnectionFailed && hasUpstreamConnectionFailed) {
                isNetworkLostNotificationPresent = true;
                manager.get().preparedReconnectionNotification(true);
            }
        }

        @Override
        public void postAudioVideoConnectionChanged(WebRTCConnnectionError connection, boolean isConnectionLost) {
            Pair<WebRTCConnnectionError, Boolean> data = new Pair<>(connection, isConnectionLost);
            // Uses the manager's fire directly through the inner-class link, not through the weak
            // reference.
            fire(EventType.AUDIO_VIDEO_CONNECTION_CHANGED, data);
        }

        @Override
        public void onAudioLevelChanged(Integer data) {
            // Levels are forwarded only while audio publishing is requested.
            if (isAudioPublishing) {
                fire(EventType.AUDIO_PUBLISH_LEVEL, data);
            }
        }

        @Override
        public void onBandwidthChanged(BandwidthQuality bandwidth) {
            fire(EventType.NETWORK_BANDWIDTH_CHANGED, bandwidth);
        }

        @Override
        public void onRegisteredToDownstreamChannel() {
            TimberJ.i(TAG, "Registered to downstream channel");
            // Resets the downstream backoff so the next failure waits 200 ms again.
            manager.get().resetReconnectionParameters(ClientType.DOWNSTREAM);
            // After an earlier failure, posts that the connection is back and hides the dialog if
            // it is showing.
            if (hasDownstreamConnectionFailed) {
                EventAccumulator.getInstance().addErrorsToEventQueue("mediaServerError", "downstream" + " Failed " + "with" + " connection lost " + "after" + " registeringtrue");
                postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, false);
                hasDownstreamConnectionFailed = false;
                if (isNetworkLostNotificationPresent) {
                    manager.get().hideReconnectionNotification();
                    isNetworkLostNotificationPresent = false;
                }
            }
            // Remote connections the connector already knows about are reopened after every
            // downstream registration.
            manager.get().webRtcConnector.openExistingRemoteConnections();
        }

        @Override
        public void onRegisteredToUpstreamChannel() {
            TimberJ.i(TAG, "Registered to upstream channel");
            manager.get().resetReconnectionParameters(ClientType.UPSTREAM);
            // Clears the upstream failure without posting any event, and hides the dialog if it is
            // showing.
            hasUpstreamConnectionFailed = false;
            if (isNetworkLostNotificationPresent) {
                manager.get().hideReconnectionNotification();
                isNetworkLostNotificationPresent = false;
            }

            // Replays pending publish calls. With the channel now registered, publishAudio and
            // publishVideo pass their flags straight to the connector.
            if( manager.get().audioUpstreamMethodCall != null ) {
                manager.get().audioUpstreamMethodCall.apply(null);
            }

            if( manager.get().videoUpstreamMethodCall != null ) {
                manager.get().videoUpstreamMethodCall.apply(null);
            }
        }

        @Override
        public void onFailedToOpenDownstreamConnection(String error) {
            TimberJ.e(TAG, error);
        }

        @Override
        public void onDownstreamConnectionOpened(String streamType, int clientId) {
            TimberJ.i(TAG, "Downstream Connection created for user with userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(clientId)), streamType);
            try {
                JSONObject event = new JSONObject();
                event.put("userId", String.valueOf(clientId));
                event.put("type", streamType);
                EventAccumulator.getInstance().addToEventQueue("downstreamConnectionOpened", event);
            } catch (Exception e) {
                TimberJ.i(TAG, "Unable to add event to event queue for Downstream Connection Opened");
            }
            // Screen-share and AV streams fire their own events; other stream types are only
            // logged and recorded.
            if (streamType.equals(WebRTCStreamType.SSStream.value)) {
                screenShareStreamAdded(clientId);
            } else if (streamType.equals(WebRTCStreamType.AVStream.value)) {
                videoSubscribedStreamAdded(clientId);
            }
            // Reapplies the speaker mute to the connector for the new stream.
            webRtcConnector.setSpeakerMuteState(speakerMuted);

            int audioStreamMuted;
            boolean streamDescriptorMuted = false;

            audioStreamMuted = clientId;

            // Skips the lookup for the default SIP id; lookup errors are logged and the stream is
            // treated as unmuted.
            if (connectAudioManager != null && audioStreamMuted != DEFAULT_SIP_USER_ID) {
                try {
                    IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> audioSubscribeStreamIStreamInfo =
                            connectAudioManager.getSubscriberAudioStream(clientId);
                    if (audioSubscribeStreamIStreamInfo != null)
                        streamDescriptorMuted = audioSubscribeStreamIStreamInfo.getStreamDescriptor().isMuted();
                } catch (Exception e) {
                    TimberJ.e(TAG, "error in getting Subscriber Audio Stream : " + e.getMessage());
                }
            }

            // Audio is received only when neither the speaker nor this user's stream is muted.
            receiveAudioUtil(speakerMuted || streamDescriptorMuted ? false : true);
        }

        @Override
        public void onDownstreamPosterAdded(String streamType, int clientId) {
            TimberJ.i(TAG, "Downstream Connection Poster for user with userId = %s and streamType = %s", UsersUtil.userLogInfo(String.valueOf(clientId)), streamType);
            // Posters are handled only for AV streams.
            if (streamType.equals(WebRTCStreamType.AVStream.value)) {
                videoPosterAdded(clientId);
            }
        }

        @Override
        public void onFailedToOpenUpstreamConnection(String error) {
            TimberJ.e(TAG, "onFailedToOpenUpstreamConnection: %s", error);
        }

        @Override
        public void onUpstreamConnectionOpened() {
            TimberJ.i(TAG, "Upstream connection opened");
            EventAccumulator.getInstance().addToEventQueue("upstreamConnectionOpened");

            ConnectionStates connectionStates = ConnectionStates.Connected;
            // The source reflects what the connector is actually publishing, not the manager's
            // requested flags.
            ConnectionStates.ConnectionSource source = ConnectionStates.ConnectionSource.resolve(
                    webRtcConnector.isPublishingAudio(), webRtcConnector.isPublishingVideo());
            Pair<ConnectionStates, ConnectionStates.ConnectionSource> connectionStatesSourcePair =
                    new Pair<>(connectionStates, source);
            fire(EventType.UPSTREAM_CONNECTION_CHANGED, connectionStatesSourcePair);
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
        public void onVideoSubscribeStop(String clientId) {
            TimberJ.i(TAG, "onVideoSubscribeStop for userId = %s", UsersUtil.userLogInfo(String.valueOf(clientId)));
            // clientId must parse as an int for the removal event.
            videoSubscribedStreamRemoved(Integer.parseInt(clientId));
        }

        @Override
        public void onScreenShareStop(String clientId) {
            TimberJ.i(TAG, "onScreenShareStop for userId = %s", UsersUtil.userLogInfo(String.valueOf(clientId)));
            screenShareStreamStopped(clientId);
        }

        @Override
        public void onSubscribedStreamInfo(WebRTCStreamInfo webRTCStreamInfo) {
            subscribedStreamInfo(webRTCStreamInfo);
        }

        @Override
        public void onSendUserStreamStats(double audioPacketsLostPercentage, long audioRtt, double videoPacketsLostPercentage, long videoRtt) {
            sendUserStreamStats(audioPacketsLostPercentage, audioRtt, videoPacketsLostPercentage, videoRtt);
        }

        @Override
        public void onDownstreamConnectionChanged(String clientId, ConnectionStates connectionStates) {
            JSONObject event = new JSONObject();
            try {
                event.put("userId", clientId);
                event.put("type", "AVStream");
            } catch (Exception e) {
                TimberJ.i(TAG, "Exception while sending events");
            }
            // Connected, Closing and Undefined add accumulated events. Every state, including
            // others, is fired to listeners.
            if (connectionStates == ConnectionStates.Connected) {
                EventAccumulator.getInstance().addToEventQueue("downstreamConnectionConnected", event);
            }

            if (connectionStates == ConnectionStates.Closing) {
                EventAccumulator.getInstance().addToEventQueue("downstreamConnectionClosing", event);
            }

            if (connectionStates == ConnectionStates.Undefined) {
                EventAccumulator.getInstance().addToEventQueue("downstreamConnectionClosed", event);
            }
            Pair<String, ConnectionStates> connectionChanged = new Pair<>(clientId, connectionStates);
            fire(EventType.DOWNSTREAM_CONNECTION_CHANGED, connectionChanged);
        }

        @Override
        public void onUpstreamConnectionChanged(ConnectionStates connectionStates, ConnectionStates.ConnectionSource connectionSource) {
            // Same mapping as the downstream handler, without a user id; every state is fired with
            // its source.
            if (connectionStates == ConnectionStates.Connected) {
                EventAccumulator.getInstance().addToEventQueue("upstreamConnectionConnected");
            }

            if (connectionStates == ConnectionStates.Closing) {
                EventAccumulator.getInstance().addToEventQueue("upstreamConnectionClosing");
            }

            if (connectionStates == ConnectionStates.Undefined) {
                EventAccumulator.getInstance().addToEventQueue("upstreamConnectionClosed");
            }
            Pair<ConnectionStates, ConnectionStates.ConnectionSource> connectionChanged = new Pair<>(connectionStates, connectionSource);
            fire(EventType.UPSTREAM_CONNECTION_CHANGED, connectionChanged);
        }

        @Override
        public void onVideoPlayState(boolean isStopped, int userId) {
            videoPlayStateChanged(isStopped, userId);
        }

        @Override
        public void setPoorQualityNetwork(boolean poorQualityNetwork) {
            // Stored for submitConnectionStats, which sends it in the poor-network block.
            poorNetworkState = poorQualityNetwork;
        }

        @Override
        public void retryReceiveAudio(String userId, int counter) {
            // Forwards to the one-retry audio scheme; a counter of 1 ends it.
            retryingReceiveAudio(userId, counter);
        }

        @Override
        public void retryReceiveVideeo(int userId, boolean receiveVideo, int counter) {
            retryingReceiveVideo(userId, receiveVideo, counter);
        }

        @Override
        public void retryReceiveScreen(int usrId, boolean receiveScreen, int counter) {
            retryingReceiveScreen(usrId, receiveScreen, counter);
        }
    }
}
