/*
 * Declares the video pod's controls: connecting and disconnecting the local camera, starting and
 * stopping RTC publishing, pausing streams, and tracking lens and aspect-ratio preferences. Stream
 * events reach callers in two ways. Listeners registered with an owner object receive string-keyed
 * maps of StreamWrapper. Single handlers set through the setVideo methods use callback types
 * nested in the concrete VideoPodModel. Rights checks, pod titles and passing video data upstream
 * complete the surface.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.impl.model.VideoPodModel;
import com.adobe.connect.android.platform.media.camera.VideoPreferenceDescriptor;
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.video.StreamWrapper;

import java.util.HashMap;
import java.util.function.Function;

public interface IVideoPodModel extends IPodModel {

    void connectMyVideo();

    boolean isCameraEnabledForMe(int userId);

    void disconnectMyVideo(int userId);

    /**
     * This listener and the dispatch listener below receive the same map type, one for WebRTC
     * reconnects and one for dispatched streams.
     */
    void addOnWebRTCReconectVideoStream(Object context, Function<HashMap<String, StreamWrapper>, Void> listener);

    void addOnDispatchingVideoStream(Object context, Function<HashMap<String, StreamWrapper>, Void> listener);

    void addOnVideoPreferenceChanged(Object context, Function<VideoPreferenceDescriptor, Void> listener);

    void addOnAspectRatioChangedListener(Object context, Function<CameraPreferenceConstant, Void> listener);

    void addOnPodRenamed(Object context, Function<String, Void> listener);

    void addOnUserRoleChangedListener(Object context, Function<Boolean, Void> listener);

    void setLensState();

    CameraPreferenceConstant getLastLensState();

    void addOnPublishStreamRemovedListener(Object listener, Function<String, Void> function);

    CameraPreferenceConstant getAspectRatio();

    String getPodTitle(Integer podId);

    boolean hasRights();

    void handlePublishStreamInAppState(boolean restore);

    void setVideoPublishStream(VideoPodModel.HandleVideoLocalStreamAddedStream callback);

    void startMyPublishCamera();

    void passVideoDataUpstream(String senderId, VideoData position, String mediaType);

    void pauseVideoStream(String streamName, boolean b);

    boolean videoStreamExists();

    void setVideoDataHandler(VideoPodModel.HandleVideoStreamAddedCallback handler);

    void setVideoStreamStateEventHandler(VideoPodModel.HandleVideoStreamStateUpdateCallback callback);

    void setVideoStreamRemovalHandler(VideoPodModel.HandleVideoStreamRemovalCallback callback);

    void startRtcPublish();

    void stopRtcPublish();

    CameraPreferenceConstant getLastAspectRatio();

    boolean isPublishedStreamExists();

    void dispatchPublishStreams();
}
