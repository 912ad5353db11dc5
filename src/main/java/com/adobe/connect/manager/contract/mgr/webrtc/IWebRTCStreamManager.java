package com.adobe.connect.manager.contract.mgr.webrtc;

import android.view.View;

import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.event.SubmitType;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.video.VideoWebRTCPlayState;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.ConnectionStates;
import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;

import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * Each add-callback method takes an owner object along with the function. Every Function returns
 * Void, so nothing flows back to the manager from a callback.
 */
public interface IWebRTCStreamManager extends IConnectMeetingManager {

    /**
     * Event to add player state callbacks
     */
    void addOnVideoPlayStateChanged(Object context, Function<VideoWebRTCPlayState, Void> callBack);
    /**
     *  Event for video subscribe stream added callBacks
     */
    void addOnVideoSubscribeStreamAdded(Object context, Function<Integer, Void> callBack);

    /**
     * Event to add poster callbacks
     */
    void addOnVideoPosterAdded(Object context, Function<Integer, Void> callBack);

    /**
     * Event to add upstream camera failure callbacks
     */
    void addOnUpStreamCameraFailed(Object context, Function<Void, Void> callBack);


    /**
     * Has the same Function<Void, Void> shape as the camera-failure event, so the callback gets
     * only the signal and no payload. The first parameter is named owner but fills the same slot
     * as context elsewhere.
     */
    void addOnUpStreamTokenFailed(Object owner, Function<Void, Void> callback);

    /**
     *  Event for video subscribe stream removed callBacks
     */
    void addOnVideoSubscribeStreamRemoved(Object context, Function<Integer, Void> callBack);

    /**
     * Event to add video started callbacks
     */
    void addOnVideoStreamStartRendering(Object context, Function<Integer, Void> callBack);

    /**
     *  Event to add ScreenShare  callbacks
     */
    void addOnSSStreamStopped(Object context, Function<String, Void> callBack);

    /**
     *  Event to add ScreenShare rendering callbacks
     */

    void addOnScreenShareStreamStartRendering(Object context, Function<Integer, Void> callBack);



    /**
     * Event to add network bandwidth changed
     */

    void addOnNetworkBandwidthChanged(Object context, Function<BandwidthQuality, Void> callBack);

    /**
     * Event to add audio level change callbacks
     */

    void addOnAudioLevelChange(Object context, Function<Integer, Void> callBack);


    /**
     * Event to add connectionState changed
     */
    void addOnUpstreamConnectionChanged(Object context, Function<Pair<ConnectionStates, ConnectionStates.ConnectionSource>, Void> callBack);

    /**
     * The upstream event pairs the state with a ConnectionSource, but this one pairs it with a
     * String key. That lets one callback tell downstream entries apart.
     */
    void addOnDownstreamConnectionChanged(Object context, Function<Pair<String, ConnectionStates>, Void> callBack);


    /**
     * Event callback for downstream client created
     */
    void addOnDownStreamAdded(Object context, Function<Void, Void> callBack);

    /**
     * Event callback for subscribe stream info
     */
    void addOnSubscribeStreamInfo(Object context,Function<WebRTCStreamInfo, Void> callBack);

    /**
     * Retries the connection
     * @param reconnect
     */
    void retryConnection(boolean reconnect);

    /**
     * Checks if UpstreamConnection is open
     * @return True if connected and False if not
     */
    boolean isUpstreamConnectionOpen();

    /**
     * Checks if connection is established with webRTC stream server.
     * @return true or false
     */
    boolean isWebRtcPublishStreamLive();

    /**
     * Event callback on audio video connection changed
     *
     * @param context
     * @param callBack
     */
    void addOnAudioVideoConnectionChanged(Object context, Function<Pair<WebRTCConnnectionError, Boolean>, Void> callBack);

    /**
     * Re-Register upstream proactive client
     */
    void reRegisterUpstreamClient();

    /**
     * Re-Register downstream proactive client
     */
    void reRegisterDownstreamClient();

    /**
     * Tries reconnecting after a connection failure
     * @param failureReason
     */
    void tryReconnecting(WebRTCConnnectionError failureReason);

    /**
     * Setup/Re-Setup SIP info
     */
    void updateSIPInfo();

    /**
     * Resets the reconnection parameters for the client type
     */
    void resetReconnectionParameters(ClientType clientType);

    /**
     * add proactively connecting to the compute pool for streamId or return
     * a warmpool connection with streamId.
     *
     * @param streamId
     */
    void addProactiveConnection(String streamId, StreamType streamType);

    /**
     * remove a given stream from streaming from warmpool.
     *
     * @param streamId
     */
    void removeProactiveConnection(String streamId, StreamType streamType);

    /**
     * Adds or removes the user's proactive connection as the broadcast state and breakout room
     * allow.
     */
    void updateProactiveConnection(String userId, StreamType streamType);
    
    /**
     * Allows or disallows the streamId(user) to connect
     *
     * @param streamId
     * @param isAllowed
     */
    void allowConnectionId(String streamId, JSONObject publishInfo, boolean isAllowed);


    /**
     * Stop/Start Receiving the audio stream
     *
     * @param receive
     */
    void receiveAudio(boolean receive);

    /**
     * Callback fire when reciving the BOR status
     * @param action
     */
    public void onBreakoutSession(BreakoutAction action);

    /**
     * Callback fire when reciving the BOR details
     * @param breakoutRoomIds
     */
    public void onBreakoutDetailsChanged(List<Integer> breakoutRoomIds);


    /**
     * Stop/Start Receiving the video stream
     * @param userId
     * @param play
     */
    void receiveVideo(final int userId,boolean play);



    /**
     * Set Audio Device
     *
     * @param audioDeviceValue
     */
    void setAudioDevice(int audioDeviceValue);


    /**
     * toggle camera position front and back
     */
    void toggleCameraPosition();

    /**
     * mutes speaker
     */
    void muteAudio(String id);

    /**
     * unmutes speaker
     */
    void unmuteAudio(String id);

    /**
     * @return true if speaker mute, else false
     */
    boolean isSpeakerMuted();

    /**
     * Stop/Start Sharing the audio stream
     * @param publish
     */
    void publishAudio(boolean publish);


    /**
     * Stop/Start Sharing the video stream
     * @param publish
     */
    void publishVideo(boolean publish);

    /**
     * pause/resume pause all the incoming video
     * @param pause
     */
    void pauseRemoteIncomingVideos(boolean pause);


    /**
     * pause/resume the published video
     * @param pause
     */
    public void pauseRemotePublishVideo(boolean pause);

    /**
     * Gets the subscribed Video View of the user
     */
    View getSubscribeVideoView(int userId);




    /**
     * Subscribe to the video view to get event when view is created
     *
     * @param userId
     * @param view
     */
    void subscribeViewCallback(int userId, Function<Void, Void> view);


    /**
     * Gets the State for whether a userId frames are getting or not
     */
    Boolean getLivekitFrameRenderingState(int userId);

    /**
     * Gets the State for whether a userId frames are getting or not
     */
    Boolean getLivekitFrameRenderingStateSS(int userId);


    /**
     * Stop/Start Receiving the screen share stream
     * @param streamId
     * @param receive
     */
    void  receiveScreen(int streamId, boolean receive);

    /**
     * Gets the ScreenSharing subscribed View
     * @param streamId
     */
    View  getSubscribeSSView(int streamId);

    /**
     * get Video poster view
     *
     * @param userId
     */
    String getPosterVideoView(int userId);


    /**
     * Sets the isViewMirrored property to flip the video  subscribe stream
     *
     * @param userId
     * @param isVideoMirrored
     */
    void setViewMirrored(int userId, boolean isVideoMirrored);

    /**
     * Subscribe to the video view to get event when view is created
     *
     * @param view
     */
    void addPublishVideoViewCallback(Function<Void, Void> view);

    /**
     * SendUsersStreamStats report
     *
     * @param loss
     * @param bytesSent
     * @param jitter
     * @param downLinkMBps
     */
    void sendUserStreamStats(double loss, long bytesSent, double jitter, long downLinkMBps);

    /*
     *    Account for mini and large clusters
     *    */
    void enableMiniClusterValidationInterval(boolean enable);

    /**
     * submit connection data
     * @param data
     */
    boolean submitConnectionStats(String data);

    /**
     * Like submitConnectionStats, this takes its payload as one String and reports the outcome as
     * a boolean.
     */
    boolean submitClientInfo(String data);

    /**
     * Uses the same String-in, boolean-out contract as the other submit methods.
     */
    boolean submitMosStats(String data);

    /**
     * Rate is a plain int, and tags is an array that may hold any number of entries. The signature
     * itself puts no range on either.
     */
    boolean submitRate(String callInfo, int rate, String comment, String[] tags, String passCode);

    /**
     * True grants VoIP rights and false withdraws them.
     */
    void onVoipRightsChanged(boolean allowVoip);

    /**
     * This is a single boolean flag for the camera right, with the same parameter name and shape
     * as onVoipRightsChanged.
     */
    void onCameraRightsChanged(boolean allowVoip);

    /**
     * The payload pairs a SubmitType with a Boolean, so one callback can tell which kind of
     * submission finished and whether it succeeded.
     */
    void addOnSubmitCompleted(Object context, Function<Pair<SubmitType, Boolean>, Void> callBack);

    /**
     * Keyed by a String user id, whereas the video calls in this interface take an int userId.
     */
    ConnectionStates getUserConnectionState(String userId);

}
