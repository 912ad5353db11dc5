/*
 * Adapts a WebRTCStream to IVideoSubscribeStream for watching another user's video or screen.
 * Pause and resume switch reception of that user's video on or off through the WebRTCStream. The
 * setOn… methods register callbacks in the WebRTCStream's dispatcher, which fires them when the
 * manager reports events for its user id. Views, poster views and frame-rendering state are looked
 * up through the WebRTCStream by the user id the caller passes. The last-frame, key-frame and
 * settings getters return null or 0.
 */
package com.adobe.connect.manager.impl.mgr.streamManager.webRTC;

import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.descriptor.VideoPacket;
import com.adobe.connect.common.media.descriptor.VideoSettings;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.VideoWebRTCPlayState;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.manager.impl.mgr.streamManager.base.BaseStream;

import java.util.function.Function;

public class VideoSubscribeStreamWebRTC extends BaseStream implements IVideoSubscribeStream {

    private WebRTCStream webRTCStream;
    /**
     * Written by pause and resume but not read by isPaused, which asks the WebRTCStream instead.
     */
    private boolean isPaused;

    public VideoSubscribeStreamWebRTC(String streamId, WebRTCStream webRTCStream) {
        super(streamId);
        this.webRTCStream = webRTCStream;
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
    public void pause() {
        // There is no repeat guard here: each call forwards receiveVideo for the WebRTCStream's
        // own user id, even if the stream is already paused.
        isPaused=true;
        webRTCStream.receiveVideo(false);
    }

    @Override
    public void resume() {
        // Each call forwards receiveVideo(true), whatever the current flag value is.
        isPaused=false;
        webRTCStream.receiveVideo(true);
    }

    @Override
    public boolean isPaused() {
        return webRTCStream.isPaused();
    }

    @Override
    public void setOnReceiveVideoData(Object handle, Function<VideoPacket, Void> onReceiveVideoData) {
        webRTCStream.setOnReceiveVideoData(handle,onReceiveVideoData);
    }

    @Override
    public void startVideoStreamRendering(Object handle, Function<String, Void> onVideoStreamStartRendering) {
         webRTCStream.startVideoStreamRendering(handle,onVideoStreamStartRendering);
    }

    @Override
    public void setOnReceivePosterForVideo(Object handle, Function<Void, Void> onReceivePosterForVideo) {
        // Registers for VIDEO_POSTER on the WebRTCStream, which fires when the manager reports a
        // poster for that stream's user id.
        webRTCStream.setOnReceivePosterVideoData(handle,onReceivePosterForVideo);
    }

    @Override
    public void setOnStoppedVideoSubscribedStream(Object handle, Function<Void, Void> onStoppedVideoSubscribeStream) {
        // Fires only when the manager reports the subscribe stream removed for exactly this user
        // id; an id of -1 does not match here.
        webRTCStream.setOnStoppedVideoSubscribedStream(handle,onStoppedVideoSubscribeStream);
    }

    @Override
    public void setOnSubscribedStreamInfo(Object handle, Function<WebRTCStreamInfo, Void> onSubscribedStreamInfo) {
        // Only infos whose userID parses to this user id and whose type is AVStream reach the
        // callback. A non-numeric userID makes Integer.parseInt throw inside the manager callback.
        webRTCStream.setOnSubscribedStreamInfo(handle,onSubscribedStreamInfo);
    }

    @Override
    public void setOnSubscribedPlayState(Object handle, Function<VideoWebRTCPlayState, Void> onSubscribedPlayState) {
        // The callback receives the VideoWebRTCPlayState object itself whenever its userId
        // matches.
        webRTCStream.setOnSubscribedPlayState(handle,onSubscribedPlayState);
    }

    @Override
    public String getPosterVideoView(int userId) {
        return webRTCStream.getPosterVideoView(userId);
    }

    @Override
    public void removeAllP2PEventListeners(Object handle) {
       // Removes the listeners registered on the WebRTCStream under this handle, including the
       // ones added by the setOn… methods above.
       webRTCStream.removeAllEventListeners(handle);
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public String getUserName() {
        return webRTCStream.getUserName();
    }

    @Override
    public void setUserName(String value) {
        webRTCStream.setUserName(value);
    }

    @Override
    public IStream.Status getCurrentStatus() {
        return null;
    }

    @Override
    public void removeAllEventListeners(Object handle) {

    }

    @Override
    public void addOnStreamStatusChangeListener(Object handle, Function<StreamStatusChangeEvent, Void> onStreamStatusChange) {

    }

    @Override
    public void close() {
        // The null check lets close run even when construction received a null WebRTCStream.
        if(webRTCStream!=null)
        webRTCStream.close();
    }

    @Override
    public void clearAudioStreamDebugInfo() {

    }

      @Override
    public Object getVideoSubscribeView(int userId) {
      return webRTCStream.getVideoSubscribeView(userId);
    }

    @Override
    public Boolean getLivekitFrameRenderingState(int userId) {
      return webRTCStream.getLivekitFrameRenderingState(userId);
    }

    @Override
    public void setViewMirrored(int userId, boolean mirror) {
           webRTCStream.setViewMirrored(userId,mirror);
    }

    @Override
    public void receiveScreen(boolean value) {
        // Switches screen reception for the WebRTCStream's user id through the manager; without a
        // manager the call does nothing.
        webRTCStream.receiveScreen(value);
    }
}
