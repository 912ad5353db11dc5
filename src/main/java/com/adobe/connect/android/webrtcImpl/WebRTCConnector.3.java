package com.adobe.connect.android.webrtcImpl;

import static com.adobe.kmpconnect.shared.core.logging.api.LogCategory.MEETING;
import static com.adobe.kmpconnect.shared.core.logging.api.LogMessage.instance;

import android.content.Context;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.audiomixer.AudioMixerHandler;
import com.adobe.connect.android.webrtcImpl.audiomixer.AudioMixerTrack;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.ClientWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthResolver;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.util.UsersUtil;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;

import fm.liveswitch.AudioStream;
import fm.liveswitch.AudioTrack;
import fm.liveswitch.ConnectionConfig;
import fm.liveswitch.ConnectionState;
import fm.liveswitch.SoundConverter;
import fm.liveswitch.VideoStream;
import fm.liveswitch.android.AudioTrackSink;
import fm.liveswitch.opus.Decoder;
import fm.liveswitch.opus.Depacketizer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Manages the downstream connections for each remote user and stream type. It wires each
 * connection's audio into the shared mixer and handles reconnection after a failure.
 */
public class WebRTCConnector implements IWebRTCConnector {

    private static final String TAG;
    private static final int DEV_INFO_UPDATE_INTERVAL;

    private IWebRtcConnectionListener listener = null;
    private final BandwidthResolver bandwidthResolver;

    private boolean enableSoftwareH264;
    private boolean hasDownstreamConnectionFailed;
    private String myUserId;
    private WebRtcStats.UsernameResolver usernameResolver;
    /**
     * Keyed by userId. At most one AV connection is kept per user.
     */
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections;
    /**
     * Keyed by userId. At most one screen share connection is kept per user.
     */
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuSSDownstreamConnections;

    private Context context;

    private ClientWrapper downstreamClient;
    private ChannelWrapper downstreamChannel;
    private boolean isDownstreamConnectionClosedByUser;
    /**
     * Keyed by userId + streamType. An entry is removed on connect, when the user has left, or
     * when reconnection is abandoned.
     */
    private final ConcurrentHashMap<String, Integer> downstreamBackoffMap;
    private final ConcurrentHashMap<String, Integer> downstreamRetryCountMap;

    private boolean isBreakoutSession;
    private final Set<String> allowedSIPUsers;

    private final AudioMixerHandler audioMixerHandler;
    /**
     * Mixer slot for each user, used when disconnecting on close or failure.
     */
    private final ConcurrentHashMap<String, Integer> audioMixerIndex;


    /**
     * Entry point for a remote upstream opening. In a breakout session every user gets a
     * downstream; otherwise the local user's own stream is subscribed only in single-stream mode,
     * and other users always are. Returns null because it is used as a Void callback.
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


    private boolean validateRemoteUserProactive(ProactiveRemoteConnectionInfo remoteConnectionInfo) {
        boolean isValidUser = true;
        String userId = remoteConnectionInfo.getUserId();
        // A user passes if the connection carries a tag, or if it has no tag but the id is in
        // allowedSIPUsers. A rejected user is reported to the listener here.
        if (remoteConnectionInfo.getTag() == null &&  !allowedSIPUsers.contains(userId)) {
            isValidUser = false;
            String msg = "Unable to validate user. Userid - " + userId + ", Tag - " + remoteConnectionInfo.getTag();
            listener.onFailedToOpenDownstreamConnection(msg);
        }
        return isValidUser;
    }

    private void openSFUDownstreamConnectionProactive(ProactiveRemoteConnectionInfo remoteConnectionInfo) {
            KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                    String.format("openSFUDownstreamConnectionProactive called for userId: %s, tag: %s", remoteConnectionInfo.getUserId(), remoteConnectionInfo.getTag())));
            // The channel must belong to the current client. validateRemoteUserProactive runs
            // last, so its listener notice fires only when the channel and client check already
            // passed.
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
            // Only numeric ids are checked against the resolver; other ids skip this check. An id
            // the resolver cannot name is treated as gone, and its backoff and retry state is
            // dropped so no retry continues.
            if(isNumeric(userId)) {
                if (usernameResolver == null || usernameResolver.resolveUsernamesById(userId) == null) {
                    String msg = "Not proceeding for SFUd connection for User ID ->" + userId + " and Stream Type ->" + streamType.toString() + " as user has ejected from meeting";
                    EventAccumulator.addErrorEvent("connectionerrordetails", msg, EventAccumulator.EventType.LEGACY);
                    KMPLogger.INSTANCE.e(instance(MEETING, TAG, String.format("Not proceeding for SFUd connection for User ID -> %s and Stream Type -> %s, as user has ejected from meeting.", userId, streamType.toString())));
                    // The backoff and retry maps are keyed by userId + streamType, for example
                    // "42" + AVStream. Removals must use the same concatenation order.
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

            remoteMedia = new RemoteMedia(context, enableSoftwareH264, true, false, AecContext.getInstance());
            AudioTrackSink audioTrackSink = null;
            AudioStream audioStream = null;
            // Screen share streams without audio get no audio track.
            if (remoteConnectionInfo.getHasAudio() || streamType != WebRTCStreamType.SSStream) {
                AudioMixerTrack audioMixerTrack;
                // The local user's own stream feeds the publish mixer track. Every other user gets
                // a track keyed by userId + streamType.
                if (myUserId.equals(remoteConnectionInfo.getUserId())) {
                    audioMixerTrack = audioMixerHandler.getPublishAudioMixerTrack();
                } else {
                    audioMixerTrack = audioMixerHandler.getAudioMixerTrack(userId + streamType);
                }
                audioTrackSink = audioMixerTrack.getAudioTrackSink();
                // audioMixerIndex is keyed by userId alone. When the same user opens a second
                // stream with audio, that index replaces the first one, and the state handler
                // later disconnects using whichever index was stored last.
                audioMixerIndex.put(userId, audioMixerTrack.getIndex());
                // Order matters: depacketize, decode Opus, convert to the mixer track's audio
                // config, then mix and sink. The converter must match the mixer's format before
                // mixing.
                AudioTrack audioTrack = new AudioTrack(new Depacketizer())
                        .next(new Decoder())
                        .next(new SoundConverter(audioMixerTrack.getAudioConfig()))
                        .next(audioMixerTrack.getAudioMixer())
                        .next(audioTrackSink);
                // No local track is given, so this stream only receives.
                audioStream = new AudioStream(null, audioTrack);
            }
            VideoStream videoStream = new VideoStream(null, remoteMedia);
            // This tag puts the stream type first (streamType + userId), the reverse of the
            // backoff and mixer keys.
            String mappingtag = streamType + userId;
            SfuDownStreamConnectionWrapper remoteConnection;
            // The UV variant opens from the connection info it already carries. Other variants
            // open by mapping tag.
            if (remoteConnectionInfo instanceof ProactiveRemoteConnectionInfoUV) {
                remoteConnection = new SfuDownStreamConnectionWrapper(
                        downstreamChannel.createSfuDownstreamConnection(((ProactiveRemoteConnectionInfoUV) remoteConnectionInfo).connectionInfo,
                                audioStream, videoStream, null), userId);

            } else {
                remoteConnection = new SfuDownStreamConnectionWrapper(
                        downstreamChannel.createSfuDownstreamConnection(mappingtag, audioStream, videoStream), userId);
            }
            // Only AV connections get the shared stats callback. Screen share connections instead
            // refresh their stream info on each media quality report.
            if (streamType == WebRTCStreamType.AVStream) {
                sfuAVDownstreamConnections.put(userId, remoteConnection);
                attachConnectionStatsCallback(ClientType.DOWNSTREAM, remoteConnection, userId);
            } else if (streamType == WebRTCStreamType.SSStream) {
                sfuSSDownstreamConnections.put(userId, remoteConnection);
                remoteConnection.setStatsEventInterval(DEV_INFO_UPDATE_INTERVAL);
                remoteConnection.setStatsReportInterval(3000000);
                // Update the stream info whenever media quality is reported
                remoteConnection.addOnMediaQuality(this, stats -> updateStreamInfo(userId, streamType, ClientType.DOWNSTREAM));
            }
            ConnectionConfig config = remoteConnection.getConfig();
            if (config != null) {
                // Remote video starts paused. The update is asynchronous; a failure is only
                // logged, and the connection is still opened.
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
            // The local user's own returned stream is muted so they do not hear themselves.
            if (myUserId.equals(remoteConnectionInfo.getUserId()) && audioTrackSink != null) {
                audioTrackSink.setMuted(true);
            }

            ConnectionConfig config1 = remoteConnection.getConfig();
            // The downstream sends no local audio.
            config1.setLocalAudioMuted(true);
            // The update is awaited only when the connection is already Connected. The connection
            // is opened whether that update succeeds or fails.
            if (remoteConnection.getState() == ConnectionState.Connected) {
                RemoteMedia finalRemoteMedia = remoteMedia;
                SfuDownStreamConnectionWrapper finalRemoteConnection = remoteConnection;
                String finalUserId = userId;
                WebRTCStreamType finalStreamType = streamType;
                remoteConnection.update(config1).then(result -> {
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
     * Reports the current state to the listener right away, then registers a handler for every
     * later state change. If the stream type or user id is missing, no handler is registered.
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

            // Closing and Failing release the mixer slot and report the failure before the final
            // state arrives. When no index is stored, slot 0 is used.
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
                    onFailedDownstreamConnection(userId, remoteMedia, streamType);
                    bandwidthResolver.clear(userId);
                    break;
                // Closed has no break and falls through into Failed, so both states run the same
                // cleanup and reconnect path.
                case Closed:
                    KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                            String.format("SFUd connection closed for userId: %s, tag: %s",remoteConnection.getUserId(),remoteConnection.getTag())));
                case Failed:
                    KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                            String.format("SFUd connection failed for userId: %s, tag: %s",remoteConnection.getUserId(),remoteConnection.getTag())));
                    // Disconnect audio mixer in closed or failed
                    audioMixerHandler.disconnect(audioMixerIndex.getOrDefault(userId, 0), userId + streamType);
                    bandwidthResolver.clear(userId);
                    // Reconnection stops only when both client and channel exist and their ids
                    // differ. A null client or channel does not stop it here.
                    if (downstreamClient != null
                            && downstreamChannel != null && !downstreamChannel.getClientId().equals(downstreamClient.getId())) {
                        KMPLogger.INSTANCE.w(instance(MEETING, TAG,
                                "Downstream client is null or invalid, not proceeding for reconnection"));
                        return null;
                    }
                    // A close started by the user never triggers reconnection.
                    if (!isDownstreamConnectionClosedByUser) {
                        if(downstreamChannel != null) {
                            KMPLogger.INSTANCE.i(instance(MEETING, TAG,
                                    String.format("SFUd connection failed for userId: %s, tag: %s. Attempting reconnection",remoteConnection.getUserId(),remoteConnection.getTag())));
                            boolean canReconnect;
                            // Any exception here falls back to the SIP allow list, including one
                            // caused by a missing resolver.
                            try {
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
                                // The user has left, so their retry state is dropped and the
                                // connection is closed instead of retried.
                                remoteConnection.close();
                            }
                        } else {
                            // Without a channel, no single connection can be reopened. The whole
                            // downstream client is unregistered, and the listener is told, so
                            // registration can start again.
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
                    // A successful connect resets the backoff and retry state for this user and
                    // stream.
                    downstreamBackoffMap.remove(userId + streamType);
                    downstreamRetryCountMap.remove(userId + streamType);
                    // The subscribe error is cleared only once no stream has backoff pending. The
                    // flag is reset before the event text is built, so the logged text ends in
                    // "false".
                    if (downstreamBackoffMap.isEmpty() && hasDownstreamConnectionFailed) {
                        hasDownstreamConnectionFailed = false;
                        String msg2 = "downstream Failed with connection lost while in connected state";
                        EventAccumulator.addErrorEvent("mediaServerError", msg2 + hasDownstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
                        listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.SUBSCRIBE, false);
                    }
                    break;
            }

            return null;
        });
    }

    
}
