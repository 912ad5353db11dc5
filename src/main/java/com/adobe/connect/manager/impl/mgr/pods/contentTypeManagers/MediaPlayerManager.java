/*
 * Bridges the content's media shared object to player events. Connecting joins the object named
 * from ctID with onMediaSoSync as its sync handler. The first sync builds the player from the full
 * play state plus the document's URLs, size and token cookie, then asks the pod to show it. Later
 * syncs read only the changeList and send play-state snapshots. Player events go to the content
 * manager with the pod id, while VIEW_CONTENT goes to this manager's own MEDIA_EVENT listeners.
 */
package com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers;

import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.descriptor.contentMgr.DocumentDescriptor;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.pod.IMediaPlayerManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An mp3 or mp4 shared in a share pod. The player is made, updated and removed through the media
 * content events of the content manager; the share pod is told to show it by a VIEW_CONTENT
 * event. The play state (isPaused, offset in ms, loopPlayBack) follows the content's media shared
 * object.
 */
public class MediaPlayerManager extends AbstractMeetingManager implements IMediaPlayerManager {
    private static final String TAG = MediaPlayerManager.class.getSimpleName();

    private final int ctID;
    private final ISharePodManager sharePodMgr;
    private final IContentManager contentMgr;
    /**
     * One object per content item, e.g. ctID 7 gives "public/all/7_mediaContent8".
     */
    private final String MEDIA_SO;
    private ISharedObject mediaSO;
    /**
     * True until the first sync of the current connection, which carries the whole object rather
     * than changes; reset on disconnect so the next connection builds the player again.
     */
    private boolean firstSync = true;

    protected MediaPlayerManager(IManagerContext context, int ctID, ISharePodManager sharePodMgr) {
        super(context);
        this.ctID = ctID;
        this.sharePodMgr = sharePodMgr;
        this.contentMgr = context.getContentManager();
        MEDIA_SO = "public/all/" + ctID + "_mediaContent8";
    }

    /**
     * A second connect while the object is joined asks for the player again (a listener that came
     * after the first sync gets it; one that has it keeps it) and shows the content again.
     */
    @Override
    protected void connectMgr() {
        // If the object is joined but has not synced yet, firstSync is still true and the code
        // falls through to connectSo.
        if (mediaSO != null && !firstSync) {
            createPlayer();
            triggerViewContent();
            return;
        }
        mediaSO = connectSo(MEDIA_SO, true, true, this::onMediaSoSync);
    }

    @Override
    protected void disconnectMgr() {
        // Both fields are reset before REMOVE_PLAYER is sent; triggerPlayerEvent does not read
        // mediaSO, so the order is harmless.
        firstSync = true;
        mediaSO = null;
        triggerPlayerEvent(MediaPlayerEvent.REMOVE_PLAYER, new JSONObject());
    }

    private Void onMediaSoSync(IRtmpEvent event) {
        // The first sync's data is treated as the initial state, so its changeList is not scanned.
        if (firstSync) {
            firstSync = false;
            createPlayer();
            triggerViewContent();
            return null;
        }
        // A missing changeList skips the loop; an entry that is not an object gets the name "" and
        // matches nothing. Each matching entry sends its own event, so a sync changing both
        // isPaused and offset sends two UPDATE_PLAYER events with the same snapshot.
        JSONArray changeList = event.getEventDetail().optJSONArray("changeList");
        for (int i = 0; changeList != null && i < changeList.length(); i++) {
            JSONObject change = changeList.optJSONObject(i);
            String name = change == null ? "" : change.optString("name");
            if (name.equals("loopPlayBack")) {
                triggerPlayerEvent(MediaPlayerEvent.LOOPBACK_CHANGE, playState());
            } else if (name.equals("isPaused") || name.equals("offset")) {
                triggerPlayerEvent(MediaPlayerEvent.UPDATE_PLAYER, playState());
            }
        }
        return null;
    }

    private void createPlayer() {
        DocumentDescriptor document = contentMgr.getContentDescAt(ctID).documentDescriptor;
        // Starting from the play state makes CREATE_PLAYER carry isPaused, offset and loopPlayBack
        // along with the document fields added below.
        JSONObject data = playState();
        try {
            data.put("url", ContentLoaderFactory.getDocumentUrl(getContext(), document));
            data.put("hlsUrl", document.hlsStream);
            data.put("contentW", document.contentW);
            data.put("contentH", document.contentH);
            data.put("meetingTokenCookie", sharePodMgr.getMeetingTokenCookie());
        } catch (JSONException e) {
            TimberJ.e(TAG, "createPlayer: %s", e.getMessage());
        }
        triggerPlayerEvent(MediaPlayerEvent.CREATE_PLAYER, data);
    }

    private JSONObject playState() {
        JSONObject state = new JSONObject();
        // Needs mediaSO set, which holds on both callers' paths; keys missing from the object read
        // as false or 0 through the opt getters.
        JSONObject soData = mediaSO.getData();
        try {
            state.put("isPaused", soData.optBoolean("isPaused"));
            state.put("offset", soData.optLong("offset"));
            state.put("loopPlayBack", soData.optBoolean("loopPlayBack"));
        } catch (JSONException e) {
            TimberJ.e(TAG, "playState: %s", e.getMessage());
        }
        return state;
    }

    /**
     * {"EVENT_NAME": event, "podId": pod, "Data": {"playerEvent": event, ...}} to the content
     * manager's media listeners.
     */
    private void triggerPlayerEvent(MediaPlayerEvent event, JSONObject data) {
        JSONObject eventDetail = new JSONObject();
        try {
            // Writes into the caller's object, so the data passed in is changed in place and gains
            // a playerEvent field.
            data.put("playerEvent", event);
            eventDetail.put("EVENT_NAME", event);
            eventDetail.put("podId", sharePodMgr.getPodId());
            eventDetail.put("Data", data);
        } catch (JSONException e) {
            TimberJ.e(TAG, "triggerPlayerEvent: %s", e.getMessage());
        }
        contentMgr.triggerMediaContent(eventDetail);
    }

    /**
     * Tells the share pod to show the player, with the content's size and type.
     */
    private void triggerViewContent() {
        ContentDescriptor cDesc = contentMgr.getContentDescAt(ctID);
        JSONObject eventDetail = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("width", cDesc.documentDescriptor.contentW);
            data.put("height", cDesc.documentDescriptor.contentH);
            data.put("theType", cDesc.documentDescriptor.theType);
            data.put("isOverlaid", cDesc.isOverLayed);
            eventDetail.put("EVENT_NAME", MediaPlayerEvent.VIEW_CONTENT);
            eventDetail.put("Data", data);
        } catch (JSONException e) {
            TimberJ.e(TAG, "triggerViewContent: %s", e.getMessage());
        }
        // Reaches handlers added through addOnTriggerMediaEvent; unlike player events it carries
        // no podId.
        fire(MediaPlayerEvent.MEDIA_EVENT, eventDetail);
    }

    @Override
    public void addOnTriggerMediaEvent(Object initiator, Function<JSONObject, Void> handler) {
        super.addEventListener(MediaPlayerEvent.MEDIA_EVENT, initiator, handler);
    }
}
