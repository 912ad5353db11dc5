/*
 * Adapts a share pod's manager-layer events into view events and content loading for one pod. On
 * connect it registers handlers with the share pod, content, user, pod and session managers. A
 * content-type change maps the pod's current CTID and share and document type to a ShareState and
 * fires it as UPDATE_VIEW. After that, the UI calls initContentTypeMgr and then the matching
 * connect*Mgr method, whose manager events are re-fired under per-type keys. PDF shares also go
 * through a cache-backed download whose outcome arrives as a PDF event. refreshReferences swaps in
 * a new context by disconnecting, clearing and re-reading managers, and reconnecting.
 */
package com.adobe.connect.android.model.impl.model.pod;

import android.view.View;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.impl.data_holder.ModelImageData;
import com.adobe.connect.android.model.impl.descriptor.sharepod.SharePodEvent;
import com.adobe.connect.android.model.impl.factory.ModelFactory;
import com.adobe.connect.android.model.interfaces.IConnectionStatusModel;
import com.adobe.connect.android.model.interfaces.ILoginModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.data_holder.IModelImageData;
import com.adobe.connect.android.model.interfaces.pod.ISharePodModel;
import com.adobe.connect.android.platform.content.CacheManager;
import com.adobe.connect.android.platform.content.Downloading;
import com.adobe.connect.common.contentType.descriptor.ContentDisconnectDescriptor;
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor;
import com.adobe.connect.common.data.ShareState;
import com.adobe.connect.common.event.contentTypeEvent.CustomContentEvent;
import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent;
import com.adobe.connect.common.event.contentTypeEvent.PDFContentEvent;
import com.adobe.connect.common.event.contentTypeEvent.PPTHTMLContentEvent;
import com.adobe.connect.common.event.contentTypeEvent.ScreenShareContentEvent;
import com.adobe.connect.common.event.contentTypeEvent.WhiteBoardEvent;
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
import com.adobe.connect.common.share.CurrentPointerDescriptor;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.ISession;
import com.adobe.connect.manager.contract.data_holder.IManagerImageData;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.event.WbOverlayEvent;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IContentTypeManager;
import com.adobe.connect.manager.contract.mgr.pod.ICustomManager;
import com.adobe.connect.manager.contract.mgr.pod.IImageManager;
import com.adobe.connect.manager.contract.mgr.pod.IMediaPlayerManager;
import com.adobe.connect.manager.contract.mgr.pod.IPDFManager;
import com.adobe.connect.manager.contract.mgr.pod.IPPTHTMLHybridManager;
import com.adobe.connect.manager.contract.mgr.pod.IScreenShareManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.contract.mgr.pod.IWhiteBoardManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public entry points first check whether sharePodManager is null and return early, so calls
 * made after deInitConnectModelManagers, or after an initManagers call that had no context, do
 * nothing.
 */
public class SharePodModel extends AbstractPodModel implements ISharePodModel {

    private static final String TAG = "SharePodModel";

    /**
     * Per-pod manager fetched with podId; its null state is the signal tested by
     * isRequestComeFromDifferentLayout.
     */
    private ISharePodManager sharePodManager;
    private IUserManager usrMgr;
    private ILayoutManager layoutMgr;
    private IContentManager contentMgr;
    private IPodManager podManager;
    private CacheManager cacheManager;
    private RoomSettingsInfo roomSettingsInfo;
    /**
     * Set back to true on every content-type change.
     */
    private boolean showPodControls = true;
    private boolean hidingTitleBarAllowed = true;
    private boolean amIFullScreen = false;
    /**
     * Copied from podId in connect and compared in podRenamedEvent, so rename events for other
     * pods are ignored.
     */
    private Integer id;
    private IConnectionStatusModel connectionStatusModel;
    /**
     * Created only by initContentTypeMgr for the current share type and cleared on each
     * content-type change; the connect*Mgr and call*Event methods cast it to the manager type that
     * matches the share.
     */
    private IContentTypeManager contentTypeMgr;
    /**
     * Set in the default branch of contentTypeChanged; getShareType reads it, so
     * initContentTypeMgr depends on a content-type change having set it.
     */
    private ContentDescriptor currentContentDesc;
    private ContentDescriptor wbOverlayDescriptor;
    /**
     * True while a PDF download is in flight, which keeps retrievePDFContent from starting a
     * second download.
     */
    private boolean isPDFRequested = false;
    /**
     * Sco ID of the last PDF reported as downloaded or failed; pdfContent, pdfContentBytes and
     * isPDFAvailable look it up in the cache.
     */
    private String pdfScoId;
    private ILoginModel loginModel;
    private boolean pauseSharedContent;
    /**
     * Holds -1 until the first whiteboard overlay event supplies a CTID.
     */
    private int wbCTID = -1;
    private HandleScreenCallback screenDataHandler;
    private ISession session;

    /**
     * Keys for events this model fires itself, beside the per-content-type keys such as PDF_EVENT
     * and SCREEN_EVENT.
     */
    public enum EventType {
        UPDATE_VIEW,
        POD_TITLE_EVENT,
        CONTENT_TYPE_MGR_DISCONNECTED,
        CONTENT_OVERLAY_CHANGED,
        SHARE_POINTER_UPDATED
    }

    public interface HandleScreenCallback {
        void handleScreen(VideoData data);
    }

    /**
     * Only fetches managers; no listener is registered until connect is called.
     */
    public SharePodModel(int podId, IModelContext context) {
        super(podId, context);
        initConnectModelManagers();
    }

    /**
     * Order matters: disconnect needs the old manager references to remove this model's listeners,
     * deInit then clears them, init reads managers from the new context, and connect registers
     * again on the new ones.
     */
    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        this.context = modelContext;
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    /**
     * With a null context every field keeps its previous value; after a deInit that leaves
     * sharePodManager null, so guarded entry points become no-ops.
     */
    private void initManagers() {
        if (context == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.SHARE_POD, TAG,
                "Context is null, cannot initialize SharePodModel"));
            return;
        }

        IManagerReferences managerRef = context.getManagerRef();
        sharePodManager = managerRef.getSharePodManager(podId);
        layoutMgr = managerRef.getLayoutManager();
        usrMgr = managerRef.getUserManager();
        contentMgr = managerRef.getContentManager();
        podManager = managerRef.getPodManager();
        session = context.getSession();
        connectionStatusModel = ModelFactory.getInstance().getConnectionStatusModel();
        loginModel = ModelFactory.getInstance().getLoginModel();
        cacheManager = CacheManager.getInstance();
        roomSettingsInfo = managerRef.getRoomSettingsManager().getRoomSettings();
    }

    /**
     * Ignored after de-initialization; disconnect clears the stored handler.
     */
    @Override
    public void setScreenDataHandler(HandleScreenCallback handler) {
        if (isRequestComeFromDifferentLayout()) return;
        screenDataHandler = handler;
    }

    /**
     * Caches the overlay CTID and its content descriptor, then passes only the overlay flag to
     * CONTENT_OVERLAY_CHANGED listeners.
     */
    private Void onWhiteboardOverlayChanged(WbOverlayEvent param) {
        wbCTID = param.getWbCTID();
        wbOverlayDescriptor = contentMgr.getContentDescAt(wbCTID);
        fire(EventType.CONTENT_OVERLAY_CHANGED, param.isOverlaid());
        return null;
    }

    /**
     * Each change first sends the loading state and drops the previous content-type manager with
     * its listeners, so events from the old content can no longer reach this model.
     */
    private Void contentTypeChanged(Void param) {
        disconnectCurrentLoader();
        showPodControls = true;

        if (contentTypeMgr != null) {
            contentTypeMgr.removeAllEventListeners(this);
        }
        contentTypeMgr = null;
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.SHARE_POD, TAG,
            "Content Type changed event occured." + podId));

        Integer ctid = sharePodManager.getCurrentCTID();

        // Unboxing a null Integer in the switch would throw, so null becomes Integer.MIN_VALUE,
        // which matches no case and falls to default.
        if (ctid == null) {
            ctid = Integer.MIN_VALUE;
        }
        switch (ctid) {
            // -1 shows the landing screen.
            case -1:
                dispatchLandingScreen();
                break;

            // 0: the loading screen is sent again only when the local user is not the sharer.
            case 0:
                if (usrMgr.getMyUserId() != sharePodManager.getSharerID()) {
                    resetStatusScreenItems();
                    disconnectCurrentLoader();
                }
                break;

            // -2 just keeps the loading state.
            case -2:
                disconnectCurrentLoader();
                break;

            // Any other CTID is looked up as content; a missing descriptor leaves the loading
            // screen that was already sent.
            default:
                currentContentDesc = contentMgr.getContentDescAt(ctid);

                if (currentContentDesc == null) {
                    break;
                }

                String shareType = getShareType();
                String docType = sharePodManager.getDocumentType();
                String fileName = sharePodManager.getFileName();

                // Example: shareType "document" with docType "pdf2swf", when none of the PPT,
                // image or media checks match, dispatches PDF_LOADER with the file name as value.
                if (shareType.equals("screen")) {
                    if (isWebRTCMeeting()) {
                        dispatchContentScreen(ShareState.SCREEN_SHARE_WEBRTC, fileName);
                    } else {
                        dispatchContentScreen(ShareState.SCREEN_SHARE, fileName);
                    }
                } else if (shareType.equals("wb")) {
                    dispatchContentScreen(ShareState.WB_SHARE, fileName);
                } else if (shareType.equals("document")) {
                    // The PPT, image and media checks are delegated to the share pod manager and
                    // tried in this order, before the literal PDF and custom-content type names.
                    if (sharePodManager.isPPTContentLoaded(docType)) {
                        dispatchContentScreen(ShareState.PPTLOADER, fileName);

                    } else if (sharePodManager.isImageContentLoaded(docType)) {
                        dispatchContentScreen(ShareState.IMAGE_LOADER, fileName);

                    } else if (sharePodManager.isMediaContentLoaded(docType)) {
                        dispatchContentScreen(ShareState.MEDIA_LOADER, fileName);

                    } else if (docType != null && docType.equals("pdf2swf")) {
                        dispatchContentScreen(ShareState.PDF_LOADER, fileName);
                    } else if (docType != null
                            && (docType.equals("pod-hybrid") || docType.equals("pod-html"))) {
                        dispatchContentScreen(ShareState.CUSTOM_CONTENT_EVENT, fileName);
                    } else {
                        dispatchUnSupportedScreen(fileName);
                    }
                } else {
                    // The share type is neither screen, whiteboard nor document.
                    dispatchUnSupportedScreen(fileName);
                }
                break;
        }

        return null;
    }

    private Boolean isCustomContentLoaded(String docType) {
        return "pod-hybrid".contains(docType) ||
                "pod-html".contains(docType);
    }

    @Override
    public boolean isLatestPPTMobileFile() {
        return contentMgr.isLatestPPTMobileFile();
    }

    /**
     * Precondition: a content-type change must have set currentContentDesc. A document share whose
     * document type is not yet known is skipped, leaving contentTypeMgr null.
     */
    @Override
    public void initContentTypeMgr() {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }

        if ("document".equals(getShareType()) &&
                sharePodManager.getDocumentType() == null) {
            return;
        }
        contentTypeMgr = sharePodManager.initContentTypeMgr(
                getShareType(),
                sharePodManager.getDocumentType());

        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.SHARE_POD, TAG,
            "Content Type Mgr initialized with type: " + getShareType() +
                " and document type: " +
                sharePodManager.getDocumentType()));
    }

    /**
     * Dereferences currentContentDesc without a null check.
     */
    private String getShareType() {
        return currentContentDesc.shareType;
    }

    /**
     * Sends a SharePodEvent to the listeners registered for the given event type.
     */
    public void triggerUpdateView(EventType eventType, SharePodEvent<?, ?> obj) {
        fire(eventType, obj);
    }

    /**
     * Looks up the full name of the current sharer by ID through the user manager.
     */
    public String getUserName() {
        return usrMgr.getFullNameAt(sharePodManager.getSharerID());
    }

    private Void userRoleChanged(Integer currentUserID) {
        return null;
    }

    private void resetStatusScreenItems() {
    }

    private Void userDetailsChanged(Integer userModified) {
        return null;
    }

    private Void fullScreenChanged(Void prm) {
        return null;
    }

    private Void contentPropertyChanged(String contentProperty) {
        return null;
    }

    private Void enhancedRightsChanged(List<Integer> idsChanged) {
        return null;
    }

    /**
     * Every dispatch helper below builds a SharePodEvent whose name is a ShareState and whose
     * value is a string, and fires it as UPDATE_VIEW to listeners added through
     * addShareUpdateViewEvent.
     */
    private void disconnectCurrentLoader() {
        SharePodEvent param = new SharePodEvent();
        param.setEventName(ShareState.LOADING);
        param.setValue("");
        triggerUpdateView(EventType.UPDATE_VIEW, param);
    }

    private void dispatchLandingScreen() {
        SharePodEvent param = new SharePodEvent();
        param.setEventName(ShareState.CONTENT_LANDING);
        param.setValue("");
        triggerUpdateView(EventType.UPDATE_VIEW, param);
    }

    private void dispatchUnSupportedScreen(String info) {
        SharePodEvent param = new SharePodEvent();
        param.setEventName(ShareState.UNSUPPORTED);
        param.setValue(info);
        triggerUpdateView(EventType.UPDATE_VIEW, param);
    }

    private void dispatchContentScreen(ShareState screenType, String fileName) {
        SharePodEvent param = new SharePodEvent();
        param.setEventName(screenType);
        param.setValue(fileName);
        triggerUpdateView(EventType.UPDATE_VIEW, param);
    }

    private Void onShowErrorState(Void param) {
        return null;
    }
    private Void onEnableWBForAllChanged(Integer param) {
        return null;
    }

    /**
     * Registers every share pod manager handler before calling the manager's connect, so the
     * handlers are already attached when the manager starts reporting.
     */
    @Override
    public void connect() {
        if (isRequestComeFromDifferentLayout()) return;

        id = podId;

        sharePodManager.contentTypeChangedEvent(this, this::contentTypeChanged);
        sharePodManager.fullScreenPropChangedEvent(this, this::fullScreenChanged);
        sharePodManager.contentCTIDPropertyChangedEvent(this,this::contentPropertyChanged);
        sharePodManager.contentOverlayChangedEvent(this,this::onWhiteboardOverlayChanged);
        sharePodManager.contentEnableWBForAllChangedEvent(this,this::onEnableWBForAllChanged);
        contentMgr.addOnContentTypeDisconnected(this, this::onContentTypeDisconnected);
        sharePodManager.addOnPointerUpdated(this,this::pointerUpdated);
        sharePodManager.addOnTriggerWBOverlayEvent(this,this::wbMgrEvent);
        // When the manager is already connected, the current content is dispatched right away.
        if (sharePodManager.isConnected()) {
            // as pod manager is already connected
            // call the handler directly
            contentTypeChanged(null);
        } else {
            sharePodManager.connect();
        }

        // Renames and title suffix changes both go to podRenamedEvent, because the title combines
        // the name and the suffix.
        usrMgr.addOnUserRoleChanged(this, this::userRoleChanged);
        usrMgr.addOnUserDetailsChanged(this,this::userDetailsChanged);
        usrMgr.addOnEnhanceRightsChanged(this,this::enhancedRightsChanged);
        podManager.addOnPodRenamed(this,this::podRenamedEvent);
        podManager.addOnTitleSuffixChanged(this,this::podRenamedEvent);
        session.addOnSessionReconnectingListener(this,this::onShowErrorState);
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.SHARE_POD, TAG,
            "SharePodModel connected with podId: " + podId +
                " is content caching enabled " + isContentCachingUsingProxyEnabled()));
    }

    private Void pointerUpdated(Void prm) {
        fire(EventType.SHARE_POINTER_UPDATED);
        return null;
    }

    /**
     * Fires POD_TITLE_EVENT with the recomputed title. Objects.equals allows a null id before
     * connect, and in that case nothing matches.
     */
    private Void podRenamedEvent(Integer id) {
        if (Objects.equals(id, this.id)) {
            String title = getPodTitle(id);
            SharePodEvent param = new SharePodEvent();
            param.setEventName(EventType.POD_TITLE_EVENT);
            param.setValue(title);
            triggerUpdateView(EventType.POD_TITLE_EVENT, param);
        }
        return null;
    }

    /**
     * Example: a pod named "Share 1" with suffix " (2)" gives "Share 1 (2)". A null suffix gives
     * the name alone, and a missing pod manager or pod gives "".
     */
    @Override
    public String getPodTitle(Integer podId) {
        if(podManager == null){
            return "";
        }
        Pod podRef = podManager.getPodFromPodId(podId);
        if (podRef == null) {
            return "";
        }
        String title = podRef.getName();
        String titleSuffix = podRef.getTitleSuffix();

        if (titleSuffix != null) {
            title += titleSuffix;
        }
        return title;
    }

    // The share pod manager is null when this model was de-initialized for another layout.
    private boolean isRequestComeFromDifferentLayout() {
        return sharePodManager == null;
    }

    @Override
    public void addShareUpdateViewEvent(Object context, Function<SharePodEvent<?, ?>, Void> sharePodEventFunction) {
        super.addEventListener(EventType.UPDATE_VIEW, context, sharePodEventFunction);
    }

    @Override
    public void addShareTitleChangedEvent(Object context,
                                          Function<SharePodEvent<?, ?>, Void> sharePodEventFunction) {
        super.addEventListener(EventType.POD_TITLE_EVENT, context, sharePodEventFunction);
    }

    /**
     * Each reference is null-checked because this also runs after deInit or a failed init.
     * contentTypeMgr keeps its reference; only its listeners are removed.
     */
    @Override
    public void disconnect() {
        if (sharePodManager != null) {
            sharePodManager.removeAllEventListeners(this);
        }
        if (usrMgr != null) {
            usrMgr.removeAllEventListeners(this);
        }

        if (layoutMgr != null) {
            layoutMgr.removeAllEventListeners(this);
        }

        if (podManager != null) {
           podManager.removeAllEventListeners(this);
        }

        if (contentTypeMgr != null) {
            contentTypeMgr.removeAllEventListeners(this);
        }

        if (session != null) {
            session.removeListeners(this);
        }

        if(contentMgr != null){
            contentMgr.removeAllEventListeners(this);
        }

        if (connectionStatusModel != null) {
            connectionStatusModel.removeAllEventListeners(this);
        }

        pauseSharedContent = false;
        screenDataHandler = null;
    }

    private boolean isContentCachingUsingProxyEnabled() {
        if (roomSettingsInfo != null) {
            return roomSettingsInfo.enableContentCachingUsingProxy();
        }
        return false;
    }

    /**
     * Precondition: initContentTypeMgr must have created a PPT/HTML hybrid manager, since the
     * reference is cast without a check.
     */
    @Override
    public void connectPPTMgr() {
        if (isRequestComeFromDifferentLayout()) return;
        ((IPPTHTMLHybridManager) contentTypeMgr).addOnTriggerPPTEvent(this, obj -> pptMgrEvent(obj));
        contentTypeMgr.connect();
    }

    /**
     * Precondition: contentTypeMgr must be a PDF manager; the listener is attached before connect
     * so that the first events are caught.
     */
    @Override
    public void connectPDFMgr() {
        if (isRequestComeFromDifferentLayout()) return;
        ((IPDFManager) contentTypeMgr).addOnTriggerPDFEvent(this, obj -> pdfMgrEvent(obj));
        contentTypeMgr.connect();
    }

    private Void pdfMgrEvent(JSONObject param) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.SHARE_POD, TAG,
            "PDF Event received: " + param.toString()));
        fire(PDFContentEvent.PDF_EVENT, param);
        return null;
    }

    /**
     * When the payload has a Data object, its isOverlaid flag is passed to the content handler
     * before listeners see the event. optBoolean gives false if the key is absent, and without a
     * Data object the flag is left unchanged.
     */
    private Void pptMgrEvent(JSONObject param) {
        JSONObject dataObject = param.optJSONObject("Data");
        if (dataObject != null) {
            boolean isOverlaid = dataObject.optBoolean("isOverlaid");
            sharePodManager.getContentHandler().setOverlaidChanged(isOverlaid);
        }
        fire(PPTHTMLContentEvent.PPT_EVENT, param);
        return null;
    }

    @Override
    public void addOnPPTMgrEvent(Object context, Function<JSONObject, Void> jsonObjectFunction) {
        super.addEventListener(PPTHTMLContentEvent.PPT_EVENT, context, jsonObjectFunction);
    }

    @Override
    public void addOnPDFMgrEvent(Object context, Function<JSONObject, Void> jsonObjectFunction) {
        super.addEventListener(PDFContentEvent.PDF_EVENT, context, jsonObjectFunction);
    }

    /**
     * Forwards the payload only when the current manager is a PPT/HTML hybrid manager; for other
     * share types it is dropped.
     */
    @Override
    public void callPrEvent(JSONObject param){
        if (isRequestComeFromDifferentLayout()) return;

        if(contentTypeMgr != null && contentTypeMgr instanceof IPPTHTMLHybridManager) {
            ((IPPTHTMLHybridManager)contentTypeMgr).onPrEvent(param);
        }
    }

    /**
     * The string is compared with WB_SHARE's toString form. A whiteboard share tells its manager
     * that the web view has loaded, and any other state routes the call through the share pod
     * manager.
     */
    @Override
    public void callWBEvent(String shareStateType) {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }
        if (shareStateType.equals(ShareState.WB_SHARE.toString())) {
            ((IWhiteBoardManager) contentTypeMgr).loadedWebView();
        }else {
            sharePodManager.callWBEvent();
        }
    }

    @Override
    public void callPDFEvent(JSONObject obj) {
        if (isRequestComeFromDifferentLayout()) return;
        ((IPDFManager)contentTypeMgr).onPDFEvent(obj);
    }

    /**
     * Existing listeners on the screen share manager are removed first so repeated calls do not
     * stack duplicates. Both that manager and the connection status model feed screenMgrEvent.
     */
    @Override
    public void connectScreenShareMgr() {
        if (isRequestComeFromDifferentLayout()) return;

        IScreenShareManager screenShareMgr = (IScreenShareManager) contentTypeMgr;
        screenShareMgr.removeAllEventListeners(this);
        screenShareMgr.addOnTriggerScreenShareEvent(this,obj -> screenMgrEvent(obj));
        connectionStatusModel.addOnUpdateScreenShareLoadingStateChange(this, obj -> screenMgrEvent(obj));
        contentTypeMgr.connect();
        // For WebRTC meetings a connection is opened using the sharer's ID as a string.
        if (isWebRTCMeeting()) {
            screenShareMgr.createConnection(String.valueOf(sharePodManager.getSharerID()));
        }
    }

    /**
     * Events arriving after the content-type manager was cleared are dropped. SCREEN_SHARE_EVENT
     * carries video data and goes to SCREEN_SHARE_VIDEO_DATA listeners, and every other screen
     * share event goes to SCREEN_EVENT listeners.
     */
    private Void screenMgrEvent(ScreenShareDescriptor param) {
        if (contentTypeMgr == null) {
            return null;
        }

        if (param.getEventName() == ScreenShareContentEvent.SCREEN_SHARE_EVENT) {
            passVideoDataUpstream(param.getVideoData());
        } else {
            fire(ScreenShareContentEvent.SCREEN_EVENT, param);
        }
        return null;
    }
    public void passVideoDataUpstream(VideoData param) {
        fire(ScreenShareContentEvent.SCREEN_SHARE_VIDEO_DATA,param);
    }

    @Override
    public View getSSView() {
        IScreenShareManager screenShareMgr = (IScreenShareManager) contentTypeMgr;
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.SHARE_POD, TAG,
            "getSSView called for podId: " + podId));
        if(screenShareMgr!=null)
        return screenShareMgr.getView();
        return null;
    }

    /**
     * Returns null rather than false when no manager exists, so callers can tell "no screen share"
     * apart from "not rendering".
     */
    @Override
    public Boolean getScreenShareRenderingState(){
        IScreenShareManager screenShareMgr = (IScreenShareManager) contentTypeMgr;
        if(screenShareMgr!=null){
            return screenShareMgr.getScreenShareRenderingState();
        }
        return null;
    }

    /**
     * Reads the session through the current context's manager references, not through the cached
     * session field.
     */
    @Override
    public boolean isWebRTCMeeting(){
        return context.getManagerRef().getSession().isWebRTCMeeting();
    }

    /**
     * All earlier listeners for this event are removed first, so only the most recently registered
     * one receives screen events.
     */
    @Override
    public void addOnScreenShareMgrEvent(Object context,
                                         Function<ScreenShareDescriptor, Void> screenShareDescriptorFunction){
        super.removeAllEventListeners(ScreenShareContentEvent.SCREEN_EVENT);
        super.addEventListener(ScreenShareContentEvent.SCREEN_EVENT, context, screenShareDescriptorFunction);
    }

    /**
     * Same single-listener rule as for screen events.
     */
    @Override
    public void addOnScreenShareVideoDataChanged(Object context,
                                                 Function<VideoData, Void> videoDataFunction){
        super.removeAllEventListeners(ScreenShareContentEvent.SCREEN_SHARE_VIDEO_DATA);
        super.addEventListener(ScreenShareContentEvent.SCREEN_SHARE_VIDEO_DATA, context, videoDataFunction);
    }

    @Override
    public IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor> getScreenStreamInfo(){
        if (contentTypeMgr == null) return null;
        IScreenShareManager screenShareMgr = (IScreenShareManager) contentTypeMgr;
        return screenShareMgr.getStreamInfo();
    }

    /**
     * Besides copying the image data into a model object, this also updates the content handler's
     * overlay flag from that data.
     */
    @Override
    public IModelImageData getModelImageData() {
        if (isRequestComeFromDifferentLayout()) return null;

        if (contentTypeMgr != null) {
            IManagerImageData imageData = ((IImageManager) contentTypeMgr).getImageData();
            sharePodManager.getContentHandler().setOverlaidChanged(imageData.isOverlaid());
            return new ModelImageData(imageData.getUrl(), imageData.getWidth(), imageData.getHeight(), imageData.isOverlaid());
        }
        return null;
    }

    @Override
    public String urlForCP() {
        if (isRequestComeFromDifferentLayout()) return null;

        return ((ICustomManager) contentTypeMgr).getURLToLoad();
    }

    /**
     * Falls back to false when the model has been de-initialized.
     */
    @Override
    public Boolean isCustomPodEnabled() {
        if (sharePodManager != null) {
            return sharePodManager.isCustomPodEnabled();
        }
        return false;
    }

    @Override
    public String getSessionCookieFromCustomManager() {
        if (isRequestComeFromDifferentLayout()) {
                if (contentTypeMgr != null) return "";
        }
        if (contentTypeMgr == null) {
          return "";
        }else {
            return ((ICustomManager) contentTypeMgr).getSessionId();
        }
    }

    @Override
    public String getPDFURLToLoad() {
        if (isRequestComeFromDifferentLayout()) return null;
        return ((IPDFManager) contentTypeMgr).getURL();
    }

    /**
     * When no PDF manager exists this reports sync mode as on.
     */
    @Override
    public boolean isPDFSyncModeOn() {
        IPDFManager pdfManager = ((IPDFManager)contentTypeMgr);
        if(pdfManager != null) return pdfManager.isPDFSyncModeOn();
        return true;
    }

    /**
     * The sco ID comes from the PDF manager's content descriptor and keys both the cache lookup
     * and the download.
     */
    @Override
    public void retrievePDFContent() {
        if (isRequestComeFromDifferentLayout() || contentTypeMgr == null) {
            return;
        }
        IPDFManager pdfManager = ((IPDFManager) contentTypeMgr);
        if (isPDFRequested) return;
        String scoId = pdfManager.getContentDescriptor().documentDescriptor.scoID;
        // A cached file is reported with a new one-byte array, which is non-null and so passes
        // pdfContentPrepared's check; readers then get the bytes from the cache through pdfContent
        // or pdfContentBytes.
        if (CacheManager.getInstance().isCached(scoId)) {
            pdfContentPrepared(pdfManager, new byte[1], scoId);
            isPDFRequested = false;
        } else {
            isPDFRequested = true;
            Downloading.Listener downloadListener = new Downloading.Listener() {
                @Override
                public void onSuccess(String pathName, byte[] fileData, String identifier) {
                    if (fileData != null) {
                        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.SHARE_POD, TAG,
                            "PDF File has been downloaded or retrieved from cache: " +
                                identifier));
                        pdfContentPrepared(pdfManager, fileData, identifier);
                        isPDFRequested = false;
                    }
                }

                @Override
                public void onProgressUpdate(int progress, int length) {

                }

                @Override
                public void onFailure(Exception exception) {
                    isPDFRequested = false;
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.SHARE_POD, TAG,
                        "File has been failed to download", exception));
                    pdfContentFailed(scoId);

                }

                @Override
                public void onFailure(String message) {
                    KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.SHARE_POD, TAG,
                        "File has been failed to download, error -> " + message));
                    pdfContentFailed(scoId);
                }
            };
            // Downloads the PDF from the manager's URL with the meeting token cookie; the listener
            // receives the outcome.
            CacheManager.getInstance().downloadFile(scoId, getPDFURLToLoad(),
                    getMeetingTokenCookie(), downloadListener);
        }
    }

    /**
     * Builds the same nested shape as a successful download, an outer EVENT_NAME with a Data
     * object holding an empty byte array and the event name, and sends it through pdfMgrEvent so
     * that PDF_EVENT listeners get it. It also posts a negative notification with the pod ID that
     * hides after 5000 ms and is not kept for the session.
     */
    private void pdfContentFailed(String identifier) {
        JSONObject dataObject = new JSONObject();
        JSONObject json;
        try {
            dataObject.put("Data", new byte[0]);
            dataObject.put("EVENT_NAME", PDFContentEvent.PDF_FILE_DOWNLOAD_FAILED);
            json = new JSONObject();
            json.put("EVENT_NAME", PDFContentEvent.PDF_FILE_DOWNLOAD_FAILED);
            json.put("Data", dataObject);
            pdfScoId = identifier;
            pdfMgrEvent(json);
            isPDFRequested = false;
            Notification notification = new Notification(NotificationType.ACTIONABLE_NOTIFICATION,
                    NotificationSubType.PDF_DOWNLOAD_FAILED,
                    NotificationStyle.NEGATIVE,
                    NotificationSource.SHARE);
            notification.setAutoHide(true);
            notification.setAutoHideTime(5000);
            notification.setArguments(this.podId);
            notification.setPersistentForSession(false);
            NotificationManager.getInstance().addNotification(notification);
        } catch (JSONException exception) {
            ErrorHandler.reportException(exception, exception.getMessage());
        }
    }


    /**
     * Sends PDF_FILE_DOWNLOADED with the bytes and the descriptor's overlay flag, and records the
     * sco ID so the cache accessors can find the file.
     */
    private void pdfContentPrepared(IPDFManager pdfManager, byte[] fileBytes, String identifier) {
        if (fileBytes == null) {
            return;
        }

        JSONObject dataObject;
        JSONObject json;
        try {
            dataObject = new JSONObject();
            dataObject.put("Data", fileBytes);
            dataObject.put("EVENT_NAME", PDFContentEvent.PDF_FILE_DOWNLOADED);
            dataObject.put("PDF_OVERLAYED", pdfManager.getContentDescriptor().isOverLayed);
            json = new JSONObject();
            json.put("EVENT_NAME", PDFContentEvent.PDF_FILE_DOWNLOADED);
            json.put("Data", dataObject);
            pdfScoId = identifier;
            pdfMgrEvent(json);
            isPDFRequested = false;
        } catch (JSONException exception) {
            ErrorHandler.reportException(exception, exception.getMessage());
        }
    }

    @Override
    public String pdfContent() {
        if (pdfScoId != null && CacheManager.getInstance().isCached(pdfScoId)) {
            return CacheManager.getInstance().getFileURI(pdfScoId);

        }
        return "";
    }

    /**
     * The logged size uses decimal megabytes, so a 2,500,000-byte file logs as 2.5 MB. Without a
     * cached file the result is an empty array, not null.
     */
    @Override
    public byte[] pdfContentBytes() {
        if (pdfScoId != null && CacheManager.getInstance().isCached(pdfScoId)) {
            float pdfSize = CacheManager.getInstance().getFileSize(pdfScoId).intValue() / 1_000_000f;
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.SHARE_POD, TAG,
                "PDF File size: " + pdfSize +" MB"));
            return CacheManager.getInstance().getFile(pdfScoId);

        }
        return new byte[0];
    }

    /**
     * Without a share pod manager the result is a default descriptor built from false, 0.0 and
     * 0.0.
     */
    @Override
    public CurrentPointerDescriptor getCurrentPointerDescription() {
        if(sharePodManager == null){
            return new CurrentPointerDescriptor(false,0.0,0.0);
        }
        return sharePodManager.getCurrentPointerDescription();
    }

    @Override
    public boolean isPDFAvailable(){
        return pdfScoId != null && CacheManager.getInstance().isCached(pdfScoId);
    }

    /**
     * Precondition: contentTypeMgr must be a media player manager.
     */
    @Override
    public void connectMediaPlayerMgr() {
        if (isRequestComeFromDifferentLayout()) return;

        ((IMediaPlayerManager) contentTypeMgr).addOnTriggerMediaEvent(this, obj -> mediaMgrEvent(obj));
        contentTypeMgr.connect();
    }

    private String getMeetingTokenCookie() {

        if(sharePodManager == null){
            return "";
        }
       return sharePodManager.getMeetingTokenCookie();

    }

    /**
     * Handles overlay the same way as pptMgrEvent before re-firing as MEDIA_EVENT.
     */
    private Void mediaMgrEvent(JSONObject param) {
        JSONObject dataObject =  param.optJSONObject("Data");
        if (dataObject != null) {
            boolean isOverlaid = dataObject.optBoolean("isOverlaid");
            sharePodManager.getContentHandler().setOverlaidChanged(isOverlaid);
        }
        fire(MediaPlayerEvent.MEDIA_EVENT, param);
        return null;
    }

    private Void onContentTypeDisconnected(ContentDisconnectDescriptor param) {
        fire(EventType.CONTENT_TYPE_MGR_DISCONNECTED, param);
        return null;
    }

    @Override
    public void addOnContentTypeDisconnected(Object context, Function<ContentDisconnectDescriptor, Void> dFunction) {
        super.addEventListener(EventType.CONTENT_TYPE_MGR_DISCONNECTED, context, dFunction);
    }

    @Override
    public void addOnMediaMgrEvent(Object context, Function<JSONObject, Void> jsonFunction) {
        super.addEventListener(MediaPlayerEvent.MEDIA_EVENT, context, jsonFunction);
    }

    /**
     * Precondition: contentTypeMgr must be a whiteboard manager. Its events share WB_EVENT with
     * the overlay whiteboard events from the share pod manager.
     */
    @Override
    public void connectWBMgr() {
        if (isRequestComeFromDifferentLayout()) return;
        ((IWhiteBoardManager) contentTypeMgr).addOnTriggerWBEvent(this, obj -> wbMgrEvent(obj));
        contentTypeMgr.connect();
    }

    /**
     * Precondition: contentTypeMgr must be a custom content manager.
     */
    @Override
    public void connectCPMgr() {
        if (isRequestComeFromDifferentLayout()) {
            return;
        }

        ICustomManager customPodMgr = (ICustomManager) contentTypeMgr;
        customPodMgr.addOnTriggerCustomPodEvent(this, obj -> cpMgrEvent(obj));
        customPodMgr.connect();
    }

    private Void cpMgrEvent(JSONObject param) {
        fire(CustomContentEvent.CUSTOM_CONTENT_EVENT, param);
        return null;
    }

    @Override
    public void connectOverlayManager() {
        if (isRequestComeFromDifferentLayout()) return;
        sharePodManager.connectOverlayManager();
    }

    @Override
    public void disconnectOverlayManager() {
        if (sharePodManager != null) {
            sharePodManager.disconnectOverlayManager();
        }
    }

    private Void wbMgrEvent(JSONObject param) {
        fire(WhiteBoardEvent.WB_EVENT, param);
        return null;
    }

    @Override
    public void addOnTriggerWBEvent(Object context, Function<JSONObject, Void> jsonFunction) {
        super.addEventListener(WhiteBoardEvent.WB_EVENT, context, jsonFunction);
    }

    @Override
    public void addOnSharePointerUpdated(Object context, Function<Void, Void> r) {
        super.addEventListener(SharePodModel.EventType.SHARE_POINTER_UPDATED,context,r);
    }

    @Override
    public void addOnTriggerCPEvent(Object context, Function<JSONObject, Void> jsonFunction) {
        super.addEventListener(CustomContentEvent.CUSTOM_CONTENT_EVENT, context, jsonFunction);
    }

    /**
     * Passes web view messages to the custom content manager when one exists.
     */
    @Override
    public void callCPEvent(JSONObject obj) {
        if (isRequestComeFromDifferentLayout()) return;
        ICustomManager customPodMgr = (ICustomManager) contentTypeMgr;
        if (customPodMgr != null) {
            customPodMgr.onWVEvent(obj);
        }
    }

    @Override
    public void addOnOverlayChanged(Object context, Function<Boolean, Void> booleanFunction) {
        super.addEventListener(EventType.CONTENT_OVERLAY_CHANGED, context, booleanFunction);
    }

    /**
     * Shared by the constructor and refreshReferences.
     */
    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    /**
     * Only these six references are cleared. podManager, session, connectionStatusModel,
     * loginModel and contentTypeMgr keep their values until initManagers overwrites them.
     */
    @Override
    public void deInitConnectModelManagers() {
        usrMgr = null;
        sharePodManager = null;
        layoutMgr = null;
        contentMgr = null;
        cacheManager = null;
        roomSettingsInfo = null;
    }
}
