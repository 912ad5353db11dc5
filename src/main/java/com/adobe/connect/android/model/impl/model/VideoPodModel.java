/*
 * Turns one video pod's meeting state into callbacks and events for the UI layer. initManagers
 * pulls the per-pod video manager and the preference, pod and layout managers from the context,
 * then connect subscribes to their events under this instance as owner, so disconnect can drop
 * them all at once. Remote streams go to the handler callbacks set by the view, while the local
 * publish stream is given a codec, handed to the VideoPublisher singleton and started once it is
 * connected. Preference reads write the aspect ratio, camera type, frame size and FPS into the
 * CameraStateStore singleton and AppConfig, and reach listeners as VideoPreferenceDescriptor
 * events. A null video manager is read as a request from a different layout, and most entry points
 * then do nothing.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.IVideoPodModel;
import com.adobe.connect.android.platform.media.camera.CameraStateStore;
import com.adobe.connect.android.platform.media.camera.VideoPreferenceDescriptor;
import com.adobe.connect.android.platform.media.camera.VideoPublisher;
import com.adobe.connect.android.platform.media.video.VideoPlayerThread;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.constants.VideoQuality;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant;
import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoSize;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.StreamWrapper;
import com.adobe.connect.common.util.CameraPublishSize;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.VideoPrefInfo;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPodModel extends AbstractPodModel implements IVideoPodModel {
  /**
   * Key of the local published stream in the manager's stream map; also the id sent to the removal
   * handler when publishing stops.
   */
  private static final String MY_STREAM_ID = "1";
  private static final String TAG = VideoPodModel.class.getSimpleName();
  /**
   * The four handler fields stay null until the view calls their setters; each use checks for
   * null, so events that arrive before then are dropped.
   */
  private HandleVideoStreamAddedCallback videoDataHandler;
  private HandleVideoStreamRemovalCallback streamRemovalHandler;
  private HandleVideoStreamStateUpdateCallback handleStreamStateCallback;
  private HandleVideoLocalStreamAddedStream handleVideoPublishStream;
  private IPodManager podManager;
  private IPreferenceManager preferenceManager;
  /**
   * Null here makes most public methods return early; isCameraEnabledForMe and disconnectMyVideo
   * replace it with the manager of the pod they are given.
   */
  private IConnectVideoManager videoManager;
  private ILayoutManager layoutManager;
  private CameraStateStore cameraStateStore;

  /**
   * Starts at 4:3, then setCurrentAspectRatio at init and getAspectRatio later overwrite it;
   * getVideoSize reads it, so it must be set first.
   */
  CameraPreferenceConstant lastAspectRatio = CameraPreferenceConstant.STANDARD_4_3;
  /**
   * Changed only by onLensStateChanged and sent in preference JSON and analytics; getLastLensState
   * reads the store instead.
   */
  CameraPreferenceConstant lastLensState = CameraPreferenceConstant.FRONT_LENS;

  /**
   * Overwritten from the video preference in getAspectRatio; it picks the video quality and
   * publish size and goes to analytics as a string.
   */
  private int cameraType = 1;

  /**
   * initManagers ends in connect, so listeners are already registered when the constructor
   * returns.
   */
  public VideoPodModel(int podId, IModelContext context) {
    super(podId, context);
    initManagers();
  }

  @Override
  public void refreshReferences(IModelContext context) {
    // Old listeners are removed first so the managers fetched again below do not call this model
    // twice per event.
    disconnect();
    initManagers();
    // Only WebRTC meetings re-send the current streams so the view can reattach them to the new
    // references.
    if (AppConfig.getInstance().isWebRTCMeeting()) {
      reconnectWebStreams();
    }
  }

  /**
   * A null context leaves every manager field null, which the null-manager guards then treat as a
   * different-layout request.
   */
  private void initManagers() {
    if (context == null) {
      TimberJ.i(TAG, "It is not ideal condition. something went wrong.");
      return;
    }

    IManagerReferences managerRef = this.context.getManagerRef();
    podManager = managerRef.getPodManager();
    preferenceManager = managerRef.getPreferenceManager();
    videoManager = managerRef.getVideoManager(podId);
    layoutManager = managerRef.getLayoutManager();

    cameraStateStore = CameraStateStore.getInstance();
    // Sends USER_ROLE_CHANGED with the current rights so listeners start with the correct state;
    // it needs videoManager, which is set above.
    onFirstTimeEnableParticipantWebCam(null);
    // Needs preferenceManager, and must run before connect, which can deliver preference events
    // that read lastAspectRatio.
    setCurrentAspectRatio();
    connect();
  }

  @Override
  public void startRtcPublish() {
    videoManager.startRtcPublish();
  }

  @Override
  public void stopRtcPublish() {
    if (isRequestComeFromDifferentLayout()) {
      return;
    }
    videoManager.stopRtcPublish();
  }

  @Override
  public void dispatchPublishStreams() {
    if (isRequestComeFromDifferentLayout()) {
      return;
    }

    // The map is sent only while the manager is connected; a LinkedHashMap keeps the order in
    // which the streams were added.
    if (videoManager.isConnected()) {
      LinkedHashMap<String, StreamWrapper> map = videoManager.getVideoStreamsData().streamMap;
      fire(EventType.DISPATCHING_VIDEO_STREAMS, map);
    }
  }

  private void reconnectWebStreams() {
    if (isRequestComeFromDifferentLayout()) {
      return;
    }

    if (videoManager.isConnected()) {
      LinkedHashMap<String, StreamWrapper> map = videoManager.getVideoStreamsData().streamMap;
      fire(EventType.WEBRTC_RECONNECT_STREAM, map);
    }

  }

  /**
   * "standard" gives 4:3 and any other non-null string gives 16:9; unlike getAspectRatio it leaves
   * cameraType, the store and AppConfig alone.
   */
  private void setCurrentAspectRatio() {
    VideoPrefInfo videoPrefInfo = (VideoPrefInfo) this.preferenceManager.getPreferenceData(
      PreferenceTypeEnum.PREFERENCE_TYPE_VIDEO);
    String aspectRatio = videoPrefInfo.getCameraAspectRatio();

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

  @Override
  public int getPodId() {
    // Returns the id held by the video manager, not the podId passed to the constructor.
    return videoManager.getVideoPodId();
  }

  @Override
  public void setVideoDataHandler(HandleVideoStreamAddedCallback handleVideo) {
    videoDataHandler = handleVideo;
  }

  @Override
  public void setVideoStreamRemovalHandler(HandleVideoStreamRemovalCallback handleStreamClosing) {
    streamRemovalHandler = handleStreamClosing;
  }

  @Override
  public void setVideoStreamStateEventHandler(
    HandleVideoStreamStateUpdateCallback handleStreamState) {
    this.handleStreamStateCallback = handleStreamState;
  }

  @Override
  public void setVideoPublishStream(
    HandleVideoLocalStreamAddedStream handlePublishStream) {
    this.handleVideoPublishStream = handlePublishStream;
  }

  @Override
  public void connect() {
    if (isRequestComeFromDifferentLayout()) {
      return;
    }

    // Outside WebRTC the player executor starts here; in WebRTC meetings onPublishStreamAdded
    // starts it.
    if (!AppConfig.getInstance().isWebRTCMeeting()) {
      VideoPlayerThread.getInstance().initiatedExecutor();
    }

    // Every listener is registered with this as owner, which lets disconnect remove them all with
    // one removeAllEventListeners call per manager.
    videoManager.addOnVideoStreamAddedListener(this, this::onStreamAdded);
    videoManager.addOnCellAspectRatioChangedListener(this, this::onCellAspectRatioChanged);
    videoManager.addOnForcedViewChangedListener(this, this::onForcedViewChanged);
    videoManager.addOnMainVideoFeedChangedListener(this, this::onMainVideoFeedChanged);
    videoManager.addOnPublishStreamChangedListener(this, this::onPublishStreamChanged);
    videoManager.addOnVideoLayoutChangedListener(this, this::onVideoLayoutChanged);
    videoManager.addOnPublishStreamAddedListener(this, this::onPublishStreamAdded);
    videoManager.addOnUserRoleChangedListener(this, this::onUserRoleChanged);
    videoManager.addOnPublishStreamRemovedListener(this, this::onPublishStreamRemoved);
    videoManager.addOnEnableWebCamForParticipantFirstTimeListener(this,
      this::onFirstTimeEnableParticipantWebCam);
    videoManager.addOnSubscribedStreamsChangedListener(this, this::onSubscribedStreamChanged);
    videoManager.addOnStreamClosedListener(this, this::onVideoStreamClosed);
    videoManager.addOnVideoPlayerThreadStopListener(this, this::onVideoPlayerThreadStopped);
    preferenceManager.onVideoPreferencesChanged(this, this::onVideoPreferenceChanged);
    podManager.addOnPodRenamed(this, this::onPodRenamed);
    layoutManager.addOnPodMovedAcrossLayout(this, this::onPodMovedToOtherLayout);
  }

  private Void onPodMovedToOtherLayout(Integer podId) {
    TimberJ.d(TAG, "Pod with id " + podId + " moved across layout");
    // Own video is cut only while publishing is live and the moved pod is of the video type; any
    // video pod qualifies, not only this one.
    if (videoManager.publishStreamIsLive() && videoPodIsMoved(podId)) {
      videoManager.disconnectMyVideo();
    }

    return null;
  }

  private boolean videoPodIsMoved(Integer podId) {
    Pod podFromPodId = this.podManager.getPodFromPodId(podId);
    // An unknown pod id gives null and counts as not moved.
    return podFromPodId != null && podFromPodId.getType() == PodType.VIDEO_POD;
  }

  private Void onVideoStreamClosed(final String streamId) {
    if (streamRemovalHandler != null) {
      streamRemovalHandler.handleStreamClosing(streamId);
    }

    return null;
  }

  /**
   * Stops the shared player thread for every user of the singleton, not only this pod.
   */
  private Void onVideoPlayerThreadStopped(Void aVoid) {
    VideoPlayerThread videoPlayerThread = VideoPlayerThread.getInstance();
    videoPlayerThread.shutDown();

    return null;
  }

  @SuppressWarnings("unused")
  private Void onPodRenamed(Integer podId) {
    // Renames of other pods are ignored; the fired title includes the suffix built by getPodTitle.
    if (this.podId == podId) {
      String podTitle = getPodTitle(podId);
      fire(EventType.POD_RENAMED, podTitle);
    }
    return null;
  }

  private Void onUserRoleChanged(boolean hasRights) {
    fire(EventType.USER_ROLE_CHANGED, hasRights);
    return null;
  }

  @Override
  public boolean hasRights() {
    // False when no manager is bound, so a model without managers reports no presenter or host
    // rights.
    return videoManager != null && videoManager.amIAPresenterOrHost();
  }

  private boolean isRequestComeFromDifferentLayout() {
    return videoManager == null;
  }

  private void onPublishStreamStop() {
    // The local stream closes through the same removal handler as remote streams, under the fixed
    // id "1".
    onVideoStreamClosed(MY_STREAM_ID);
  }

  @Override
  public void startMyPublishCamera() {
    if (isRequestComeFromDifferentLayout()) {
      return;
    }

    // A JSON failure is only logged, so neither the camera-start event nor analytics are sent.
    try {
      onStartMyCamera();
    } catch (JSONException e) {
      TimberJ.d(TAG, "Exception on Starting Camera");
    }
  }

  private Void onStreamAdded(VideoStreamDescriptor videoStreamDescriptor) {
    TimberJ.d("Stream with id added: ", videoStreamDescriptor.getStreamId());
    // A null info from the manager is dropped later in addVideoStream.
    IStreamInfo<IVideoSubscribeStream,VideoStreamDescriptor> videoStreamInfo =
        videoManager.getVideoStreamInfoForId(videoStreamDescriptor);
    setDataReceiverForStream(videoStreamInfo);

    return null;
  }

  private Void onSubscribedStreamChanged(String streamId) {
    // The id is resolved to a descriptor first because the manager looks stream info up by
    // descriptor.
    VideoStreamDescriptor videoStreamDescriptor =
        videoManager.getVideoStreamDescriptor(streamId);

    IStreamInfo<IVideoSubscribeStream,VideoStreamDescriptor> videoStreamInfo =
        videoManager.getVideoStreamInfoForId(videoStreamDescriptor);

    // Forwarded only when the info exists and a state handler is set.
    if (null != videoStreamInfo && handleStreamStateCallback != null) {
      handleStreamStateCallback.handleStreamState(videoStreamInfo);
    }

    return null;
  }

  @Override
  public void connectMyVideo() {
    videoManager.connectMyVideo();
    // Analytics uses the lens and camera type last stored by getAspectRatio and
    // onLensStateChanged, and the store's cell count.
    sendAnalytics(lastLensState.toString(), String.valueOf(cameraType),
      String.valueOf(cameraStateStore.getVideoCellCount()));
  }

  private Void onFirstTimeEnableParticipantWebCam(Void aVoid) {
    boolean hasRights = hasRights();
    onUserRoleChanged(hasRights);
    return null;
  }

  /**
   * Remote streams pass through this, passVideoDataUpstreamWrapper and addVideoStream on their way
   * to videoDataHandler.
   */
  private void setDataReceiverForStream(
      IStreamInfo<IVideoSubscribeStream,VideoStreamDescriptor> streamInfo) {
    passVideoDataUpstreamWrapper(streamInfo);
  }

  @SuppressWarnings("unused")
  private Void onVideoLayoutChanged(Void aVoid) {
    //TODO : Need to implement this method
    TimberJ.i(TAG, "Not implemented operation: onVideoLayoutChanged");
    return null;
  }

  private Void onPublishStreamAdded(Void aVoid) {

    // In WebRTC meetings the player executor starts here, since connect skips it for them.
    if (AppConfig.getInstance().isWebRTCMeeting()) {
      VideoPlayerThread videoPlayerThread = VideoPlayerThread.getInstance();
      videoPlayerThread.initiatedExecutor();
    }
    IStreamInfo<?, ?> streamInfo =
        videoManager.getPublishVideoStreamInfo();

    // The publish stream is cast to the publish interface so the codec from AppConfig can be set
    // before the publisher gets it.
    IVideoPublishStream videoPublishStream = (IVideoPublishStream) streamInfo.getStream();
    videoPublishStream.setVideoCodec(AppConfig.getInstance().getVideoCodec());

    VideoPublisher videoPublisher = VideoPublisher.getVideoPublisherInstance();
    videoPublisher.setVideoStream(videoPublishStream);

    // In WebRTC meetings capture starts without waiting for the CONNECTED status; otherwise the
    // status listener below starts it later.
    if (videoPublishStream.getCurrentStatus() == IStream.CONNECTED
      || AppConfig.getInstance().isWebRTCMeeting()) {
      startCameraCapture();
    }

    // A later CONNECTED status starts capture through onStreamStatusChanged, which skips the start
    // if capture is already running.
    videoPublishStream.addOnStreamStatusChangeListener(this, this::onStreamStatusChanged);
    return null;
  }

  @SuppressWarnings("UnusedReturnValue")
  private Void onPublishStreamRemoved(String streamId) {
    // The order is player shutdown in WebRTC meetings, the local close sent to the removal
    // handler, then a CAMERA_START false event.
    if (AppConfig.getInstance().isWebRTCMeeting()) {
      VideoPlayerThread videoPlayerThread = VideoPlayerThread.getInstance();
      videoPlayerThread.shutDown();
    }
    onPublishStreamStop();

    try {
      videoPublishStopped();
    } catch (JSONException e) {
      TimberJ.d(TAG, "Exception on Stopping Camera");
    }
    return null;
  }

  @Override
  public void passVideoDataUpstream(String senderId, VideoData videoData, String name) {
    // Only logs; remote frames reach the view as stream info through addVideoStream.
    TimberJ.i(TAG, "Not implemented operation: passVideoDataUpstream");
  }

  public void passVideoDataUpstreamWrapper(
      IStreamInfo<IVideoSubscribeStream,VideoStreamDescriptor> streamInfo) {
    addVideoStream(streamInfo);
  }

  public void addVideoStream(IStreamInfo<IVideoSubscribeStream,VideoStreamDescriptor> streamInfo) {
    // Both the info and the handler must be non-null; otherwise the stream is dropped without a
    // log.
    if (streamInfo != null && videoDataHandler != null) {
      videoDataHandler.handleVideo(streamInfo);
    }
  }

  @SuppressWarnings("UnusedReturnValue")
  private Void onPublishStreamChanged(Void aVoid) {
    IStreamInfo<?, ?> streamInfo =
        videoManager.getPublishVideoStreamInfo();

    IVideoPublishStream videoPublishStream = (IVideoPublishStream) streamInfo.getStream();
    videoPublishStream.setVideoCodec(AppConfig.getInstance().getVideoCodec());

    VideoPublisher videoPublisher = VideoPublisher.getVideoPublisherInstance();
    videoPublisher.setVideoStream(videoPublishStream);

    if (videoPublishStream.getCurrentStatus() == IStream.CONNECTED) {
      startCameraCapture();
    }

    videoPublishStream.addOnStreamStatusChangeListener(this, this::onStreamStatusChanged);
    return null;
  }

  @SuppressWarnings("UnusedReturnValue")
  private Void onStreamStatusChanged(StreamStatusChangeEvent streamStatusChangeEvent) {
    // A CONNECTED status while capture is already running only logs a warning, so capture is not
    // started twice; statuses other than CONNECTED are ignored.
    if (IStream.CONNECTED == streamStatusChangeEvent.getNewStatus()
     && videoManager.getCameraCaptureInProgressValue()) {
      TimberJ.w(TAG, "onStreamStatusChanged: connected event received on an already connected publish stream");
    } else if (IStream.CONNECTED == streamStatusChangeEvent.getNewStatus()) {
      startCameraCapture();
    }
    return null;
  }

  private void startCameraCapture() {
    // The flag is set first because onPublishLocalStream returns at once unless it is true.
    videoManager.setCameraCaptureInProgress(true);
    onPublishLocalStream();
  }

  private void onPublishLocalStream() {
    // Publish data is added and the publish handler notified only while capture is marked as
    // running.
    if (!videoManager.getCameraCaptureInProgressValue()) {
      return;
    }

    videoManager.addPublishStreamData();

    // Clearing the last frame and pause flag gives the new capture a fresh, unpaused state in the
    // shared store.
    cameraStateStore.setLastPublishVideoFrame(null);
    cameraStateStore.setPauseState(false);

    if (handleVideoPublishStream != null) {
      handleVideoPublishStream.handlePublishStream();
    }
  }

  private Void onMainVideoFeedChanged(Void aVoid) {
    //TODO: Implementation not done
    TimberJ.i(TAG, "Not implemented operation: onMainVideoFeedChanged");
    return null;
  }

  private Void onForcedViewChanged(Void aVoid) {
    //TODO: Implementation not done
    TimberJ.i(TAG, "Not implemented operation: onForcedViewChanged");
    return null;
  }

  private Void onCellAspectRatioChanged(Void aVoid) {
    //TODO: Implementation not done
    TimberJ.i(TAG, "Not implemented operation: onCellAspectRatioChanged");
    return null;
  }

  @Override
  public void pauseVideoStream(String streamId, boolean pause) {
    videoManager.pauseVideoStream(streamId, pause);
  }

  @Override
  public void disconnect() {
    // Each manager is null-checked because initManagers can return before any of them is set.
    if (videoManager != null) {
      videoManager.removeAllEventListeners(this);
    }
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
  public void addOnUserRoleChangedListener(Object who,
                                           Function<Boolean, Void> callback) {
    // Listeners added by the register methods here are invoked by the matching fire calls, e.g.
    // USER_ROLE_CHANGED from onUserRoleChanged.
    addEventListener(EventType.USER_ROLE_CHANGED, who, callback);
  }

  @Override
  public void addOnAspectRatioChangedListener(Object who,
                                              Function<CameraPreferenceConstant, Void> callback) {
    addEventListener(EventType.ASPECT_RATIO_CHANGED, this, callback);
  }

  @Override
  public void addOnPublishStreamRemovedListener(Object who,
                                                Function<String, Void> callback) {
    addEventListener(EventType.PUBLISHED_VIDEO_STREAM_REMOVED, this, callback);
  }

  @Override
  public void addOnDispatchingVideoStream(Object who,
                                          Function<HashMap<String, StreamWrapper>, Void> callback) {
    addEventListener(EventType.DISPATCHING_VIDEO_STREAMS, this, callback);
  }

  @Override
  public void addOnWebRTCReconectVideoStream(Object who,
                                          Function<HashMap<String, StreamWrapper>, Void> callback) {
    addEventListener(EventType.WEBRTC_RECONNECT_STREAM, this, callback);
  }

  @Override
  public void addOnPodRenamed(Object o, Function<String, Void> function) {
    addEventListener(EventType.POD_RENAMED, o, function);
  }

  @Override
  public void addOnVideoPreferenceChanged(Object o, Function<VideoPreferenceDescriptor, Void> function) {
    super.addEventListener(EventType.VIDEO_PREFERENCE_CHANGED, o, function);
  }

  @Override
  public String getPodTitle(Integer podId) {
    // Returns "" when podId is null, no pod manager is bound or the pod is unknown; otherwise the
    // name plus any suffix, e.g. "Video" and " 2" give "Video 2".
    String title = "";
    if (podId != null && podManager != null) {
      Pod pod = podManager.getPodFromPodId(podId);
      if (pod == null) {
        return "";
      }
      title = pod.getName();
      String podTitleSuffix = pod.getTitleSuffix();
      if (podTitleSuffix != null) {
        title += podTitleSuffix;
      }
    }

    return title;
  }

  /**
   * The PreferenceInfo argument is not read; the data is read again from the preference manager
   * through getVideoPreferenceData.
   */
  private Void onVideoPreferenceChanged(PreferenceInfo preferenceInfo) {
    VideoPreferenceDescriptor videoPreferenceDescriptor = null;
    try {
      videoPreferenceDescriptor = new VideoPreferenceDescriptor(
        getVideoPreferenceData(VideoPreferenceDescriptor.EventType.VIDEO_PREFERENCE_CHANGED));
    } catch (JSONException e) {
      TimberJ.d(TAG, "Exception on Video Preference Changed.");
      // On a JSON failure listeners still get the event, with a null descriptor.
      videoPreferenceDescriptor = null;
    }

    fire(EventType.VIDEO_PREFERENCE_CHANGED, videoPreferenceDescriptor);
    // Fired after the descriptor event, with the ratio that getVideoPreferenceData has just
    // refreshed.
    fire(EventType.ASPECT_RATIO_CHANGED, lastAspectRatio);
    return null;
  }

  private JSONObject getVideoPreferenceData(VideoPreferenceDescriptor.EventType eventType)
    throws JSONException {
    // Called for its side effects: it refreshes lastAspectRatio, cameraType, the store's video
    // size and AppConfig's quality and FPS before they go into the JSON.
    getAspectRatio();
    JSONObject videoPreferenceData = new JSONObject();

    // The keys EVENT_TYPE, ASPECT_RATIO and LENS_STATE are what the VideoPreferenceDescriptor
    // constructor receives; values are put as enum objects.
    videoPreferenceData.put("EVENT_TYPE", eventType);
    videoPreferenceData.put("ASPECT_RATIO", lastAspectRatio);
    videoPreferenceData.put("LENS_STATE", lastLensState);

    return videoPreferenceData;
  }

  @Override
  public CameraPreferenceConstant getAspectRatio() {
    VideoPrefInfo videoPrefInfo = (VideoPrefInfo) this.preferenceManager.getPreferenceData(
      PreferenceTypeEnum.PREFERENCE_TYPE_VIDEO);
    String aspectRatio = videoPrefInfo.getCameraAspectRatio();
    // Camera type is stored and mapped to a VideoQuality in AppConfig before the size is computed,
    // since getVideoSize reads cameraType.
    cameraType = videoPrefInfo.getCameraType();
    setVideoQualityInAppConfig(cameraType);
    // a missing aspect ratio falls back to 4:3, as in setCurrentAspectRatio
    if (aspectRatio == null || aspectRatio.equals("standard")) {
      lastAspectRatio = CameraPreferenceConstant.STANDARD_4_3;
      // lastAspectRatio is assigned above first because getVideoSize reads it; FPS comes after
      // because setFPStoAppConfig reads the size just stored.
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
    // The integer camera type is mapped through VideoQuality.getByValue before going to AppConfig.
    VideoQuality videoQuality = VideoQuality.getByValue(cameraType);
    AppConfig.getInstance().setVideoQuality(videoQuality);
  }

  private void setFPStoAppConfig() {
    // Reads the store's current size, so it must follow setVideoSize.
    AppConfig.getInstance().setVideoFPS(cameraStateStore.getVideoSize().getFps());
  }

  @Override
  public CameraPreferenceConstant getLastLensState() {
    return cameraStateStore.getLensState();
  }

  private VideoSize getVideoSize() {
    // The store records the ratio and camera type before CameraPublishSize picks the size for that
    // pair.
    cameraStateStore.setCameraTypeAndAspectRatio(lastAspectRatio, cameraType);
    return CameraPublishSize.getImageSize(lastAspectRatio, cameraType);
  }

  private void onLensStateChanged(CameraPreferenceConstant constant) throws JSONException {
    // The new lens goes into lastLensState before the JSON is built, so the fired descriptor
    // carries it.
    lastLensState = constant;

    VideoPreferenceDescriptor videoPreferenceDescriptor = new VideoPreferenceDescriptor(
      getVideoPreferenceData(VideoPreferenceDescriptor.EventType.VIDEO_PREFERENCE_CHANGED));
    fire(EventType.VIDEO_PREFERENCE_CHANGED, videoPreferenceDescriptor);
  }

  @Override
  public void setLensState() {
    // The store changes its lens state first; in WebRTC meetings the camera source is switched as
    // well, then the store's lens is read back.
    cameraStateStore.setLensState();
    if (AppConfig.getInstance().isWebRTCMeeting()) {
      videoManager.switchCameraSource();
    }
    try {
      onLensStateChanged(cameraStateStore.getLensState());
    } catch (JSONException e) {
      TimberJ.d(TAG, "Exception on setting lens.");
    }
  }

  private void onStartMyCamera() throws JSONException {
    // CAMERA_STATUS_CHANGED with CAMERA_START true tells listeners the local camera is starting;
    // analytics follow the event.
    JSONObject videoPreferenceData =
      getVideoPreferenceData(VideoPreferenceDescriptor.EventType.CAMERA_STATUS_CHANGED);
    videoPreferenceData.put("CAMERA_START", true);

    VideoPreferenceDescriptor videoPreferenceDescriptor =
      new VideoPreferenceDescriptor(videoPreferenceData);
    fire(EventType.VIDEO_PREFERENCE_CHANGED, videoPreferenceDescriptor);

    sendAnalytics(lastLensState.toString(), String.valueOf(cameraType), String.valueOf(
      cameraStateStore.getVideoCellCount()));
  }

  private void videoPublishStopped() throws JSONException {
    // The last frame is cleared before the CAMERA_START false event; no analytics are sent on
    // stop.
    cameraStateStore.setLastPublishVideoFrame(null);

    JSONObject videoPreferenceData =
      getVideoPreferenceData(VideoPreferenceDescriptor.EventType.CAMERA_STATUS_CHANGED);
    videoPreferenceData.put("CAMERA_START", false);

    VideoPreferenceDescriptor videoPreferenceDescriptor =
      new VideoPreferenceDescriptor(videoPreferenceData);
    fire(EventType.VIDEO_PREFERENCE_CHANGED, videoPreferenceDescriptor);
  }

  @Override
  public boolean isCameraEnabledForMe(int podId) {
    // Returns false when there is no context or no manager for the given pod; the stored manager
    // is replaced either way.
    if (context == null) {
      return false;
    }
    IManagerReferences managerRef = this.context.getManagerRef();
    videoManager = managerRef.getVideoManager(podId);
    if (videoManager != null) {
      return videoManager.isCameraEnabledForMe();
    }

    return false;
  }

  public void sendAnalytics(String lensState, String camType, String cellCount) {
    // Layout "Grid" and speaker mode "off" are fixed values; the other three fields come from the
    // caller as strings.
    InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_VIDEO,
      new Pair<>(InternalAnalyticsFields.TRACK_CAMERA_TYPE, lensState),
      new Pair<>(InternalAnalyticsFields.TRACK_VIDEO_QUALITY, camType),
      new Pair<>(InternalAnalyticsFields.TRACK_VIDEO_CELL_COUNT, cellCount),
      new Pair<>(InternalAnalyticsFields.TRACK_VIDEO_LAYOUT, "Grid"),
      new Pair<>(InternalAnalyticsFields.TRACK_VIDEO_SPEAKER_MODE, "off"));
  }

  @Override
  public void disconnectMyVideo(int currentPodId) {
    // The manager of currentPodId replaces the stored one, and the last frame is cleared even when
    // no manager is found.
    videoManager =
        context.getManagerRef().getVideoManager(currentPodId);
    cameraStateStore.setLastPublishVideoFrame(null);
    if (videoManager != null) {
      videoManager.disconnectMyVideo();
    }
  }

  @Override
  public boolean isPublishedStreamExists() {
    if (videoManager != null) {
      HashMap<String, StreamWrapper> mHashMap = videoManager.getVideoStreamsData().streamMap;
      // True only when the local stream is in the map under "1".
      return mHashMap.containsKey(MY_STREAM_ID);
    }
    return false;
  }

  @Override
  public boolean videoStreamExists() {
    // Counts any stream, local or remote.
    return videoManager != null && videoManager.getVideoStreamsData().streamMap.size() > 0;
  }

  /**
   * Going to background pauses the local stream only if the user has not paused it, and marks the
   * pause as caused by background; returning resumes only pauses with that mark.
   */
  @Override
  public void handlePublishStreamInAppState(boolean isInBackGround) {
    if (isPublishedStreamExists()) {
      StreamWrapper streamWrapper =
          videoManager.getVideoStreamsData().streamMap.get(MY_STREAM_ID);
      if (isInBackGround) {
        // A stream the user already paused is left alone, so the mark stays false and returning to
        // the foreground keeps it paused.
        if (streamWrapper.getLocalPause()) {
          return;
        }
        streamWrapper.setLocalPause(true);
        streamWrapper.setPauseDueToAppInBackGround(true);
        cameraStateStore.setPauseState(true);
        pauseVideoStream(MY_STREAM_ID, true);
      } else {
        if (streamWrapper.isPauseDueToAppInBackGround()) {
          streamWrapper.setLocalPause(false);
          streamWrapper.setPauseDueToAppInBackGround(false);
          cameraStateStore.setPauseState(false);
          pauseVideoStream(MY_STREAM_ID, false);
        }
      }
    }
  }

  /**
   * Keys for fire and addEventListener; each value is fired with one payload type, such as Boolean
   * for USER_ROLE_CHANGED.
   */
  enum EventType {
    USER_ROLE_CHANGED,
    PUBLISHED_VIDEO_STREAM_REMOVED,
    DISPATCHING_VIDEO_STREAMS,
    POD_RENAMED,
    VIDEO_PREFERENCE_CHANGED,
    ASPECT_RATIO_CHANGED,
    WEBRTC_RECONNECT_STREAM
  }

  /**
   * Set by the view through setVideoDataHandler and called with the info of each new remote
   * stream.
   */
  public interface HandleVideoStreamAddedCallback {
    void handleVideo(IStreamInfo<IVideoSubscribeStream,VideoStreamDescriptor> streamInfo);
  }

  /**
   * Called with the closed stream's id, "1" for the local publish stream.
   */
  public interface HandleVideoStreamRemovalCallback {
    void handleStreamClosing(String streamId);
  }

  /**
   * Called with the stream info when a subscribed stream changes.
   */
  public interface HandleVideoStreamStateUpdateCallback {
    void handleStreamState(IStreamInfo<IVideoSubscribeStream,VideoStreamDescriptor> streamInfo);
  }

  /**
   * Called without arguments after capture starts and publish data is added.
   */
  public interface HandleVideoLocalStreamAddedStream {
    void handlePublishStream();
  }
}
