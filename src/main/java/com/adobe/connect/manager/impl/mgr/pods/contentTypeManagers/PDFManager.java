/*
 * Keeps a share pod's PDF view in step with an RTMP shared object and turns that object's changes
 * into PDF events for listeners. connectMgr opens the shared object, whose name comes from the
 * content server id, and registers for role and enhanced-rights changes. The first sync reads
 * individualControl and memento, emits a sync event and then a loading-screen event. Later syncs
 * react only to memento, forceSync and individualControl changes. Every outgoing PDF event goes
 * through triggerPDFEvent, which fires it under PDF_EVENT. disconnectMgr closes the shared object
 * and asks the content manager to release the shared web view.
 */
package com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers;

import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent;
import com.adobe.connect.common.event.contentTypeEvent.PDFContentEvent;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.Utils;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.descriptor.contentMgr.DocumentDescriptor;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IPDFManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFManager extends AbstractMeetingManager implements IPDFManager {

    /**
     * Set true on every shared-object sync. Once it is true, a later connectMgr call re-sends the
     * current state instead of opening the shared object again.
     */
    public boolean isConnected = false;
    /* Default view memento, used when no memento is available in the SO */
    private final String DUMMY_MEMEMTO_PDF_VALUE = "|rotn-0|tPgNum-0|bPgNum-0|tPgPct-0|bPgPct-1 |zmR-1|zmst-NaN|AR-1.33 |tLOff-0 |tROff-0|tLPct-0|tRPct-0|calculateDefaultSize-false";
    /**
     * Shared-object name derived in the constructor. For example, content server id 5 gives
     * "public/all/5_pdfContent8".
     */
    private final String PDF_SO;
    private final IContentManager contentMgr;
    private final ISharePodManager sharePodMgr;
    /**
     * Looked up by content server id. When it is null, connectMgr skips opening the shared object
     * but still registers the user listeners.
     */
    private final ContentDescriptor cDesc;
    private final ILaunchParameters launchParameters;
    private final IUserManager userManager;
    private boolean pdfLoaded;
    private boolean isModuleReady;
    private boolean firstTimeSoSync;

    private ISharedObject pdfSO;
    /**
     * True until the first onSoSync. It separates the initial full read of the shared data from
     * the later handling of change lists.
     */
    private boolean firstTime = false;
    private String memento;
    private boolean individualControl;
    private String role;
    private final String TAG = this.getClass().getSimpleName();

    protected PDFManager(IManagerContext context, ISharePodManager sharePodMgr, int contentServerId,String conName) {
        super(context);
        contentMgr = context.getContentManager();
        this.sharePodMgr = sharePodMgr;
        launchParameters = context.getLaunchParameters();
        userManager = context.getUserManager();
        cDesc = contentMgr.getContentDescAt(contentServerId);
        firstTime = true;
        PDF_SO = "public/all/" + contentServerId + "_pdfContent8";
        pdfLoaded = false;
        isModuleReady = false;
        firstTimeSoSync = true;
    }

    @Override
    protected void connectMgr() {
        // Reconnect path: resets the loading flags and calls userRoleChanged(null). A null id
        // passes that method's filter, so role and memento state are emitted again.
        if(isConnected)
        {
            pdfLoaded = true;
            isModuleReady = false;
            firstTimeSoSync = true;
            userRoleChanged(null);
            return;
        }
        if (cDesc != null) {
            connectToSO();
        }
        // Both listeners use this manager as their tag, so they can be removed by tag.
        userManager.addOnUserRoleChanged(this, this::userRoleChanged);
        userManager.addOnEnhanceRightsChanged(this,this::enhancedRightsChanged);
    }

    private Void enhancedRightsChanged(List<Integer> modifiedIds){
        if(modifiedIds==null)return null;
        int ownId  = userManager.getMyUserId();
        // Acts only when this user's id is among the changed ids, and passes that id so the filter
        // in userRoleChanged lets it through.
        if(modifiedIds!=null && modifiedIds.contains(ownId))
            userRoleChanged(ownId);
        return null;
    }

    @Override
    public void onPDFEvent(JSONObject properties) {
        TimberJ.d(TAG, "onPDFEvent : %s", properties.toString());
    }

    private void connectToSO() {
        // onSoSync receives every sync of this object, the first one included.
        pdfSO = connectSo(PDF_SO, true, this::onSoSync);
    }

    private Void onSoSync(IRtmpEvent event) {
        TimberJ.d(TAG, "PDF Manager : %s", event.getEventDetail().toString());
        isConnected = true;
        TimberJ.d(TAG, "PDF Manager : this.firstTime %s", this.firstTime);
        if (firstTime) {
            firstTime = false;
            TimberJ.d(TAG, "PDF Manager : this.pdfSO.getData() %s", this.pdfSO.getData());
            // optBoolean yields false when the key is absent, so sync mode is on by default.
            individualControl = pdfSO.getData().optBoolean("individualControl");
            // setBottomBarAccToRole emits its own PDF_CONTENT_SO_SYNC. When a memento exists, the
            // first sync therefore fires two sync events before the loading event.
            setBottomBarAccToRole();
            if (pdfSO.getData().has("memento")) {
                try {
                    memento = pdfSO.getData().getString("memento");
                    JSONObject detail = new JSONObject();
                    detail.put("memento", memento);
                    triggerPDFEvent(PDFContentEvent.PDF_CONTENT_SO_SYNC, detail);
                } catch (JSONException e) {
                    ErrorHandler.reportException(e, e.getMessage());
                }
            }
            dispatchPDFLoadingScreen();
        } else {
            try {
                // getJSONArray throws JSONException when "changeList" is absent; the exception is
                // reported below.
                JSONArray changeArr = event.getEventDetail().getJSONArray("changeList");
                if (changeArr == null) {
                    return null;
                }
                for (int i = 0; i < changeArr.length(); i++) {
                    JSONObject change = changeArr.optJSONObject(i);
                    String codeValue = change.optString("code");
                    String nameValue = change.optString("name");
                    TimberJ.d(TAG, "codeValue "+codeValue);
                    TimberJ.d(TAG, "nameValue "+nameValue);
                    // Reloads the view on a memento change, or on a forceSync change whose
                    // oldValue object has arg_0 true. For example,
                    // {"code":"change","name":"forceSync","oldValue":{"arg_0":true}} matches,
                    // while the same entry with arg_0 false does not.
                    if (codeValue.equals("change") && (nameValue.equals("memento")
                            || ((nameValue.equals("forceSync") && change.optJSONObject("oldValue") != null
                                    && change.optJSONObject("oldValue").optBoolean("arg_0"))))) {
                        changeViewToNewMemento();
                    } else if (codeValue.equals("change") && nameValue.equals("individualControl")) {
                        // Reads the flag from the current shared data rather than from the change
                        // entry.
                        individualControl = pdfSO.getData().optBoolean("individualControl");
                        setBottomBarAccToRole();
                    }
                }
            } catch (JSONException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
        }
        return null;
    }

    private void dispatchPDFLoadingScreen()
    {
        JSONObject detail = new JSONObject();
        try {
            detail.put("start","true");
            triggerPDFEvent(PDFContentEvent.LOADING_PDF_EVENT, detail);
        }
        catch(JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }
    /**
     * Reads memento and uID from the shared data; if either is missing, getString or getInt throws
     * and the error is reported. It returns without firing when uID equals this user's id, so a
     * view change this user wrote is not applied back to them.
     */
    private void changeViewToNewMemento() {
        try {
            String memento = pdfSO.getData().getString("memento");
            int uID = pdfSO.getData().getInt("uID");
            JSONObject detail = new JSONObject();
            detail.put("memento", memento);

            if (userManager.getMyUserId() == uID) {
                return;
            }

            if (memento != null) {
                triggerPDFEvent(PDFContentEvent.PDF_CONTENT_SO_SYNC, detail);
            }
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    @Override
    public boolean isPDFSyncModeOn()
    {
        // Sync mode is simply the inverse of individualControl.
        return individualControl ? false:true;
    }
      @Override
    public String getURL() {
        // Builds the document URL. Each descriptor parameter is appended as "&name=value", and the
        // download-wrapper substrings are stripped from downloadUrl. For example, parameters
        // {"a":"1"} give "<full url>?connect=true&a=1&session=<session id>". The result is then
        // passed to the content proxy together with the token and type.
        DocumentDescriptor documentDescriptor = cDesc.documentDescriptor;
        StringBuilder builder = new StringBuilder();
        JSONObject params = documentDescriptor.parameters;
        Iterator<String> paramNames = params.keys();
        while (paramNames.hasNext()) {
            String paramName = paramNames.next();
            try {
                builder.append("&").append(paramName).append("=").append(params.getString(paramName));
            } catch (JSONException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }

        }
        String urlStr = Utils.getFullURL(launchParameters.getBasePath(), cDesc.documentDescriptor.downloadUrl.replace("/system/download?download-url=", "").replace("&name=", "")
                .replace("/system/download?download-url=","").replace("&name=",""));
        String srcURL = urlStr + "?connect=true" + builder;
        return contentMgr.getContentProxyUrl(srcURL +"&session="+ launchParameters.getSessionID(), cDesc.documentDescriptor.cToken, cDesc.documentDescriptor.theType);
    }


    private void triggerPDFEvent(PDFContentEvent event, JSONObject detail)
    {
        try {
            JSONObject eventDetail = new JSONObject();
            eventDetail.put("EVENT_NAME", event);
            // Adds the overlay flag to the caller's detail object itself before nesting it under
            // "Data".
            detail.put("PDF_OVERLAYED", this.getContentDescriptor().isOverLayed);
            eventDetail.put("Data", detail);
            TimberJ.d(TAG, "Firing Event for PDF %s",eventDetail.toString());
            fire(PDFContentEvent.PDF_EVENT, eventDetail);
        }
        catch(JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }
    @Override
    public ContentDescriptor getContentDescriptor()
    {
        return  cDesc;
    }

    private Void userRoleChanged(Integer affectedID) {
        // A null id applies the change unconditionally; a non-null id is acted on only when it is
        // this user's id.
        if(affectedID!=null && affectedID!=userManager.getMyUserId())return null;
        setBottomBarAccToRole();
        return null;
    }

    private void setBottomBarAccToRole() {
        // Before the shared object is opened there is no state to report.
        if (pdfSO == null) {
            return;
        }
        try {
            role = getMyRightsForPod();
            individualControl = pdfSO.getData().optBoolean("individualControl");
            JSONObject detail = new JSONObject();
            // Because getMyRightsForPod always returns "viewer", "value" ends up equal to
            // !individualControl.
            if (role.equals("viewer") && individualControl) {
                detail.put("value", false);
            } else {
                detail.put("value", true);
            }
            // Need to know whether memento is available.
            if (pdfSO.getData().has("memento")) {
                String memento = pdfSO.getData().getString("memento");
                // The flag is sent inverted, which means it carries the sync-mode state.
                detail.put("individualControl", !individualControl);
                detail.put("memento", memento);
                triggerPDFEvent(PDFContentEvent.PDF_CONTENT_SO_SYNC, detail);
            } else {
                TimberJ.i(TAG, "PDF SO has no memento available. loading dummy memento values");
                detail.put("individualControl", !individualControl);
                detail.put("memento", DUMMY_MEMEMTO_PDF_VALUE);
                triggerPDFEvent(PDFContentEvent.PDF_CONTENT_SO_SYNC, detail);
            }
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    private String getMyRightsForPod() {
        // Always "viewer", whatever the user's actual rights.
        return "viewer";
    }



    @Override
    protected void disconnectMgr() {
        if(pdfSO!=null){
            // Listeners are removed before closing, so no sync arrives during teardown.
            pdfSO.removeAllEventListeners(this);
            pdfSO.close();
        }
        // The web view is released even when the shared object was never opened.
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

    @Override
    public void addOnTriggerPDFEvent(Object tag, Function<JSONObject, Void> callback) {
        // Listeners receive the wrapper built by triggerPDFEvent, with EVENT_NAME and Data.
        super.addEventListener(PDFContentEvent.PDF_EVENT, tag, callback);
    }
}
