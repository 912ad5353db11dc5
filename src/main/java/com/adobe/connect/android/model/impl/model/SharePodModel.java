/*
 * Drives one share pod: it binds to that pod's share manager and related managers taken from the
 * model context, and turns each content-type change into an UPDATE_VIEW event that names the
 * screen to show (loader, landing, unsupported, or a PPT, image, media, PDF or screen-share
 * loader). After that event, a caller creates the per-content manager with initContentTypeMgr and
 * wires it with the matching connect*Mgr method. Events from that manager are fired again through
 * AbstractPodModel under PPT, PDF, media or screen keys, and screen video frames go to a callback.
 * connect registers every listener with this model as owner, and disconnect removes them by that
 * owner. PDF files are fetched through the CacheManager singleton and reported as PDF_EVENT JSON.
 * A null share pod manager turns most public calls into no-ops.
 */
package com.adobe.connect.android.model.impl.model;

import android.view.View;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.impl.descriptor.sharepod.SharePodEvent;
import com.adobe.connect.android.model.impl.factory.ModelFactory;
import com.adobe.connect.android.model.interfaces.IConnectionStatusModel;
import com.adobe.connect.android.model.interfaces.ILoginModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.ISharePodModel;
import com.adobe.connect.android.platform.content.CacheManager;
import com.adobe.connect.android.platform.content.Downloading;
import com.adobe.connect.common.contentType.descriptor.ContentDisconnectDescriptor;
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor;
import com.adobe.connect.common.data.ShareState;
import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent;
import com.adobe.connect.common.event.contentTypeEvent.PDFContentEvent;
import com.adobe.connect.common.event.contentTypeEvent.PPTHTMLContentEvent;
import com.adobe.connect.common.event.contentTypeEvent.ScreenShareContentEvent;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationSource;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.ISession;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IContentTypeManager;
import com.adobe.connect.manager.contract.mgr.pod.IImageManager;
import com.adobe.connect.manager.contract.mgr.pod.IMediaPlayerManager;
import com.adobe.connect.manager.contract.mgr.pod.IPDFManager;
import com.adobe.connect.manager.contract.mgr.pod.IPPTHTMLHybridManager;
import com.adobe.connect.manager.contract.mgr.pod.IScreenShareManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every event this model emits passes through the inherited fire and addEventListener, keyed
 * either by EventType or by a content-type event constant.
 */
public class SharePodModel extends AbstractPodModel implements ISharePodModel {

    private static final String TAG = SharePodModel.class.getSimpleName();

    /**
     * Null when the context was null or the manager references gave none for podId;
     * isRequestComeFromDifferentLayout treats that case as a request to ignore.
     */
    private ISharePodManager sharePodManager;
    /**
     * Set only by contentTypeChanged when the CTID is not -1, -2 or 0; getShareType reads it with
     * no null check, so a successful content-type change must come before initContentTypeMgr.
     */
    private ContentDescriptor currentContentDesc;
    private IUserManager usrMgr;
    private ILayoutManager layoutMgr;
    private IContentManager contentMgr;
    private IPodManager podManager;
    /**
     * Copied from podId in connect; podRenamedEvent matches incoming pod ids against it, so rename
     * events that arrive before connect do not match a non-null pod id.
     */
    private Integer id;
    private ISession session;
    private IConnectionStatusModel connectionStatusModel;
    /**
     * Per-content manager, cast to the PPT, PDF, screen-share, image or media interface by the
     * method that matches the content; contentTypeChanged detaches and clears it on every change.
     */
    private IContentTypeManager contentTypeMgr;
    private CacheManager cacheManager;
    /**
     * scoID of the last PDF reported as downloaded or failed; pdfContent and isPDFAvailable look
     * up the cache under this id.
     */
    private String pdfScoId;
    private ILoginModel loginModel;

    private boolean pauseSharedContent;
    /**
     * Reset to true on every content-type change.
     */
    private boolean showPodControls = true;
    private boolean hidingTitleBarAllowed = true;
    /**
     * Receives screen-share video frames from passVideoDataUpstream; disconnect clears it.
     */
    private HandleScreenCallback screenDataHandler;

    private boolean amIFullScreen = false;
    /**
     * Makes retrievePDFContent return early while a download it started is still pending; success
     * and both failure paths set it back to false.
     */
    private boolean isPDFRequested = false;

    /**
     * Keys for events this model raises itself: UPDATE_VIEW selects the screen, POD_TITLE_EVENT
     * carries the title, and CONTENT_TYPE_MGR_DISCONNECTED forwards the content manager's
     * disconnect notice.
     */
    public enum EventType {
        UPDATE_VIEW,
        POD_TITLE_EVENT,
        CONTENT_TYPE_MGR_DISCONNECTED
    }

    /**
     * Managers are resolved here, but no listener is registered until connect is called.
     */
    public SharePodModel(int podId, IModelContext context) {
        super(podId, context);
        initManagers();
    }

    /**
     * The order matters: disconnect must remove this model's listeners from the old managers
     * before initManagers overwrites the fields, or the old managers would keep calling back into
     * this model; connect then registers on the new ones.
     */
    @Override
    public synchronized void refreshReferences(IModelContext context) {
        disconnect();

        this.context = context;

        initManagers();

        connect();
    }

    /**
     * With a null context every field keeps its previous value, which is null on first
     * construction, so the model then acts as if the request came from a different layout.
     */
    private void initManagers() {
        if (context == null) {
            TimberJ.i(TAG, "It is not ideal condition. something went wrong.");
            return;
        }

        final IManagerReferences managerRef = context.getManagerRef();
        sharePodManager = managerRef.getSharePodManager(podId);
        layoutMgr = managerRef.getLayoutManager();
        usrMgr = managerRef.getUserManager();
        contentMgr = managerRef.getContentManager();
        podManager = managerRef.getPodManager();
        session = context.getSession();
        // These three come from singletons, not from the context, so refreshReferences re-reads
        // the same instances for them.
        connectionStatusModel = ModelFactory.getInstance().getConnectionStatusModel();
        loginModel = ModelFactory.getInstance().getLoginModel();
        cacheManager = CacheManager.getInstance();
    }

    /**
     * Consumer of screen-share frames, fed by passVideoDataUpstream.
     */
    public interface HandleScreenCallback {
        void handleScreen(VideoData videoData);
    }

    /**
     * Ignored when no share pod manager exists, so a handler is only kept for a pod this model is
     * bound to.
     */
    @Override
    public void setScreenDataHandler(HandleScreenCallback screenDataHandler) {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }
        this.screenDataHandler = screenDataHandler;
    }

    /**
     * Held in a field so that connect registers the same instance with the share manager and can
     * also call it directly. It first fires LOADING and detaches the old content manager, so
     * events from the previous content type stop reaching this model before the new state is
     * chosen.
     */
    @SuppressWarnings("WeakerAccess")
    final private Function<Void, Void> contentTypeChanged = (Void v) -> {
        disconnectCurrentLoader();
        showPodControls = true;
        if (contentTypeMgr != null) {
            contentTypeMgr.removeAllEventListeners(this);
        }
        contentTypeMgr = null;
        TimberJ.i(TAG, "Content Type changed event occured." + podId);
        Integer ctId = sharePodManager.getCurrentCTID();
        // A null CTID becomes Integer.MIN_VALUE. That value is not -1, -2 or 0, so it takes the
        // descriptor lookup path and, if no descriptor exists, ends the handler leaving only the
        // LOADING screen.
        int ctIDVal = (ctId != null) ? ctId : Integer.MIN_VALUE;

        // -1 shows the landing screen, -2 shows the loader, 0 has no content to show
        if (ctIDVal != -1 && ctIDVal != -2) {
            // Zero CTID: only viewers other than the sharer get the reset and another LOADING
            // event; for the sharer nothing beyond the initial LOADING is fired.
            if (ctIDVal == 0) {
                if (usrMgr.getMyUserId() != sharePodManager.getSharerID()) {
                    if (usrMgr.getBasicUserDescAt(sharePodManager.getSharerID()) != null) {
                        usrMgr.getFullNameAt(sharePodManager.getSharerID());
                    }
                    resetStatusScreenItems();
                    disconnectCurrentLoader();
                }
            } else {
                // A missing descriptor returns before any screen is dispatched and leaves the
                // previous descriptor replaced with null.
                currentContentDesc = contentMgr.getContentDescAt(ctIDVal);
                if (currentContentDesc == null) {
                    return null;
                }
                // Taking care of Share screen first
                String shareType = getShareType();
                String mimeType = sharePodManager.getDocumentType();
                String fileName = sharePodManager.getFileName();
                if (shareType.equals("screen")) {
                    // Screen shares pick a separate state for WebRTC meetings, so the view can
                    // choose between two screen-share paths.
                    if (isWebRTCMeeting()) {
                        dispatchContentScreen(ShareState.SCREEN_SHARE_WEBRTC, fileName);
                    } else {
                        dispatchContentScreen(ShareState.SCREEN_SHARE, fileName);
                    }
                } else if (shareType.equals("document")) {
                    if (sharePodManager.isPPTContentLoaded(mimeType)) {
                        dispatchContentScreen(ShareState.PPTLOADER, fileName);
                    } else if (sharePodManager.isImageContentLoaded(mimeType)) {
                        dispatchContentScreen(ShareState.IMAGE_LOADER, fileName);
                    } else if (sharePodManager.isMediaContentLoaded(mimeType)) {
                        dispatchContentScreen(ShareState.MEDIA_LOADER, fileName);
                    } else if (mimeType.equals("pdf2swf")) {
                        dispatchContentScreen(ShareState.PDF_LOADER, fileName);
                    } else {
                        dispatchUnSupportedScreen(fileName);
                    }
                } else {
                    dispatchUnSupportedScreen(fileName);
                }
            }
        } else {
            // -1 shows the landing screen; -2 fires LOADING again.
            if (ctIDVal == -1) {
                dispatchLandingScreen();
            } else {
                disconnectCurrentLoader();
            }
        }
        return null;
    };

    @Override
    public boolean isLatestPPTMobileFile() {
        return contentMgr.isLatestPPTMobileFile();
    }

    /**
     * Builds the per-content manager from the current share type and document type. It must run
     * after contentTypeChanged has set the descriptor and before any connect*Mgr, cast or URL
     * method that reads contentTypeMgr.
     */
    @Override
    public void initContentTypeMgr() {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }
        contentTypeMgr = sharePodManager.initContentTypeMgr(getShareType(), sharePodManager.getDocumentType());
    }

    private String getShareType() {
        return currentContentDesc.shareType;
    }

    /**
     * Fires the event under the given EventType key, so only listeners registered for that key
     * receive it.
     */
    @SuppressWarnings("WeakerAccess")
    public void triggerUpdateView(EventType eventType, SharePodEvent<?, ?> event) {
        fire(eventType, event);
    }

    /**
     * Full name of the user currently recorded as sharer in the share manager.
     */
    public String getUserName() {
        return usrMgr.getFullNameAt(sharePodManager.getSharerID());
    }

    /**
     * Fires UPDATE_VIEW with ShareState.LOADING and an empty value.
     */
    private void disconnectCurrentLoader() {
        SharePodEvent event = new SharePodEvent();
        event.setEventName(ShareState.LOADING);
        event.setValue("");
        triggerUpdateView(EventType.UPDATE_VIEW, event);
    }

    private void dispatchLandingScreen() {
        SharePodEvent event = new SharePodEvent();
        event.setEventName(ShareState.CONTENT_LANDING);
        event.setValue("");
        triggerUpdateView(EventType.UPDATE_VIEW, event);
    }

    private void dispatchUnSupportedScreen(String value) {
        SharePodEvent event = new SharePodEvent();
        event.setEventName(ShareState.UNSUPPORTED);
        event.setValue(value);
        triggerUpdateView(EventType.UPDATE_VIEW, event);
    }

    /**
     * The value passed here is the shared file name in every call in this class.
     */
    private void dispatchContentScreen(ShareState eventType, String value) {
        SharePodEvent event = new SharePodEvent();
        event.setEventName(eventType);
        event.setValue(value);
        triggerUpdateView(EventType.UPDATE_VIEW, event);
    }

    /**
     * Listeners are registered with this model as owner, so disconnect can remove them all by
     * owner. The content-type handler is registered before the branch below, so it is in place for
     * any change the manager fires after connect.
     */
    @Override
    public void connect() {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }

        id = podId;

        sharePodManager.contentTypeChangedEvent(this, contentTypeChanged);

        sharePodManager.fullScreenPropChangedEvent(this, this::fullScreenChanged);

        sharePodManager.contentCTIDPropertyChangedEvent(this, this::contentPropertyChanged);

        sharePodManager.contentOverlayChangedEvent(this, this::onWhiteboardOverlayChanged);

        sharePodManager.contentEnableWBForAllChangedEvent(this, this::onEnableWBForAllChanged);

        contentMgr.addOnContentTypeDisconnected(this, this::onContentTypeDisconnected);

        // If the manager is already connected, the current content type is replayed at once;
        // otherwise the manager is asked to connect.
        if (sharePodManager.isConnected()) {
            contentTypeChanged.apply(null);
        } else {
            sharePodManager.connect();
        }

        usrMgr.addOnUserRoleChanged(this, this::userRoleChanged);
        usrMgr.addOnUserDetailsChanged(this, this::userDetailsChanged);
        usrMgr.addOnEnhanceRightsChanged(this, this::enhancedRightsChanged);
        // Both rename and title-suffix changes go to podRenamedEvent, since the shown title
        // combines name and suffix.
        podManager.addOnPodRenamed(this, this::podRenamedEvent);
        podManager.addOnTitleSuffixChanged(this, this::podRenamedEvent);
        session.addOnSessionReconnectingListener(this, this::onShowErrorState);
    }

    @SuppressWarnings("WeakerAccess")
    private Void podRenamedEvent(Integer podId) {
        if (Objects.equals(podId, id)) {
            String podTitle = getPodTitle(podId);
            SharePodEvent event = new SharePodEvent();
            event.setEventName(EventType.POD_TITLE_EVENT);
            event.setValue(podTitle);
            triggerUpdateView(EventType.POD_TITLE_EVENT, event);
        }
        return null;
    }

    /**
     * Returns the pod name with its suffix appended, for example name "Share" and suffix " 2" give
     * "Share 2". It returns an empty string when there is no pod manager or no pod with that id.
     */
    @Override
    public String getPodTitle(Integer value) {
        if (null == podManager) {
            return "";
        }
        Pod selectedPod = podManager.getPodFromPodId(value);
        if (selectedPod == null) {
            return "";
        }
        String podName = selectedPod.getName();
        String suffixText = selectedPod.getTitleSuffix();
        if (suffixText != null) {
            podName = podName + suffixText;
        }
        return podName;
    }

    /**
     * True exactly when no share pod manager was resolved; public entry points use it to skip
     * work.
     */
    private boolean isRequestComeFromDifferentLayout() {
        return sharePodManager == null;
    }

    /**
     * Listeners receive every UPDATE_VIEW event, including the LOADING event fired at the start of
     * each content-type change.
     */
    @Override
    public void addShareUpdateViewEvent(Object obj, Function<SharePodEvent<?, ?>, Void> callback) {
        super.addEventListener(EventType.UPDATE_VIEW, obj, callback);
    }

    @Override
    public void addShareTitleChangedEvent(Object obj, Function<SharePodEvent<?, ?>, Void> callback) {
        super.addEventListener(EventType.POD_TITLE_EVENT, obj, callback);
    }

    /**
     * Each null check covers managers that initManagers never filled. contentTypeMgr and
     * currentContentDesc are kept, so a later reconnect replays state through contentTypeChanged.
     */
    @Override
    public void disconnect() {
        if (null != sharePodManager) {
            sharePodManager.removeAllEventListeners(this);
        }
        if (null != usrMgr) {
            usrMgr.removeAllEventListeners(this);
        }
        if (null != layoutMgr) {
            layoutMgr.removeAllEventListeners(this);
        }
        if (null != podManager) {
            podManager.removeAllEventListeners(this);
        }
        if (null != contentTypeMgr) {
            contentTypeMgr.removeAllEventListeners(this);
        }
        if (null != session) {
            session.removeListeners(this);
        }
        if (null != contentMgr) {
            contentMgr.removeAllEventListeners(this);
        }
        if (null != connectionStatusModel) {
            connectionStatusModel.removeAllEventListeners(this);
        }

        pauseSharedContent = false;
        screenDataHandler = null;
    }

    /**
     * Precondition: contentTypeMgr is a PPT hybrid manager made by initContentTypeMgr, or the cast
     * fails. The listener is added before connect, so it is in place for events the manager fires
     * from then on.
     */
    @Override
    public void connectPPTMgr() {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }
        ((IPPTHTMLHybridManager) this.contentTypeMgr).addOnTriggerPPTEvent(this, this::pptMgrEvent);
        contentTypeMgr.connect();
    }

    @Override
    public void connectPDFMgr() {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }
        ((IPDFManager) this.contentTypeMgr).addOnTriggerPDFEvent(this, this::pdfMgrEvent);
        contentTypeMgr.connect();
    }

    /**
     * Forwards PDF manager output to listeners registered by addOnPDFMgrEvent; the download
     * helpers also fire through it.
     */
    @SuppressWarnings("WeakerAccess")
    private Void pdfMgrEvent(JSONObject object) {
        fire(PDFContentEvent.PDF_EVENT, object);
        return null;
    }

    @SuppressWarnings("WeakerAccess")
    private Void pptMgrEvent(JSONObject object) {
        fire(PPTHTMLContentEvent.PPT_EVENT, object);
        return null;
    }

    @Override
    public void addOnPPTMgrEvent(Object object, Function<JSONObject, Void> callback) {
        super.addEventListener(PPTHTMLContentEvent.PPT_EVENT, object, callback);
    }

    @Override
    public void addOnPDFMgrEvent(Object object, Function<JSONObject, Void> callback) {
        super.addEventListener(PDFContentEvent.PDF_EVENT, object, callback);
    }

    /**
     * A null or non-PPT content manager makes this a no-op, because of the instanceof test.
     */
    @Override
    public void callPrEvent(JSONObject object) {
        if (isRequestComeFromDifferentLayout() || !(contentTypeMgr instanceof IPPTHTMLHybridManager)) {
            return;
        }
        ((IPPTHTMLHybridManager) contentTypeMgr).onPrEvent(object);
    }

    /**
     * Unlike callPrEvent, the cast here is not guarded, so the content manager must be a PDF
     * manager.
     */
    @Override
    public void callPDFEvent(JSONObject object) {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }
        ((IPDFManager) contentTypeMgr).onPDFEvent(object);
    }

    /**
     * Two sources feed screenMgrEvent: the screen-share manager and the connection status model's
     * loading-state changes.
     */
    @Override
    public void connectScreenShareMgr() {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }
        ((IScreenShareManager) this.contentTypeMgr).addOnTriggerScreenShareEvent(this, this::screenMgrEvent);
        connectionStatusModel.addOnUpdateScreenShareLoadingStateChange(this, this::screenMgrEvent);
        contentTypeMgr.connect();
    }

    /**
     * Events are dropped once contentTypeMgr is cleared by a content-type change.
     * SCREEN_SHARE_EVENT payloads carry video frames that go to the handler; everything else is
     * fired again as SCREEN_EVENT.
     */
    @SuppressWarnings("WeakerAccess")
    private Void screenMgrEvent(ScreenShareDescriptor object) {
        if (this.contentTypeMgr == null) {
            return null;
        }

        if (object.getEventName() == ScreenShareContentEvent.SCREEN_SHARE_EVENT) {
            passVideoDataUpstream(object.getVideoData());
        } else {
            fire(ScreenShareContentEvent.SCREEN_EVENT, object);
        }

        return null;
    }

    /**
     * Precondition: a handler was set through setScreenDataHandler and not cleared by disconnect.
     */
    @SuppressWarnings("WeakerAccess")
    public void passVideoDataUpstream(VideoData object) {
        screenDataHandler.handleScreen(object);
    }

    @Override
    public View getSSView() {
        return ((IScreenShareManager) this.contentTypeMgr).getView();
    }

    /**
     * Reads the session through the manager references each time, not through the cached session
     * field.
     */
    @Override
    public boolean isWebRTCMeeting() {
        return context.getManagerRef().getSession().isWebRTCMeeting();
    }

    @Override
    public void addOnScreenShareMgrEvent(Object object, Function<ScreenShareDescriptor, Void> callback) {
        super.addEventListener(ScreenShareContentEvent.SCREEN_EVENT, object, callback);
    }

    /**
     * Returns null until initContentTypeMgr has created a manager; otherwise the manager must be a
     * screen-share manager.
     */
    @Override
    public IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> getScreenStreamInfo() {
        if (this.contentTypeMgr == null) {
            return null;
        }
        return ((IScreenShareManager) this.contentTypeMgr).getStreamInfo();
    }

    @Override
    public String getImageURLToLoad() {
        if (isRequestComeFromDifferentLayout()) {
            return null;
        }
        return ((IImageManager) this.contentTypeMgr).getURL();
    }

    /**
     * Appends "&session=" and the login session cookie to the PDF manager's URL; for cookie "abc"
     * the result is the manager URL followed by "&session=abc". A null or empty cookie is logged,
     * and the bare URL is returned.
     */
    @Override
    public String getPDFURLToLoad() {
        if (isRequestComeFromDifferentLayout()) {
            return null;
        }
        IPDFManager pdfContentTypeMgr = (IPDFManager) contentTypeMgr;
        String session = loginModel.getBreezeSessionCookie();
        if (session == null || session.length() == 0) {
            TimberJ.e(TAG, "Cookie session value should not be null");
            return pdfContentTypeMgr.getURL();
        }
        return pdfContentTypeMgr.getURL() + "&session=" + session;
    }

    @Override
    public boolean isPDFSyncModeOn() {
        return ((IPDFManager) contentTypeMgr).isPDFSyncModeOn();
    }

    /**
     * On a cache hit the result is reported at once, with a one-element byte array as payload
     * instead of file bytes. On a miss the file is downloaded under its scoID, and the listener
     * below reports success or failure.
     */
    @Override
    public void retrievePDFContent() {
        final IPDFManager pdfContentTypeMgr = (IPDFManager) contentTypeMgr;
        if (isPDFRequested) {
            return;
        }
        String scoID = pdfContentTypeMgr.getContentDescriptor().documentDescriptor.scoID;
        if (CacheManager.getInstance().isCached(scoID)) {
            pdfContentPrepared(pdfContentTypeMgr, new byte[1], scoID);
            isPDFRequested = false;
        } else {
            // Set before the download starts, so a second call during the download returns at the
            // check above.
            isPDFRequested = true;
            CacheManager.getInstance().downloadFile(scoID, getPDFURLToLoad(), new Downloading.Listener() {
                @Override
                public void onSuccess(String id, byte[] bytes, String cachedId) {
                    // A success callback with null bytes reports nothing.
                    if (bytes != null) {
                        TimberJ.i(TAG, "File has been downloaded or retrieved from cache = %s", cachedId);
                        pdfContentPrepared(pdfContentTypeMgr, bytes, cachedId);
                        isPDFRequested = false;
                    }
                }

                @Override
                public void onProgressUpdate(int progress, int max) {
                    TimberJ.d(TAG, "File download process update -> %s", progress);
                }

                @Override
                public void onFailure(Exception error) {
                    isPDFRequested = false;
                    TimberJ.e(TAG, "File has been failed to download, error -> %s", error.getMessage());
                    pdfContentFailed(scoID);
                }

                // No flag reset here because pdfContentFailed clears isPDFRequested itself.
                @Override
                public void onFailure(String error) {
                    TimberJ.e(TAG, "File has been failed to download, error -> %s", error);
                    pdfContentFailed(scoID);
                }
            });
        }
    }

    @SuppressWarnings({"SameParameterValue", "WeakerAccess"})
    private void pdfContentFailed(String scoID) {
        try {
            final JSONObject retVal = new JSONObject();
            retVal.put("Data", new byte[0]);
            retVal.put("EVENT_NAME", PDFContentEvent.PDF_FILE_DOWNLOAD_FAILED);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("EVENT_NAME", PDFContentEvent.PDF_FILE_DOWNLOAD_FAILED);
            jsonObject.put("Data", retVal);
            pdfScoId = scoID;
            pdfMgrEvent(jsonObject);
            isPDFRequested = false;
            Notification notification = new Notification(NotificationType.ACTIONABLE_NOTIFICATION,
                    NotificationSubType.PDF_DOWNLOAD_FAILED,
                    NotificationStyle.NEGATIVE, NotificationSource.SHARE);
            notification.setAutoHide(true);
            notification.setAutoHideTime(5000);
            notification.setArguments(podId);
            notification.setPersistentForSession(false);
            NotificationManager.getInstance().addNotification(notification);
        } catch (JSONException exp) {
            ErrorHandler.reportException(exp, exp.getMessage());
        }
    }

    @SuppressWarnings("WeakerAccess")
    private void pdfContentPrepared(final IPDFManager pdfContentTypeMgr, final byte[] data, final String scoID) {
        if (data == null) {
            return;
        }
        try {
            final JSONObject retVal = new JSONObject();
            retVal.put("Data", data);
            retVal.put("EVENT_NAME", PDFContentEvent.PDF_FILE_DOWNLOADED);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("EVENT_NAME", PDFContentEvent.PDF_FILE_DOWNLOADED);
            jsonObject.put("Data", retVal);
            pdfScoId = scoID;
            pdfMgrEvent(jsonObject);
            isPDFRequested = false;
        } catch (JSONException exp) {
            ErrorHandler.reportException(exp, exp.getMessage());
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public String pdfContent() {
        if (pdfScoId != null && CacheManager.getInstance().isCached(pdfScoId)) {
            return CacheManager.getInstance().getFileURI(pdfScoId);
        }
        return "";
    }

    @Override
    public boolean isPDFAvailable() {
        return pdfScoId != null && CacheManager.getInstance().isCached(pdfScoId);
    }

    /**
     * Precondition: contentTypeMgr is a media player manager; its events are fired again as
     * MEDIA_EVENT.
     */
    @Override
    public void connectMediaPlayerMgr() {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }
        final IMediaPlayerManager mediaManager = (IMediaPlayerManager) this.contentTypeMgr;
        mediaManager.addOnTriggerMediaEvent(this, this::mediaMgrEvent);
        contentTypeMgr.connect();
    }

    @SuppressWarnings("WeakerAccess")
    private Void mediaMgrEvent(JSONObject object) {
        fire(MediaPlayerEvent.MEDIA_EVENT, object);
        return null;
    }

    @SuppressWarnings("WeakerAccess")
    private Void onContentTypeDisconnected(ContentDisconnectDescriptor description) {
        fire(EventType.CONTENT_TYPE_MGR_DISCONNECTED, description);
        return null;
    }

    @Override
    public void addOnContentTypeDisconnected(Object object, Function<ContentDisconnectDescriptor, Void> callback) {
        super.addEventListener(EventType.CONTENT_TYPE_MGR_DISCONNECTED, object, callback);
    }

    @Override
    public void addOnMediaMgrEvent(Object object, Function<JSONObject, Void> callback) {
        super.addEventListener(MediaPlayerEvent.MEDIA_EVENT, object, callback);
    }

    @SuppressWarnings({"RedundantThrows", "SuspiciousMethodCalls", "unused"})
    private Void userRoleChanged(Integer id) {
        return null;
    }

    @SuppressWarnings({"unused"})
    private Void userDetailsChanged(Integer id) {
        return null;
    }

    @SuppressWarnings({"unused"})
    private Void enhancedRightsChanged(List<Integer> rights) {
        return null;
    }

    @SuppressWarnings({"unused"})
    private Void onShowErrorState(Void obj) {
        return null;
    }

    @SuppressWarnings({"unused"})
    private Void contentPropertyChanged(Void obj) {
        return null;
    }

    @SuppressWarnings({"unused"})
    private Void onWhiteboardOverlayChanged(Void obj) {
        return null;
    }

    @SuppressWarnings({"unused"})
    private Void onEnableWBForAllChanged(Void obj) {
        return null;
    }

    @SuppressWarnings({"unused"})
    private Void fullScreenChanged(Void obj) {
        return null;
    }

    @SuppressWarnings({"unused"})
    private void resetStatusScreenItems() {

    }
}
