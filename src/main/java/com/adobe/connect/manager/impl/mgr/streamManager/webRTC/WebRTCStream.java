/*
 * Bridges one user's WebRTC media to the common stream interfaces by implementing all four publish
 * and subscribe contracts, so that each wrapper class can delegate to one object. On construction
 * it registers six callbacks with the IWebRTCStreamManager, using itself as handle. Each callback
 * filters the manager's event by user id (and, for stream info, by type) and re-fires it as an
 * EventType through the inherited EventDispatcher. Callers listen through the setOn… and
 * startVideoStreamRendering methods. Control calls such as publish, receive, mirroring and view
 * lookup go to the manager when it is non-null, and close removes both the local listeners and the
 * manager registrations.
 */
package com.adobe.connect.manager.impl.mgr.streamManager.webRTC;

import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.media.descriptor.AudioCodec;
import com.adobe.connect.common.media.descriptor.AudioData;
import com.adobe.connect.common.media.descriptor.AudioSettings;
import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.descriptor.SubscribedAudioPacket;
import com.adobe.connect.common.media.descriptor.VideoCodec;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoPacket;
import com.adobe.connect.common.media.descriptor.VideoSettings;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.VideoWebRTCPlayState;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.function.Function;

public class WebRTCStream extends EventDispatcher implements IAudioPublishStream, IAudioSubscribeStream, IVideoPublishStream, IVideoSubscribeStream {

    private static final String TAG = "WebRTCStream";
    /**
     * The user whose manager events this stream accepts, and whose video and screen reception
     * receiveVideo and receiveScreen switch.
     */
    private int userId;
    private String streamId;
    private String streamName;
    /**
     * Display name shared by every wrapper around this instance, read and written through
     * getUserName and setUserName.
     */
    private String streamUserName;
    private IWebRTCStreamManager webRTCManager;

    /**
     * Keys for the inherited dispatcher: each manager callback below fires one of these keys, and
     * each registration method listens on one.
     */
    private enum EventType {
        VIDEO_RECEIVED,
        VIDEO_POSTER,
        VIDEO_SUBSCRIBED_STOPPED,
        SUBSRIBED_STREAM_INFO,
        VIDEO_SUBSCRIBE_PLAY_STATE,
        VIDEO_STREAM_START_RENDERING
    }

    /**
     * Registration with the manager happens here, so webRTCManager must be non-null at
     * construction even though later methods check it. close undoes this registration.
     */
    public WebRTCStream(int userId, String streamId, String streamName, String streamUserName, IWebRTCStreamManager webRTCManager) {
        this.userId = userId;
        this.streamId = streamId;
        this.streamName = streamName;
        this.streamUserName = streamUserName;
        this.webRTCManager = webRTCManager;
        initListener();
    }

    /**
     * All six registrations use this object as handle, which lets close remove them with a single
     * removeAllEventListeners(this) call on the manager.
     */
    private void initListener() {
        this.webRTCManager.addOnVideoSubscribeStreamAdded(this, this::onVideoSubscribeAdded);
        this.webRTCManager.addOnVideoPosterAdded(this, this::onVideoPosterAdded);
        this.webRTCManager.addOnVideoSubscribeStreamRemoved(this, this::onVideoSubscribeRemoved);
        this.webRTCManager.addOnSubscribeStreamInfo(this, this::onSubscribedStreamInfo);
        this.webRTCManager.addOnVideoPlayStateChanged(this, this::onVideoPlayStateChanged);
        this.webRTCManager.addOnVideoStreamStartRendering(this,this::onVideoSubscribeStreamStarted);
    }

    private Void onVideoSubscribeStreamStarted(Integer streamUserID) {
         // The Integer is unboxed for the comparison, and -1 acts as a wildcard, so a manager
         // event with id -1 fires for every WebRTCStream. Example: with userId 7, ids 7 and -1
         // fire and id 8 does not. Listeners receive streamId as their argument.
         if(streamUserID==userId || streamUserID==-1){
             KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING,TAG,"onVideoSubscribeStreamStarted and video rendering started: streamUserID = " + streamUserID));
             fire(EventType.VIDEO_STREAM_START_RENDERING, streamId);
         }
        return null;
    }

    private Void onVideoSubscribeAdded(Integer streamUserID) {
        // Uses the same matching as rendering start (own user id or -1); the event is fired
        // without a payload.
        if(streamUserID== userId || streamUserID==-1){
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING,TAG,"onVideoSubscribeAdded and video received: streamUserID = " + streamUserID));
            fire(EventType.VIDEO_RECEIVED);
        }
        return null;
    }

    private Void onVideoSubscribeRemoved(Integer streamUserId) {
        // Unlike the added and rendering callbacks, only an exact user id match fires here, and -1
        // is ignored.
        if (streamUserId ==userId) fire(EventType.VIDEO_SUBSCRIBED_STOPPED);
        return null;
    }

    private Void onSubscribedStreamInfo(WebRTCStreamInfo streamInfo) {
        // userID arrives as a string and is parsed on every event, so a non-numeric value throws
        // NumberFormatException here. Other stream types are filtered out, so only AVStream info
        // for this user reaches listeners.
        if(Integer.parseInt(streamInfo.userID)==userId && streamInfo.streamType== WebRTCStreamType.AVStream) fire(EventType.SUBSRIBED_STREAM_INFO,streamInfo);
        return null;
    }

    private Void onVideoPlayStateChanged(VideoWebRTCPlayState videoPlayState) {
        // The play state object is passed unchanged to VIDEO_SUBSCRIBE_PLAY_STATE listeners.
        if (videoPlayState.userId ==userId) fire(EventType.VIDEO_SUBSCRIBE_PLAY_STATE, videoPlayState);
        return null;
    }

    private Void onVideoPosterAdded(Integer streamUserId) {
        if (streamUserId==userId) fire(EventType.VIDEO_POSTER);
        return null;
    }

    @Override
    public void setOnReceivePosterForVideo(Object handle, Function<Void, Void> onReceivePosterForVideo) {
        addEventListener(EventType.VIDEO_POSTER, handle, onReceivePosterForVideo);
    }

    @Override
    public void setOnStoppedVideoSubscribedStream(Object handle, Function<Void, Void> onStoppedVideoSubscribeStream) {
        addEventListener(EventType.VIDEO_SUBSCRIBED_STOPPED, handle, onStoppedVideoSubscribeStream);
    }

    @Override
    public void setOnSubscribedStreamInfo(Object handle, Function<WebRTCStreamInfo, Void> onSubscribedStreamInfo) {
        addEventListener(EventType.SUBSRIBED_STREAM_INFO, handle, onSubscribedStreamInfo);
    }

    @Override
    public void setOnSubscribedPlayState(Object handle, Function<VideoWebRTCPlayState, Void> onSubscribedPlayState) {
        addEventListener(EventType.VIDEO_SUBSCRIBE_PLAY_STATE, handle, onSubscribedPlayState);
    }

    /**
     * Makes the same VIDEO_POSTER registration as setOnReceivePosterForVideo;
     * VideoSubscribeStreamWebRTC reaches the poster event through this method.
     */
    public void setOnReceivePosterVideoData(Object handle, Function<Void, Void> onReceivePosterForVideo) {
        addEventListener(EventType.VIDEO_POSTER, handle, onReceivePosterForVideo);
    }

    @Override
    public void removeAllP2PEventListeners(Object handle) {

    }

    @Override
    public void sendAudioData(AudioData audio) {

    }

    @Override
    public void publishWebRTCAudio(boolean capture) {
        // With a null manager the call is dropped silently, and the same holds for each forwarding
        // method below.
        if (webRTCManager != null) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Publish WebRTC audio called, capture: " + capture));
            webRTCManager.publishAudio(capture);
        }
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public String getUserName() {
        return streamUserName;
    }

    @Override
    public void setUserName(String value) {
        this.streamUserName = value;
    }

    @Override
    public IStream.Status getCurrentStatus() {
        return null;
    }

    @Override
    public AudioSettings getAudioSettings() {
        return null;
    }

    @Override
    public void removeAllEventListeners(Object handle) {
        // Hands the handle to the inherited dispatcher, which stores every setOn… and
        // startVideoStreamRendering registration.
        super.removeAllEventListeners(handle);
    }

    @Override
    public boolean setAudioCodec(AudioCodec value) {
        return false;
    }

    @Override
    public boolean setSampleRate(int value) {
        return false;
    }

    @Override
    public boolean setStereo(boolean value) {
        return false;
    }

    @Override
    public boolean setBitsPerSample(int value) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isPaused() {
        return false;
    }

    public void receiveAudio(boolean receive) {
        if (webRTCManager != null) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Receive WebRTC audio called, receive: " + receive));
            // Audio reception is switched on the manager as a whole: unlike receiveVideo, no user
            // id is passed.
            webRTCManager.receiveAudio(receive);
        }
    }

    public void receiveVideo(boolean receive) {
        // Uses this stream's userId field, so each subscriber switches only its own user's video.
        if (webRTCManager != null) webRTCManager.receiveVideo(userId, receive);
    }

    @Override
    public void receiveScreen(boolean receive) {
        // Screen reception is switched per user, with the same userId field that receiveVideo
        // uses.
        if (webRTCManager != null) webRTCManager.receiveScreen(userId, receive);
    }

    @Override
    public void clearAudioStreamDebugInfo() {

    }

    @Override
    public void setOnReceiveAudioData(Object handle, Function<SubscribedAudioPacket, Void> onReceiveAudioData) {

    }

    @Override
    public void sendVideoData(VideoData videoData) {

    }

    @Override
    public void setOnReceiveVideoData(Object handle, Function<VideoPacket, Void> onReceiveVideoData) {
        // Runs the dispatcher's no-argument removeAllEventListeners before registering
        // VIDEO_RECEIVED, so the effect on earlier setOn… registrations depends on when this
        // method is called relative to them.
        removeAllEventListeners();
        addEventListener(EventType.VIDEO_RECEIVED, handle, onReceiveVideoData);
    }

    @Override
    public void startVideoStreamRendering(Object handle, Function<String, Void> onVideoStreamStartRendering) {
        // Listeners receive streamId when onVideoSubscribeStreamStarted fires for a matching user
        // id or -1.
        addEventListener(EventType.VIDEO_STREAM_START_RENDERING, handle, onVideoStreamStartRendering);
    }


    @Override
    public void addOnStreamStatusChangeListener(Object handle, Function<StreamStatusChangeEvent, Void> onStreamStatusChange) {

    }

    @Override
    public VideoPacket getLastFrameVideoDataPacket() {
        return null;
    }

    @Override
    public int getCountKeyFrameAfterPaused() {
        return 0;
    }

    @Override
    public VideoPacket getLastFrameVideoPacketForPreview() {
        return null;
    }

    @Override
    public VideoSettings getVideoSetting() {
        return null;
    }

    @Override
    public boolean setBitDepth(int value) {
        return false;
    }

    @Override
    public boolean setFrameRate(int value) {
        return false;
    }

    @Override
    public boolean setBandwidth(int value) {
        return false;
    }

    @Override
    public boolean setWidth(int value) {
        return false;
    }

    @Override
    public boolean setHeight(int value) {
        return false;
    }

    @Override
    public boolean setQuality(int value) {
        return false;
    }

    @Override
    public boolean setKfi(int value) {
        return false;
    }

    @Override
    public boolean setVideoCodec(VideoCodec value) {
        return false;
    }

    @Override
    public void publishWebRTCVideo(boolean capture) {
        // The capture flag goes to the manager unchanged and is not tied to this stream's user id.
        if (webRTCManager != null) webRTCManager.publishVideo(capture);
    }

    @Override
    public void toggleCameraPosition() {
        if (webRTCManager != null) webRTCManager.toggleCameraPosition();
    }

    @Override
    public Object getVideoSubscribeView(int userId) {
        // The userId parameter shadows the field, so the view is looked up for the caller's id,
        // which need not be this stream's user. Returns null when there is no manager.
        if (webRTCManager != null) return webRTCManager.getSubscribeVideoView(userId);
        return null;
    }

    @Override
    public Boolean getLivekitFrameRenderingState(int userId) {
        // Returns null when there is no manager; otherwise it returns whatever the manager reports
        // for that id.
        if (webRTCManager != null) return webRTCManager.getLivekitFrameRenderingState(userId);
        return null;
    }

    @Override
    public void setViewMirrored(int userId,boolean mirror) {
         // Mirroring targets the user id passed in, which may differ from this stream's user.
         if (webRTCManager != null) webRTCManager.setViewMirrored(userId,mirror);
    }

    @Override
    public String getPosterVideoView(int userId) {
        // Looks up the poster view for the caller's id, not the field, and returns null when there
        // is no manager.
        if (webRTCManager != null) return webRTCManager.getPosterVideoView(userId);
        return null;
    }

    @Override
    public void close() {
        // Clears the local listeners, then unregisters the six manager callbacks that initListener
        // added under this handle. Nothing re-registers them, so a closed instance stops reacting
        // to manager events.
        removeAllEventListeners();
        if(webRTCManager!=null) webRTCManager.removeAllEventListeners(this);
    }

}
