package com.adobe.connect.android.webrtcImpl;

import android.view.View;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.ClientWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamQualityResolver;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.UsersUtil;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;
import fm.liveswitch.ConnectionConfig;
import fm.liveswitch.ConnectionState;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

/**
 * Implements IWebRTCConnector on top of LiveSwitch SFU downstream connections. Per-user state is
 * kept in concurrent maps keyed by the user id as a string, because updates arrive from the
 * caller's threads, jobDispatcher and LiveSwitch callbacks.
 */
public class WebRTCConnector implements IWebRTCConnector {

    private static final String TAG;

    private ChannelWrapper downstreamChannel;
    private ClientWrapper downstreamClient;

    // Track active connection for streams
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections;
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuSSDownstreamConnections;

    // Track active remote media for each streams
    private final ConcurrentMap<String, RemoteMedia> remoteAudioMap;
    private final ConcurrentMap<String, RemoteMedia> remoteVideoMap;
    private final ConcurrentMap<String, RemoteMedia> remoteScreenShareMap;
    private final ConcurrentMap<String, String> remotePosterForPauseState;

    //Store downStream connection info for Pro Active Connections.
    private final ConcurrentHashMap<String, ProactiveRemoteConnectionInfo> proactiveConnectionInfoMap;
    /**
     * User ids in this set are retried under one shared id when an audio update fails.
     */
    private final Set<String> allowedSIPUsers;

    private final ExecutorService jobDispatcher;

    /**
     * Applied to screen-share audio in receiveAudio, independent of the receive argument.
     */
    private boolean isSpeakerMuted = false;
    private final StreamQualityResolver qualityResolver;
    private IWebRtcConnectionListener listener = null;

    private boolean isProactiveConnectionsEnabled = false;

    @Override
    public synchronized void receiveAudio(boolean receive) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                String.format("receiveAudio called -> receive = %b, current remote audio map size -> %s",
                        receive, remoteAudioMap.size())));

        // Runs asynchronously: the method returns before any connection is updated, and failures
        // surface only through logs, events and the listener.
        jobDispatcher.submit(() -> {
            // The map is iterated while other threads may change it, so connections added or
            // removed during the loop may or may not be updated.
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


                    // update is asynchronous; the then/fail callbacks run after the job has moved
                    // on to the next entry, each keeping its own entry.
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

                        // A retry is requested only when the config enables it and a listener is
                        // set; receiveAudio always starts the retry with counter 0.
                        if (AppConfig.getInstance().isRetryingWebRTCPlayState()) {
                            if (listener != null) {
                                if (allowedSIPUsers.contains(entry.getKey())) {
                                    // Users in allowedSIPUsers are retried under the fixed id
                                    // "-100" instead of their own id; everyone else is retried by
                                    // their own id.
                                    listener.retryReceiveAudio(String.valueOf(-100), 0);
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

                    // Screen-share audio follows isSpeakerMuted, not the receive argument, so this
                    // loop re-applies the current speaker state to every screen-share connection.
                    config.setRemoteAudioDisabled(isSpeakerMuted);

                    // Only connected screen-share connections are updated; others are skipped with
                    // nothing logged and no retry.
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
                // Unknown users and connections that are not yet connected are ignored silently,
                // with no retry.
                if (connection != null && connection.getState().equals(ConnectionState.Connected)) {
                    KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("DownStream audio for %s", userId)));
                    ConnectionConfig config = connection.getConfig();
                    // True only when the requested state differs from the current one. Example:
                    // audio disabled is true and recieveAudio is true, so !recieveAudio is false,
                    // which differs, giving true. The update is sent either way; only the success
                    // log depends on it.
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

                        // The caller's counter is passed through unchanged; any limit on retries
                        // is up to the listener.
                        if (AppConfig.getInstance().isRetryingWebRTCPlayState()) {
                            if (listener != null) {
                                if (allowedSIPUsers.contains(userId)) {
                                    listener.retryReceiveAudio(String.valueOf(-100), counter);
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

        // Without a RemoteMedia there is no view yet, so the request is dropped and never retried.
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

        // Local resume mode only flips the RemoteMedia muted flag and never touches the SFU
        // connection, so this branch has no update and no retry.
        if (AppConfig.getInstance().isUseLocalWebRTCResumeState()) {
            remoteMedia = remoteScreenShareMap.get(String.valueOf(userId));
            if (remoteMedia != null) {
                // A muted flag equal to receive means the current state contradicts the request.
                // Example: receive is true and muted is true, so muted becomes false. A matching
                // state is left alone.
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
                    // An update is sent only when receive equals the current disabled flag, i.e.
                    // the state really has to change. Example: receive is true while remote video
                    // is disabled.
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
                // The map is read again because the entry may have been removed since the first
                // lookup.
                remoteMedia = remoteVideoMap.get(String.valueOf(userId));
                if (remoteMedia != null) {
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
                        // Same rule as for screen share: receive equal to the disabled flag means
                        // a change is needed; otherwise nothing is sent.
                        boolean isUTEEvent = (receive == connection.getRemoteVideoDisabled());
                        if (isUTEEvent) {
                            config.setRemoteVideoDisabled(!receive);

                            connection.update(config).then(connectionInfo -> {
                                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                                        String.format("Updated Video State for user # %s successfully, value # %s",
                                                userId, receive)));

                                EventAccumulator.addLogEvent("AudioVideoMutedDetails", ("Updated Video State for user #" + UsersUtil.userLogInfo(String.valueOf(userId)) + " successfully, value " + receive), EventAccumulator.EventType.LEGACY);

                                // A failure to build the JSON is only logged; the video update has
                                // already succeeded and is not undone.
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
                                        // Retry keeps the original receive value and counter so
                                        // the listener can repeat the same request.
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

        // String.valueOf turns a null id into the key "null" instead of passing null to the map.
        RemoteMedia remoteMedia = remoteVideoMap.get(String.valueOf(userId));
        if (remoteMedia != null) {

            return remoteMedia.getView();
        }

        KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                "getSubscribeVideoView -> remoteMedia is null for userId: " + userId));
        // A null return means no remote video has been attached for this user yet.
        return null;
    }

    @Override
    public Boolean getLivekitFrameRenderingState(String userId) {
        // This implementation always reports false.
        return false;
    }

    @Override
    public void setViewMirrored(String userId, boolean isMirrored) {

        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("setViewMirrored: userId: %s, isMirrored: %b", userId, isMirrored)));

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

        // A poster is returned only if one was stored for the user; otherwise null.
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

        RemoteMedia remoteMedia = remoteScreenShareMap.get(String.valueOf(userId));
        if (remoteMedia != null) {
            // Both outcomes are recorded as events so the screen-share view hand-off can be
            // traced.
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
        qualityResolver.updateUserStreamStats(stats);
    }

    @Override
    public void setProactiveConnectionsEnabled(boolean isProactiveConnection) {
        // The flag is only stored here; nothing shown in this class reads it.
        this.isProactiveConnectionsEnabled = isProactiveConnection;
    }

    private void openExistingSFUDownstreamConnectionsProactive() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG,
                "openExistingSFUDownstreamConnectionsProactive called"));

        // With no stored connection info there is nothing to reopen, so it returns before the
        // channel checks and reports no error.
        if (proactiveConnectionInfoMap.size() == 0) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG,
                    "openExistingSFUDownstreamConnectionsProactive -> Pro Active Connection Info Map empty and does not contain existing connections"));
            return;
        }

        try {
            // Reopening needs both a channel and a client, and the channel must belong to that
            // client (matching ids); otherwise an error is reported and no connection is
            // scheduled.
            if (downstreamChannel == null || downstreamClient == null || !(downstreamChannel.getClientId().equals(downstreamClient.getId()))) {
                EventAccumulator.addErrorEvent("connectionerrordetails", "openExistingRemoteConnections -> downstreamChannel is null or invalid", EventAccumulator.EventType.LEGACY);
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                        "openExistingRemoteConnections -> downstreamChannel is null or invalid"));
                ErrorHandler.reportException(new Exception("openExistingRemoteConnections -> downstreamChannel is null or invalid"), ("openExistingRemoteConnections -> downstreamChannel is null or invalid"));
                return;
            }

            if (this.proactiveConnectionInfoMap != null) {
                Collection<ProactiveRemoteConnectionInfo> javaColl = this.proactiveConnectionInfoMap.values();
                // Each stored entry is scheduled in map order; entries added while the loop runs
                // may or may not be seen.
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

}
