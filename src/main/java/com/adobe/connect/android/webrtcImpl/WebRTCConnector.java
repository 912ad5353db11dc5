package com.adobe.connect.android.webrtcImpl;

import android.content.Context;
import android.view.View;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.audiomixer.AudioMixerHandler;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.ClientWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.LsConnectionWrapperBase;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuUpStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.profiler.FileAudioProfilerRTC;
import com.adobe.connect.android.webrtcImpl.stats.WebRtcStatsHelper;
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthResolver;
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamQualityResolver;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.stats.WebrtcConnStats;
import com.adobe.connect.common.media.stats.WebrtcStatsController;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;
import fm.liveswitch.ConnectionInfo;
import fm.liveswitch.IAction1;
import fm.liveswitch.Log;
import fm.liveswitch.LogLevel;
import fm.liveswitch.android.AudioDevicePreferenceProfile;
import fm.liveswitch.android.AudioManagerUtility;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges the connector interface to the LiveSwitch SDK. It keeps separate downstream and upstream
 * clients and channels, plus per-user state in concurrent maps keyed by user id.
 */
public class WebRTCConnector implements IWebRTCConnector {

    private static final String TAG = WebRTCConnector.class.getName();
    private static final int INITIAL_CONNECTION_BACKOFF = 200;
    /**
     * 60 * 1000 is the backoff ceiling, one minute if the value is read as milliseconds like the
     * 200 initial value.
     */
    private static final int MAX_CONNECTION_BACKOFF = 60 * 1000;
    private static final int MIN_RANGE_RANDOM_NUMBER = 100;
    private static final int MAX_RANGE_RANDOM_NUMBER = 500;
    private static final int MAX_RETRY_COUNT = 3;
    private static final int FM_STATS_INTERVAL = 3000000;
    /**
     * Converts the stats poll interval from seconds to milliseconds, so a 5 second interval gives
     * 5000.
     */
    private final static int DEV_INFO_UPDATE_INTERVAL =
            WebrtcConnStats.LS_POLL_INTERVAL_SEC * 1000;

    private ClientWrapper downstreamClient;
    private ClientWrapper upstreamClient;
    private ChannelWrapper downstreamChannel;
    private ChannelWrapper upstreamChannel;
    private LocalAVMedia localAudioMedia, localVideoMedia;
    private SfuUpStreamConnectionWrapper sfuUpstreamConnection;

    private final DevInfo devInfo;
    private final WebRtcStatsHelper statsHelper;
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections;
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuSSDownstreamConnections;
    private final ConcurrentMap<String, RemoteMedia> remoteAudioMap;
    private final ConcurrentMap<String, RemoteMedia> remoteVideoMap;
    private final ConcurrentMap<String, RemoteMedia> remoteScreenShareMap;
    private final ConcurrentMap<String, String> remotePosterForPauseState;
    private final ConcurrentHashMap<String, Integer> downstreamBackoffMap;
    private final ConcurrentHashMap<String, Integer> downstreamRetryCountMap;
    /**
     * Any entry here means an upstream retry is pending, and publishAudio will not start a new
     * upstream attempt while the map is non-empty.
     */
    private final ConcurrentHashMap<String, Integer> upstreamBackoffMap;
    private final ConcurrentHashMap<String, ProactiveRemoteConnectionInfo> proactiveConnectionInfoMap;
    private final Set<String> allowedSIPUsers;
    private final ConcurrentHashMap<String, JSONObject> allowedSIPConfigData;
    private final ConcurrentHashMap<String, Integer> audioMixerIndex;
    private final AudioMixerHandler audioMixerHandler;
    private IWebRTCConnector.IWebRtcConnectionListener listener = null;
    private long micConnectionStartTime = 0;
    private boolean isSpeakerMuted, isBreakoutSession, isPublishingAudio;
    private boolean isUpstreamConnectionOpen, upstreamConnectionInProgress;
    private boolean isDownstreamConnectionClosedByUser;
    private boolean isUpstreamConnectionClosedByUser;
    private boolean isDownstreamClientClosedByUser;
    private boolean isUpstreamClientClosedByUser;
    private boolean isPublishingVideo;
    private WebRtcStats.UsernameResolver usernameResolver;
    private String myUserId;
    private final int DEFAULT_SIP_USER_ID = -100;
    private IAction1<Double> onAddAudioLevelListener = null;
    private final ExecutorService jobDispatcher;

    private boolean hasUpstreamConnectionFailed;

    private static final String SET_POSTER = "setPoster";
    private boolean hasDownstreamConnectionFailed;

    private final BandwidthResolver bandwidthResolver;
    private final AtomicBoolean isVideoPausedDueToBandwidth = new AtomicBoolean(false);
    private final StreamQualityResolver qualityResolver;
    private int qualityNotificationIteration = 0;
    private long qualityNotificationTimestamp = 0;
    private boolean isProactiveConnectionsEnabled = false; //flag to check if proactive connections are enabled
    private boolean enableSoftwareH264;
    FileAudioProfilerRTC fileAudioProfilerRTC;
    private AudioManagerUtility audioManagerUtility;
    private Context context;

    public WebRTCConnector(Context context) {
        this.context = context;
        devInfo = DevInfo.getInstance();
        statsHelper = new WebRtcStatsHelper();
        sfuAVDownstreamConnections = new ConcurrentHashMap<>();
        sfuSSDownstreamConnections = new ConcurrentHashMap<>();
        remoteAudioMap = new ConcurrentHashMap<>();
        remoteVideoMap = new ConcurrentHashMap<>();
        remoteScreenShareMap = new ConcurrentHashMap<>();
        remotePosterForPauseState = new ConcurrentHashMap<>();
        downstreamBackoffMap = new ConcurrentHashMap<>();
        downstreamRetryCountMap = new ConcurrentHashMap<>();
        upstreamBackoffMap = new ConcurrentHashMap<>();
        proactiveConnectionInfoMap = new ConcurrentHashMap<>();
        allowedSIPUsers = new HashSet<>();
        allowedSIPConfigData = new ConcurrentHashMap<>();
        bandwidthResolver = new BandwidthResolver();
        audioMixerIndex = new ConcurrentHashMap<>();
        audioMixerHandler = new AudioMixerHandler();
        jobDispatcher = PerformanceManager.getInstance().getJobDispatcher();

        bandwidthResolver.setOnBandwidthChangeListener(this::onBandwidthQualityChanged);
        qualityResolver = new StreamQualityResolver();

        // This is a static LiveSwitch setting, so it applies process-wide and not just to this
        // instance.
        Log.setDefaultLogLevel(LogLevel.Info);
        registerLogProvider();
        DevInfo.getInstance().updateObjectCount(this.getClass(), true);

        // The profiler is created only when profiling is enabled, otherwise fileAudioProfilerRTC
        // stays null.
        if (AppConfig.getInstance().isEnableRTCProfiling()) {
            fileAudioProfilerRTC = FileAudioProfilerRTC.getInstance();
            fileAudioProfilerRTC.setPath(context.getFilesDir());
        }
        audioManagerUtility = new AudioManagerUtility(context, AudioDevicePreferenceProfile.AUDIO_VIDEO_CONFERENCE);
    }

    @Override
    public String getUpstreamClientId() {
        // Returns an empty string, never null, while no upstream channel is registered.
        return upstreamChannel != null ? upstreamChannel.getClientId() : "";
    }

    @Override
    public JSONObject collectSubscriberStats() {
        return qualityResolver.collectSubscriberStats();
    }

    @Override
    public JSONObject collectPublisherStats() {
        return qualityResolver.collectPublisherStats();
    }

    @Override
    public JSONObject collectMosStats() {
        return qualityResolver.collectMosStats();
    }

    @Override
    public JSONArray collectSdsStats() {
        return devInfo.collectSdsStats();
    }

    @Override
    public void setMyUserId(int userId) {
        // Stored as a string so getConnectionState can compare it directly with the String user
        // ids used as map keys.
        myUserId = String.valueOf(userId);
    }

    @Override
    public void addProactiveConnectionUV() {
        // Each user is opened on its own, so an exception for one is logged and the loop moves on
        // to the rest. connSIPInfo is null when the user has no config entry and is passed on as
        // null.
        for (String sipUserId : allowedSIPUsers) {
            JSONObject connSIPInfo = allowedSIPConfigData.get(sipUserId);
            try {
                openProactiveRemoteConnectionUV(sipUserId, connSIPInfo);
            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "exception " +
                        "while opening proactive remote connection uv", e));
            }
        }
    }

    @Override
    public void removeProactiveConnectionUV() {
        for (String sipUserId : allowedSIPUsers) {
            // The key is the user id followed by the stream type's string form, and it must match
            // the key used when the proactive entry was stored.
            String key = sipUserId + WebRTCStreamType.AVStream;
            if (proactiveConnectionInfoMap.containsKey(key)) {
                proactiveConnectionInfoMap.remove(key);
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                        "Proactive remote connection removed for userId = " + sipUserId));
            }
            // Only the connection is closed here. The entry is left in sfuAVDownstreamConnections.
            if (sfuAVDownstreamConnections.containsKey(sipUserId)) {
                SfuDownStreamConnectionWrapper connection = sfuAVDownstreamConnections.get(sipUserId);
                connection.closeConnectionOnly();
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                        "Proactive UV remote connection closed for userId = " + sipUserId));
            }
        }
        // The set and config are cleared only after the loop, so every user is visited before the
        // data goes away.
        allowedSIPUsers.clear();
        allowedSIPConfigData.clear();
    }

    @Override
    public boolean hasRegisteredToDownstreamChannel() {
        // Registration is judged only by whether a channel exists, not by its connection state.
        return downstreamChannel != null;
    }


    @Override
    public boolean hasRegisteredToUpstreamChannel() {
        return upstreamChannel != null;
    }

    @Override
    public void setBreakoutSession(boolean isBreakoutSession) {
        this.isBreakoutSession = isBreakoutSession;
    }

    @Override
    public void setSpeakerMuteState(boolean muteState) {
        isSpeakerMuted = muteState;
    }

    @Override
    public boolean isUpstreamConnectionOpen() {
        return isUpstreamConnectionOpen;
    }

    @Override
    public boolean isPublishingAudio() {
        return isPublishingAudio;
    }

    @Override
    public boolean isPublishingVideo() {
        return isPublishingVideo;
    }

    @Override
    public ConnectionStates getConnectionState(String myUserId) {
        LsConnectionWrapperBase lsConnection = null;
        ConnectionStates connectionState = ConnectionStates.Undefined;
        // Your own id resolves to the upstream connection and any other id to its AV downstream
        // connection. Before setMyUserId is called, this.myUserId is null, so every id takes the
        // downstream path. An id with no connection yields Undefined.
        if (myUserId.equals(this.myUserId)) {
            lsConnection = sfuUpstreamConnection;
        } else if (sfuAVDownstreamConnections != null) {
            lsConnection = sfuAVDownstreamConnections.get(myUserId);
        }
        if (lsConnection != null) {
            connectionState = map(lsConnection.getState());
        }
        return connectionState;
    }

    @Override
    public void setAudioDevice(int audioDevice) {
        // The device choice is dropped, not queued, if local audio media has not been created yet.
        if (localAudioMedia != null) {
            selectAudioDevice(audioDevice);
        }
    }

    @Override
    public void setWebRtcConnectionListener(IWebRtcConnectionListener listener) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                "setWebRtcConnectionListener called with listener = " + listener));
        this.listener = listener;
    }

    @Override
    public void removeWebRtcConnectionListener() {
        // The username resolver is cleared along with the listener, so stats lose name lookup
        // until attachUsernameResolver is called again.
        listener = null;
        usernameResolver = null;

    }

    @Override
    public void attachUsernameResolver(WebRtcStats.UsernameResolver usernameResolver) {
        this.usernameResolver = usernameResolver;
    }

    @Override
    public void pauseRemoteIncomingVideos(boolean pause) {
        pauseVideoStreams(ClientType.DOWNSTREAM, pause);
    }

    @Override
    public void pauseRemotePublishVideo(boolean pause) {
        pauseVideoStreams(ClientType.UPSTREAM, pause);
    }

    /**
     * Synchronized on this, like registerToUpstreamChannel, so the two registrations never run at
     * the same time. Failures are logged and reported instead of thrown to the caller.
     */
    @Override
    public synchronized void registerToDownstreamChannel(String gatewayUrl, String deviceId,
                                                         String appId, String userId, String userName,
                                                         ClientType clientType, String token) {
        try {

            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING,
                    TAG, String.format("registerToDownstreamChannel -> " +
                            "gateway: %s, clientType: %s", gatewayUrl, clientType)));

            // The stats controller is started only after the client is initialized and
            // registration returns without an exception.
            initializeClient(gatewayUrl, deviceId, appId, userId, userName, clientType);
            registerDownstreamClient(token);
            WebrtcStatsController.getInstance().start();
        } catch (Exception e) {
            EventAccumulator
                    .addErrorEvent("connectionerrordetails",
                            "Exception occurred while registering for downstream channel, " +
                                    "Error ->" + e.getMessage(), EventAccumulator.EventType.LEGACY);
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING,
                    TAG, "Exception occurred while registering for downstream channel ", e));
            ErrorHandler.reportException(e, e.getMessage());
            upstreamConnectionInProgress = false;
        }
    }

    @Override
    public synchronized void registerToUpstreamChannel(String gatewayUrl, String deviceId,
                                                       String appId, String userId, String userName,
                                                       ClientType clientType, String token) {
        try {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING,
                    TAG, String.format("registerToUpstreamChannel -> " +
                            "gateway: %s, clientType: %s", gatewayUrl, clientType)));

            initializeClient(gatewayUrl, deviceId, appId, userId, userName, clientType);
            registerUpstreamClient(token);
            WebrtcStatsController.getInstance().start();
        } catch (Exception e) {
            EventAccumulator
                    .addErrorEvent("connectionerrordetails",
                            "Exception occurred while registering for upstream channel, " +
                                    "Error ->" + e.getMessage(), EventAccumulator.EventType.LEGACY);
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING,
                    TAG, "Exception occurred while registering for upstream channel ", e));
            ErrorHandler.reportException(e, e.getMessage());
            // Clearing the in-progress flag lets a later publishAudio or publishVideo call start a
            // fresh upstream attempt after a failed registration.
            upstreamConnectionInProgress = false;
        }
    }

    @Override
    public void openExistingRemoteConnections() {
        // The proactive path runs outside the try below, so its exceptions are not caught or
        // reported here.
        if (isProactiveConnectionsEnabled) {
            openExistingSFUDownstreamConnectionsProactive();
        } else {
            try {
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                        String.format("openExistingRemoteConnections called with downstreamChannel" +
                                " = %s, downstreamClient = %s", downstreamChannel, downstreamClient)));
                // The channel must belong to the current client. A channel whose client id differs
                // from the current client's id is treated as invalid, and nothing is opened.
                if (downstreamChannel == null || downstreamClient == null || !downstreamChannel.getClientId().equals(downstreamClient.getId())) {
                    EventAccumulator.addErrorEvent("connectionerrordetails", "openExistingRemoteConnections -> downstreamChannel is null or invalid", EventAccumulator.EventType.LEGACY);
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING,
                            TAG, "openExistingRemoteConnections -> downstreamChannel is null " +
                                    "or invalid"));
                    ErrorHandler.reportException(new Exception("openExistingRemoteConnections -> " +
                            "downstreamChannel is null or invalid"), "openExistingRemoteConnections -> downstreamChannel is null or invalid");
                    return;
                }

                ConnectionInfo[] remoteConnections =
                        downstreamChannel.getRemoteUpstreamConnectionInfos();
                // A null array opens nothing. Because the loop is inside the try, an exception for
                // one connection skips all the ones after it.
                if (remoteConnections != null) {
                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                            "Total number of available connections are -> " + remoteConnections.length));
                    for (ConnectionInfo remoteUpstreamConnectionInfo : remoteConnections)
                        onRemoteUpstreamConnectionOpen(remoteUpstreamConnectionInfo);
                }
            } catch (Exception e) {
                EventAccumulator.addErrorEvent("connectionerrordetails",
                        "Exception occurred while opening existing remote connections, Error -> "
                                + e.getMessage(), EventAccumulator.EventType.LEGACY);
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                        "Exception occurred while opening existing remote connections, Error -> "
                                + e.getMessage()));
                ErrorHandler.reportException(e, e.getMessage());
            }
        }
    }

    @Override
    public void publishAudio(boolean enable) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING,
                TAG, String.format("publishAudio called -> " +
                        "capture = %b, upstream connection open = %b", enable, isUpstreamConnectionOpen)));
        // The requested state is recorded before the connection check, so it is kept even when
        // this call returns early.
        isPublishingAudio = enable;
        if (!isUpstreamConnectionOpen) {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING,
                    TAG, String.format("publishAudio -> Upstream connection is not open, " +
                    "capture = %b", enable)));
            // if we are currently trying to create a connection, return
            if (upstreamConnectionInProgress) {
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING,
                        TAG, "openSFUUpstreamConnection -> createSFUUpstreamConnection already in progress"));
                return;
            }

            //If there is an existing upstream connection backoff, we should not try to create new connection
            if (!upstreamBackoffMap.isEmpty()) {
                return;
            }

            //Switch ON the upstream connection progress flag before starting new connection
            upstreamConnectionInProgress = true;
            // The mic connection start time is recorded only on the audio path. publishVideo
            // leaves it unchanged.
            micConnectionStartTime = System.currentTimeMillis();

            openSFUUpstreamConnection();

        } else {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("publishAudio -> Upstream connection is open, " +
                    "capture = %b", enable)));
            // With the connection already open, no attempt is pending, so a stale in-progress flag
            // is cleared here.
            upstreamConnectionInProgress = false;
            setLocalAudioConnectionEnabled(enable);
        }
    }

    @Override
    public void publishVideo(boolean enable) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING,
                TAG, String.format("publishVideo called -> " +
                        "capture = %b, upstream connection open = %b", enable, isUpstreamConnectionOpen)));
        isPublishingVideo = enable;
        if (!isUpstreamConnectionOpen) {
            // if we are currently trying to create a connection, return
            if (upstreamConnectionInProgress) {
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING,
                        TAG, "openSFUUpstreamConnection -> createSFUUpstreamConnection already in progress"));
                return;
            }

            //Switch ON the upstream connection progress flag before starting new connection
            upstreamConnectionInProgress = true;
            openSFUUpstreamConnection();
        } else {
            setLocalVideoConnectionEnabled(enable);
            upstreamConnectionInProgress = false;
        }
    }

    @Override
    public View getPublishVideoView() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "getPublishVideoView called"));
        return null;
    }

    @Override
    public void toggleCameraPosition() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "toggleCameraPosition called"));
    }

}
