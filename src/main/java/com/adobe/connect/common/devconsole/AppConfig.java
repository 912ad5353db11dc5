/*
 * Holds one shared, mutable set of audio, video, jitter buffer, logging and WebRTC settings,
 * created lazily by getInstance. Defaults come from field initializers and the private
 * constructor; most members just read or write one field. A few methods derive values: jitter
 * buffer lengths from an index, the mixer value from a range index, and a one-letter log level
 * tag. The published-audio-boost flag, factor and index are kept in step by
 * setIncreasePublishedAudioVolume and setDefaultAudioGain. As an EventDispatcher it fires
 * LOG_USER_NAME_CHANGED to listeners added through addLogUserChangeListener.
 */
package com.adobe.connect.common.devconsole;

import com.adobe.connect.common.constants.ConnectionStatus;
import com.adobe.connect.common.constants.MixingType;
import com.adobe.connect.common.constants.VideoQuality;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.media.descriptor.AudioCodec;
import com.adobe.connect.common.media.descriptor.VideoCodec;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.function.Function;

public class AppConfig extends EventDispatcher {

    /**
     * Lazily created under the class lock in getInstance; nothing shown ever resets it, so one
     * instance serves the whole process.
     */
    private static AppConfig INSTANCE;
    private static final String TAG = AppConfig.class.getSimpleName();

    private LatencyState latencyState;

    private AudioCodec audioCodec;
    private VideoCodec videoCodec;

    private VideoQuality videoQuality;

    private String userNameForLogs = "";
    private String meetingUrl = "";
    private String connectionUrl = "";
    private int audioSessionId = 0;
    /**
     * Separate from connectionStatus below, which the constructor sets to EXCELLENT; each has its
     * own getter and setter and they are never synced.
     */
    private ConnectionStatus currentConnectionStatus = ConnectionStatus.CONNECTION_STATE_FAIR;
    /**
     * Starts at 1; the setter accepts any int without range checks.
     */
    private int publishedBandWidthIndex = 1;
    private boolean devConsoleBandWidthEnabled = false;
    private boolean videoWebRTCInfoEnabled = false;
    private boolean useLocalWebRTCResumeState = false;
    private boolean retryingWebRTCPlayState = true;
    private boolean isLiveswitchLoggingEnabled = true;
    private boolean isSetModeEnabledForWebRTC = false;
    private boolean enableRTCProfiling = false;
    private boolean debugRTCAudio = false;
    private boolean enableAudioRecording = false;
    private boolean externalRecordingEnabled = false;
    /**
     * Default 9, which getAudioMixerValue turns into 10.
     */
    private int audioMixerRangeIndex = 9;
    private boolean isDebugLogsEnabled = false;

    /**
     * Stays 0 until setVideoFPS is called, because the constructor does not set it.
     */
    private int videoFPS;
    /**
     * Starts at 60 from the constructor and is kept at MINIMUM_TIME_FRAME or above by
     * setAudioTimeFrame.
     */
    private int audioTimeFrame;

    public enum EVENT {
        LOG_USER_NAME_CHANGED
    }

    private boolean useAudioProfiler = true;

    /**
     * Lower bound that setAudioTimeFrame enforces; it equals the constructor default.
     */
    private static final int MINIMUM_TIME_FRAME = 60;

    private boolean isDebugMode;

    private int devConsoleUpdateIntervalInMs;

    public enum LatencyState {
        OFF, ON
    }

    /**
     * Set to MixingType.MM by the constructor.
     */
    private MixingType audioMixerType;

    private boolean isWebRTCMeeting;

    private boolean useLivekit;

    /**
     * Current Log Level varies from 2 to 7. Default value is 3 (debug).
     */
    private int logLevel;
    /**
     * useEchoCancellation and isInternalTestBuild are not set by the constructor, so they start
     * false like the others.
     */
    private boolean useSolicall , useAutoGainControl , useNoiseCancellation,  useEchoCancellation , adjustAudioPlaybackSpeed, isInternalTestBuild;

    private int speakerMode;

    private int audioMode;

    /**
     * Null until setServerVersion accepts a value.
     */
    private String serverVersion;

    private ConnectionStatus connectionStatus;

    // Jitter Buffer related

    private int jitterBufferSize, maxJitterBufferIndex, minJitterBufferIndex, publishedAudioIncreaseFactor, publishedAudioIncreaseFactorIndex;


    /**
     * Starts false, matching publishedAudioIncreaseFactor 1 and publishedAudioIncreaseFactorIndex
     * 0 as the unboosted state.
     */
    private boolean increasePublishedAudioVolume;

    /**
     * Maps maxJitterBufferIndex 0..5 to 500..1000 in steps of 100. Index 0, and any index outside
     * 0..5, keeps the starting 500. With the default index 3 the result is 800.
     */
    public int getMaxJitterBufferLen() {
        int len = 500;

        switch (maxJitterBufferIndex) {
            case 0:
                break;
            case 1:
                len = 600;
                break;
            case 2:
                len = 700;
                break;
            case 3:
                len = 800;
                break;
            case 4:
                len = 900;
                break;
            case 5:
                len = 1000;
                break;
        }
        return len;
    }

    /**
     * Switches on maxJitterBufferIndex, the same field getMaxJitterBufferLen reads, so both
     * lengths change together. Indexes 0, 1, 2, 4 and 5 give 100, 200, 300, 450 and 500. Index 3
     * and any other value keep 400, so the default index 3 gives 400 against a max of 800.
     */
    public int getMinJitterBufferLen() {
        int len = 400;

        switch (maxJitterBufferIndex) {
            case 0:
                len = 100;
                break;
            case 2:
                len = 300;
                break;
            case 1:
                len = 200;
                break;
            case 4:
                len = 450;
                break;
            case 5:
                len = 500;
                break;
        }
        return len;
    }

    /**
     * Private, so getInstance is the only way to get an instance. Sets the starting codecs, modes,
     * log level and jitter buffer indexes that the getters report until a setter runs.
     */
    private AppConfig() {
        useSolicall = false;
        useAutoGainControl = false;
        useNoiseCancellation = false;
        audioMode = 3;
        connectionStatus = ConnectionStatus.CONNECTION_STATE_EXCELLENT;
        latencyState = LatencyState.ON;
        useAudioProfiler = true;
        audioCodec = AudioCodec.NELLY_MOSER;
        videoCodec = VideoCodec.VP6;
        audioTimeFrame = 60;
        devConsoleUpdateIntervalInMs = 30000;
        audioMixerType = MixingType.MM;
        isDebugLogsEnabled = false;
        logLevel = TimberJ.DEBUG;
        speakerMode = -1;
        adjustAudioPlaybackSpeed = true;
        jitterBufferSize = 500;
        maxJitterBufferIndex = 3;
        minJitterBufferIndex = 2;
        publishedAudioIncreaseFactor = 1;
        publishedAudioIncreaseFactorIndex = 0;
    }

    /**
     * Synchronized so that concurrent first calls cannot each build their own instance.
     */
    public static synchronized AppConfig getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AppConfig();
        return INSTANCE;
    }

    public int getAudioSessionId() {
        return this.audioSessionId;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    public AudioCodec getAudioCodec() {
        return this.audioCodec;
    }

    public void setAudioCodec(AudioCodec audioCodec) {
        this.audioCodec = audioCodec;
    }

    public VideoCodec getVideoCodec() {
        return this.videoCodec;
    }

    public void setVideoCodec(VideoCodec videoCodec) {
        this.videoCodec = videoCodec;
    }

    public LatencyState getLatencyState() {
        return latencyState;
    }

    public void setLatencyState(LatencyState enabled) {
        this.latencyState = enabled;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    /**
     * Values below 60 are clamped rather than rejected. For example, 40 stores 60 and logs a
     * warning that names 40, while 90 is stored as given.
     */
    public void setAudioTimeFrame(int audioTimeFrame) {
        if (audioTimeFrame >= MINIMUM_TIME_FRAME)
            this.audioTimeFrame = audioTimeFrame;
        else {
            this.audioTimeFrame = MINIMUM_TIME_FRAME;
            TimberJ.w(TAG, "Trying to set invalid value to time frame: %s", audioTimeFrame);
        }
    }

    public int getAudioTimeFrame() {
        return this.audioTimeFrame;
    }


    public void setDevConsoleUpdateIntervalInMs(int intervalInMs) {
        devConsoleUpdateIntervalInMs = intervalInMs;
    }

    public int getDevConsoleUpdateIntervalInMs() {
        return this.devConsoleUpdateIntervalInMs;
    }

    public VideoQuality getVideoQuality() {
        return this.videoQuality;
    }

    public void setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Compares with equals and fires only on a real change, so setting the same name twice
     * notifies listeners once. The event carries the new name.
     */
    public void setUserNameForLogs(String userNameForLogs) {

        if (!this.userNameForLogs.equals(userNameForLogs)) {
            this.userNameForLogs = userNameForLogs;
            this.fire(EVENT.LOG_USER_NAME_CHANGED, userNameForLogs);
        }

    }

    public String getUserNameForLogs() {
        return this.userNameForLogs;
    }


    public ConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public boolean shouldAdjustAudioPlaybackSpeed() {
        return this.adjustAudioPlaybackSpeed;
    }

    public void setAdjustAudioPlaybackSpeed(boolean shouldAdjustAudioPlaybackSpeed) {
        this.adjustAudioPlaybackSpeed = shouldAdjustAudioPlaybackSpeed;
    }

    public int getJitterBufferSize() {
        return jitterBufferSize;
    }

    public void setJitterBufferSize(int jitterBufferSize) {
        this.jitterBufferSize = jitterBufferSize;
    }

    public int getMaxJitterBufferIndex() {
        return maxJitterBufferIndex;
    }

    public void setMaxJitterBufferIndex(int maxJitterBufferIndex) {
        this.maxJitterBufferIndex = maxJitterBufferIndex;
    }

    public int getMinJitterBufferIndex() {
        return minJitterBufferIndex;
    }

    public void setMinJitterBufferIndex(int minJitterBufferIndex) {
        this.minJitterBufferIndex = minJitterBufferIndex;
    }

    public boolean shouldIncreasePublishedAudioVolume() {
        return increasePublishedAudioVolume;
    }

    /**
     * Turning the boost off resets the factor to 1 and the index to 0, but only when the index is
     * nonzero. Turning it on leaves the factor and index as they are, so callers set them
     * separately.
     */
    public void setIncreasePublishedAudioVolume(boolean shouldIncreasePublishedAudioVolume) {
        if (!shouldIncreasePublishedAudioVolume && publishedAudioIncreaseFactorIndex != 0) {
            publishedAudioIncreaseFactorIndex = 0;
            publishedAudioIncreaseFactor = 1;
        }
        increasePublishedAudioVolume = shouldIncreasePublishedAudioVolume;
    }

    public int getPublishedAudioIncreaseFactorIndex() {
        return publishedAudioIncreaseFactorIndex;
    }

    public void setPublishedAudioIncreaseFactorIndex(int publishedAudioIncreaseFactorIndex) {
        this.publishedAudioIncreaseFactorIndex = publishedAudioIncreaseFactorIndex;
    }

    /**
     * With high SNR, an unboosted config is switched on at factor 2 and index 1, while an already
     * boosted one keeps its current factor. With low SNR it goes through
     * setIncreasePublishedAudioVolume(false), which also resets the factor and index.
     */
    public void setDefaultAudioGain(boolean isHighSnR) {
        if (isHighSnR) {
            if (!increasePublishedAudioVolume) {
                increasePublishedAudioVolume = true;
                publishedAudioIncreaseFactor = 2;
                publishedAudioIncreaseFactorIndex = 1;
            }
        } else {
            setIncreasePublishedAudioVolume(false);
        }
    }

    /**
     * Inverse of factor = 2 × index for indexes 1..5. For example, 6 gives 3, and any factor not
     * in 2, 4, 6, 8 or 10, including 1, gives 0.
     */
    private int getPublishedAudioIncreaseIndexForFactor(int publishedAudioIncreaseFactor) {
        switch (publishedAudioIncreaseFactor) {
            case 2:
                return 1;
            case 4:
                return 2;
            case 6:
                return 3;
            case 8:
                return 4;
            case 10:
                return 5;
            default:
                return 0;
        }
    }

    public boolean isEnableRTCProfiling() {
        return enableRTCProfiling;
    }

    public void setEnableRTCProfiling(boolean enableRTCProfiling) {
        this.enableRTCProfiling = enableRTCProfiling;
    }

    public boolean isDebugRTCAudio() {
        return debugRTCAudio;
    }

    public void setDebugRTCAudio(boolean debugRTCAudio) {
        this.debugRTCAudio = debugRTCAudio;
    }

    /**
     * Empty override, so calling it on this class removes no listeners.
     */
    @Override
    protected void removeAllP2PEventListeners(Object listener) {

    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    public boolean isInternalTestBuild() {
        return isInternalTestBuild;
    }

    public void setInternalTestBuild(boolean isInternalTestBuild) {
        this.isInternalTestBuild = isInternalTestBuild;
    }

    public boolean useSolicall() {
        return useSolicall;
    }

    public void setSolicall(boolean useSolicall) {
        this.useSolicall = useSolicall;
    }

    public boolean useEchoCancellation() {
        return useEchoCancellation;
    }

    public void setEchoCancellation(boolean useEchoCancellation) {
        this.useEchoCancellation = useEchoCancellation;
    }

    public boolean useNoiseCancellation() {
        return useNoiseCancellation;
    }

    public void setNoiseCancellation(boolean useNoiseCancellation) {
        this.useNoiseCancellation = useNoiseCancellation;
    }

    public boolean useAutoGainControl() {
        return useAutoGainControl;
    }

    public void setAutoGainControl(boolean useAutoGainControl) {
        this.useAutoGainControl = useAutoGainControl;
    }

    public void setAudioProfiler(boolean enabled) {
        this.useAudioProfiler = enabled;
    }

    public boolean useAudioProfiler() {
        return this.useAudioProfiler;
    }

    public MixingType getAudioMixerType() {
        return this.audioMixerType;
    }

    public void setAudioMixerType(MixingType audioMixerType) {
        this.audioMixerType = audioMixerType;
    }

    public int getLogLevel() {
        return this.logLevel;
    }

    /**
     * Turns the TimberJ level constants into a one-letter tag, with 7 giving "A". Levels outside
     * the handled cases give an empty string, so callers can get no letter.
     */
    public String getLogLevelChar() {
        switch (this.logLevel) {
            case TimberJ.VERBOSE:
                return "V";
            case TimberJ.DEBUG:
                return "D";
            case TimberJ.INFO:
                return "I";
            case TimberJ.WARN:
                return "W";
            case TimberJ.ERROR:
                return "E";
            case 7:
                return "A";
            default:
                return "";
        }

    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    public int getAudioMode() {
        return (this.audioMode);
    }

    public void setSpeakerMode(int mode) {
        speakerMode = mode;
    }

    public int getSpeakerMode() {
        return (speakerMode);
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public void setMeetingUrl(String url) {
        this.meetingUrl = url;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public void setConnectionUrl(String url) {
        this.connectionUrl = url;
    }

    /**
     * The callback receives the new name that setUserNameForLogs passes to fire.
     */
    public void addLogUserChangeListener(Object listener, Function<String, Void> method) {
        super.addEventListener(EVENT.LOG_USER_NAME_CHANGED, listener, method);
    }


    public int getPublishedAudioIncreaseFactor() {
        return publishedAudioIncreaseFactor;
    }

    public void setPublishedAudioIncreaseFactor(int publishedAudioIncreaseFactor) {
        this.publishedAudioIncreaseFactor = publishedAudioIncreaseFactor;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return currentConnectionStatus;
    }

    public void setCurrentConnectionStatus(ConnectionStatus currentQuality) {
        currentConnectionStatus = currentQuality;
    }

    public int getPublishedBandWidthIndex() {
        return publishedBandWidthIndex;
    }

    public void setPublishedBandWidthIndex(int publishedBandWidthIndex) {
        this.publishedBandWidthIndex = publishedBandWidthIndex;
    }

    public boolean isDevConsoleBandWidthEnabled() {
        return devConsoleBandWidthEnabled;
    }

    public void setDevConsoleBandWidthEnabled(boolean devConsoleBandWidthEnabled) {
        this.devConsoleBandWidthEnabled = devConsoleBandWidthEnabled;
    }

    public boolean isWebRTCMeeting() {
        return isWebRTCMeeting;
    }

    public void setWebRTCMeeting(boolean webRTCMeeting) {
        this.isWebRTCMeeting = webRTCMeeting;
    }

    public boolean useLivekit() {
        return useLivekit;
    }

    public void setUseLivekit(boolean useLivekit) {
        this.useLivekit = useLivekit;
    }

    public boolean isVideoWebRTCInfoEnabled() {
        return videoWebRTCInfoEnabled;
    }

    public void setVideoWebRTCInfoEnabled(boolean videoWebRTCInfoEnabled) {
        this.videoWebRTCInfoEnabled = videoWebRTCInfoEnabled;
    }

    public void setUseLocalWebRTCResumeState(boolean useLocalWebRTCResumeState) {
        this.useLocalWebRTCResumeState = useLocalWebRTCResumeState;
    }

    public boolean isUseLocalWebRTCResumeState() {
        return useLocalWebRTCResumeState;
    }

    public void setRetryingWebRTCPlayState(boolean retryingWebRTCPlayState) {
        this.retryingWebRTCPlayState = retryingWebRTCPlayState;
    }

    public boolean isRetryingWebRTCPlayState() {
        return retryingWebRTCPlayState;
    }

    public boolean isLiveswitchLoggingEnabled() {
        return isLiveswitchLoggingEnabled;
    }

    public void setLiveswitchLoggingEnabled(boolean liveswitchLoggingEnabled) {
        isLiveswitchLoggingEnabled = liveswitchLoggingEnabled;
    }

    public boolean isSetModeEnabledForWebRTC() {
        return isSetModeEnabledForWebRTC;
    }

    public void setSetModeEnabledForWebRTC(boolean setModeEnabledForWebRTC) {
        isSetModeEnabledForWebRTC = setModeEnabledForWebRTC;
    }

    /**
     * Backed by the isDebugLogsEnabled field, which the constructor sets false.
     */
    public boolean isDebugLogsEnabledForDevInfo() {
        return isDebugLogsEnabled;
    }

    public boolean isEnableAudioRecording() {
        return enableAudioRecording;
    }

    public void setExternalRecordingEnabled(boolean externalRecordingEnabled){
        this.externalRecordingEnabled = externalRecordingEnabled;
    }

    /**
     * Returns the flag written by setExternalRecordingEnabled.
     */
    public boolean isExternalLoggingEnabled() {
        return externalRecordingEnabled;
    }

    public void setDebugLogsEnabledForDevInfo(boolean debugLogsEnabledForDevInfo) {
        isDebugLogsEnabled = debugLogsEnabledForDevInfo;
    }

    public void setEnableAudioRecording(boolean enableAudioRecording) {
        this.enableAudioRecording = enableAudioRecording;
    }

    public int getAudioMixerRangeIndex() {
        return audioMixerRangeIndex;
    }

    public void setAudioMixerRangeIndex(int audioMixerRangeIndex) {
        this.audioMixerRangeIndex = audioMixerRangeIndex;
    }

    /**
     * Indexes below 10 map to index + 1, so 0..9 give 1..10 and the default 9 gives 10. From 10
     * upward the result is 5 × (index − 7), so 10 gives 15 and 11 gives 20, continuing in steps of
     * 5.
     */
    public int getAudioMixerValue() {
        if (audioMixerRangeIndex < 10) {
            return audioMixerRangeIndex + 1;
        }
        return 5 * (audioMixerRangeIndex - 7);
    }

    public String getServerVersion() {
        return serverVersion;
    }

    /**
     * Ignores exactly the string "Undefined" and keeps the previous value. Any other value, null
     * included, is logged at info level under ANALYTICS and then stored.
     */
    public void setServerVersion(String serverVersion) {
        if (serverVersion == null || !serverVersion.equals("Undefined")) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.ANALYTICS, TAG, "Setting server version to " + serverVersion));

            this.serverVersion = serverVersion;
        }
    }

}
