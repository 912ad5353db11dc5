/*
 * Contract for receiving video. It gives the settings, the last frame and a preview frame, and can
 * turn screen receiving on or off. Callers register handlers for packets, stop, rendering start,
 * play state, stream info and posters, and can mirror views and look them up by id.
 */
package com.adobe.connect.common.media.interfaces;

import com.adobe.connect.common.media.descriptor.VideoPacket;
import com.adobe.connect.common.media.descriptor.VideoSettings;
import com.adobe.connect.common.media.video.VideoWebRTCPlayState;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;

import java.util.function.Function;

public interface IVideoSubscribeStream extends ISubscribeStream {
    VideoSettings getVideoSetting();
    VideoPacket getLastFrameVideoDataPacket();
    void receiveScreen(boolean status);
    /**
     * Each handler is a Function returning Void, so it must return null. A Function<Void, Void>
     * handler can only be called with a null argument.
     */
    void setOnReceiveVideoData(Object thisRef, Function<VideoPacket, Void> aHandler);

    void setOnStoppedVideoSubscribedStream(Object thisRef, Function<Void, Void> aHandler);
    void startVideoStreamRendering(Object thisRef, Function<String, Void> aHandler);
    void setOnSubscribedPlayState(Object thisRef, Function<VideoWebRTCPlayState, Void> aHandler);

    void setOnSubscribedStreamInfo(Object thisRef, Function<WebRTCStreamInfo, Void> aHandler);
    /**
     * Takes the listener object itself, separate from the thisRef passed at registration.
     */
    void removeAllP2PEventListeners(Object listener);
    void setOnReceivePosterForVideo(Object thisRef, Function<Void, Void> aHandler);
    String getPosterVideoView(int videoDescId);
    void setViewMirrored(int videoDescId, boolean status);
    Object getVideoSubscribeView(int videoDescId);
    Boolean getLivekitFrameRenderingState(int resourceId);
    int getCountKeyFrameAfterPaused();
    VideoPacket getLastFrameVideoPacketForPreview();
}
