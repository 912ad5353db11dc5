/*
 * Keeps the local view of webcam video in one meeting pod in step with the pod's shared object, in
 * which each key is a publishing user's id and each value holds that stream's settings. Sync
 * changes flow through the add/update and remove handlers into three stores: publishedStream for
 * the local user, streamDescriptorMap for other users, and videoStreamsData for layout. Each
 * change raises typed events for listeners. Breakout, role, rights, broadcast and user-detail
 * listeners from sibling managers re-run the same handlers. Publish, remove, pause, mirror and
 * pop-in requests go to the server as clientToServerCall arrays. On WebRTC meetings it also drives
 * the WebRTC stream manager.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.data.PublishType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.descriptor.PopOutInfo;
import com.adobe.connect.common.media.descriptor.StreamDescriptorBase;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoPublishStream;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.StreamWrapper;
import com.adobe.connect.common.media.video.VideoStreamsData;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationAction;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationSource;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.manager.contract.descriptor.EnhancedRights;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.PodDimension;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.connect.manager.impl.descriptor.StreamInfo;
import com.adobe.connect.manager.impl.mgr.PodManagerBase;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IStreamManagerBase;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent;
import com.adobe.connect.rtmp.wrapper.event.SoSyncEvent;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectVideoManager extends PodManagerBase implements IConnectVideoManager {

    /**
     * Set on the first getInstance call and never replaced, so the context and pod id passed to
     * later calls are ignored.
     */
    private static IConnectVideoManager instance;
    private static final String TAG = "ConnectVideoManager";
    /**
     * Fixed key for the local user's own stream in videoStreamsData and in pauseVideoStream, used
     * in place of the real stream id.
     */
    private static final String MY_STREAM_ID = "1";
    private static final String STREAM_ID_KEY = "streamId";
    private static final String PUBLISH_WIDTH_KEY = "publishWidth";
    private static final String PUBLISH_HEIGHT_KEY = "publishHeight";
    private static final String IS_MIRRORED_KEY = "isMirrored";
    private static final String IS_PAUSED_KEY = "isPaused";
    private static final String IS_HD_KEY = "isHd";
    private static final String IS_HD_MODE_KEY = "isHdMode";
    private static final String IS_POP_OUT_VIDEO = "popOutInfo";
    /**
     * Per-pod shared object name built in the constructor, for example
     * "public/all/5_videoStreamIds" for pod 5; its keys are user id strings.
     */
    private final String SO_VIDEO_USERS;
    private final String SO_MAIN_FEED = "public/all/mainFeed";
    private final String SO_ENABLE_PARTICIPANT_WEBCAM = "presenters/all/enableWebcamForParticipants";

    private final IStreamManagerBase streamManager;
    private final IUserManager userManager;
    private final IBreakoutManager breakoutManager;
    public final IWebRTCStreamManager webRtcStreamManager;
    private final IRoomSettingsManager roomSettingsManager;

    private boolean isVideoSoSynced = false;
    private boolean isMainFeedSOSynced = false;
    private boolean isEnableWebCamSOSynced = false;
    private boolean cameraCaptureInProgress = false;
    private boolean isWebCamEnabledForParticipant = false;
    private boolean areIncomingVideosPaused = false;

    /**
     * Broadcast state string; "started", "paused" and "ended" form one group that hides video in
     * the main room, and "live" and "disabled" form the other.
     */
    private String stateOfBroadcast = "disabled";
    /**
     * Breakout room recorded at the last breakout update, compared with the current room to detect
     * that the local user moved.
     */
    private int myRoomId = 0;
    private final boolean isWebRTCMeeting = AppConfig.getInstance().isWebRTCMeeting();
    private VideoStreamDescriptor publishedStream;
    private ISharedObject videoUsersSo;
    private ISharedObject enableWebCamSO;
    /**
     * Stream ids whose shared-object entry arrived before the stream manager knew the stream;
     * created in connectMgr and drained by onSubscribeStreamAdded.
     */
    private List<String> halfBakedSubscriberStreams;
    private boolean isConnected = false;
    private final VideoStreamsData videoStreamsData = new VideoStreamsData();
    /**
     * Mirror state saved from the last update of the local stream; starts true, and a false value
     * makes a freshly published stream request a mirror flip.
     */
    private boolean lastSavedPublishCameraMirroredState = true;
    /**
     * Descriptors of other users' subscribed streams keyed by user id string; the local user's
     * stream is held in publishedStream, never here.
     */
    private final Map<String, VideoStreamDescriptor> streamDescriptorMap;

    /**
     * Get the singleton instance of the ConnectVideoManager.
     *
     * @param context the IManager Context instance
     * @param podId   the id of the video pod
     * @return the singleton instance of the connect video manager
     */
    public static IConnectVideoManager getInstance(IManagerContext context, int podId) {
        // Returns a single shared instance; arguments matter only on the first call.
        if (instance == null) {
            instance = new ConnectVideoManager(context, podId);
        }
        return instance;
    }

    public ConnectVideoManager(IManagerContext context, int podId) {
        super(context, podId);
        streamManager = context.getStreamManager();
        userManager = context.getUserManager();
        breakoutManager = context.getBreakoutManager();
        webRtcStreamManager = context.getWebRTCStreamManager();
        roomSettingsManager = context.getRoomSettingsManager();
        streamDescriptorMap = new HashMap<>();
        SO_VIDEO_USERS = "public/all/" + podId + "_videoStreamIds";
    }

    @Override
    public String getUserForStream(String streamId) {
        // Expects the stream manager to know the stream id; the name is looked up by the publisher
        // id stored in the stream metadata.
        IStreamInfo videoSubscribeStreamInfo = streamManager.getVideoSubscribeStreamInfo(streamId);
        return userManager.getFullNameAt(videoSubscribeStreamInfo.getStreamMetadata().getStreamPublisherId());
    }

    @Override
    protected void connectMgr() {
        // The broadcast state is read before the video shared object connects, so the first sync
        // can already filter main-room videos by it.
        stateOfBroadcast = roomSettingsManager.getBroadCastState();
        // Connecting registers the sync callback; every later change to the pod's video users
        // arrives through onVideoSoSync.
        videoUsersSo = connectSo(SO_VIDEO_USERS, this::onVideoSoSync);
        enableWebCamSO = connectSo(SO_ENABLE_PARTICIPANT_WEBCAM, true, this::onSyncEnableWebcamForParticipantsSO);
        // A fresh list on each connect drops any pending stream ids from an earlier session.
        halfBakedSubscriberStreams = new ArrayList<>();
        streamManager.addOnVideoSubscribeStreamAddedListener(this, this::onSubscribeStreamAdded);
        userManager.addOnUserRoleChanged(this, this::onUserRoleChanged);
        userManager.addOnUserBreakOutDetailsChanged(this, this::onBreakoutRoomUpdate);
        userManager.addOnEnhanceRightsChanged(this, this::onEnhancedRightChanged);
        userManager.addOnUserDetailsChanged(this, this::onUserDetailsChanged);
        breakoutManager.addOnBreakoutSessionListener(this, this::onBreakoutStateChanged);
        roomSettingsManager.addOnGreenRoomSettingChanged(this, this::greenRoomWebinarChanged);
        // The token and camera failure callbacks are registered only on WebRTC meetings; both tear
        // down the local video and show an error.
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            webRtcStreamManager.addOnUpStreamTokenFailed(this, this::upStreamTokenFailed);
            webRtcStreamManager.addOnUpStreamCameraFailed(this, this::cameraOpenFailedDueToVideoLimit);
        }
        // Room taken at connect time, the baseline for detecting a room change in
        // updateMyViewAfterBreakoutEvent.
        myRoomId = breakoutManager.getMyCurrentRoom();
    }

    /**
     * Initial sync handler for video pod
     *
     * @param event - sync event from the server
     * @return Nothing
     */
    private Void onVideoSoSync(IRtmpEvent event) {
        // The ready event is dispatched once, on the first sync only; later syncs only apply
        // changes.
        if (!isVideoSoSynced) {
            isVideoSoSynced = true;
            dispatchManagerReadyEvent();
        }
        SoSyncEvent soSyncEvent = (SoSyncEvent) event;
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "onVideoSoSync -> event: " + soSyncEvent.getEventType()
        ));

        // Each change names a user id. CHANGE adds or updates that user's video, DELETE removes
        // it, and CLEAR removes the local stream and every subscribed stream.
        for (ISoSyncEvent.Change change : soSyncEvent.getChangeList()) {
            ISoSyncEvent.Code code = change.getCode();
            String user = change.getName();
            if (code == ISoSyncEvent.Code.CHANGE) {
                onVideoUserAddedOrUpdated(user, false);
            }
            if (code == ISoSyncEvent.Code.DELETE) {
                onUserVideoRemoved(user);
            }
            if (code == ISoSyncEvent.Code.CLEAR) {
                // onUserVideoRemoved for the local id also clears publishedStream. The check skips
                // the removal events when nothing is published.
                if (publishedStream != null) {
                    onUserVideoRemoved(String.valueOf(userManager.getMyUserId()));
                    this.publishedStream = null;
                }
                // Iterates a copy because onUserVideoRemoved removes entries from
                // streamDescriptorMap; removing during iteration over the live map would throw
                // ConcurrentModificationException.
                HashMap<String, VideoStreamDescriptor> hashMap = new HashMap<>(streamDescriptorMap);
                for (Map.Entry<String, VideoStreamDescriptor> entry : hashMap.entrySet()) {
                    VideoStreamDescriptor vsd = entry.getValue();
                    onUserVideoRemoved(vsd.getUserId());
                }
            }
        }
        // Set after the first batch of changes is applied, so isConnected reports true only once
        // the initial sync has run.
        isConnected = true;
        return null;
    }

    /**
     * Sync handler for the enable-webcam-for-participants SO
     *
     * @param event - sync event from the server
     * @return Nothing
     */
    private Void onSyncEnableWebcamForParticipantsSO(IRtmpEvent event) {
        // The flag defaults to false when the key is absent from the shared object.
        isWebCamEnabledForParticipant = enableWebCamSO.getData().optBoolean("enableWebcamForParticipants", false);
        settingCameraRightPermission();
        // The first sync fires a one-time event with no payload. Later syncs fire
        // USER_ROLE_CHANGED with the recomputed camera permission, because toggling participant
        // webcams changes what the local user may do.
        if (!isEnableWebCamSOSynced) {
            isEnableWebCamSOSynced = true;
            fire(EventType.FIRST_TIME_ENABLE_PARTICIPANT_WEBCAM);
        } else {
            boolean isPresenterOrHost = amIAPresenterOrHost();
            fire(
                    EventType.USER_ROLE_CHANGED,
                    isPresenterOrHost
            );
        }
        return null;
    }

    @Override
    public boolean isWebCamEnabledForParticipant() {
        // Uses the cached flag without re-reading the shared object. amIAPresenterOrHost refreshes
        // it and also counts the presenter or host role.
        if (isWebCamEnabledForParticipant || hasEnhancedRights()) {
            return true;
        }
        return false;
    }

    private void checkIfSyncIsDone() {
        // Dispatches the ready event again only when the video shared object has already synced.
        if (isVideoSoSynced) {
            dispatchManagerReadyEvent();
        }
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Return the breakout room the user is currently present in.
     *
     * @param userId the id of the user
     * @return the breakout room the user is present in
     */
    private int getBreakoutRoomId(int userId) {
        // Outside a breakout session every user maps to room 0, so comparisons between two users
        // always match.
        return breakoutManager.isBreakoutSession() ? breakoutManager.getUserRoom(userId) : 0;
    }


    /**
     * When a user's video is removed from the SO.
     *
     * @param userId - User's id.
     */
    private void onUserVideoRemoved(String userId) {
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "onUserVideoRemoved -> userId: " + userId
        ));

        // The SO key is parsed as an int. A non-numeric key throws NumberFormatException.
        if (Integer.parseInt(userId) == userManager.getMyUserId()) {
            // The local removal stops WebRTC publishing, clears the capture flag, drops the
            // published layout entry and frees the local publisher slot.
            if (AppConfig.getInstance().isWebRTCMeeting()) {
                stopRtcPublish();
            }
            setCameraCaptureInProgress(false);
            // For my own id, publishedStream may already be null here. Its featured flag is read
            // before it is cleared, because the featured-removed event depends on it.
            boolean isFeatured = publishedStream != null && publishedStream.isFeatured();
            publishedStream = null;
            if (isFeatured) {
                fire(EventType.VIDEO_STREAM_REMOVED_FEATURED, getFeatureddVideoPodId(userId));
            }
            // Removed before PUBLISHED_VIDEO_STREAM_REMOVED fires, so listeners already see the
            // layout without the local stream.
            videoStreamsData.removePublishedStream();
            // Listeners receive the user id string, not a stream id.
            fire(EventType.PUBLISHED_VIDEO_STREAM_REMOVED, userId);
            removePublisher(userId);
        } else {
            // The publisher slot and the proactive connection are released even when no descriptor
            // exists. Only the data and event steps need the descriptor.
            VideoStreamDescriptor vsd = streamDescriptorMap.get(userId);
            streamDescriptorMap.remove(userId);
            removePublisher(userId);
            removeProactiveConnection(userId);
            if (vsd == null) {
                return;
            }
            // Layout data is keyed by stream id, while the descriptor map is keyed by user id.
            removeVideoStreamData(vsd.getStreamId());
            if (vsd.isFeatured()) {
                fire(EventType.VIDEO_STREAM_REMOVED_FEATURED, getFeatureddVideoPodId(vsd.getUserId()));
            }
            // This event carries the stream id, unlike SUBSCRIBED_VIDEO_STREAMS_UPDATED, which
            // carries a user id.
            fire(EventType.SUBSCRIBED_VIDEO_STREAMS_REMOVED, vsd.getStreamId());
        }
    }

    /**
     * When a user's video is either added or updated in the SO.
     *
     * @param userId        - User's id.
     * @param isStreamFresh - If the stream was added or updated in SO.
     */
    private void onVideoUserAddedOrUpdated(String userId, boolean isStreamFresh) {
        // isStreamFresh is only logged; every caller in this class passes false, and both paths
        // behave the same regardless.
        int uid = Integer.parseInt(userId);
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                String.format(
                        "onVideoUserAddedOrUpdated -> userId: %s, isStreamFresh: %s",
                        userId, isStreamFresh)
        ));
        // Reads this user's current entry from the shared object, so the new descriptor always
        // reflects the latest server values.
        JSONObject streamValues = videoUsersSo.jo(userId);
        String userName = userManager.getFullNameAt(uid);
        String userSubtitle = userManager.getSubtitleAt(uid);
        // The previous descriptor is read before the new one is built, so updateSubscribedStream
        // can compare old and new values.
        VideoStreamDescriptor vsd = streamDescriptorMap.get(userId);
        VideoStreamDescriptor streamDescriptor = getStreamDescriptor(streamValues, uid, userName, userSubtitle);
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "onVideoUserAddedOrUpdated -> streamDescriptor: " + streamDescriptor.getUserId()
        ));

        if (uid == userManager.getMyUserId()) {
            KMPLogger.INSTANCE.d(LogMessage.instance(
                    LogCategory.VIDEO_POD,
                    TAG,
                    "onVideoUserAddedOrUpdated -> Publisher video stream event for userId: " + userId
            ));
            // No local descriptor yet means the server has just accepted the local publish,
            // usually after connectMyVideo.
            if (publishedStream == null) {
                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.VIDEO_POD,
                        TAG,
                        "onVideoUserAddedOrUpdated -> Adding new publisher video stream for userId: " + userId
                ));
                publishedStream = streamDescriptor;
                // When the user last left mirroring off, the server is asked to flip the new
                // stream's mirrored flag. The result comes back as a later update through the else
                // branch.
                if (!lastSavedPublishCameraMirroredState) {
                    updateMirrorStatus();
                }
                fire(EventType.PUBLISHED_VIDEO_STREAM_ADDED);
                addPublisher(userId);
            } else {
                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.VIDEO_POD,
                        TAG,
                        "onVideoUserAddedOrUpdated -> Updating existing publisher video stream for userId: " + userId
                ));
                VideoStreamDescriptor oldPublishStream = publishedStream;
                publishedStream = streamDescriptor;
                // Saving here lets the next fresh publish restore the user's mirror choice.
                lastSavedPublishCameraMirroredState = publishedStream.isMirrored();
                handleFeaturedVideosEvents(oldPublishStream, publishedStream);
                // The local stream is updated in the layout under the fixed key "1", not under its
                // real stream id.
                videoStreamsData.updateStreamForFeatured(
                        MY_STREAM_ID,
                        publishedStream.isFeatured(),
                        publishedStream.isMirrored());
                // A mirror change for the local view is pushed to WebRTC only on WebRTC meetings.
                // RTMP views read the flag from the descriptor.
                if (oldPublishStream.isMirrored() != publishedStream.isMirrored() && AppConfig.getInstance().isWebRTCMeeting()) {
                    webRtcStreamManager.setViewMirrored(Integer.parseInt(userId), publishedStream.isMirrored());
                }
                fire(EventType.PUBLISH_STREAM_INFO_UPDATED);
            }
        } else {
            // Videos from users in another breakout room are ignored. Outside breakout sessions
            // both ids give room 0, so every user passes.
            if (getBreakoutRoomId(uid) == getBreakoutRoomId(userManager.getMyUserId())) {
                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.VIDEO_POD,
                        TAG,
                        "onVideoUserAddedOrUpdated -> User is in same breakout room,  subscribing to video stream for userId: " + userId
                ));
                // While a broadcast is started, paused or ended, the main room shows no subscribed
                // video; users in breakout rooms still subscribe.
                if (stateOfBroadcast.equals("paused") || stateOfBroadcast.equals("ended") || stateOfBroadcast.equals("started")) {
                    if (breakoutManager.amIInMainRoom()) {
                        return;
                    }
                }
                if (vsd != null) {
                    updateSubscribedStream(vsd, streamDescriptor);
                } else {
                    addSubscribedStream(userId, streamDescriptor);
                }
            }
        }
    }

    /**
     * When a subscribe stream is added to the stream manager.
     *
     * @param streamId - id of the stream
     */
    private Void onSubscribeStreamAdded(String streamId) {
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "onSubscribeStreamAdded -> streamId: " + streamId));
        // List.remove returns true only when the id was pending. A stream id with no earlier
        // shared-object entry is left to other code.
        if (halfBakedSubscriberStreams.remove(streamId)) { // Checking if the fresh stream was added earlier too.
            VideoStreamDescriptor vsd = null;
            // Linear scan by stream id because the map is keyed by user id. If several descriptors
            // share the id, the last one found wins.
            for (VideoStreamDescriptor descriptor : streamDescriptorMap.values()) {
                if (streamId.equals(descriptor.getStreamId())) {
                    vsd = descriptor;
                }
            }
            if (vsd == null) {
                return null;
            }

            KMPLogger.INSTANCE.d(LogMessage.instance(
                    LogCategory.VIDEO_POD,
                    TAG,
                    "onVideoUserAddedOrUpdated -> Firing VIDEO_STREAM_ADDED - " + streamId
            ));
            // Mirrors the immediate path of addSubscribedStream: layout data, then proactive
            // connection, featured event, added event and a notification.
            addSubscribeDataToVideoStreamsData(vsd);
            addProactiveConnection(vsd.getUserId());
            if (vsd.isFeatured()) {
                fire(EventType.VIDEO_STREAM_ADDED_FEATURED, getFeatureddVideoPodId(vsd.getUserId()));
            }
            fire(EventType.VIDEO_STREAM_ADDED, vsd);
            createVideoPodNotification(NotificationType.ACTIONABLE_NOTIFICATION, NotificationSubType.USER_IS_SHARING_VIDEO, vsd.getUserName());
        }

        return null;
    }

    /**
     * Adding proactive connection for given user id and stream type
     *
     * @param userId
     */
    private void addProactiveConnection(String userId) {
        // Proactive connection calls are skipped entirely outside WebRTC meetings. The flag is
        // read once at construction.
        if (isWebRTCMeeting) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "Creating video webrtc connection for " + userId));
            webRtcStreamManager.addProactiveConnection(userId, StreamType.CAMERA_VOIP);
        }
    }

    /**
     * Updating proactive connection for given user id and stream type
     *
     * @param userId
     */
    private void updateProactiveConnection(String userId) {
        if (isWebRTCMeeting) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "update video webrtc connection for userid " + userId));
            EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog"," videomanager update video webrtc connection for userid " + userId);
            webRtcStreamManager.updateProactiveConnection(userId, StreamType.CAMERA_VOIP);
        }
    }

    /**
     * Removing proactive connection for given user id and stream type
     *
     * @param userId
     */
    private void removeProactiveConnection(String userId) {
        if (isWebRTCMeeting) {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "Removing video webrtc connection for " + userId));
            EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog"," videomanager removing video webrtc connection for userid " + userId);
            webRtcStreamManager.removeProactiveConnection(userId, StreamType.CAMERA_VOIP);
        }
    }

    private Void onUserRoleChanged(int userId) {
        // The changed user's id is not used; the event always carries the local user's recomputed
        // camera permission.
        boolean isPresenterOrHost = amIAPresenterOrHost();
        EventAccumulator.getInstance().addToEventQueue("userRoleChanged");
        fire(
                EventType.USER_ROLE_CHANGED,
                isPresenterOrHost
        );
        return null;
    }

    /**
     * Method to be called when the user details are changed
     *
     * @param userId Returns the user id of the user whose details are changed.
     * @return Nothing
     */
    private Void onUserDetailsChanged(Integer userId) {
        // For the local user, only a live published stream is refreshed. addPublishStreamData
        // reloads name and subtitle and re-registers the layout entry.
        if (userId == userManager.getMyUserId() && publishedStream != null) {
            addPublishStreamData();
            fire(EventType.PUBLISH_STREAM_USER_DETAILS_UPDATED);
        }
        // The map key is the user id string, so the Integer is converted before lookup.
        if (userId != userManager.getMyUserId() && streamDescriptorMap.get(userId.toString()) != null) {
            VideoStreamDescriptor vsd = getVideoStreamDescriptor(userId.toString());
            vsd.setUserName(userManager.getFullNameAt(userId));
            vsd.setUserSubtitle(userManager.getSubtitleAt(userId));
            addSubscribeDataToVideoStreamsData(vsd);
            fire(EventType.SUBSCRIBED_VIDEO_STREAMS_UPDATED, vsd.getUserId());
        }
        return null;

    }

    /**
     * Method to be called when publish token generation fails
     *
     * @param unused - This is unused
     * @return Nothing
     */
    private Void upStreamTokenFailed(Void unused) {
        // Disconnecting first removes the local stream from the server when one is published; the
        // notification then hides itself after 5000 ms.
        disconnectMyVideo();
        Notification notification = new Notification(NotificationType.ERROR,
                NotificationSubType.UP_STREAM_TOKEN_FAILED, NotificationStyle.NEGATIVE);
        notification.setAutoHide(true);
        notification.setAutoHideTime(5000);
        notification.setPersistentForSession(false);
        NotificationManager.getInstance().addNotification(notification);
        return null;
    }

    /**
     * Method to be called when publish camera fails due to video limit exhasition
     *
     * @param unused - This is unused
     * @return Nothing
     */
    private Void cameraOpenFailedDueToVideoLimit(Void unused) {
        // Same recovery as a token failure, with a different notification subtype.
        disconnectMyVideo();
        Notification notification = new Notification(NotificationType.ERROR,
                NotificationSubType.CAMERA_FAILED_DUE_TO_VIDEO_LIMIT, NotificationStyle.NEGATIVE);
        notification.setAutoHide(true);
        notification.setAutoHideTime(5000);
        notification.setPersistentForSession(false);
        NotificationManager.getInstance().addNotification(notification);
        return null;
    }

    /**
     * Is the current user am Presenter or Host or he has feature rights.
     *
     * @return if the current user is a Presenter or Host, return true; otherwise, false is returned.
     */
    @Override
    public boolean amIAPresenterOrHost() {
        // Refreshes the cached participant-webcam flag from the shared object when it has data, so
        // the result reflects the latest server value.
        if (enableWebCamSO != null && enableWebCamSO.getData() != null) {
            isWebCamEnabledForParticipant = enableWebCamSO.getData().optBoolean("enableWebcamForParticipants", false);
        }
        // Any one of three grants gives camera permission: host or presenter role, webcam enabled
        // for participants, or a viewer's enhanced camera right.
        return userManager.amIAPresenterOrHost() ||
                isWebCamEnabledForParticipant ||
                hasEnhancedRights();
    }

    /**
     * This method will update stream descriptor
     *
     * @param oldDescription
     * @param newDescription
     */
    private void updateSubscribedStream(VideoStreamDescriptor oldDescription, VideoStreamDescriptor newDescription) {
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                String.format(
                        "updateSubscribedStream -> userId: %s, streamId:%s",
                        oldDescription.getUserId(), oldDescription.getStreamId())
        ));
        // The new descriptor replaces the old one before the comparison, so lookups see current
        // values even when nothing else changes.
        streamDescriptorMap.put(newDescription.getUserId(), newDescription);
        // When both descriptors are equal, nothing else happens: no layout update and no events.
        if (!oldDescription.equals(newDescription)) {
            videoStreamsData.updateStreamForFeatured(newDescription.getStreamId(), newDescription.isFeatured(), newDescription.isMirrored());
            KMPLogger.INSTANCE.d(LogMessage.instance(
                    LogCategory.VIDEO_POD,
                    TAG,
                    String.format(
                            "updateSubscribedStream -> streamId: %s, isFeatured: %s, isMirrored: %s",
                            newDescription.getStreamId(), newDescription.isFeatured(), newDescription.isMirrored())
            ));
            handleFeaturedVideosEvents(oldDescription, newDescription);
            // On a mirror change, only the view is re-mirrored and
            // SUBSCRIBED_VIDEO_STREAMS_UPDATED is not fired; other changes fire that event with
            // the user id.
            if (oldDescription.isMirrored() != newDescription.isMirrored()) {
                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.VIDEO_POD,
                        TAG,
                        String.format(
                                "updateSubscribedStream -> streamId: %s, isMirrored: %s",
                                newDescription.getStreamId(), newDescription.isMirrored())
                ));
                // getVideoStreamInfoForId attaches newDescription to the stream info, so the
                // mirrored value read back below is the new one.
                IStreamInfo streamInfo = getVideoStreamInfoForId(newDescription);
                if (streamInfo != null) {
                    int streamPublisherId = streamInfo.getStreamMetadata().getStreamPublisherId();
                    boolean mirrored = ((VideoStreamDescriptor) streamInfo.getStreamDescriptor()).isMirrored();
                    IVideoSubscribeStream videoViewLayer = (IVideoSubscribeStream) streamInfo.getStream();
                    // Skipped when the stream manager does not yet have the stream, for example a
                    // stream still pending in halfBakedSubscriberStreams.
                    videoViewLayer.setViewMirrored(streamPublisherId, mirrored);
                }
            } else {
                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.VIDEO_POD,
                        TAG,
                        String.format(
                                "updateSubscribedStream -> streamId: %s, Mirrored state is not changed",
                                newDescription.getStreamId())
                ));
                fire(EventType.SUBSCRIBED_VIDEO_STREAMS_UPDATED, newDescription.getUserId());
            }
        }
    }

    /**
     * This will help in handling add and remove of featured event
     *
     * @param oldVideoStreamDescriptor old stream descriptor
     * @param newVideoStreamDescriptor new stream descriptor after change
     */
    private void handleFeaturedVideosEvents(VideoStreamDescriptor oldVideoStreamDescriptor, VideoStreamDescriptor newVideoStreamDescriptor) {
        // Featured means popped out. Turning on fires the added-featured event, turning off fires
        // the removed-featured event, and staying featured fires an update with the user id.
        // Staying unfeatured fires nothing.
        if (oldVideoStreamDescriptor.isFeatured() && !newVideoStreamDescriptor.isFeatured()) {
            fire(EventType.VIDEO_STREAM_REMOVED_FEATURED, getFeatureddVideoPodId(newVideoStreamDescriptor.getUserId()));
        } else if (!oldVideoStreamDescriptor.isFeatured() && newVideoStreamDescriptor.isFeatured()) {
            fire(EventType.VIDEO_STREAM_ADDED_FEATURED, getFeatureddVideoPodId(newVideoStreamDescriptor.getUserId()));
        } else if (oldVideoStreamDescriptor.isFeatured() && newVideoStreamDescriptor.isFeatured()) {
            fire(EventType.SUBSCRIBED_VIDEO_STREAMS_UPDATED_FEATURED, newVideoStreamDescriptor.getUserId());
        }
    }

    /**
     * This method add new subscribed stream
     *
     * @param userId
     * @param vsd
     */
    private void addSubscribedStream(String userId, VideoStreamDescriptor vsd) {
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                String.format(
                        "addSubscribedStream -> user: %s, streamId:%s",
                        userId, vsd.getStreamId())
        ));
        // Stored before the stream check so a deferred stream can later be matched by
        // onSubscribeStreamAdded.
        streamDescriptorMap.put(userId, vsd);

        // The shared-object entry can arrive before the media stream exists. In that case the
        // stream id is queued and the added events wait for onSubscribeStreamAdded.
        IStreamInfo streamInfo = streamManager.getVideoSubscribeStreamInfo(vsd.getStreamId());
        if (streamInfo != null) {
            KMPLogger.INSTANCE.d(LogMessage.instance(
                    LogCategory.VIDEO_POD,
                    TAG,
                    String.format(
                            "addSubscribedStream -> Stream exists in stream manager for user: %s, streamId: %s",
                            userId, vsd.getStreamId())
            ));
            addSubscribeDataToVideoStreamsData(vsd);
            addProactiveConnection(userId);
            if (vsd.isFeatured()) {
                fire(EventType.VIDEO_STREAM_ADDED_FEATURED, getFeatureddVideoPodId(vsd.getUserId()));
            }
            fire(EventType.VIDEO_STREAM_ADDED, vsd);
            createVideoPodNotification(NotificationType.ACTIONABLE_NOTIFICATION, NotificationSubType.USER_IS_SHARING_VIDEO, vsd.getUserName());
        } else {
            halfBakedSubscriberStreams.add(vsd.getStreamId());
            KMPLogger.INSTANCE.d(LogMessage.instance(
                    LogCategory.VIDEO_POD,
                    TAG,
                    String.format(
                            "addSubscribedStream -> Stream does not exist in stream manager for user: %s, streamId: %s",
                            userId, vsd.getStreamId())
            ));
        }
        // Counts the user against the publisher limit in both branches, even while the stream is
        // still pending.
        addPublisher(userId);
    }

    /**
     * This method will get pod id for particular featured video
     *
     * @param userId receive for featured user id
     * @return Pod id for featured user video id
     */
    private Integer getFeatureddVideoPodId(String userId) {
        // Maps a user id to a synthetic featured-video pod id, for example user "7" gives -7 - 200
        // = -207. Positive ids always give values below -200.
        int generatedPodIdForFeaturedVideo = Integer.parseInt(userId) * -1;
        return generatedPodIdForFeaturedVideo - 200;
    }

    /**
     * Get the VideoStreamDescriptor from the SO values
     *
     * @param streamValues - the JSONObject containing the values sent by the user.
     * @param uid          - the userId of the user sending the stream.
     * @param userName     - the name of the user sending the stream.
     * @param userSubtitle - the subtitle of the user sending the stream.
     * @return the VideoStreamDescriptor
     */
    private VideoStreamDescriptor getStreamDescriptor(JSONObject streamValues, int uid, String userName, String userSubtitle) {
        // A failure inside the try, such as a missing stream id, leaves the remaining fields at
        // their defaults and is reported. The descriptor is still returned with user id, name and
        // subtitle set.
        VideoStreamDescriptor vsd = new VideoStreamDescriptor();
        try {
            vsd.setStreamId(JsonUtil.getString(streamValues, STREAM_ID_KEY));
            vsd.setHd(streamValues.optBoolean(IS_HD_KEY, false));
            vsd.setPaused(streamValues.optBoolean(IS_PAUSED_KEY, false));
            vsd.setMirrored(streamValues.optBoolean(IS_MIRRORED_KEY, false));
            // The presence of the pop-out object alone marks the stream featured; its seven
            // integer keys depth, h, height, w, width, x and y are read in PopOutInfo constructor
            // order.
            if (streamValues.has(IS_POP_OUT_VIDEO)) {
                vsd.setFeatured(true);
                vsd.setPopOutInfo(new PopOutInfo(
                                streamValues.optJSONObject(IS_POP_OUT_VIDEO).getInt("depth"),
                                streamValues.optJSONObject(IS_POP_OUT_VIDEO).getInt("h"),
                                streamValues.optJSONObject(IS_POP_OUT_VIDEO).getInt("height"),
                                streamValues.optJSONObject(IS_POP_OUT_VIDEO).getInt("w"),
                                streamValues.optJSONObject(IS_POP_OUT_VIDEO).getInt("width"),
                                streamValues.optJSONObject(IS_POP_OUT_VIDEO).getInt("x"),
                                streamValues.optJSONObject(IS_POP_OUT_VIDEO).getInt("y")
                        )
                );
            } else {
                vsd.setFeatured(false);
                vsd.setPopOutInfo(null);
            }
            vsd.setPublishWidth(JsonUtil.getString(streamValues, PUBLISH_WIDTH_KEY));
            vsd.setPublishHeight(JsonUtil.getString(streamValues, PUBLISH_HEIGHT_KEY));
            vsd.setHdMode(streamValues.optBoolean(IS_HD_MODE_KEY, false));
        } catch (Exception e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        // Identity fields are set outside the try, so they are present even when parsing the
        // stream values failed.
        vsd.setUserId(String.valueOf(uid));
        vsd.setUserName(userName);
        vsd.setUserSubtitle(userSubtitle);
        UserInfo user = userManager.getBasicUserDescAt(uid);
        // The mobile flag is left at its default when the user manager has no entry for this id.
        if (user != null) {
            vsd.setMobileUser(user.isMobileUser());
        }
        return vsd;
    }

    /**
     * Disconnect any anything else which is presently connected.
     * When this manager is disabled, it'll disconnect presently connected stuff automatically.
     */
    @Override
    protected void disconnectMgr() {
        // The player-thread stop event fires before the local stream is removed and listeners are
        // detached, so subscribers still receive it.
        fire(EventType.DISCONNECT_VIDEO_PLAYER_THREAD);
        // Only sends the removal request when a stream is published; the layout entry for the
        // local stream is cleared either way.
        disconnectMyVideo();
        videoStreamsData.removePublishedStream();
        userManager.removeAllEventListeners(this);
        breakoutManager.removeAllEventListeners(this);
        streamManager.removeAllEventListeners(this);
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            if (webRtcStreamManager != null) {
                webRtcStreamManager.removeAllEventListeners(this);
            }
        }
    }

    @Override
    public int getVideoPodId() {
        return podId;
    }

    @Override
    public IStreamInfo<IVideoPublishStream, StreamDescriptorBase> getPublishVideoStreamInfo() {
        // Returns null until the shared object has reported the local publish, so callers must
        // handle null.
        if (publishedStream != null) {
            return streamManager.getVideoPublishStreamInfo(publishedStream.getStreamId());
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(
                    LogCategory.VIDEO_POD,
                    TAG,
                    "getPublishVideoStreamInfo called when publisher stream info is not ready"
            ));
            return null;
        }
    }

    @Override
    public VideoStreamDescriptor getVideoStreamDescriptor(String userId) {
        return streamDescriptorMap.get(userId);
    }

    @Override
    public IStreamInfo getVideoStreamInfoForId(VideoStreamDescriptor vsd) {
        // Attaches this manager's descriptor to the stream manager's info object, so callers read
        // current featured and mirrored flags from it.
        StreamInfo subscribeStreamInfo = (StreamInfo) streamManager.getVideoSubscribeStreamInfo(vsd.getStreamId());
        if (subscribeStreamInfo != null) {
            subscribeStreamInfo.setStreamDescriptor(vsd);
        }
        return subscribeStreamInfo;
    }

    @Override
    public List<IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>> getAllSubscribedVideoStreamsInfo() {
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "getAllSubscribedVideoStreamsInfo called "
        ));

        List<IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>> streamList = new ArrayList<>();
        // Descriptors whose stream the stream manager does not have yet are left out, so the list
        // can be shorter than the map.
        for (VideoStreamDescriptor vsd : streamDescriptorMap.values()) {
            StreamInfo subscribeStreamInfo = (StreamInfo) streamManager.getVideoSubscribeStreamInfo(vsd.getStreamId());
            if (subscribeStreamInfo != null) {
                subscribeStreamInfo.setStreamDescriptor(vsd);
                streamList.add(subscribeStreamInfo);
            }
        }
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "getAllSubscribedVideoStreamsInfo -> streamList size: " + streamList.size()
        ));

        return streamList;
    }

    /**
     * Connect my video
     */
    @Override
    public void connectMyVideo() {
        // Builds ["podId", "createNewStream", [myUserId, false, exists]] for the server.
        // publishedStream is not set here; it is set when the shared object reports this user's
        // entry.
        setCameraCaptureInProgress(false);
        int myUserId = userManager.getMyUserId();
        JSONArray firstParamsArray = new JSONArray();
        firstParamsArray.put(myUserId);
        firstParamsArray.put(false);
        // Tells the server whether a camera stream for this user already exists in the stream
        // manager.
        firstParamsArray.put(streamManager.doesStreamExist(myUserId, false, true, StreamType.CAMERA_VOIP));

        JSONArray secondParamsArray = new JSONArray();
        secondParamsArray.put(getVideoPodId());
        secondParamsArray.put("createNewStream");
        secondParamsArray.put(firstParamsArray);
        getMeetingServerConnector().call("clientToServerCall", secondParamsArray);
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            startRtcPublish();
        }
    }

    /**
     * Disconnect my video
     */
    @Override
    public void disconnectMyVideo() {
        // Without a published stream nothing is sent. The local descriptor is not cleared here;
        // that waits for the shared object's DELETE change.
        if (publishedStream != null) {
            setCameraCaptureInProgress(false);
            int myUserId = userManager.getMyUserId();
            JSONArray firstParamsArray = new JSONArray();
            firstParamsArray.put(myUserId);
            String publishStreamTagName = publishedStream.getStreamId();
            // The server is told which stream to remove by its real stream id, not the fixed key
            // "1".
            firstParamsArray.put(publishStreamTagName);
            firstParamsArray.put(false);
            JSONArray secondParamsArray = new JSONArray();
            secondParamsArray.put(getVideoPodId());
            secondParamsArray.put("RemoveStream");
            secondParamsArray.put(firstParamsArray);
            getMeetingServerConnector().call("clientToServerCall", secondParamsArray);
            if (AppConfig.getInstance().isWebRTCMeeting()) {
                stopRtcPublish();
            }
        }
    }

    /**
     * Get capture started value
     *
     * @return capture started value
     */
    @Override
    public boolean getCameraCaptureInProgressValue() {
        return cameraCaptureInProgress;
    }

    /**
     * Set capture started value
     *
     * @param value value to know whether the capture is running or not
     */
    @Override
    public void setCameraCaptureInProgress(boolean value) {
        cameraCaptureInProgress = value;
    }

    @Override
    public String getPublishStreamID() {
        // Requires a published stream; there is no null check.
        return publishedStream.getStreamId();
    }

    @Override
    public boolean publishStreamIsLive() {
        // True as soon as the shared object holds the local entry, regardless of the media
        // connection state.
        return publishedStream == null ? false : true;
    }

    @Override
    public boolean isUserVideoConnected(int userId) {
        int myId = userManager.getMyUserId();
        // The local user is checked against publishedStream and other users against the descriptor
        // map, matching how each is stored.
        if (userId == myId) {
            return publishedStream == null ? false : true;
        } else {
            return streamDescriptorMap.get(String.valueOf(userId)) == null ? false : true;
        }
    }

    /**
     * Pause or resume a particular stream ID.
     */
    @Override
    public void pauseVideoStream(String streamId, boolean pause) {
        // The local layout pause applies to any stream id; only the local stream, key "1", is also
        // reported to the server.
        updateLocalPauseVideoStreams(streamId, pause);
        if (publishedStream != null && streamId.equals(MY_STREAM_ID)) {
            int myUserId = userManager.getMyUserId();
            JSONArray firstParamsArray = new JSONArray();
            firstParamsArray.put(myUserId);
            JSONObject payload = new JSONObject();
            try {
                payload.put(IS_PAUSED_KEY, pause);
                // The server payload sends width and height as 0 together with the pause flag and
                // the real stream id.
                payload.put(PUBLISH_HEIGHT_KEY, 0);
                payload.put(PUBLISH_WIDTH_KEY, 0);
                payload.put(STREAM_ID_KEY, publishedStream.getStreamId());
            } catch (JSONException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
            firstParamsArray.put(payload);
            JSONArray secondParamsArray = new JSONArray();
            secondParamsArray.put(getVideoPodId());
            secondParamsArray.put("setStreamPauseStatus");
            secondParamsArray.put(firstParamsArray);
            getMeetingServerConnector().call("clientToServerCall", secondParamsArray);
        }
    }

    @Override
    public boolean isCameraEnabledForMe() {
        // No publish info means no camera. Otherwise WebRTC meetings ask the WebRTC manager, while
        // RTMP compares the stream status with IStream.CONNECTED.
        IStreamInfo<IVideoPublishStream, StreamDescriptorBase> streamInfo = getPublishVideoStreamInfo();
        if (streamInfo == null) {
            return false;
        } else {
            IVideoPublishStream stream = streamInfo.getStream();
            if (AppConfig.getInstance().isWebRTCMeeting()) {
                return webRtcStreamManager.isWebRtcPublishStreamLive();
            }
            return stream.getCurrentStatus() == IStream.CONNECTED;
        }
    }

    @Override
    public boolean isCameraEnabledForUser(int userId) {
        return false;
    }

    /**
     * Method to be called on receiving change in enhanced rights of certain users
     *
     * @param subscribedStreams ids of the users whose enhanced rights changed
     * @return Nothing
     */
    private Void onEnhancedRightChanged(List<Integer> subscribedStreams) {
        for (Integer user : subscribedStreams) {
            // Only entries equal to the local user's id trigger an event. Changes for other users
            // are ignored here.
            if (user == userManager.getMyUserId()) {
                boolean isPresenterOrHost = amIAPresenterOrHost();
                // A queue entry is logged only when the permission comes from enhanced rights; the
                // role event fires in both cases.
                if (isPresenterOrHost && hasEnhancedRights()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("conn", "down");
                        jsonObject.put("Role", "userManager.getBasicUserDescAt(userID).getRole()");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventAccumulator.getInstance().addToEventQueue("enhancedRightsChanged", jsonObject);
                }
                fire(
                        EventType.USER_ROLE_CHANGED,
                        isPresenterOrHost
                );
            }
        }
        return null;
    }

    /**
     * @return false always
     */
    @Override
    public boolean isForcedViewOn() {
        return false;
    }

    /**
     * Method returns whether the current user has enhanced rights or not
     *
     * @return Returns true if enhanced rights present else false
     */
    private boolean hasEnhancedRights() {
        int userID = userManager.getMyUserId();
        UserInfo user = userManager.getBasicUserDescAt(userID);
        // Enhanced camera rights count only for viewers. Hosts and presenters, or unknown users,
        // return false here.
        if (user == null || user.getRole() != Role.VIEWER) {
            return false;
        }

        EnhancedRights userEnhancedRight = user.getEnhancedRights();
        if (userEnhancedRight == null) {
            return false;
        }
        return userEnhancedRight.isCameraRights();
    }

    /**
     * Will be used to close the camera in case it is open and broadcast changes.
     *
     * return none
     */
    private void disconnectMyVideoWhenBroadCastOff() {
        // Reads the broadcast state fresh from room settings instead of trusting the cached field,
        // then turns off the local camera in the main room during a broadcast.
        stateOfBroadcast = roomSettingsManager.getBroadCastState();
        if (stateOfBroadcast.equals("started") ||
                stateOfBroadcast.equals("paused") ||
                stateOfBroadcast.equals("ended")) {
            if (breakoutManager.amIInMainRoom()) {
                disconnectMyVideo();
            }
        }
    }

    /**
     * Method to be called on receiving the change of breakout status
     *
     * @return Nothing
     */
    private Void onBreakoutStateChanged(BreakoutAction action) {
        // STARTED and ENDED rebuild the view for the new room layout. Other breakout actions are
        // ignored here.
        if (action == BreakoutAction.STARTED || action == BreakoutAction.ENDED) {
            updateMyViewAfterBreakoutEvent();
        }
        if (action == BreakoutAction.ENDED) {
            greenRoomWebinarChanged(stateOfBroadcast);
        }
        return null;
    }

    /**
     * Method to be called on receiving a change in users' breakout details
     *
     * @param breakoutRooms List of ids from the change event
     * @return Nothing
     */
    private Void onBreakoutRoomUpdate(List<Integer> breakoutRooms) {
        updateMyViewAfterBreakoutEvent();
        return null;
    }

    /**
     * Method to be called on getting event that broadcast is started or ended to update the video pod state
     *
     * @param stateOfBroadcast State of the broadcast
     * @return Nothing
     */
    private Void greenRoomWebinarChanged(String stateOfBroadcast) {
        // Changes inside the same group are treated as no change and return early. The helper also
        // overwrites the field with the new state.
        if (isBroadCastStateSame(this.stateOfBroadcast, stateOfBroadcast)) {
            return null;
        }
        this.stateOfBroadcast = stateOfBroadcast;
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "greenRoomWebinarChanged -> stateOfBroadcast: " + this.stateOfBroadcast
        ));

        // Only the main room reacts. Breakout rooms keep their videos whatever the broadcast
        // state.
        if (breakoutManager.amIInMainRoom()) {
            if (stateOfBroadcast.equals("started") ||
                    stateOfBroadcast.equals("paused") ||
                    stateOfBroadcast.equals("ended")) {
                // Entering a broadcast state removes the local stream on the server, then every
                // user in the shared object, including the local id, is removed from the local
                // view.
                disconnectMyVideo();
                Iterator<String> keys = videoUsersSo.getData().keys();
                while (keys.hasNext()) {
                    String user = keys.next();
                    onUserVideoRemoved(user);
                }
            } else {
                mgrContext.getMyUserId();
                // Leaving the broadcast group re-adds every user currently in the shared object
                // through the normal add/update path.
                Iterator<String> keys = videoUsersSo.getData().keys();
                while (keys.hasNext()) {
                    String user = keys.next();
                    onVideoUserAddedOrUpdated(user, false);
                }
            }
        }
        return null;
    }

    private boolean isBroadCastStateSame(String prevState, String currentState) {
        // Side effect: the field takes the new state even when the result is false. Callers pass
        // the old value in, so the comparison is unaffected.
        stateOfBroadcast = currentState;
        // Example: "paused" to "started" returns true (same group), and "disabled" to "started"
        // returns false, so the caller runs the broadcast logic.
        if ((prevState.equals("live") || prevState.equals("disabled")) &&
                (currentState.equals("live") || currentState.equals("disabled"))) {
            return true;
        }
        if ((prevState.equals("ended") || prevState.equals("paused") || prevState.equals("started")) &&
                (currentState.equals("ended") || currentState.equals("paused") || currentState.equals("started"))) {
            return true;
        }
        return false;
    }

    /**
     * Helper for breakout state and breakout details change handlers.
     * <p>
     *
     * Adds or removes the videos of users depending on whether they are
     * in the same room as the current user.
     */
    private void updateMyViewAfterBreakoutEvent() {
        int currentUserRoom = breakoutManager.getMyCurrentRoom();
        // Each publishing user is reconciled against the local user's room: added when newly in
        // the room, kept with a refreshed proactive connection, or removed when gone.
        Iterator<String> keys = videoUsersSo.getData().keys();
        while (keys.hasNext()) {
            String user = keys.next();
            addRemoveVideoInBreakoutView(user);
        }
        // Room change is detected against the value saved at the previous update, before it is
        // overwritten below.
        if (myRoomId != currentUserRoom) { // My room has changed.
            popInMyVideoInsideBreakoutIfPoppedOutBefore();
        }
        myRoomId = currentUserRoom;
        // Runs last so a move back to the main room during a broadcast still turns off the local
        // camera.
        disconnectMyVideoWhenBroadCastOff();
    }

    /**
     * Refresh the video streams in the data structures and notify any listeners.
     */
    private void refreshVideoStreams() {
        KMPLogger.INSTANCE.i(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "Video Stream Refreshed called when publisher room id is changed"
        ));
        // Only fires the refresh event; no stored data is changed.
        fire(EventType.VIDEO_STREAM_REFRESHED);
    }

    /**
     * This func will be used to pop the published video back in
     * if it was popped out when the room changed.
     */
    private void popInMyVideoInsideBreakoutIfPoppedOutBefore() {
        // Only a featured local stream needs this. The call sends setPopOutInfo with just the user
        // id and no pop-out values.
        if (publishedStream != null && publishedStream.isFeatured()) {
            JSONArray firstParamsArray = new JSONArray();
            firstParamsArray.put(publishedStream.getUserId());
            JSONArray secondParamsArray = new JSONArray();
            secondParamsArray.put(getVideoPodId());
            secondParamsArray.put("setPopOutInfo");
            secondParamsArray.put(firstParamsArray);
            getMeetingServerConnector().call("clientToServerCall", secondParamsArray);
        }
    }

    @Override
    public List<String> getVideoPublishers() {
        List<String> videoPublishersList = new ArrayList<>();
        // An empty shared object gives an empty list rather than null.
        JSONObject videoData = videoUsersSo.getData();
        if (videoData == null) {
            return videoPublishersList;
        }
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "getVideoPublishers called with videoData: " + videoData.toString()
        ));
        Iterator<String> keys = videoData.keys();
        while (keys.hasNext()) {
            String user = keys.next();
            // Keys are user id strings. Only users the breakout manager places in the local user's
            // room are returned.
            if (breakoutManager.isUserInMyRoom(Integer.parseInt(user))) {
                videoPublishersList.add(user);
            }
        }
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "getVideoPublishers -> videoPublishersList size: " + videoPublishersList.size()
        ));
        return videoPublishersList;
    }

    /**
     * Helper function to get the list of featured videos.
     */
    @Override
    public List<VideoStreamDescriptor> getFeaturedVideos() {
        List<VideoStreamDescriptor> featuredVideos = new ArrayList<>();
        // Subscribed featured streams come first in map iteration order, which a HashMap does not
        // fix; the local featured stream, when present, is always last.
        Set<Map.Entry<String, VideoStreamDescriptor>> entries = streamDescriptorMap.entrySet();
        for (Map.Entry<String, VideoStreamDescriptor> entry : entries) {
            VideoStreamDescriptor val = entry.getValue();
            if (val.isFeatured()) {
                featuredVideos.add(val);
            }
        }
        if (publishedStream != null && publishedStream.isFeatured()) {
            featuredVideos.add(publishedStream);
        }
        return featuredVideos;
    }

    /**
     * Helper function to get the layout detail for all the featured videos.
     * Constructs pod details for all featured videos and return
     */
    @Override
    public List<Pod> getAllFeaturedVideosLayoutDetails() {
        List<Pod> allFeaturedVideoPodes = new ArrayList<>();
        Set<Map.Entry<String, VideoStreamDescriptor>> entries = streamDescriptorMap.entrySet();
        for (Map.Entry<String, VideoStreamDescriptor> entry : entries) {
            VideoStreamDescriptor val = entry.getValue();
            if (val.isFeatured()) {
                allFeaturedVideoPodes.add(getFeaturedVideoPodDetails(val, false));
            }
        }
        // The local stream is flagged so its pod name uses the fixed key "1" instead of its stream
        // id.
        if (publishedStream != null && publishedStream.isFeatured()) {
            allFeaturedVideoPodes.add(getFeaturedVideoPodDetails(publishedStream, true));
        }
        return allFeaturedVideoPodes;
    }

    /**
     * Construct pod detail for given featured video
     *
     * @param video                video for which featured pod details is needed
     * @param isMySharedPopOutVideo true if publish video pop out, false otherwise
     * @return return featured video pod
     */
    private Pod getFeaturedVideoPodDetails(VideoStreamDescriptor video, boolean isMySharedPopOutVideo) {
        // Example: the local featured stream of user 7 becomes pod -207 named "featuredVideo1"; a
        // subscribed one uses its own stream id in the name.
        String streamId = isMySharedPopOutVideo ? MY_STREAM_ID : video.getStreamId();
        Pod pod = new Pod(getFeatureddVideoPodId(video.getUserId()), PodType.VIDEO_POD, "featuredVideo" + streamId, null,
                null, "", "", false, false, 0, 0);
        // Requires popOutInfo, which getStreamDescriptor sets whenever it marks a stream featured.
        // The dimension takes w, h, x, y and depth from it.
        pod.setDimension(new PodDimension(
                video.getPopOutInfo().getW(),
                video.getPopOutInfo().getH(),
                video.getPopOutInfo().getX(),
                video.getPopOutInfo().getY(),
                video.getPopOutInfo().getDepth()));
        return pod;
    }

    /**
     * Helper function to if publish stream is popped out
     *
     * @return true if publish stream is featured else false
     */
    @Override
    public boolean isPublishedStreamPopOutVideo() {
        if (publishedStream != null) {
            return publishedStream.isFeatured();
        }
        return false;
    }

    @Override
    public int getMainVideoFeedId() {
        return 0;
    }

    /**
     * This will add remove the rtc view based on the room user and video is pub
     *
     * @param user the string.
     */
    private void addRemoveVideoInBreakoutView(String user) {
        int userId = Integer.parseInt(user);
        // Membership comes from the breakout manager. The local id is never in the map, so it
        // always takes the add/update path, which handles the local stream separately.
        if (breakoutManager.isUserInMyRoom(userId)) {
            if (streamDescriptorMap.get(user) == null) {
                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.VIDEO_POD,
                        TAG,
                        " video manager breakout change adding new video publishing user " + user + " my userid " + userManager.getMyUserId()
                ));
                onVideoUserAddedOrUpdated(user, false);
            } else {
                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.VIDEO_POD,
                        TAG,
                        " video manager breakout change updating existing video publishing user " + user + " my userid " + userManager.getMyUserId()
                ));
                // An existing stream in the same room only refreshes its proactive WebRTC
                // connection; no descriptor is rebuilt.
                updateProactiveConnection(user);
            }
        } else {
            // Users outside the room are removed only when they have a descriptor, so repeated
            // updates do not fire removal events twice.
            if (streamDescriptorMap.get(user) != null) {
                KMPLogger.INSTANCE.d(LogMessage.instance(
                        LogCategory.VIDEO_POD,
                        TAG,
                        " video manager breakout change removing existing video publishing user " + user + " my userid " + userManager.getMyUserId()
                ));
                onUserVideoRemoved(user);
            }
        }
    }

    /**
     * Switching video source during calling between camera from front to back
     */
    @Override
    public void switchCameraSource() {
        // Delegates to the WebRTC manager. The same manager handles start and stop publishing
        // below.
        webRtcStreamManager.toggleCameraPosition();
    }

    /**
     * Starting the WebRTC publishing
     */
    @Override
    public void startRtcPublish() {
        webRtcStreamManager.publishVideo(true);
    }

    /**
     * Stopping the WebRTC publishing
     */
    @Override
    public void stopRtcPublish() {
        webRtcStreamManager.publishVideo(false);
    }

    /**
     * Get the full name of the current user
     *
     * @return the full name, or an empty string if the user is not known
     */
    private String getFullNameOfSharerUser() {
        int myUserId = userManager.getMyUserId();
        String username = "";
        if (userManager.getBasicUserDescAt(myUserId) != null) {
            username = userManager.getFullNameAt(myUserId);
        }

        return username;
    }

    /**
     * Helper function to create the VideoPodNotification
     *
     * @param type              NotificationType
     * @param notificationSubType NotificationSubType
     * @param userName            String
     */
    private void createVideoPodNotification(NotificationType type, NotificationSubType notificationSubType, String userName) {
        // No notification is shown when the user name is unknown.
        if (userName == null) {
            return;
        }
        Notification notification = new Notification(type,
                notificationSubType, NotificationStyle.NEUTRAL, NotificationSource.VIDEO);
        notification.setAutoHide(true);
        notification.setAutoHideTime(5000);
        // The pod id is the notification argument, and the user name fills the message
        // placeholder; the single VIEW button is attached below.
        notification.setArguments(podId);
        notification.setPersistentForSession(false);
        notification.setResourcePlaceholder(userName);
        ArrayList<NotificationAction> actionButtons = new ArrayList<>();
        actionButtons.add(NotificationAction.VIEW);
        notification.setActionButtons(actionButtons);
        NotificationManager.getInstance().addNotification(notification);
    }

    /**
     * Helper function to add the subscribed streams in the VideoStreamsData class
     *
     * @param vsd - the VideoStreamDescriptor
     */
    private void addSubscribeDataToVideoStreamsData(VideoStreamDescriptor vsd) {
        // Expects the stream manager to hold the stream; both callers that add a stream check this
        // first. The wrapper carries the user name onto the stream.
        IStreamInfo streamInfo = getVideoStreamInfoForId(vsd);
        streamInfo.getStream().setUserName(vsd.getUserName());
        StreamWrapper streamWrapper = new StreamWrapper(streamInfo, null, null, null);
        // The layout entry is keyed by the wrapper's stream id. removeVideoStreamData uses the
        // same key.
        String streamID = streamWrapper.getStreamID();
        videoStreamsData.addVideoStreams(streamID, streamWrapper);
    }

    /**
     * Helper function to remove the subscribed streams in the VideoStreamsData class
     *
     * @param streamID - the streamID
     */
    private void removeVideoStreamData(String streamID) {
        videoStreamsData.removeVideoStreams(streamID);
    }

    @Override
    public void pauseIncomingVideos(boolean value) {
        // The flag is kept for areIncomingVideosPaused. Each current wrapper except the local one,
        // key "1", gets the local pause value.
        areIncomingVideosPaused = value;
        for (Map.Entry<String, StreamWrapper> streamWrapperEntry : getVideoStreamsData().streamMap.entrySet()) {
            StreamWrapper streamWrapper = streamWrapperEntry.getValue();
            if (!streamWrapper.getStreamID().equals(MY_STREAM_ID)) {
                streamWrapper.setLocalPause(value);
            }

        }
    }

    @Override
    public void addPublishStreamData() {
        // Refreshes the local name and subtitle first, so the layout entry registered below shows
        // current user details.
        if (publishedStream != null) {
            publishedStream.setUserName(userManager.myFullName());
            publishedStream.setUserSubtitle(userManager.mySubtitle());
        }
        // Reads featured, mirrored and subtitle from publishedStream, so it expects a published
        // stream.
        videoStreamsData.addPublishStream(publishedStream.isFeatured(), userManager.getMyUserId(),
                getPublishVideoStreamInfo(), publishedStream.isMirrored(), publishedStream.getUserSubtitle());
    }

    @Override
    public VideoStreamsData getVideoStreamsData() {
        return videoStreamsData;
    }

    /**
     * Update the paused variable for particular pane associated with the stream id in stream layout
     *
     * @param streamId is the id of the video
     * @param value    paused value i.e. whether the pane is paused locally or not
     */
    private void updateLocalPauseVideoStreams(String streamId, boolean value) {
        // Local-only change to the layout entry for this stream id; nothing is sent to the server.
        videoStreamsData.updateStream(streamId, value);
    }

    /**
     * This is adding the publisher in publisher limit
     *
     * @param user the userid.
     */
    private void addPublisher(String user) {
        // The publisher limit is optional on the context. Without it, video publishers are not
        // counted.
        if (mgrContext.getRoomPublisherLimit() != null) {
            int userId = Integer.parseInt(user);
            mgrContext.getRoomPublisherLimit().addPublisher(userId, PublishType.PUBLISH_VIDEO);
        }
    }

    /**
     * This is removing the publisher in publisher limit
     *
     * @param user the userid.
     */
    private void removePublisher(String user) {
        if (mgrContext.getRoomPublisherLimit() != null) {
            int userId = Integer.parseInt(user);
            mgrContext.getRoomPublisherLimit().removePublisher(userId, PublishType.PUBLISH_VIDEO);
        }
    }

    //============================================================================================//
    // Events
    //============================================================================================//

    @Override
    public void addOnPublishStreamAddedListener(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.PUBLISHED_VIDEO_STREAM_ADDED, owner, listener);
    }

    @Override
    public void addOnPublishStreamRemovedListener(Object owner, Function<String, Void> listener) {
        // Listeners receive the local user id string when the local stream is removed.
        addEventListener(EventType.PUBLISHED_VIDEO_STREAM_REMOVED, owner, listener);
    }

    @Override
    public void addOnUserRoleChangedListener(Object owner, Function<Boolean, Void> listener) {
        // Listeners receive the recomputed Boolean from amIAPresenterOrHost.
        addEventListener(EventType.USER_ROLE_CHANGED, owner, listener);
    }

    @Override
    public void addOnVideoLayoutChangedListener(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.VIDEO_LAYOUT_CHANGED, owner, listener);
    }

    @Override
    public void addOnMainVideoFeedChangedListener(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.MAIN_VIDEO_FEED_CHANGED, owner, listener);
    }

    @Override
    public void addOnCellAspectRatioChangedListener(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.CELL_ASPECT_RATIO_CHANGED, owner, listener);
    }

    @Override
    public void addOnForcedViewChangedListener(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.FORCE_VIEW_CHANGED, owner, listener);
    }

    @Override
    public void addOnSubscribedStreamsChangedListener(Object owner, Function<String, Void> listener) {
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "addOnSubscribedStreamsChangedListener called"
        ));

        // Listeners receive the user id string of a subscribed stream whose descriptor or user
        // details changed.
        addEventListener(EventType.SUBSCRIBED_VIDEO_STREAMS_UPDATED, owner, listener);
    }

    @Override
    public void addOnFeaturedSubscribedStreamsChangedListener(Object owner, Function<String, Void> listener) {
        KMPLogger.INSTANCE.d(LogMessage.instance(
                LogCategory.VIDEO_POD,
                TAG,
                "addOnFeaturedSubscribedStreamsChangedListener called"
        ));
        // Fired when a stream stays featured across an update; the payload is the user id string.
        addEventListener(EventType.SUBSCRIBED_VIDEO_STREAMS_UPDATED_FEATURED, owner, listener);
    }

    @Override
    public void addOnPublishStreamChangedListener(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.PUBLISHED_VIDEO_STREAM_UPDATED, owner, listener);
    }

    @Override
    public void addOnVideoStreamAddedListener(Object owner, Function<VideoStreamDescriptor, Void> listener) {
        // Fired once per subscribed stream, when its media stream is available, with the full
        // descriptor.
        addEventListener(EventType.VIDEO_STREAM_ADDED, owner, listener);
    }

    @Override
    public void addOnVideoFeaturedStreamAddedListener(Object owner, Function<Integer, Void> listener) {
        // Payload is the synthetic featured pod id from getFeatureddVideoPodId, for example -207
        // for user 7.
        addEventListener(EventType.VIDEO_STREAM_ADDED_FEATURED, owner, listener);
    }

    @Override
    public void addOnVideoFeaturedStreamRemovedListener(Object owner, Function<Integer, Void> listener) {
        addEventListener(EventType.VIDEO_STREAM_REMOVED_FEATURED, owner, listener);
    }

    @Override
    public void addOnStreamClosedListener(Object owner, Function<String, Void> listener) {
        // Listeners receive the stream id, not the user id, of the removed subscribed stream.
        addEventListener(EventType.SUBSCRIBED_VIDEO_STREAMS_REMOVED, owner, listener);
    }

    @Override
    public void addOnEnableWebCamForParticipantFirstTimeListener(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.FIRST_TIME_ENABLE_PARTICIPANT_WEBCAM, owner, listener);
    }

    @Override
    public void addOnVideoPlayerThreadStopListener(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.DISCONNECT_VIDEO_PLAYER_THREAD, owner, listener);
    }

    @Override
    public void addOnNetworkBandwidthChanged(Object owner, Function<BandwidthQuality, Void> listener) {
        addEventListener(EventType.NETWORK_BANDWIDTH_CHANGED, owner, listener);
    }


    /**
     * Enum to contain the events of the video manager.
     */
    enum EventType {
        /**
         * Event keys for addEventListener and fire; each listener's Function type matches the
         * payload fired for its constant, such as Boolean for USER_ROLE_CHANGED and Integer pod
         * ids for the featured events.
         */
        VIDEO_LAYOUT_CHANGED,
        MAIN_VIDEO_FEED_CHANGED,
        CELL_ASPECT_RATIO_CHANGED,
        HIGHLIGHT_ACTIVE_SPEAKERS_CHANGED,
        FORCE_VIEW_CHANGED,
        SUBSCRIBED_VIDEO_STREAMS_UPDATED,
        SUBSCRIBED_VIDEO_STREAMS_UPDATED_FEATURED,
        PUBLISHED_VIDEO_STREAM_UPDATED,
        WEBCAM_FOR_PARTICIPANTS_TOGGLED,
        SUBSCRIBED_VIDEO_STREAMS_REMOVED,
        PUBLISHED_VIDEO_STREAM_REMOVED,
        VIDEO_STREAM_ADDED,
        VIDEO_STREAM_REFRESHED,
        VIDEO_STREAM_ADDED_FEATURED,
        VIDEO_STREAM_REMOVED_FEATURED,
        PUBLISHED_VIDEO_STREAM_ADDED,
        USER_ROLE_CHANGED,
        FIRST_TIME_ENABLE_PARTICIPANT_WEBCAM,
        DISCONNECT_VIDEO_PLAYER_THREAD,
        NETWORK_BANDWIDTH_CHANGED,
        PUBLISH_STREAM_INFO,
        PUBLISH_STREAM_INFO_UPDATED,
        PUBLISH_STREAM_USER_DETAILS_UPDATED
    }


    @Override
    public void addOnPublishStreamInfo(Object o, Function<WebRTCStreamInfo, Void> function) {
        addEventListener(EventType.PUBLISH_STREAM_INFO, o, function);
    }

    @Override
    public void addOnPublishStreamFeaturedInfoUpdated(Object o, Function<Void, Void> function) {
        // Fired when the shared object updates the already published local stream.
        addEventListener(EventType.PUBLISH_STREAM_INFO_UPDATED, o, function);
    }

    @Override
    public void addOnPublishStreamUserDetailsUpdated(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.PUBLISH_STREAM_USER_DETAILS_UPDATED, owner, listener);
    }

    @Override
    public void addOnVideoRefreshListener(Object owner, Function<Void, Void> listener) {
        addEventListener(EventType.VIDEO_STREAM_REFRESHED, owner, listener);
    }

    @Override
    public boolean areIncomingVideosPaused() {
        return areIncomingVideosPaused;
    }

    /**
     * Function to update mirror status and update same on server
     */
    @Override
    public void updateMirrorStatus() {
        // Sends the opposite of the current mirrored flag, for example true becomes false. The
        // local descriptor changes only when the shared object reports the update back.
        if (publishedStream != null) {
            int myUserId = userManager.getMyUserId();
            JSONArray firstParamsArray = new JSONArray();
            firstParamsArray.put(myUserId);
            JSONObject payload = new JSONObject();
            try {
                payload.put(IS_MIRRORED_KEY, !publishedStream.isMirrored());
            } catch (JSONException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
            firstParamsArray.put(payload);
            JSONArray secondParamsArray = new JSONArray();
            secondParamsArray.put(getVideoPodId());
            secondParamsArray.put("setVideoMirrorStatus");
            secondParamsArray.put(firstParamsArray);
            getMeetingServerConnector().call("clientToServerCall", secondParamsArray);
        }
    }

    @Override
    public boolean getIsPublishStreamMirrored() {
        // With no published stream, the stream counts as not mirrored.
        if (publishedStream != null) {
            return publishedStream.isMirrored();
        }
        return false;
    }

    @Override
    public boolean isHighlightActiveSpeakersOn() {
        return false;
    }

    @Override
    public void resumeVideoStream(int userId) {
        return;
    }

    public void settingCameraRightPermission() {
        return;
    }

}
