package com.adobe.connect.android.webrtcImpl;

import android.content.Context;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.common.analytics.event.SpeakerTracker;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;
import fm.liveswitch.ConnectionInfo;
import fm.liveswitch.IAction1;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

/**
 * Opens remote downstream connections before they are needed. Each user's pending media is tracked
 * in proactiveConnectionInfoMap, keyed by user id plus stream type. All proactive entry points
 * return at once when isProactiveConnectionsEnabled is false.
 */
public class WebRTCConnector implements IWebRTCConnector {

    private static final String TAG;

    /**
     * Gates speaker detection in the local audio level callback.
     */
    private boolean isPublishingAudio;

    /**
     * Wrappers keyed by plain userId, one map for AV and one for screen share.
     */
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections;
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuSSDownstreamConnections;
    /**
     * Keyed by userId followed by the stream type's string form.
     */
    private final ConcurrentHashMap<String, ProactiveRemoteConnectionInfo> proactiveConnectionInfoMap;
    private final Set<String> allowedSIPUsers;
    private LocalAVMedia localAudioMedia;
    private LocalAVMedia localVideoMedia;
    private String myUserId;
    private IWebRTCConnector.IWebRtcConnectionListener listener = null;
    private IAction1<Double> onAddAudioLevelListener;
    private final ExecutorService jobDispatcher;
    private boolean isProactiveConnectionsEnabled;

    private Context context;

    private ChannelWrapper downstreamChannel;

    @Override
    public void openProactiveRemoteConnectionUV(String userId, JSONObject connSIPInfo) {

        if (!isProactiveConnectionsEnabled) return;
        if (userId == null || userId.trim().isEmpty()) {
            return;
        }
        TimberJ.d("ProactiveLogTag", "  webrtcconnector about to create  webrtc connection uv for userid " + userId + " and type " + WebRTCStreamType.AVStream.toString());
        EventAccumulator.addLogEvent("ProActiveLog", "  webrtcconnector about to create  webrtc connection uv for userid " + userId + " and type " + WebRTCStreamType.AVStream.toString(), EventAccumulator.EventType.LEGACY);

        // One user has at most one AV entry here, and the same key scheme is used by the other
        // proactive methods.
        String remoteConnectionId = userId + WebRTCStreamType.AVStream;
        // On a duplicate key the existing entry is kept, connSIPInfo is ignored and no connection
        // is scheduled.
        if (proactiveConnectionInfoMap.containsKey(remoteConnectionId)) {
            TimberJ.i("ProactiveLogTag", "SIP user id already present in proactiveconnection map");
            EventAccumulator.addLogEvent("ProActiveLog", "SIP user id already present in proactiveconnection map", EventAccumulator.EventType.LEGACY);

        } else {

            // connSIPInfo must not be null on this path. The tag is set to the AV stream type so
            // it matches the key above.
            ConnectionInfo connInfo = ConnectionInfo.fromJson(connSIPInfo.toString());
            connInfo.setTag(WebRTCStreamType.AVStream.toString());
            ProactiveRemoteConnectionInfoUV uvProactiveRemoteConnectinInfo = new ProactiveRemoteConnectionInfoUV(connInfo);
            TimberJ.i("ProactiveLogTag", "remote media id" + remoteConnectionId + "  " + connInfo.toJson());
            EventAccumulator.addLogEvent("ProActiveLog", "remote media id" + remoteConnectionId + "  " + connInfo.toJson(), EventAccumulator.EventType.LEGACY);
            // The entry is stored even when there is no downstream channel, and then nothing is
            // scheduled. Since the key now exists, a repeat call takes the branch above and will
            // not schedule it either.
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

    private void scheduleDownstreamConnectionProactive(final ProactiveRemoteConnectionInfo info) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("scheduleDownstreamConnectionProactive called for userId: %s, tag: %s", info.getUserId(), info.getTag())));
        // Users in allowedSIPUsers connect with no delay. All others are staggered by id and a
        // random amount.
        if (allowedSIPUsers.contains(info.userId)) {
            jobDispatcher.submit(() -> {
                onRemoteUpstreamConnectionOpenProactive(info);
            });
        } else {
            // Math.random() is in [0,1), so after the cast this is 100..399.
            final int randomValue = (int) (Math.random() * 300.0 + 100.0);
            try {
                // A userId that is not an int makes parseInt throw. The exception is caught and
                // logged below, and no connection is opened. The map entry added by the caller
                // stays, so later open calls for that key will not retry.
                final double distributionNumber = getDistributionNumber(Integer.parseInt(info.getUserId()));
                jobDispatcher.submit(() -> {
                    // The delay is the user's distribution number plus a random 100–399 ms. For
                    // example, userId 1234 with 8 users gives 4*1000*8/4000 = 8.0, so the delay is
                    // 108–407 ms.
                    int delay = (int) distributionNumber + randomValue;
                    try {
                        Thread.sleep(delay);
                        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("scheduleDownstreamConnectionProactive after time %d random %d distribution %f", delay, randomValue, distributionNumber)));
                    } catch (InterruptedException e) {
                        // On interruption the exception is reported and the connection is still
                        // opened.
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
        // Java's % keeps the sign, so only a non-negative id gives a digit 0..9. Users are spread
        // over ten groups, and the spread grows with user count. For example, digit 9 with 40
        // users gives 9*1000*40/4000 = 90.0. The listener must be set before this runs.
        int lastDigit = userId % 10;
        int multiplier = 1000;
        return lastDigit * multiplier * listener.getUserCount() / 4000.0;
    }

    @Override
    public void openProactiveRemoteConnection(String userId, String userName, StreamType type, boolean shouldProceed) {
        if (!isProactiveConnectionsEnabled) return;
        if (userId == null || userId.trim().isEmpty()) {
            return;
        }

        // Only when shouldProceed is false is the local user skipped. With true, a connection to
        // one's own id may be opened.
        if (!shouldProceed)
            if (userId.equals(myUserId))
                return;

        TimberJ.d("ProactiveLogTag", "  webrtcconnector about to create  webrtc connection for userid " + userId + " and type " + type.toString());
        EventAccumulator.addLogEvent("ProActiveLog", "  webrtcconnector about to create  webrtc connection for userid " + userId + " and type " + type.toString(), EventAccumulator.EventType.LEGACY);
        // Every type except SCREEN_SHARE shares the one AV entry per user.
        WebRTCStreamType streamType = StreamType.SCREEN_SHARE == type ? WebRTCStreamType.SSStream : WebRTCStreamType.AVStream;
        String remoteConnectionId = userId + streamType;

        if (proactiveConnectionInfoMap.containsKey(remoteConnectionId)) {
            // For an existing entry, flags are only ever turned on and no new connection is
            // scheduled. Types other than the three named ones turn on both audio and video.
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
            // A new entry for a type other than AUDIO_VOIP, CAMERA_VOIP or SCREEN_SHARE starts
            // with neither flag set. This differs from the existing-entry branch above, which sets
            // both.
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
                // Other stream types leave the entry untouched.
                switch (streamType) {
                    case CAMERA_VOIP:
                        TimberJ.d("ProactiveLogTag", "connector closing video for userid " + proactiveRemoteConnectionInfo.getUserId());
                        EventAccumulator.addLogEvent("ProActiveLog", "connector closing video for userid " + proactiveRemoteConnectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                        proactiveRemoteConnectionInfo.setHasVideo(false);
                        if (proactiveRemoteConnectionInfo.isMediaClosed()) {
                            TimberJ.d("ProactiveLogTag", "connector closing proactive connection userid " + proactiveRemoteConnectionInfo.getUserId());
                            EventAccumulator.addLogEvent("ProActiveLog", "connector closing proactive connection userid " + proactiveRemoteConnectionInfo.getUserId(), EventAccumulator.EventType.LEGACY);
                            // Downstream wrappers are keyed by plain userId, not by
                            // remoteConnectionId. closeConnectionOnly leaves the wrapper in
                            // sfuAVDownstreamConnections.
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
                        // Screen share clears both flags at once, so its connection closes on the
                        // first removal.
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
     * Records or widens flags in the map without scheduling any connection. Unlike
     * openProactiveRemoteConnection, it never adds an entry for the local user.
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

        // Types other than the three named ones change nothing on an existing entry.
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
            // A new SCREEN_SHARE entry starts here with video only. The open path starts it with
            // audio as well.
            final boolean hasAudio = type == StreamType.AUDIO_VOIP;
            final boolean hasVideo = type == StreamType.CAMERA_VOIP || type == StreamType.SCREEN_SHARE;
            ProactiveRemoteConnectionInfo connInfo = new ProactiveRemoteConnectionInfo(userId, userName, streamType.toString(), hasAudio, hasVideo);

            proactiveConnectionInfoMap.put(remoteConnectionId, connInfo);
        }

        TimberJ.i("ProactiveLogTag", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after updating for " + userId);
        EventAccumulator.addLogEvent("ProActiveLog", "proactive map size is  " + proactiveConnectionInfoMap.size() + " after updating for " + userId, EventAccumulator.EventType.LEGACY);
    }


    /**
     * Synchronized, so concurrent reset calls run one at a time. The proactive methods above are
     * not synchronized and can run alongside it.
     */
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
        // With 250 ms level samples and every 16th sample forwarded, the listener hears about once
        // every 4 s.
        localAudioMedia.setAudioLevelInterval(250);
        onAddAudioLevelListener = new IAction1<Double>() {
            private int counter = 0;

            @Override
            public void invoke(Double level) {
                // The level is scaled by 1000 and truncated. A level of 0.0035 gives 3 and is not
                // counted; 0.004 gives 4 and marks speech.
                int newLevel = (int) (level * 1000);
                // Speech is reported to SpeakerTracker only while this client publishes audio.
                if (newLevel > 3 && isPublishingAudio) {
                    SpeakerTracker.getInstance().updateVoiceDetectorQueue(true);
                }
                this.counter++;
                // Resetting to 0 keeps the counter from growing without bound across a long
                // meeting.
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

}
