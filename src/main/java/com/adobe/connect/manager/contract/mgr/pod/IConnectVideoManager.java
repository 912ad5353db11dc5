/*
 * Declares the video pod contract: starting and stopping the local camera publish, querying
 * publish and subscribe stream state, pausing incoming videos, and registering callbacks for
 * stream, layout, featured-video and role events. As an IPodManagerBase, each implementation also
 * reports the ID of one pod. Every callback is a Function whose result type is Void, and each
 * registration passes an initiator object alongside the handler. Stream lookups take String stream
 * IDs, while user checks take int user IDs.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.descriptor.StreamDescriptorBase;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.VideoStreamsData;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.manager.contract.descriptor.Pod;

import java.util.List;
import java.util.function.Function;

public interface IConnectVideoManager extends IPodManagerBase {

    int getMainVideoFeedId();

    /**
     * Same signature as the method of that name on IUserManager.
     */
    boolean amIAPresenterOrHost();

    boolean isConnected();

    List<Pod> getAllFeaturedVideosLayoutDetails();

    /**
     * Counterpart of stopRtcPublish; both return nothing, and publishStreamIsLive is the query
     * this contract offers for the resulting state.
     */
    void startRtcPublish();

    void stopRtcPublish();

    void addOnSubscribedStreamsChangedListener(Object initiator, Function<String, Void> handler);

    boolean publishStreamIsLive();

    void connectMyVideo();

    void disconnectMyVideo();

    /**
     * Acts on one stream chosen by ID, whereas pauseIncomingVideos takes a single flag with no
     * stream argument, with areIncomingVideosPaused as its matching query.
     */
    void pauseVideoStream(String streamId, boolean pause);

    List<IStreamInfo<IVideoSubscribeStream,VideoStreamDescriptor>> getAllSubscribedVideoStreamsInfo();

    List<VideoStreamDescriptor> getFeaturedVideos();

    /**
     * Maps a stream ID to a user as a String, unlike the int user IDs taken by
     * isUserVideoConnected and isCameraEnabledForUser.
     */
    String getUserForStream(String streamIdToSearch);

    VideoStreamDescriptor getVideoStreamDescriptor(String streamId);

    /**
     * Looks up by a full VideoStreamDescriptor, despite the name, and returns stream info typed on
     * StreamDescriptorBase rather than VideoStreamDescriptor.
     */
    IStreamInfo<IVideoSubscribeStream, StreamDescriptorBase> getVideoStreamInfoForId(VideoStreamDescriptor streamToSearch);

    String getPublishStreamID();

    void resumeVideoStream(int resume);

    /**
     * Takes no user, unlike isCameraEnabledForUser, which checks a given int user ID.
     */
    boolean isWebCamEnabledForParticipant();

    boolean isUserVideoConnected(int userId);

    void addOnStreamClosedListener(Object initiator, Function<String, Void> handler);

    void addPublishStreamData();

    void addOnForcedViewChangedListener(Object initiator, Function<Void, Void> handler);

    void addOnVideoLayoutChangedListener(Object initiator, Function<Void, Void> handler);

    void addOnVideoPlayerThreadStopListener(Object initiator, Function<Void, Void> handler);

    boolean isForcedViewOn();

    void pauseIncomingVideos(boolean pause);

    boolean areIncomingVideosPaused();

    void switchCameraSource();

    void updateMirrorStatus();

    void addOnNetworkBandwidthChanged(Object initiator, Function<BandwidthQuality, Void> handler);

    /**
     * Handler receives the added stream's descriptor, while addOnStreamClosedListener and
     * addOnPublishStreamRemovedListener pass a String.
     */
    void addOnVideoStreamAddedListener(Object initiator, Function<VideoStreamDescriptor, Void> handler);

    boolean getIsPublishStreamMirrored();

    void addOnPublishStreamAddedListener(Object initiator, Function<Void, Void> handler);

    void addOnPublishStreamChangedListener(Object initiator, Function<Void, Void> handler);

    void addOnPublishStreamFeaturedInfoUpdated(Object initiator, Function<Void, Void>handler);

    void addOnPublishStreamUserDetailsUpdated(Object initiator, Function<Void, Void>handler);

    boolean isCameraEnabledForUser(int userId);

    void addOnUserRoleChangedListener(Object initiator, Function<Boolean, Void> handler);

    void addOnMainVideoFeedChangedListener(Object initiator, Function<Void, Void> handler);

    void addOnVideoRefreshListener(Object initiator, Function<Void, Void> handler);

    void addOnPublishStreamRemovedListener(Object initiator, Function<String, Void> handler);

    void addOnFeaturedSubscribedStreamsChangedListener(Object initiator, Function<String, Void> handler);

    /**
     * Publishers come back as Strings; getFeaturedVideos instead returns descriptors.
     */
    List<String> getVideoPublishers();

    IStreamInfo<IVideoPublishStream, StreamDescriptorBase> getPublishVideoStreamInfo();

    /**
     * Getter half of a flag whose setter is setCameraCaptureInProgress.
     */
    boolean getCameraCaptureInProgressValue();

    void setCameraCaptureInProgress(boolean value);

    /**
     * Added and removed featured-stream handlers both receive an Integer, not a stream descriptor.
     */
    void addOnVideoFeaturedStreamAddedListener(Object initiator, Function<Integer, Void> handler);

    void addOnVideoFeaturedStreamRemovedListener(Object initiator, Function<Integer, Void> handler);

    void addOnCellAspectRatioChangedListener(Object initiator, Function<Void, Void> handler);

    void addOnEnableWebCamForParticipantFirstTimeListener(Object initiator, Function<Void, Void> handler);

    /**
     * Method to add handler for the {@link WebRTCStreamInfo} of the logged in user's publish stream
     */
    void addOnPublishStreamInfo(Object initiator, Function<WebRTCStreamInfo, Void> handler);

    /**
     * Method to check if the current user has webcam in enabled state
     * @return true is camera enabled false otherwise
     */
    boolean isCameraEnabledForMe();

    /**
     * Method to check if publishStream is PopOutVideo
     * @return true if publishStream is PopOutVideo false otherwise
     */
    boolean isPublishedStreamPopOutVideo();

    /**
     * Getter for ID of Video Pod.
     * @return ID for video pod.
     */
    int getVideoPodId();

    /**
     * Getter method to check if highlightActiveSpeakers is turned ON
     */
    boolean isHighlightActiveSpeakersOn();

    /**
     * return internal data used to render video streams
     * @return internal data holder
     */
    VideoStreamsData getVideoStreamsData();


}
