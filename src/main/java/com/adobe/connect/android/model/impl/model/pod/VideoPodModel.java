/*
 * Connects a video pod in the meeting UI to the video, pod, layout, preference, room-settings and
 * breakout managers, and turns their callbacks into the pod's own EventType events for UI
 * listeners. The constructor and refreshReferences take the managers from the model context and
 * register handlers in connect; a null video manager is read as "belongs to another layout" and
 * makes most entry points return early. For the local camera, a publish stream that is added or
 * changed gets a codec and is handed to VideoPublisher. Capture then starts once the stream is
 * connected, and VIDEO_PUBLISH_STREAM_ADDED is fired for the entry stored under stream id "1".
 * Camera preferences (aspect ratio, camera type, lens) are read from the preference manager and
 * written into CameraStateStore and AppConfig. They are then sent to listeners as JSON-built
 * VideoPreferenceDescriptor events.
 */
package com.adobe.connect.android.model.impl.model.pod;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IVideoPodModel;
import com.adobe.connect.android.platform.media.camera.CameraStateStore;
import com.adobe.connect.android.platform.media.camera.VideoPreferenceDescriptor;
import com.adobe.connect.android.platform.media.camera.VideoPublisher;
import com.adobe.connect.android.platform.media.video.VideoPlayerThread;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.constants.VideoQuality;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant;
import com.adobe.connect.common.media.descriptor.StreamDescriptorBase;
import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoSize;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.StreamWrapper;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.common.util.CameraPublishSize;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.VideoPrefInfo;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on AbstractPodModel for the context and podId fields and for fire/addEventListener, which
 * every handler here uses to forward events to registered UI listeners.
 */
public class VideoPodModel extends AbstractPodModel implements IVideoPodModel {
    private static final String TAG = VideoPodModel.class.getSimpleName();
    /**
     * UI callbacks kept by the matching set...Handler/setVideoPublishStream methods below.
     */
    private HandleVideoStreamAddedCallback videoDataHandler;
    private HandleVideoStreamRemovalCallback streamRemovalHandler;
    private HandleVideoStreamStateUpdateCallback handleStreamStateCallback;
    private HandleVideoLocalStreamAddedStream handleVideoPublishStream;

    private IConnectVideoManager videoManager;
    private ILayoutManager layoutManager;
    private IPodManager podManager;
    private IPreferenceManager preferenceManager ;
    /**
     * Rewritten by setCurrentAspectRatio and getAspectRatio from the video preference; it is the
     * ratio sent in ASPECT_RATIO_CHANGED and in the preference JSON.
     */
    CameraPreferenceConstant lastAspectRatio = CameraPreferenceConstant.STANDARD_4_3;
    /**
     * Changed only in onLensStateChanged; used for the LENS_STATE JSON field and the analytics
     * lens value.
     */
    CameraPreferenceConstant lastLensState = CameraPreferenceConstant.FRONT_LENS;
    /**
     * Overwritten by getAspectRatio from the video preference; the same int feeds
     * VideoQuality.getByValue, CameraPublishSize and the analytics quality value.
     */
    private int cameraType = 1;
    private static final String intialQuality = "";
    private CameraStateStore cameraStateStore;
    private IRoomSettingsManager roomSettingsManager;
    private IBreakoutManager breakoutManager;

    /**
     * Key of the local (published) stream in the video manager's streamMap; all lookups of the own
     * camera stream go through it.
     */
    private final static String MY_STREAM_ID = "1";


    /**
     * Managers are fetched and listeners registered during construction, so the model reacts to
     * manager events as soon as it exists.
     */
    public VideoPodModel(int podId, IModelContext pContext) {
        super(podId, pContext);
        initConnectModelManagers();
    }


    @Override
    public void refreshReferences(IModelContext contextModel) {
        // The new context must be stored first, because initManagers reads the manager references
        // from it.
        this.context = contextModel;
        // Listeners are removed from the old managers before the references are dropped; otherwise
        // those managers would keep calling this model after the refresh.
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        // In WebRTC meetings the existing streams are fired again after reconnecting, so views can
        // rebind to the refreshed managers.
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            reconnectWebStreams();
        }
    }

    private void initManagers() {
        // With no context every manager stays unset, so isRequestComeFromDifferentLayout is true
        // and the guarded methods do nothing.
        if (context == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "context is null, cannot initialize managers"));
            return;
        }

        IManagerReferences connectContext = context.getManagerRef();
        this.podManager = connectContext.getPodManager();
        this.preferenceManager = connectContext.getPreferenceManager();
        this.videoManager = connectContext.getVideoManager();
        this.layoutManager = connectContext.getLayoutManager();
        this.cameraStateStore = CameraStateStore.getInstance();
        this.roomSettingsManager = connectContext.getRoomSettingsManager();
        this.breakoutManager = connectContext.getBreakoutManager();

        // Fires USER_ROLE_CHANGED with the current presenter/host rights, so listeners get the
        // initial role before any manager event arrives.
        onFirstTimeEnableParticipantWebCam(null);

        // The aspect ratio is loaded before connect so that events fired during connection already
        // see the stored preference.
        setCurrentAspectRatio();
        connect();
    }

    @Override
    public void startRtcPublish() {
        videoManager.startRtcPublish();
    }

    @Override
    public String getBroadCastState(){
        return roomSettingsManager.getBroadCastState();
    }

    @Override
    public void stopRtcPublish() {
        // Skips the call when the video manager is null, i.e. the pod is treated as part of
        // another layout.
        if(isRequestComeFromDifferentLayout()) { return; }
        videoManager.stopRtcPublish();
    }

    @Override
    public void dispatchPublishStreams() {
        if(isRequestComeFromDifferentLayout()) { return; }
        // Streams are dispatched only while the manager reports a connection; otherwise nothing is
        // fired.
        if (videoManager.isConnected()) {
            LinkedHashMap<String, StreamWrapper> newStreamList = videoManager.getVideoStreamsData().streamMap;
            fire(EventType.DISPATCHING_VIDEO_STREAMS, newStreamList);
        }
    }

    private void reconnectWebStreams() {
        if(isRequestComeFromDifferentLayout()) { return; }
        if (videoManager.isConnected()) {
            LinkedHashMap<String, StreamWrapper> newStreamList = videoManager.getVideoStreamsData().streamMap;
            // Queues the "reconnectToBridge" marker on the shared EventAccumulator before
            // listeners get the stream map.
            EventAccumulator.getInstance().addToEventQueue("reconnectToBridge");
            fire(EventType.WEBRTC_RECONNECT_STREAM, newStreamList);
        }
    }

    private void setCurrentAspectRatio() {
        // The preference string maps as follows: "standard" gives 4:3, any other non-null value
        // (for example "wide") gives 16:9, and null gives 4:3.
        String aspectRatio = ((VideoPrefInfo)preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_VIDEO)).getCameraAspectRatio();
        if (aspectRatio != null) {
            if (aspectRatio.equals("standard")) {
                lastAspectRatio = CameraPreferenceConstant.STANDARD_4_3;
            } else {
                lastAspectRatio = CameraPreferenceConstant.STANDARD_16_9;
            }
        } else {
            lastAspectRatio = CameraPreferenceConstant.STANDARD_4_3;
        }
    }

    @Override
    public CameraPreferenceConstant getLastAspectRatio() {
        return lastAspectRatio;
    }

    /* ************************************************************************************
     *                              Methods that will be used by UI
     *************************************************************************************/
    @Override
    public int getPodId() {
        // Returns the id held by the video manager, not the podId passed to the constructor.
        return videoManager.getVideoPodId();
    }

    @Override
    public void setVideoDataHandler(HandleVideoStreamAddedCallback callback) {
        videoDataHandler = callback;
    }

    @Override
    public void setVideoStreamRemovalHandler(HandleVideoStreamRemovalCallback callback) {
        streamRemovalHandler = callback;
    }

    @Override
    public void setVideoStreamStateEventHandler(HandleVideoStreamStateUpdateCallback callback) {
        handleStreamStateCallback = callback;
    }

    @Override
    public void setVideoPublishStream(HandleVideoLocalStreamAddedStream callback) {
        handleVideoPublishStream = callback;
    }

    /* ************************************************************************************
     *                               Video NI Methods
     *************************************************************************************/
    @Override
    public void connect() {
        // Every registration below is skipped when there is no video manager.
        if(isRequestComeFromDifferentLayout()) { return; }

        // Outside WebRTC the player executor starts here; in WebRTC meetings it starts only when a
        // publish stream is added (onPublishStreamAdded).
        if (!AppConfig.getInstance().isWebRTCMeeting()) {
            VideoPlayerThread.getInstance().initiatedExecutor();
        }
        // Each handler is registered with this model as owner, so disconnect can remove them per
        // manager with removeAllEventListeners(this).
        videoManager.addOnVideoStreamAddedListener(this, this::onStreamAdded);
        videoManager.addOnCellAspectRatioChangedListener(this, this::onCellAspectRatioChanged);
        videoManager.addOnForcedViewChangedListener(this, this::onForcedViewChanged);
        videoManager.addOnMainVideoFeedChangedListener(this, this::onMainVideoFeedChanged);
        videoManager.addOnPublishStreamChangedListener(this, this::onPublishStreamChanged);
        videoManager.addOnVideoLayoutChangedListener(this, this::onVideoLayoutChanged);
        videoManager.addOnPublishStreamAddedListener(this, this::onPublishStreamAdded);
        videoManager.addOnVideoRefreshListener(this, this::onVideoRefreshed);
        videoManager.addOnPublishStreamFeaturedInfoUpdated(this, this::onPublishStreamFeatureInfoUpdated);
        videoManager.addOnPublishStreamUserDetailsUpdated(this, this::onPublishStreamUserDetailsUpdated);
        videoManager.addOnUserRoleChangedListener(this, this::onUserRoleChanged);
        videoManager.addOnPublishStreamRemovedListener(this, this::onPublishStreamRemoved);
        videoManager.addOnEnableWebCamForParticipantFirstTimeListener(this, this::onFirstTimeEnableParticipantWebCam);
        videoManager.addOnSubscribedStreamsChangedListener(this, this::onSubscribedStreamChanged);
        videoManager.addOnStreamClosedListener(this, this::onVideoStreamClosed);
        videoManager.addOnVideoPlayerThreadStopListener(this, this::onVideoPlayerThreadStopped);
        videoManager.addOnNetworkBandwidthChanged(this, this::onNetworkBandwidthChanged);
        videoManager.addOnPublishStreamInfo(this, this::onPublishedStreamInfo);

        // The current broadcast state is pushed once before subscribing, so listeners get the
        // initial green-room state and not just later changes.
        onGreenRoomWebinar(roomSettingsManager.getBroadCastState());
        roomSettingsManager.addOnGreenRoomSettingChanged(this, this::onGreenRoomWebinar);

        preferenceManager.onVideoPreferencesChanged(this, this::onVideoPreferenceChanged);
        podManager.addOnPodRenamed(this, this::onPodRenamed);
        layoutManager.addOnPodMovedAcrossLayout(this,this::onPodMovedToOtherLayout);


    }

    private Void onVideoRefreshed(Void aVoid) {
        fire(EventType.VIDEO_STREAM_REFRESHED);
        return null;
    }

    private Void onPublishStreamFeatureInfoUpdated(Void aVoid) {
        videoManager.isPublishedStreamPopOutVideo();
        // Fires only when the local stream "1" is present in the manager's map; a missing entry is
        // ignored.
        HashMap<String, StreamWrapper> streamMap = videoManager.getVideoStreamsData().streamMap;
        StreamWrapper publishStream = streamMap.get(MY_STREAM_ID);
        if (publishStream != null) {
            fire(EventType.PUBLISH_STREAM_STATE_CHANGED, publishStream);
        }
        return null;
    }

    private Void onPublishStreamUserDetailsUpdated(Void aVoid) {
        HashMap<String, StreamWrapper> streamMap = videoManager.getVideoStreamsData().streamMap;
        StreamWrapper publishStream = streamMap.get(MY_STREAM_ID);
        if (publishStream != null) {
            fire(EventType.PUBLISH_STREAM_STATE_CHANGED, publishStream);
        }
        return null;
    }

    @Override
    public boolean hasRights() {
        // Lazily fetches the video manager from the context if it was unset; returns false if it
        // is still null.
        if (videoManager == null) {
            videoManager = context.getManagerRef().getVideoManager();
        }
        return videoManager != null ? videoManager.amIAPresenterOrHost() : false;
    }

    /**
     * A null video manager is used as the marker that a request comes from a pod in a different
     * layout; guarded methods return early on it.
     */
    private boolean isRequestComeFromDifferentLayout() {
        return videoManager == null;
    }

    private Void onPodMovedToOtherLayout(Integer podID) {
        // Your own video is disconnected only when it is live and the moved pod resolves to a
        // video pod.
        if (videoManager.publishStreamIsLive() && videoPodIsMoved(podID)) {
            videoManager.disconnectMyVideo();
        }
        return null;
    }

    private boolean videoPodIsMoved(Integer podID) {
        // An unknown pod id gives null and so false.
        Pod pod = podManager.getPodFromPodId(podID);
        return pod != null && pod.getType() == PodType.VIDEO_POD;
    }

    private Void onVideoStreamClosed(String uuid) {
        fire(EventType.VIDEO_STREAM_REMOVED, uuid);
        return null;
    }

    private Void onVideoPlayerThreadStopped(Void aVoid) {
        // The shared player thread is shut down when the manager signals that it has stopped.
        VideoPlayerThread.getInstance().shutDown();
        return null;
    }

    private Void onNetworkBandwidthChanged(BandwidthQuality bandwidthQuality) {
        // Bandwidth changes are only logged here; no event is fired.
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "onNetworkBandwidthChanged: %s" + bandwidthQuality));
        return null;
    }

    private Void onPublishedStreamInfo(WebRTCStreamInfo pubStreamInfo) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "onPublishedStreamInfo: %s" + pubStreamInfo));
        fire(EventType.PUBLISH_STREAM_INFO, pubStreamInfo);
        return null;
    }

    private Void onGreenRoomWebinar(String string) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "onGreenRoomWebinar: %s" + string));
        // Green-room state is forwarded only while the user is in the main room, not in a breakout
        // room.
        if (breakoutManager.amIInMainRoom()) {
            fire(EventType.GREEN_ROOM_STATE, string);
        }
        return null;
    }

    private Void onPodRenamed(Integer podId) {
        // Reacts only to renames of this pod, and fires the title with the pod's suffix appended.
        if(this.podId == podId) {
            String podTitle = getPodTitle(podId);
            fire(EventType.POD_RENAMED, podTitle);
        }
        return null;
    }

    private Void onUserRoleChanged(boolean canSpeak) {
        // Queues the "userRoleChanged" marker, then fires with the canSpeak flag unchanged.
        EventAccumulator.getInstance().addToEventQueue("userRoleChanged");

        fire(EventType.USER_ROLE_CHANGED, canSpeak);

        return null;
    }

    /**
     * Disconnects publish stream
     */
    private void onPublishStreamStop() {
        // The local stream's closure is reported through the same VIDEO_STREAM_REMOVED path as
        // remote streams, with id "1".
        onVideoStreamClosed(MY_STREAM_ID);
    }

    /**
     * All Publish Stream Start operation are started from here
     */
    @Override
    public void startMyPublishCamera() {
        // When the video manager is null the camera start event is not fired.
        if (isRequestComeFromDifferentLayout()) { return; }

        try {
            onStartMyCamera();
        } catch (JSONException e) {
            // A JSON failure while building the descriptor is logged and swallowed; then no
            // VIDEO_PREFERENCE_CHANGED, marker or analytics are sent.
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "Exception on starting camera", e));
        }
    }

    private Void onStreamAdded(VideoStreamDescriptor videoStream) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "onStreamAdded: %s" + videoStream));
        // Resolves the stream info for the descriptor and passes it down the
        // setDataReceiverForStream → passVideoDataUpstreamWrapper → addVideoStream chain; a null
        // info fires nothing.
        setDataReceiverForStream((IStreamInfo) videoManager.getVideoStreamInfoForId(videoStream));
        return null;
    }

    private Void onSubscribedStreamChanged(String userId) {
        // The user id is resolved to a descriptor and then to stream info; the state change is
        // fired only when the info exists.
        VideoStreamDescriptor streamInfo = videoManager.getVideoStreamDescriptor(userId);
        IStreamInfo<IVideoSubscribeStream, StreamDescriptorBase> stream = videoManager.getVideoStreamInfoForId(streamInfo);

        if (stream != null) {
            fire(EventType.VIDEO_STREAM_STATE_CHANGED, stream);
        }
        return null;
    }

    @Override
    public void connectMyVideo() {
        // Only the manager call is guarded; the marker and the analytics event are sent even when
        // the manager is null.
        if(videoManager!=null)
            videoManager.connectMyVideo();
        else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "connectMyVideo: videoManager is null, cannot connect my video"));
        }
        EventAccumulator.getInstance().addToEventQueue("videoObjAdded");
        // Analytics use the last lens, the camera type from the last getAspectRatio call, and the
        // current cell count from CameraStateStore.
        sendAnalytics(lastLensState.toString(),String.valueOf(cameraType), String.valueOf(cameraStateStore.getVideoCellCount()));
    }

    private Void onFirstTimeEnableParticipantWebCam (Void aVoid) {
        // Recomputes presenter/host rights and broadcasts them as a role change;
        // refreshVideoRights and initManagers reuse this path.
        boolean canSpeak = hasRights();
        onUserRoleChanged(canSpeak);
        return null;
    }

    private void setDataReceiverForStream(IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> stream) {
        // Only forwards to passVideoDataUpstreamWrapper, which forwards to addVideoStream.
        passVideoDataUpstreamWrapper(stream);
    }

    private Void onVideoLayoutChanged(Void aVoid) {
        // Only queues the "screenZoomModeChanged" marker; no event is fired.
        EventAccumulator.getInstance().addToEventQueue("screenZoomModeChanged");
        return null;
    }

    private Void onPublishStreamAdded(Void aVoid) {
        // In WebRTC meetings the player executor starts here instead of in connect.
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            VideoPlayerThread.getInstance().initiatedExecutor();
        }
        // The codec from AppConfig is set before the stream is handed to VideoPublisher.
        IVideoPublishStream publishStream = videoManager.getPublishVideoStreamInfo().getStream();
        publishStream.setVideoCodec(AppConfig.getInstance().getVideoCodec());
        VideoPublisher.getVideoPublisherInstance().setVideoStream(publishStream);
        // In WebRTC meetings capture starts at once whatever the stream status is; otherwise it
        // starts only if the stream is already CONNECTED.
        if(publishStream.getCurrentStatus()== IStream.CONNECTED || AppConfig.getInstance().isWebRTCMeeting()) {
            startCameraCapture();
        }
        // The status listener covers streams that connect later, through onStreamStatusChanged.
        publishStream.addOnStreamStatusChangeListener(this, this::onStreamStatusChanged);
        return null;
    }

    private Void onPublishStreamRemoved(String userName) {
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            // In WebRTC meetings the player thread started in onPublishStreamAdded is shut down
            // here.
            VideoPlayerThread.getInstance().shutDown();
        }
        // The stream is reported removed first, to the stream views and then to the publish
        // listeners. Then a CAMERA_STATUS_CHANGED descriptor with CAMERA_START false is fired.
        onPublishStreamStop();
        fire(EventType.PUBLISHED_VIDEO_STREAM_REMOVED, userName);
        try {
            videoPublishStopped();
        } catch (JSONException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "Exception on video publish stopped", e));
        }
        return null;
    }

    @Override
    public void passVideoDataUpstream(String uuID, VideoData obj, String trackID) {
        // The arguments are not read; only the "previewVideoData" marker is queued.
        EventAccumulator.getInstance().addToEventQueue("previewVideoData");
    }

    public void passVideoDataUpstreamWrapper(IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> subscribedStream) {
        addVideoStream(subscribedStream);
    }

    public void addVideoStream(IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> subscribedStream) {
        /*************************************
         *****HANDLE VIDEO STREAMS ADDED
         **********************************/
        if (subscribedStream != null) {
            // A null stream info fires nothing, so unresolved descriptors from onStreamAdded are
            // dropped here.
            fire(EventType.VIDEO_STREAM_ADDED, subscribedStream);
        }
    }


    private Void onPublishStreamChanged(Void aVoid) {
        // Same setup as onPublishStreamAdded, but with no WebRTC shortcut: capture starts only if
        // the new stream is already CONNECTED.
        IVideoPublishStream publishStream = videoManager.getPublishVideoStreamInfo().getStream();
        publishStream.setVideoCodec(AppConfig.getInstance().getVideoCodec());
        VideoPublisher.getVideoPublisherInstance().setVideoStream(publishStream);
        if (publishStream.getCurrentStatus() == IStream.CONNECTED) {
            startCameraCapture();
        }
        publishStream.addOnStreamStatusChangeListener(this, this::onStreamStatusChanged);
        return null;
    }

    private Void onStreamStatusChanged(StreamStatusChangeEvent streamStatusData) {
        // A CONNECTED status while the capture flag is already set is logged and ignored, so the
        // local stream is not added twice; every other status is ignored.
        if (IStream.CONNECTED == streamStatusData.getNewStatus() && videoManager.getCameraCaptureInProgressValue()) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "onStreamStatusChanged: connected event received on an already connected publish stream"));
        } else if (IStream.CONNECTED == streamStatusData.getNewStatus()) {
            startCameraCapture();
        }
        return null;
    }

    private void startCameraCapture() {
        // The flag must be set first, because onPublishLocalStream returns at once while it is
        // false.
        videoManager.setCameraCaptureInProgress(true);
        onPublishLocalStream();
    }

    /*
        Runs once the publish stream is connected and camera capture is in progress:
        adds the local publish stream data and notifies listeners about it.
     */
    private void onPublishLocalStream() {
        if (!videoManager.getCameraCaptureInProgressValue()) {
            return;
        }

        // addPublishStreamData is expected to put the local wrapper into streamMap under "1",
        // which the lines below read.
        videoManager.addPublishStreamData();
        boolean isPopOutVideo = videoManager.isPublishedStreamPopOutVideo();
        // A new publish clears the stored last frame and the pause state before the pop-out flag
        // is copied onto the local wrapper.
        cameraStateStore.setLastPublishVideoFrame(null);
        cameraStateStore.setPauseState(false);
        HashMap<String, StreamWrapper> newStreamList = videoManager.getVideoStreamsData().streamMap;
        newStreamList.get(MY_STREAM_ID).setPoppedOutVideo(isPopOutVideo);
        fire(EventType.VIDEO_PUBLISH_STREAM_ADDED, newStreamList.get(MY_STREAM_ID));
    }

    @Override
    public void pauseVideoStream(String uuId, boolean pauseStatus) {
        if (videoManager != null) {
            videoManager.pauseVideoStream(uuId, pauseStatus);
        }
    }

    @Override
    public void disconnect() {
        // Every manager is null-checked, so this can run before initialization or after
        // deInitConnectModelManagers; the room-settings listener is not removed here.
        if(videoManager!=null)
            videoManager.removeAllEventListeners(this);
        if (preferenceManager != null) {
            preferenceManager.removeAllEventListeners(this);
        }
        if (podManager != null) {
            podManager.removeAllEventListeners(this);
        }
        if (layoutManager != null) {
            layoutManager.removeAllEventListeners(this);
        }
    }

    @Override
    public void addOnUserRoleChangedListener(Object listener, Function<Boolean, Void> function) {
        // Registers under the given listener object; most registration methods below register
        // under this model instead.
        addEventListener(EventType.USER_ROLE_CHANGED, listener, function);
    }

    @Override
    public void addOnAspectRatioChangedListener(Object listener, Function<CameraPreferenceConstant, Void> function) {
        addEventListener(EventType.ASPECT_RATIO_CHANGED, this, function);
    }

    @Override
    public void addOnVideoStreamAdded(Object listener, Function<IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>, Void> function) {
        addEventListener(EventType.VIDEO_STREAM_ADDED, this, function);
    }

    @Override
    public void addOnVideoStreamRemoved(Object listener, Function<String, Void> function) {
        addEventListener(EventType.VIDEO_STREAM_REMOVED, this, function);
    }

    @Override
    public void addOnPublishStreamAdded(Object listener, Function<StreamWrapper, Void> function) {
        addEventListener(EventType.VIDEO_PUBLISH_STREAM_ADDED, this, function);
    }

    @Override
    public void addOnVideoStreamStateChanged(Object listener, Function<IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>, Void> function) {
        addEventListener(EventType.VIDEO_STREAM_STATE_CHANGED, this, function);
    }

    @Override
    public void addOnVideoStreamsRefreshed(Object listener, Function<Void, Void> function) {
        addEventListener(EventType.VIDEO_STREAM_REFRESHED, this, function);
    }

    @Override
    public void addOnPublishStreamRemovedListener(Object listener, Function<String, Void> function) {
        addEventListener(EventType.PUBLISHED_VIDEO_STREAM_REMOVED, this, function);
    }

    @Override
    public void addOnDispatchingVideoStream(Object listener, Function<HashMap<String, StreamWrapper>, Void> function) {
        addEventListener(EventType.DISPATCHING_VIDEO_STREAMS, this, function);
    }

    @Override
    public void addOnWebRTCReconnectVideoStream(Object listener, Function<HashMap<String, StreamWrapper>, Void> function) {
        addEventListener(EventType.WEBRTC_RECONNECT_STREAM, this, function);
    }

    @Override
    public void addOnPublishStreamInfo(Object listener, Function<WebRTCStreamInfo, Void> function) {
        addEventListener(EventType.PUBLISH_STREAM_INFO, this, function);
    }

    @Override
    public void addOnGreenRoomStateChanged(Object listener, Function<String, Void> function) {
        addEventListener(EventType.GREEN_ROOM_STATE, this, function);
    }

    @Override
    public void addOnPodRenamed(Object object, Function<String, Void> byMethod) {
        addEventListener(EventType.POD_RENAMED, object, byMethod);
    }

    @Override
    public void addOnVideoPreferenceChanged(Object object, Function<VideoPreferenceDescriptor, Void> byMethod) {
        super.addEventListener(EventType.VIDEO_PREFERENCE_CHANGED, object, byMethod);
    }

    @Override
    public void addonPublishStreamFeaturedStateChanged(Object listener, Function<StreamWrapper, Void> function) {
        super.addEventListener(EventType.PUBLISH_STREAM_STATE_CHANGED, this, function);
    }

    @Override
    public boolean isPublisherVideoPoppedOut() {
        // Returns false when there is no video manager.
        return videoManager != null ? videoManager.isPublishedStreamPopOutVideo() : false;
    }

    @Override
    public void changeMirrorState() {
        // Mirroring is toggled only in WebRTC meetings: the manager is updated first, then the
        // stored state flips; otherwise the call does nothing.
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            videoManager.updateMirrorStatus();
            cameraStateStore.toggleMirrorState();
        }
    }

    @Override
    public boolean areIncomingVideosPaused() {
        return videoManager != null ? videoManager.areIncomingVideosPaused() : false;
    }

    @Override
    public boolean getIsCameraStateMirrored() {
        return cameraStateStore.getCameraMirrorState();
    }

    @Override
    public boolean getIsBackCameraOpened() {
        // True only when the stored lens is BACK_LENS.
        return cameraStateStore.getLensState().equals(CameraPreferenceConstant.BACK_LENS );
    }

    /**
     * To handle if incoming camera state has changed
     */
    @Override
    public void refreshVideoRights() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "refreshVideoRights called"));
        // Reuses the first-time path, which recomputes rights and fires USER_ROLE_CHANGED.
        onFirstTimeEnableParticipantWebCam(null);
    }

    @Override
    public String getPodTitle(Integer podId) {
        // Returns "" for a null id, a missing pod manager or an unknown pod; otherwise the name
        // plus the suffix if it is present, for example name "Video" and suffix " 2" give "Video
        // 2".
        String title = "";
        if(podId != null && podManager != null) {
            Pod pod = podManager.getPodFromPodId(podId);
            if(pod == null) {
                return title;
            }
            title = pod.getName();
            String prefix = pod.getTitleSuffix();
            title = (prefix != null)? title + prefix : title;
        }
        return title;
    }

    private Void onVideoPreferenceChanged(PreferenceInfo preferenceData) {
        // The incoming preference info isn't used; the data is re-read from the preference manager
        // inside getVideoPreferenceData.
        JSONObject videoPrefData = null;
        VideoPreferenceDescriptor descriptor = null;
        try {
            videoPrefData = getVideoPreferenceData(VideoPreferenceDescriptor.EventType.VIDEO_PREFERENCE_CHANGED);
            descriptor = new VideoPreferenceDescriptor(videoPrefData);
        } catch (JSONException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "Exception on Video Preference Changed", e));
        }

        // If building the descriptor failed, a null descriptor is still fired.
        fire(EventType.VIDEO_PREFERENCE_CHANGED, descriptor);
        // lastAspectRatio has just been refreshed by getVideoPreferenceData → getAspectRatio, so
        // this carries the new ratio.
        fire(EventType.ASPECT_RATIO_CHANGED, lastAspectRatio);
        return null;
    }

    private JSONObject getVideoPreferenceData(VideoPreferenceDescriptor.EventType eventType) throws JSONException {
        // Called for its side effects: it refreshes lastAspectRatio, cameraType, the video size,
        // the quality and the FPS, so the JSON below reflects the current preference.
        getAspectRatio();
        JSONObject videoLayoutInfo = new JSONObject();
        // The enum values are put as objects under the EVENT_TYPE, ASPECT_RATIO and LENS_STATE
        // keys, which VideoPreferenceDescriptor reads.
        videoLayoutInfo.put("EVENT_TYPE", eventType);
        videoLayoutInfo.put("ASPECT_RATIO", lastAspectRatio);
        videoLayoutInfo.put("LENS_STATE", lastLensState);

        return videoLayoutInfo;
    }

    @Override
    public CameraPreferenceConstant getAspectRatio() {
        // Each call re-reads the preference and rewrites cameraType, the AppConfig quality,
        // lastAspectRatio, the store's video size and the AppConfig FPS.
        VideoPrefInfo videoPref = (VideoPrefInfo)preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_VIDEO);
        String aspectRatio = videoPref.getCameraAspectRatio();
        cameraType = videoPref.getCameraType();
        setVideoQualityInAppConfig(cameraType);

        // A missing aspect ratio falls back to standard, as in setCurrentAspectRatio
        if (aspectRatio == null || aspectRatio.equals("standard")) {
            lastAspectRatio = CameraPreferenceConstant.STANDARD_4_3;
            cameraStateStore.setVideoSize(getVideoSize());
            setFPStoAppConfig();
            return CameraPreferenceConstant.STANDARD_4_3;
        } else {
            lastAspectRatio = CameraPreferenceConstant.STANDARD_16_9;
            cameraStateStore.setVideoSize(getVideoSize());
            setFPStoAppConfig();
            return CameraPreferenceConstant.STANDARD_16_9;
        }
    }

    private void setVideoQualityInAppConfig(int cameraType) {
        // Translates the preference's camera type int into a VideoQuality and stores it globally
        // in AppConfig.
        AppConfig.getInstance().setVideoQuality(VideoQuality.getByValue(cameraType));
    }

    private void setFPStoAppConfig() {
        // The FPS comes from the size just stored by getAspectRatio.
        AppConfig.getInstance().setVideoFPS(cameraStateStore.getVideoSize().getFps());
    }

    @Override
    public CameraPreferenceConstant getLastLensState() {
        return cameraStateStore.getLensState();
    }

    /**
     * Records the ratio and type in the store, then computes the publish size from the same pair,
     * for example STANDARD_16_9 with the current cameraType.
     */
    private VideoSize getVideoSize() {
        cameraStateStore.setCameraTypeAndAspectRatio(lastAspectRatio, cameraType);
        return CameraPublishSize.getImageSize(lastAspectRatio, cameraType);
    }

    private void onLensStateChanged(CameraPreferenceConstant lensState) throws JSONException {
        // The lens is stored before the JSON is built, so LENS_STATE carries the new lens.
        lastLensState = lensState;
        JSONObject videoPrefData = getVideoPreferenceData(VideoPreferenceDescriptor.EventType.VIDEO_PREFERENCE_CHANGED);
        VideoPreferenceDescriptor descriptor = new VideoPreferenceDescriptor(videoPrefData);
        fire(EventType.VIDEO_PREFERENCE_CHANGED, descriptor);
    }

    @Override
    public void setLensState() {
        // The store toggles the lens itself; in WebRTC meetings the manager also switches the
        // camera source, and listeners then get the lens read back from the store.
        cameraStateStore.setLensState();
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            videoManager.switchCameraSource();
        }
        try {
            onLensStateChanged(cameraStateStore.getLensState());
        } catch (JSONException e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "Exception on setting lens state", e));
        }
    }

    @Override
    public void preInitializeLensState(CameraPreferenceConstant lensState) {
        cameraStateStore.preInitializeLensState(lensState);
    }

    private void onStartMyCamera() throws JSONException {
        // The descriptor carries CAMERA_STATUS_CHANGED with CAMERA_START true; videoPublishStopped
        // sends the matching false.
        JSONObject preferenceData = getVideoPreferenceData(VideoPreferenceDescriptor.EventType.CAMERA_STATUS_CHANGED);
        preferenceData.put("CAMERA_START", true);
        VideoPreferenceDescriptor descriptor = new VideoPreferenceDescriptor(preferenceData);
        EventAccumulator.getInstance().addToEventQueue("startCamera");
        fire(EventType.VIDEO_PREFERENCE_CHANGED,descriptor);
        sendAnalytics(lastLensState.toString(),String.valueOf(cameraType),String.valueOf(cameraStateStore.getVideoCellCount()));
    }


    private void videoPublishStopped() throws JSONException {
        // The stored last frame is cleared so a stale image isn't shown after publishing ends.
        cameraStateStore.setLastPublishVideoFrame(null);
        JSONObject preferenceData = getVideoPreferenceData(VideoPreferenceDescriptor.EventType.CAMERA_STATUS_CHANGED);
        preferenceData.put("CAMERA_START", false);
        VideoPreferenceDescriptor descriptor = new VideoPreferenceDescriptor(preferenceData);
        fire(EventType.VIDEO_PREFERENCE_CHANGED, descriptor);
    }
    @Override
    public boolean isCameraEnabledForMe(int podID) {
        // Without a context the answer is false; otherwise the video manager field is re-fetched
        // on each call, which also resets the different-layout guard; the podID argument isn't
        // read.
        if(context == null) { return false; }
        videoManager = context.getManagerRef().getVideoManager();
        return videoManager != null ? videoManager.isCameraEnabledForMe() : false;
    }

    public void sendAnalytics(String cameraDeviceLens, String cameraType, String videoCellCount) {

        // Layout and speaker mode are sent as the fixed values "Grid" and "off"; the other three
        // values come from the caller.
        InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(
                InternalAnalyticsFields.EVENT_VIDEO,
                new Pair(InternalAnalyticsFields.TRACK_CAMERA_TYPE, cameraDeviceLens),
                new Pair(InternalAnalyticsFields.TRACK_VIDEO_QUALITY, cameraType),
                new Pair(InternalAnalyticsFields.TRACK_VIDEO_CELL_COUNT, videoCellCount),
                new Pair(InternalAnalyticsFields.TRACK_VIDEO_LAYOUT, "Grid"),
                new Pair(InternalAnalyticsFields.TRACK_VIDEO_SPEAKER_MODE, "off")
        );
    }

    @Override
    public void disconnectMyVideo() {
        // The manager is re-fetched from the context (so a null context throws here) and the last
        // frame is cleared even when no manager is found.
        videoManager = context.getManagerRef().getVideoManager();
        cameraStateStore.setLastPublishVideoFrame(null);
        if(videoManager != null) {
            EventAccumulator.getInstance().addToEventQueue("videoObjRemoved");
            videoManager.disconnectMyVideo();
        }
    }

    @Override
    public boolean isPublishedStreamExists() {
        if (videoManager != null) {
            // The local stream counts as existing only while key "1" is in the manager's map.
            return videoManager.getVideoStreamsData().streamMap.containsKey(MY_STREAM_ID);
        }
        return false;
    }

    @Override
    public boolean videoStreamExists() {
        // True when the manager's map holds any stream, local or remote.
        return videoManager != null
                && videoManager.getVideoStreamsData().streamMap.size() > 0;
    }

    @Override
    public void handlePublishStreamInAppState(boolean isInBackground) {
        if (this.isPublishedStreamExists()) {
            StreamWrapper publishStream = videoManager.getVideoStreamsData().streamMap.get(MY_STREAM_ID);
            // Going to background: a stream already paused (for example by the user) is left alone
            // and not marked, so returning to the foreground won't unpause it.
            if (isInBackground) {
                if (publishStream.getLocalPause()) {
                    return;
                } else {
                    publishStream.setLocalPause(true);
                    publishStream.setPauseDueToAppInBackGround(true);
                    cameraStateStore.setPauseState(true);
                    pauseVideoStream(MY_STREAM_ID, true);
                }
            } else {
                // Returning to the foreground resumes only a pause set by the background path, so
                // a pause set by the user before backgrounding survives.
                if (publishStream.isPauseDueToAppInBackGround()) {
                    publishStream.setLocalPause(false);
                    publishStream.setPauseDueToAppInBackGround(false);
                    cameraStateStore.setPauseState(false);
                    pauseVideoStream(MY_STREAM_ID, false);
                }
            }
        }
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        // Only these three are cleared; the video, room-settings and breakout managers and the
        // camera store keep their references until initManagers replaces them.
        podManager = null;
        layoutManager = null;
        preferenceManager = null;
    }

    /**
     * Registered in connect so the manager has a handler, but it does nothing.
     */
    private Void onCellAspectRatioChanged(Void aVoid) {
        return null;
    }

    private Void onForcedViewChanged(Void aVoid) {
        return null;
    }

    private Void onMainVideoFeedChanged(Void aVoid) {
        return null;
    }

    /**
     * Event types for Video Pod.
     */
    enum EventType {
        USER_ROLE_CHANGED,
        PUBLISHED_VIDEO_STREAM_REMOVED,
        DISPATCHING_VIDEO_STREAMS,
        POD_RENAMED,

        VIDEO_PREFERENCE_CHANGED,
        ASPECT_RATIO_CHANGED,

        WEBRTC_RECONNECT_STREAM,

        PUBLISH_STREAM_INFO,

        VIDEO_STREAM_ADDED,
        VIDEO_STREAM_REMOVED,
        VIDEO_STREAM_STATE_CHANGED,
        VIDEO_PUBLISH_STREAM_ADDED,
        PUBLISH_STREAM_STATE_CHANGED,
        VIDEO_STREAM_REFRESHED,
        GREEN_ROOM_STATE
    }

    /**
     * CallBacks for References from UI
     */
    public interface HandleVideoStreamAddedCallback {
        void handleVideo(IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> handle);
    }

    public interface HandleVideoStreamRemovalCallback {
        void handleStreamClosing(String uuidForStream);
    }

    public interface HandleVideoStreamStateUpdateCallback {
        void handleStreamState(IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> handle);
    }

    public interface HandleVideoLocalStreamAddedStream {
        void handlePublishStream();
    }
}
