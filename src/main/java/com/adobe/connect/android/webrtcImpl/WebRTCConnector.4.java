package com.adobe.connect.android.webrtcImpl;

import android.content.Context;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.audiomixer.AudioMixerHandler;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuUpStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.profiler.FileAudioProfilerRTC;
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthResolver;
import com.adobe.connect.common.analytics.event.SpeakerTracker;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.stats.WebrtcStatsController;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;
import fm.liveswitch.ConnectionConfig;
import fm.liveswitch.ConnectionInfo;
import fm.liveswitch.MediaSenderStats;
import fm.liveswitch.MediaTrackStats;
import fm.liveswitch.Size;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import org.json.JSONObject;

public class WebRTCConnector implements IWebRTCConnector {

    private static final String TAG;

    private Context context = null;

    private final AudioMixerHandler audioMixerHandler;

    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections;
    private final ConcurrentMap<String, RemoteMedia> remoteAudioMap;
    private final ConcurrentMap<String, RemoteMedia> remoteVideoMap, remoteScreenShareMap;

    /** SFU media streams */

    private ChannelWrapper downstreamChannel;
    private SfuUpStreamConnectionWrapper sfuUpstreamConnection;

    private LocalAVMedia localVideoMedia;

    private String myUserId;

    private boolean isPublishingVideo;
    private boolean isPublishingAudio;

    private boolean isProactiveConnectionsEnabled;
    private boolean hasDownstreamConnectionFailed;
    private boolean upstreamConnectionInProgress;

    /**
     * Both maps are keyed by user id plus stream type string, one entry per stream being retried.
     */
    private final ConcurrentHashMap<String, Integer> downstreamBackoffMap, downstreamRetryCountMap;
    private final ConcurrentHashMap<String, ProactiveRemoteConnectionInfo> proactiveConnectionInfoMap;

    private final Set<String> allowedSIPUsers;
    private final ConcurrentHashMap<String, JSONObject> allowedSIPConfigData;


    private IWebRtcConnectionListener listener = null;

    private long micConnectionStartTime = 0;

    private final BandwidthResolver bandwidthResolver;

    FileAudioProfilerRTC fileAudioProfilerRTC;


    /**
     * Opens a downstream connection for one remote stream. On success it either handles our own
     * echoed stream or registers the remote media in the maps for its stream type and notifies the
     * listener. On failure it records an event and reports to the listener, and does neither when
     * no listener is set.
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
            // When the stream is our own upstream echoed back, it is not rendered. Each kind we
            // publish is disabled and then re-enabled through two chained updates. The second
            // update runs only after the first succeeds, so a failed first update leaves those
            // kinds disabled. Kinds we do not publish are sent unchanged both times.
            if (myUserId.equals(remoteConnectionInfo.getUserId())) {
                ConnectionConfig config = remoteConnection.getConfig();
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
                        // Cleanup runs only after both updates succeed. On either failure the
                        // upstream listeners and the publish mixer track are left in place.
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

                if (type == WebRTCStreamType.AVStream) {
                    remoteVideoMap.put(remoteUserId, remoteMedia);
                    if (AppConfig.getInstance().isUseLocalWebRTCResumeState()) {
                        remoteMedia.setVideoMuted(true);
                    }
                } else if (type == WebRTCStreamType.SSStream) {
                    remoteScreenShareMap.put(remoteUserId, remoteMedia);
                }

                // AV streams always get an audio entry. Screen-share streams get one only when the
                // remote connection reports audio.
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
                    // SIP users are reported with the fixed id -100 because their ids are not used
                    // as integers. Every other remote user id must be a numeric string, or
                    // Integer.parseInt throws inside this callback.
                    if (allowedSIPUsers.contains(remoteUserId)) {
                        listener.onDownstreamConnectionOpened(type.toString(), -100);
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
     * Reconnects the downstream for one user and stream type, using the first matching proactive
     * info. If nothing matches, it drops that stream's backoff and retry state. The downstream
     * failure flag is cleared once no stream has a pending backoff.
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
                // SIP users match regardless of tag. Others match only when the tag maps to the
                // requested stream type.
                if ((remoteConnectionInfo.getTag() != null && type == WebRTCStreamType.getByValue(remoteConnectionInfo.getTag()))
                        || allowedSIPUsers.contains(remoteUserId)) {
                    KMPLogger.INSTANCE.i(LogMessage.instance(
                            LogCategory.MEETING,
                            TAG,
                            String.format("SFUd Reconnecting for user -> %s, streamType -> %s", remoteConnectionInfo.getUserId(), type.toString())
                    ));
                    // Retry and backoff keys are the user id followed by type.toString(). For user
                    // "7" and type T the key is "7" + T.toString().
                    Integer retryCount = downstreamRetryCountMap.get(remoteUserId + type.toString());
                    // From the third retry on, the failure is posted once, guarded by
                    // hasDownstreamConnectionFailed. A reconnect is still scheduled afterwards.
                    if (retryCount != null && retryCount >= 3 && !hasDownstreamConnectionFailed) {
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
            // String concatenation calls toString on the type, so this is the same key as the line
            // above.
            downstreamRetryCountMap.remove(remoteUserId + type);
        }

        // The flag is reset and the listener told only when every stream's backoff has been
        // removed. A single recovered stream is not enough while others are still backing off.
        if (downstreamBackoffMap.isEmpty() && hasDownstreamConnectionFailed) {
            hasDownstreamConnectionFailed = false;
            EventAccumulator.addErrorEvent("mediaServerError", "downstream Failed with connection lost" + hasDownstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
            listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, hasDownstreamConnectionFailed);
        }
    }

    /**
     * Any client type other than DOWNSTREAM, including null, is treated as upstream.
     */
    private Void updateStreamInfo(String userId, WebRTCStreamType type, ClientType clientType) {
        if (clientType == ClientType.DOWNSTREAM){
            return updateDownStreamInfo(userId, type);
        }

        return updateUpStreamInfo(userId);

    }

    /**
     * Screen-share stats come from the screen-share map and every other type from the video map.
     * Without bandwidth data, all quality values are reported as 0 while width and height still
     * come from the media.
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
     * Stats are fetched asynchronously, so this returns null before the listener is called. The
     * listener is skipped when the video stream, sender or track stats are missing.
     */
    private Void updateUpStreamInfo(String userId) {

        // localVideoMedia is only checked here; its absence suppresses upstream stats entirely.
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

                // The round-trip time goes into the argument slot that downstream info fills with
                // jitter.
                WebRTCStreamInfo info = new WebRTCStreamInfo(width, height, userId, WebRTCStreamType.AVStream,
                                                             kbps, rtt, frameRate, expectedFrameRate, packetLoss);
                info.setClientType(ClientType.UPSTREAM);
                listener.onSubscribedStreamInfo(info);
            });
        }
        return null;
    }

    @Override
    public void disconnect() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "disconnect called"));
        // reset runs before the maps, SIP users and timers are cleared here, and the local media
        // session is ended last.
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

    @Override
    public void allowConnectionId(String userId, JSONObject jsonObject) {
        // The proactive path only records the SIP user and its config. It opens no connection
        // here.
        if (isProactiveConnectionsEnabled) {
            allowConnectionIdProactive(userId, jsonObject);
        } else {
            KMPLogger.INSTANCE.i(LogMessage.instance(
                    LogCategory.MEETING,
                    TAG,
                    String.format("allowConnectionId called for userId: %s", userId)
            ));
            // The user is recorded as allowed before the channel check, so it stays allowed even
            // when the call returns early.
            allowedSIPUsers.add(userId);
            if (downstreamChannel == null || downstreamChannel.getRemoteUpstreamConnectionInfos() == null) {
                String errMessage = "Downstream client is null while calling allowConnectionId function";
                EventAccumulator.addErrorEvent("connectionerrordetails", errMessage, EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Downstream client is null");
                return;
            }
            // An existing downstream connection for this user makes repeated calls a no-op.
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

                // Every upstream info for this user is opened, so one user can yield several
                // connections.
                for (ConnectionInfo info : infos) {
                    if (info.getUserId().equals(userId)) {
                        onRemoteUpstreamConnectionOpen(info);
                    }
                }
            }
        }
    }

    private void allowConnectionIdProactive(String userId, JSONObject jsonObject) {
        KMPLogger.INSTANCE.i(LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                String.format("allowConnectionIdProactive called for userId: %s", userId)
        ));
        // The user and config are stored before the channel check, so they are kept even when the
        // channel is missing.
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
}
