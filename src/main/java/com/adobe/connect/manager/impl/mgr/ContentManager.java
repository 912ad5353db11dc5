/*
 * Follows the meeting's shared content model and passes its changes to per-content handlers and
 * listeners. On connect it starts an asynchronous check of the presenter mobile page, opens the
 * content database and recently-used shared objects, and registers four namespace listeners, all
 * of which disconnectMgr undoes. The first content-database sync after a connect only marks the
 * manager ready. Later syncs pass each changed content id's current entry to the ContentHandler
 * registered for that id. It also rewrites content URLs to proxy or CDN form from room settings,
 * and relays media and disconnect events from callers to listeners through EventType.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.contentType.descriptor.ContentDisconnectDescriptor;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.event.ContentHandler;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;
import com.adobe.connect.manager.util.networking.XMLService;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.io.IOException;
import java.net.URL;
import java.util.function.Function;

import kotlin.Pair;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentManager extends AbstractMeetingManager implements IContentManager {
    public enum EventType {
        MODEL_READY,
        /* a content property changed; observed through addOnOverlayChanged */
        CONTENT_CTID_PROPERTY_CHANGED,
        /* when something is added or removed from the Recently Used List */
        CONTENT_MRU_CHANGED,
        //when change in Model for content types of type Media is received from server
        MEDIA_CONTENT_CHANGED,
        // new observer is registered for MEDIA_CONTENT_CHANGED event
        MEDIA_CONTENT_EVENT_ADDED,
        // a content type manager is asked to disconnect
        CONTENT_TYPE_MGR_DISCONNECTED
    }
    private ISharedObject contentDBSO;
    private ISharedObject contentMRUSO;

    private static final String TAG = "ContentManager";

    /**
     * Reset on every connect so the first sync of a new connection counts as the initial load, not
     * as a change.
     */
    private boolean isModelSynced = false;
    /**
     * A JSONObject used as a map from content id string to ContentHandler. Keys come from
     * String.valueOf(id), so they match the "name" field of content-database changes; creating a
     * handler twice for one id replaces the earlier one.
     */
    private final JSONObject ctHandlerList = new JSONObject();
    private static final String SO_CONTENT_MRU = "presenters/all/ContentMRU_so";
    private static final String SO_CONTENT_DB = "presenters/all/ContentDb_so";
    private final ILaunchParameters launchParameters;
    /**
     * Text looked for in the presenter page body; finding it sets isLatestPPTMobileFile.
     */
    private static final String PPT_NEW_UNIQUE_ID = "PptxHandle.play()";
    private static final String IMAGE_NEW_UNIQUE_ID = "imageID";
    private final XMLService client;
    // flag to detect presenter mobile file is new or older
    boolean isLatestPPTMobileFile = false;
    /**
     * Set by the first addOnMediaContentChanged and never cleared in this class.
     */
    private boolean isMediaModelConnected = false;
    private IMeetingServerConnector serverConnector;
    private IRoomSettingsManager roomSettingsManager;

    private int myUserID;
    private String ticket;

    /**
     * serverConnector and roomSettingsManager are fetched here and again in connectMgr, because
     * disconnectMgr sets them to null.
     */
    public ContentManager(IManagerContext context) {
        super(context);
        this.launchParameters = context.getLaunchParameters();
        this.client = RetrofitClientFactory.prepareClient();
        this.serverConnector = context.getMeetingServerConnector();
        this.roomSettingsManager = context.getRoomSettingsManager();
    }

    @Override
    protected void connectMgr() {
        isModelSynced = false;
        this.serverConnector = mgrContext.getMeetingServerConnector();
        this.roomSettingsManager = mgrContext.getRoomSettingsManager();
        // The request is enqueued, not awaited, so isLatestPPTMobileFile can still be false for
        // some time after connect.
        detectOldPresenterVersion();

        // Content-database syncs drive readiness and per-content updates; recently-used syncs only
        // fire CONTENT_MRU_CHANGED.
        contentDBSO = connectSo(SO_CONTENT_DB, true, this::onContentSoSync);
        contentMRUSO = connectSo(SO_CONTENT_MRU, true, this::onContentMRUSync);

        myUserID = mgrContext.getUserManager().getMyUserId();
        ticket = mgrContext.getLaunchParameters().getTicket();

        // Register handlers for server notifications in the ContentManager namespace.
        Function<Object, Void> newCTIDCreatedHandler = eventObject -> {
            onNewCTIDCreated((IRtmpEvent)eventObject);
            return null;
        };
        // Each listener is keyed by the TAG namespace and a method name; disconnectMgr unregisters
        // the same pairs, so the names must match in both places.
        this.serverConnector.registerNamespaceListener(TAG, "onNewCTIDCreated", newCTIDCreatedHandler);

        Function<Object, Void>  registerContentHandler = eventObject -> {
            onMeetingRegisterContent((IRtmpEvent)eventObject);
            return null;
        };
        this.serverConnector.registerNamespaceListener(TAG, "onMeetingRegisterContent", registerContentHandler);

        Function<Object, Void> createContentHandler = eventObject -> {
            onCreateContentError((IRtmpEvent)eventObject);
            return null;
        };
        this.serverConnector.registerNamespaceListener(TAG, "onCreateContentError", createContentHandler);

        Function<Object, Void> storageAuthStatusUpdateHandler = eventObject -> {
            onContentCloudStorageSync((IRtmpEvent)eventObject);
            return null;
        };
        this.serverConnector.registerNamespaceListener(TAG, "cloudStorageAuthStatusUpdate", storageAuthStatusUpdateHandler);
    }

    @Override
    public ContentHandler createMyContentHandler(int id) {
        // The handler is stored under its id and returned; the caller removes it through
        // destroyContentHandler with the same id.
        ContentHandler contentHandler = ContentHandler.getNewInstance(id);
        try {
            ctHandlerList.put(String.valueOf(id), contentHandler);
        } catch (JSONException jsonException) {
            // A failed put is only reported, and the handler is still returned even though it was
            // not stored.
            ErrorHandler.reportException(jsonException, jsonException.getMessage());
        }
        return contentHandler;
    }

    @Override
    public void destroyContentHandler(int id) {
        ctHandlerList.remove(String.valueOf(id));
    }

    private JSONObject getSoData() {
        // contentDBSO is assigned only in connectMgr, so every caller of this needs a prior
        // connect.
        return contentDBSO.getData();
    }

    private Void onNewCTIDCreated(IRtmpEvent event) {
        return null;
    }

    private Void onMeetingRegisterContent(IRtmpEvent event) {
        return null;
    }

    private Void onCreateContentError(IRtmpEvent event){
        return null;
    }

    private Void onContentCloudStorageSync(IRtmpEvent event){
        return null;
    }

    private Void onContentMRUSync(IRtmpEvent event) {
        // The event carries no payload; listeners must read the recently-used data themselves.
        this.fire(EventType.CONTENT_MRU_CHANGED);
        return null;
    }

    private void detectOldPresenterVersion(){
        // Resolves the page two directories above the launch base path.
        String presenterFileURL =  this.launchParameters.getBasePath() +
                "../../htmlcontent/presenter/index.mobile.presenter.html";

        Call<ResponseBody> call = client.getPresenterMobileFile(presenterFileURL);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A response that is not successful leaves the flag unchanged.
                    if(response.isSuccessful()) {
                        TimberJ.i(TAG, "Fetching presenter file URL success");

                        // string() reads the whole body into memory. The flag is only ever set to
                        // true, so it stays true across reconnects.
                        if(response.body() != null &&
                                response.body().string().contains(PPT_NEW_UNIQUE_ID)){
                            isLatestPPTMobileFile = true;
                        }
                    }

                } catch(IOException e) {
                    // Reached when reading the response body fails.
                    TimberJ.e(TAG, "Error/Failing in fetching presenter file URL", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                TimberJ.e(TAG, "Error/Failing in fetching presenter file URL: %s", e.getMessage());
            }
        });
    }

    @Override
    public boolean isLatestPPTMobileFile() {
        return isLatestPPTMobileFile;
    }

    private Void onContentSoSync(IRtmpEvent event) {
        // The first sync after connect only marks the model ready; its change list is ignored.
        if (!isModelSynced) {
            dispatchModelSynced();
            return null;
        }

        try {
            // A missing "changeList" throws JSONException, which is reported, and then no handler
            // is called; an error partway through skips the remaining entries.
            JSONArray events = event.getEventDetail().getJSONArray("changeList");
            for (int i = 0; i < events.length(); i++) {
                JSONObject detail = events.getJSONObject(i);
                String ctID = JsonUtil.optString(detail, "name");
                String changeCode = JsonUtil.optString(detail, "code");
                JSONObject oldValue = detail.optJSONObject("oldValue");
                // Entries with any other code, or without oldValue, are skipped.
                if (changeCode.equals("change") && oldValue != null) {
                    // opt returns null for ids without a registered handler, and those changes are
                    // ignored.
                    ContentHandler contentHandlerForCtId = (ContentHandler) ctHandlerList.opt(ctID);
                    if (contentHandlerForCtId != null) {
                        // The handler gets the id's current value from the shared-object data, not
                        // the value in the change entry.
                        contentHandlerForCtId.propertyChanged(getSoData().optJSONObject(ctID));
                    }
                }
            }
        } catch (JSONException jsonException) {
            ErrorHandler.reportException(jsonException, jsonException.getMessage());
        }
        return null;
    }

    private void dispatchModelSynced() {
        isModelSynced = true;
        this.dispatchManagerReadyEvent();
    }

    @Override
    public ContentDescriptor getContentDescAt(int ctID) {
        // Looks up the entry by the decimal id. When it is missing, the report includes the whole
        // shared-object data, and null is still passed to ContentDescriptor.readFrom.
        JSONObject cts = getSoData().optJSONObject(Integer.toString(ctID));
        if (cts == null) {
            ErrorHandler.reportException("Exception while getting SOData" + getSoData() + "  and ctID is" + ctID);
        }
        return ContentDescriptor.readFrom(cts);
    }

    private String getContentTypeAtDesc(int ctID) {
        if (ctID > 0) {
            ContentDescriptor contentDescriptor = getContentDescAt(ctID);
            if (contentDescriptor != null) {
                return contentDescriptor.shareType;
            }
        }
        return null;
    }

    @Override
    public void addOnMediaContentChanged(Object sender, Function<JSONObject, Void> listener) {
        // MEDIA_CONTENT_EVENT_ADDED fires with true only on the first registration, and before
        // that listener is added, so only listeners from addOnMediaContentAdded receive it.
        if(!isMediaModelConnected) {
            fire(EventType.MEDIA_CONTENT_EVENT_ADDED, true);
        }
        isMediaModelConnected = true;
        super.addEventListener(EventType.MEDIA_CONTENT_CHANGED, sender, listener);
    }

    @Override
    public void addOnMediaContentAdded(Object sender, Function<Boolean, Void> listener) {
        super.addEventListener(EventType.MEDIA_CONTENT_EVENT_ADDED, sender, listener);
    }

    @Override
    public void addOnOverlayChanged(Object sender, Function<Pair<Integer, Boolean>, Void> listener) {
        super.addEventListener(EventType.CONTENT_CTID_PROPERTY_CHANGED, sender, listener);
    }

    @Override
    public void triggerMediaContent(JSONObject rtmpEvent) {
        // The JSON is passed to MEDIA_CONTENT_CHANGED listeners unchanged.
        fire(EventType.MEDIA_CONTENT_CHANGED, rtmpEvent);
    }

    @Override
    public boolean isMediaContentModelConnected() {
        return isMediaModelConnected;
    }

    @Override
    public void disconnectContentTypeMgr(ContentDisconnectDescriptor contentDisconnectDescriptor){
        fire(EventType.CONTENT_TYPE_MGR_DISCONNECTED, contentDisconnectDescriptor);
    }

    @Override
    public void addOnContentTypeDisconnected(Object sender, Function<ContentDisconnectDescriptor, Void> listener){
        super.addEventListener(EventType.CONTENT_TYPE_MGR_DISCONNECTED, sender, listener);
    }

    @Override
    protected void disconnectMgr() {
        // disconnect from dispatchers
        if (serverConnector != null) {
            // These method names match the registrations in connectMgr.
            this.serverConnector.unregisterNamespaceListener(TAG, "onNewCTIDCreated");
            this.serverConnector.unregisterNamespaceListener(TAG, "onMeetingRegisterContent");
            this.serverConnector.unregisterNamespaceListener(TAG, "onCreateContentError");
            this.serverConnector.unregisterNamespaceListener(TAG, "cloudStorageAuthStatusUpdate");
        }
        serverConnector = null;

        if (contentDBSO != null) {
            // Each shared object is closed first, then listeners registered under this manager are
            // removed from it.
            contentDBSO.close();
            contentDBSO.removeAllEventListeners(this);
        }

        if (contentMRUSO != null) {
            contentMRUSO.close();
            contentMRUSO.removeAllEventListeners(this);
        }

        // With the settings manager cleared, the room-setting getters return false or empty
        // strings, so getContentProxyUrl returns base URLs unchanged until the next connect.
        roomSettingsManager = null;
    }

    @Override
    public String getContentProxyUrl(String baseUrl, String contentPath, String contentType) {
        // The URL is rewritten only when proxy caching is enabled or the type is CDN-supported,
        // and contentPath is not blank.
        if (!(isContentCachingUsingProxyEnabled() || isCFSupportedContent(contentType))
                || contentPath == null || contentPath.trim().isEmpty()) {
            return baseUrl;
        }

        String proxyUrl;
        String cfDomain = "";
        // The CDN domain is used only for these four types; other CDN-supported types build from
        // the base URL's own host.
        if (isCFSupportedContent(contentType) &&
                (contentType.equals("image") || contentType.equals("mp4") || contentType.equals("mp3") || contentType.equals("pdf2swf"))) {
            cfDomain = getContentCDN();
        }
        try {
            URL url = new URL(baseUrl);
            proxyUrl = cfDomain.isEmpty() ? url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "") : cfDomain;
            proxyUrl += "/pcontent/" + contentPath;
            proxyUrl += url.getPath() != null ? url.getPath() : "";
            proxyUrl += url.getQuery() != null ? "?" + url.getQuery() : "";
        } catch (Exception e) {
            // Reached when baseUrl is not an absolute URL, and the whole of baseUrl is appended:
            // "/x.png" with contentPath "p1" gives "/pcontent/p1/x.png" for a type that is not
            // CDN-supported. A CDN-supported type with no domain gets baseUrl back unchanged.
            if (isCFSupportedContent(contentType)) {
                proxyUrl = cfDomain.isEmpty() ? "" : cfDomain + "/pcontent/" + contentPath;
            } else {
                proxyUrl = "/pcontent/" + contentPath;
            }
            proxyUrl += baseUrl;
        }

        // Removes each "/_a" plus account id segment: with account 7, "/pcontent/p1/_a7/x.png"
        // becomes "/pcontent/p1/x.png".
        proxyUrl = proxyUrl.replace("/_a" + launchParameters.getAccountId(), "");
        return proxyUrl;
    }


    @Override
    public boolean isCFSupportedContent(String contentType) {
        // Needs CDN caching or CDN for simulated live mp4, a non-empty CDN domain, a non-blank
        // allowed list, and a non-empty type. The lowercased type is then matched as a substring
        // of the allowed-list string.
        return (isContentCachingUsingCloudFront() || isCDNEnabledForSimulatedLiveMp4()) &&
                !getContentCDN().isEmpty() &&
                !getCFAllowedIcons().trim().isEmpty() &&
                contentType != null &&
                !contentType.isEmpty() &&
                getCFAllowedIcons().contains(contentType.toLowerCase());
    }

    @Override
    public boolean isContentCachingUsingProxyEnabled (){
        // This getter and the four after it return false or an empty string when the settings
        // manager or its settings are null.
        return (this.roomSettingsManager != null && this.roomSettingsManager.getRoomSettings() != null
                ? this.roomSettingsManager.getRoomSettings().enableContentCachingUsingProxy() : false);
    }

    @Override
    public boolean isContentCachingUsingCloudFront() {
        return (this.roomSettingsManager != null && this.roomSettingsManager.getRoomSettings() != null
                ? this.roomSettingsManager.getRoomSettings().enableContentCachingUsingCloudFront() : false);
    }

    @Override
    public String getCFAllowedIcons() {
        return this.roomSettingsManager != null && this.roomSettingsManager.getRoomSettings() != null ?
                this.roomSettingsManager.getRoomSettings().cloudFrontContentAllowedIcons() : "";
    }

    @Override
    public String getContentCDN() {
        return this.roomSettingsManager != null && this.roomSettingsManager.getRoomSettings() != null ?
                this.roomSettingsManager.getRoomSettings().cloudFrontContentCacheDistributionDomain() : "";
    }

    @Override
    public boolean isCDNEnabledForSimulatedLiveMp4() {
        return (this.roomSettingsManager != null && this.roomSettingsManager.getRoomSettings() != null
                ? this.roomSettingsManager.getRoomSettings().enableCDNForSimulatedLiveMp4() : false);
    }

}
