package com.adobe.connect.android.webrtcImpl;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.lshandler.LsConnectionWrapperBase;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuUpStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.stats.WebRtcStatsHelper;
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthData;
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthResolver;
import com.adobe.connect.android.webrtcImpl.stats.quality.IQualityData;
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamData;
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamQualityResolver;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;
import fm.liveswitch.ConnectionConfig;
import fm.liveswitch.ConnectionState;
import fm.liveswitch.ConnectionStats;
import fm.liveswitch.LocalMediaState;
import fm.liveswitch.Log;
import fm.liveswitch.LogLevel;
import fm.liveswitch.MediaReceiverStats;
import fm.liveswitch.MediaTrackStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

/**
 * An implementation of an IWebRTCConnector interface.
 * The implementation provides some extra API for pausing downstream video.
 */
public class WebRTCConnector implements IWebRTCConnector {
    private static final String TAG;
    private static final int DEV_INFO_UPDATE_INTERVAL;
    private final DevInfo devInfo;

    private final BandwidthResolver bandwidthResolver;
    private final StreamQualityResolver qualityResolver;
    private final WebRtcStatsHelper statsHelper;
    private final Set<String> allowedSIPUsers;
    private int qualityNotificationIteration;
    private long qualityNotificationTimestamp;
    private WebRtcStats.UsernameResolver usernameResolver;
    private IWebRtcConnectionListener listener = null;
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections;
    private SfuUpStreamConnectionWrapper sfuUpstreamConnection;
    private LocalAVMedia localAudioMedia;
    private LocalAVMedia localVideoMedia;
    private boolean isPublishingAudio;
    private boolean isPublishingVideo;
    private String myUserId;

    private void setLocalAudioConnectionEnabled(boolean send) {
        if (localAudioMedia != null) {
            setLocalMediaEnabled(localAudioMedia, send);
        }
        if (sfuUpstreamConnection != null) {
            ConnectionConfig config = sfuUpstreamConnection.getConfig();
            // The config is touched only when its disabled flag equals send, which means the
            // current state is the opposite of the one wanted; an unchanged state sends no update.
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

    private void setLocalVideoConnectionEnabled(boolean send) {
        if (localVideoMedia != null) {
            setLocalMediaEnabled(localVideoMedia, send);
        }
        if (sfuUpstreamConnection != null) {
            ConnectionConfig config = sfuUpstreamConnection.getConfig();
            if (config != null && config.getLocalVideoDisabled() == send) {
                config.setLocalVideoDisabled(!send);
                // Unlike audio, the result of this update is not observed.
                sfuUpstreamConnection.update(config);
            }
        }
        // The listener hears start/stop on every call, even when no config changed or there is no
        // upstream connection.
        if (listener != null) {
            if (send) {
                listener.onVideoPublishStart();
            } else {
                listener.onVideoPublishStop();
            }
        }
    }

    private void setLocalMediaEnabled(LocalAVMedia localMedia, boolean enable) {
        LocalMediaState state = localMedia.getState();
        // Enabling restarts media that is new or stopping/stopped; disabling never stops local
        // media here, only the connection config changes.
        if ((state == LocalMediaState.Stopping || state == LocalMediaState.Stopped || state == LocalMediaState.New) && enable) {
            startAudioManagerUtilitySession();
            localMedia.start();
            TimberJ.i(TAG, "Local Media Started");
            EventAccumulator.addLogEvent("AudioVideoMutedDetails", "Local Media Started", EventAccumulator.EventType.LEGACY);
        }
    }

    @Override
    public boolean isPublishStreamLive() {
        // Reflects video publishing only; audio does not count.
        return isPublishingVideo;
    }

    @Override
    public void attachConnectionStatsCallback(ClientType type) {
        attachConnectionStatsCallback(type, sfuUpstreamConnection, myUserId);
    }

    public void attachConnectionStatsCallback(ClientType type, LsConnectionWrapperBase connection, String member) {
        //Do not attach statistics callback for SIP users.
        if (connection == null || allowedSIPUsers.contains(member)) {
            return;
        }
        devInfo.updateStreamUsernames(usernameResolver);
        devInfo.updateConnectionState(type, member, connection.getState().toString());

        // Callbacks are registered with this connector as the owner key.
        connection.addOnStateChange(this, c ->
            devInfo.updateConnectionState(type, member, c.getState().toString())
        );
        connection.setStatsEventInterval(DEV_INFO_UPDATE_INTERVAL);
        connection.setStatsReportInterval(3000000);

        // A one-shot fetch fills dev info before the first periodic stats event arrives.
        connection.getStats().then((ConnectionStats stats) ->
            devInfo.updateStats(member, statsHelper.wrapUpstreamStats(member, stats))
        );

        connection.addOnNetworkQuality(this, (e -> {
            // Stats arrive asynchronously, so bandwidth profiling runs after the dev info updates
            // below.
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

        connection.addOnStats(this, ((ConnectionStats stats) -> {
            devInfo.updateStats(member, statsHelper.wrapDownstreamStats(member, stats));
            devInfo.updateStreamAudio(type, member, connection.getHasAudio(), connection.getRemoteAudioDisabled());
            devInfo.updateStreamVideo(type, member, connection.getHasVideo(), connection.getRemoteVideoDisabled());
            devInfo.updateStreamUsernames(usernameResolver);
            devInfo.updateAudioMediaQuality(type, member, stats.getAudioMediaQuality());
            devInfo.updateAudioNetworkQuality(type, member, stats.getAudioNetworkQuality());
            // Quality profiling runs before the receiver check, so it also happens for connections
            // without an audio receiver.
            profileNetworkQuality(connection, member, stats, type);

            MediaReceiverStats receiverStats = stats.getAudioStream().getReceiver();

            // Without an audio receiver the per-packet downstream logging and reporting below is
            // skipped.
            if (receiverStats == null) {
                return null;
            }

            if (type == ClientType.DOWNSTREAM) {

                if (connection.getHasVideo()) {
                    profileNetworkBandwidth(member, stats);
                }

                // Packet stats reach dev info only while a username resolver is set.
                if (usernameResolver != null) {

                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, " ------------ DOWNSTREAM [ %s ]-----------------" + usernameResolver.resolveUsernamesById(member)));

                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Connection ID : -> " + connection.getAudioStream().getId()));
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Packet Loss -> " + receiverStats.getPacketsLost()));
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Jitter -> " + receiverStats.getJitter()));
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Packet Discarded -> " + receiverStats.getPacketsDiscarded()));
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Packet Received -> " + receiverStats.getPacketsReceived()));


                    HashMap<WebRtcStats.DOWNSTREAM_AUDIO_STATS, Long> reportData = new HashMap<>();
                    reportData.put(WebRtcStats.DOWNSTREAM_AUDIO_STATS.PACKET_LOSS, receiverStats.getPacketsLost());
                    reportData.put(WebRtcStats.DOWNSTREAM_AUDIO_STATS.PACKET_DISCARDED, receiverStats.getPacketsDiscarded());
                    reportData.put(WebRtcStats.DOWNSTREAM_AUDIO_STATS.PACKET_RECEIVED, receiverStats.getPacketsReceived());
                    // The cast drops the fraction; a jitter of 0.9 is stored as 0.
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
        Log.registerProvider(new FMLogProvider(LogLevel.Warn));
    }

    private void unregisterLogProvider() {
        Log.unregisterProviders();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void finalize() {
        // Decrements the instance count; runs only when the collector finalizes this object, at no
        // fixed time.
        DevInfo.getInstance().updateObjectCount(getClass(), false);
    }

    /**
     * States not listed here map to Undefined; the argument must not be null, since switching on a
     * null enum throws.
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
     * The listener is told first, then the throttled user notification is considered.
     */
    private void onBandwidthQualityChanged(BandwidthQuality quality) {
        if (listener != null) {
            listener.onBandwidthChanged(quality);
        }
        emitQualityNotification(quality);
    }

    public void pauseVideoStreams(ClientType type, boolean flag) {
        if (type == ClientType.DOWNSTREAM) {
            // Iterates over a snapshot of the map's values, so connections added or removed
            // meanwhile do not affect this pass.
            List<SfuDownStreamConnectionWrapper> connections = new ArrayList<>(sfuAVDownstreamConnections.values());
            connections.forEach(connection -> {
                ConnectionConfig config = connection.getConfig();
                if (config != null) {
                    // The flag is set on every config, but the update is sent only to connections
                    // that are Connected right now.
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
        // Any quality other than POOR clears the flag but leaves the counter and timestamp alone,
        // so recovering does not reset the throttle.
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
        // A zero timestamp means no notification has been shown yet. Example: first at 0 ms,
        // second no earlier than 120000 ms, third no earlier than 1320000 ms.
        if (qualityNotificationTimestamp == 0 || qualityNotificationTimestamp + delta <= now) {
            boolean isVideoStreamAvailable = isPublishingVideo || sfuAVDownstreamConnections.values().stream().anyMatch(connectionWrapper -> connectionWrapper.getHasVideo() && !connectionWrapper.getRemoteVideoDisabled());
            // Only the very first notification uses the _1 subtypes; every later one uses _2,
            // chosen by whether any video is being sent or received.
            NotificationSubType type = qualityNotificationIteration == 0 ?
                                    (isVideoStreamAvailable ? NotificationSubType.NETWORK_QUALITY_WITH_VIDEOS_1 :
                                    NotificationSubType.NETWORK_QUALITY_NO_VIDEOS_1) :
                                    (isVideoStreamAvailable ? NotificationSubType.NETWORK_QUALITY_WITH_VIDEOS_2 :
                                    NotificationSubType.NETWORK_QUALITY_NO_VIDEOS_2);
            // Counter and timestamp advance before the notification is posted, so the throttle
            // applies even if posting has no visible effect.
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

    private void profileNetworkQuality(LsConnectionWrapperBase connection, String userId, ConnectionStats stats, ClientType type) {
        StreamData data = StreamData.Builder()
                .setSourceConnection(connection)
                .setSourceStats(stats)
                .setClientType(type)
                .build();
        // Only data that passes validation is fed to the quality resolver.
        if (data.isValid()) {
            qualityResolver.resolve(userId, data);
        }
    }

    /**
     * Nothing is sent when the user has no quality data or publishes neither audio nor video.
     */
    private void sendUserStreamStats(String userId) {
        IQualityData qualityData = qualityResolver.peek(userId);
        if (qualityData == null) {
            return;
        }
        StreamData streamData = qualityData.streamData();
        boolean sendStreamData = false;
        boolean isPublishingAudio = isPublishingAudio();
        // Values for a kind that is not published stay 0.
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

    private void profileNetworkBandwidth(String userId, ConnectionStats stats) {
        // A missing video stream or receiver logs a warning and skips profiling.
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
        // A missing track reports both frame rates as 0.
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
        // Only data that passes validation is fed to the bandwidth resolver.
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
        // Always null; callers must accept a null Boolean.
        return null;
    }
}
