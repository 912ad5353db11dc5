/*
 * Tracks what one meeting pod is sharing by listening to three RTMP shared objects (content,
 * controls and pointer) and turning their sync events into typed events for listeners. connectMgr
 * opens the shared objects and subscribes to the user and content managers. soOnSync is the main
 * path: whenever the shared ctID or sharerID changes, it swaps the content handler, the descriptor
 * and the content-type manager, then fires CONTENT_TYPE_CHANGED. Pointer and controls syncs only
 * refresh state and fire their own events, and a whiteboard overlay manager is built on demand
 * from the current overlay descriptor. State such as ctID, currentContentDescriptor and
 * contentTypeMgr is shared by these handlers and read through the getters, and disconnectMgr
 * detaches listeners before closing the shared objects.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationAction;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationSource;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.share.CurrentPointerDescriptor;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.event.IContentHandler;
import com.adobe.connect.manager.contract.event.WbOverlayEvent;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IContentTypeManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.contract.mgr.pod.IWhiteBoardManager;
import com.adobe.connect.manager.impl.core.ManagerContext;
import com.adobe.connect.manager.impl.mgr.PodManagerBase;
import com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers.ContentLoaderFactory;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePodManager extends PodManagerBase implements ISharePodManager {
    private static final String TAG = "SharePodManager";
    private static final String VIEW_MODE_NORMAL = "viewModeNormal";
    /**
     * The three shared-object names are derived from podId, so each pod gets its own content,
     * controls and pointer objects; for podId 3 this gives "presenters/all/3_Content",
     * "presenters/all/3_Controls" and "presenters/all/3_Pointer".
     */
    private final String SO_CONTENT = "presenters/all/" + podId + "_Content";
    private final String SO_CONTROLS = "presenters/all/" + podId + "_Controls";
    private final String SO_POINTER = "presenters/all/" + podId + "_Pointer";
    private ContentDescriptor currentContentDescriptor;
    private ISharedObject contentSO;
    private ISharedObject controlsSO;
    private ISharedObject pointerSO;
    private IContentHandler contentInterFace;
    private String role;
    private boolean podRights;
    private int sharerID;
    private int myUserID;
    /**
     * Stays false until the first content sync finishes, which keeps soOnSync from posting a
     * sharing notification for content that was already on screen when the pod connected.
     */
    private boolean isConnected = false;
    /**
     * Null before the first content sync; afterwards it holds the last ctID read from the content
     * object, where 0 means the object had no ctID.
     */
    private Integer ctID;
    private IUserManager usrMgr;
    private IContentManager contentMgr;
    private CurrentPointerDescriptor currentPointerDescriptor;
    private Integer wbCTID;
    private ContentDescriptor wbOverlayDescriptor;
    private IWhiteBoardManager whiteBoardOverlayManager;
    private IContentTypeManager contentTypeMgr;
    private ILaunchParameters launchParameters;
    private boolean isCustomPodEnabled = true;

    /**
     * Reads the custom-pod flag from the launch parameters once, so isCustomPodEnabled reports
     * that value and never rereads it.
     */
    public SharePodManager(ManagerContext mContext, int thePodID) {
        super(mContext, thePodID);
        launchParameters = mContext.getLaunchParameters();
        isCustomPodEnabled = launchParameters.getIsHtmlCustomPodEnabled();
    }

    @Override
    protected void connectMgr() {
        contentSO = connectSo(SO_CONTENT, true, this::soOnSync);
        controlsSO = connectSo(SO_CONTROLS, true, this::controlSOOnSync);
        // The pointer descriptor is created before the pointer object is connected, so
        // pointerSOOnSync always has a descriptor to update.
        currentPointerDescriptor = new CurrentPointerDescriptor(false, 0, 0);
        pointerSO = connectSo(SO_POINTER, true, this::pointerSOOnSync);
        usrMgr = mgrContext.getUserManager();
        contentMgr = mgrContext.getContentManager();
        usrMgr.addOnUserRoleChanged(this, this::userRoleChanged);
        usrMgr.addOnEnhanceRightsChanged(this, this::enhancedRightsChanged);
        contentMgr.addOnMediaContentAdded(this, this::mediaContentAddedListener);
        // getMyRightsForPod returns the fixed string "viewer" for every pod ID, so syncPodRights
        // sets podRights to false at this point.
        role = this.getMyRightsForPod(podId);
        myUserID = usrMgr.getMyUserId();
        syncPodRights();
    }

    @Override
    public Boolean isCustomPodEnabled() {
        return isCustomPodEnabled;
    }

    private void syncPodRights() {
        // Rights depend on both the role and the connector: any role other than "viewer" gets
        // rights only while the connector reports a live connection.
        podRights = role.equals("viewer") ? false : connector.isConnected();
    }

    @Override
    public boolean haveRights() {
        return podRights;
    }

    @Override
    public int getMyID() {
        return usrMgr.getMyUserId();
    }

    @Override
    public String getMeetingTokenCookie() {
        return mgrContext.getMeetingTokenCookie();
    }

    @Override
    public String getMyRightsForPod(int thePodID) {
        return "viewer";
    }

    private Void userRoleChanged(Integer userID) {
        return null;
    }

    private Void enhancedRightsChanged(List<Integer> userIDs) {
        return null;
    }

    /**
     * Runs when the content manager reports media content, letting a media share that arrived
     * before the media model was ready still get its content-type manager. contentTypeMgr is not
     * cleared first, so initContentTypeMgr returns any manager that already exists, and connect is
     * then called on that manager.
     */
    private Void mediaContentAddedListener(Boolean isAdded) {
        if (currentContentDescriptor != null) {
            String documentType = getDocumentType();
            boolean isMedia = isMediaContentLoaded(documentType);
            if (isMedia) {
                String shareType = getShareType();
                if (shareType != "document" || documentType != null) {
                    initContentTypeMgr(getShareType(), documentType);
                    contentTypeMgr.connect();
                }
            }
        }
        return null;
    }

    public enum EventType {
        CONTENT_TYPE_CHANGED,
        CONTENT_FULLSCREEN_PROP_CHANGED,
        CONTENT_OVERLAY_CHANGED,
        CONTENT_ENABLE_WB_FOR_ALL_CHANGED,
        DISCONNECT,
        CONTENT_CTID_PROPERTY_CHANGED,
        POINTER_UPDATED,
        CONTENT_OVERLAY_WHITEBOARD
    }

    /**
     * Applies each entry in the change list to the pointer descriptor. The "visible", "x" and "y"
     * entries take the value stored under arg_0 of the entry's oldValue object, and other names
     * are ignored. POINTER_UPDATED is fired even after a JSON error, so listeners may receive a
     * partly updated pointer.
     */
    private Void pointerSOOnSync(IRtmpEvent iRtmpEvent) {
        JSONObject eventDetail = iRtmpEvent.getEventDetail();
        try {
            JSONArray arr = eventDetail.getJSONArray("changeList");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject child = arr.getJSONObject(i);
                String name = child.optString("name");
                if (name.equals("visible")) {
                    currentPointerDescriptor.setVisible(child.optJSONObject("oldValue")
                            .optBoolean("arg_0"));
                } else if (name.equals("x")) {
                    currentPointerDescriptor.setX(child.optJSONObject("oldValue")
                            .optDouble("arg_0"));
                } else if (name.equals("y")) {
                    currentPointerDescriptor.setY(child.optJSONObject("oldValue")
                            .optDouble("arg_0"));
                }
            }
        } catch (JSONException iE) {
            ErrorHandler.reportException(iE, iE.getMessage());
        }

        fire(EventType.POINTER_UPDATED);
        return null;
    }

    /**
     * Content sync has two triggers. One is a change-list entry named ctID or sharerID. The other
     * is the stored ctID or sharerID no longer matching the object's data, where optInt yields 0
     * for a missing key. On the first sync ctID is null, so Objects.equals fails and the handler
     * always proceeds.
     */
    private Void soOnSync(IRtmpEvent iRtmpEvent) {
        boolean shouldTriggerContentHandler = false;
        JSONObject eventDetail = iRtmpEvent.getEventDetail();
        try {
            JSONArray arr = eventDetail.getJSONArray("changeList");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject child = arr.getJSONObject(i);
                String name = child.optString("name");
                if (name.equals("ctID") || name.equals("sharerID")) {
                    shouldTriggerContentHandler = true;
                    break;
                }
            }
        } catch (JSONException iE) {
            ErrorHandler.reportException(iE, iE.getMessage());
        }
        // Also trigger when the stored ctID or sharerID no longer match the shared object's data
        if (!Objects.equals(ctID, contentSO.getData().optInt("ctID"))
                || (sharerID != contentSO.getData().optInt("sharerID"))) {
            if (!shouldTriggerContentHandler) {
                TimberJ.d(TAG, "WE SAVED BUG #2818004");

            }
            shouldTriggerContentHandler = true;
        }

        if (!shouldTriggerContentHandler) {
            return null;
        }

        // Nothing to do when the content stays the same
        int newctID = contentSO.getData().optInt("ctID");
        if (newctID != 0 && ctID != null && (ctID == newctID)) {
            return null;
        }

        // The old handler's listeners are removed before it is destroyed, so no property events
        // from the old content reach this manager.
        if (ctID != null && ctID > 0 && contentInterFace != null) {
            contentInterFace.removeAllEventListeners(this);
            contentMgr.destroyContentHandler(ctID);
        }
        // A new handler is created only for a positive ctID. With ctID 0 the descriptor is still
        // looked up and ctID is stored as 0.
        if (newctID > 0) {
            IContentHandler contentHandlerTemp = contentMgr.createMyContentHandler(newctID);
            contentHandlerTemp.addEventListener(this, this::onContentPropertyChanged);
            contentInterFace = contentHandlerTemp;
        }

        currentContentDescriptor = contentMgr.getContentDescAt(newctID);
        ctID = newctID;
        if (currentContentDescriptor != null) {
            // The overlay ctID and its descriptor come from the new content descriptor, so
            // connectOverlayManager later works against the overlay of the content now shared.
            this.wbCTID = currentContentDescriptor.wbCTID;
            wbOverlayDescriptor = contentMgr.getContentDescAt(wbCTID);
        }

        // The sharer is stored before the notification is built, because getFullNameOfSharerUser
        // reads it through getSharerID.
        sharerID = contentSO.getData().optInt("sharerID");
        if (isConnected) {
            handleSharePodNotification();
        }

        // The old content-type manager is disconnected and nulled first, because
        // initContentTypeMgr only builds a new one when the field is null; without this the new
        // content would reuse the previous manager.
        if (contentTypeMgr != null) {
            contentTypeMgr.disconnect();
        }
        contentTypeMgr = null;
        if (currentContentDescriptor != null) {
            boolean isContentModelConnected = contentMgr.isMediaContentModelConnected();
            String type = getDocumentType();
            boolean isMedia = isMediaContentLoaded(type);
            // A media content-type manager is only built once the media content model is
            // connected; otherwise mediaContentAddedListener handles it later.
            if (isContentModelConnected && isMedia) {
                String shareType = getShareType();
                if (shareType != "document" || type != null) {
                    initContentTypeMgr(getShareType(), type);
                    contentTypeMgr.connect();

                }
            }
        }
        fire(EventType.CONTENT_TYPE_CHANGED);
        // Set at the end, so the first sync never posts a notification, but every later content
        // change does.
        isConnected = true;
        return null;
    }

    /**
     * wbCTID and the overlay descriptor are updated before firing, so listeners that read
     * getCurrentWBCTID or getCurrentOverlayDescriptor see the new overlay. Event types other than
     * OVERLAY and ENABLED_FOR_ALL update this state but fire nothing.
     */
    private Void onContentPropertyChanged(WbOverlayEvent event) {
        wbCTID = event.getWbCTID();
        wbOverlayDescriptor = contentMgr.getContentDescAt(wbCTID);
        switch (event.getType()) {
            case OVERLAY: {
                fire(EventType.CONTENT_OVERLAY_CHANGED, event);
                break;
            }
            case ENABLED_FOR_ALL: {
                fire(EventType.CONTENT_ENABLE_WB_FOR_ALL_CHANGED, event);
                break;
            }
        }
        return null;
    }

    private void handleSharePodNotification() {
        // getCurrentCTID returns -1 when no ctID is stored, so a notification is posted only for a
        // positive ctID with a known descriptor.
        if ((getCurrentCTID() != null ? getCurrentCTID().intValue() : Integer.MIN_VALUE) > 0) {
            if (currentContentDescriptor == null) {
                return;
            }
            String shareType = currentContentDescriptor.shareType;
            String type = getDocumentType();
            String name = getFileName();
            if (shareType.equals("screen")) {
                createSharePodNotification(NotificationType.ACTIONABLE_NOTIFICATION,
                        NotificationSubType.USER_IS_SHARING_SCREEN, getFullNameOfSharerUser());
            } else if (shareType.equals("document")) {
                if (isPPTContentLoaded(type)) {
                    createSharePodNotification(NotificationType.ACTIONABLE_NOTIFICATION,
                            NotificationSubType.USER_IS_SHARING_PPTX, null);
                } else if (isMediaContentLoaded(type)) {
                    // Only "mp3" and "mp4" get a notification; for example "mp4-archive" counts as
                    // media but matches neither branch, so nothing is posted.
                    if (type.equalsIgnoreCase("mp3")) {
                        createSharePodNotification(NotificationType.ACTIONABLE_NOTIFICATION,
                                NotificationSubType.USER_IS_SHARING_MP3, null);
                    } else if (type
                            .equalsIgnoreCase("mp4")) {
                        createSharePodNotification(NotificationType.ACTIONABLE_NOTIFICATION,
                                NotificationSubType.USER_IS_SHARING_VIDEO_CONTENT, null);
                    }
                } else if (isImageContentLoaded(type)) {
                    // The image notification shows the upper-cased file extension: "photo.jpg"
                    // gives "JPG" and "a.tar.gz" gives "GZ". A name whose only dot is its first
                    // character, such as ".png", is shown whole as ".PNG".
                    int lastDot = name.lastIndexOf('.');
                    if (lastDot > 0) {
                        name = name.substring(lastDot + 1);
                    }
                    createSharePodNotification(NotificationType.ACTIONABLE_NOTIFICATION,
                            NotificationSubType.USER_IS_SHARING_IMAGE, name.toUpperCase());
                } else if (isPDFContentLoaded(type)) {
                    createSharePodNotification(NotificationType.ACTIONABLE_NOTIFICATION,
                            NotificationSubType.USER_IS_SHARING_PDF, null);
                } else {
                    // For any remaining document type, including custom pod content, no
                    // notification is posted; the result of this check is not used.
                    isCustomContentLoaded(type);
                }
            } else if (shareType.equals("wb")) {
                createSharePodNotification(NotificationType.ACTIONABLE_NOTIFICATION,
                        NotificationSubType.USER_IS_SHARING_WB, null);
            }
        }
    }

    /**
     * Every share notification is neutral, hides itself after 5000 ms, lasts only for the session,
     * carries the pod ID as its argument and offers a single VIEW action. The resource placeholder
     * is set only when a title is given.
     */
    private void createSharePodNotification(NotificationType type, NotificationSubType subType,
                                            String resourceTitle) {
        Notification notification = new Notification(type, subType, NotificationStyle.NEUTRAL,
                NotificationSource.SHARE);
        notification.setAutoHide(true);
        notification.setAutoHideTime(5000);
        notification.setArguments(podId);
        notification.setPersistentForSession(false);
        ArrayList<NotificationAction> actions = new ArrayList<>();
        actions.add(NotificationAction.VIEW);
        notification.setActionButtons(actions);
        if (resourceTitle != null) {
            notification.setResourcePlaceholder(resourceTitle);
        }
        NotificationManager.getInstance().addNotification(notification);
    }

    @Override
    public String getDocumentType() {
        if (currentContentDescriptor == null || currentContentDescriptor.documentDescriptor == null) {
            return null;
        }
        return currentContentDescriptor.documentDescriptor.theType;
    }

    @Override
    public String getShareType() {
        // Returns an empty string rather than null when nothing is shared, so callers can compare
        // the result without a null check.
        return currentContentDescriptor == null ? "" : currentContentDescriptor.shareType;
    }

    /**
     * A document name takes precedence over a whiteboard name; the result is an empty string when
     * neither descriptor exists.
     */
    @Override
    public String getFileName() {
        if (currentContentDescriptor == null) {
            return "";
        }
        if (currentContentDescriptor.documentDescriptor != null) {
            return currentContentDescriptor.documentDescriptor.theName;
        }
        if (currentContentDescriptor.whiteboardDescriptor != null) {
            return currentContentDescriptor.whiteboardDescriptor.theName;
        }
        return "";
    }

    /**
     * Returns an empty string when the user manager has no basic descriptor for the sharer, for
     * example when the sharer ID is 0 before any sync.
     */
    private String getFullNameOfSharerUser() {
        return usrMgr.getBasicUserDescAt(getSharerID()) == null ? ""
                : usrMgr.getFullNameAt(getSharerID());
    }

    @Override
    public boolean isPPTContentLoaded(String theType) {
        if (theType == null) {
            return false;
        }
        return theType.equals("producer-hybrid")
                || theType.equals("presentation-html")
                || theType.equals("producer-html");

    }

    @Override
    public boolean isMediaContentLoaded(String theType) {
        if (theType == null) {
            return false;
        }
        return theType.equals("mp4")
                || theType.equals("mp3")
                || theType.equals("mp4-archive");

    }

    @Override
    public boolean isImageContentLoaded(String theType) {
        if (theType == null) {
            return false;
        }
        return theType.equals("image");

    }

    public boolean isCustomContentLoaded(String theType) {
        if (theType == null) {
            return false;
        }

        return theType.equals("pod-html")
                || theType.equals("pod-hybrid");

    }

    public boolean isPDFContentLoaded(String theType) {
        if (theType == null) {
            return false;
        }
        return theType.equals("pdf2swf");

    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Creates the manager only when none exists; otherwise the existing one is returned unchanged,
     * whatever the arguments. It is built for the current ctID.
     */
    @Override
    public IContentTypeManager initContentTypeMgr(String type, String pptType) {
        if (contentTypeMgr == null) {
            contentTypeMgr = getContentTypeManager(ctID, type, pptType);
        }
        return contentTypeMgr;
    }

    @Override
    public Integer getCurrentCTID() {
        // Returns -1 before the first content sync instead of null.
        return ctID != null ? ctID : -1;
    }

    /**
     * Fires on every controls sync without reading the change list; listeners read the current
     * flag through forceFullScreen.
     */
    private Void controlSOOnSync(IRtmpEvent iRtmpEvent) {
        fire(EventType.CONTENT_FULLSCREEN_PROP_CHANGED);
        return null;
    }

    /**
     * Listeners are removed from each source before the shared objects are closed, and DISCONNECT
     * is fired last, so listeners are told after every source is released.
     */
    @Override
    protected void disconnectMgr() {
        if (usrMgr != null) {
            usrMgr.removeAllEventListeners(this);
        }
        if (contentMgr != null) {
            contentMgr.removeAllEventListeners(this);
        }

        if (controlsSO != null) {
            controlsSO.removeAllEventListeners(this);
            controlsSO.close();
        }
        if (contentSO != null) {
            contentSO.removeAllEventListeners(this);
            contentSO.close();
        }
        if (pointerSO != null) {
            pointerSO.removeAllEventListeners(this);
            pointerSO.close();
        }

        if (contentInterFace != null) {
            contentInterFace.removeAllEventListeners(this);
        }

        if (contentTypeMgr != null) {
            contentMgr.removeAllEventListeners(this);
            contentTypeMgr.disconnect();
        }

        if (whiteBoardOverlayManager != null) {
            whiteBoardOverlayManager.removeAllEventListeners(this);
            whiteBoardOverlayManager.disconnect();
        }
        fire(EventType.DISCONNECT);

    }

    @Override
    public CurrentPointerDescriptor getCurrentPointerDescription() {
        return currentPointerDescriptor;
    }

    /**
     * Expects connectOverlayManager to have created the overlay manager first, because the field
     * is used here without a null check.
     */
    @Override
    public void callWBEvent() {
        whiteBoardOverlayManager.loadedWebView();

    }

    /**
     * Builds the overlay manager only when an overlay ctID other than -1 and its descriptor both
     * exist. It uses the overlay's share type with the current document type, switches on overlay
     * mode before connecting, and forwards the manager's whiteboard events as
     * CONTENT_OVERLAY_WHITEBOARD.
     */
    @Override
    public void connectOverlayManager() {
        if (getCurrentWBCTID() == null || getCurrentWBCTID() == -1) {
            return;
        }
        if (getCurrentOverlayDescriptor() == null) {
            return;
        }
        whiteBoardOverlayManager =
                (IWhiteBoardManager) getContentTypeManager(getCurrentWBCTID(),
                        getCurrentOverlayDescriptor().shareType, getDocumentType());
        whiteBoardOverlayManager.setOverlayMode(true);
        whiteBoardOverlayManager.addOnTriggerWBEvent(this, (event) -> {
            return wbMgrEvent(event);
        });

        whiteBoardOverlayManager.connect();
    }

    private Void wbMgrEvent(JSONObject event) {
        fire(EventType.CONTENT_OVERLAY_WHITEBOARD, event);
        return null;
    }

    /**
     * Clearing the field after disconnecting lets connectOverlayManager build a fresh manager for
     * the next overlay.
     */
    @Override
    public void disconnectOverlayManager() {
        if (whiteBoardOverlayManager != null) {
            whiteBoardOverlayManager.disconnect();
            whiteBoardOverlayManager = null;
        }

    }

    @Override
    public int getSharerID() {
        return sharerID;
    }

    /**
     * False before connectMgr has opened the controls object; afterwards it is the shared
     * fullScreen_follow flag, which optBoolean reads as false when the flag is absent.
     */
    public boolean forceFullScreen() {
        return (controlsSO != null) ? controlsSO.getData().optBoolean("fullScreen_follow")
                : false;
    }

    public String contentViewMode() {
        return VIEW_MODE_NORMAL;
    }

    /**
     * Builds the manager through the factory and passes it this pod manager and whether the
     * session is a WebRTC meeting, so the loader picks the matching content implementation.
     */
    @Override
    public IContentTypeManager getContentTypeManager(int ctId, String type, String pptType) {
        return ContentLoaderFactory.getContentLoader(mgrContext, ctId, this, type, pptType,
                mgrContext.getSession().isWebRTCMeeting());
    }

    /**
     * Each registration method stores the callback under one EventType in the base class. The
     * callback's input type matches what fire passes: CONTENT_TYPE_CHANGED is fired with no
     * payload, while the overlay events carry a WbOverlayEvent or JSONObject.
     */
    @Override
    public void contentTypeChangedEvent(Object observer, Function<Void, Void> callback) {
        super.addEventListener(EventType.CONTENT_TYPE_CHANGED, observer, callback);
    }

    @Override
    public void fullScreenPropChangedEvent(Object observer, Function<Void, Void> callback) {
        super.addEventListener(EventType.CONTENT_FULLSCREEN_PROP_CHANGED, observer, callback);
    }

    @Override
    public void contentCTIDPropertyChangedEvent(Object observer, Function<String, Void> callback) {
        super.addEventListener(EventType.CONTENT_CTID_PROPERTY_CHANGED, observer, callback);
    }

    @Override
    public void addOnPointerUpdated(Object observer, Function<Void, Void> callback) {
        super.addEventListener(EventType.POINTER_UPDATED, observer, callback);
    }

    @Override
    public void addOnTriggerWBOverlayEvent(Object observer,
                                           Function<JSONObject, Void> callback) {
        super.addEventListener(EventType.CONTENT_OVERLAY_WHITEBOARD, observer, callback);
    }

    @Override
    public void contentOverlayChangedEvent(Object observer, Function<WbOverlayEvent, Void> callback) {
        super.addEventListener(EventType.CONTENT_OVERLAY_CHANGED, observer, callback);
    }

    @Override
    public void contentEnableWBForAllChangedEvent(Object observer,
                                                  Function<Integer, Void> callback) {
        super.addEventListener(EventType.CONTENT_ENABLE_WB_FOR_ALL_CHANGED, observer, callback);
    }

    /**
     * Null until a content sync finds a descriptor or an overlay event arrives;
     * connectOverlayManager treats both null and -1 as no overlay.
     */
    @Override
    public Integer getCurrentWBCTID() {
        return wbCTID;
    }

    @Override
    public IContentHandler getContentHandler() {
        return contentInterFace;
    }

    @Override
    public ContentDescriptor getCurrentOverlayDescriptor() {
        return wbOverlayDescriptor;
    }
}
