/*
 * Declares the video pod model contract: starting, connecting and disconnecting the local camera
 * publish, lens, mirror and aspect-ratio preferences, and pausing incoming streams. Most change
 * notifications are registered as Function listeners paired with an Object ref. Four handlers are
 * set through callback types nested in VideoPodModel, which ties this interface to that
 * implementation class. Listeners typed Function<..., Void> can only return null, so lambdas
 * passed here must end with return null.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.android.model.impl.model.pod.VideoPodModel;
import com.adobe.connect.android.platform.media.camera.VideoPreferenceDescriptor;
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.StreamWrapper;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;

import java.util.HashMap;
import java.util.function.Function;

public interface IVideoPodModel extends IPodModel {

    void startMyPublishCamera();

    void changeMirrorState();

    void setLensState();

    CameraPreferenceConstant getLastLensState();

    CameraPreferenceConstant getLastAspectRatio();


    boolean isPublisherVideoPoppedOut();

    void disconnectMyVideo();

    void connectMyVideo();

    /**
     * The listener receives StreamWrapper values keyed by String in a HashMap, the same map shape
     * that addOnDispatchingVideoStream delivers.
     */
    void addOnWebRTCReconnectVideoStream(Object ref, Function<HashMap<String, StreamWrapper>, Void> listener);

    void addOnGreenRoomStateChanged(Object ref, Function<String, Void> greenRoomStateChanged);

    void addOnVideoStreamAdded(Object ref, Function<IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>, Void> listener);

    void addOnVideoStreamStateChanged(Object ref, Function<IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>, Void> onVideoStreamStateUpdate);

    void addOnVideoStreamRemoved(Object ref, Function<String, Void> listener);

    /**
     * A Void argument can only ever be null, so this listener carries no data and serves purely as
     * a signal.
     */
    void addOnVideoStreamsRefreshed(Object ref, Function<Void, Void> videoStreamsRefreshed);

    void addOnPublishStreamInfo(Object ref, Function<WebRTCStreamInfo, Void> onPublishStreamInfo);

    void dispatchPublishStreams();

    void addOnPodRenamed(Object ref, Function<String, Void> podRenamed);

    void addOnDispatchingVideoStream(Object ref, Function<HashMap<String, StreamWrapper>, Void> listener);

    void addonPublishStreamFeaturedStateChanged(Object ref, Function<StreamWrapper, Void> updateFeaturedState);

    /**
     * The callback type is nested in VideoPodModel, so any other implementation of this interface
     * still depends on that class.
     */
    void setVideoDataHandler(VideoPodModel.HandleVideoStreamAddedCallback handleVideoStreamAddedCallback);

    void addOnPublishStreamRemovedListener(Object ref, Function<String, Void> publishStreamRemoved);

    void setVideoStreamStateEventHandler(VideoPodModel.HandleVideoStreamStateUpdateCallback videoStreamStateUpdateCallback);

    void setVideoStreamRemovalHandler(VideoPodModel.HandleVideoStreamRemovalCallback handleVideoStreamRemovalCallback);

    void addOnUserRoleChangedListener(Object ref, Function<Boolean, Void> roleChanged);

    void addOnVideoPreferenceChanged(Object ref, Function<VideoPreferenceDescriptor, Void> listener);

    void addOnPublishStreamAdded(Object ref, Function<StreamWrapper, Void> publishStreamAdded);

    void refreshVideoRights();

    void pauseVideoStream(String streamId, boolean state);

    void addOnAspectRatioChangedListener(Object ref, Function<CameraPreferenceConstant, Void> listener);

    void preInitializeLensState(CameraPreferenceConstant lensState);

    boolean isCameraEnabledForMe(int myCameraState);

    boolean videoStreamExists();

    boolean isPublishedStreamExists();

    String getBroadCastState();

    void setVideoPublishStream(VideoPodModel.HandleVideoLocalStreamAddedStream handleVideoLocalStreamAddedCallback);

    String getPodTitle(Integer manifestPodID);

    boolean hasRights();

    boolean areIncomingVideosPaused();

    void startRtcPublish();

    void stopRtcPublish();

    void passVideoDataUpstream(String podName, VideoData videoData, String streamKey);

    void handlePublishStreamInAppState(boolean state);
    CameraPreferenceConstant getAspectRatio();

    boolean getIsCameraStateMirrored();

    boolean getIsBackCameraOpened();
}
