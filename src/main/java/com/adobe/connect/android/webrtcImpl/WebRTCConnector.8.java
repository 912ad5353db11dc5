package com.adobe.connect.android.webrtcImpl;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.audiomixer.AudioMixerHandler;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.ClientWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthResolver;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.UsersUtil;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;
import fm.liveswitch.ConnectionConfig;
import fm.liveswitch.ConnectionInfo;
import fm.liveswitch.ConnectionState;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

/**
 * Manages SFU downstream connections per remote user and stream type, with jittered backoff
 * reconnection after failures.
 */
public class WebRTCConnector implements IWebRTCConnector {
    private static final String TAG;
    // Connection related
    private boolean isDownstreamConnectionClosedByUser;
    private IWebRtcConnectionListener listener = null;
    private boolean hasDownstreamConnectionFailed;
    private final BandwidthResolver bandwidthResolver;

    // SFU Clients !!
    private ClientWrapper downstreamClient;

    // SFU channelWrapper !!
    private ChannelWrapper downstreamChannel;

    private boolean isPublishingAudio;
    private boolean isPublishingVideo;
    // remote media per user id, one map for each media type
    private final ConcurrentMap<String, RemoteMedia> remoteAudioMap;
    private final ConcurrentMap<String, RemoteMedia> remoteVideoMap;
    private final ConcurrentMap<String, RemoteMedia> remoteScreenShareMap;
    /**
     * Backoff delays in milliseconds, keyed by userId followed by stream type.
     */
    private final ConcurrentHashMap<String, Integer> downstreamBackoffMap;
    /**
     * Reconnect attempts per stream, keyed the same way as the backoff map.
     */
    private final ConcurrentHashMap<String, Integer> downstreamRetryCountMap;

    private final ExecutorService jobDispatcher;


    private final Set<String> allowedSIPUsers;

    /**
     * Audio mixer index per user id. Users without an entry use 0.
     */
    private final ConcurrentHashMap<String, Integer> audioMixerIndex;
    private final AudioMixerHandler audioMixerHandler;
    private WebRtcStats.UsernameResolver usernameResolver;
    private String myUserId;
    private void openRemoteConnection(ConnectionInfo connectionInfo, final RemoteMedia remoteMedia,
                                      final SfuDownStreamConnectionWrapper remoteConnection,
                                      final String userId, final WebRTCStreamType webRTCStreamType) {
        remoteConnection.open().then(connection -> {

            // The user's own downstream connection is not added to any map or reported to the
            // listener. Audio and video are disabled, then re-enabled, and only for the kinds
            // being published. The second update waits for the first to succeed. If either update
            // fails, the upstream listeners stay attached and the publish mixer track stays
            // connected.
            if (myUserId.equals(connectionInfo.getUserId())) {
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Opening my downstream connection for userId -> " + userId));

                ConnectionConfig connectionConfig = remoteConnection.getConfig();
                if (isPublishingAudio) {
                    connectionConfig.setRemoteAudioDisabled(true);
                }
                if (isPublishingVideo) {
                    connectionConfig.setRemoteVideoDisabled(true);
                }
                // The same config object is changed and sent again, so the re-enable step works on
                // the settings from the first update.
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

                // Recording is toggled once, when each remote connection opens.
                if (AppConfig.getInstance().isEnableAudioRecording()) {
                    remoteMedia.toggleAudioRecording();
                }

                // a user with video goes to the video or screen share map, by stream type
                if (connectionInfo.getHasVideo()) {
                    // is video stream
                    if (webRTCStreamType == WebRTCStreamType.AVStream) {
                        remoteVideoMap.put(userId, remoteMedia);
                        // With local resume state enabled, new remote video starts muted.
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
                    // Audio goes in this map independently of video, so one media object can be in
                    // two maps.
                    remoteAudioMap.put(userId, remoteMedia);
                } else {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Not adding to remote audio map, as user does not have audio. For user -> " + connectionInfo.getUserId()));
                }

                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Updating remote audio map with user -> " + connectionInfo.getUserId()));

                if (listener != null && userId != null && webRTCStreamType != null) {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("RemoteConnection opened for userId -> %s and streamType -> %s", userId, webRTCStreamType.toString())));
                    if (allowedSIPUsers.contains(userId)) {
                        // Allowed SIP users are reported with -100. Every other userId must parse
                        // as an int, or the parse throws inside this callback.
                        listener.onDownstreamConnectionOpened(webRTCStreamType.toString(), -100);
                    } else {
                        listener.onDownstreamConnectionOpened(webRTCStreamType.toString(), Integer.parseInt(userId));
                    }
                }
            }
        }).fail(exception -> {
            // The failure event is recorded only when a listener exists to be told.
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

  public static boolean isNumeric(String strNum) {
    try {
      // Accepts an optional minus sign, digits and an optional fraction. "-12.5" passes, while
      // "1e3" and "" fail.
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
        // A tagged connection always passes. An untagged one passes only for allowed SIP users.
        // Otherwise the listener is told and false is returned.
        boolean status = true;
        String userId = remoteConnectionInfo.getUserId();
        if (remoteConnectionInfo.getTag() == null) {
            if (!allowedSIPUsers.contains(userId)) {
                String errorStr = "Unable to validate user. Userid - " + userId + ", Tag - " + remoteConnectionInfo.getTag();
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
        // Channels are closed before the client is unregistered.
        closeDownstreamChannels();
        unregisterDownstreamClient();
    }

    /**
     * Reset SFUu connection
     */
    @Override
    public void upstreamReset() {
        // Same order as the downstream reset: channels first, then the client.
        closeUpstreamChannels();
        unregisterUpstreamClient();
    }

    private void onDownstreamConnectionStateChanged(SfuDownStreamConnectionWrapper remoteConnection, final RemoteMedia remoteMedia, ConnectionInfo connectionInfo) {
        // The tag selects the stream type. A null from either value is rejected below, after the
        // first listener notification.
        final WebRTCStreamType webRTCStreamType = WebRTCStreamType.getByValue(connectionInfo.getTag());
        final String userId = connectionInfo.getUserId();

        if (this.listener != null) {
            // The listener gets the current state before validation, even for connections that are
            // rejected next.
            listener.onDownstreamConnectionChanged(userId, getConnectionState(userId));
        }

        // Without both values, no state listener is attached, so this connection never reconnects.
        if (webRTCStreamType == null || userId == null) {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Missing SFUd userId or stream-type where tag is +" + remoteConnection.getTag() + "and user id is" + UsersUtil.userLogInfo(remoteConnection.getUserId()), EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Missing SFUd userId or stream-type %s %s", remoteConnection.getTag(), UsersUtil.userLogInfo(remoteConnection.getUserId()));
            return;
        }

        // This callback is registered with this connector as owner. Returning null finishes
        // handling of a state change.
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

                            // Backoff and retry keys are the userId followed by the stream type's
                            // string form. A connect resets only this stream's schedule.
                            downstreamBackoffMap.remove(userId + webRTCStreamType);
                            downstreamRetryCountMap.remove(userId + webRTCStreamType);
                            // The SUBSCRIBE recovery is posted only once no stream is still
                            // backing off and a failure had been flagged.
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
                            // Users with no mixer index use index 0.
                            audioMixerHandler.disconnect(audioMixerIndex.getOrDefault(userId, 0), userId + webRTCStreamType);
                            if (state.getRemoteClosed()) {
                                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Media server closed the connection with the userid = ." + userId));
                            }
                            // Closing and Failing go through the failure path and then clear the
                            // bandwidth data for the user.
                            onFailedDownstreamConnection(userId, remoteMedia, webRTCStreamType);
                            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "SFUd closing with userid = " + userId));
                            bandwidthResolver.clear(userId);
                            break;
                        case Closed:
                            // The format string here is logged without arguments, then handling
                            // falls through to Failed.
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "CLOSED state for downstream connection with:\n userID -> %s \n clientID -> %s \n channelID -> %s, \n connectedID -> %s"));
                            // Fall through.
                        case Failed:
                            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("FAILED state for downstream connection with:\n userID -> %s \n clientID -> %s \n channelID -> %s, \n connectedID -> %s", userId, state.getClientId(), state.getChannelId(), state.getId())));
                            audioMixerHandler.disconnect(audioMixerIndex.getOrDefault(userId, 0), userId + webRTCStreamType);

                            bandwidthResolver.clear(userId);

                            // This is a stale connection from a previous client, so it is not
                            // reconnected. Mixer and bandwidth cleanup above has already run.
                            if (downstreamClient != null && downstreamChannel != null && !downstreamChannel.getClientId().equals(downstreamClient.getId())) {
                                KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "Downstream client is not matching with downstream channel client id. Not proceeding further for reconnection"));
                                break;
                            }
                            // When the user closed the connection, nothing reconnects.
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
                                        // The backoff entries are dropped so a later connection
                                        // for this user starts from the initial delay again.
                                        downstreamBackoffMap.remove(userId + webRTCStreamType);
                                        downstreamRetryCountMap.remove(userId + webRTCStreamType);
                                        remoteConnection.close();
                                        return null;
                                    }

                                    reconnectSFUDownstreamConnection(userId, webRTCStreamType);
                                } else {
                                    // Without a channel there is nothing to reopen on, so the
                                    // client is unregistered and the listener is asked to register
                                    // again.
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

    private void reconnectSFUDownstreamConnection(final String userId, final WebRTCStreamType webRTCStreamType) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Reconnecting SFUd connection for userId -> %s and streamType -> %s", userId, webRTCStreamType.toString())));
        // set initial back off time and retry count
        downstreamBackoffMap.putIfAbsent(userId + webRTCStreamType, 200);
        downstreamRetryCountMap.putIfAbsent(userId + webRTCStreamType, 0);
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Downstream Reconnection Backoff: %d, Retry Count: %d", downstreamBackoffMap.get(userId + webRTCStreamType), downstreamRetryCountMap.get(userId + webRTCStreamType))));

        // The delay sleeps on a dispatcher thread, not the callback thread. An interrupted sleep
        // is reported and the reconnect still goes ahead.
        jobDispatcher.submit(() -> {
            try {
                Thread.sleep(downstreamBackoffMap.get(userId + webRTCStreamType));
            } catch (InterruptedException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }

            // computeIfPresent never recreates an entry that was removed during the sleep, for
            // example by a Connected state. Each retry adds 100 to 499 ms, so 200 becomes 300 to
            // 699. Growth stops once the delay reaches 60000, so the delay can end up as high as
            // 60499.
            downstreamBackoffMap.computeIfPresent((userId + webRTCStreamType), (String key, Integer backOffTime) -> {
                Integer updatedBackOffTime;

                if (backOffTime >= 60000) {
                    updatedBackOffTime = backOffTime;
                } else {
                    updatedBackOffTime = backOffTime + (int) Math.floor((Math.random() * 400.0) + 100.0);
                }

                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Updated downstream backoff time for userId -> %s and streamType -> %s to %d", userId, webRTCStreamType.toString(), updatedBackOffTime)));
                return updatedBackOffTime;
            });


            // The reopen runs even when the backoff entry was cleared during the sleep. The retry
            // count then only increases if its entry still exists.
            openExistingRemoteConnection(userId, webRTCStreamType);
            downstreamRetryCountMap.computeIfPresent(userId + webRTCStreamType, (String key, Integer retryCount) -> ++retryCount);

        });
    }
}
