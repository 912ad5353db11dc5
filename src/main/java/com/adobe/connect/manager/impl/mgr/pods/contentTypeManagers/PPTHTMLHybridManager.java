/*
 * Drives an HTML slide player in a share pod for one content item and keeps it in step with a
 * shared object whose name is built from the content id. connectMgr reads the content descriptor
 * and connects the shared object. The first onSoSync builds the player URL, fires LOAD_CONTENT and
 * then applies shared properties (slide index, play state, scrub time, volume, sync mode, bar
 * visibility) through syncAll and the per-property sync methods. Player messages arrive in
 * onPrEvent, update the local mirror currentStateObj and, when this client may drive, are passed
 * to updateSoProperty. Player commands go through callFnOnISlideInstanceWithParams and
 * triggerPPTEvent, which fire PPT_EVENT to listeners added with addOnTriggerPPTEvent, and they are
 * dropped until the player reports pptStarted or individualControlSync.
 */
package com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers;

import com.adobe.connect.common.contentType.descriptor.ContentDisconnectDescriptor;
import com.adobe.connect.common.data.ShareState;
import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent;
import com.adobe.connect.common.event.contentTypeEvent.PPTHTMLContentEvent;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Utils;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.descriptor.contentMgr.DocumentDescriptor;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.pod.IPPTHTMLHybridManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPTHTMLHybridManager extends AbstractMeetingManager implements IPPTHTMLHybridManager {

    /**
     * These three phases track catch-up to the shared anyChangeSlideIndex. syncSlideIndex moves
     * unsynced to halfSynced on the first jump and halfSynced to synced on the next one, removing
     * the local anyChangeSlideIndex. onSoSync jumps straight to synced when the shared object has
     * no such key.
     */
    private static final String ANYCHANGE_SLIDE_SYNC_PHASE_HALF_SYNCED = "halfSynced";
    private static final String ANYCHANGE_SLIDE_SYNC_PHASE_SYNCED = "synced";
    private static final String ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED = "unsynced";
    /**
     * Quiz detection phases. A slide change or entry moves reached back to the first phase and any
     * other phase to slide2, and a quiz event seen in slide2 drops the pod out of shared control.
     */
    private static final String QUIZ_SLIDE_REACHED_STATE_PHASE_REACHED = "quizSlideReached.quizReached";
    private static final String QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE1 = "quizSlideReached";
    private static final String QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE2 = "quizSlideReached.slide2";

    private final ISharePodManager sharePodMgr;
    /**
     * Set once connectMgr or onSoSync has run, so a second connectMgr without a shared-object sync
     * does nothing; getURLToLoad also reads it to pick the initial slide.
     */
    public boolean isConnected;
    private final IContentManager contentMgr;
    private final ILaunchParameters launchParameters;
    /**
     * Shared object name, for example "presenters/all/12_PptContent" for content id 12.
     */
    private final String PPT_SO;
    /**
     * Mirrors the shared object's individualControl flag: true means each viewer navigates alone,
     * false means everyone follows the shared slide state.
     */
    private boolean individualControl;
    private boolean playbarEnabled = false;
    /**
     * Last slide number reported by the player; used as init_slide when the URL is rebuilt in
     * individual mode.
     */
    private int slideNumber;
    private boolean preparePPTCalled;
    private boolean isSOConnected;
    private final int ctID;
    /**
     * Assigned in connectToSO; most sync methods read slideSO.getData() without a null check, so
     * they assume the connection was made first.
     */
    private ISharedObject slideSO;
    private ContentDescriptor cDesc;

    private final String TAG = PPTHTMLHybridManager.class.getSimpleName();

    /**
     * Local mirror of player and sync state (slideIndex, animationState as "play_scrub",
     * isPlaying, phases, flags) that the event handlers compare against shared values.
     */
    private final JSONObject currentStateObj = new JSONObject();
    /**
     * True when the descriptor's customData has swfASVersion "3"; it only affects hybrid content
     * and decides whether slide entry replays the stored animation state.
     */
    private boolean _isAs3;
    private boolean _isPpt;
    private boolean pptLoaded;
    private boolean isModuleReady;
    private String role;
    private final String type;
    private boolean isContentTrackingDisabled;
    private boolean showSidebarToParticipants;
    /**
     * True until the first onSoSync finishes its first-time branch; while it is set,
     * setIndividualControl does not run syncAll.
     */
    private boolean firstTimeSoSync;
    /**
     * Set while sync methods push shared state into the player; onPrEvent then skips its second
     * switch so those player echoes are not treated as local changes.
     */
    private boolean areEventListenersSuspended;
    /**
     * Set when a hybrid player pauses; the next scrubChanged is then written back even if it came
     * from the player itself, and the flag is cleared.
     */
    private boolean forceScrubChange;
    /**
     * Set by changeSync(true) for non-hybrid content so that the next syncModeChanged records the
     * player's time as the shared scrub position.
     */
    private boolean forceSyncModeScrub;
    private boolean isSynced;
    /**
     * Lets onPrEvent ignore the very first slideEntered when the shared object already carries an
     * anyChangeSlideIndex to jump to.
     */
    private boolean isFirstSlideEntered;
    /**
     * Guards the one-time URL load inside onSoSync, so later syncs only apply changes.
     */
    private boolean isURLLoaded;
    /**
     * Suppresses writing the slide index back for the first slideChanged, which reflects the
     * initial load rather than a user move.
     */
    private boolean firstTimeSlideChanged;

    public PPTHTMLHybridManager(IManagerContext mgrContext, int contentId, final ISharePodManager sharePodMgr, String type) {
        super(mgrContext);
        this.ctID = contentId;
        this.sharePodMgr = sharePodMgr;
        this.type = type;
        // The shared object name depends only on the content id, so two managers for the same
        // content id share one object.
        this.PPT_SO = "presenters/all/" + contentId + "_PptContent";
        contentMgr = mgrContext.getContentManager();
        launchParameters = mgrContext.getLaunchParameters();
        try {
            // "0_0" means paused at scrub 0, in the play-flag underscore scrub format that the
            // handlers split on "_".
            currentStateObj.put("animationState", "0_0");
            // Hybrid content starts unsynced so that the first sync jumps to anyChangeSlideIndex;
            // non-hybrid content instead tracks whether the current slide is a quiz slide.
            if (isHybridContentType()) {
                currentStateObj.put("anyChangeSlideIndexPhase", ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED);
                currentStateObj.put("quizSlideReachedEventState", QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE1);
                _isAs3 = false;
            } else {
                currentStateObj.put("isQuizSlide", false);
            }
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
        _isPpt = false;
        pptLoaded = false;
        isModuleReady = false;
        isContentTrackingDisabled=false;
        showSidebarToParticipants=false;
        firstTimeSoSync=true;
        areEventListenersSuspended=false;
        forceScrubChange=false;
        forceSyncModeScrub=false;
        isFirstSlideEntered=false;
        isURLLoaded=false;
        firstTimeSlideChanged=true;
    }

    /**
     * Any type other than these two, including types this class does not otherwise test, counts as
     * hybrid.
     */
    private boolean isHybridContentType() {
        return !type.equals("presentation-html") &&
                !type.equals("producer-html");
    }

    @Override
    protected void connectMgr() {
        // Reconnect path: once the shared object has synced, the player is reloaded with a freshly
        // built URL and its bars are reset, without reconnecting the shared object.
        if (isSOConnected) {
            final String urlToLoad = getURLToLoad();
            JSONObject json = new JSONObject();
            try {
                json.put("value", urlToLoad);
            } catch (JSONException ex) {
                ErrorHandler.reportException(ex, ex.getMessage());
            }
            triggerPPTEvent(PPTHTMLContentEvent.LOAD_CONTENT, json);
            userRoleChanged();
            return;
        }

        // A first call with no shared-object sync yet runs only once; if the descriptor is
        // missing, isConnected stays true and nothing is loaded.
        if (isConnected) {
            return;
        }
        isConnected = true;
        cDesc = contentMgr.getContentDescAt(ctID);
        if (cDesc != null) {
            if (isHybridContentType()) {
                // AS3 only when customData has swfASVersion equal to the string "3"; opt guards
                // against a missing key before optString compares it.
                _isAs3 = cDesc.documentDescriptor.customData.opt("swfASVersion") != null && cDesc.documentDescriptor.customData.optString("swfASVersion").equals("3");
                _isPpt = cDesc.documentDescriptor.theType.equals("producer") || cDesc.documentDescriptor.theType.equals("producer-hybrid") || cDesc.documentDescriptor.theType.equals("presentation-hybrid");
            }
            loadContent();
        }
    }

    /**
     * In seminar rooms tracking is disabled unless customData marks the content as a quiz;
     * elsewhere isContentTrackingDisabled keeps its false default, so getURLToLoad always takes
     * the AICC path.
     */
    private void loadContent() {
        if(mgrContext.getRoomSettings().isSeminar()){
            isContentTrackingDisabled = !(cDesc.documentDescriptor.customData.optBoolean("isQuiz"));
        }
        connectToSO();
    }

    /**
     * Both branches refresh the toolbar; only the bottom bar flag differs: true for any role other
     * than "viewer".
     */
    private void userRoleChanged() {
        // getMyRightsForPod returns "viewer" as written, so role is "viewer" and the bottom bar is
        // sent hidden.
        role = getMyRightsForPod();

        try {
            if (!role.equals("viewer")) {
                setToolBar();
                JSONObject json = new JSONObject();
                json.put("value", true);
                triggerPPTEvent(PPTHTMLContentEvent.PPT_CONTENT_BOTTOM_BAR, json);
            } else {
                setToolBar();
                JSONObject json = new JSONObject();
                json.put("value", false);
                triggerPPTEvent(PPTHTMLContentEvent.PPT_CONTENT_BOTTOM_BAR, json);
            }
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }

    /**
     * Does nothing until preparePPT has set pptLoaded. In shared mode the side bar and play bar
     * follow the shared object; in individual mode both are shown. Side bar navigation is enabled
     * in individual mode or for a rights holder.
     */
    private void setToolBar() {
        if (!pptLoaded) {
            return;
        }
        if(!individualControl){
            syncSideBar();
            syncPlayBar();
        }else{
            showSideBar(true);
            showPlayBar(true);
            playbarEnabled = true;
        }
        syncButtonToggled();
        enableSideBarNavigation(individualControl || sharePodMgr.haveRights());
    }

    /**
     * Sends the inverse of the shared individualControl flag, so the value sent is true while the
     * pod is shared. The page number comes from the shared object in shared mode and from the
     * local slideIndex in individual mode.
     */
    private void syncButtonToggled() {
        boolean individualState = slideSO.getData().optBoolean("individualControl");
        try {
            JSONObject json = new JSONObject();
            json.put("individualControl", !individualState);
            json.put("currentPageNumber", !individualState ? getCurrentPageNumber() : currentStateObj.optString("slideIndex"));
            json.put("totalPageNumber", getTotalPPTPageNumber());
            triggerPPTEvent(PPTHTMLContentEvent.PPT_CONTENT_SO_SYNC, json);
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }

    /**
     * Proceeds only when the requested state equals the current individualControl, so
     * changeSync(false) acts only while shared and changeSync(true) only while individual.
     */
    private void changeSync(boolean state) {
        if(individualControl!=state){
            return;
        }
        if(state){
            if(isHybridContentType()){
                updateAllSOProperties();
            }else{
                // Non-hybrid content pauses and turns sync mode on; the player's syncModeChanged
                // reply then uses forceSyncModeScrub to record the resume position.
                forceSyncModeScrub = true;
                setPlayingCall(false);
                setPPTSyncModeCall(true);
            }
        }else {
            if(!isHybridContentType()){
                // Leaving shared mode passes individualControl true, and for non-hybrid content a
                // pause, to updateSoProperty.
                updateSoProperty("individualControl", !state);
                updateSoProperty("isPlaying", false);
            }
            if(isHybridContentType()){
                updateSoProperty("individualControl", !state);
            }
        }
    }

    /**
     * Runs on the player's pptStarted event. In individual mode only the first call continues,
     * while in shared mode every call resyncs everything.
     */
    private void preparePPT() {
        try {
            pptLoaded = true;
            if (preparePPTCalled && individualControl) {
                return;
            }
            preparePPTCalled = true;
            setToolBar();
            if(isHybridContentType()){
                // Hybrid content replays stored animation state only for AS3 content; non-hybrid
                // content starts with it on and turns it off in individual mode.
                currentStateObj.put("useAnimationState", _isAs3);
            }else{
                currentStateObj.put("useAnimationState", true);
            }

            if(individualControl){
                if(!isHybridContentType()){
                    currentStateObj.put("useAnimationState", false);
                }
                // Target slide order: local anyChangeSlideIndex, then shared slideIndex, then 0.
                // For example, with no local value and a shared slideIndex of 4 the player goes to
                // slide 4.
                int si = currentStateObj.opt("anyChangeSlideIndex") != null ? currentStateObj.optInt("anyChangeSlideIndex") : (slideSO.getData() != null && slideSO.getData().opt("slideIndex") != null) ? slideSO.getData().optInt("slideIndex") : 0;
                if (!Double.isNaN(si)) {
                    gotoSlide(si);
                }
                setPlayingCall(slideSO.getData().optBoolean("isPlaying"));
            }else{
                syncAll();
            }

            // CONTENT_READY here carries pptStarted as well, unlike the moduleReady version in
            // onPrEvent.
            JSONObject json = new JSONObject();
            json.put("value", true);
            json.put("pptStarted", true);
            triggerPPTEvent(PPTHTMLContentEvent.CONTENT_READY, json);
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }

    /**
     * Pushes the whole shared state into the player with player events suspended, so the player's
     * echoes are not passed back. In individual mode only the sync mode is set and playback stops.
     */
    private void syncAll(){
        try {
            if(!pptLoaded){
                return;
            }
            String temp = null;
            suspendEventListeners();
            if(!individualControl){
                // The phase is read before syncSlideIndex, because that call can move it from
                // unsynced to halfSynced.
                String phase = currentStateObj.optString("anyChangeSlideIndexPhase");
                syncSlideIndex();
                // keep the phase unsynced while the rest is synced, then restore it
                if (phase.equals(ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED)){
                    // temp keeps the phase that syncSlideIndex left, such as halfSynced, so it can
                    // be put back after the remaining sync calls.
                    temp = currentStateObj.optString("anyChangeSlideIndexPhase");
                    currentStateObj.put("anyChangeSlideIndexPhase", ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED);
                }
                // Scrub, animation and play state are applied after the slide jump so they act on
                // the new slide.
                syncPlayState();
                syncScrubPosition();
                syncIsScrubbing();
                syncVolume();
                syncAnimationState();
                syncSyncMode();
                syncSideBar();
                syncPlayBar();
                if (phase.equals(ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED)){
                    currentStateObj.put("anyChangeSlideIndexPhase", temp);
                }
            }else{
                syncSyncMode();
                currentStateObj.put("isPlaying", false);
                currentStateObj.put("useAnimationState", false);
                setPlayingCall(false);
            }
            resumeEventListeners();
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }

    private void enableSideBarNavigation(boolean b) {
        JSONArray jsonArr = new JSONArray();
        jsonArr.put(b);
        callFnOnISlideInstanceWithParams("enableSidebar", jsonArr);
    }


    /**
     * Commands are dropped, not queued, until isModuleReady. The payload sent is
     * {"value":{"FnCall":[{"callName":name,"paramsObj":[...]}]}}, and triggerPPTEvent then adds
     * the size fields to that value object.
     */
    private void callFnOnISlideInstanceWithParams(String fnName, JSONArray jsonArray) {
        try {
            if (!isModuleReady) {
                return;
            } else {
                // A null parameter list is sent as an empty array, which is what the no-argument
                // commands such as next and previous rely on.
                if (jsonArray == null) jsonArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("callName", fnName);
                json.put("paramsObj", jsonArray);
                JSONArray jArr = new JSONArray();
                jArr.put(json);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FnCall", jArr);
                JSONObject jObj = new JSONObject();
                jObj.put("value", jsonObject);
                triggerPPTEvent(PPTHTMLContentEvent.CALL_FN_ON_SLIDE_INSTANCE_WITH_PARAMS, jObj);
            }
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }

    private void showPlayBar(boolean state) {
        JSONArray jArr = new JSONArray();
        jArr.put(state);
        callFnOnISlideInstanceWithParams("togglePlaybar", jArr);
    }

    private void gotoPrev() {
        callFnOnISlideInstanceWithParams("previous", null);
    }
    private void prevPageBtnClick() {
        gotoPrev();
    }
    private void nextPageBtnClick() {
        gotoNext();
    }

    private void gotoNext() {
        callFnOnISlideInstanceWithParams("next", null);
    }

    private void showSideBar(boolean state) {
        JSONArray jArr = new JSONArray();
        jArr.put(state);
        callFnOnISlideInstanceWithParams("toggleSidebar", jArr);
    }

    /**
     * The play bar is shown only to a rights holder when showPlaybar is set, but playbarEnabled
     * follows showPlaybar whatever the rights.
     */
    private void syncPlayBar(){
        boolean showPlaybarState = slideSO.getData().optBoolean("showPlaybar");
        showPlayBar(sharePodMgr.haveRights() && showPlaybarState);
        playbarEnabled = slideSO.getData().optBoolean("showPlaybar");
    }

    /**
     * Rights holders see the sidebar when presSideBar is set. Others also need
     * participantSideBar.
     */
    private void syncSideBar(){
        if(sharePodMgr.haveRights() && slideSO.getData().optBoolean("presSideBar")){
            showSideBar(true);
        }else if(!sharePodMgr.haveRights() && slideSO.getData().optBoolean("participantSideBar") && slideSO.getData().optBoolean("presSideBar")){
            showSideBar(true);
        }else if(sharePodMgr.haveRights()){
            showSideBar(false);
        }else{
            showSideBar(false);
        }
    }

    private String getMyRightsForPod() {
        return "viewer";
    }

    /**
     * Builds the player page URL with the content URL as its query. Each descriptor parameter is
     * appended as "&key=value", unencoded, in the JSON object's key order; the page name depends
     * on whether the mobile file is used and on the hybrid type.
     */
    private String getURLToLoad() {
        DocumentDescriptor docDesc = cDesc.documentDescriptor;
        JSONObject params = docDesc.parameters;
        Iterator<String> iterator = params.keys();
        String url;
        String paramString ="";
        while (iterator.hasNext()){
            String key = iterator.next();
            try {
                paramString += "&"+key+"="+params.getString(key);
            } catch (JSONException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
        }
        url = contentMgr.getContentProxyUrl(docDesc.theUrl, cDesc.documentDescriptor.cToken, cDesc.documentDescriptor.theType);
        // For hybrid content the proxy URL's "/viewer.swf" part is replaced by "/index.htm" to
        // point at the HTML entry page.
        String repUrl = isHybridContentType() ? url.replace("/viewer.swf", "/index.htm") : url;
        String basePath = launchParameters.getBasePath();
        String fullURL = Utils.getFullURL(basePath, repUrl);
        String contentUrl;
        if(isContentTrackingDisabled){
            contentUrl = fullURL + "?airspeed=1&capi_player=1&isLive=false&ticket=" + launchParameters.getTicket()+paramString;
        }else {
            // The AICC URL must contain "sco-id=", or substring with index -1 throws. The id after
            // it is replaced by this content's scoID and anything from the next "&" is kept, so
            // "x?a=1&sco-id=5&b=2" with scoID 9 becomes "x?a=1&sco-id=9&b=2".
            String scaURL = launchParameters.getAiccUrl();
            String scaId = "sco-id=";
            int scoIdIndex = scaURL.indexOf(scaId);
            int scoIdLength = scaId.length();
            String tempString = scaURL.substring(scoIdIndex);
            scaURL = scaURL.substring(0, scoIdIndex + scoIdLength) + docDesc.scoID;
            int indexOfFirstAmp = tempString.indexOf("&");
            if (indexOfFirstAmp != -1)
                scaURL += tempString.substring(indexOfFirstAmp);
            try {
                // Encoded as UTF-8 because the whole AICC URL travels as one query value inside
                // the content URL.
                scaURL = URLEncoder.encode(scaURL,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                //Nothing to do here
            }
            contentUrl = fullURL + "?aicc_url=" + scaURL.replaceAll("/", "%2F") + "&aicc_sid=" + launchParameters.getTicket() + "&airspeed=1&capi_player=1&isLive=false&ticket=" + launchParameters.getTicket()+paramString;
        }
        // Starting slide: the local slideNumber once connected in individual mode, otherwise the
        // shared anyChangeSlideIndex, defaulting to 0.
        int anyChangeSlideIndex = slideSO.getData().optInt("anyChangeSlideIndex",0);
        String urlStr = basePath + "../../htmlcontent/presenter/index." + ((!contentMgr.isLatestPPTMobileFile()) ? (isHybridContentType() ? "meetinghtml.hybrid.html" : "meetinghtml.html") : "mobile.presenter.html") + "?" + contentUrl + "&userLanguage=" + launchParameters.getLang()
                +"&contentType="+type +"&init_slide="+(isConnected && individualControl ? slideNumber : anyChangeSlideIndex);
        urlStr += "&mobile_app=true";
        return urlStr;
    }

    /**
     * Callback for every shared-object sync. The first call loads the player and applies initial
     * state. Later calls walk the event's changeList and apply each changed property, with player
     * events suspended throughout.
     */
    private Void onSoSync(IRtmpEvent rtmpEvent) {
        try {
            if(!isURLLoaded ){
                final String urlToLoad = getURLToLoad();
                JSONObject json = new JSONObject();
                json.put("value", urlToLoad);
                // isSOConnected is set before LOAD_CONTENT, so onPrEvent starts accepting player
                // messages from this point and a later connectMgr takes the reload path.
                isSOConnected = true;
                triggerPPTEvent(PPTHTMLContentEvent.LOAD_CONTENT, json);
                userRoleChanged();
                isURLLoaded = true;
            }
            isConnected = true;
            JSONArray changeList;
            String name = "";
            suspendEventListeners();

            // First sync: individual mode is read while firstTimeSoSync is still true so that
            // setIndividualControl skips syncAll; the flag is then cleared and
            // initSlideStateIfNeeded does the full sync if the player is already loaded.
            if(firstTimeSoSync){
                currentStateObj.put("anyChangeSlideIndexPhase", ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED);
                currentStateObj.put("anyChangeSlideIndex",slideSO.getData().opt("anyChangeSlideIndex"));
                setIndividualControl(slideSO.getData().optBoolean("individualControl"));
                firstTimeSoSync=false;
                initSlideStateIfNeeded();
                setBottomBarAccToRole();
            }else{
                // Until the phase reaches synced, the local anyChangeSlideIndex follows the shared
                // value; a shared object without that key ends catch-up at once.
                if (!currentStateObj.optString("anyChangeSlideIndexPhase").equals(ANYCHANGE_SLIDE_SYNC_PHASE_SYNCED)) {
                    if (slideSO.getData().opt("anyChangeSlideIndex") != null) {
                        currentStateObj.put("anyChangeSlideIndex", slideSO.getData().opt("anyChangeSlideIndex"));
                    } else {
                        currentStateObj.put("anyChangeSlideIndexPhase", ANYCHANGE_SLIDE_SYNC_PHASE_SYNCED);
                    }
                }

                isConnected = true;
                suspendEventListeners();

                if(firstTimeSoSync){
                    currentStateObj.put("anyChangeSlideIndexPhase", ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED);
                    currentStateObj.put("anyChangeSlideIndex",slideSO.getData().opt("anyChangeSlideIndex"));
                    setIndividualControl(slideSO.getData().optBoolean("individualControl"));
                    firstTimeSoSync=false;
                    initSlideStateIfNeeded();
                    setBottomBarAccToRole();
                }else{
                    if (!currentStateObj.optString("anyChangeSlideIndexPhase").equals(ANYCHANGE_SLIDE_SYNC_PHASE_SYNCED)) {
                        if(slideSO.getData().opt("anyChangeSlideIndex")!=null){
                            currentStateObj.put("anyChangeSlideIndex", slideSO.getData().opt("anyChangeSlideIndex"));
                        }
                        else{
                            currentStateObj.put("anyChangeSlideIndexPhase", ANYCHANGE_SLIDE_SYNC_PHASE_SYNCED);
                        }
                    }

                    changeList = rtmpEvent.getEventDetail().getJSONArray("changeList");
                    for (int i = 0; i < changeList.length(); i++) {
                        JSONObject changeObj = (JSONObject) changeList.opt(i);
                        name = changeObj.optString("name");
                        // Layout properties are applied whatever the source, so every client's
                        // bars follow the shared object.
                        switch (name) {
                            case "individualControl":
                                setIndividualControl(slideSO.getData().optBoolean("individualControl"));
                                break;
                            case "showPlaybar":
                                syncPlayBar();
                                break;
                            case "presSideBar":
                                syncSideBar();
                                break;
                            case "participantSideBar":
                                syncParticipantSideBar();
                                break;
                        }
                        // Playback and navigation changes are applied only when another user made
                        // them, so this client does not replay its own writes.
                        if(slideSO.getData().optInt("changedBy") != sharePodMgr.getMyID()){
                            switch (changeObj.optString("name")){
                                case "isPlaying":
                                    syncPlayState();
                                    break;
                                case "slideTitle":
                                    break;
                                case "animationState":
                                    if(isHybridContentType()){
                                        // For hybrid content a shared animation state is applied
                                        // only when forceAnimationState is also set; non-hybrid
                                        // content always applies it.
                                        if(slideSO.getData().optBoolean("forceAnimationState")){
                                            syncAnimationState();
                                        }
                                    }else{
                                        syncAnimationState();
                                    }
                                    break;
                                case "forceSlideIndex":
                                    if(slideSO.getData().optBoolean("forceSlideIndex")){
                                        syncSlideIndex();
                                    }
                                    break;
                                case "slideIndex":
                                    // Plain slideIndex changes are ignored while halfSynced, when
                                    // the pending anyChangeSlideIndex jump takes precedence; the
                                    // anyChangeSlideIndex case below acts only in that phase.
                                    if (!(currentStateObj.optString("anyChangeSlideIndexPhase").equals(ANYCHANGE_SLIDE_SYNC_PHASE_HALF_SYNCED))) {
                                        syncSlideIndex();
                                    }
                                    break;
                                case "anyChangeSlideIndex":
                                    if (currentStateObj.optString("anyChangeSlideIndexPhase").equals(ANYCHANGE_SLIDE_SYNC_PHASE_HALF_SYNCED)) {
                                        syncSlideIndex();
                                    }
                                    break;
                                case "isScrubbing":
                                    syncIsScrubbing();
                                    break;
                                case "volume":
                                    syncVolume();
                                    break;
                                case "syncMode":
                                    syncSyncMode();
                                    break;
                                case "scrubTime":
                                    syncScrubPosition();
                                    break;
                            }
                        }
                    }
                }
            }
            resumeEventListeners();
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
        return null;
    }

    /**
     * Same bottom-bar value as userRoleChanged, but without refreshing the toolbar.
     */
    private void setBottomBarAccToRole() {
        String role = getMyRightsForPod();
        JSONObject json = new JSONObject();
        try {
            json.put("value", !role.equals("viewer"));
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        triggerPPTEvent(PPTHTMLContentEvent.PPT_CONTENT_BOTTOM_BAR, json);
    }

    /**
     * Reads individualControl from the shared object's data, not from the argument, then refreshes
     * the toolbar and, after the first sync, the whole player state.
     */
    private void setIndividualControl(boolean value) {
        individualControl=slideSO.getData().optBoolean("individualControl");
        setToolBar();
        if(!firstTimeSoSync){
           syncAll();
        }
    }

    /**
     * Only after the first sync and once the player is loaded: individual mode just pauses, shared
     * mode applies the full shared state.
     */
    private void initSlideStateIfNeeded() {
        if (!firstTimeSoSync && pptLoaded) {
            if(individualControl){
                setPlayingCall(false);
            } else {
                syncAll();
            }
        }
    }

    /**
     * contentW must hold a number; a null or non-numeric value throws from parseDouble, which
     * triggerPPTEvent does not catch.
     */
    private double getContentWidth() {
        return Double.parseDouble(cDesc.documentDescriptor.contentW);
    }

    private double getContentHeight() {
        return Double.parseDouble(cDesc.documentDescriptor.contentH);
    }

    private void connectToSO() {
        // onSoSync is called for every sync of this shared object.
        slideSO = connectSo((PPT_SO), true, this::onSoSync);
    }

    /**
     * The flag blocks onPrEvent's second switch, and the player is also told to stop emitting
     * events; resumeEventListeners must follow each call.
     */
    private void suspendEventListeners() {
        areEventListenersSuspended = true;
        callFnOnISlideInstanceWithParams("suspendEventListeners",null);

    }
    private void resumeEventListeners() {
        areEventListenersSuspended = false;
        callFnOnISlideInstanceWithParams("resumeEventListeners",null);
    }
    private void setPlayingCall(boolean value) {
        JSONArray jsonArr = new JSONArray();
        jsonArr.put(value);
        callFnOnISlideInstanceWithParams("setPlaying",jsonArr);
    }
    private void goToSlide(int slideNumber) {
        JSONArray jsonArr = new JSONArray();
        jsonArr.put(slideNumber);
        callFnOnISlideInstanceWithParams("gotoSlide",jsonArr);
    }
    private void gotoSlide(int slideNumber) {
        JSONArray jsonArr = new JSONArray();
        jsonArr.put(slideNumber);
        callFnOnISlideInstanceWithParams("gotoSlide",jsonArr);
    }
    private void setPPTSyncModeCall(boolean value) {
        JSONArray jsonArr = new JSONArray();
        jsonArr.put(value);
        callFnOnISlideInstanceWithParams("setPPTSyncMode",jsonArr);
    }

    /**
     * Handles messages from the player. The first switch handles lifecycle events even while
     * listeners are suspended; the second handles state changes only when not suspended, updating
     * currentStateObj and, when this client may drive, the shared object.
     */
    @Override
    public void onPrEvent(JSONObject prEvent) {
        if(!isSOConnected){
            return;
        }
        // Drive filter: true only in shared mode for a non-viewer once the player is loaded. With
        // getMyRightsForPod returning "viewer" it is false, so the write-backs and slide-changed
        // events below are skipped.
        final boolean eventFromMe_soSyncFilter = !slideSO.getData().optBoolean("individualControl") && !role.equals("viewer") && pptLoaded;
        String eventName="";
        JSONObject data;
        try {
            data = prEvent.optJSONObject("data");
            eventName = prEvent.getString("type");
            switch (eventName) {
                case "moduleReady":
                    JSONObject json = new JSONObject();
                    json.put("value", true);
                    triggerPPTEvent(PPTHTMLContentEvent.CONTENT_READY, json);
                    break;
                case "individualControlSync":
                    // individualControlSync marks the player as ready and ends first-time sync
                    // handling, then reports the current sync state.
                    pptLoaded = true;
                    isModuleReady = true;
                    firstTimeSoSync = false;
                    syncButtonToggled();
                    break;
                case "slideEntered":
                    this.slideNumber = data.optInt("slideNumber");
                    // The first slideEntered is swallowed when the shared object has an
                    // anyChangeSlideIndex, since the player is about to jump there.
                    if(!isFirstSlideEntered && slideSO.getData().opt("anyChangeSlideIndex")!=null){
                        isFirstSlideEntered = true;
                        return;
                    }
                    isFirstSlideEntered = true;
                    break;
                case "pptStarted":
                    isModuleReady = true;
                    currentStateObj.put("pptStarted",true);
                    preparePPT();
                    break;
                case "pageNumberUpdate":
                    this.slideNumber = data.getInt("slideNumber");
                    break;
            }
            if(areEventListenersSuspended)
                return ;
            eventName = prEvent.optString("type");
            switch (eventName) {
                case "slideChanged":
                    if(isHybridContentType()){
                        currentStateObj.put("slideIndex", data.optInt("slideNumber"));
                        currentStateObj.put("slideTitle",data.optString("slideTitle"));
                        slideNumber = data.optInt("slideNumber");
                        // animationState is "1_" or "0_" plus the whole scrub; a playing slide at
                        // scrub 12.7 gives "1_12", because optInt truncates. A missing scrub reads
                        // as NaN and becomes 0.
                        String isPlaying = data.optBoolean("isPlaying") ? "1_" : "0_";
                        int relativescrub = Double.isNaN(data.optDouble("scrub")) ? 0 : data.optInt("scrub");
                        String animationState = isPlaying + relativescrub;
                        currentStateObj.put("animationState", animationState);
                        // Player-initiated moves (fromHB) after the first change are passed on as
                        // anyChangeSlideIndex; other moves pass slideIndex and title, again
                        // skipping the first change.
                        if (data.optBoolean("fromHB") && !firstTimeSlideChanged) {
                            if (eventFromMe_soSyncFilter) {
                                updateSoProperty("anyChangeSlideIndex", data.optInt("slideNumber"));
                            }
                        } else {
                            if (eventFromMe_soSyncFilter && !firstTimeSlideChanged ) {
                                updateSoProperty("slideIndex", data.optInt("slideNumber"));
                                updateSoProperty("slideTitle", data.optString("slideTitle"));
                            }
                            // For AS3 content the stored animation is replayed once on a slide
                            // change while the shared state is paused, in syncPause or unset, then
                            // the flag is cleared.
                            if (_isAs3 && ((!slideSO.getData().optBoolean("isPlaying")) || (slideSO.getData().optString("syncMode").equals("syncPause")) || (slideSO.getData().optString("isPlaying").equals("unset"))) && (currentStateObj.optBoolean("useAnimationState")) ) {
                                syncAnimationState();
                                currentStateObj.put("useAnimationState", false);
                            }
                            firstTimeSlideChanged = false;
                        }
                        if (eventFromMe_soSyncFilter) {
                            JSONObject json = new JSONObject();
                            json.put("totalPage", getTotalPPTPageNumber());
                            json.put("CPageNumber", getCurrentPageNumber());
                            triggerSlideChangedEvent(PPTHTMLContentEvent.CONTENT_SLIDE_INDEX_CHANGED, json);
                        }
                        if (slideSO.getData().optBoolean("individualControl")) {
                            syncButtonToggled();
                        }

                        // default shares the slide1/slide2 branch, so any phase except reached
                        // becomes slide2 on a slide change.
                        switch (currentStateObj.optString("quizSlideReachedEventState")) {
                            case QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE1:
                            case QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE2:
                            default:
                                currentStateObj.put("quizSlideReachedEventState", QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE2);
                                break;
                            case QUIZ_SLIDE_REACHED_STATE_PHASE_REACHED:
                                currentStateObj.put("quizSlideReachedEventState", QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE1);
                                break;

                        }
                    }
                    break;
                case "slideEntered":
                    if (isHybridContentType()) {
                        currentStateObj.put("slideIndex", data.optInt("slideNumber"));
                        currentStateObj.put("slideTitle",data.optString("slideTitle"));
                        slideNumber = data.optInt("slideNumber");
                        if(!data.optBoolean("fromHB")){
                            if (_isAs3 && ((!slideSO.getData().optBoolean("isPlaying")) || (slideSO.getData().optString("syncMode").equals("syncPause")) || (slideSO.getData().optString("isPlaying").equals("unset"))) && (currentStateObj.optBoolean("useAnimationState"))) {
                                syncAnimationState();
                                currentStateObj.put("useAnimationState", false);
                            }
                        }else{
                            if (eventFromMe_soSyncFilter) {
                                updateSoProperty("anyChangeSlideIndex", data.optInt("slideNumber"));
                            }
                        }
                        switch (currentStateObj.optString("quizSlideReachedEventState")) {
                            case QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE1:
                                currentStateObj.put("quizSlideReachedEventState",QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE2);
                                break;
                            case QUIZ_SLIDE_REACHED_STATE_PHASE_REACHED:
                                currentStateObj.put("quizSlideReachedEventState", QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE1);
                                break;
                            case QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE2:
                            default:
                                currentStateObj.put("quizSlideReachedEventState",QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE2);
                                break;
                        }
                    }else{
                        currentStateObj.put("slideIndex", data.optInt("slideNumber"));
                        currentStateObj.put("slideTitle", data.optString("slideTitle"));
                        slideNumber = data.optInt("slideNumber");
                        if(!data.optBoolean("fromHB")){
                            if ((!slideSO.getData().optBoolean("isPlaying")) || (slideSO.getData().optString("syncMode").equals("syncPause")) || (slideSO.getData().optString("isPlaying").equals("unset"))) {
                                if (currentStateObj.optBoolean("useAnimationState")) {
                                    currentStateObj.put("useAnimationState", false);
                                }
                            }
                        }
                        // Non-hybrid slide entry keeps the previous play flag and scrub unless the
                        // event has a scrub. For example, stored "1_30" with no scrub in data
                        // gives "1_30.0", because relativescrub is a double; the stored value must
                        // contain "_".
                        double playState = 0;
                        double relativescrub = 0;
                        if(currentStateObj.opt("animationState")!= null){
                            String[] temp = currentStateObj.optString("animationState").split("_");
                            playState = temp[0].equals("NaN") ? 0 : Double.parseDouble(temp[0]);
                            relativescrub = temp[1].equals("NaN") ? 0 : Double.parseDouble(temp[1]);
                        }
                        String isPlaying = playState == 1 ? "1_" : "0_";
                        relativescrub = !Double.isNaN(data.optDouble("scrub")) ? data.optInt("scrub") : relativescrub;
                        String animationState = isPlaying + relativescrub;
                        currentStateObj.put("animationState", animationState);

                        boolean prevstate = currentStateObj.optBoolean("isQuizSlide");
                        currentStateObj.put("isQuizSlide", data.optString("slideType").equals("quiz"));

                        boolean currentstate = currentStateObj.optBoolean("isQuizSlide");
                        // Entering a quiz slide from a non-quiz slide leaves shared mode, letting
                        // each participant answer alone.
                        if (currentstate && !prevstate) {
                            changeSync(false);
                        }
                    }
                    if (eventFromMe_soSyncFilter) {
                        JSONObject json = new JSONObject();
                        json.put("totalPage", getTotalPPTPageNumber());
                        json.put("CPageNumber", currentStateObj.optString("slideIndex"));
                        triggerSlideChangedEvent(PPTHTMLContentEvent.CONTENT_SLIDE_INDEX_CHANGED, json);
                    }
                    if (slideSO.getData().optBoolean("individualControl")) {
                        syncButtonToggled();
                    }
                    break;
                case "scrubChanged":
                    if(isHybridContentType()){
                        // Non-PPT AS3 content, or events without isPlaying, record only the scrub
                        // time and skip the animation-state update below.
                        if((!_isPpt && _isAs3) || (data.opt("isPlaying") == null)){
                            double relativescrub = Double.isNaN(data.optDouble("scrub")) ? 0 : data.optInt("scrub");
                            currentStateObj.put("scrubTime", relativescrub);
                            if(!data.optBoolean("fromHB") && eventFromMe_soSyncFilter){
                              updateSoProperty("scrubTime", relativescrub);
                            }
                            break;
                        }
                        String isPlaying = data.optBoolean("isPlaying") ? "1_" : "0_";
                        int relativescrub = Double.isNaN(data.optDouble("scrub")) ? 0 : data.optInt("scrub");
                        String animationState = isPlaying + relativescrub;
                        currentStateObj.put("animationState", animationState);
                        // Player-originated scrubs are passed on only right after a pause
                        // (forceScrubChange) and only when this client may drive.
                        if((!forceScrubChange && data.optBoolean("fromHB")) || !eventFromMe_soSyncFilter){
                            break;
                        }
                        updateSoProperty("animationState", animationState);
                        forceScrubChange = false;
                    }else{
                        String isPlaying = data.optBoolean("isPlaying") ? "1_" : "0_";
                        int relativescrub = Double.isNaN(data.optDouble("scrub")) ? 0 : data.optInt("scrub");
                        String animationState = isPlaying + relativescrub;
                        currentStateObj.put("animationState", animationState);
                        if(eventFromMe_soSyncFilter){
                            forceScrubChange = false;
                        }
                    }
                    break;
                case "playStateChanged":
                    if (isHybridContentType()) {
                        // A change to paused, or the first play state seen, arms forceScrubChange
                        // so that the resulting scrub position is passed on.
                        if ((currentStateObj.opt("isPlaying") == null) || (currentStateObj.optBoolean("isPlaying") != data.optBoolean("isPlaying"))) {
                            if (!data.optBoolean("isPlaying")) {
                                forceScrubChange = true;
                            }
                        }
                        currentStateObj.put("isPlaying", data.optBoolean("isPlaying"));
                        if (!data.optBoolean("fromHB") && eventFromMe_soSyncFilter) {
                            updateSoProperty("isPlaying", data.optBoolean("isPlaying"));
                        }
                        if (data.optBoolean("isAnim")) {
                            // This reads the key "relativeSrub" from data; an animation play-state
                            // change is stored paused as "0_" plus that value.
                            int relativescrub = Double.isNaN(data.optDouble("relativeSrub")) ? 0 : data.optInt("relativeSrub");
                            String animationState = "0_" + relativescrub;
                            currentStateObj.put("animationState", animationState);
                            if (!data.optBoolean("fromHB") && eventFromMe_soSyncFilter) {
                                updateSoProperty("animationState", animationState);
                            }
                        }

                    }else{
                        // Without a scrub in data the old scrub is kept as text: stored "1_12"
                        // paused gives "0_12.0".
                        double oldscrub=0;
                        if(currentStateObj.opt("animationState")!= null){
                            String[] temp = currentStateObj.optString("animationState").split("_");
                            oldscrub = temp[1].equals("NaN") ? 0 : Float.parseFloat(temp[1]);
                        }
                        String isPlaying = data.optBoolean("isPlaying") ? "1_" : "0_";
                        Object relativescrub = Double.isNaN(data.optDouble("scrub")) ? (Object) Double.toString(oldscrub) : (Object) data.optInt("scrub");
                        String animationState = isPlaying + relativescrub;
                        currentStateObj.put("animationState", animationState);
                        currentStateObj.put("isPlaying",data.optBoolean("isPlaying"));
                        if(!data.optBoolean("fromHB") && eventFromMe_soSyncFilter){
                            updateSoProperty("isPlaying", data.optBoolean("isPlaying"));
                        }
                    }
                    break;
                case "volumeChanged":
                    currentStateObj.put("volume",data.opt("volume"));
                    if(eventFromMe_soSyncFilter){
                        updateSoProperty("volume", data.opt("volume"));
                    }
                    break;
                case "isScrubbingChanged":
                    if (isHybridContentType()) {
                        currentStateObj.put("isScrubbing", data.optBoolean("isScrubbing"));
                        if (!prEvent.optBoolean("fromHB") && eventFromMe_soSyncFilter) {
                            updateSoProperty("isScrubbing", data.optBoolean("isScrubbing"));
                            if (currentStateObj.optBoolean("isScrubbing")) {
                                updateSoProperty("slideIndex", currentStateObj.optInt("slideIndex"));
                            }
                        }
                    }else {
                        currentStateObj.put("isScrubbing", data.optBoolean("isScrubbing"));
                        if(eventFromMe_soSyncFilter){
                            updateSoProperty("isScrubbing",data.optBoolean("isScrubbing"));
                        }
                    }
                    break;
                case "syncModeChanged":
                    // data.opt returns null for a missing syncMode, and putting null removes the
                    // local key.
                    currentStateObj.put("syncMode",data.opt("syncMode"));
                    if(eventFromMe_soSyncFilter){
                        updateSoProperty("syncMode",data.opt("syncMode"));
                    }
                    if(!isHybridContentType()){
                        // One-shot after changeSync(true): the player's time becomes the shared
                        // scrub, the animation state is rebuilt with the local play flag, all
                        // properties are pushed and individualControl is set opposite to syncMode.
                        if(forceSyncModeScrub){
                            forceSyncModeScrub = false;
                            currentStateObj.put("scrubTime",data.opt("time"));
                            if(eventFromMe_soSyncFilter){
                                updateSoProperty("scrubTime",currentStateObj.opt("scrubTime"));
                            }
                            double oldscrub = 0;
                            if(currentStateObj.opt("animationState")!= null){
                                String[] temp = currentStateObj.optString("animationState").split("_");
                                oldscrub = temp[1].equals("NaN") ? 0 : Double.parseDouble(temp[1]);
                            }
                            String isPlaying = currentStateObj.optBoolean("isPlaying") ? "1_" : "0_";
                            double relativescrub = Double.isNaN(data.optDouble("time")) ? oldscrub : data.optInt("time");
                            String animationState = isPlaying + relativescrub;
                            currentStateObj.put("animationState", animationState);
                            updateAllSOProperties();
                            updateSoProperty("individualControl",!data.optBoolean("syncMode"));
                        }
                    }
                    break;
                case "viewModeChanged":
                    if (isHybridContentType()) {
                        if (!slideSO.getData().optBoolean("individualControl")) {
                            // A "normal" view mode means the side bar is shown; any other mode
                            // hides it.
                            updateSoProperty("presSideBar", data.optString("mode").equals("normal"));
                            syncSideBar();
                        }

                    }else{
                        if(!slideSO.getData().optBoolean("individualControl")){
                            // If the shared value already matches, the side bar is refreshed
                            // locally; a non-normal mode also turns the participant side bar off.
                            if (slideSO.getData().optBoolean("presSideBar") != data.optString("mode").equals("normal")) {
                                updateSoProperty("presSideBar", data.optString("mode").equals("normal"));
                            } else {
                                syncSideBar();
                            }
                            if(!data.optString("mode").equals("normal")){
                                updateSoProperty("participantSideBar", false);
                            }
                        }
                    }
                    break;
                case "questionStarted":
                case "quizSlideReached":
                    // A quiz reached in the slide2 phase leaves shared mode; the phase then
                    // becomes reached until the next slide change resets it.
                    if (currentStateObj.optString("quizSlideReachedEventState").equals(QUIZ_SLIDE_REACHED_STATE_PHASE_SLIDE2)) {
                        changeSync(false);
                    }
                    currentStateObj.put("quizSlideReachedEventState", QUIZ_SLIDE_REACHED_STATE_PHASE_REACHED);
                    break;
                case "getSlideViewMetrics":
                    triggerPPTEvent(PPTHTMLContentEvent.GET_VIEW_METRICS,data);
                    break;
                default:
            }
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }

    /**
     * Reloads the descriptor on every call and adds width, height and overlay flag to the caller's
     * data object itself. Everything is wrapped as {EVENT_NAME, Data} and fired as PPT_EVENT.
     */
    private void triggerPPTEvent(PPTHTMLContentEvent event, JSONObject data) {
        cDesc = contentMgr.getContentDescAt(ctID);
        JSONObject json = new JSONObject();
        try {
            json.put("EVENT_NAME", event);
            data.put("width", getContentWidth());
            data.put("height", getContentHeight());
            data.put("isOverlaid", cDesc.isOverLayed);
            json.put("Data", data);
            fire(PPTHTMLContentEvent.PPT_EVENT, json);
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }
    /**
     * The data is wrapped under "value" and always sent as CONTENT_SLIDE_INDEX_CHANGED.
     */
    private void triggerSlideChangedEvent(PPTHTMLContentEvent contentEvent, JSONObject data) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("value", data);
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
        triggerPPTEvent(PPTHTMLContentEvent.CONTENT_SLIDE_INDEX_CHANGED, jsonData);
    }

    @Override
    public void addOnTriggerPPTEvent(Object listener, Function<JSONObject, Void> eventCallback) {
        super.addEventListener(PPTHTMLContentEvent.PPT_EVENT, listener, eventCallback);
    }

    private String getTotalPPTPageNumber() {
        return cDesc.documentDescriptor.totalSlides;
    }

    /**
     * "0" when the shared object has no slideIndex; otherwise that value as text.
     */
    private String getCurrentPageNumber() {
        return slideSO.getData().opt("slideIndex") == null ? "0" : slideSO.getData().optString("slideIndex");
    }

    /**
     * Applies the shared "play_scrub" animation state to the player with the slide to use. A
     * missing state clears the local copy and returns, because putting null removes the key.
     */
    private void syncAnimationState() {
        try {
            boolean isPlaying;
            String relativescrub;
            String tempSI="0";
            String animationState = slideSO.getData().optString("animationState", null);
            currentStateObj.put("animationState", animationState);
            if (animationState == null) {
                return;
            }
            // The slide comes from the pending local anyChangeSlideIndex, else the shared
            // slideIndex, else "0".
            if (currentStateObj.opt("anyChangeSlideIndex") != null) {
                tempSI = currentStateObj.optString("anyChangeSlideIndex");
            } else {
                tempSI = (slideSO.getData().opt("slideIndex")==null) ? "0" : Integer.toString(slideSO.getData().optInt("slideIndex"));
            }
            String temp[] = animationState.split("_");
            isPlaying = temp[0].equals("1");
            if(isHybridContentType()){
                // The scrub is reset to "0" when it is "NaN" or when playing in sync before the
                // slide catch-up starts. For example, "1_45" with syncPlay and an unsynced phase
                // sends [true, "0", slide].
                relativescrub = (temp[1].equals("NaN") || ((slideSO.getData().optString("syncMode").equals("syncPlay")) && (currentStateObj.optString("anyChangeSlideIndexPhase").equals(ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED)))) ? "0" : temp[1];
            }else{
                // Non-hybrid content stores syncMode as a boolean, so the same test reads it with
                // optBoolean.
                relativescrub = (temp[1].equals("NaN") || ( (slideSO.getData().optBoolean("syncMode")) && (currentStateObj.optString("anyChangeSlideIndexPhase").equals(ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED)) )) ? "0" : temp[1];
            }

            JSONArray array = new JSONArray();
            array.put(isPlaying);
            array.put(relativescrub);
            array.put(tempSI);
            callFnOnISlideInstanceWithParams("setPlayAndScrub", array);
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }

    private void syncVolume() {
        JSONArray array = new JSONArray();
        array.put(slideSO.getData().opt("volume"));
        callFnOnISlideInstanceWithParams("setVolume", array);
    }

    /**
     * A rights holder sees the side bar whenever participants may; otherwise the normal side bar
     * rules decide.
     */
    private void syncParticipantSideBar(){
        showSidebarToParticipants = slideSO.getData().optBoolean("participantSideBar");
        if(sharePodMgr.haveRights() && showSidebarToParticipants){
            showSideBar(true);
        }else{
            syncSideBar();
        }
    }

    private void syncSyncMode() {
        if (individualControl)    {
            setPPTSyncModeCall(false);
            isSynced = false;
        } else  {
            setPPTSyncModeCall(true);
            isSynced = true;
        }
    }

    /**
     * Skipped while the stored animation state drives playback. Before slide catch-up the scrub
     * goes to 0, and hybrid content marks that a scrub position is being set.
     */
    private void syncScrubPosition() {
        try {
            if((currentStateObj.opt("useAnimationState") == null || !currentStateObj.optBoolean("useAnimationState"))){
                String scrubTime = (slideSO.getData().optString("scrubTime") != null && !(currentStateObj.optString("anyChangeSlideIndexPhase").equals(ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED))) ? slideSO.getData().optString("scrubTime") : "0";
                if(isHybridContentType()){
                    currentStateObj.put("settingScrubPos", true);
                }
                JSONArray array = new JSONArray();
                array.put(scrubTime);
                array.put("currentSlideNum");
                callFnOnISlideInstanceWithParams("gotoScrubPosition", array);
            }
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }

    /**
     * Chooses the target slide, moving the catch-up phase one step when a pending
     * anyChangeSlideIndex is used, and does nothing if the player is already on that slide.
     */
    private void syncSlideIndex() {
        try {
            int slideIndex = 0;
            if (currentStateObj.opt("anyChangeSlideIndex") != null) {
                slideIndex = currentStateObj.optInt("anyChangeSlideIndex");
                if (currentStateObj.optString("anyChangeSlideIndexPhase").equals(ANYCHANGE_SLIDE_SYNC_PHASE_UNSYNCED)) {
                    currentStateObj.put("anyChangeSlideIndexPhase", ANYCHANGE_SLIDE_SYNC_PHASE_HALF_SYNCED);
                } else {
                    currentStateObj.put("anyChangeSlideIndexPhase", ANYCHANGE_SLIDE_SYNC_PHASE_SYNCED);
                    currentStateObj.remove("anyChangeSlideIndex");
                }
            } else {
                slideIndex = (slideSO.getData().opt("slideIndex")==null) ? 0 : slideSO.getData().optInt("slideIndex");
            }
            if (currentStateObj.opt("slideIndex") != null && currentStateObj.optInt("slideIndex") == slideIndex) {
                return;
            }
            // The local index is set before the jump, so a repeated call for the same slide
            // returns early.
            currentStateObj.put("slideIndex", slideIndex);
            if (isHybridContentType()) {
                JSONArray jsonArr = new JSONArray();
                jsonArr.put(true);
                // Quiz warnings are turned off only around the jump, so a programmatic move does
                // not prompt the user; the true and false calls must stay paired.
                callFnOnISlideInstanceWithParams("ignoreQuizWarningMessage", jsonArr);

                gotoSlide(slideIndex);

                JSONArray jsonArr2 = new JSONArray();
                jsonArr2.put(false);
                callFnOnISlideInstanceWithParams("ignoreQuizWarningMessage", jsonArr2);
            } else if (!currentStateObj.optBoolean("useAnimationState")) {
                JSONArray jsonArr = new JSONArray();
                jsonArr.put(true);
                callFnOnISlideInstanceWithParams("ignoreQuizWarningMessage", jsonArr);

                gotoSlide(slideIndex);

                JSONArray jsonArr2 = new JSONArray();
                jsonArr2.put(false);
                callFnOnISlideInstanceWithParams("ignoreQuizWarningMessage", jsonArr2);
            }

        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
    }


    private void syncPlayState() {
        if (currentStateObj.optBoolean("useAnimationState")) {
            return;
        }
        // A shared isPlaying of "unset" counts as paused.
        boolean isPlaying = !slideSO.getData().optString("isPlaying").equals("unset") ? slideSO.getData().optBoolean("isPlaying") : false;
        setPlayingCall(isPlaying);
    }

    private void syncIsScrubbing() {
        // Playback is paused during a scrub. Afterwards the play flag comes from the stored
        // animation state when it is in use, else from the shared isPlaying.
        if(slideSO.getData().optBoolean("isScrubbing")){
            setPlayingCall(false);
        }else{
            if (currentStateObj.optBoolean("useAnimationState") && (currentStateObj.opt("animationState") != null)) {
                setPlayingCall(currentStateObj.optString("animationState").split("_")[0].equals("1"));
            }else{
                setPlayingCall(slideSO.getData().optBoolean("isPlaying"));
            }
        }
    }

    @Override
    protected void disconnectMgr() {
        // Listeners are removed before closing so no sync callback reaches this manager during or
        // after the close.
        if (slideSO != null) {
            slideSO.removeAllEventListeners(this);
            slideSO.close();
        }
        if (sharePodMgr != null) {
            // Tells the content manager that this pod's slide loader is gone, then asks for its
            // web view to be released.
            final ContentDisconnectDescriptor contentDisconnectDescriptor =
                    new ContentDisconnectDescriptor(ShareState.PPTLOADER, sharePodMgr.getPodId());
            if (contentMgr != null)
                contentMgr.disconnectContentTypeMgr(contentDisconnectDescriptor);
        }
        releaseWebView();
    }

    private void releaseWebView() {
        JSONObject json = new JSONObject();
        try {
            json.put("playerEvent", MediaPlayerEvent.SHARE_WEBVIEW_RELEASE);
        } catch (JSONException ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }
        triggerMediaEvent(MediaPlayerEvent.SHARE_WEBVIEW_RELEASE, json);
    }

    /**
     * Media events carry the pod id so that the receiver can find the right web view.
     */
    private void triggerMediaEvent(MediaPlayerEvent event, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("EVENT_NAME", event);
            json.put("Data", data);
            json.put("podId", sharePodMgr.getPodId());
        } catch (JSONException ex) {
        }
        contentMgr.triggerMediaContent(json);
    }

    private void updateAllSOProperties(){
    }
    private void updateSoProperty(String key, Object value) {
    }

}
