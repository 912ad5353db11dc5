/*
 * Adapts a WebRTCStream to IVideoPublishStream for the local camera. Publishing, camera switching,
 * per-user view lookup, mirroring and rendering callbacks are all forwarded to the WebRTCStream,
 * which passes them on to the WebRTC manager when one is set. Listener registrations go into the
 * WebRTCStream's own event dispatcher, so a render-start callback added here fires when the
 * manager reports rendering for the WebRTCStream's user or for id -1. The frame and encoder
 * setters return false, and the settings and status getters return null.
 */
package com.adobe.connect.manager.impl.mgr.streamManager.webRTC;

import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.descriptor.VideoCodec;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoPacket;
import com.adobe.connect.common.media.descriptor.VideoSettings;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.manager.impl.mgr.streamManager.base.BaseStream;

import java.util.function.Function;

public class VideoPublishStreamWebRTC extends BaseStream implements IVideoPublishStream {

    private WebRTCStream webRTCStream;

    /**
     * webRTCStream must be non-null, because nearly every forwarding method dereferences it
     * without a check.
     */
    public VideoPublishStreamWebRTC(String streamId, WebRTCStream webRTCStream) {
        super(streamId);
        this.webRTCStream = webRTCStream;
    }

    @Override
    public void sendVideoData(VideoData videoData) {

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
    public void addOnStreamStatusChangeListener(Object handle, Function<StreamStatusChangeEvent, Void> onStreamStatusChange) {

    }

    @Override
    public void publishWebRTCVideo(boolean capture) {
          // The capture flag reaches the manager's publishVideo unchanged; with no manager the
          // call does nothing.
          webRTCStream.publishWebRTCVideo(capture);
    }

    @Override
    public void toggleCameraPosition() {
           webRTCStream.toggleCameraPosition();
    }

    @Override
    public Object getVideoSubscribeView(int userId) {
      // The userId argument selects the view and is passed through as given, not replaced by the
      // WebRTCStream's own user id. Returns null when the WebRTCStream has no manager.
      return webRTCStream.getVideoSubscribeView(userId);
    }

    @Override
    public Boolean getLivekitFrameRenderingState(int userId) {
      // Returns a boxed Boolean, which is null when the WebRTCStream has no manager.
      return webRTCStream.getLivekitFrameRenderingState(userId);
    }

   @Override
    protected void removeAllP2PEventListeners(Object handle) {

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
        // Forwards the handle to the WebRTCStream, which hands it to its dispatcher's
        // removeAllEventListeners, where registrations made through this wrapper are stored.
        webRTCStream.removeAllEventListeners(handle);
    }

    @Override
    public void startVideoStreamRendering(Object handle, Function<String, Void> onVideoStreamStartRendering) {
         // When rendering starts for a matching user, the registered function receives the
         // WebRTCStream's stream id.
         webRTCStream.startVideoStreamRendering(handle,onVideoStreamStartRendering);
    }

    @Override
    public void close() {
       webRTCStream.close();
    }

    @Override
    public void clearAudioStreamDebugInfo() {

    }

    @Override
    public void setViewMirrored(int userId, boolean mirror) {
             webRTCStream.setViewMirrored(userId,mirror);
    }

    @Override
    public void setOnReceiveVideoData(Object handle, Function<VideoPacket, Void> onReceiveVideoData) {
      // On the WebRTCStream this first runs the dispatcher's no-argument removeAllEventListeners
      // and then registers for VIDEO_RECEIVED, so its effect on earlier registrations depends on
      // call order.
      webRTCStream.setOnReceiveVideoData(handle,onReceiveVideoData);
    }
}
