/*
 * Displays a screen share in a pod. It waits for both a subscribed video stream and a published
 * size on a presenters shared object, then tells listeners the first frame has arrived. connectMgr
 * looks up the content descriptor and registers for new subscribe streams. When this user is not
 * the publisher, it also opens the shared object and shows a loading screen. initStreamInfo can be
 * reached from the stream-added callback or from a w/h change in the shared object, and it
 * completes only once both sizes exceed 1 and the stream is known. Screen events go out under
 * SCREEN_EVENT wrapped in a ScreenShareDescriptor.
 */
package com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers;

import android.view.View;

import com.adobe.connect.common.constants.ConnectionStatus;
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent;
import com.adobe.connect.common.event.contentTypeEvent.ScreenShareContentEvent;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ScreenDescriptor;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IScreenShareManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.impl.descriptor.StreamInfo;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IStreamManagerBase;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenShareManager extends AbstractMeetingManager implements IScreenShareManager {

    private final int ctID;
    private int podID;
    private String role;
    /**
     * For example, ctID 7 gives "presenters/all/7_Cam".
     */
    private final String SCREEN_CAM_SO;
    private String streamID;
    private ISharedObject screenCamSO;
    private ScreenDescriptor screenDescriptor;
    private ContentDescriptor cDesc;
    public IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> streamInfo;
    /**
     * Set only by a successful initStreamInfo. It stops repeated initialisation and chooses which
     * event a reconnect replays.
     */
    private boolean firstFrameRecieved = false;
    private boolean showOriginalCursor = false;
    private boolean sizeUpdated = false;
    private boolean bufferFull = false;
    public final IStreamManagerBase streamManager;
    /**
     * Becomes true only when the content descriptor was found, so a failed lookup is retried on
     * the next connectMgr.
     */
    private boolean isConnected = false;
    private final ISharePodManager sharePodMgr;
    private final IContentManager contentMgr;
    private final IUserManager usrMgr;

    protected ScreenShareManager(IManagerContext context, final int ctID, ISharePodManager sharePodMgr) {
        super(context);
        this.ctID = ctID;
        this.sharePodMgr = sharePodMgr;
        this.contentMgr = context.getContentManager();
        this.usrMgr = context.getUserManager();
        this.streamManager = context.getStreamManager();
        this.SCREEN_CAM_SO = "presenters/all/" + ctID + "_Cam";
    }

    @Override
    protected void connectMgr() {
        // Reconnect path: replays the first-frame event if a frame already arrived, otherwise the
        // loading screen.
        if(isConnected)
        {
            if(firstFrameRecieved)triggerFirstFrameRecieved();
            else dispatchLoadingScreen();
            return;
        }
        this.podID = sharePodMgr.getPodId();
        this.role = sharePodMgr.getMyRightsForPod(this.podID);
        cDesc = contentMgr.getContentDescAt(ctID);
        if (cDesc != null) {
            screenDescriptor = cDesc.screenDescriptor;
            streamID = screenDescriptor.streamID;
            streamManager.addOnVideoSubscribeStreamAddedListener(this, this::onSubscriberStreamAdded);
            // The publisher does not open the camera shared object and gets no loading screen.
            if (screenDescriptor.pubUserID != sharePodMgr.getMyID()) {
                this.init();
            }
            isConnected = true;
        }
    }

    private void init() {
        screenCamSO = connectSo(SCREEN_CAM_SO, false, (data) -> onSoSync(data));

        this.setUpScreenShare();
        dispatchLoadingScreen();
    }

    private void dispatchLoadingScreen()
    {
        JSONObject eventDetail =  new JSONObject();
        try{
            eventDetail.put("sharerName",this.getLoadingScreenItems().optString("sharerName"));
            eventDetail.put("EVENT_NAME",ScreenShareContentEvent.LOADING_SCREEN_EVENT);

        }catch(JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerScreenShareEvent(ScreenShareContentEvent.LOADING_SCREEN_EVENT,eventDetail);
    }
    private Void onSubscriberStreamAdded(String streamId) {
        // Needs the matching stream id, no earlier first frame, and both sizes above 1. optInt
        // returns 0 for a missing key, so an unpublished size keeps it waiting.
        if (streamID.equals(streamId) && !firstFrameRecieved
                && screenCamSO.getData().optInt("h") > 1 && screenCamSO.getData().optInt("w") > 1) initStreamInfo();
        return null;
    }

    private void initStreamInfo() {
        // If the stream is not registered yet, it returns with firstFrameRecieved still false, so
        // a later stream-added or size change retries.
        if ((streamInfo = streamManager.getVideoSubscribeStreamInfo(streamID)) == null) {
            return;
        }
        VideoStreamDescriptor desc = new VideoStreamDescriptor();
        // Width and height are copied as strings from the shared data.
        desc.setPublishWidth(screenCamSO.getData().optString("w"));
        desc.setPublishHeight(screenCamSO.getData().optString("h"));
        ((StreamInfo) streamInfo).setStreamDescriptor(desc);
        // Falls back to an empty name when no basic descriptor exists for the sharer.
        String sharerName = (usrMgr.getBasicUserDescAt(sharePodMgr.getSharerID()) != null ?
                usrMgr.getFullNameAt(sharePodMgr.getSharerID()) : "");
        streamInfo.getStream().setUserName(sharerName);
        this.firstFrameRecieved = true;
        this.triggerFirstFrameRecieved();
    }

    /**
     * Pauses the stream when the global connection status is poor and reports whether it did.
     */
    private boolean checkIfScreenShareNeedsToBePaused() {
        if (AppConfig.getInstance().getConnectionStatus() == ConnectionStatus.CONNECTION_STATE_POOR) {
            streamInfo.getStream().pause();
            return true;
        }
        return false;
    }

    private JSONObject getLoadingScreenItems()
    {
        JSONObject  items = new JSONObject();
        try{
            items.put("sharerName",(usrMgr.getBasicUserDescAt(sharePodMgr.getSharerID()) != null ?
                    usrMgr.getFullNameAt(sharePodMgr.getSharerID()) : ""));
        }catch (JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }
        return items;
    }

    private void triggerFirstFrameRecieved() {
        try {
            // Re-reads the descriptor so the overlay flag reflects its current state; false is
            // sent when the descriptor is absent.
            this.cDesc = contentMgr.getContentDescAt(ctID);
            JSONObject detail = new JSONObject();
            detail.put("firstFrame", true);
            detail.put("EVENT_NAME", ScreenShareContentEvent.SCREEN_SHARE_FRAME_EVENT);
            if(this.cDesc!=null)detail.put("isOverlaid",this.cDesc.isOverLayed);
            else detail.put("isOverlaid",false);
            EventAccumulator.getInstance().addToEventQueue("screenShareFirstFrameReceived");
            triggerScreenShareEvent(ScreenShareContentEvent.SCREEN_SHARE_FRAME_EVENT, detail);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    private Void onSoSync(IRtmpEvent event) {
        try {
            // A missing "changeList" throws JSONException, which is reported below.
            JSONArray changeArr = event.getEventDetail().getJSONArray("changeList");
            for (int i = 0; i < changeArr.length(); i++) {
                JSONObject change = (JSONObject) changeArr.opt(i);
                // Deleted keys cannot supply a size, so they are skipped.
                if (change.optString("code").equals("delete")) continue;
                String name = change.optString("name");
                // Only w or h changes can complete the size condition that initStreamInfo needs.
                if (!name.equals("pubId") && (name.equals("w") || name.equals("h"))) {
                    if (screenCamSO.getData().optInt("h") > 1 && screenCamSO.getData().optInt("w") > 1) {
                        if (!firstFrameRecieved) initStreamInfo();
                    }
                }
            }
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        return null;
    }

    private Void recieveVideoFrame(VideoData videoData) {
        try {
            JSONObject detail = new JSONObject();
            // Puts the frame object itself into the detail, under SCREEN_SHARE_EVENT.
            detail.put("videoData", videoData);
            detail.put("EVENT_NAME", ScreenShareContentEvent.SCREEN_SHARE_EVENT);
            triggerScreenShareEvent(ScreenShareContentEvent.SCREEN_SHARE_EVENT, detail);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        return null;
    }

    private void triggerScreenShareEvent(ScreenShareContentEvent event, JSONObject detail) {
        // Every screen event, whatever its name, is fired under SCREEN_EVENT; the name travels
        // only inside detail.
        ScreenShareDescriptor app = new ScreenShareDescriptor(detail);
        fire(ScreenShareContentEvent.SCREEN_EVENT, app);
    }

    @Override
    public void addOnTriggerScreenShareEvent(Object tag, Function<ScreenShareDescriptor, Void> callback) {
        super.addEventListener(ScreenShareContentEvent.SCREEN_EVENT, tag, callback);
    }

    @Override
    public IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> getStreamInfo() {
        return streamInfo;
    }

    @Override
    protected void disconnectMgr() {
        // Drops the stream-manager listeners first so no stream-added callback reaches a closed
        // shared object.
        if(this.streamManager!=null)this.streamManager.removeAllEventListeners(this);
        if(this.screenCamSO!=null)
        {
            this.screenCamSO.removeAllEventListeners(this);
            this.screenCamSO.close();
        }
        releaseWebView();
    }

    private void releaseWebView()
    {
        JSONObject detail = new JSONObject();
        try {
            detail.put("playerEvent", MediaPlayerEvent.SHARE_WEBVIEW_RELEASE);
        }
        catch(JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerMediaEvent(MediaPlayerEvent.SHARE_WEBVIEW_RELEASE, detail);
    }

    private void triggerMediaEvent(MediaPlayerEvent event, JSONObject detail)
    {
        JSONObject eventDetail = new JSONObject();
        try {
            eventDetail.put("EVENT_NAME", event);
            eventDetail.put("Data", detail);
            eventDetail.put("podId", sharePodMgr.getPodId());
        }catch(JSONException e){}
        contentMgr.triggerMediaContent(eventDetail);
    }


    private void setUpScreenShare(){
    }
    @Override
    public void createConnection(String sdp){
        // Only logs the received sdp; no connection is created.
        TimberJ.d("ProactiveLogTag","no need to do anything here since not webrtc"+sdp);
    }

    @Override
    public Boolean getScreenShareRenderingState(){
        return null;
    }
    @Override
    public View getView(){
        return null;
    }
}
