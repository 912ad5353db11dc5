/*
 * Contract for sending video. Callers adjust codec, size, frame rate, bandwidth, kfi, quality and
 * bit depth through setters that each return a boolean, and push VideoData. They can also switch
 * WebRTC video publishing, flip the camera, mirror views and register handlers for video packets
 * and rendering start.
 */
package com.adobe.connect.common.media.interfaces;

import com.adobe.connect.common.media.descriptor.VideoCodec;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoPacket;
import com.adobe.connect.common.media.descriptor.VideoSettings;

import java.util.function.Function;

public interface IVideoPublishStream extends IStream {
    boolean setVideoCodec(VideoCodec codec);
    VideoSettings getVideoSetting();
    void sendVideoData(VideoData data);
    boolean  setWidth(int width);
    boolean  setHeight(int height);
    boolean setFrameRate(int fps);
    boolean setBandwidth(int bandwidth);
    boolean setKfi(int kfi);
    boolean setQuality(int quality);
    boolean setBitDepth(int bitDepth);
    /**
     * Views and rendering state are looked up by an int id that the caller supplies.
     */
    Object getVideoSubscribeView(int videoDescId);
    Boolean getLivekitFrameRenderingState(int resourceId);
    void setViewMirrored(int videoDescId, boolean status);
    void publishWebRTCVideo(boolean status);
    void setOnReceiveVideoData(Object thisRef, Function<VideoPacket, Void> aHandler);
    void startVideoStreamRendering(Object thisRef, Function<String, Void> aHandler);
    void toggleCameraPosition();

}
