package com.adobe.connect.android.webrtcImpl;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.ClientWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuUpStreamConnectionWrapper;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.ConnectionTag;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.UsersUtil;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import fm.liveswitch.AudioStream;
import fm.liveswitch.ConnectionInfo;
import fm.liveswitch.ConnectionState;
import fm.liveswitch.ManagedConnection;
import fm.liveswitch.VideoStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

/**
 * This class is responsible for all the connection related functions like opening, closing connections. It will also handle
 * closing and removing tracks for remote Media.
 */
public class WebRTCConnector implements IWebRTCConnector {
    private static final String TAG;
    /**
     * Holds the delay per userId+stream type string. While this map is non-empty, the downstream
     * failure alert stays raised.
     */
    private final ConcurrentHashMap<String, Integer> downstreamBackoffMap;
    private final ExecutorService jobDispatcher;
    private final ConcurrentHashMap<String, Integer> downstreamRetryCountMap;
    private IWebRtcConnectionListener listener = null;
    private ChannelWrapper upstreamChannel;
    private ChannelWrapper downstreamChannel;
    private ClientWrapper upstreamClient;
    private LocalAVMedia localVideoMedia;
    private LocalAVMedia localAudioMedia;
    private String myUserId;

    private boolean isUpstreamConnectionOpen;
    private SfuUpStreamConnectionWrapper sfuUpstreamConnection;
    private boolean isUpstreamConnectionClosedByUser;
    private boolean upstreamConnectionInProgress;
    /**
     * Holds the current reconnect delay in ms per userId+tag. An entry exists only while that
     * upstream is reconnecting.
     */
    private final ConcurrentHashMap<String, Integer> upstreamBackoffMap;

    private boolean hasDownstreamConnectionFailed;
    private boolean hasUpstreamConnectionFailed;
    private long micConnectionStartTime = 0;
    private boolean isPublishingAudio, isPublishingVideo, isProactiveConnectionsEnabled;
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections, sfuSSDownstreamConnections;
    private final ConcurrentMap<String, RemoteMedia> remoteAudioMap, remoteVideoMap, remoteScreenShareMap;
    private final Set<String> allowedSIPUsers;

    /**
     * Without proactive connections, the downstream channel's known remote upstreams are searched
     * for this user and stream, and only the first match is reopened.
     */
    private void openExistingRemoteConnection(final String userId, final WebRTCStreamType wrtcStreamType) {
        if (!isProactiveConnectionsEnabled) {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "openExistingRemoteConnection called for userId -> " + userId));
            // The remote infos are read a second time below, so an empty array is used if the
            // second read returns null.
            if (downstreamChannel != null && downstreamChannel.getRemoteUpstreamConnectionInfos() != null) {

                boolean connectionOpened = false;
                ConnectionInfo[] remoteUpstreamConnectionInfos = downstreamChannel.getRemoteUpstreamConnectionInfos();
                if (remoteUpstreamConnectionInfos == null) {
                    remoteUpstreamConnectionInfos = new ConnectionInfo[0];
                }
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Total connections " + remoteUpstreamConnectionInfos.length));

                for (ConnectionInfo info : remoteUpstreamConnectionInfos) {
                    if (info.getUserId().equals(userId)) {
                        // SIP users are reconnected whatever their tag; other users need a tag
                        // matching the requested stream type.
                        if ((info.getTag() != null && wrtcStreamType == WebRTCStreamType.getByValue(info.getTag())) || allowedSIPUsers.contains(userId)) {
                            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("SFUd Reconnecting for user -> %s and streamType -> %s", info.getUserId(), wrtcStreamType.toString())));
                            Integer retryCount = downstreamRetryCountMap.get(userId + wrtcStreamType.toString());
                            // The SUBSCRIBE alert is raised once, at the third or later retry, and
                            // stays until the backoff map empties.
                            if (retryCount != null && retryCount >= 3 && !hasDownstreamConnectionFailed) {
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
                    // Both removals use the same key, because concatenating the enum uses its
                    // toString.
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

    private void onFailedDownstreamConnection(String userId,
                                              RemoteMedia remoteMedia,
                                              WebRTCStreamType wrtcStreamType) {
        // The media is destroyed first, then the user's connection and map entries are removed.
        remoteMedia.destroy();
        String connectionKey = userId + wrtcStreamType.toString();
        if (wrtcStreamType == WebRTCStreamType.AVStream) {
            // Downstream connections are keyed by user id alone, so each user has at most one AV
            // and one screen-share connection.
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

            // SIP users get no video-stop callback, since they are treated as audio-only here.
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
            // The screen-share stop callback is sent even when no screen-share entry existed for
            // the user.
            if (listener != null) {
                listener.onScreenShareStop(userId);
            }
        }
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Remote connection closed for userId -> %s and streamType -> %s", userId, wrtcStreamType.toString())));
    }


    private void createSFUUpstreamConnection() {
        try {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "createSFUUpstreamConnection called"));

            // The channel must belong to the current upstream client; otherwise nothing is
            // created. The in-progress flag is cleared on this exit, as on every other exit.
            if (upstreamChannel == null || upstreamClient == null || !upstreamChannel.getClientId().equals(upstreamClient.getId())) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream channel or client is null or does not match with upstream client id. Not proceeding further"));
                upstreamConnectionInProgress = false;
                return;
            }

            setupLocalAudioVideo();

            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Local Audio Media object -> " + localAudioMedia));
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Local Video Media object -> " + localVideoMedia));

            // A stream is built only when the local media has a track, so a null stream means that
            // kind is not published.
            AudioStream audioStream = null;
            if (localAudioMedia != null && localAudioMedia.getAudioTrack() != null) {
                audioStream = new AudioStream(localAudioMedia);
            }

            VideoStream videoStream = null;
            if (localVideoMedia != null && localVideoMedia.getVideoTrack() != null) {
                videoStream = new VideoStream(localVideoMedia);
            }

            // The connection id is the stream type followed by the user id, while the tag set
            // below is the AVStream tag value.
            sfuUpstreamConnection = new SfuUpStreamConnectionWrapper(upstreamChannel.createSfuUpstreamConnection(audioStream, videoStream, WebRTCStreamType.AVStream + myUserId), myUserId);
            sfuUpstreamConnection.setTag(ConnectionTag.AVStream.value);

            attachConnectionStatsCallback(ClientType.UPSTREAM);

            openSFUUpstreamConnectionOnMediaCreation();
        } catch (Exception e) {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Exception occurred while creating SFUu connection, Error -> " + e.getMessage(), EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Exception occurred while creating SFUu connection, Error -> %s", e.getMessage());
            ErrorHandler.reportException(e, e.getMessage());
            // Clearing the flag here lets a later call try again after an exception.
            upstreamConnectionInProgress = false;
        }
    }

    /**
     * This is synchronized because both the initial open and the backoff jobs on jobDispatcher end
     * up here.
     */
    private synchronized void openSFUUpstreamConnection() {
        if (!isUpstreamConnectionOpen) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream connection is not open, creating new upstream connection"));
            createSFUUpstreamConnection();
        } else {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream connection already opened, setting local media connection"));
            // An already open connection is reused; only the current audio/video publishing flags
            // are applied again.
            setLocalMediaConnection();
            upstreamConnectionInProgress = false;
        }
    }

    private void openSFUUpstreamConnectionOnMediaCreation() {
        // The state listener is attached before open() so no early transition is missed.
        onUpstreamConnectionStateChanged();
        sfuUpstreamConnection.open().then(aVoid -> {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Upstream connection opened successfully. Is video available: %b, is audio available: %b.", (localAudioMedia != null && localAudioMedia.getAudioSource() != null), (localVideoMedia != null && localVideoMedia.getVideoSource() != null))));
            isUpstreamConnectionOpen = true;
            upstreamConnectionInProgress = false;
            setLocalMediaConnection();
            if (listener != null) {
                listener.onUpstreamConnectionOpened();
            }
        }).fail(exception -> {
            String reason = exception.getMessage() != null ? exception.getMessage() : "";
            upstreamConnectionInProgress = false;
            // A null message becomes "", which falls to the default branch and is reported as a
            // failure.
            switch (reason) {
                case "Connection closed." -> {
                    // a closed connection is not reported as an open failure
                }
                // A repeated open call is reported only when the connection has already reached
                // Failed.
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
     * Publishing state is applied audio first, then video, from the stored flags.
     */
    private void setLocalMediaConnection() {
        TimberJ.i(TAG, "setLocalMediaConnection called -> setting local audio and video connection \npublishing Audio = %b \n publishing Video = %b", isPublishingAudio, isPublishingVideo);
        EventAccumulator.addLogEvent("AudioVideoMutedDetails", "setLocalMediaConnection called -> setting local audio and video connection " + "publishing Audio " + isPublishingAudio + "and publishing Video = " + isPublishingVideo, EventAccumulator.EventType.LEGACY);
        setLocalAudioConnectionEnabled(isPublishingAudio);
        setLocalVideoConnectionEnabled(isPublishingVideo);
    }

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
                    // The mic start time is reset to 0 once the upstream connects.
                    micConnectionStartTime = 0;
                    // remove from backoff map
                    upstreamBackoffMap.remove(sfuUpstreamConnection.getUserId() + sfuUpstreamConnection.getTag());
                    // The failure flag and alert are cleared only when no upstream key is still
                    // backing off.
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
                    // The field is dropped here, so reconnect works from the callback's connection
                    // c and not from sfuUpstreamConnection.
                    sfuUpstreamConnection = null;
                }
                case Closed, Failed -> {
                    isUpstreamConnectionOpen = false;
                    // A null channel means the channel is closed, so no reconnect is attempted.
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
            // The listener is told about every state change, including Closing and Failing, not
            // only Connected and Closed.
            if (listener != null) {
                listener.onUpstreamConnectionChanged(getConnectionState(myUserId), ConnectionStates.ConnectionSource.resolve(isPublishingAudio, isPublishingVideo));
            }
            return null;
        });
    }

    private void reconnectSFUUpstreamConnection(ManagedConnection c) {

        boolean hasAudioLocalMedia = c.getHasAudio() && c.getAudioStream().getLocalMedia() != null;
        boolean hasVideoLocalMedia = c.getHasVideo() && c.getVideoStream().getLocalMedia() != null;

        String backoffKey = c.getUserId() + c.getTag();
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Reconnecting upstream connection for userId -> %s and tag -> %s. hasAudioLocalMedia=%b, hasVideoLocalMedia=%b",
                c.getUserId(), c.getTag(), hasAudioLocalMedia, hasVideoLocalMedia)));
        // No reconnect is scheduled when the failed connection carried neither audio nor video
        // local media. The upstream then stays down until something else opens it.
        if (hasAudioLocalMedia || hasVideoLocalMedia) {
            // The first reconnect for a key waits 200 ms. putIfAbsent keeps an existing, already
            // grown delay, so repeated failures do not reset it to 200.
            upstreamBackoffMap.putIfAbsent(backoffKey, 200);
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Upstream Reconnection Backoff = %d", upstreamBackoffMap.get(backoffKey))));
            // The flag makes the PUBLISH alert post once per failure streak rather than once per
            // retry. It is cleared only in the Connected branch.
            if (!hasUpstreamConnectionFailed) {
                hasUpstreamConnectionFailed = true;
                EventAccumulator.addErrorEvent("mediaServerError", "UpStreamConnection Failed with connection lost while reconnecting" + hasUpstreamConnectionFailed, EventAccumulator.EventType.LEGACY);
                listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.PUBLISH, true);
            }

            // The wait runs on jobDispatcher so the state-change callback is not blocked for the
            // backoff period.
            jobDispatcher.submit(() -> {
                try {
                    Thread.sleep((long) (upstreamBackoffMap.get(backoffKey)));
                } catch (InterruptedException e) {
                    ErrorHandler.reportException(e, e.getMessage());
                }
                // Each attempt adds a random 100–499 ms to the next delay, e.g. 200 becomes
                // 300–699. Growth stops once the value reaches 60000, so the delay can end up to
                // 499 ms above that, e.g. 59900 + 499 = 60399. computeIfPresent does not re-add a
                // key that a Connected state already removed.
                upstreamBackoffMap.computeIfPresent(backoffKey, (s, integer) -> {
                    if (integer < 60000) {
                        return integer + (int) Math.floor(100D + Math.random() * 400D);
                    }
                    return integer;
                });
                openSFUUpstreamConnection();
            });

        }
    }

}
