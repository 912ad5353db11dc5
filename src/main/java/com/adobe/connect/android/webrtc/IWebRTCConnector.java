/*
 * Declares what a WebRTC connector offers the app: registering to upstream and downstream
 * channels, publishing and receiving audio, video and screen, managing proactive remote
 * connections, exposing views, and collecting stats. A single listener is attached with
 * setWebRtcConnectionListener and cleared with removeWebRtcConnectionListener. The nested
 * IWebRtcConnectionListener defines the callbacks a connector raises back for connection state,
 * stream start and stop, failures, bandwidth, audio level and transcripts.
 */
package com.adobe.connect.android.webrtc;

import android.view.View;

import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.event.IListener;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IWebRTCConnector {


    /**
     * Initialises the downstream channel
     *
     * @param channelId
     * @param clientId
     * @param clientAlias
     */
    void registerToDownstreamChannel(String channelId, String clientId, String clientAlias, String clientTag, String gateWayUrl, ClientType clientType, String tag);

    /**
     * Upstream counterpart of registerToDownstreamChannel, with the same parameters;
     * hasRegisteredToUpstreamChannel is the matching query.
     */
    void registerToUpstreamChannel(String channelId, String clientId, String clientAlias, String clientTag, String gateWayUrl, ClientType clientType, String tag);

    /**
     * Identifies the user by a string id, whereas receiveVideo and receiveScreen take an int id.
     */
    void changeMuteStateAudio(String userId, boolean state, int randomDelay);

    public boolean hasRegisteredToDownstreamChannel();

    public boolean hasRegisteredToUpstreamChannel();

    void setWebRtcConnectionListener(IWebRtcConnectionListener listener);

    void removeWebRtcConnectionListener();

    public boolean isPublishingAudio();

    public boolean isPublishingVideo();

    public boolean isUpstreamConnectionOpen();

    boolean isPublishStreamLive();

    /**
     * State is looked up per tag, the same kind of tag value passed at registration and reported
     * back through the listener's tag-based callbacks.
     */
    ConnectionStates getConnectionState(String tag);

    /**
     * A boxed Boolean can also be null, so callers must check it before unboxing, unlike the
     * primitive boolean queries above.
     */
    Boolean getLivekitFrameRenderingState(String userId);

    Boolean getLivekitFrameRenderingStateSS(String userId);

    public void openExistingRemoteConnections();

    /**
     * Keyed by userId and StreamType, the same pair that removeProactiveRemoteConnection and
     * updateProactiveConnectionMap take.
     */
    public void openProactiveRemoteConnection(String userId, String tag, StreamType streamType, boolean createVideo);

    /**
     * Opens a proactive remote connection.
     *
     * @param connectionId ConnectionId
     * @param connectionInfo JSON object describing the connection
     */
    void openProactiveRemoteConnectionUV(String connectionId, JSONObject connectionInfo);

    public void removeProactiveRemoteConnection(String userId, StreamType streamType);

    /**
     * Removes the existing proactive remote connection.
     */
    void removeProactiveConnectionUV();

    /**
     * To update the connection progress
     *
     * @param userId         Id of the class participant
     * @param tag            role of user
     * @param connectionType the stream type
     */
    void updateProactiveConnectionMap(String userId, String tag, StreamType connectionType);

    /**
     * Adds the newly created remote connection as a proactive connection
     */
    void addProactiveConnectionUV();

    /**
     * Allows the connectionId as a proactive remote connection
     *
     * @param connectionId ConnectionId
     * @param params       connection parameters
     */
    void allowConnectionId(String connectionId, JSONObject params);

    /**
     * Switches proactive connections on or off as a whole, unlike the per-user open and remove
     * calls.
     */
    public void setProactiveConnectionsEnabled(boolean enabled);

    public void receiveAudio(boolean enabled);

    /**
     * Takes the user as an int id; receiveVideoWithUserIdentity makes the same request with a
     * string identity.
     */
    public void receiveVideo(int userId, boolean enabled, int randomDelay);

    public void receiveVideoWithUserIdentity(String userIdentity, boolean enabled, int randomDelay);

    public void receiveScreen(int userId, boolean enabled, int randomDelay);

    public void reset();

    public void upstreamReset();


    void setAudioDevice(int audioDevice);

    void setMyUserId(int userId);

    void toggleCameraPosition();

    void publishVideo(boolean shouldPublish);

    void publishAudio(boolean shouldPublish);

    View getSubscribeVideoView(String userId);

    View getSubscribeSSView(String userId);

    View getPublishVideoView();

    void setViewMirrored(String viewId, boolean shouldMirror);

    String getUpstreamClientId();

    void disconnect();

    void connectStreamForBroadCast();

    void setSpeakerMuteState(boolean muted);

    void disconnectStreamForBroadcast();

    public void attachUsernameResolver(WebRtcStats.UsernameResolver usernameResolver);

    void attachConnectionStatsCallback(ClientType clientType);

    void setBreakoutSession(boolean isBreakoutSession);

    void pauseRemoteIncomingVideos(boolean pause);

    void pauseRemotePublishVideo(boolean pause);

    /**
     * Each collect method defaults to an empty JSONObject or JSONArray rather than null. Callers
     * can therefore read the result without a null check on connectors that don't override it.
     */
    default JSONObject collectPublisherStats() {
        return new JSONObject();
    }

    default JSONObject collectSubscriberStats() {
        return new JSONObject();
    }

    default JSONObject collectMosStats() {
        return new JSONObject();
    }

    default JSONArray collectSdsStats() {
        return new JSONArray();
    }

    void updateUserStreamStats(UserStreamStats userStreamStats);

    String getPosterVideoView(int index);

    /**
     * Callback set given to setWebRtcConnectionListener; extending IListener lets it be handled as
     * the common listener type.
     */
    interface IWebRtcConnectionListener extends IListener {

        void onScreenShareStop(String tag);

        void onDownstreamPosterAdded(String tag, int index);

        public void onVideoPlayState(boolean isPlaying, int type);

        public void onVideoStartRendering(String userAlias, String userId, String tag);

        /**
         * The retry callbacks carry the same userId, enabled and randomDelay arguments as
         * receiveVideo and receiveScreen, so the listener has what it needs to issue the request
         * again.
         */
        public void retryReceiveVideeo(int userId, boolean enabled, int randomDelay);

        public void retryReceiveScreen(int userId, boolean enabled, int randomDelay);

        public void retryReceiveAudio(String alias, int randomDelay);

        public void onCameraFailed();

        public void onDownstreamConnectionChanged(String tag, ConnectionStates state);

        public void onDownstreamConnectionOpened(String tag, int userId);

        public void onUpstreamConnectionOpened();

        public void onVideoSubscribeStop(String tag);

        public void onUpstreamConnectionChanged(ConnectionStates state, ConnectionStates.ConnectionSource connectionSource);

        public void onVideoPublishStart();

        public void onVideoPublishStop();


        /**
         * Unlike the other members, this asks the listener for a value instead of reporting an
         * event to it.
         */
        public int getUserCount();

        public void onBandwidthChanged(BandwidthQuality quality);

        public void onAudioLevelChanged(Integer audioLevel);

        public void onFailedToOpenUpstreamConnection(String tag);

        public void onFailedToOpenDownstreamConnection(String tag);

        public void onDownStreamOpened(String userAlias, String userId, String tag);

        public void onDownStreamStopped(String userAlias, String userId, String tag);

        public void onFailedToRegister(String clientId, ClientType clientType);

        public void onRegisteredToUpstreamChannel();

        public void onRegisteredToDownstreamChannel();

        public void setPoorQualityNetwork(boolean isPoorQualityNetwork);

        public void onSendUserStreamStats(double audioPackets, long audioBytes, double videoPackets, long videoBytes);

        public void onSubscribedStreamInfo(WebRTCStreamInfo streamInfo);

        public void onTranscriptReceived(String text, String id, String tag);

        /**
         * The isAudio flag separates audio errors from the others.
         */
        void postAudioVideoConnectionChanged(WebRTCConnnectionError error, boolean isAudio);

    }

}
