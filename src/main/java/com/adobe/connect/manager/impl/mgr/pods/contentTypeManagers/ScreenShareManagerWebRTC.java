/*
 * Links a share pod's screen-share content to a WebRTC stream and reports each change as an event.
 * On connect it reads the content descriptor for its content id and registers callbacks on the
 * stream manager and the WebRTC manager. Unless the local user is the publisher, it also opens a
 * shared object whose "pubId", "w" and "h" keys drive the view. Sync events on that object refresh
 * the view (pubId) or rebuild the stream info (w, h). Screen-share outcomes go out as a JSON
 * payload carrying an EVENT_NAME, fired under one SCREEN_EVENT. Disconnect closes the shared
 * object, drops all callbacks and asks the content manager to release the web view.
 */
package com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers;

import android.view.View;

import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent;
import com.adobe.connect.common.event.contentTypeEvent.ScreenShareContentEvent;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ScreenDescriptor;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.connect.manager.impl.descriptor.StreamInfo;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class initializes share Pod data and creates a view for the same.
 */
public class ScreenShareManagerWebRTC extends ScreenShareManager {

    /**
     * Content type id, used both to look up the content descriptor and to build the shared-object
     * name.
     */
    private final int ctID;
    private final ISharePodManager sharePodMgr;
    private final IContentManager contentMgr;
    private final IUserManager usrMgr;
    private final IWebRTCStreamManager webRTCManager;
    private ContentDescriptor cDesc;
    private ISharedObject screenCamSO;
    /**
     * For example, ctID 7 gives "presenters/all/7_Cam".
     */
    private final String SCREEN_CAM_SO;
    private ScreenDescriptor screenDescriptor;
    private int podID;
    private String role;
    /**
     * Id of the subscribed video stream, taken from the screen descriptor and matched against ids
     * passed to the subscribe add and remove callbacks.
     */
    private String streamID;
    /**
     * Stops a second connect from registering the callbacks again; it is reset to false when no
     * descriptor exists, so a later connect tries again.
     */
    private boolean isConnected = false;
    /**
     * Set once a screen-share view has been found and dispatched.
     */
    private boolean streamAvailable = false;
    /**
     * Becomes true on the first sync of the shared object; after that, connectMgr only
     * re-evaluates the view.
     */
    private boolean isSOConnected = false;

    /**
     * Takes the content, user and WebRTC managers from the context and fixes the shared-object
     * name for this content id.
     */
    protected ScreenShareManagerWebRTC(IManagerContext context, int ctID, ISharePodManager sharePodMgr) {
        super(context, ctID, sharePodMgr);
        this.ctID = ctID;
        this.sharePodMgr = sharePodMgr;
        this.contentMgr = context.getContentManager();
        this.usrMgr = context.getUserManager();
        this.webRTCManager = context.getWebRTCStreamManager();
        this.SCREEN_CAM_SO = "presenters/all/" + ctID + "_Cam";
    }

    /**
     * Connects to screen share manager.
     */
    @Override
    protected void connectMgr() {
        connectMgrWebRTC();
    }

    private void connectMgrWebRTC() {
        // Once the shared object has synced, a repeated connect only re-checks whether the view
        // can be shown.
        if (isSOConnected) {
            updateMode();
            return;
        }
        if (isConnected) return;
        isConnected = true;
        podID = sharePodMgr.getPodId();
        role = sharePodMgr.getMyRightsForPod(podID);
        this.cDesc = contentMgr.getContentDescAt(ctID);
        if (cDesc != null) {
            this.screenDescriptor = cDesc.screenDescriptor;
            streamID = screenDescriptor.streamID;
            // Each registration is keyed by this, so removeAllEventListeners(this) in
            // disconnectMgr undoes all of them.
            streamManager.addOnVideoSubscribeStreamAddedListener(this, this::onSubscriberStreamAdded);
            streamManager.addOnVideoSubscribeStreamRemovedListener(this, this::onSubscriberStreamRemoved);
            webRTCManager.addOnDownStreamAdded(this, this::onDownStreamAdded);
            webRTCManager.addOnSSStreamStopped(this, this::onSSStreamStopped);
            webRTCManager.addOnScreenShareStreamStartRendering(this, this::onScreenShareStreamStartRendering);
            webRTCManager.addOnSubscribeStreamInfo(this, this::onSubscribedStreamInfo);
            // The publisher does not subscribe to its own screen, so only viewers open the shared
            // object and show the loading screen.
            if (screenDescriptor.pubUserID != sharePodMgr.getMyID()) {
                init();
            }
            isConnected = true;
        } else {
            isConnected = false;
        }
    }

    /**
     * Fired when the WebRTC manager reports that screen-share frames started rendering; the
     * publisher id is not checked.
     */
    private Void onScreenShareStreamStartRendering(Integer pubID) {
        JSONObject event = new JSONObject();
        try {
            event.put("EVENT_NAME", ScreenShareContentEvent.SCREEEN_STARTS_RENDERING);
        } catch (Exception e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerScreenShareEvent(ScreenShareContentEvent.SCREEEN_STARTS_RENDERING, event);
        return null;
    }

    /**
     * A new downstream may mean the subscribe view now exists, so the view is checked again.
     */
    private Void onDownStreamAdded(Void v) {
        setViewMode();
        return null;
    }

    /**
     * Reacts only to the descriptor's stream id; initStreamInfo runs first because it sets the
     * sharer's user id that the proactive connection uses.
     */
    private Void onSubscriberStreamAdded(String streamId) {
        if (streamID.equals(streamId)) {
            initStreamInfo();
            addProactiveConnection(streamInfo.getStreamDescriptor().getUserId());
        }
        return null;
    }

    /**
     * Builds the stream info: fetches it from the stream manager, gives it a fresh descriptor
     * sized from the shared object's "w" and "h" (optString yields "" when a key is missing), then
     * stamps the sharer id as a string and the sharer name. The name is "" when the user manager
     * has no basic descriptor. screenCamSO must already be open, which init ensures before any
     * sync.
     */
    private void initStreamInfo() {
        streamInfo = streamManager.getVideoSubscribeStreamInfo(streamID);
        VideoStreamDescriptor videoStreamDescriptor = new VideoStreamDescriptor();
        videoStreamDescriptor.setPublishWidth(screenCamSO.getData().optString("w"));
        videoStreamDescriptor.setPublishHeight(screenCamSO.getData().optString("h"));
        ((StreamInfo) streamInfo).setStreamDescriptor(videoStreamDescriptor);
        String pubUserId = String.valueOf(sharePodMgr.getSharerID());
        String userName = (usrMgr.getBasicUserDescAt(sharePodMgr.getSharerID()) != null) ? usrMgr.getFullNameAt(
                sharePodMgr.getSharerID()) : "";
        streamInfo.getStream().setUserName(userName);
        streamInfo.getStreamDescriptor().setUserId(pubUserId);
        streamInfo.getStreamDescriptor().setUserName(userName);
        dispatchStreamInfo();
    }

    private void dispatchStreamInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("EVENT_NAME", ScreenShareContentEvent.WEBRTC_STREAM_INFO);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerScreenShareEvent(ScreenShareContentEvent.WEBRTC_STREAM_INFO, object);
    }

    /**
     * Uses the user id stored by initStreamInfo, so the same connection that was opened is
     * removed.
     */
    private Void onSubscriberStreamRemoved(String streamId) {
        if (streamID.equals(streamId)) {
            removeProactiveConnection(streamInfo.getStreamDescriptor().getUserId());
        }
        return null;
    }

    /**
     * Compares the shared object's "pubId" (0 when absent) with the stopped publisher id; nothing
     * is dispatched before the shared object is open.
     */
    private Void onSSStreamStopped(String pubId) {
        if (screenCamSO != null && screenCamSO.getData().optInt("pubId") == Integer.parseInt(pubId)) {
            dispatchSSStopped();
        }
        return null;
    }

    private void dispatchSSStopped() {
        JSONObject object = new JSONObject();
        try {
            object.put("EVENT_NAME", ScreenShareContentEvent.WEBRTC_SS_STOPPED);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerScreenShareEvent(ScreenShareContentEvent.WEBRTC_SS_STOPPED, object);
    }

    private Void onSubscribedStreamInfo(WebRTCStreamInfo webRTCStreamInfo) {
        // All three must hold: the shared object is open, its pubId equals the stream's user id,
        // and the stream is a screen-share stream.
        if (screenCamSO != null && screenCamSO.getData().optInt("pubId") == Integer.parseInt(webRTCStreamInfo.userID) && webRTCStreamInfo.streamType == WebRTCStreamType.SSStream) {
            dispatchSSInfo(webRTCStreamInfo);
        }
        return null;
    }

    private void dispatchSSInfo(WebRTCStreamInfo webRTCStreamInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("EVENT_NAME", ScreenShareContentEvent.WEBRTC_SS_INFO);
            // The WebRTCStreamInfo object itself is placed in the payload under "info".
            object.put("info", webRTCStreamInfo);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerScreenShareEvent(ScreenShareContentEvent.WEBRTC_SS_INFO, object);
    }

    /**
     * With a view, marks the stream available and dispatches it; without one it only logs, and a
     * later downstream or pubId sync tries again.
     */
    private void setViewMode() {
        if (getView() != null) {
            EventAccumulator.getInstance().addLogsToEventQueue("ScreenShareDetails", "Screen Share View is not null, Ready to Dispatch");
            streamAvailable = true;
            dispatchSSView();
        } else {
            EventAccumulator.getInstance().addLogsToEventQueue("ScreenShareDetails", "Screen Share View is null");
        }
    }

    @Override
    public View getView() {
        // Null until init has opened the shared object; after that the view is looked up by the
        // publisher id stored in it.
        if (screenCamSO == null) return null;
        int publisherId = screenCamSO.getData().optInt("pubId");
        EventAccumulator.getInstance().addLogsToEventQueue("ScreenShareDetails", "Publisher id for screen share is" + publisherId);
        return webRTCManager.getSubscribeSSView(publisherId);
    }

    @Override
    public Boolean getScreenShareRenderingState() {
        // Uses the same publisher id as getView, so the state matches the displayed view.
        int publisherId = screenCamSO.getData().optInt("pubId");
        return webRTCManager.getLivekitFrameRenderingStateSS(publisherId);
    }

    private void updateMode() {
        // Skips the view when the local user is the publisher named in the shared object.
        if (screenCamSO.getData().optInt("pubId") != usrMgr.getMyUserId()) {
            setViewMode();
        }
    }

    private void init() {
        // Opens the shared object with onSoSync as its sync callback, then shows the loading
        // screen with the sharer's name.
        screenCamSO = connectSo(SCREEN_CAM_SO, false, this::onSoSync);
        setUpScreenShare();
        dispatchLoadingScreen();
    }

    private void dispatchLoadingScreen() {
        JSONObject object = new JSONObject();
        try {
            object.put("sharerName", getLoadingScreenItems().optString("sharerName"));
            object.put("EVENT_NAME", ScreenShareContentEvent.LOADING_SCREEN_EVENT);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerScreenShareEvent(ScreenShareContentEvent.LOADING_SCREEN_EVENT, object);
    }

    private void dispatchSSView() {
        JSONObject object = new JSONObject();
        try {
            // The descriptor is read again on each dispatch so the overlay flag is current, and
            // defaults to false when the descriptor is gone.
            cDesc = contentMgr.getContentDescAt(ctID);
            object.put("EVENT_NAME", ScreenShareContentEvent.WEBRTC_SS_VIEW);
            if (cDesc != null) {
                object.put("isOverlaid", cDesc.isOverLayed);
            } else {
                object.put("isOverlaid", false);
            }

        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerScreenShareEvent(ScreenShareContentEvent.WEBRTC_SS_VIEW, object);
    }

    private void setUpScreenShare() {
    }

    /**
     * it fetch the data regarding the view and return the same
     *
     * @return items which shows the screen sharing view
     */
    private JSONObject getLoadingScreenItems() {
        // "sharerName" holds the full name, or "" when the sharer has no basic user descriptor.
        JSONObject items = new JSONObject();
        try {
            items.put("sharerName", (usrMgr.getBasicUserDescAt(sharePodMgr.getSharerID()) != null) ? usrMgr.getFullNameAt(sharePodMgr.getSharerID()) : "");
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        return items;
    }

    /**
     * Handles each change that is not a "delete": a pubId change re-evaluates the view, a "w" or
     * "h" change rebuilds the stream info. For example, changes to "w" then "h" rebuild it twice.
     * A missing changeList throws JSONException, which is reported, and the method returns null.
     */
    private Void onSoSync(IRtmpEvent retObj) {
        try {
            // Set before parsing, so connectMgr treats the object as synced even if the change
            // list cannot be read.
            isSOConnected = true;
            JSONArray changeList = retObj.getEventDetail().getJSONArray("changeList");
            JSONObject data;
            for (int i = 0; i < changeList.length(); i++) {
                data = (JSONObject) changeList.opt(i);
                String code = data.optString("code");
                if (!code.equals("delete")) {
                    String name = data.optString("name");
                    if (name.equals("pubId")) {
                        updateMode();
                    } else if (name.equals("w") || name.equals("h")) {
                        initStreamInfo();
                    }
                }
            }
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        return null;
    }

    private void triggerScreenShareEvent(ScreenShareContentEvent event, JSONObject details) {
        // Listeners tell events apart by the EVENT_NAME in details, since every one is fired under
        // SCREEN_EVENT.
        ScreenShareDescriptor descriptor = new ScreenShareDescriptor(details);

        fire(ScreenShareContentEvent.SCREEN_EVENT, descriptor);
    }

    @Override
    public void addOnTriggerScreenShareEvent(Object requester, Function<ScreenShareDescriptor, Void> callback) {
        // Callers register here to receive every screen-share payload built by
        // triggerScreenShareEvent.
        super.addEventListener(ScreenShareContentEvent.SCREEN_EVENT, requester, callback);
    }

    @Override
    protected void disconnectMgr() {

        // Listeners are removed before closing so no sync callback runs on a closed object.
        if (screenCamSO != null) {
            screenCamSO.removeAllEventListeners(this);
            screenCamSO.close();
        }
        if (webRTCManager != null) {
            webRTCManager.removeAllEventListeners(this);
        }
        if (this.streamManager != null) this.streamManager.removeAllEventListeners(this);
        // Runs even when nothing was connected, so the release request is always sent.
        releaseWebView();
    }

    private void releaseWebView() {
        JSONObject object = new JSONObject();
        try {
            // This payload is nested under "Data" by triggerMediaEvent.
            object.put("playerEvent", MediaPlayerEvent.SHARE_WEBVIEW_RELEASE);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerMediaEvent(MediaPlayerEvent.SHARE_WEBVIEW_RELEASE, object);
    }

    private void triggerMediaEvent(MediaPlayerEvent event, JSONObject details) {
        // Wraps the event name, its details and the pod id, and sends them to the content manager
        // rather than to screen-share listeners.
        JSONObject props = new JSONObject();
        try {
            props.put("EVENT_NAME", event);
            props.put("Data", details);
            props.put("podId", sharePodMgr.getPodId());
        } catch (JSONException e) {

        }

        contentMgr.triggerMediaContent(props);
    }

    /**
     * Logs to both sinks, then asks the WebRTC manager for a screen-share connection to that user.
     */
    private void addProactiveConnection(String userId) {
        TimberJ.i("ProactiveLogTag", "  screensharemanager creating screenshare webrtc connection for userid " + userId);
        EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog", "screensharemanager creating screenshare webrtc connection for userid " + userId);
        webRTCManager.addProactiveConnection(userId, StreamType.SCREEN_SHARE);
    }

    private void removeProactiveConnection(String userId) {
        TimberJ.i("ProactiveLogTag", " screensharemanager removing screenshare webrtc connection for userid" + userId);
        EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog", "screensharemanager removing screenshare webrtc connection for userid" + userId);
        webRTCManager.removeProactiveConnection(userId, StreamType.SCREEN_SHARE);
    }

    @Override
    public void createConnection(String userId) {
        TimberJ.i("ProactiveLogTag", "screen share manager creating proactive connection ");
        EventAccumulator.getInstance().addLogsToEventQueue("ProActiveLog", "screen share manager creating proactive connection");
        addProactiveConnection(userId);
    }

}
