/*
 * Connects the meeting layer to LiveSwitch media. It registers one downstream client and one
 * upstream client, and each yields a channel. On the downstream channel it opens per-user SFU
 * connections, one kind for audio and video and one for screen share. On the upstream channel it
 * opens a single SFU connection that carries the local microphone and camera. Remote audio goes
 * through audio mixer tracks, and remote video goes into RemoteMedia views kept in per-user maps,
 * which the getters and the receive and mute methods read. Connection state callbacks drive
 * reconnection with a growing random backoff kept per user and stream, and raise or clear failure
 * flags that are reported to the listener. Streams are opened either from the channel's list of
 * remote upstream connections or, when isProactiveConnectionsEnabled is set, from a local map of
 * expected streams.
 */
package com.adobe.connect.android.webrtcImpl;

import static com.adobe.kmpconnect.shared.core.logging.api.LogCategory.MEETING;
import static com.adobe.kmpconnect.shared.core.logging.api.LogMessage.instance;

import android.content.Context;
import android.view.View;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.audiomixer.AudioMixerHandler;
import com.adobe.connect.android.webrtcImpl.audiomixer.AudioMixerTrack;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.ClientWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.LsConnectionWrapperBase;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuUpStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.profiler.FileAudioProfilerRTC;
import com.adobe.connect.android.webrtcImpl.stats.WebRtcStatsHelper;
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthData;
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthResolver;
import com.adobe.connect.android.webrtcImpl.stats.quality.IQualityData;
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamData;
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamQualityResolver;
import com.adobe.connect.common.analytics.event.SpeakerTracker;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.ConnectionTag;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.stats.WebrtcConnStats;
import com.adobe.connect.common.media.stats.WebrtcStatsController;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.UsersUtil;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import fm.liveswitch.AudioStream;
import fm.liveswitch.AudioTrack;
import fm.liveswitch.Channel;
import fm.liveswitch.Client;
import fm.liveswitch.ClientState;
import fm.liveswitch.ConnectionConfig;
import fm.liveswitch.ConnectionInfo;
import fm.liveswitch.ConnectionState;
import fm.liveswitch.ConnectionStats;
import fm.liveswitch.IAction1;
import fm.liveswitch.LocalMediaState;
import fm.liveswitch.Log;
import fm.liveswitch.LogLevel;
import fm.liveswitch.ManagedConnection;
import fm.liveswitch.MediaReceiverStats;
import fm.liveswitch.MediaSenderStats;
import fm.liveswitch.MediaTrackStats;
import fm.liveswitch.Size;
import fm.liveswitch.SoundConverter;
import fm.liveswitch.VideoStream;
import fm.liveswitch.android.AudioDevicePreferenceProfile;
import fm.liveswitch.android.AudioManagerUtility;
import fm.liveswitch.android.AudioTrackSink;
import fm.liveswitch.opus.Decoder;
import fm.liveswitch.opus.Depacketizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work runs on the caller's thread, on jobDispatcher tasks, and inside LiveSwitch promise and
 * event callbacks. The register, reset, close and unregister methods, receiveAudio and
 * openSFUUpstreamConnection are synchronized on this instance. The per-user maps are concurrent
 * maps; allowedSIPUsers is a plain HashSet.
 */
public class WebRTCConnector implements IWebRTCConnector {

    private static final String TAG = WebRTCConnector.class.getName();
    /**
     * Starting wait, in milliseconds as later passed to Thread.sleep, before the first reconnect
     * of a downstream or upstream SFU connection. Each later attempt adds a random 100 to 499 to
     * the wait stored for that stream.
     */
    private static final int INITIAL_CONNECTION_BACKOFF = 200;
    /**
     * Cap on the reconnect wait: 60 * 1000 = 60000. Once a stored wait reaches this value it is
     * reused unchanged for every further attempt.
     */
    private static final int MAX_CONNECTION_BACKOFF = 60 * 1000;
    private static final int MIN_RANGE_RANDOM_NUMBER = 100;
    private static final int MAX_RANGE_RANDOM_NUMBER = 500;
    /**
     * When a downstream stream's retry count has reached this value on a reconnect attempt,
     * hasDownstreamConnectionFailed is set and the listener gets a SUBSCRIBE failure report, once
     * per failure period.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Passed to setStatsReportInterval on every connection that gets stats hooks, and on screen
     * share downstream connections.
     */
    private static final int FM_STATS_INTERVAL = 3000000;
    /**
     * The shared poll interval multiplied by 1000 and passed to setStatsEventInterval. For
     * example, a poll interval of 5 gives 5000.
     */
    private final static int DEV_INFO_UPDATE_INTERVAL =
            WebrtcConnStats.LS_POLL_INTERVAL_SEC * 1000;

    /**
     * Client and channel pairs for receiving (downstream) and sending (upstream). A channel is
     * used only while its client id equals its client's id, and every open path checks this before
     * creating a connection.
     */
    private ClientWrapper downstreamClient;
    private ClientWrapper upstreamClient;
    private ChannelWrapper downstreamChannel;
    private ChannelWrapper upstreamChannel;
    /**
     * Local microphone and camera media. They are fetched from LocalMediaHandler in
     * setupLocalAudioVideo when the upstream connection is created, and stay null until then.
     */
    private LocalAVMedia localAudioMedia, localVideoMedia;
    /**
     * The single outgoing SFU connection. It is set to null when its state reaches Closing or
     * Failing, and when closeUpstreamChannels runs.
     */
    private SfuUpStreamConnectionWrapper sfuUpstreamConnection;

    private final DevInfo devInfo;
    private final WebRtcStatsHelper statsHelper;
    /**
     * Downstream connections keyed by remote user id, one map for audio and video streams and one
     * for screen share. An existing entry stops a second open for the same user and stream type.
     */
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections;
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuSSDownstreamConnections;
    /**
     * RemoteMedia per user id for remote audio, camera video and screen share. Entries are added
     * only after a downstream connection opens, and are read by the view getters and the receive
     * methods.
     */
    private final ConcurrentMap<String, RemoteMedia> remoteAudioMap;
    private final ConcurrentMap<String, RemoteMedia> remoteVideoMap;
    private final ConcurrentMap<String, RemoteMedia> remoteScreenShareMap;
    /**
     * Poster image data per user id. It is written and cleared by setPoster messages on the
     * downstream channel and read by getPosterVideoView.
     */
    private final ConcurrentMap<String, String> remotePosterForPauseState;
    /**
     * Reconnect wait and retry count for each user id joined with the stream type string, with the
     * user id first. When the backoff map is empty, no downstream stream is waiting to reconnect,
     * which is the condition for clearing hasDownstreamConnectionFailed.
     */
    private final ConcurrentHashMap<String, Integer> downstreamBackoffMap;
    private final ConcurrentHashMap<String, Integer> downstreamRetryCountMap;
    /**
     * Upstream reconnect wait keyed by user id joined with the connection tag. While this map is
     * not empty, publishAudio does not start a new upstream connection.
     */
    private final ConcurrentHashMap<String, Integer> upstreamBackoffMap;
    /**
     * Streams expected in proactive mode, keyed by user id joined with the stream type. Each entry
     * records whether audio and video are currently expected, and the scheduler and the retry path
     * read it.
     */
    private final ConcurrentHashMap<String, ProactiveRemoteConnectionInfo> proactiveConnectionInfoMap;
    /**
     * User ids admitted as SIP participants. They pass the validation that otherwise needs a
     * connection tag, get no stats callbacks, and are reported to the listener as
     * DEFAULT_SIP_USER_ID instead of a parsed integer.
     */
    private final Set<String> allowedSIPUsers;
    /**
     * Connection JSON saved per SIP user in proactive mode, so addProactiveConnectionUV can build
     * the UV connection again after removeProactiveConnectionUV.
     */
    private final ConcurrentHashMap<String, JSONObject> allowedSIPConfigData;
    /**
     * Mixer track index per user id, recorded when the audio pipeline is built. On Closing,
     * Failing, Closed or Failed the state handler reads it back to disconnect that track, using 0
     * when there is no entry.
     */
    private final ConcurrentHashMap<String, Integer> audioMixerIndex;
    private final AudioMixerHandler audioMixerHandler;
    /**
     * Receiver of connection, media and quality events. removeWebRtcConnectionListener sets it to
     * null, and most callbacks check for null before using it.
     */
    private IWebRTCConnector.IWebRtcConnectionListener listener = null;
    /**
     * Set to the current time when publishAudio starts an upstream open. It is reset to 0 on the
     * Connected state, on unregisterUpstreamClient and in disconnect.
     */
    private long micConnectionStartTime = 0;
    private boolean isSpeakerMuted, isBreakoutSession, isPublishingAudio;
    /**
     * isUpstreamConnectionOpen is set by a successful open or the Connected state and cleared on
     * Closed or Failed. upstreamConnectionInProgress stops publishAudio and publishVideo from
     * starting a second open while one is pending, and every failure path clears it.
     */
    private boolean isUpstreamConnectionOpen, upstreamConnectionInProgress;
    /**
     * Closed-by-user flags. The state handlers read them to tell a close made by this class from a
     * dropped connection, and they reconnect or re-register only after a drop.
     */
    private boolean isDownstreamConnectionClosedByUser;
    private boolean isUpstreamConnectionClosedByUser;
    private boolean isDownstreamClientClosedByUser;
    private boolean isUpstreamClientClosedByUser;
    private boolean isPublishingVideo;
    private WebRtcStats.UsernameResolver usernameResolver;
    private String myUserId;
    /**
     * Id passed to the listener for any allowed SIP user, instead of parsing that user's id with
     * Integer.parseInt.
     */
    private final int DEFAULT_SIP_USER_ID = -100;
    /**
     * Audio level callback kept so that closeUpstreamChannels can detach it from the local audio
     * media and set it back to null.
     */
    private IAction1<Double> onAddAudioLevelListener = null;
    /**
     * Shared executor from PerformanceManager. It runs reconnect waits, delayed proactive opens,
     * receive and mute updates, and scheduled SIP opens, so Thread.sleep calls block one of its
     * threads rather than the caller.
     */
    private final ExecutorService jobDispatcher;

    /**
     * Set when upstream reconnection starts or the upstream client drops, each time with a PUBLISH
     * report of true. It is cleared on Connected when upstreamBackoffMap is empty, with a report
     * of false.
     */
    private boolean hasUpstreamConnectionFailed;

    private static final String SET_POSTER = "setPoster";
    /**
     * Set when a downstream stream's retry count reaches MAX_RETRY_COUNT. It is cleared, with a
     * SUBSCRIBE report to the listener, once downstreamBackoffMap becomes empty.
     */
    private boolean hasDownstreamConnectionFailed;

    /**
     * Turns per-user video receiver stats into a BandwidthQuality. Its change listener, registered
     * in the constructor, calls onBandwidthQualityChanged.
     */
    private final BandwidthResolver bandwidthResolver;
    private final AtomicBoolean isVideoPausedDueToBandwidth = new AtomicBoolean(false);
    private final StreamQualityResolver qualityResolver;
    /**
     * Number of poor-network notifications shown so far and the time of the last one.
     * emitQualityNotification uses both to space the notifications out and to choose their
     * subtype.
     */
    private int qualityNotificationIteration = 0;
    private long qualityNotificationTimestamp = 0;
    private boolean isProactiveConnectionsEnabled = false; //flag to check if proactive connections are enabled
    private boolean enableSoftwareH264;
    /**
     * Set only when RTC profiling is enabled at construction. disconnect stops it behind the same
     * flag check and a null check.
     */
    FileAudioProfilerRTC fileAudioProfilerRTC;
    private AudioManagerUtility audioManagerUtility;
    private Context context;

    /**
     * Builds empty maps and helpers and wires the bandwidth change listener; no client, channel or
     * connection exists until a register method runs. The constructor also sets the LiveSwitch
     * default log level to Info, installs a Warn-level log provider that disconnect removes, and
     * adds this instance to the DevInfo object count, which finalize decrements.
     */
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

        Log.setDefaultLogLevel(LogLevel.Info);
        registerLogProvider();
        DevInfo.getInstance().updateObjectCount(this.getClass(), true);

        // The profiler writes under the app's files directory and exists only when profiling is
        // enabled at this point.
        if (AppConfig.getInstance().isEnableRTCProfiling()) {
            fileAudioProfilerRTC = FileAudioProfilerRTC.getInstance();
            fileAudioProfilerRTC.setPath(context.getFilesDir());
        }
        // Audio routing session set up for conferencing. startAudioManagerUtilitySession starts it
        // when local media starts, and endLocalMediaSession ends it from disconnect.
        audioManagerUtility = new AudioManagerUtility(context, AudioDevicePreferenceProfile.AUDIO_VIDEO_CONFERENCE);
    }

    @Override
    public String getUpstreamClientId() {
        // Returns an empty string, not null, when no upstream channel has been set or after the
        // upstream channels were closed.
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
        // Stored as a string so it can be compared with LiveSwitch user ids. initializeClient also
        // overwrites it with the id passed at registration.
        myUserId = String.valueOf(userId);
    }

    @Override
    public void addProactiveConnectionUV() {
        // Opens one proactive UV connection for each allowed SIP user, using its saved JSON. A
        // failure for one user is logged and the loop moves on. In non-proactive mode each call
        // returns at once.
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
        // Removes each SIP user's expected AV entry and closes its AV downstream connection
        // through closeConnectionOnly, then forgets every SIP user and its saved config. The
        // connection entry in sfuAVDownstreamConnections is not removed here.
        for (String sipUserId : allowedSIPUsers) {
            String key = sipUserId + WebRTCStreamType.AVStream;
            if (proactiveConnectionInfoMap.containsKey(key)) {
                proactiveConnectionInfoMap.remove(key);
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                        "Proactive remote connection removed for userId = " + sipUserId));
            }
            if (sfuAVDownstreamConnections.containsKey(sipUserId)) {
                SfuDownStreamConnectionWrapper connection = sfuAVDownstreamConnections.get(sipUserId);
                connection.closeConnectionOnly();
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                        "Proactive UV remote connection closed for userId = " + sipUserId));
            }
        }
        allowedSIPUsers.clear();
        allowedSIPConfigData.clear();
    }

    @Override
    public boolean hasRegisteredToDownstreamChannel() {
        // True once setDownstreamChannel has wrapped a channel. It turns false again when
        // closeDownstreamChannels sets the channel to null.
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
        // Also drops the username resolver. After this, opens for numeric user ids stop at the
        // ejection check, and the reconnect decision falls back to SIP membership.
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

    @Override
    public synchronized void registerToDownstreamChannel(String gatewayUrl, String deviceId,
                                                         String appId, String userId, String userName,
                                                         ClientType clientType, String token) {
        try {

            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING,
                    TAG, String.format("registerToDownstreamChannel -> " +
                            "gateway: %s, clientType: %s", gatewayUrl, clientType)));

            initializeClient(gatewayUrl, deviceId, appId, userId, userName, clientType);
            registerDownstreamClient(token);
            // The shared stats poller is started on each successful registration call, whichever
            // direction it is for.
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
            upstreamConnectionInProgress = false;
        }
    }

    @Override
    public void openExistingRemoteConnections() {
        if (isProactiveConnectionsEnabled) {
            openExistingSFUDownstreamConnectionsProactive();
        } else {
            try {
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                        String.format("openExistingRemoteConnections called with downstreamChannel" +
                                " = %s, downstreamClient = %s", downstreamChannel, downstreamClient)));
                // A null channel or client, or a channel whose client id differs from the current
                // client, means a stale or missing registration, so nothing is opened.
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
                if (remoteConnections != null) {
                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                            "Total number of available connections are -> " + remoteConnections.length));
                    // onRemoteUpstreamConnectionOpen decides per entry whether to connect, and it
                    // skips the own user unless that user's stream is the only one listed.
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
            micConnectionStartTime = System.currentTimeMillis();

            openSFUUpstreamConnection();

        } else {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("publishAudio -> Upstream connection is open, " +
                    "capture = %b", enable)));
            upstreamConnectionInProgress = false;
            // With the connection already open, only the local audio state and the upstream config
            // flag are changed.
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
        // Returns null for every call; no local preview view is supplied by this class.
        return null;
    }

    @Override
    public void toggleCameraPosition() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "toggleCameraPosition called"));
    }


    @Override
    public synchronized void receiveAudio(boolean receive) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                String.format("receiveAudio called -> receive = %b, current remote audio map size -> %s",
                        receive, remoteAudioMap.size())));

        jobDispatcher.submit(() -> {
            for (Map.Entry<String, SfuDownStreamConnectionWrapper> entry : sfuAVDownstreamConnections.entrySet()) {
                if (entry != null) {
                    // Get the downstream connection.
                    SfuDownStreamConnectionWrapper downstreamConnection = entry.getValue();

                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("DownStream audio for %s", entry.getKey())));

                    // Update the downstream connection to change audio state.
                    final ConnectionConfig config = downstreamConnection.getConfig();

                    //The set parameter is whether to disable rendering of remote audio.
                    config.setRemoteAudioDisabled(!receive);


                    downstreamConnection.update(config).then(connectionInfo -> {
                        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                                String.format("Updated Audio State for user # %s successfully, value # %s",
                                        entry.getKey(), receive)));
                        EventAccumulator.addLogEvent("AudioVideoMutedDetails", ("Updated Audio State for user" + UsersUtil.userLogInfo(String.valueOf(entry.getKey())) + " successfully, value " + receive), EventAccumulator.EventType.LEGACY);
                    }).fail(e -> {

                        String infoText = "Not able to Update Audio State, LiveSwitch Error for user # " +
                                entry.getKey() + ", for particular value # " + receive + ", Error Message # " + e;

                        EventAccumulator.addErrorEvent("connectionerrordetails", infoText, EventAccumulator.EventType.LEGACY);
                        KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, infoText));

                        // On a failed update, when play-state retry is enabled, the listener is
                        // asked to retry with counter 0. SIP users are reported as
                        // DEFAULT_SIP_USER_ID.
                        if (AppConfig.getInstance().isRetryingWebRTCPlayState()) {
                            if (listener != null) {
                                if (allowedSIPUsers.contains(entry.getKey())) {
                                    listener.retryReceiveAudio(String.valueOf(DEFAULT_SIP_USER_ID), 0);
                                } else {
                                    listener.retryReceiveAudio(entry.getKey(), 0);
                                }
                            }
                        }
                    });
                }
            }
            for (Map.Entry<String, SfuDownStreamConnectionWrapper> entry : sfuSSDownstreamConnections.entrySet()) {
                if (entry != null) {
                    // Get the downstream connection.
                    SfuDownStreamConnectionWrapper downstreamConnection = entry.getValue();

                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                            String.format("DownStream Screen Share audio for %s", entry.getKey())));
                    UsersUtil.userLogInfo(String.valueOf(entry.getKey()));

                    // Update the downstream connection to change audio state.
                    final ConnectionConfig config = downstreamConnection.getConfig();

                    // Screen share audio follows isSpeakerMuted, not receive. For example, receive
                    // true with the speaker muted keeps screen share audio disabled.
                    config.setRemoteAudioDisabled(isSpeakerMuted);

                    if (downstreamConnection.getState() == ConnectionState.Connected) {
                        downstreamConnection.update(config).then(connectionInfo -> {
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                                    String.format("Updated Audio State for Screen Share for user # %s successfully, value # %s",
                                            entry.getKey(), isSpeakerMuted)));

                            EventAccumulator.addLogEvent("AudioVideoMutedDetails", ("Updated Audio State for Screen Share for user" + UsersUtil.userLogInfo(String.valueOf(entry.getKey())) + " successfully, value " + receive), EventAccumulator.EventType.LEGACY);

                        }).fail(e -> {

                            String infoText = "Not able to Update Screen Share Audio State, LiveSwitch Error for user # " +
                                    entry.getKey() + ", for particular value # " + receive + ", Error Message # " + e;

                            EventAccumulator.addErrorEvent("connectionerrordetails", infoText, EventAccumulator.EventType.LEGACY);
                            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, infoText));
                        });
                    }
                }
            }
        });
    }


    @Override
    public void changeMuteStateAudio(final String userId, boolean recieveAudio, int counter) {
        jobDispatcher.submit(() -> {
            if (this.sfuAVDownstreamConnections != null) {
                //Fetch Downstream wrapper for SFU
                SfuDownStreamConnectionWrapper connection = this.sfuAVDownstreamConnections.get(userId);
                if (connection != null && connection.getState().equals(ConnectionState.Connected)) {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("DownStream audio for %s", userId)));
                    ConnectionConfig config = connection.getConfig();
                    // True only when the requested state differs from the current one. For
                    // example, disabled true with recieveAudio false gives false. Only a real
                    // change logs success; the update is sent either way.
                    boolean isUTEEvent = (config.getRemoteAudioDisabled() != !recieveAudio);
                    config.setRemoteAudioDisabled(!recieveAudio);
                    connection.update(config).then(connectionInfo -> {
                        if (isUTEEvent) {
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("changeMuteStateAudio fx called, Updated Audio State for user # %s successfully, state -> %s", userId, recieveAudio)));
                            EventAccumulator.addLogEvent("AudioVideoMutedDetails", ("unmuteAudio fx called, Updated Audio State for user # %s successfully" + UsersUtil.userLogInfo(userId)), EventAccumulator.EventType.LEGACY);
                        }
                    }).fail(e -> {

                        String infoText = "changeMuteStateAudio fx called, Not able to Update Audio State, LiveSwitch Error for user # " +
                                UsersUtil.userLogInfo(userId) + ", for particular value # " + recieveAudio + ", Error Message # " + e;

                        EventAccumulator.addErrorEvent("connectionerrordetails", infoText, EventAccumulator.EventType.LEGACY);
                        KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, infoText));

                        if (AppConfig.getInstance().isRetryingWebRTCPlayState()) {
                            if (listener != null) {
                                if (allowedSIPUsers.contains(userId)) {
                                    listener.retryReceiveAudio(String.valueOf(DEFAULT_SIP_USER_ID), counter);
                                } else {
                                    listener.retryReceiveAudio(userId, counter);
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void receiveScreen(final int userId, boolean receive, int counter) {

        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                String.format("receiveScreen: receive:%s , for userID = %s", receive, userId)));

        RemoteMedia remoteMedia = remoteScreenShareMap.get(String.valueOf(userId));
        if (remoteMedia == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                    "receiveScreen: should not called receiveScreen as view is not added right now."));
            return;
        }

        if (this.sfuSSDownstreamConnections == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                    "receiveScreen: sfuSSDownstreamConnections is null. Either downstream connection is closed or reconnecting"));
            return;
        }

        if (AppConfig.getInstance().isUseLocalWebRTCResumeState()) {
            remoteMedia = remoteScreenShareMap.get(String.valueOf(userId));
            if (remoteMedia != null) {
                // Flips only when the current muted value equals receive, meaning the view is in
                // the opposite state. For example, muted true with receive true unmutes the view.
                if (remoteMedia.getVideoMuted() == receive) {
                    remoteMedia.setVideoMuted(!receive);
                }
            }
        } else {
            //Fetch Downstream wrapper for SFU
            SfuDownStreamConnectionWrapper connection = this.sfuSSDownstreamConnections.get(String.valueOf(userId));
            if (connection != null) {
                ConnectionConfig config = connection.getConfig();
                if (config != null) {
                    // receive equal to the current disabled flag means a change is needed. For
                    // example, receive true while video is disabled turns it on, and receive true
                    // while video is enabled sends nothing.
                    boolean isUTEEvent = (receive == connection.getRemoteVideoDisabled());
                    if (isUTEEvent) {
                        config.setRemoteVideoDisabled(!receive);

                        connection.update(config).then(connectionInfo -> {
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                                    String.format("Updated Screen State for user # %s successfully, value # %s",
                                            userId, receive)));

                            EventAccumulator.addLogEvent("AudioVideoMutedDetails", ("Updated Screen State for user #" + UsersUtil.userLogInfo(String.valueOf(userId)) + " successfully, value " + receive), EventAccumulator.EventType.LEGACY);
                        }).fail(e -> {

                            String infoText = "Not able to Update Screen State, LiveSwitch Error for user # " +
                                    userId + ", for particular value # " + receive + ", Error Message # " + e;

                            EventAccumulator.addErrorEvent("connectionerrordetails", infoText, EventAccumulator.EventType.LEGACY);
                            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, infoText));
                        });
                        if (AppConfig.getInstance().isRetryingWebRTCPlayState()) {
                            if (listener != null) {
                                listener.retryReceiveScreen(userId, receive, counter);
                            }
                        }
                    }
                }
            } else {
                KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                        "receiveScreen -> downstreamConnection is null"));
            }
        }
    }


    @Override
    public void receiveVideo(final int userId, boolean receive, int counter) {

        jobDispatcher.submit(() -> {

            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
                    String.format("receiveVideo: receive:%s , for userID = %s", receive, userId)));

            RemoteMedia remoteMedia = remoteVideoMap.get(String.valueOf(userId));
            if (remoteMedia == null) {
                KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                        "receiveVideo: should not called receiveVideo as view is not added right now."));
                return;
            }

            if (this.sfuAVDownstreamConnections == null) {
                KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                        "receiveVideo: sfuAVDownstreamConnections is null. Either downstream connection is closed or reconnecting"));
                return;
            }


            if (AppConfig.getInstance().isUseLocalWebRTCResumeState()) {
                remoteMedia = remoteVideoMap.get(String.valueOf(userId));
                if (remoteMedia != null) {
                    // Local resume mode touches only the RemoteMedia mute state, so the server
                    // keeps sending video and only the view changes.
                    if (remoteMedia.getVideoMuted() == receive) {
                        remoteMedia.setVideoMuted(!receive);
                    }
                }
            } else {
                //Fetch Downstream wrapper for SFU
                SfuDownStreamConnectionWrapper connection = this.sfuAVDownstreamConnections.get(String.valueOf(userId));
                if (connection != null) {
                    ConnectionConfig config = connection.getConfig();
                    if (config != null) {
                        // True when receive equals the current disabled flag, which means the
                        // connection is in the opposite state. For example, receive false while
                        // video is enabled disables it.
                        boolean isUTEEvent = (receive == connection.getRemoteVideoDisabled());
                        if (isUTEEvent) {
                            config.setRemoteVideoDisabled(!receive);

                            connection.update(config).then(connectionInfo -> {
                                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                                        String.format("Updated Video State for user # %s successfully, value # %s",
                                                userId, receive)));

                                EventAccumulator.addLogEvent("AudioVideoMutedDetails", ("Updated Video State for user #" + UsersUtil.userLogInfo(String.valueOf(userId)) + " successfully, value " + receive), EventAccumulator.EventType.LEGACY);

                                // The videoSub event carries details with the user id and the new
                                // enabled value. A JSON error only logs a warning and does not
                                // affect the update.
                                try {
                                    JSONObject userIdJsonObject = new JSONObject();
                                    userIdJsonObject.put("userId", userId);
                                    userIdJsonObject.put("enabled", receive);

                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("details", userIdJsonObject);

                                    EventAccumulator.addEvent("videoSub", jsonObject, EventAccumulator.EventType.LEGACY);

                                } catch (Exception ex) {

                                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                                            "Error while adding user Id in videosub json response"));
                                }

                            }).fail(e -> {

                                String infoText = "Not able to Update Video State, LiveSwitch Error for user # " +
                                        userId + ", for particular value # " + receive + ", Error Message # " + e;

                                EventAccumulator.addErrorEvent("connectionerrordetails", infoText, EventAccumulator.EventType.LEGACY);
                                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, infoText));

                                if (AppConfig.getInstance().isRetryingWebRTCPlayState()) {
                                    if (listener != null) {
                                        listener.retryReceiveVideeo(userId, receive, counter);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                            "receiveVideo -> downstreamConnection is null"));
                }
            }
        });
    }


    @Override
    public View getSubscribeVideoView(String userId) {

        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("getSubscribeVideoView: userId:%s", userId)));

        RemoteMedia remoteMedia = remoteVideoMap.get(String.valueOf(userId));
        if (remoteMedia != null) {

            return remoteMedia.getView();
        }

        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                "getSubscribeVideoView -> remoteMedia is null for userId: " + userId));
        return null;
    }


    @Override
    public Boolean getLivekitFrameRenderingState(String userId) {
        return false;
    }


    @Override
    public void setViewMirrored(String userId, boolean isMirrored) {

        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("setViewMirrored: userId: %s, isMirrored: %b", userId, isMirrored)));

        // Mirroring is applied on the view sink of the remote camera media only; screen share
        // views are not looked up.
        RemoteMedia remoteMedia = remoteVideoMap.get(String.valueOf(userId));
        if (remoteMedia != null) {
            remoteMedia.getViewSink().setViewMirror(isMirrored);
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                    "setViewMirrored -> remoteMedia is null for userId: " + userId));
        }
    }


    @Override
    public String getPosterVideoView(int userId) {

        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("getPosterVideoView: userId: %s", userId)));

        String imageData = remotePosterForPauseState.get(String.valueOf(userId));
        if (imageData != null) {
            return imageData;
        }

        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                "getPosterVideoView -> imageData is null for userId: " + userId));
        return null;
    }


    @Override
    public View getSubscribeSSView(String userId) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("getSubscribeSSView: userId:%s", userId)));

        // Looks only in the screen share map, which is filled after a screen share downstream
        // connection opens.
        RemoteMedia remoteMedia = remoteScreenShareMap.get(String.valueOf(userId));
        if (remoteMedia != null) {
            EventAccumulator.addLogEvent("ScreenShareDetails", "Remote Media is available. Sending RemoteMedia View to UI layer", EventAccumulator.EventType.LEGACY);
            return remoteMedia.getView();
        }

        EventAccumulator.addLogEvent("ScreenShareDetails", "Remote Media is null", EventAccumulator.EventType.LEGACY);
        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                "getSubscribeSSView -> remoteMedia is null for userId: " + userId));
        return null;
    }


    @Override
    public void updateUserStreamStats(UserStreamStats stats) {
        // The quality resolver keeps these stats for the collect*Stats methods to report.
        qualityResolver.updateUserStreamStats(stats);
    }


    @Override
    public void setProactiveConnectionsEnabled(boolean isProactiveConnection) {
        this.isProactiveConnectionsEnabled = isProactiveConnection;
    }


    /**
     * Schedules each expected stream with its spread-out delay. It returns early when nothing is
     * expected, or when the channel does not belong to the current client.
     */
    private void openExistingSFUDownstreamConnectionsProactive() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                "openExistingSFUDownstreamConnectionsProactive called"));

        if (proactiveConnectionInfoMap.size() == 0) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                    "openExistingSFUDownstreamConnectionsProactive -> Pro Active Connection Info Map empty and does not contain existing connections"));
            return;
        }

        try {
            if (downstreamChannel == null || downstreamClient == null || !(downstreamChannel.getClientId().equals(downstreamClient.getId()))) {
                EventAccumulator.addErrorEvent("connectionerrordetails", "openExistingRemoteConnections -> downstreamChannel is null or invalid", EventAccumulator.EventType.LEGACY);
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                        "openExistingRemoteConnections -> downstreamChannel is null or invalid"));
                ErrorHandler.reportException(new Exception("openExistingRemoteConnections -> downstreamChannel is null or invalid"), ("openExistingRemoteConnections -> downstreamChannel is null or invalid"));
                return;
            }

            if (this.proactiveConnectionInfoMap != null) {
                Collection<ProactiveRemoteConnectionInfo> javaColl = this.proactiveConnectionInfoMap.values();
                // Each entry is scheduled independently. A non-numeric, non-SIP user id makes the
                // scheduler catch its own parse error and skip only that entry.
                for (ProactiveRemoteConnectionInfo connectionInfo : javaColl) {
                    scheduleDownstreamConnectionProactive(connectionInfo);
                }
            }
        } catch (Exception e) {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Exception occurred while opening existing remote connections, Error -> " + e.getMessage(), EventAccumulator.EventType.LEGACY);
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                    "Exception occurred while opening existing remote connections, Error -> " + e.getMessage()));
            ErrorHandler.reportException(e, e.getMessage());
        }
    }



    /**
     * Same selection as onRemoteUpstreamConnectionOpen. In a breakout session any user is
     * connected. Otherwise every other user is connected, and the own user only when the channel
     * lists exactly one remote upstream connection.
     */
    private Void onRemoteUpstreamConnectionOpenProactive(ProactiveRemoteConnectionInfo remoteConnectionInfo) {
            if (remoteConnectionInfo != null) {
                KMPLogger.INSTANCE.d(instance(MEETING, TAG,
                        String.format("onRemoteUpstreamConnectionOpenProactive called for userId: %s, tag: %s", remoteConnectionInfo.getUserId(), remoteConnectionInfo.getTag())));
                if (isBreakoutSession) {
                    openSFUDownstreamConnectionProactive(remoteConnectionInfo);
                } else if (isSingleStream() && remoteConnectionInfo.getUserId().equals(myUserId)) {
                    openSFUDownstreamConnectionProactive(remoteConnectionInfo);
                } else if (!remoteConnectionInfo.getUserId().equals(myUserId)) {
                    openSFUDownstreamConnectionProactive(remoteConnectionInfo);
                }
            }
            return null;
    }



    /**
     * A stream with no tag passes only for an allowed SIP user. A rejection is also reported to
     * the listener as a failed downstream open.
     */
    private boolean validateRemoteUserProactive(ProactiveRemoteConnectionInfo remoteConnectionInfo) {
        boolean isValidUser = true;
        String userId = remoteConnectionInfo.getUserId();
        if (remoteConnectionInfo.getTag() == null &&  !allowedSIPUsers.contains(userId)) {
            isValidUser = false;
            String msg = "Unable to validate user. Userid - " + userId + ", Tag - " + remoteConnectionInfo.getTag();
            listener.onFailedToOpenDownstreamConnection(msg);
        }
        return isValidUser;
    }


    /**
     * Builds and opens one downstream connection from an expected-stream entry. Steps in order:
     * check channel ownership and the tag, drop the retry state of users the resolver no longer
     * knows, skip duplicates, build the audio pipeline and video sink, create the connection,
     * register it with stats, start with video disabled, attach state handling, mute own playback,
     * then open.
     */
    private void openSFUDownstreamConnectionProactive(ProactiveRemoteConnectionInfo remoteConnectionInfo) {
            KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                    String.format("openSFUDownstreamConnectionProactive called for userId: %s, tag: %s", remoteConnectionInfo.getUserId(), remoteConnectionInfo.getTag())));
            if (downstreamChannel == null || downstreamClient == null
                    || !downstreamChannel.getClientId().equals(downstreamClient.getId())
                    || !validateRemoteUserProactive(remoteConnectionInfo)) {
                String msg = "Something is wrong in openSFUDownstreamConnection not proceeding further";
                EventAccumulator.addErrorEvent("connectionerrordetails", msg, EventAccumulator.EventType.LEGACY);
                KMPLogger.INSTANCE.e(instance(MEETING, TAG,
                        "Something is wrong in openSFUDownstreamConnectionProactive not proceeding further"));
                return;
            }
            WebRTCStreamType streamType = WebRTCStreamType.getByValue(remoteConnectionInfo.getTag());
            String userId = remoteConnectionInfo.getUserId();
            // Only ids accepted by isNumeric are checked against the username resolver. A missing
            // resolver or name counts as the user having left, so the retry state for that stream
            // is removed and no reconnect continues.
            if(isNumeric(userId)) {
                if (usernameResolver == null || usernameResolver.resolveUsernamesById(userId) == null) {
                    String msg = "Not proceeding for SFUd connection for User ID ->" + userId + " and Stream Type ->" + streamType.toString() + " as user has ejected from meeting";
                    EventAccumulator.addErrorEvent("connectionerrordetails", msg, EventAccumulator.EventType.LEGACY);
                    KMPLogger.INSTANCE.e(instance(MEETING, TAG, String.format("Not proceeding for SFUd connection for User ID -> %s and Stream Type -> %s, as user has ejected from meeting.", userId, streamType.toString())));
                    downstreamBackoffMap.remove(userId + streamType);
                    downstreamRetryCountMap.remove(userId + streamType);
                    return;
                }
            }

            RemoteMedia remoteMedia;

            if (sfuAVDownstreamConnections == null || sfuSSDownstreamConnections == null) {
                KMPLogger.INSTANCE.w(instance(MEETING, TAG, "openSFUDownstreamConnectionProactive -> SFU AV or SS downstream connection map is null, not proceeding further"));
                return;
            }

            // Skip if a connection for this user and stream type already exists.
            if ((streamType == WebRTCStreamType.AVStream && sfuAVDownstreamConnections.get(userId) != null)
                    || (streamType == WebRTCStreamType.SSStream && sfuSSDownstreamConnections.get(userId) != null)) {
                return;
            }

            // The fourth constructor argument is false here, while the channel-list path passes
            // the negation of hasVideo.
            remoteMedia = new RemoteMedia(context, enableSoftwareH264, true, false, AecContext.getInstance());
            AudioTrackSink audioTrackSink = null;
            AudioStream audioStream = null;
            // Screen share streams without audio get no audio track.
            if (remoteConnectionInfo.getHasAudio() || streamType != WebRTCStreamType.SSStream) {
                AudioMixerTrack audioMixerTrack;
                // The own user's audio goes to the publish mixer track. Other users get a track
                // keyed by user id joined with the stream type.
                if (myUserId.equals(remoteConnectionInfo.getUserId())) {
                    audioMixerTrack = audioMixerHandler.getPublishAudioMixerTrack();
                } else {
                    audioMixerTrack = audioMixerHandler.getAudioMixerTrack(userId + streamType);
                }
                audioTrackSink = audioMixerTrack.getAudioTrackSink();
                audioMixerIndex.put(userId, audioMixerTrack.getIndex());
                // Order matters: Opus depacketize, decode, convert to the mixer track's audio
                // config, mix, then play through the sink.
                AudioTrack audioTrack = new AudioTrack(new Depacketizer())
                        .next(new Decoder())
                        .next(new SoundConverter(audioMixerTrack.getAudioConfig()))
                        .next(audioMixerTrack.getAudioMixer())
                        .next(audioTrackSink);
                audioStream = new AudioStream(null, audioTrack);
            }
            VideoStream videoStream = new VideoStream(null, remoteMedia);
            // Tag looked up on the server: the stream type followed by the user id, the reverse of
            // the map keys, which put the user id first.
            String mappingtag = streamType + userId;
            SfuDownStreamConnectionWrapper remoteConnection;
            // UV entries carry a full ConnectionInfo built from SIP JSON. Other entries connect by
            // tag only.
            if (remoteConnectionInfo instanceof ProactiveRemoteConnectionInfoUV) {
                remoteConnection = new SfuDownStreamConnectionWrapper(
                        downstreamChannel.createSfuDownstreamConnection(((ProactiveRemoteConnectionInfoUV) remoteConnectionInfo).connectionInfo,
                                audioStream, videoStream, null), userId);

            } else {
                remoteConnection = new SfuDownStreamConnectionWrapper(
                        downstreamChannel.createSfuDownstreamConnection(mappingtag, audioStream, videoStream), userId);
            }
            // Audio-video connections get the full stats hooks. Screen share connections get only
            // the stats intervals and a media quality hook that sends stream size and bandwidth to
            // the listener.
            if (streamType == WebRTCStreamType.AVStream) {
                sfuAVDownstreamConnections.put(userId, remoteConnection);
                attachConnectionStatsCallback(ClientType.DOWNSTREAM, remoteConnection, userId);
            } else if (streamType == WebRTCStreamType.SSStream) {
                sfuSSDownstreamConnections.put(userId, remoteConnection);
                remoteConnection.setStatsEventInterval(DEV_INFO_UPDATE_INTERVAL);
                remoteConnection.setStatsReportInterval(FM_STATS_INTERVAL);
                // Update the stream info whenever media quality is reported
                remoteConnection.addOnMediaQuality(this, stats -> updateStreamInfo(userId, streamType, ClientType.DOWNSTREAM));
            }
            ConnectionConfig config = remoteConnection.getConfig();
            if (config != null) {
                // Remote video starts disabled. receiveVideo or pauseVideoStreams enables it later
                // through a config update.
                config.setRemoteVideoDisabled(true);
                remoteConnection.update(config)
                        .then(aVoid -> {
                            KMPLogger.INSTANCE.i(instance(MEETING, TAG, String.format("Initiate the pause state of Video Streams -> %b for userId #%s", true, userId)));
                        }).fail(ex -> {
                    EventAccumulator.addErrorEvent("connectionerrordetails", String.format("Exception in initiate the pause state of Video Streams -> %b, err # %s, for userID # %s", true, ex, UsersUtil.userLogInfo(userId)), EventAccumulator.EventType.LEGACY);
                    KMPLogger.INSTANCE.e(instance(MEETING, TAG, String.format("Exception in initiate the pause state of Video Streams -> %b, err # %s, for userID # %s", true, ex, userId)));
                });
            }
            // Add onStateChange handler
            onDownstreamConnectionStateChangedProactive(remoteConnection, remoteMedia, remoteConnectionInfo);
            // The own stream's audio sink is muted, so the user's own published audio coming back
            // from the server is not played.
            if (myUserId.equals(remoteConnectionInfo.getUserId()) && audioTrackSink != null) {
                audioTrackSink.setMuted(true);
            }

            ConnectionConfig audioMuteConfig = remoteConnection.getConfig();
            audioMuteConfig.setLocalAudioMuted(true);
            // If the connection is already Connected, the local audio mute is sent first and open
            // follows on either outcome. Otherwise open is called at once and the mute update is
            // not sent.
            if (remoteConnection.getState() == ConnectionState.Connected) {
                RemoteMedia finalRemoteMedia = remoteMedia;
                SfuDownStreamConnectionWrapper finalRemoteConnection = remoteConnection;
                String finalUserId = userId;
                WebRTCStreamType finalStreamType = streamType;
                remoteConnection.update(audioMuteConfig).then(result -> {
                    KMPLogger.INSTANCE.d(instance(MEETING, TAG, String.format("setLocalAudioMuted to true, Update result -> %s", result)));
                    openRemoteConnectionProactive(remoteConnectionInfo, finalRemoteMedia, finalRemoteConnection, finalUserId, finalStreamType);
                }).fail(ex -> {
                    EventAccumulator.addErrorEvent("connectionerrordetails", "Failed to setLocalAudioMuted to true, Update result ->" + ex, EventAccumulator.EventType.LEGACY);
                    KMPLogger.INSTANCE.e(instance(MEETING, TAG, String.format("Failed to setLocalAudioMuted to true, Update result -> %s", ex)));
                    openRemoteConnectionProactive(remoteConnectionInfo, finalRemoteMedia, finalRemoteConnection, finalUserId, finalStreamType);
                });
            } else{
                openRemoteConnectionProactive(remoteConnectionInfo, remoteMedia, remoteConnection, userId, streamType);

            }
    }


    /**
     * Reports the current state once, then installs a state handler. Closing or Failing tears down
     * the user's media and map entries. Closed falls through to Failed, which reconnects unless
     * the channel belongs to another client, the user closed the connection, or the user can no
     * longer be resolved and is not SIP. Connected clears the stream's retry state.
     */
    private void onDownstreamConnectionStateChangedProactive(SfuDownStreamConnectionWrapper remoteConnection,
                                                             RemoteMedia remoteMedia, ProactiveRemoteConnectionInfo remoteConnectionInfo) {
        KMPLogger.INSTANCE.d(instance(MEETING, TAG,
                String.format("onDownstreamConnectionStateChangedProactive called for userId: %s, tag: %s",remoteConnectionInfo.getUserId(),remoteConnectionInfo.getTag())));
        EventAccumulator.addLogEvent("ProActiveLog","  webrtcconnector  onDownstreamConnectionStateChangedProactive userid"+remoteConnectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
        WebRTCStreamType streamType = WebRTCStreamType.getByValue(remoteConnectionInfo.getTag());
        String userId = remoteConnectionInfo.getUserId();
        if(listener != null)
            listener.onDownstreamConnectionChanged(userId, getConnectionState(userId));

        if(streamType == null || userId == null) {
            String msg = "Missing SFUd userId or stream-type where tag is +"+ remoteConnection.getTag()+ "and user id is" + UsersUtil.userLogInfo(remoteConnection.getUserId());
            EventAccumulator.addErrorEvent("connectionerrordetails", msg, EventAccumulator.EventType.LEGACY);
            KMPLogger.INSTANCE.e(instance(MEETING, TAG, String.format("Missing SFUd userId or stream-type %s %s", remoteConnection.getTag(), remoteConnection.getUserId())));
            return;
        }

        remoteConnection.addOnStateChange(this, connection -> {
            if(connection == null) {
                String msg = "Missing SFUd conn" + UsersUtil.userLogInfo(remoteConnection.getUserId());
                EventAccumulator.addErrorEvent("connectionerrordetails", msg, EventAccumulator.EventType.LEGACY);
                KMPLogger.INSTANCE.e(instance(MEETING, TAG, String.format("Missing SFUd conn %s", remoteConnection.getUserId())));
                return null;
            }
            ConnectionState state = connection.getState();
            KMPLogger.INSTANCE.d(instance(MEETING, TAG,
                    String.format("SFUd connection state is %s for userId: %s, tag: %s", state.toString(),remoteConnection.getUserId(),remoteConnection.getTag())));
            EventAccumulator.addLogEvent("ProActiveLog","connection state is "+state.toString(), EventAccumulator.EventType.LEGACY);

            if(listener != null)
                listener.onDownstreamConnectionChanged(userId, getConnectionState(userId));

            KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                    String.format("SFUd connection state is %s for userId: %s, tag: %s", state.toString(),remoteConnection.getUserId(),remoteConnection.getTag())));
            EventAccumulator.addLogEvent("ProActiveLog","connection state for userid "+userId+" is "+state.toString(), EventAccumulator.EventType.LEGACY);

            switch (state) {
                case Closing:
                case Failing:
                    KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                            String.format("SFUd connection is closing or failing for userId: %s, tag: %s",remoteConnection.getUserId(),remoteConnection.getTag())));

                    // Disconnect audio mixer in closing or failing
                    audioMixerHandler.disconnect(audioMixerIndex.getOrDefault(userId, 0), userId + streamType);
                    if (connection.getRemoteClosed()) {
                        KMPLogger.INSTANCE.d(instance(MEETING, TAG,
                                String.format("SFUd connection closed by media server for userId: %s, tag: %s", remoteConnection.getUserId(), remoteConnection.getTag())));
                    }
                    // Destroys the view, closes the connection and removes it from the maps, so a
                    // later reconnect can create a fresh one without the duplicate check stopping
                    // it.
                    onFailedDownstreamConnection(userId, remoteMedia, streamType);
                    bandwidthResolver.clear(userId);
                    break;
                case Closed:
                    KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                            String.format("SFUd connection closed for userId: %s, tag: %s",remoteConnection.getUserId(),remoteConnection.getTag())));
                // Closed falls through to here, so both states share the reconnect decision.
                case Failed:
                    KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                            String.format("SFUd connection failed for userId: %s, tag: %s",remoteConnection.getUserId(),remoteConnection.getTag())));
                    // Disconnect audio mixer in closed or failed
                    audioMixerHandler.disconnect(audioMixerIndex.getOrDefault(userId, 0), userId + streamType);
                    bandwidthResolver.clear(userId);
                    // Only a mismatched client and channel pair stops here. If either one is null,
                    // the checks below still run.
                    if (downstreamClient != null
                            && downstreamChannel != null && !downstreamChannel.getClientId().equals(downstreamClient.getId())) {
                        KMPLogger.INSTANCE.w(instance(MEETING, TAG,
                                "Downstream client is null or invalid, not proceeding for reconnection"));
                        return null;
                    }
                    if (!isDownstreamConnectionClosedByUser) {
                        if(downstreamChannel != null) {
                            KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                                    String.format("SFUd connection failed for userId: %s, tag: %s. Attempting reconnection",remoteConnection.getUserId(),remoteConnection.getTag())));
                            boolean canReconnect;
                            try {
                                // A resolver exception, including one from a null resolver, falls
                                // back to SIP membership. A SIP user therefore still reconnects
                                // when the resolver cannot answer.
                                canReconnect = usernameResolver.resolveUsernamesById(remoteConnectionInfo.getUserId()) != null;
                            } catch (Exception e) {
                                String msg = "Exception in getting userID for =" + remoteConnectionInfo.getUserId();
                                EventAccumulator.addErrorEvent("connectionerrordetails", msg, EventAccumulator.EventType.LEGACY);
                                KMPLogger.INSTANCE.e(instance(MEETING, TAG, "Exception in getting userID for = " + remoteConnectionInfo.getUserId()));
                                canReconnect = allowedSIPUsers.contains(remoteConnectionInfo.getUserId());
                            }
                            if (canReconnect) {
                                reconnectSFUDownstreamConnection(userId, streamType);
                            } else {
                                String msg = "Not proceeding for reconnection as user has ejected from meeting, User Id ->"+remoteConnectionInfo.getUserId();
                                EventAccumulator.addErrorEvent("connectionerrordetails", msg, EventAccumulator.EventType.LEGACY);
                                KMPLogger.INSTANCE.e(instance(MEETING, TAG, "Not proceeding for reconnection as user has ejected from meeting, User Id -> "+remoteConnectionInfo.getUserId()));
                                downstreamBackoffMap.remove(userId + streamType);
                                downstreamRetryCountMap.remove(userId + streamType);
                                // An ejected user's connection is closed and its retry state
                                // dropped, so no backoff task stays queued for it.
                                remoteConnection.close();
                            }
                        } else {
                            // No channel, but not closed by the user: the client is unregistered
                            // and the listener is asked to register the downstream side again.
                            unregisterDownstreamClient();
                            listener.onFailedToRegister("Downstream channel is empty due to unknown reason (not closed intentionally). Attempting reconnection", ClientType.DOWNSTREAM);
                        }
                    } else {
                        KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                                String.format("SFUd connections closed by userId: %s, tag: %s",remoteConnection.getUserId(),remoteConnection.getTag())));
                    }
                    break;
                case Connected:
                    KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                            String.format("SFUd connection is connected for userId: %s, tag: %s",remoteConnection.getUserId(),remoteConnection.getTag())));
                    // A successful connect ends this stream's retry sequence, so a later drop
                    // starts again from INITIAL_CONNECTION_BACKOFF.
                    downstreamBackoffMap.remove(userId + streamType);
                    downstreamRetryCountMap.remove(userId + streamType);
                    // The failure flag is cleared only when no other downstream stream is still
                    // backing off.
                    if (downstreamBackoffMap.isEmpty() && hasDownstreamConnectionFailed) {
                        hasDownstreamConnectionFailed = false;
                        String msg = "downstream Failed with connection lost while in connected state";
                        EventAccumulator.addErrorEvent("mediaServerError", msg + hasDownstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
                        listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, false);
                    }
                    break;
            }

            return null;
        });
    }



    /**
     * Opens the connection. For the own stream, the published kinds are disabled and then enabled
     * again, after which its upstream listeners and the publish mixer track are released. For
     * other users, the media is stored in the maps and announced to the listener. On failure, with
     * a listener set, a downstreamConnectionFailed event is recorded and the listener is told.
     */
    private void openRemoteConnectionProactive(
            ProactiveRemoteConnectionInfo remoteConnectionInfo,
            RemoteMedia remoteMedia,
            SfuDownStreamConnectionWrapper remoteConnection,
            String remoteUserId,
            WebRTCStreamType type) {
        KMPLogger.INSTANCE.i(LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                String.format("openRemoteConnectionProactive called for userId: %s, tag: %s", remoteConnectionInfo.getUserId(), remoteConnectionInfo.getTag())
        ));

        remoteConnection.open().then((connectionInfo) -> {
            if (myUserId.equals(remoteConnectionInfo.getUserId())) {
                ConnectionConfig config = remoteConnection.getConfig();
                // Two config updates are sent in a row: first disabling the kinds being published,
                // then, after that succeeds, enabling them again. Kinds not being published are
                // left as they are in both updates.
                if (isPublishingAudio) {
                    config.setRemoteAudioDisabled(true);
                }
                if (isPublishingVideo) {
                    config.setRemoteVideoDisabled(true);
                }
                remoteConnection.update(config).then((r) -> {
                    KMPLogger.INSTANCE.d(LogMessage.instance(
                            LogCategory.MEETING,
                            TAG,
                            String.format("setRemoteVideoDisabled to true, Update result -> %s", r)
                    ));
                    if (isPublishingAudio) {
                        config.setRemoteAudioDisabled(false);
                    }
                    if (isPublishingVideo) {
                        config.setRemoteVideoDisabled(false);
                    }
                    remoteConnection.update(config).then((r1) -> {
                        KMPLogger.INSTANCE.d(LogMessage.instance(
                                LogCategory.MEETING,
                                TAG,
                                String.format("setRemoteVideoDisabled to false, Update result -> %s", r1)
                        ));
                        remoteConnection.removeLsSfuUpstreamConnectionListeners();
                        audioMixerHandler.disconnectPublishMixerTrack();
                    }).fail((e) -> {
                        String message = "Failed to setRemoteVideoDisabled to false, Update result ->" + e;
                        EventAccumulator.addErrorEvent("connectionerrordetails", message, EventAccumulator.EventType.LEGACY);
                        KMPLogger.INSTANCE.e(LogMessage.instance(
                                LogCategory.MEETING,
                                TAG,
                                String.format("Failed to setRemoteVideoDisabled to false, Update result -> %s",e)
                        ));
                    });
                }).fail((e) -> {
                    String message = "Failed to setRemoteVideoDisabled to true, Update result -> " + e;
                    EventAccumulator.addErrorEvent("connectionerrordetails", message, EventAccumulator.EventType.LEGACY);
                    TimberJ.e(TAG, "Failed to setRemoteVideoDisabled to true, Update result -> %s", e);
                });
            } else {
                if (AppConfig.getInstance().isEnableAudioRecording()) {
                    remoteMedia.toggleAudioRecording();
                }

                // Audio-video media goes to the video map, and screen share media to the screen
                // share map. With local resume state the new view starts muted, matching the
                // disabled video set before open.
                if (type == WebRTCStreamType.AVStream) {
                    remoteVideoMap.put(remoteUserId, remoteMedia);
                    if (AppConfig.getInstance().isUseLocalWebRTCResumeState()) {
                        remoteMedia.setVideoMuted(true);
                    }
                } else if (type == WebRTCStreamType.SSStream) {
                    remoteScreenShareMap.put(remoteUserId, remoteMedia);
                }

                // The audio map follows the same rule as the audio pipeline: any audio-video
                // stream, or a screen share that has audio.
                if (remoteConnectionInfo.getHasAudio() || type != WebRTCStreamType.SSStream) {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Remote audio is available for userId: %s, tag: %s", remoteConnectionInfo.getUserId(), remoteConnectionInfo.getTag())));
                    remoteAudioMap.put(remoteUserId, remoteMedia);
                } else {
                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Remote audio is not available for userId: %s, tag: %s", remoteConnectionInfo.getUserId(), remoteConnectionInfo.getTag())));
                }
                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.MEETING,
                        TAG,
                        String.format("Remote audio map size %s, object names %s", remoteAudioMap.size(), remoteAudioMap.keySet().toString())
                ));

                // Notify the listener that the downstream connection is open
                if (listener != null && remoteUserId != null && type != null) {
                    KMPLogger.INSTANCE.d(LogMessage.instance(
                            LogCategory.MEETING,
                            TAG,
                            String.format("Remote connection opened for userId: %s, tag: %s", remoteConnection.getUserId(), remoteConnection.getTag())
                    ));
                    // SIP ids are reported as DEFAULT_SIP_USER_ID. Any other id must parse as an
                    // int for the listener call.
                    if (allowedSIPUsers.contains(remoteUserId)) {
                        listener.onDownstreamConnectionOpened(type.toString(), DEFAULT_SIP_USER_ID);
                    } else {
                        listener.onDownstreamConnectionOpened(type.toString(), Integer.parseInt(remoteUserId));
                    }
                }
            }
        }).fail((e) -> {
            if (listener != null) {
                try {
                    JSONObject jsonResponse = new JSONObject();
                    jsonResponse.put("userId", remoteUserId);
                    jsonResponse.put("type", type);

                    EventAccumulator.addEvent("downstreamConnectionFailed", jsonResponse, EventAccumulator.EventType.LEGACY);
                } catch (Exception ex) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(
                            LogCategory.MEETING,
                            TAG,
                            "Exception while sending events for downstream connection failed",
                            ex
                    ));
                }

                listener.onFailedToOpenDownstreamConnection("Failed to open SFUd conn. Reconnecting. Error - " + e.getMessage());
            }
        });
    }


    /**
     * Retry step for proactive mode. It finds the expected entry for this user whose tag matches
     * the stream type, or any entry for a SIP user. It raises the failure flag once retries reach
     * MAX_RETRY_COUNT and schedules the entry again. With no match, the retry state is dropped. If
     * no stream is backing off afterwards, the failure flag is cleared.
     */
    private void openExistingRemoteConnectionProactive(String remoteUserId, WebRTCStreamType type) {

        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                String.format("openExistingRemoteConnectionProactive called for userId: %s, streamType: %s", remoteUserId, type.toString())
        ));
        if (downstreamChannel == null || downstreamChannel.getRemoteUpstreamConnectionInfos() == null) {
            String errMessage = "Downstream client is null, not proceeding further";
            EventAccumulator.addErrorEvent("connectionerrordetails", errMessage, EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Downstream client is null, not proceeding further");
            return;
        }

        boolean reconnectScheduled = false;
        for (ProactiveRemoteConnectionInfo remoteConnectionInfo : proactiveConnectionInfoMap.values()) {
            if (remoteConnectionInfo.getUserId().equals(remoteUserId)) {
                if ((remoteConnectionInfo.getTag() != null && type == WebRTCStreamType.getByValue(remoteConnectionInfo.getTag()))
                        || allowedSIPUsers.contains(remoteUserId)) {
                    KMPLogger.INSTANCE.i(LogMessage.instance(
                            LogCategory.MEETING,
                            TAG,
                            String.format("SFUd Reconnecting for user -> %s, streamType -> %s", remoteConnectionInfo.getUserId(), type.toString())
                    ));
                    // Example: the reconnect task raises the count only after this call. On the
                    // first attempt it reads 0, and on the fourth it reads 3, so the fourth
                    // attempt sends the SUBSCRIBE failure, once.
                    Integer retryCount = downstreamRetryCountMap.get(remoteUserId + type.toString());
                    if (retryCount != null && retryCount >= MAX_RETRY_COUNT && !hasDownstreamConnectionFailed) {
                        hasDownstreamConnectionFailed = true;
                        EventAccumulator.addErrorEvent("mediaServerError", "downstream Failed with connection lost and retry count greater than 3 " + hasDownstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
                        listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, hasDownstreamConnectionFailed);
                        KMPLogger.INSTANCE.w(LogMessage.instance(
                                LogCategory.MEETING,
                                TAG,
                                String.format("Switching Speaker icon to ALERT SFUd Reconnecting not proceeding for user -> %s, streamType -> %s, retry count -> %d", remoteConnectionInfo.getUserId(), type.toString(), retryCount)
                        ));
                    }
                    scheduleDownstreamConnectionProactive(remoteConnectionInfo);
                    reconnectScheduled = true;
                    break;
                } else {
                    KMPLogger.INSTANCE.w(LogMessage.instance(
                            LogCategory.MEETING,
                            TAG,
                            String.format("SFUd Reconnecting not proceeding for user -> %s, streamType -> %s", remoteConnectionInfo.getUserId(), type.toString())
                    ));
                }
            }
        }

        // Nothing to reconnect: drop the backoff and retry state for this stream
        if (!reconnectScheduled) {
            downstreamBackoffMap.remove(remoteUserId + type.toString());
            downstreamRetryCountMap.remove(remoteUserId + type);
        }

        if (downstreamBackoffMap.isEmpty() && hasDownstreamConnectionFailed) {
            hasDownstreamConnectionFailed = false;
            EventAccumulator.addErrorEvent("mediaServerError", "downstream Failed with connection lost" + hasDownstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
            listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, hasDownstreamConnectionFailed);
        }
    }


    /**
     * DOWNSTREAM goes to the per-user view path; any other client type goes to the upstream stats
     * path.
     */
    private Void updateStreamInfo(String userId, WebRTCStreamType type, ClientType clientType) {
        if (clientType == ClientType.DOWNSTREAM){
            return updateDownStreamInfo(userId, type);
        }

        return updateUpStreamInfo(userId);

    }


    /**
     * Size comes from the RemoteMedia. kbps, jitter, frame rates and loss come from the latest
     * BandwidthQuality, and all are 0 when none has been resolved for the user. Nothing is sent
     * without a view or a listener.
     */
    private Void updateDownStreamInfo(String userId, WebRTCStreamType type) {

        RemoteMedia remoteMedia;
        if (type == WebRTCStreamType.SSStream)
            remoteMedia = remoteScreenShareMap.get(userId);
        else
            remoteMedia = remoteVideoMap.get(userId);

        if (remoteMedia != null && listener != null) {
            Size size = remoteMedia.getVideoSize();
            BandwidthQuality quality = bandwidthResolver.poll(userId);
            int width = size.getWidth();
            int height = size.getHeight();
            float kbps = quality != null ? quality.kbps : 0;
            int jitter = quality != null ? quality.jitter : 0;
            double frameRate = quality != null ? quality.frameRate : 0;
            double expectedFrameRate = quality != null ? quality.expectedFrameRate : 0;
            double packetLoss = quality != null ? quality.packetLoss : 0;
            listener.onSubscribedStreamInfo(new WebRTCStreamInfo(width, height, userId, type, kbps, jitter, frameRate, expectedFrameRate, packetLoss));
        }
        return null;
    }


    /**
     * Reads sender stats asynchronously. A missing video stream, sender or track ends the callback
     * without a report. Round-trip time goes in the position where the downstream report passes
     * jitter, and the info is marked UPSTREAM before it is sent.
     */
    private Void updateUpStreamInfo(String userId) {

        if ((sfuUpstreamConnection != null) && (localVideoMedia != null) && (listener != null)) {
            sfuUpstreamConnection.getStats().then(stats -> {

                if (stats.getVideoStream() == null) {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "updateUpStreamInfo: getVideoStream() is NULL for userId: " + userId));
                    return;
                }

                MediaSenderStats mediaSenderStats = stats.getVideoStream().getSender();
                if (mediaSenderStats == null) {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "updateUpStreamInfo: getSender() is NULL for userId: " + userId));
                    return;
                }

                MediaTrackStats mediaTrackStats = mediaSenderStats.getTrack();
                if (mediaTrackStats == null) {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "updateUpStreamInfo: getTrack() is NULL for userId: " + userId));
                    return;
                }

                double packetLoss = 0;

                BandwidthQuality quality = bandwidthResolver.poll(userId);
                if (quality != null) {
                    packetLoss = quality.packetLoss;
                }

                int width = mediaTrackStats.getFrameWidth();
                int height = mediaTrackStats.getFrameHeight();
                int rtt = mediaSenderStats.getRoundTripTime();
                float kbps = mediaTrackStats.getBitrate();
                double frameRate = mediaTrackStats.getFrameRate();
                double expectedFrameRate = mediaTrackStats.getExpectedFrameRate();

                WebRTCStreamInfo info = new WebRTCStreamInfo(width, height, userId, WebRTCStreamType.AVStream,
                                                             kbps, rtt, frameRate, expectedFrameRate, packetLoss);
                info.setClientType(ClientType.UPSTREAM);
                listener.onSubscribedStreamInfo(info);
            });
        }
        return null;
    }


    /**
     * Full teardown. reset closes both sides and unregisters both clients first. Then the
     * remaining state is cleared, stats polling stopped, the log provider removed, the speaker
     * tracker ended, all mixer tracks disconnected and the audio session ended. context is also
     * set to null.
     */
    @Override
    public void disconnect() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "disconnect called"));
        reset();
        context = null;
        remoteVideoMap.clear();
        remoteScreenShareMap.clear();
        micConnectionStartTime = 0;
        upstreamConnectionInProgress = false;
        allowedSIPUsers.clear();
        WebrtcStatsController.getInstance().stop();
        unregisterLogProvider();
        if (AppConfig.getInstance().isEnableRTCProfiling()) {
            if(fileAudioProfilerRTC != null) {
                fileAudioProfilerRTC.stop();
            }
        }
        SpeakerTracker.getInstance().micDisconnectOrMuted();
        if (SpeakerTracker.getInstance() != null)
            SpeakerTracker.getInstance().onTrackerDestroy();
        audioMixerHandler.disconnectAll();
        endLocalMediaSession();
    }


    /**
     * Marks the user as SIP. In proactive mode the id and config are only stored. Otherwise any
     * remote upstream connection the channel lists for this user is opened at once, unless an
     * audio-video connection already exists.
     */
    @Override
    public void allowConnectionId(String userId, JSONObject jsonObject) {
        if (isProactiveConnectionsEnabled) {
            allowConnectionIdProactive(userId, jsonObject);
        } else {
            KMPLogger.INSTANCE.i(LogMessage.instance(
                    LogCategory.MEETING,
                    TAG,
                    String.format("allowConnectionId called for userId: %s", userId)
            ));
            // Added before the channel check, so the user stays allowed even when nothing can be
            // opened yet, and later channel events pass validation.
            allowedSIPUsers.add(userId);
            if (downstreamChannel == null || downstreamChannel.getRemoteUpstreamConnectionInfos() == null) {
                String errMessage = "Downstream client is null while calling allowConnectionId function";
                EventAccumulator.addErrorEvent("connectionerrordetails", errMessage, EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Downstream client is null");
                return;
            }
            if (sfuAVDownstreamConnections.containsKey(userId)) {
                KMPLogger.INSTANCE.w(LogMessage.instance(
                        LogCategory.MEETING,
                        TAG,
                        String.format("SIP Connection already exists for userId: %s", userId)
                ));
                return;
            }
            ConnectionInfo[] infos = downstreamChannel.getRemoteUpstreamConnectionInfos();
            if (infos != null){

                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.MEETING,
                        TAG,
                        String.format("Total number of available connections are -> %s", infos.length)
                ));

                for (ConnectionInfo info : infos) {
                    // Every listed connection of this user is passed on;
                    // onRemoteUpstreamConnectionOpen and the duplicate check decide which ones
                    // actually open.
                    if (info.getUserId().equals(userId)) {
                        onRemoteUpstreamConnectionOpen(info);
                    }
                }
            }
        }
    }


    /**
     * Stores the user and its connection JSON for addProactiveConnectionUV. It opens nothing
     * itself, and the checks after the store only log.
     */
    private void allowConnectionIdProactive(String userId, JSONObject jsonObject) {
        KMPLogger.INSTANCE.i(LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                String.format("allowConnectionIdProactive called for userId: %s", userId)
        ));
        allowedSIPUsers.add(userId);
        allowedSIPConfigData.put(userId, jsonObject);
        if(downstreamChannel == null || downstreamChannel.getRemoteUpstreamConnectionInfos() == null)
        {

            String errMessage = "Downstream client is null while calling allowConnectionIdProactive function";
            EventAccumulator.addErrorEvent("connectionerrordetails", errMessage, EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Downstream client is null connedction id");
            return;
        }

        if (sfuAVDownstreamConnections.containsKey(userId)) {
            KMPLogger.INSTANCE.w(LogMessage.instance(
                    LogCategory.MEETING,
                    TAG,
                    String.format("SIP Connection already exists for userId: %s", userId)
            ));
            return;
        }
    }


    /**
     * Builds a ConnectionInfo from the SIP JSON, forces its tag to the audio-video type, stores it
     * under the user id joined with that type, and schedules it when a channel exists. A user
     * already in the map is left as it is. connSIPInfo must be non-null, because its JSON text is
     * parsed.
     */
    @Override
    public void openProactiveRemoteConnectionUV(String userId, JSONObject connSIPInfo) {

        if (!isProactiveConnectionsEnabled) return;
        if (userId == null || userId.trim().isEmpty()) {
            return;
        }
        TimberJ.d("ProactiveLogTag", "  webrtcconnector about to create  webrtc connection uv for userid " + userId + " and type " + WebRTCStreamType.AVStream.toString());
        EventAccumulator.addLogEvent("ProActiveLog", "  webrtcconnector about to create  webrtc connection uv for userid " + userId + " and type " + WebRTCStreamType.AVStream.toString(), EventAccumulator.EventType.LEGACY);

        String remoteConnectionId = userId + WebRTCStreamType.AVStream;
        if (proactiveConnectionInfoMap.containsKey(remoteConnectionId)) {
            TimberJ.i("ProactiveLogTag", "SIP user id already present in proactiveconnection map");
            EventAccumulator.addLogEvent("ProActiveLog", "SIP user id already present in proactiveconnection map", EventAccumulator.EventType.LEGACY);

        } else {

            ConnectionInfo connInfo = ConnectionInfo.fromJson(connSIPInfo.toString());
            connInfo.setTag(WebRTCStreamType.AVStream.toString());
            ProactiveRemoteConnectionInfoUV uvProactiveRemoteConnectinInfo = new ProactiveRemoteConnectionInfoUV(connInfo);
            TimberJ.i("ProactiveLogTag", "remote media id" + remoteConnectionId + "  " + connInfo.toJson());
            EventAccumulator.addLogEvent("ProActiveLog", "remote media id" + remoteConnectionId + "  " + connInfo.toJson(), EventAccumulator.EventType.LEGACY);
            proactiveConnectionInfoMap.put(remoteConnectionId, uvProactiveRemoteConnectinInfo);
            if (downstreamChannel != null) {
                TimberJ.d("ProactiveLogTag", "open proactive connection uv in connection userid" + uvProactiveRemoteConnectinInfo.getUserId());
                EventAccumulator.addLogEvent("ProActiveLog", "open proactive connection uv in connection userid" + uvProactiveRemoteConnectinInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                scheduleDownstreamConnectionProactive(uvProactiveRemoteConnectinInfo);
            } else {
                TimberJ.i("ProactiveLogTag", "connector not able to create proactive connection uv as no downstream channel for userid " + uvProactiveRemoteConnectinInfo.getUserId());
                EventAccumulator.addLogEvent("ProActiveLog", "connector not able to create proactive connection uv as no downstream channel for userid " + uvProactiveRemoteConnectinInfo.getUserId(), EventAccumulator.EventType.LEGACY);
            }
        }

        TimberJ.i("ProactiveLogTag", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after adding " + userId);
        EventAccumulator.addLogEvent("ProActiveLog", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after adding " + userId, EventAccumulator.EventType.LEGACY);

    }


    /**
     * SIP users open at once on jobDispatcher. Other users first wait distributionNumber plus a
     * random 100 to 399, which spreads the opens of many users over time. For example, user 1237
     * in an 8-user meeting waits 7*1000*8/4000 = 14 plus the random part. A non-numeric id fails
     * the parse, is logged, and nothing is scheduled.
     */
    private void scheduleDownstreamConnectionProactive(final ProactiveRemoteConnectionInfo info) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("scheduleDownstreamConnectionProactive called for userId: %s, tag: %s", info.getUserId(), info.getTag())));
        if (allowedSIPUsers.contains(info.userId)) {
            jobDispatcher.submit(() -> {
                onRemoteUpstreamConnectionOpenProactive(info);
            });
        } else {
            final int randomValue = (int) (Math.random() * 300.0 + 100.0);
            try {
                final double distributionNumber = getDistributionNumber(Integer.parseInt(info.getUserId()));
                jobDispatcher.submit(() -> {
                    int delay = (int) distributionNumber + randomValue;
                    try {
                        Thread.sleep(delay);
                        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("scheduleDownstreamConnectionProactive after time %d random %d distribution %f", delay, randomValue, distributionNumber)));
                    } catch (InterruptedException e) {
                        ErrorHandler.reportException(e, e.getMessage());
                    }
                    onRemoteUpstreamConnectionOpenProactive(info);
                });
            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Exception while creating remote upstream connection. error is %s", e.getMessage())));
            }
        }
    }


    /**
     * Returns a weighted number based on the userId
     *
     * @param userId userId
     * @return distributedNumber
     */
    private double getDistributionNumber(int userId) {
        // Only the last digit matters: ids ending in 0 get 0, and ids ending in 9 get the largest
        // value. The value grows in proportion to the user count the listener reports.
        int lastDigit = userId % 10;
        int multiplier = 1000;
        return lastDigit * multiplier * listener.getUserCount() / 4000.0;
    }


    /**
     * Records that a user's stream is expected, and schedules its open the first time it is seen.
     * Screen share maps to a screen share entry, and any other type to an audio-video entry. For
     * an existing entry the type only switches audio or video flags on. The own user is skipped
     * unless shouldProceed is true.
     */
    @Override
    public void openProactiveRemoteConnection(String userId, String userName, StreamType type, boolean shouldProceed) {
        if (!isProactiveConnectionsEnabled) return;
        if (userId == null || userId.trim().isEmpty()) {
            return;
        }

        if (!shouldProceed)
            if (userId.equals(myUserId))
                return;

        TimberJ.d("ProactiveLogTag", "  webrtcconnector about to create  webrtc connection for userid " + userId + " and type " + type.toString());
        EventAccumulator.addLogEvent("ProActiveLog", "  webrtcconnector about to create  webrtc connection for userid " + userId + " and type " + type.toString(), EventAccumulator.EventType.LEGACY);
        WebRTCStreamType streamType = StreamType.SCREEN_SHARE == type ? WebRTCStreamType.SSStream : WebRTCStreamType.AVStream;
        String remoteConnectionId = userId + streamType;

        if (proactiveConnectionInfoMap.containsKey(remoteConnectionId)) {
            if (type.equals(StreamType.CAMERA_VOIP))
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasVideo(true);
            else if (type.equals(StreamType.AUDIO_VOIP))
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasAudio(true);
            else if (type.equals(StreamType.SCREEN_SHARE)) {
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasAudio(true);
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasVideo(true);
            } else {
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasAudio(true);
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasVideo(true);
            }
        } else {
            // New entry flags: AUDIO_VOIP gives audio, CAMERA_VOIP gives video, SCREEN_SHARE gives
            // both, and any other type gives neither.
            final boolean hasAudio = type == StreamType.AUDIO_VOIP || type == StreamType.SCREEN_SHARE;
            final boolean hasVideo = type == StreamType.CAMERA_VOIP || type == StreamType.SCREEN_SHARE;
            ProactiveRemoteConnectionInfo connInfo = new ProactiveRemoteConnectionInfo(userId, userName, streamType.toString(), hasAudio, hasVideo);
            proactiveConnectionInfoMap.put(remoteConnectionId, connInfo);
            if (downstreamChannel != null) {
                TimberJ.d("ProactiveLogTag", "open proactive connection in connection userid" + connInfo.getUserId());
                EventAccumulator.addLogEvent("ProActiveLog", "open proactive connection in connection userid" + connInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                scheduleDownstreamConnectionProactive(connInfo);
            } else {
                TimberJ.i("ProactiveLogTag", "connector not able to create proactive connection as no downstream channel for userid " + connInfo.getUserId());
                EventAccumulator.addLogEvent("ProActiveLog", "connector not able to create proactive connection as no downstream channel for userid " + connInfo.getUserId(), EventAccumulator.EventType.LEGACY);
            }
        }

        TimberJ.i("ProactiveLogTag", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after adding " + userId);
        EventAccumulator.addLogEvent("ProActiveLog", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after adding " + userId, EventAccumulator.EventType.LEGACY);
    }


    /**
     * Switches off the flag for the given type on the expected entry. When the entry then reports
     * its media closed, the user's connection for that stream is closed and the entry removed. The
     * own user, blank ids and disabled proactive mode are ignored.
     */
    @Override
    public void removeProactiveRemoteConnection(String userId, StreamType streamType) {
        if (!isProactiveConnectionsEnabled) return;
        if (userId == null || userId.trim().isEmpty()) {
            return;
        }

        if (userId.equals(myUserId))
            return;

        TimberJ.d("ProactiveLogTag", " webrtcconnector removing  webrtc connection for userid " + userId + " and type " + streamType.toString());
        EventAccumulator.addLogEvent("ProActiveLog", " webrtcconnector removing  webrtc connection for userid " + userId + " and type " + streamType.toString(), EventAccumulator.EventType.LEGACY);
        WebRTCStreamType newStreamType = StreamType.SCREEN_SHARE == streamType ? WebRTCStreamType.SSStream : WebRTCStreamType.AVStream;
        String remoteConnectionId = userId + newStreamType;

        if (proactiveConnectionInfoMap.containsKey(remoteConnectionId)) {
            if (proactiveConnectionInfoMap.get(remoteConnectionId) != null) {
                ProactiveRemoteConnectionInfo proactiveRemoteConnectionInfo = proactiveConnectionInfoMap.get(remoteConnectionId);
                switch (streamType) {
                    case CAMERA_VOIP:
                        TimberJ.d("ProactiveLogTag", "connector closing video for userid " + proactiveRemoteConnectionInfo.getUserId());
                        EventAccumulator.addLogEvent("ProActiveLog", "connector closing video for userid " + proactiveRemoteConnectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                        proactiveRemoteConnectionInfo.setHasVideo(false);
                        // The connection closes only when the entry reports its media closed. For
                        // example, when camera is removed from a user who still has audio, the
                        // entry is kept.
                        if (proactiveRemoteConnectionInfo.isMediaClosed()) {
                            TimberJ.d("ProactiveLogTag", "connector closing proactive connection userid " + proactiveRemoteConnectionInfo.getUserId());
                            EventAccumulator.addLogEvent("ProActiveLog", "connector closing proactive connection userid " + proactiveRemoteConnectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                            if (sfuAVDownstreamConnections.size() > 0 && sfuAVDownstreamConnections.get(userId) != null) {
                                sfuAVDownstreamConnections.get(userId).closeConnectionOnly();
                            } else {
                                TimberJ.d("ProactiveLogTag", "SfuAVDownStream Connection Size during camera voip" + sfuAVDownstreamConnections.size() + "  ");
                                EventAccumulator.addLogEvent("ProActiveLog", "SfuAVDownStream Connection Size during camera voip" + sfuAVDownstreamConnections.size() + "  ", EventAccumulator.EventType.LEGACY);
                            }
                            if (proactiveConnectionInfoMap.size() > 0 && proactiveConnectionInfoMap.containsKey(remoteConnectionId)) {
                                proactiveConnectionInfoMap.remove(remoteConnectionId);
                            } else {
                                TimberJ.d("ProactiveLogTag", "pro active connection info map size is" + proactiveConnectionInfoMap.size() + "  ");
                                EventAccumulator.addLogEvent("ProActiveLog", "pro active connection info map size is" + proactiveConnectionInfoMap.size() + "  ", EventAccumulator.EventType.LEGACY);
                            }
                        }
                        break;
                    case AUDIO_VOIP:
                        proactiveRemoteConnectionInfo.setHasAudio(false);
                        TimberJ.d("ProactiveLogTag", " connector closing audio userid " + proactiveRemoteConnectionInfo.getUserId());
                        EventAccumulator.addLogEvent("ProActiveLog", " connector closing audio userid " + proactiveRemoteConnectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                        if (proactiveRemoteConnectionInfo.isMediaClosed()) {
                            TimberJ.d("ProactiveLogTag", "connector closing proactive connection for userid " + proactiveRemoteConnectionInfo.getUserId());
                            EventAccumulator.addLogEvent("ProActiveLog", "connector closing proactive connection for userid " + proactiveRemoteConnectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                            if (sfuAVDownstreamConnections.size() > 0 && sfuAVDownstreamConnections.get(userId) != null) {
                                sfuAVDownstreamConnections.get(userId).closeConnectionOnly();
                            } else {
                                TimberJ.d("ProactiveLogTag", "SfuAVDownStream Connection Size during audio voip" + sfuAVDownstreamConnections.size() + "  ");
                                EventAccumulator.addLogEvent("ProActiveLog", "SfuAVDownStream Connection Size during audio voip" + sfuAVDownstreamConnections.size() + "  ", EventAccumulator.EventType.LEGACY);
                            }
                            if (proactiveConnectionInfoMap.size() > 0 && proactiveConnectionInfoMap.containsKey(remoteConnectionId)) {
                                proactiveConnectionInfoMap.remove(remoteConnectionId);
                            } else {
                                TimberJ.d("ProactiveLogTag", "pro active connection info map size is" + proactiveConnectionInfoMap.size() + "  ");
                                EventAccumulator.addLogEvent("ProActiveLog", "pro active connection info map size is" + proactiveConnectionInfoMap.size() + "  ", EventAccumulator.EventType.LEGACY);
                            }
                        }
                        break;
                    case SCREEN_SHARE:
                        TimberJ.d("ProactiveLogTag", "connector closing screenshare for userid " + proactiveRemoteConnectionInfo.getUserId());
                        EventAccumulator.addLogEvent("ProActiveLog", "connector closing screenshare for userid " + proactiveRemoteConnectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                        proactiveRemoteConnectionInfo.setHasVideo(false);
                        proactiveRemoteConnectionInfo.setHasAudio(false);
                        if (proactiveRemoteConnectionInfo.isMediaClosed()) {
                            TimberJ.d("ProactiveLogTag", "connector closing proactive connection userid " + proactiveRemoteConnectionInfo.getUserId());
                            EventAccumulator.addLogEvent("ProActiveLog", "connector closing proactive connection userid " + proactiveRemoteConnectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                            if (sfuSSDownstreamConnections.size() > 0 && sfuSSDownstreamConnections.get(userId) != null) {
                                sfuSSDownstreamConnections.get(userId).closeConnectionOnly();
                            } else {
                                TimberJ.d("ProactiveLogTag", "SfuSSDownStream Connection Size" + sfuSSDownstreamConnections.size() + "  ");
                                EventAccumulator.addLogEvent("ProActiveLog", "SfuSSDownStream Connection Size" + sfuSSDownstreamConnections.size() + "  ", EventAccumulator.EventType.LEGACY);
                            }
                            if (proactiveConnectionInfoMap.size() > 0 && proactiveConnectionInfoMap.containsKey(remoteConnectionId)) {
                                proactiveConnectionInfoMap.remove(remoteConnectionId);
                            } else {
                                TimberJ.d("ProactiveLogTag", "pro active connection info map size is" + proactiveConnectionInfoMap.size() + "  ");
                                EventAccumulator.addLogEvent("ProActiveLog", "pro active connection info map size is" + proactiveConnectionInfoMap.size() + "  ", EventAccumulator.EventType.LEGACY);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        TimberJ.i("ProactiveLogTag", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after removing " + userId);
        EventAccumulator.addLogEvent("ProActiveLog", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after removing " + userId, EventAccumulator.EventType.LEGACY);
    }


    /**
     * Same bookkeeping as openProactiveRemoteConnection, but no open is scheduled. Here a new
     * SCREEN_SHARE entry starts with video but not audio, and for an existing entry other types
     * change nothing.
     */
    @Override
    public void updateProactiveConnectionMap(String userId,
                                             String userName,
                                             StreamType type) {
        if (!isProactiveConnectionsEnabled) return;
        if (userId == null || userId.trim().isEmpty()) {
            return;
        }

        if (userId.equals(myUserId))
            return;
        TimberJ.i("ProactiveLogTag", " webrtcconnector updateProactiveConnectionMap for userid " + userId + " and type " + type.toString());
        EventAccumulator.addLogEvent("ProActiveLog", " webrtcconnector updateProactiveConnectionMap for userid " + userId + " and type " + type.toString(), EventAccumulator.EventType.LEGACY);
        WebRTCStreamType streamType = StreamType.SCREEN_SHARE == type ? WebRTCStreamType.SSStream : WebRTCStreamType.AVStream;
        String remoteConnectionId = userId + streamType;

        if (proactiveConnectionInfoMap.containsKey(remoteConnectionId)) {
            if (type.equals(StreamType.CAMERA_VOIP))
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasVideo(true);
            else if (type.equals(StreamType.AUDIO_VOIP))
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasAudio(true);
            else if (type.equals(StreamType.SCREEN_SHARE)) {
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasAudio(true);
                proactiveConnectionInfoMap.get(remoteConnectionId).setHasVideo(true);
            }
        } else {
            final boolean hasAudio = type == StreamType.AUDIO_VOIP;
            final boolean hasVideo = type == StreamType.CAMERA_VOIP || type == StreamType.SCREEN_SHARE;
            ProactiveRemoteConnectionInfo connInfo = new ProactiveRemoteConnectionInfo(userId, userName, streamType.toString(), hasAudio, hasVideo);

            proactiveConnectionInfoMap.put(remoteConnectionId, connInfo);
        }

        TimberJ.i("ProactiveLogTag", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after updating for " + userId);
        EventAccumulator.addLogEvent("ProActiveLog", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after updating for " + userId, EventAccumulator.EventType.LEGACY);
    }



    @Override
    public synchronized void reset() {
        closeChannels();

        unregisterClients();
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "reset called, closing all connections and channels"));
    }


    /**
     * Gets local audio, video media on the mobile device camera and microphone
     */
    private void setupLocalAudioVideo() {
        localAudioMedia = LocalMediaHandler.getInstance().getOrCreateLocalAudioMedia(context);
        localAudioMedia.setAudioLevelInterval(250);
        // Counts every level callback. A scaled level above 3 while publishing audio marks voice
        // activity, and every 16th callback sends the scaled level to the listener. For example,
        // 0.0042 scales to 4, which counts as voice.
        onAddAudioLevelListener = new IAction1<Double>() {
            private int counter = 0;

            @Override
            public void invoke(Double level) {
                int newLevel = (int) (level * 1000);
                if (newLevel > 3 && isPublishingAudio) {
                    SpeakerTracker.getInstance().updateVoiceDetectorQueue(true);
                }
                this.counter++;
                if (this.counter % 16 == 0) {
                    this.counter = 0;
                    listener.onAudioLevelChanged(newLevel);
                }
            }
        };
        localAudioMedia.addOnAudioLevel(onAddAudioLevelListener);

        localVideoMedia = LocalMediaHandler.getInstance().getOrCreateLocalVideoMedia(context);
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Created instance from local media handler are [Audio] : %s, Video : %s", localAudioMedia, localVideoMedia)));

    }

    public void startAudioManagerUtilitySession() {
        if (audioManagerUtility != null) {
            audioManagerUtility.startSession();
        }
    }


    public void endLocalMediaSession() {
        if (audioManagerUtility != null) {
            audioManagerUtility.endSession();
        }
    }


    /**
     * 0 selects the speaker, 1 a wired headset and 2 Bluetooth. Any other value changes nothing.
     */
    public void selectAudioDevice(int audioDevice) {
        if (audioManagerUtility != null) {
            switch (audioDevice) {
                case 0:
                    audioManagerUtility.setSpeakerOn();
                    break;
                case 1:
                    audioManagerUtility.setWiredHeadsetOn();
                    break;
                case 2:
                    audioManagerUtility.setBluetoothOn();
                    break;
            }
        }
    }

    private synchronized void closeChannels() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "closeChannels called"));
        closeUpstreamChannels();
        closeDownstreamChannels();
    }


    /**
     * Clears the upstream backoff and drops the connection and channel references at once, while
     * the close results arrive asynchronously. The close is marked as made by this class, so the
     * Closed state that follows does not start a reconnect.
     */
    private synchronized void closeUpstreamChannels() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "closeUpstreamChannels called"));
        upstreamBackoffMap.clear();
        if (sfuUpstreamConnection != null) {
            sfuUpstreamConnection.close()
                    .then(unused -> {
                        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Closed upstream connection"));
                    })
                    .fail(error -> {
                        KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Failed to close upstream connection", error));
                    });
            sfuUpstreamConnection = null;
        }

        if (upstreamChannel != null) {
            upstreamChannel.closeAll().then(unused -> {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Closed upstream channel"));
            }).fail(fail -> {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Failed to close upstream channel", fail));
            });
            upstreamChannel = null;
        }

        // The audio level callback is detached so a later setupLocalAudioVideo can attach a new
        // one without the old counter also firing.
        if(localAudioMedia != null && onAddAudioLevelListener != null){
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Local Audio Media onAudioLevel Listener Removed"));
            localAudioMedia.removeOnAudioLevel(onAddAudioLevelListener);
            onAddAudioLevelListener = null;
        }

        isUpstreamConnectionClosedByUser = true;
    }


    /**
     * Closes and removes only the audio-video downstream connections, together with their expected
     * entries and backoff. Screen share connections, their entries and the channel are kept.
     */
    private void closeDownStreamConnectionForBroadCast() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "closeDownStreamConnectionForBroadCast called"));
        if(sfuAVDownstreamConnections != null) {
            for (String key : sfuAVDownstreamConnections.keySet()) {
                SfuDownStreamConnectionWrapper connectionWrapper = sfuAVDownstreamConnections.get(key);
                if (connectionWrapper != null) {
                    connectionWrapper.close();
                }
            }
            sfuAVDownstreamConnections.clear();
        }
        ConcurrentHashMap<String, ProactiveRemoteConnectionInfo> proactiveConnectionInfoMap = this.proactiveConnectionInfoMap;
        // Only AV entries are dropped; screen share entries are kept.
        Set<Map.Entry<String, ProactiveRemoteConnectionInfo>> entries = proactiveConnectionInfoMap.entrySet();
        for (Map.Entry<String, ProactiveRemoteConnectionInfo> entry : entries) {
            String key = entry.getKey();
            ProactiveRemoteConnectionInfo proactiveRemoteConnectionInfo = entry.getValue();
            // Keys are the user id joined with the stream type, so a key containing the
            // audio-video value marks an audio-video entry.
            if(key.contains(WebRTCStreamType.AVStream.value)) {
                this.proactiveConnectionInfoMap.remove(key);
                this.downstreamBackoffMap.remove(key);
            } else {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Not Clearing ProActive connect key as connection is screen share " + key));
            }
        }
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Pro Active Connection Map Size is " + proactiveConnectionInfoMap.size()));
        this.remoteVideoMap.clear();
        this.remoteAudioMap.clear();
        bandwidthResolver.clear();
        // Set so the Closed events from these connections do not reconnect them.
        isDownstreamConnectionClosedByUser = true;
    }


    /**
     * Closes every downstream connection and the channel, and clears all per-user media, backoff
     * and expected-stream state. The closed-by-user flag is set so the Closed events that follow
     * are not treated as drops.
     */
    private synchronized void closeDownstreamChannels() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "closeDownstreamChannels called"));
        downstreamBackoffMap.clear();
        bandwidthResolver.clear();
        if(sfuAVDownstreamConnections != null) {
            for (String key : sfuAVDownstreamConnections.keySet()) {
                SfuDownStreamConnectionWrapper connectionWrapper = sfuAVDownstreamConnections.get(key);
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "closing downstream channel reset for user " + key));
                if (connectionWrapper != null) {
                    connectionWrapper.close();
                }
            }
            sfuAVDownstreamConnections.clear();
        }
        if(sfuSSDownstreamConnections != null) {
            for (String key : sfuSSDownstreamConnections.keySet()) {
                SfuDownStreamConnectionWrapper connectionWrapper = sfuSSDownstreamConnections.get(key);
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "closing downstream channel reset for user " + key));
                if (connectionWrapper != null) {
                    connectionWrapper.close();
                }
            }
            sfuSSDownstreamConnections.clear();
        }
        if (downstreamChannel != null) {
            downstreamChannel.closeAll().then(unused -> {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Closed downstream channel"));
            }).fail(fail -> {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Failed to close downstream channel", fail));
            });
        }

        isDownstreamConnectionClosedByUser = true;
        downstreamChannel = null;
        remoteAudioMap.clear();
        remoteVideoMap.clear();
        remoteScreenShareMap.clear();
        proactiveConnectionInfoMap.clear();
    }


    /**
     * Creates the client for one direction, clears that side's closed-by-user flag so a later
     * unregistration counts as a drop, and hooks its state changes. myUserId is also replaced by
     * the registering id.
     */
    private synchronized void initializeClient(String gatewayUrl, String deviceId,
                                               String appId, String userId,
                                               String userName, ClientType clientType) {
        KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                String.format("initializeClient gatewayUrl: %s, clientType: %s", gatewayUrl, clientType)));
        if (clientType == ClientType.DOWNSTREAM) {
            isDownstreamClientClosedByUser = false;
            downstreamClient = new ClientWrapper(gatewayUrl, appId, userId, deviceId, clientType.value);
            downstreamClient.setUserAlias(userName);
            downstreamClient.setTag(clientType.value);
            downstreamClient.addOnStateChange(this, client -> onClientStateChanged(client, ClientType.DOWNSTREAM));
        } else if (clientType == ClientType.UPSTREAM) {
            isUpstreamClientClosedByUser = false;
            upstreamClient = new ClientWrapper(gatewayUrl, appId, userId, deviceId, clientType.value);
            upstreamClient.setUserAlias(userName);
            upstreamClient.setTag(clientType.value);
            upstreamClient.addOnStateChange(this, client -> onClientStateChanged(client, ClientType.UPSTREAM));
        }
        myUserId = userId;
    }


    /**
     * On success, the first returned channel is used only if it belongs to this client, and the
     * closed-by-user flag is cleared before it is set. On failure, the downstream side is reset
     * and the listener told, but only when a listener exists.
     */
    private synchronized void registerDownstreamClient(String token) {
        if (downstreamClient == null) {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Downstream client is null while registering to downstream client", EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Downstream client is null");
            return;
        }

        downstreamClient.register(token).then(channels -> {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("clientId", "downstream_all");
                EventAccumulator.addEvent("clientRegistered", jsonObject, EventAccumulator.EventType.LEGACY);
            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception while adding events to event accumulator"));
            }

            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Downstream client registered successfully"));
            if (channels == null || channels.length <= 0) {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Downstream channel empty!", EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Downstream channel empty!");
                return;
            }

            Channel channel = channels[0];
            if (channel != null && downstreamClient.getId().equals(channel.getClientId())) {
                isDownstreamConnectionClosedByUser = false;
                setDownstreamChannel(channel);
            } else {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Channel's Client id is not matching with downstream client id", EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Channel's Client id is not matching with downstream client id");
                if (channel != null) KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Channel's Client from LiveSwitch response: %s", channel.getClientId())));
            }
        }, error -> {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Downstream channel failed to register", EventAccumulator.EventType.LEGACY);
            if (listener != null) {
                downstreamReset();
                String message = "Failed to register downstream client with Gateway. Error - " + error.getMessage();
                listener.onFailedToRegister(message, ClientType.DOWNSTREAM);
            }
        });
    }


    /**
     * On success the first channel is taken. The connection is marked not open, so the next
     * publish creates a fresh SFU upstream connection on it. On failure, the upstream side is
     * reset and the listener told.
     */
    private synchronized void registerUpstreamClient(String token) {
        upstreamClient.register(token).then(channels -> {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("clientId", "upstream_all");
                EventAccumulator.addEvent("clientRegistered", jsonObject, EventAccumulator.EventType.LEGACY);
            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception while adding events to event accumulator"));
            }

            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream client registered successfully"));
            if (channels == null || channels.length <= 0) {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Upstream channel empty!", EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Upstream channel empty!");
                return;
            }
            isUpstreamConnectionOpen = false;
            isUpstreamConnectionClosedByUser = false;
            setUpstreamChannel(channels[0]);
        }).fail(e -> {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Upstream client failed to register. Error - " + e.getMessage(), EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Upstream client failed to register. Error - " + e.getMessage());
            upstreamReset();
            if (listener != null) {
                listener.onFailedToRegister("Failed to register upstream client with Gateway. Error - " + e.getMessage(), ClientType.UPSTREAM);
            }
        });
    }


    /**
     * Both clients are unregistered, then the pending upstream open is forgotten.
     */
    private void unregisterClients() {
        unregisterDownstreamClient();
        unregisterUpstreamClient();
        upstreamConnectionInProgress = false;
    }


    @Override
    public void disconnectStreamForBroadcast() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "disconnectStreamForBroadcast called"));
        closeDownStreamConnectionForBroadCast();
    }


    @Override
    public void connectStreamForBroadCast() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "connectStreamForBroadCast called"));
        openExistingRemoteConnections();
    }


    /**
     * Sets the closed-by-user flag before anything else, so onClientStateChanged does not treat
     * the coming Unregistered state as a drop. A client that is mid-registration or
     * mid-unregistration only has its listeners removed. Any other client is unregistered
     * asynchronously, and the reference is dropped at once.
     */
    private synchronized void unregisterDownstreamClient() {
        isDownstreamClientClosedByUser = true;
        if (downstreamClient != null) {
            int clientStateValue = downstreamClient.getState().getAssignedValue();
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Downstream client current state -> " + clientStateValue));
            // 4 and 2 are the client states of unregistering and registering
            if (clientStateValue == 4 || clientStateValue == 2) {
                downstreamClient.removeAttachedListeners();
                downstreamClient = null;
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Downstream client is already unregistering / registering."));
                return;
            }
            downstreamClient.unregister().then(unused -> {
                EventAccumulator.addEvent("clientUnRegistered", EventAccumulator.EventType.LEGACY);
                TimberJ.i(TAG, "Downstream client has been unregistered");
            }).fail(e -> {
                ErrorHandler.reportException(e, "Failed to Unregister Client");
            });
            downstreamClient = null;
        }
    }


    /**
     * Same steps as unregisterDownstreamClient for the upstream client. It also resets the
     * microphone start time and the pending-open flag, whether or not a client existed.
     */
    private synchronized void unregisterUpstreamClient() {
        isUpstreamClientClosedByUser = true;
        if (upstreamClient != null) {
            int clientStateValue = upstreamClient.getState().getAssignedValue();
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream client current state -> " + clientStateValue));
            // 4 and 2 are the client states of unregistering and registering
            if (clientStateValue == 4 || clientStateValue == 2) {
                upstreamClient.removeAttachedListeners();
                upstreamClient = null;
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream client is already unregistering / registering."));
                return;
            }
            upstreamClient.unregister().then(unused -> {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream client has been unregistered"));
            }).fail(e -> {
                ErrorHandler.reportException(e, "Failed to Unregister Client");
            });
            upstreamClient = null;
        }

        micConnectionStartTime = 0L;
        upstreamConnectionInProgress = false;
    }


    /**
     * Records each client state as an event. On Unregistered not caused by this class, the
     * downstream side is reset and re-registration requested, provided a channel existed. The
     * upstream side, when a channel existed, is reset, the PUBLISH failure is reported if not
     * already flagged, and re-registration is requested.
     */
    private Void onClientStateChanged(final Client client, ClientType clientType) {

        JSONObject jsonPayload = new JSONObject();
        try {
            jsonPayload.put("userId",client.getUserId());
            if (clientType == ClientType.DOWNSTREAM) {
                jsonPayload.put("stream", "DownStream");
            }
            else {
                jsonPayload.put("stream", "UpStream");
            }
            jsonPayload.put("state",client.getState());
        }
        catch(Exception e){
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception while getting client state details", e));
        }

        if (client.getState() == ClientState.Registering) {
            EventAccumulator.addEvent("clientRegistering", jsonPayload,EventAccumulator.EventType.LEGACY);
            TimberJ.i(TAG, "client (%s, %s) is registering", client.getId(), clientType.value);
        } else if (client.getState() == ClientState.Registered) {
            EventAccumulator.addEvent("clientRegistered", jsonPayload,EventAccumulator.EventType.LEGACY);
            TimberJ.i(TAG, "client (%s, %s) is registered", client.getId(), clientType.value);
        } else if (client.getState() == ClientState.Unregistering) {
            EventAccumulator.addEvent("clientUnregistering", jsonPayload,EventAccumulator.EventType.LEGACY);
            TimberJ.i(TAG, "client (%s, %s) is unregistering", client.getId(), clientType.value);
        } else if (client.getState() == ClientState.Unregistered) {
            EventAccumulator.addEvent("clientUnregistered", jsonPayload,EventAccumulator.EventType.LEGACY);
            TimberJ.i(TAG, "client (%s, %s) is unregistered", client.getId(), clientType.value);
            if (clientType == ClientType.DOWNSTREAM) {
                if(!isDownstreamClientClosedByUser) {
                    if(downstreamChannel == null) {
                        try {
                            jsonPayload.put("message","DownStream Connection is null");
                        }
                        catch (Exception e){
                            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception while adding message to client state", e));
                        }
                        EventAccumulator.addEvent("connectionerrordetails",jsonPayload,EventAccumulator.EventType.LEGACY);
                        TimberJ.i(TAG, "not able to reconnect the webrtc Client bcoz downstreamchannel is null.");
                        return null;
                    }
                    // Resetting first closes the channel and unregisters the client, so the
                    // listener can re-register on a clean state.
                    downstreamReset();
                    if(listener!=null)
                        listener.onFailedToRegister("Downstream client unregistered.", ClientType.DOWNSTREAM);
                }else{
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onClientStateChanged -> not able to reconnect the webrtc Client bcoz isDownstreamClientClosedByUser is true."));
                }
            } else if (clientType == ClientType.UPSTREAM) {
                if(!isUpstreamClientClosedByUser) {
                    if (upstreamChannel == null) {
                        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("onClientStateChanged -> upstream channel is null. Client: %s, %s", client.getId(), clientType.value)));
                        return null;
                    }
                    upstreamReset();
                    if (!hasUpstreamConnectionFailed) {
                        hasUpstreamConnectionFailed = true;
                        if (listener != null) {
                            EventAccumulator.addErrorEvent("mediaServerError", "UpStreamConnection Failed with connection losttrue", EventAccumulator.EventType.LEGACY);
                            listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.PUBLISH, true);
                        }
                    }
                    if (listener != null)
                        listener.onFailedToRegister("Upstream client unregistered.", ClientType.UPSTREAM);
                }
            }
        }
        return null;
    }


    /**
     * Closes any previous channel, wraps the new one, and subscribes to remote upstream opens and
     * channel messages before telling the listener. Remote upstream opens go through
     * onRemoteUpstreamConnectionOpen in both modes.
     */
    private void setDownstreamChannel(Channel channel)
    {
        if(downstreamChannel != null)
        {
            downstreamChannel.closeAll();
        }

        if(channel == null)
        {
            EventAccumulator.addErrorEvent("connectionerrordetails","Called DownstreamChannel on a NULL channel",EventAccumulator.EventType.LEGACY);
            return;
        }

        downstreamChannel = new ChannelWrapper(channel);

        downstreamChannel.addOnRemoteUpstreamConnectionOpen(this,this::onRemoteUpstreamConnectionOpen);
        downstreamChannel.addOnMessage(this, connectionInfoStringTuple2 -> {
            String remoteUserId = connectionInfoStringTuple2.getValue1().getUserId();
            String message = connectionInfoStringTuple2.getValue2();

            try
            {
                JSONObject messageJson = new JSONObject(message);
                String messageString = messageJson.optString("method");
                String dataString = messageJson.optString("data");
                String name = messageJson.optString("type");

                //handle message
                if (messageString.equals("setPoster"))
                {
                    if(dataString.equals(""))
                    {
                        remotePosterForPauseState.remove(remoteUserId);
                    }
                    else
                    {
                        remotePosterForPauseState.put(remoteUserId,dataString);
                    }

                    if (listener != null && !allowedSIPUsers.contains(remoteUserId))
                        listener.onDownstreamPosterAdded(name,Integer.parseInt(remoteUserId));
                }
            }
            catch(JSONException jsonException)
            {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Error in parsing webrtc message : +" + message,EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Error in parsing webrtc message : %s", message);
            }
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("WebRTC Message received from user: %s, Message: %s", remoteUserId, message)));
            return  null;
        });

        if(listener!=null)
            listener.onRegisteredToDownstreamChannel();
    }


    private void setUpstreamChannel(Channel upstreamChannel)
    {

        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Setting up upstream channel"));
        // Any previous channel is closed before being replaced; a null argument leaves the field
        // holding the closed channel.
        if (this.upstreamChannel != null)
        {
            this.upstreamChannel.closeAll();
        }

        if (upstreamChannel == null)
            return;

        this.upstreamChannel = new ChannelWrapper(upstreamChannel);

        if(listener!=null)
            listener.onRegisteredToUpstreamChannel();


    }


    /**
     * Decides whether a remote upstream connection gets a downstream one. In a breakout session it
     * always does. Otherwise every other user gets one, and the own user only when its connection
     * is the channel's single remote upstream connection.
     */
    private Void onRemoteUpstreamConnectionOpen(ConnectionInfo connectionInfo)
    {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("onRemoteUpstreamConnectionOpen called for user: %s", connectionInfo.getUserId())));

        if(connectionInfo != null)
        {

            if(isBreakoutSession)
            {
                openSFUDownstreamConnection(connectionInfo);
            }
            else
            {
                //if its a single steam, then we need to connect even for our self
                if(isSingleStream() && connectionInfo.getUserId().equals(myUserId))
                {
                    openSFUDownstreamConnection(connectionInfo);
                }
                else if (!connectionInfo.getUserId().equals(myUserId))
                {
                    openSFUDownstreamConnection(connectionInfo);
                }
            }
        }
        return null;
    }


    /**
     * True when the channel lists exactly one remote upstream connection. It needs a downstream
     * channel, which every caller has already checked.
     */
    private boolean isSingleStream()
    {
        ConnectionInfo[] remoteupstreamConnections = downstreamChannel.getRemoteUpstreamConnectionInfos();
        if(remoteupstreamConnections != null && remoteupstreamConnections.length == 1)
        {
            return true;
        }
        return false;
    }


    /**
     * Channel-list version of the downstream open. The steps match the proactive one, except that
     * streams come from the full ConnectionInfo, audio is built only when the remote has audio,
     * and video only when it has video.
     */
    private void openSFUDownstreamConnection(ConnectionInfo connectionInfo)
    {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("openSFUDownstreamConnection called for user: %s", connectionInfo.getUserId())));

        if(downstreamChannel == null || downstreamClient == null || !(downstreamChannel.getClientId().equals(downstreamClient.getId())) || !validateRemoteUser(connectionInfo))
        {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Something is wrong in openSFUDownstreamConnection not proceeding further", EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Something is wrong in openSFUDownstreamConnection not proceeding further");
            return;
        }

        WebRTCStreamType streamType = WebRTCStreamType.getByValue(connectionInfo.getTag());
        String userId = connectionInfo.getUserId();

        // Only ids accepted by isNumeric are checked. A missing resolver or name counts as the
        // user having left, and that stream's retry state is dropped.
        if (isNumeric(userId))
        {
            if (usernameResolver == null || usernameResolver.resolveUsernamesById(userId) == null)
            {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Not proceeding for SFUd connection for User ID ->" + userId + " and Stream Type ->" + streamType.toString() + " as user has ejected from meeting", EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Not proceeding for SFUd connection for User ID -> %s and Stream Type -> %s, as user has ejected from meeting.", userId, streamType.toString());
                downstreamBackoffMap.remove(userId + streamType);
                downstreamRetryCountMap.remove(userId + streamType);
                return;
            }
        }

        if (sfuAVDownstreamConnections == null || sfuSSDownstreamConnections == null)
        {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "SFU AV or SS downstream connection map is null, not proceeding further"));
            return;
        }

        // skip when a connection of this stream type already exists for the user
        if (streamType == WebRTCStreamType.AVStream && sfuAVDownstreamConnections.get(userId) != null
                || streamType == WebRTCStreamType.SSStream && sfuSSDownstreamConnections.get(userId) != null)
        {
            return;
        }

        // The fourth constructor argument is the negation of hasVideo.
        RemoteMedia remoteMedia = new RemoteMedia(context, enableSoftwareH264, true, !connectionInfo.getHasVideo(), AecContext.getInstance());
        final AudioTrackSink remoteAudioTrackSink;
        final AudioStream remoteAudio;
        if (connectionInfo.getHasAudio())
        {
            AudioMixerTrack audioMixerTrack;
            if(myUserId.equals(connectionInfo.getUserId()))
            {
                audioMixerTrack = audioMixerHandler.getPublishAudioMixerTrack();
            }
            else
            {
                audioMixerTrack = audioMixerHandler.getAudioMixerTrack(userId + streamType);
            }
            remoteAudioTrackSink = audioMixerTrack.getAudioTrackSink();
            audioMixerIndex.put(userId,audioMixerTrack.getIndex());
            // Order matters: Opus depacketize, decode, convert to the mixer track's audio config,
            // mix, then play through the sink.
            AudioTrack remoteAudioTrack = new AudioTrack(new Depacketizer())
                    .next(new Decoder())
                    .next(new SoundConverter(audioMixerTrack.getAudioConfig()))
                    .next(audioMixerTrack.getAudioMixer())
                    .next(remoteAudioTrackSink);
            remoteAudio = new AudioStream(null, remoteAudioTrack);
        }
        else
        {
            remoteAudioTrackSink = null;
            remoteAudio = null;
        }

        // No video stream is created when the remote has no video, so an audio-only user gets no
        // entry in the video maps.
        final VideoStream remoteVideo = connectionInfo.getHasVideo() ? new VideoStream(null, remoteMedia) : null;
        SfuDownStreamConnectionWrapper remoteConnection = new SfuDownStreamConnectionWrapper(downstreamChannel.createSfuDownstreamConnection(connectionInfo, remoteAudio, remoteVideo, null), userId);
        if (streamType == WebRTCStreamType.AVStream)
        {
            sfuAVDownstreamConnections.put(userId, remoteConnection);
            attachConnectionStatsCallback(ClientType.DOWNSTREAM, remoteConnection, userId);
        }
        else if (streamType == WebRTCStreamType.SSStream)
        {
            sfuSSDownstreamConnections.put(userId, remoteConnection);
            remoteConnection.setStatsEventInterval(DEV_INFO_UPDATE_INTERVAL);
            // 3000 * 1000 equals FM_STATS_INTERVAL.
            remoteConnection.setStatsReportInterval(3000 * 1000);
            remoteConnection.addOnMediaQuality(this, mediaQuality -> updateStreamInfo(userId, streamType, ClientType.DOWNSTREAM));
        }

        // Only video-bearing connections start with remote video disabled; receiveVideo or
        // pauseVideoStreams enables it.
        if ((connectionInfo.getHasVideo()))
        {
            final ConnectionConfig config = remoteConnection.getConfig();
            if (config != null)
            {
                config.setRemoteVideoDisabled(true);
                remoteConnection.update(config).then(o -> {
                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Initiate the pause state of Video Streams -> true for userId #" + userId));

                }).fail(e -> {
                    EventAccumulator.addErrorEvent("connectionerrordetails","Exception in initiate the pause state of Video Streams -> true, err # " + e + ", for userID # " + UsersUtil.userLogInfo(userId),EventAccumulator.EventType.LEGACY);
                    TimberJ.e(TAG, "Exception in initiate the pause state of Video Streams -> true, err # " + e + ", for userID # " + UsersUtil.userLogInfo(userId));
                });
            }
        }

        onDownstreamConnectionStateChanged(remoteConnection, remoteMedia, connectionInfo);

        if(myUserId.equals(connectionInfo.getUserId()))
        {
            if(remoteAudioTrackSink != null)
            {
                AudioTrackSink myAudioTrackSink = remoteAudioTrackSink;
                myAudioTrackSink.setMuted(true);
            }
        }
        // Local audio is muted on every downstream connection. Open then runs whether that update
        // succeeds or fails.
        ConnectionConfig connectionConfig = remoteConnection.getConfig();
        connectionConfig.setLocalAudioMuted(true);
        final RemoteMedia finalRemoteMedia = remoteMedia;
        final SfuDownStreamConnectionWrapper finalRemoteConnection = remoteConnection;
        final String finalUserId = userId;
        final WebRTCStreamType finalStreamType = streamType;
        remoteConnection.update(connectionConfig).then(o -> {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "setLocalAudioMuted to true, Update result -> " + o));
            openRemoteConnection(connectionInfo, finalRemoteMedia, finalRemoteConnection, finalUserId, finalStreamType);

        }).fail(e -> {
            EventAccumulator.addErrorEvent("connectionerrordetails","Failed to setLocalAudioMuted to true, Update result ->" + e,EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Failed to setLocalAudioMuted to true, Update result -> %s", e);
            openRemoteConnection(connectionInfo, finalRemoteMedia, finalRemoteConnection, finalUserId, finalStreamType);
        });
    }

    /**
     * Opens the connection. For the own stream, the published kinds are cycled disabled then
     * enabled before its upstream listeners and the publish mixer track are released. For other
     * users, the media is stored by stream type and announced. A failure is recorded and reported
     * to the listener when one is set.
     */
    private void openRemoteConnection(ConnectionInfo connectionInfo, final RemoteMedia remoteMedia,
                                      final SfuDownStreamConnectionWrapper remoteConnection,
                                      final String userId, final WebRTCStreamType webRTCStreamType) {
        remoteConnection.open().then(connection -> {

            if (myUserId.equals(connectionInfo.getUserId())) {
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Opening my downstream connection for userId -> " + userId));

                ConnectionConfig connectionConfig = remoteConnection.getConfig();
                if (isPublishingAudio) {
                    connectionConfig.setRemoteAudioDisabled(true);
                }
                if (isPublishingVideo) {
                    connectionConfig.setRemoteVideoDisabled(true);
                }
                remoteConnection.update(connectionConfig).then(success -> {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "setRemoteVideoDisabled to true, Update result -> " + success));
                    if (isPublishingAudio) {
                        connectionConfig.setRemoteAudioDisabled(false);
                    }
                    if (isPublishingVideo) {
                        connectionConfig.setRemoteVideoDisabled(false);
                    }
                    remoteConnection.update(connectionConfig).then(successNew -> {
                        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "setRemoteVideoDisabled to false, Update result -> " + successNew));
                        remoteConnection.removeLsSfuUpstreamConnectionListeners();
                        audioMixerHandler.disconnectPublishMixerTrack();
                    }).fail(exception -> {
                        EventAccumulator.addErrorEvent("connectionerrordetails", "Failed to setRemoteVideoDisabled to false, Update result ->" + exception, EventAccumulator.EventType.LEGACY);
                        TimberJ.e(TAG, "Failed to setRemoteVideoDisabled to false, Update result -> %s", exception);
                    });
                }).fail(exception -> {
                    EventAccumulator.addErrorEvent("connectionerrordetails", "Failed to setRemoteVideoDisabled to true, Update result -> " + exception, EventAccumulator.EventType.LEGACY);
                    TimberJ.e(TAG,"Failed to setRemoteVideoDisabled to true, Update result -> %s",exception);
                });
            } else {

                if (AppConfig.getInstance().isEnableAudioRecording()) {
                    remoteMedia.toggleAudioRecording();
                }

                // a user with video goes to the video or screen share map, by stream type
                if (connectionInfo.getHasVideo()) {
                    // is video stream
                    if (webRTCStreamType == WebRTCStreamType.AVStream) {
                        remoteVideoMap.put(userId, remoteMedia);
                        if (AppConfig.getInstance().isUseLocalWebRTCResumeState()) {
                            remoteMedia.setVideoMuted(true);
                        }
                    } else if (webRTCStreamType == WebRTCStreamType.SSStream) {
                        remoteScreenShareMap.put(userId, remoteMedia);
                    }
                }

                // a user with audio also goes to the audio map
                if (connectionInfo.getHasAudio()) {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Updating remote audio map with user -> " + connectionInfo.getUserId()));
                    remoteAudioMap.put(userId, remoteMedia);
                } else {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Not adding to remote audio map, as user does not have audio. For user -> " + connectionInfo.getUserId()));
                }

                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Updating remote audio map with user -> " + connectionInfo.getUserId()));

                if (listener != null && userId != null && webRTCStreamType != null) {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("RemoteConnection opened for userId -> %s and streamType -> %s", userId, webRTCStreamType.toString())));
                    // SIP ids are reported as DEFAULT_SIP_USER_ID. Other ids must parse as an int.
                    if (allowedSIPUsers.contains(userId)) {
                        listener.onDownstreamConnectionOpened(webRTCStreamType.toString(), DEFAULT_SIP_USER_ID);
                    } else {
                        listener.onDownstreamConnectionOpened(webRTCStreamType.toString(), Integer.parseInt(userId));
                    }
                }
            }
        }).fail(exception -> {
            if (listener != null) {
                try {
                    JSONObject jObject = new JSONObject();
                    jObject.put("userId", userId);
                    jObject.put("type", webRTCStreamType);
                    EventAccumulator.addEvent("downstreamConnectionFailed", jObject, EventAccumulator.EventType.LEGACY);
                } catch (Exception e) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception while adding events to event accumulator", e));
                }
                listener.onFailedToOpenDownstreamConnection("Failed to open SFUd conn. Reconnecting. Error - " + exception.getMessage());
            }
        });
    }


  /**
   * Accepts an optional minus sign, one or more digits, and an optional decimal part with digits
   * after the dot. For example, "42" and "-3.5" match, while "4." and "sip1" do not.
   */
  public static boolean isNumeric(String strNum) {
    try {
      return strNum.matches("-?\\d+(\\.\\d+)?");
    } catch (NumberFormatException ex) {
      return false;
    }
  }

    /**
     * Return TRUE if the remote user can be validated for SFUd connection:
     * the connection needs a tag unless the user is an allowed SIP user.
     */
    private boolean validateRemoteUser(ConnectionInfo remoteConnectionInfo) {
        boolean status = true;
        String userId = remoteConnectionInfo.getUserId();
        if (remoteConnectionInfo.getTag() == null) {
            if (!allowedSIPUsers.contains(userId)) {
                String errorStr = "Unable to validate user. Userid - " + userId + ", Tag - " + remoteConnectionInfo.getTag();
                // The listener hears the rejection before false is returned.
                listener.onFailedToOpenDownstreamConnection(errorStr);
                status = false;
            }
        }
        return status;
    }


    /**
     * Reset SFUd connection
     */
    private void downstreamReset() {
        closeDownstreamChannels();
        unregisterDownstreamClient();
    }


    /**
     * Reset SFUu connection
     */
    @Override
    public void upstreamReset() {
        closeUpstreamChannels();
        unregisterUpstreamClient();
    }


    /**
     * Reports the current state once, then installs a state handler. Connected clears the stream's
     * retry state and the failure flag when nothing else is backing off. Closing or Failing tears
     * down media and map entries. Closed or Failed reconnects unless the client and channel
     * differ, the user closed the connection, or the user has been ejected.
     */
    private void onDownstreamConnectionStateChanged(SfuDownStreamConnectionWrapper remoteConnection, final RemoteMedia remoteMedia, ConnectionInfo connectionInfo) {
        final WebRTCStreamType webRTCStreamType = WebRTCStreamType.getByValue(connectionInfo.getTag());
        final String userId = connectionInfo.getUserId();

        if (this.listener != null) {
            listener.onDownstreamConnectionChanged(userId, getConnectionState(userId));
        }

        if (webRTCStreamType == null || userId == null) {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Missing SFUd userId or stream-type where tag is +" + remoteConnection.getTag() + "and user id is" + UsersUtil.userLogInfo(remoteConnection.getUserId()), EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Missing SFUd userId or stream-type %s %s", remoteConnection.getTag(), UsersUtil.userLogInfo(remoteConnection.getUserId()));
            return;
        }

        remoteConnection.addOnStateChange(this, state -> {
            if (state == null) {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Missing SFUd conn" + UsersUtil.userLogInfo(remoteConnection.getUserId()), EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Missing SFUd conn %s", UsersUtil.userLogInfo(remoteConnection.getUserId()));
                return null;
            }

            ConnectionState connectionState = state.getState();

            if (listener != null) {
                listener.onDownstreamConnectionChanged(userId, getConnectionState(userId));
            }

                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("SFUd connection [%s] state = %s.", userId, connectionState)));
                    switch (connectionState) {
                        case Connected:
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("CONNECTED state for downstream connection with:\n userID -> %s \n clientID -> %s \n channelID -> %s, \n connectedID -> %s", userId, state.getClientId(), state.getChannelId(), state.getId())));

                            // A successful connect ends this stream's retry sequence, so the next
                            // drop starts again from INITIAL_CONNECTION_BACKOFF.
                            downstreamBackoffMap.remove(userId + webRTCStreamType);
                            downstreamRetryCountMap.remove(userId + webRTCStreamType);
                            if (downstreamBackoffMap.isEmpty() && hasDownstreamConnectionFailed) {
                                hasDownstreamConnectionFailed = false;
                                EventAccumulator.addErrorEvent("mediaServerError", "downstream Failed with connection lost while in connected state" + hasDownstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
                                listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, false);
                            }
                            break;

                        case Closing:
                            // fall-thru
                        case Failing:
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("%s state for downstream connection with:\n userID -> %s \n clientID -> %s \n channelID -> %s, \n connectedID -> %s", connectionState.toString(), userId, state.getClientId(), state.getChannelId(), state.getId())));
                            // Disconnects the track at the index recorded when the pipeline was
                            // built, or at 0 if none was recorded.
                            audioMixerHandler.disconnect(audioMixerIndex.getOrDefault(userId, 0), userId + webRTCStreamType);
                            if (state.getRemoteClosed()) {
                                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Media server closed the connection with the userid = ." + userId));
                            }
                            // Destroys the view and removes the connection from the maps, so a
                            // later reconnect can create a new one without the duplicate check
                            // stopping it.
                            onFailedDownstreamConnection(userId, remoteMedia, webRTCStreamType);
                            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "SFUd closing with userid = " + userId));
                            bandwidthResolver.clear(userId);
                            break;
                        case Closed:
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "CLOSED state for downstream connection with:\n userID -> %s \n clientID -> %s \n channelID -> %s, \n connectedID -> %s"));
                            // Fall through.
                        case Failed:
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("FAILED state for downstream connection with:\n userID -> %s \n clientID -> %s \n channelID -> %s, \n connectedID -> %s", userId, state.getClientId(), state.getChannelId(), state.getId())));
                            audioMixerHandler.disconnect(audioMixerIndex.getOrDefault(userId, 0), userId + webRTCStreamType);

                            bandwidthResolver.clear(userId);

                            // Only a mismatched client and channel pair stops here. If either is
                            // null, the checks below still run.
                            if (downstreamClient != null && downstreamChannel != null && !downstreamChannel.getClientId().equals(downstreamClient.getId())) {
                                KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "Downstream client is not matching with downstream channel client id. Not proceeding further for reconnection"));
                                break;
                            }
                            if (!isDownstreamConnectionClosedByUser) {
                                if (downstreamChannel != null) {
                                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "SFUd connection closed by media server with user id = " + userId));

                                    boolean isUserEjected;
                                    try {
                                        // If the user cannot be resolved, it means the user has been ejected from meeting
                                        isUserEjected = usernameResolver.resolveUsernamesById(connectionInfo.getUserId()) == null;
                                    } catch (Exception e) {
                                        EventAccumulator.addErrorEvent("connectionerrordetails", "Exception in getting userID for =" + connectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                                        TimberJ.e(TAG,"Exception in getting userID for =" + connectionInfo.getUserId());
                                        isUserEjected = !allowedSIPUsers.contains(connectionInfo.getUserId());
                                    }

                                    if (isUserEjected) {
                                        // Avoid reconnection
                                        EventAccumulator.addErrorEvent("connectionerrordetails", "Not proceeding for reconnection as user has ejected from meeting, User Id ->" + connectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                                        TimberJ.e(TAG,"Not proceeding for reconnection as user has ejected from meeting, User Id -> %s", connectionInfo.getUserId());
                                        downstreamBackoffMap.remove(userId + webRTCStreamType);
                                        downstreamRetryCountMap.remove(userId + webRTCStreamType);
                                        remoteConnection.close();
                                        return null;
                                    }

                                    reconnectSFUDownstreamConnection(userId, webRTCStreamType);
                                } else {
                                    // No channel, but not closed by the user: the client is
                                    // unregistered and the listener is asked to register the
                                    // downstream side again.
                                    unregisterDownstreamClient();
                                    listener.onFailedToRegister("Downstream channel is empty due to unknown reason (not closed intentionally). Attempting reconnection",ClientType.DOWNSTREAM);
                                }
                            } else {
                                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "SFUd connection closed by user with user id = " + userId));
                            }
                            break;
                        default:
                            break;
                    }
                    return null;
                });
    }


    /**
     * Backoff example: putIfAbsent keeps the current wait and count across retries, so each call
     * continues the growth. The waits run 200, then 300 to 699, then 400 to 1198, and growth stops
     * once a wait reaches 60000.
     */
    private void reconnectSFUDownstreamConnection(final String userId, final WebRTCStreamType webRTCStreamType) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Reconnecting SFUd connection for userId -> %s and streamType -> %s", userId, webRTCStreamType.toString())));
        // set initial back off time and retry count
        downstreamBackoffMap.putIfAbsent(userId + webRTCStreamType, INITIAL_CONNECTION_BACKOFF);
        downstreamRetryCountMap.putIfAbsent(userId + webRTCStreamType, 0);
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Downstream Reconnection Backoff: %d, Retry Count: %d", downstreamBackoffMap.get(userId + webRTCStreamType), downstreamRetryCountMap.get(userId + webRTCStreamType))));

        jobDispatcher.submit(() -> {
            try {
                // Sleeps on a jobDispatcher thread for the wait stored when the task starts.
                Thread.sleep(downstreamBackoffMap.get(userId + webRTCStreamType));
            } catch (InterruptedException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }

            // Grows the wait only if the key is still present. A Connected state or an ejection
            // during the sleep has already removed it.
            downstreamBackoffMap.computeIfPresent((userId + webRTCStreamType), (String key, Integer backOffTime) -> {
                Integer updatedBackOffTime;

                if (backOffTime >= MAX_CONNECTION_BACKOFF) {
                    updatedBackOffTime = backOffTime;
                } else {
                    updatedBackOffTime = backOffTime + (int) Math.floor((Math.random() * 400.0) + 100.0);
                }

                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Updated downstream backoff time for userId -> %s and streamType -> %s to %d", userId, webRTCStreamType.toString(), updatedBackOffTime)));
                return updatedBackOffTime;
            });


            // The count grows after the reopen attempt, so openExistingRemoteConnection sees the
            // count from before this attempt.
            openExistingRemoteConnection(userId, webRTCStreamType);
            downstreamRetryCountMap.computeIfPresent(userId + webRTCStreamType, (String key, Integer retryCount) -> ++retryCount);

        });
    }


    /**
     * Retry step for the channel-list mode, with the same decisions as the proactive one. It looks
     * for this user's listed connection with a matching tag, or any listed connection for a SIP
     * user, raises the failure flag at MAX_RETRY_COUNT, and reopens it. Without a match it drops
     * the retry state.
     */
    private void openExistingRemoteConnection(final String userId, final WebRTCStreamType wrtcStreamType) {
        if (!isProactiveConnectionsEnabled) {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "openExistingRemoteConnection called for userId -> " + userId));
            if (downstreamChannel != null && downstreamChannel.getRemoteUpstreamConnectionInfos() != null) {

                boolean connectionOpened = false;
                ConnectionInfo[] remoteUpstreamConnectionInfos = downstreamChannel.getRemoteUpstreamConnectionInfos();
                // Second read of the list. A null result becomes an empty array, so the loop finds
                // nothing and the retry state is dropped.
                if (remoteUpstreamConnectionInfos == null) {
                    remoteUpstreamConnectionInfos = new ConnectionInfo[0];
                }
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Total connections " + remoteUpstreamConnectionInfos.length));

                for (ConnectionInfo info : remoteUpstreamConnectionInfos) {
                    if (info.getUserId().equals(userId)) {
                        if ((info.getTag() != null && wrtcStreamType == WebRTCStreamType.getByValue(info.getTag())) || allowedSIPUsers.contains(userId)) {
                            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("SFUd Reconnecting for user -> %s and streamType -> %s", info.getUserId(), wrtcStreamType.toString())));
                            Integer retryCount = downstreamRetryCountMap.get(userId + wrtcStreamType.toString());
                            if (retryCount != null && retryCount >= MAX_RETRY_COUNT && !hasDownstreamConnectionFailed) {
                                hasDownstreamConnectionFailed = true;
                                EventAccumulator.addErrorEvent("mediaServerError", "downstream Failed with connection lost and retry count greater than 3 " + hasDownstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
                                listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, true);
                                TimberJ.i(TAG, "Switching Speaker icon to ALERT");
                            }
                            onRemoteUpstreamConnectionOpen(info);
                            connectionOpened = true;
                            break;
                        }
                        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("SFUd Reconnecting not proceeding for user -> %s and streamType -> %s", info.getUserId(), wrtcStreamType.toString())));
                    }
                }
                // no matching remote connection left for this user and stream, stop retrying it
                if (!connectionOpened) {
                    downstreamBackoffMap.remove(userId + wrtcStreamType.toString());
                    downstreamRetryCountMap.remove(userId + wrtcStreamType);
                }
                // no downstream connection is backing off anymore, clear the failure flag
                if (downstreamBackoffMap.isEmpty() && hasDownstreamConnectionFailed) {
                    hasDownstreamConnectionFailed = false;
                    EventAccumulator.addErrorEvent("mediaServerError", "downstream Failed with connection lost" + hasDownstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
                    listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, false);
                }
            } else {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Downstream client is null, not proceeding further", EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Downstream client is null, not proceeding further");
            }
        } else {
            openExistingRemoteConnectionProactive(userId, wrtcStreamType);
        }
    }


    /**
     * Destroys the view, closes and removes the connection, and drops the map entries for that
     * stream type. The listener hears onVideoSubscribeStop for non-SIP audio-video users and
     * onScreenShareStop for screen share.
     */
    private void onFailedDownstreamConnection(String userId,
                                              RemoteMedia remoteMedia,
                                              WebRTCStreamType wrtcStreamType) {
        remoteMedia.destroy();
        String connectionKey = userId + wrtcStreamType.toString();
        if (wrtcStreamType == WebRTCStreamType.AVStream) {
            SfuDownStreamConnectionWrapper connection = sfuAVDownstreamConnections.get(userId);
            if (connection != null) {
                connection.closeConnectionOnly();
            }
            sfuAVDownstreamConnections.remove(userId);

            TimberJ.i(TAG, "Due to failure/close, removing user from remote audio -> %s", UsersUtil.userLogInfo(userId));
            EventAccumulator.addErrorEvent("connectionerrordetails", "Due to failure/close, removing user from remote audio -> " + UsersUtil.userLogInfo(userId), EventAccumulator.EventType.LEGACY);
            if (remoteAudioMap.containsKey(userId)) {
                remoteAudioMap.remove(userId);
            }
            if (remoteVideoMap.containsKey(userId)) {
                remoteVideoMap.remove(userId);
            }

            if (!allowedSIPUsers.contains(userId) && listener != null) {
                listener.onVideoSubscribeStop(userId);
            }


        } else if (wrtcStreamType == WebRTCStreamType.SSStream) {
            SfuDownStreamConnectionWrapper connection = sfuSSDownstreamConnections.get(userId);
            if (connection != null) {
                connection.closeConnectionOnly();
            }
            sfuSSDownstreamConnections.remove(userId);

            if (remoteScreenShareMap.containsKey(userId)) {
                remoteScreenShareMap.remove(userId);
            }
            if (listener != null) {
                listener.onScreenShareStop(userId);
            }
        }
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Remote connection closed for userId -> %s and streamType -> %s", userId, wrtcStreamType.toString())));
    }



    /**
     * Needs an upstream channel that belongs to the current upstream client. It sets up local
     * media, adds audio and video streams only when their tracks exist, creates and tags the
     * connection, attaches stats, then opens it. Any failure clears upstreamConnectionInProgress
     * so a later publish can try again.
     */
    private void createSFUUpstreamConnection() {
        try {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "createSFUUpstreamConnection called"));

            if (upstreamChannel == null || upstreamClient == null || !upstreamChannel.getClientId().equals(upstreamClient.getId())) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream channel or client is null or does not match with upstream client id. Not proceeding further"));
                upstreamConnectionInProgress = false;
                return;
            }

            setupLocalAudioVideo();

            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Local Audio Media object -> " + localAudioMedia));
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Local Video Media object -> " + localVideoMedia));

            AudioStream audioStream = null;
            if (localAudioMedia != null && localAudioMedia.getAudioTrack() != null) {
                audioStream = new AudioStream(localAudioMedia);
            }

            VideoStream videoStream = null;
            if (localVideoMedia != null && localVideoMedia.getVideoTrack() != null) {
                videoStream = new VideoStream(localVideoMedia);
            }

            // The server-side tag is the stream type followed by the own user id. The wrapper's
            // own tag is set separately, and with the user id it forms the upstream backoff key.
            sfuUpstreamConnection = new SfuUpStreamConnectionWrapper(upstreamChannel.createSfuUpstreamConnection(audioStream, videoStream, WebRTCStreamType.AVStream + myUserId), myUserId);
            sfuUpstreamConnection.setTag(ConnectionTag.AVStream.value);

            attachConnectionStatsCallback(ClientType.UPSTREAM);

            openSFUUpstreamConnectionOnMediaCreation();
        } catch (Exception e) {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Exception occurred while creating SFUu connection, Error -> " + e.getMessage(), EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Exception occurred while creating SFUu connection, Error -> %s", e.getMessage());
            ErrorHandler.reportException(e, e.getMessage());
            upstreamConnectionInProgress = false;
        }
    }


    /**
     * Creates a connection when none is open. Otherwise it only reapplies the publish wishes and
     * ends the pending state.
     */
    private synchronized void openSFUUpstreamConnection() {
        if (!isUpstreamConnectionOpen) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream connection is not open, creating new upstream connection"));
            createSFUUpstreamConnection();
        } else {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream connection already opened, setting local media connection"));
            setLocalMediaConnection();
            upstreamConnectionInProgress = false;
        }
    }


    /**
     * The state handler is added before open is called, so every state from the start of opening
     * reaches it.
     */
    private void openSFUUpstreamConnectionOnMediaCreation() {
        onUpstreamConnectionStateChanged();
        sfuUpstreamConnection.open().then(aVoid -> {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Upstream connection opened successfully. Is video available: %b, is audio available: %b.", (localAudioMedia != null && localAudioMedia.getAudioSource() != null), (localVideoMedia != null && localVideoMedia.getVideoSource() != null))));
            isUpstreamConnectionOpen = true;
            upstreamConnectionInProgress = false;
            // Applies the publish wishes recorded while the open was pending, then tells the
            // listener the upstream connection is open.
            setLocalMediaConnection();
            if (listener != null) {
                listener.onUpstreamConnectionOpened();
            }
        }).fail(exception -> {
            String reason = exception.getMessage() != null ? exception.getMessage() : "";
            upstreamConnectionInProgress = false;
            // "Connection closed." is ignored. "Open can only be called once." is reported only if
            // the connection has reached Failed. Any other message, including an empty one, is
            // reported.
            switch (reason) {
                case "Connection closed." -> {
                    // a closed connection is not reported as an open failure
                }
                case "Open can only be called once." -> {
                    if (sfuUpstreamConnection.getState() == ConnectionState.Failed) {
                        if (listener != null) {
                            listener.onFailedToOpenUpstreamConnection("Upstream connection failed. Error: " + reason);
                        }
                    }
                }
                default -> {
                    if (listener != null) {
                        listener.onFailedToOpenUpstreamConnection("Upstream connection failed. Error: " + reason);
                    }
                }
            }
        });
    }


    /**
     * Applies both recorded publish wishes to the local media and the upstream config, in order
     * audio then video.
     */
    private void setLocalMediaConnection() {
        TimberJ.i(TAG, "setLocalMediaConnection called -> setting local audio and video connection \npublishing Audio = %b \n publishing Video = %b", isPublishingAudio, isPublishingVideo);
        EventAccumulator.addLogEvent("AudioVideoMutedDetails", "setLocalMediaConnection called -> setting local audio and video connection " + "publishing Audio " + isPublishingAudio + "and publishing Video = " + isPublishingVideo, EventAccumulator.EventType.LEGACY);
        setLocalAudioConnectionEnabled(isPublishingAudio);
        setLocalVideoConnectionEnabled(isPublishingVideo);
    }


    /**
     * Connected marks the connection open and ends its backoff. Closing or Failing drops the
     * connection reference. Closed or Failed marks it not open and reconnects unless the channel
     * is gone or the close came from this class. Every state is then forwarded to the listener.
     */
    private void onUpstreamConnectionStateChanged() {
        sfuUpstreamConnection.addOnStateChange(this, c -> {
            if (c == null) {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Missing SFUu connection", EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Missing SFUu connection");
                upstreamConnectionInProgress = false;
                return null;
            }

            ConnectionState state = c.getState();
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("SFUu connection state is %s for userId -> %s and tag -> %s", state.toString(), c.getUserId(), c.getTag())));

            switch (state) {
                case Connected -> {
                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("SFUu connection connected for userId -> %s and tag -> %s", c.getUserId(), c.getTag())));
                    isUpstreamConnectionOpen = true;
                    upstreamConnectionInProgress = false;
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream connection opened successfully. Setting local media connection."));
                    micConnectionStartTime = 0;
                    // remove from backoff map
                    upstreamBackoffMap.remove(sfuUpstreamConnection.getUserId() + sfuUpstreamConnection.getTag());
                    // The PUBLISH failure is reported cleared only when no upstream backoff
                    // remains.
                    if (upstreamBackoffMap.isEmpty()) {
                        hasUpstreamConnectionFailed = false;
                        EventAccumulator.addErrorEvent("mediaServerError", "UpStreamConnection Failed with connection lost and connected state" + hasUpstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
                        listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.PUBLISH, false);
                    }
                }
                case Closing, Failing -> {
                    if (c.getRemoteClosed()) {
                        TimberJ.i(TAG, "Media server closed the connection.");
                        EventAccumulator.addErrorEvent("connectionerrordetails", "Media server closed the connection.", EventAccumulator.EventType.LEGACY);
                    } else {
                        TimberJ.i(TAG, "SFUu closing.");
                        EventAccumulator.addErrorEvent("connectionerrordetails", "SFUu closing.", EventAccumulator.EventType.LEGACY);
                    }
                    // The reference is dropped as soon as closing starts. The Closed or Failed
                    // branch reconnects with the callback's connection object instead.
                    sfuUpstreamConnection = null;
                }
                case Closed, Failed -> {
                    isUpstreamConnectionOpen = false;
                    if (upstreamChannel == null) {
                        // Channel is already closed
                        return null;
                    }

                    // reconnect unless the user closed the connection
                    if (!isUpstreamConnectionClosedByUser) {
                        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "SFUu connection closed by media server. Reconnecting..."));
                        reconnectSFUUpstreamConnection(c);
                    } else {
                        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "SFUu connection closed by user. Not reconnecting."));
                        upstreamConnectionInProgress = false;
                    }
                }
            }
            // Every state, including those not handled above, is forwarded together with the
            // connection source derived from what is being published.
            if (listener != null) {
                listener.onUpstreamConnectionChanged(getConnectionState(myUserId), ConnectionStates.ConnectionSource.resolve(isPublishingAudio, isPublishingVideo));
            }
            return null;
        });
    }


    /**
     * Reconnects only a connection that carried local audio or local video media. The first
     * reconnect in a failure period reports the PUBLISH failure. The wait grows as on the
     * downstream side, then openSFUUpstreamConnection creates a new connection, because
     * isUpstreamConnectionOpen is already false.
     */
    private void reconnectSFUUpstreamConnection(ManagedConnection c) {

        boolean hasAudioLocalMedia = c.getHasAudio() && c.getAudioStream().getLocalMedia() != null;
        boolean hasVideoLocalMedia = c.getHasVideo() && c.getVideoStream().getLocalMedia() != null;

        String backoffKey = c.getUserId() + c.getTag();
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Reconnecting upstream connection for userId -> %s and tag -> %s. hasAudioLocalMedia=%b, hasVideoLocalMedia=%b",
                c.getUserId(), c.getTag(), hasAudioLocalMedia, hasVideoLocalMedia)));
        if (hasAudioLocalMedia || hasVideoLocalMedia) {
            upstreamBackoffMap.putIfAbsent(backoffKey, INITIAL_CONNECTION_BACKOFF);
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Upstream Reconnection Backoff = %d", upstreamBackoffMap.get(backoffKey))));
            if (!hasUpstreamConnectionFailed) {
                hasUpstreamConnectionFailed = true;
                EventAccumulator.addErrorEvent("mediaServerError", "UpStreamConnection Failed with connection lost while reconnecting" + hasUpstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
                listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.PUBLISH, true);
            }

            jobDispatcher.submit(() -> {
                try {
                    Thread.sleep((long) (upstreamBackoffMap.get(backoffKey)));
                } catch (InterruptedException e) {
                    ErrorHandler.reportException(e, e.getMessage());
                }
                upstreamBackoffMap.computeIfPresent(backoffKey, (s, integer) -> {
                    // The stored wait grows by a random 100 to 499 while below
                    // MAX_CONNECTION_BACKOFF. For example, 200 becomes 300 to 699.
                    if (integer < MAX_CONNECTION_BACKOFF) {
                        return integer + (int) Math.floor(100D + Math.random() * 400D);
                    }
                    return integer;
                });
                openSFUUpstreamConnection();
            });

        }
    }


    /**
     * Starts local audio if needed. It then updates the upstream config only when the disabled
     * flag disagrees with send. For example, send true with audio disabled sets it enabled, while
     * send true with audio already enabled sends no update.
     */
    private void setLocalAudioConnectionEnabled(boolean send) {
        if (localAudioMedia != null) {
            setLocalMediaEnabled(localAudioMedia, send);
        }
        if (sfuUpstreamConnection != null) {
            ConnectionConfig config = sfuUpstreamConnection.getConfig();
            if (config != null && config.getLocalAudioDisabled() == send) {
                config.setLocalAudioDisabled(!send);
                sfuUpstreamConnection.update(config).then(aVoid -> {
                    TimberJ.i(TAG, "Updated Local A, receive -> %s", send);
                    EventAccumulator.addLogEvent("AudioVideoMutedDetails", "Updated Local A, receive - >" + send, EventAccumulator.EventType.LEGACY);
                }).fail(ex -> {
                    EventAccumulator.addErrorEvent("connectionerrordetails", "Updated Local A, Error ->" + ex + "and receive ->" + send, EventAccumulator.EventType.LEGACY);
                    TimberJ.e(TAG, "Updated Local A, Error -> %s, receive -> %s", ex, send);
                });
            }
        }
    }


    /**
     * Same config rule as for audio: an update is sent only when the disabled flag disagrees with
     * send. The listener hears publish start or stop on every call, even when nothing changed.
     */
    private void setLocalVideoConnectionEnabled(boolean send) {
        if (localVideoMedia != null) {
            setLocalMediaEnabled(localVideoMedia, send);
        }
        if (sfuUpstreamConnection != null) {
            ConnectionConfig config = sfuUpstreamConnection.getConfig();
            if (config != null && config.getLocalVideoDisabled() == send) {
                config.setLocalVideoDisabled(!send);
                sfuUpstreamConnection.update(config);
            }
        }
        if (listener != null) {
            if (send) {
                listener.onVideoPublishStart();
            } else {
                listener.onVideoPublishStop();
            }
        }
    }


    /**
     * Only starts media. Media in the New, Stopping or Stopped state starts when enable is true,
     * and the audio session is started first. enable false leaves the media running.
     */
    private void setLocalMediaEnabled(LocalAVMedia localMedia, boolean enable) {
        LocalMediaState state = localMedia.getState();
        if ((state == LocalMediaState.Stopping || state == LocalMediaState.Stopped || state == LocalMediaState.New) && enable) {
            startAudioManagerUtilitySession();
            localMedia.start();
            TimberJ.i(TAG, "Local Media Started");
            EventAccumulator.addLogEvent("AudioVideoMutedDetails", "Local Media Started", EventAccumulator.EventType.LEGACY);
        }
    }


    @Override
    public boolean isPublishStreamLive() {
        return isPublishingVideo;
    }


    @Override
    public void attachConnectionStatsCallback(ClientType type) {
        attachConnectionStatsCallback(type, sfuUpstreamConnection, myUserId);
    }


    /**
     * Skips null connections and SIP users. It pushes the current state and an initial stats
     * snapshot into DevInfo, then hooks state changes, network quality, media quality and periodic
     * stats. These feed DevInfo, bandwidth profiling for downstream video, quality profiling, and
     * stream info for the listener.
     */
    public void attachConnectionStatsCallback(ClientType type, LsConnectionWrapperBase connection, String member) {
        //Do not attach statistics callback for SIP users.
        if (connection == null || allowedSIPUsers.contains(member)) {
            return;
        }
        devInfo.updateStreamUsernames(usernameResolver);
        devInfo.updateConnectionState(type, member, connection.getState().toString());

        connection.addOnStateChange(this, c ->
            devInfo.updateConnectionState(type, member, c.getState().toString())
        );
        connection.setStatsEventInterval(DEV_INFO_UPDATE_INTERVAL);
        connection.setStatsReportInterval(FM_STATS_INTERVAL);

        connection.getStats().then((ConnectionStats stats) ->
            devInfo.updateStats(member, type == ClientType.UPSTREAM
                    ? statsHelper.wrapUpstreamStats(member, stats) : statsHelper.wrapDownstreamStats(member, stats))
        );

        // Each network quality event fetches fresh stats. Downstream connections with video feed
        // bandwidth profiling with them.
        connection.addOnNetworkQuality(this, (e -> {
            connection.getStats().then(stats -> {
                if (type == ClientType.DOWNSTREAM && connection.getHasVideo()) {
                    profileNetworkBandwidth(member, stats);
                }
            });
            devInfo.updateNetworkQuality(type, member, e);
            devInfo.updateStreamAudio(type, member, connection.getHasAudio(), connection.getRemoteAudioDisabled());
            devInfo.updateStreamVideo(type, member, connection.getHasVideo(), connection.getRemoteVideoDisabled());
            return null;
        }));

        connection.addOnMediaQuality(this, (e -> {
            devInfo.updateMediaQuality(type, member, e);
            updateStreamInfo(member, WebRTCStreamType.AVStream, type);
            return null;
        }));

        // Each stats event is wrapped with the downstream wrapper for either client type, then
        // feeds quality profiling. The audio packet report below is for downstream only and needs
        // an audio receiver.
        connection.addOnStats(this, ((ConnectionStats stats) -> {
            devInfo.updateStats(member, statsHelper.wrapDownstreamStats(member, stats));
            devInfo.updateStreamAudio(type, member, connection.getHasAudio(), connection.getRemoteAudioDisabled());
            devInfo.updateStreamVideo(type, member, connection.getHasVideo(), connection.getRemoteVideoDisabled());
            devInfo.updateStreamUsernames(usernameResolver);
            devInfo.updateAudioMediaQuality(type, member, stats.getAudioMediaQuality());
            devInfo.updateAudioNetworkQuality(type, member, stats.getAudioNetworkQuality());
            profileNetworkQuality(connection, member, stats, type);

            MediaReceiverStats receiverStats = stats.getAudioStream().getReceiver();

            if (receiverStats == null) {
                return null;
            }

            if (type == ClientType.DOWNSTREAM) {

                if (connection.getHasVideo()) {
                    profileNetworkBandwidth(member, stats);
                }

                if (usernameResolver != null) {

                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, " ------------ DOWNSTREAM [ %s ]-----------------" + usernameResolver.resolveUsernamesById(member)));

                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Connection ID : -> " + connection.getAudioStream().getId()));
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Packet Loss -> " + receiverStats.getPacketsLost()));
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Jitter -> " + receiverStats.getJitter()));
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Packet Discarded -> " + receiverStats.getPacketsDiscarded()));
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Packet Received -> " + receiverStats.getPacketsReceived()));


                    // Jitter is cast to long to fit the packet stats map alongside the packet
                    // counts.
                    HashMap<WebRtcStats.DOWNSTREAM_AUDIO_STATS, Long> reportData = new HashMap<>();
                    reportData.put(WebRtcStats.DOWNSTREAM_AUDIO_STATS.PACKET_LOSS, receiverStats.getPacketsLost());
                    reportData.put(WebRtcStats.DOWNSTREAM_AUDIO_STATS.PACKET_DISCARDED, receiverStats.getPacketsDiscarded());
                    reportData.put(WebRtcStats.DOWNSTREAM_AUDIO_STATS.PACKET_RECEIVED, receiverStats.getPacketsReceived());
                    reportData.put(WebRtcStats.DOWNSTREAM_AUDIO_STATS.JITTER, (long) receiverStats.getJitter());

                    devInfo.updateAudioPacketStats(type, member, usernameResolver.resolveUsernamesById(member), reportData);
                } else {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, " ------------ DOWNSTREAM [ %s ]-----------------usernameResolver is null"));
                }
            }
            return null;
        }));
    }


    private void registerLogProvider() {
        // Only messages at Warn level and above reach this provider, even though the constructor
        // sets the default level to Info.
        Log.registerProvider(new FMLogProvider(LogLevel.Warn));
    }


    private void unregisterLogProvider() {
        Log.unregisterProviders();
    }


    @SuppressWarnings("deprecation")
    @Override
    public void finalize() {
        // Undoes the object count added in the constructor.
        DevInfo.getInstance().updateObjectCount(getClass(), false);
    }


    /**
     * Maps each LiveSwitch connection state to the state of the same name. Any other value gives
     * Undefined.
     */
    private ConnectionStates map(ConnectionState state) {
        ConnectionStates res = ConnectionStates.Undefined;
        switch (state) {
            case New:
                res = ConnectionStates.New;
                break;
            case Initializing:
                res = ConnectionStates.Initializing;
                break;
            case Connecting:
                res = ConnectionStates.Connecting;
                break;
            case Connected:
                res = ConnectionStates.Connected;
                break;
            case Closing:
                res = ConnectionStates.Closing;
                break;
            case Closed:
                res = ConnectionStates.Closed;
                break;
            case Failing:
                res = ConnectionStates.Failing;
                break;
            case Failed:
                res = ConnectionStates.Failed;
                break;
        }
        return res;
    }


    /**
     * The listener gets every quality change. Notification spacing and subtype are decided in
     * emitQualityNotification.
     */
    private void onBandwidthQualityChanged(BandwidthQuality quality) {
        if (listener != null) {
            listener.onBandwidthChanged(quality);
        }
        emitQualityNotification(quality);
    }


    /**
     * Copies the audio-video connections to a list first, so the loop works on a snapshot. For the
     * DOWNSTREAM type the config is changed on every connection but sent only to Connected ones;
     * any other type changes nothing.
     */
    public void pauseVideoStreams(ClientType type, boolean flag) {
        if (type == ClientType.DOWNSTREAM) {
            List<SfuDownStreamConnectionWrapper> connections = new ArrayList<>(sfuAVDownstreamConnections.values());
            connections.forEach(connection -> {
                ConnectionConfig config = connection.getConfig();
                if (config != null) {
                    config.setRemoteVideoDisabled(flag);
                    if (connection.getState() == ConnectionState.Connected) {
                        connection.update(config).then(aVoid -> {
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Video stream paused [%s] for userId [%s]", flag, connection.getUserId())));
                        }).fail(failureReason -> {
                            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Failed to pause video stream [%s] for userId [%s] with error: %s", flag, connection.getUserId(), failureReason)));
                        });
                    }
                }
            });
        }
    }


    private void emitQualityNotification(BandwidthQuality quality) {
        // Any quality other than POOR clears the poor-network state and shows nothing.
        if (quality.type != BandwidthQuality.Type.POOR) {
            if (listener != null) {
                listener.setPoorQualityNetwork(false);
            }
            return;
        }
        if (listener != null) {
            listener.setPoorQualityNetwork(true);
        }
        long now = System.currentTimeMillis();
        // Minimum time between notifications: 2 minutes for the first ones, 20 minutes afterwards
        long delta = (qualityNotificationIteration <= 1) ? 120000L : 1200000L;
        // Example: the first POOR event shows a notification at once, since the timestamp is 0.
        // The next one waits 120000 after it. From the third on, each waits 1200000.
        if (qualityNotificationTimestamp == 0 || qualityNotificationTimestamp + delta <= now) {
            boolean isVideoStreamAvailable = isPublishingVideo || sfuAVDownstreamConnections.values().stream().anyMatch(connectionWrapper -> connectionWrapper.getHasVideo() && !connectionWrapper.getRemoteVideoDisabled());
            // Only the first notification uses the _1 subtypes; later ones use _2. Each variant
            // depends on whether any video is being published or received.
            NotificationSubType type = qualityNotificationIteration == 0 ?
                                    (isVideoStreamAvailable ? NotificationSubType.NETWORK_QUALITY_WITH_VIDEOS_1 :
                                    NotificationSubType.NETWORK_QUALITY_NO_VIDEOS_1) :
                                    (isVideoStreamAvailable ? NotificationSubType.NETWORK_QUALITY_WITH_VIDEOS_2 :
                                    NotificationSubType.NETWORK_QUALITY_NO_VIDEOS_2);
            qualityNotificationIteration++;
            qualityNotificationTimestamp = now;
            Notification notification = new Notification(NotificationType.ACTIONABLE_DIALOG_NOTIFICATION,
                    type, NotificationStyle.NEUTRAL);
            notification.setAutoHide(true);
            notification.setPersistentForSession(false);
            notification.setAutoHideTime(5000);
            NotificationManager.getInstance().addNotification(notification);
        }
    }


    /**
     * Builds stream data from the connection and its stats. Only valid data reaches the quality
     * resolver. Upstream samples are also sent to the listener as the publisher's loss and
     * round-trip time.
     */
    private void profileNetworkQuality(LsConnectionWrapperBase connection, String userId, ConnectionStats stats, ClientType type) {
        StreamData data = StreamData.Builder()
                .setSourceConnection(connection)
                .setSourceStats(stats)
                .setClientType(type)
                .build();
        if (data.isValid()) {
            qualityResolver.resolve(userId, data);
            // The publisher's own loss and round-trip time go to the listener with each upstream
            // sample.
            if (type == ClientType.UPSTREAM && listener != null) {
                sendUserStreamStats(userId);
            }
        }
    }


    /**
     * Sends the publisher's audio and video packet loss and round-trip time. A kind not being
     * published is sent as 0, and nothing is sent when neither kind is published or no quality
     * data exists.
     */
    private void sendUserStreamStats(String userId) {
        IQualityData qualityData = qualityResolver.peek(userId);
        if (qualityData == null) {
            return;
        }
        StreamData streamData = qualityData.streamData();
        boolean sendStreamData = false;
        boolean isPublishingAudio = isPublishingAudio();
        double often = 0;
        long rtt = 0;
        double av = 0;
        long av_rtt = 0;
        if (isPublishingAudio) {
            sendStreamData = true;
            often = streamData.audioSenderData.packetLossPercent;
            rtt = streamData.audioSenderData.rtt;
        }
        if (isPublishingVideo()) {
            sendStreamData = true;
            av = streamData.videoSenderData.packetLossPercent;
            av_rtt = streamData.videoSenderData.rtt;
        }
        if (sendStreamData) {
            listener.onSendUserStreamStats(often, rtt, av, av_rtt);
        }
    }


    /**
     * Builds bandwidth input from the video receiver stats. Frame rates are 0 when no track stats
     * exist, and only valid data reaches the resolver, whose change listener may raise a
     * notification.
     */
    private void profileNetworkBandwidth(String userId, ConnectionStats stats) {
        if (stats.getVideoStream() == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "profileNetworkBandwidth: getVideoStream() is NULL"));
            return;
        }
        MediaReceiverStats receiverStats = stats.getVideoStream().getReceiver();
        if (receiverStats == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "profileNetworkBandwidth: getReceiver() is NULL"));
            return;
        }
        MediaTrackStats mediaTrackStats = receiverStats.getTrack();
        double frameRate = mediaTrackStats != null ? mediaTrackStats.getFrameRate() : 0;
        double expectedFrameRate = mediaTrackStats != null ? mediaTrackStats.getExpectedFrameRate() : 0;
        BandwidthData data = BandwidthData.Builder()
                .setBytesReceiver(receiverStats.getBytesReceived())
                .setFirCount(receiverStats.getFirCount())
                .setLrrCount(receiverStats.getLrrCount())
                .setNackCount(receiverStats.getNackCount())
                .setPliCount(receiverStats.getPliCount())
                .setPacketsLost(receiverStats.getPacketsLost())
                .setPacketsReceived(receiverStats.getPacketsReceived())
                .setQuality(receiverStats.getNetworkQuality())
                .setJitter(receiverStats.getJitter())
                .setFrameRate(frameRate)
                .setExpectedFrameRate(expectedFrameRate)
                .build();
        if (data.isValid()) {
            bandwidthResolver.resolve(userId, data);
        }
    }


    @Override
    public void receiveVideoWithUserIdentity(String userIdentity, boolean doFullScreen, int withVideo) {
        // Do nothing
    }


    @Override
    public Boolean getLivekitFrameRenderingStateSS(String uniqueUserId) {
        return null;
    }

}
