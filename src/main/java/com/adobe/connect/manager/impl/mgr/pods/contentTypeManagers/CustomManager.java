/*
 * Connects a custom content pod, shown in a web view, to the meeting server and to the rest of the
 * client. connectMgr opens a shared object named from the content ID and attaches a sink, so
 * incoming sync messages become CUSTOM_CONTENT_EVENT notifications. Events posted by the web view
 * arrive at onWVEvent and are routed by type. Some are forwarded to the server as "contentMgrCall"
 * with a "callOnContentInstance" wrapper that carries the content ID. The "init" event builds the
 * pod's starting configuration, requests sync history, attaches a fresh sink and registers user,
 * breakout and reaction listeners once. The sync-history reply fills openedMessageNames and sets
 * isCaughtUp, which later handlers read.
 */
package com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers;

import com.adobe.connect.common.constants.AppVersionsInfo;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.contentType.descriptor.ContentDisconnectDescriptor;
import com.adobe.connect.common.data.ShareState;
import com.adobe.connect.common.event.contentTypeEvent.CustomContentEvent;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.Utils;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.ISession;
import com.adobe.connect.manager.contract.descriptor.BreakoutRoomInfo;
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.event.ReactionTriggerEvent;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.ICustomManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.impl.mgr.pods.SharePodManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.IResponder;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every notification leaves through triggerCustomPodEvent on the one CUSTOM_CONTENT_EVENT channel,
 * and its specific kind travels inside the payload. Receivers of addOnTriggerCustomPodEvent must
 * therefore read EVENT_NAME to tell notifications apart.
 */
public class CustomManager extends AbstractMeetingManager implements ICustomManager {

    /**
     * Log tag passed to every TimberJ.d call in this class.
     */
    private static final String TAG = "CustomManager";
    private Boolean abc;
    boolean isCalled = false;
    int i;
    /**
     * Guards setupListeners so that an "init" event arriving more than once does not register the
     * user, breakout and reaction handlers twice.
     */
    boolean didSetupListeners = false;
    private HashMap<Integer, Integer> myMap = new HashMap<Integer, Integer>();
    private IContentManager contentMgr;
    private IManagerContext context;
    private ISession session;
    private int ctID;
    /**
     * Shared object path built per content item; for example, ctID 12 gives
     * "presenters/all/12_SyncedSwf".
     */
    String CUSTOMPOD_SO;
    private int podID;
    /**
     * Assigned in connectMgr, then closed and set back to null in disconnectMgr.
     * serverToClientFunction calls setClient on it, so it must be assigned before that method
     * runs.
     */
    private ISharedObject customPodSO;
    /**
     * Looked up once in the constructor. The URL, token, type and name in its documentDescriptor
     * feed getURLToLoad and getPodTitle.
     */
    private ContentDescriptor cDesc;
    IRoomSettingsManager roomSettingsManager;
    /**
     * Message names that the sync history reported as open, each mapped to true.
     * onParticipantAllowed checks only whether a name is present, not the stored value.
     */
    private HashMap<String, Boolean> openedMessageNames;
    private ILaunchParameters launchParameters;
    ISharePodManager sharePodMgr;
    private IUserManager userManager;
    /**
     * Stays null until onSyncHistory sets it to true, so the init payload built before the history
     * reply carries the null value.
     */
    private Boolean isCaughtUp;
    private IBreakoutManager breakoutManager;


    /**
     * Collects every collaborator from the context up front. The pod ID comes from the share pod
     * manager and the content descriptor from ctID, so both must already exist when this manager
     * is created.
     */
    public CustomManager(IManagerContext context, int ctID, SharePodManager sharePodMgr) {
        super(context);
        int i = 0;
        this.context = context;
        this.ctID = ctID;
        CUSTOMPOD_SO = "presenters/all/" + ctID + "_SyncedSwf";
        podID = sharePodMgr.getPodId();
        contentMgr = context.getContentManager();
        session = context.getSession();
        launchParameters = context.getLaunchParameters();
        userManager = context.getUserManager();
        breakoutManager = context.getBreakoutManager();
        roomSettingsManager = context.getRoomSettingsManager();
        openedMessageNames = new HashMap<>();
        this.sharePodMgr = sharePodMgr;
        this.i = i;
        cDesc = contentMgr.getContentDescAt(ctID);
    }


    /**
     * Turns a numeric user status into the name the pod understands. For example, 30 gives
     * "speechDisagree" and 100 gives "steppedAway". Any code not listed, including 0, gives an
     * empty string. onUserStatusChanged uses it to label status updates.
     */
    String getStatusValue(int status) {

        String statusVal = "";
        switch (status) {
            case 1:
                statusVal = "speechQuestion";
                break;
            case 30:
                statusVal = "speechDisagree";
                break;
            case 40:
                statusVal = "speechAgree";
                break;
            case 100:
                statusVal = "steppedAway";
                break;
            default:
                break;
        }
        return statusVal;
    }

    @Override
    protected void connectMgr() {
        // soOnSync returns without acting, so sync notifications from the shared object are
        // ignored here. Pod messages reach this class only through the sink that the next call
        // attaches.
        this.customPodSO = connectSo(CUSTOMPOD_SO, true, this::soOnSync);
        serverToClientFunction();
    }

    /**
     * Wraps the event kind and its payload under "EVENT_NAME" and "Data" before firing. If
     * building the JSON fails, the stack trace is printed and nothing is fired.
     */
    private void triggerCustomPodEvent(CustomContentEvent eventId, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("EVENT_NAME", eventId);
            event.put("Data", data);
            fire(CustomContentEvent.CUSTOM_CONTENT_EVENT, event);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getURLToLoad() {
        // Resolves the stored document URL through the content proxy, using the descriptor's token
        // and type.
        String tempURL = contentMgr.getContentProxyUrl(cDesc.documentDescriptor.theUrl, cDesc.documentDescriptor.cToken, cDesc.documentDescriptor.theType);
        // Makes the proxy path absolute against the launch base path, then swaps the Flash file
        // for its HTML5 page. For example, ".../quiz.swf" becomes ".../quiz_html5.htm".
        // String.replace changes every ".swf" in the URL, not only the last one.
        return Utils.getFullURL(launchParameters.getBasePath(), tempURL).replace(".swf", "_html5.htm");
    }

    @Override
    public String getSessionId() {
        return launchParameters.getSessionID();
    }


    /**
     * Tells the web view that history replay has finished. It sends config.isCaughtUp and
     * args.type "caughtUp" as a state-change event. It is called only from onSyncHistory, after
     * isCaughtUp has been set to true.
     */
    private void caughtUp() {

        TimberJ.d(TAG, "in the caught up functions");

        JSONObject data = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject args = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();

        try {
            config.put(CPKeys.isCaughtUp, isCaughtUp);
            args.put(CPKeys.type, CustomPodSyncEvent.caughtUp.toString());

            data.put(CPKeys.config, config);
            data.put(CPKeys.args, args);
            data.put(CPKeys.timestamp, ts);
            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWVEvent(JSONObject event) {
        // The web view's message carries its payload in a nested "event" object, and the "type"
        // field of that object picks the handler.
        JSONObject data = event.optJSONObject("event");
        String eventType = data.optString("type");

        TimberJ.d(TAG, eventType + "  " + data.toString());

        // Types not listed here are ignored without logging beyond the debug line above.
        switch (eventType) {
            case "syncEvent":
                onSyncEvent(data);
                break;
            case "init":
                configCustomPodWithInitialParams();
                break;
            case "changeMyStatus":
                onMyStatusChanged(data);
                break;
            case "changeMyReaction":
                onMyReactionsChanged(data);
                break;
            case "participantAllowed":
                onParticipantAllowed(data);
                break;
        }
    }

    /**
     * Sends the chosen reaction back into the pod's own event channel as
     * CUSTOM_MY_REACTIONS_CHANGED; nothing is sent to the server from here. It acts only when
     * reactions are enabled and the session uses WebRTC. Otherwise the reaction is dropped without
     * notice.
     */
    private void onMyReactionsChanged(JSONObject data) {

        if (!roomSettingsManager.isReactionsDisabled() && launchParameters.isWebRTC()) {
            String reactionValue = data.optJSONObject(CPKeys.detail).optString(CPKeys.reactionValue);
            JSONObject eventData = new JSONObject();
            Date timestamp = new Date();
            long ts = timestamp.getTime();
            try {
                eventData.put(CPKeys.reactionValue, reactionValue);
                eventData.put(CPKeys.timestamp, ts);
                triggerCustomPodEvent(CustomContentEvent.CUSTOM_MY_REACTIONS_CHANGED, eventData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only users whose role is not VIEWER may change whether participants can publish to a
     * message. For a viewer the request is ignored.
     */
    private void onParticipantAllowed(JSONObject data) {
        if (userManager.getMyRole() != Role.VIEWER) {
            TimberJ.d(TAG, "event coming in mgr class of participant allowed " + data);
            JSONObject event = data.optJSONObject(CPKeys.detail);
            Boolean allow = event.optBoolean(CPKeys.allow);
            String msgNm = event.optString(CPKeys.msgNm);
            // Sends only when allow differs from whether msgNm is in openedMessageNames. A known
            // name with allow false is sent, and so is an unknown name with allow true. A known
            // name with true and an unknown name with false are dropped.
            if (
                    openedMessageNames.containsKey(msgNm) && openedMessageNames.containsKey(msgNm) != allow
                            ||
                            !openedMessageNames.containsKey(msgNm) && allow) {

                JSONArray wrapperArray = new JSONArray();
                JSONArray argArray = new JSONArray();

                // Argument order expected on the server side: content ID, action name, the
                // caller's user ID, the message name and the allow flag.
                argArray.put(ctID);
                argArray.put(CustomPodSyncEvent.allowParticipantPublish.toString());
                argArray.put(userManager.getMyUserId());
                argArray.put(msgNm);
                argArray.put(allow);


                wrapperArray.put("callOnContentInstance");
                wrapperArray.put(argArray);


                // Nothing here adds msgNm to openedMessageNames; that map is filled only from the
                // sync-history reply.
                connector.call("contentMgrCall", wrapperArray);
            }
        }
    }

    /**
     * Forwards a sync message written by the pod to the server as receiveSyncEvent, so that other
     * clients receive it through their shared-object sinks. If detail.args is missing or empty,
     * nothing is sent.
     */
    private void onSyncEvent(JSONObject data) {

        JSONObject event = data.optJSONObject(CPKeys.detail);
        JSONObject args = event.optJSONObject(CPKeys.args);

        if (args != null && args.length() > 0) {
            String msgNm = args.optString(CPKeys.msgNm);
            TimberJ.d(TAG, "onsync event msgname " + msgNm);

            JSONArray wrapperArray = new JSONArray();
            JSONArray argArray = new JSONArray();

            try {
                // Tags the message with the sender's ID. soDataHandler on each receiver compares
                // this uID with its own ID to drop the sender's own messages.
                args.put(CPKeys.uID, userManager.getMyUserId());

                argArray.put(ctID);
                argArray.put(CustomPodSyncEvent.receiveSyncEvent.toString());
                argArray.put(userManager.getMyUserId());
                argArray.put(args);

                wrapperArray.put("callOnContentInstance");
                wrapperArray.put(argArray);

                connector.call("contentMgrCall", wrapperArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order: first room settings may veto the status, then clear requests are
     * handled apart, and only then is the name mapped to a bit/status pair. For example,
     * "speechDisagree" with reactions allowed emits bitVal 1 and status 3. A name that no rule
     * knows passes the settings check and maps to 0 and 0.
     */
    private void onMyStatusChanged(JSONObject data) {

        String StatusValue = data.optJSONObject(CPKeys.detail).optString(CPKeys.statusValue);

        if (!isStatusRoomSettingsEnabled(StatusValue)) {
            return;
        }

        if (clearStatusIfNeeded(StatusValue)) {
            return;
        }

        //valueInPair : value1 = Bit Value ; value2 = Status Code
        Pair<Integer, Integer> valueInPair = getServerStatusValue(StatusValue);
        JSONObject eventData = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();

        try {
            eventData.put(CPKeys.bitVal, valueInPair.getValue1());
            eventData.put(CPKeys.status, valueInPair.getValue2());
            eventData.put(CPKeys.timestamp, ts);
            triggerCustomPodEvent(CustomContentEvent.CUSTOM_MY_STATUS_CHANGED, eventData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //The Rule for different status to Perform
    private boolean isStatusRoomSettingsEnabled(String StatusValue) {
        // Agree, disagree and stepped-away are blocked only when reactions are disabled and the
        // session is WebRTC. Without WebRTC they pass even with reactions disabled. Raising a hand
        // depends only on the raise-hand setting, and every other name is allowed.
        switch (StatusValue) {

            case "speechAgree":
            case "speechDisagree":
            case "steppedAway":
                return !roomSettingsManager.isReactionsDisabled() || !launchParameters.isWebRTC();

            case "speechQuestion":
                return !roomSettingsManager.isRaiseHandDisabled();
        }
        return true;
    }

    //The Rule for Cleared Status
    private boolean clearStatusIfNeeded(String StatusValue) {

        // Returns true whenever the caller must stop. That covers "speechAgreeClear", which is
        // swallowed without any event, and "clearStatus" whether or not an event was sent. Every
        // other name returns false.
        int BitVal;
        int StatusCodeVal;

        if (StatusValue.equals("speechAgreeClear")) {
            return true;
        }

        if (StatusValue.equals("clearStatus")) {
            // With no status currently set, there is nothing to clear, so no event is fired.
            if (userManager.getMyExtendedDescriptor().getStatus() == null) {
                return true;
            }

            //Trigger the Event with cleared Param
            BitVal = getServerStatusValue(StatusValue).getValue1();
            StatusCodeVal = getServerStatusValue(StatusValue).getValue2();
            JSONObject eventData = new JSONObject();
            Date timestamp = new Date();
            long ts = timestamp.getTime();

            try {
                eventData.put(CPKeys.bitVal, BitVal);
                eventData.put(CPKeys.status, StatusCodeVal);
                eventData.put(CPKeys.clearStatus, true);
                eventData.put(CPKeys.timestamp, ts);
                triggerCustomPodEvent(CustomContentEvent.CUSTOM_MY_STATUS_CHANGED, eventData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    //Server bit value and status code for a status name
    private Pair<Integer, Integer> getServerStatusValue(String value) {
        // Names with no case, "clearStatus" among them, fall to the default pair of 0 and 0.
        switch (value) {
            case "speechQuestion":
                return translateTheValueInPair(0, 1);

            case "speechLaughter":
                return translateTheValueInPair(1, 1);

            case "speechApplause":
                return translateTheValueInPair(1, 2);

            case "speechDisagree":
                return translateTheValueInPair(1, 3);

            case "speechAgree":
                return translateTheValueInPair(1, 4);

            case "steppedAway":
                return translateTheValueInPair(2, 1);

            case "speechSlower":
                return translateTheValueInPair(1, 5);

            case "speechFaster":
                return translateTheValueInPair(1, 6);

            case "speechQuieter":
                return translateTheValueInPair(1, 7);

            case "speechLouder":
                return translateTheValueInPair(1, 8);

            default:
                return translateTheValueInPair(0, 0);
        }
    }

    //Convert Integer Values to Pair
    private Pair<Integer, Integer> translateTheValueInPair(int bitVal, int statusCode) {
        return new Pair<>(bitVal, statusCode);
    }


    @Override
    public void addOnTriggerCustomPodEvent(Object self, Function<JSONObject, Void> callback) {
        // Every notification this manager produces reaches the callback through this single event
        // name. disconnectMgr drops these registrations through removeAllEventListeners.
        super.addEventListener(CustomContentEvent.CUSTOM_CONTENT_EVENT, self, callback);
    }


    @Override
    public void configCustomPodWithInitialParams() {

        // Each breakout room is reduced to its ID and name. A room whose JSON fails to build is
        // left out and the rest still go through.
        List<JSONObject> breakoutRoomList = new ArrayList<JSONObject>();

        for (BreakoutRoomInfo breakoutBasicRoomInfo : breakoutManager.getBreakoutList()) {
            try {
                JSONObject breakoutRoom = new JSONObject();
                breakoutRoom.put(CPKeys.id, breakoutBasicRoomInfo.getBreakoutId());
                breakoutRoom.put(CPKeys.name, breakoutBasicRoomInfo.getName());
                breakoutRoomList.add(breakoutRoom);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String appVersion = AppVersionsInfo.getAppVersionName();

        JSONObject data = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();
        try {
            data.put(CPKeys.accountID, launchParameters.getAccountId());
            // Archive duration, pointer and whiteboard flags, language and pod sizes are fixed
            // values here, not read from the room.
            data.put(CPKeys.archiveDuration, 0);
            data.put(CPKeys.isBreakoutSession, breakoutManager.isBreakoutSession());
            data.put(CPKeys.isCaughtUp, isCaughtUp);
            data.put(CPKeys.isPointerOn, false);
            // isSecure depends only on whether the AICC URL starts with "https".
            data.put(CPKeys.isSecure, launchParameters.getAiccUrl().startsWith("https"));
            data.put(CPKeys.isWhiteBoardOn, false);
            data.put(CPKeys.language, "en");
            // playState and isSynced are true in a live meeting, and isArchive is their inverse.
            data.put(CPKeys.playState, session.isLiveMeeting());
            data.put(CPKeys.podTitle, getPodTitle());
            data.put(CPKeys.roomSCOID, launchParameters.getScoId());
            data.put(CPKeys.url, launchParameters.getAiccUrl());
            data.put(CPKeys.userID, userManager.getMyUserId());
            data.put(CPKeys.isArchive, !session.isLiveMeeting());
            data.put(CPKeys.userList, getUserList());
            data.put(CPKeys.podHeight, 700);
            data.put(CPKeys.podWidth, 500);
            data.put(CPKeys.podMinWidth, 49);
            data.put(CPKeys.podMinHeight, 49);
            data.put(CPKeys.podID, podID);
            data.put(CPKeys.isSynced, session.isLiveMeeting());
            data.put(CPKeys.connectVersion, appVersion);
            data.put(CPKeys.breakoutRoomsList, breakoutRoomList);
            data.put(CPKeys.role, userManager.getMyRole());
            // The display name comes from the extended descriptor of the local user's own ID.
            data.put("userName", userManager.getExtendedUserDescAt(userManager.getMyUserId()).getName());
            data.put(CPKeys.timestamp, ts);

            TimberJ.d(TAG, "config with intial params data sent to the view layer " + data.toString());
            // The steps after the init event run inside the same try. If any put above throws,
            // none of them run: not the sync mode, the history request, the sink or the listeners.
            triggerCustomPodEvent(CustomContentEvent.CUSTOM_INIT_EVENT, data);
            // Sync mode is reported before the history request goes out, so the web view sees it
            // before any replayed messages arrive.
            syncUnsync();
            serverToClientFunctionForHistory();
            serverToClientFunction();
            setupListeners();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a fixed sync-mode state: synced, but not synced by this user. The payload has no type
     * field and uses the literal "args" key, which has the same value as CPKeys.args.
     */
    public void syncUnsync() {

        JSONObject data = new JSONObject();
        JSONObject args = new JSONObject();
        JSONObject syncModeEvent = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();

        try {
            syncModeEvent.put("didISync", false);
            syncModeEvent.put("isSynced", true);

            args.put("syncModeChanged", syncModeEvent);

            data.put("args", args);
            data.put(CPKeys.timestamp, ts);
            triggerCustomPodEvent(CustomContentEvent.SYNC_CHANGE_EVENT, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the receive-sync event from the shared-object sink, where the message sits under
     * "arg_0". A message flagged "_echo" is processed even if this user sent it. Otherwise a
     * message is processed only if the sender is someone else or has no uID (-1). For example,
     * with the local ID at 7, uID 7 without an echo flag is dropped and uID 9 goes through. It
     * returns null to fit the sink's Function signature.
     */
    public Void soDataHandler(IRtmpEvent event) {
        if (event == null)
            return null;
        JSONObject data = event.getEventDetail();
        int senderid = data.optJSONObject("arg_0").optInt(CPKeys.uID, -1);
        Boolean isEcho = data.optJSONObject("arg_0").optBoolean(CPKeys.echo);

        if (isEcho) {
            processSyncEvent(data.optJSONObject("arg_0"));
        } else if (senderid != userManager.getMyUserId() || senderid == -1) {
            processSyncEvent(data.optJSONObject("arg_0"));
        }
        return null;
    }

    /**
     * Changes the incoming object in place by adding type syncMessageReceived, then nests it under
     * args for a live state-change event.
     */
    private void processSyncEvent(JSONObject data) {
        try {
            data.put(CPKeys.type, CustomPodSyncEvent.syncMessageReceived.toString());
            JSONObject event = new JSONObject();
            Date timestamp = new Date();
            long ts = timestamp.getTime();

            event.put(CPKeys.args, data);
            event.put(CPKeys.timestamp, ts);
            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same payload shape as processSyncEvent, but fired as NO_CALL, so receivers can tell replayed
     * history apart from live messages.
     */
    private void processHistorySyncEvent(JSONObject data) {
        try {
            data.put(CPKeys.type, CustomPodSyncEvent.syncMessageReceived.toString());
            JSONObject event = new JSONObject();
            Date timestamp = new Date();
            long ts = timestamp.getTime();

            event.put(CPKeys.args, data);
            event.put(CPKeys.timestamp, ts);
            triggerCustomPodEvent(CustomContentEvent.NO_CALL, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sync handler passed to connectSo in connectMgr; it returns null and does nothing.
     */
    private Void soOnSync(IRtmpEvent event) {

        return null;
    }


    /**
     * Each handler registered here rebuilds the full user list for its payload. A busy room
     * therefore causes one full list per user event.
     */
    private void setupListeners() {

        if (!didSetupListeners) {
            didSetupListeners = true;
            userManager.addOnUserDeleted(this, this::onUserDeleted);
            userManager.addOnUserCreated(this, this::onUserCreated);
            userManager.addOnUserRoleChanged(this, this::myRoleChanged);
            userManager.addOnUserDetailsChanged(this, this::userDetailsChanged);
            userManager.addOnUserStatusChanged(this, this::onUserStatusChanged);
            breakoutManager.addOnBreakoutRoomListChangedListener(this, this::onBreakOutRoomListChanged);
            breakoutManager.addOnBreakoutSessionListener(this, this::breakoutSessionChanged);
            roomSettingsManager.addOnReactionsTriggeredListener(this, this::onReactionsTriggered);


        }
    }


    /**
     * Reports another user's reaction to the pod together with a fresh copy of the user list.
     */
    private Void onReactionsTriggered(ReactionTriggerEvent reactionTriggerEvent) {

        userManager.getExtendedUserDescAt(reactionTriggerEvent.getUserId());

        JSONObject data = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject args = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();
        try {
            config.put(CPKeys.userList, getUserList());
            data.put(CPKeys.config, config);

            args.put(CPKeys.type, "userReactionChanged");
            args.put("reaction", reactionTriggerEvent.getReactionId());
            args.put("userId", reactionTriggerEvent.getUserId());
            data.put(CPKeys.args, args);
            data.put(CPKeys.timestamp, ts);

            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The history request is made only in a live meeting. In a recording no reply comes back, so
     * isCaughtUp keeps its null value and caughtUp never fires.
     */
    private void serverToClientFunctionForHistory() {

        if (session.isLiveMeeting()) {

            IResponder responderObject = this.getContext().getRtmpFactory().createResponder();

            // The responder casts the result to JSONArray, and onSyncHistory reads the history
            // object from its first element.
            responderObject.setOnResultListener((ob) -> onSyncHistory((JSONArray) ob));

            JSONArray wrapperArray = new JSONArray();
            JSONArray argArray = new JSONArray();

            argArray.put(ctID);
            // The call carries only the content ID and the action; unlike the other calls, it
            // sends no user ID.
            argArray.put(CustomPodSyncEvent.getSyncHistory.toString());


            wrapperArray.put("callOnContentInstance");
            wrapperArray.put(argArray);


            connector.call("contentMgrCall", responderObject, wrapperArray);
        }
    }


    private void serverToClientFunction() {
        TimberJ.d(TAG, "connector ");
        // Each call builds a new sink and installs it as the shared object's client. It runs from
        // connectMgr and again during init, and the second sink takes the place of the first.
        ISharedObjectSink customPodSoSink = this.getContext().getRtmpFactory().createSharedObjectSink();
        customPodSoSink.addEventListener(ISharedObjectSink.EventType.RECIEVESYNCEVENT, this, (event) -> soDataHandler(event));
        customPodSO.setClient(customPodSoSink);

    }


    /**
     * Works in three steps. It first records which messages are open, then replays the stored
     * history entries, and finally decides whether this client counts as caught up. A null or
     * empty first element skips all three steps.
     */
    private Void onSyncHistory(JSONArray responseArgs) {
        JSONObject syncHistoryEvent = responseArgs.optJSONObject(0);
        if (syncHistoryEvent != null && syncHistoryEvent.length() > 0) {
            JSONObject openedMessages = syncHistoryEvent.optJSONObject(CPKeys.openedMessages);
            if (openedMessages != null) {
                Iterator<String> openedKeys = openedMessages.keys();
                while (openedKeys.hasNext()) {
                    // Only the key names are kept, each mapped to true; the values from the server
                    // are ignored.
                    openedMessageNames.put(openedKeys.next(), true);
                }
            }
            JSONObject syncHistory = syncHistoryEvent.optJSONObject(CPKeys.syncHistory);

            // History entries are keyed by their numeric order
            Map<String, Object> sortedMap = new TreeMap<>(Comparator.comparingInt(e -> Integer.parseInt(e)));
            Iterator<String> keys = syncHistory.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // An entry that cannot be read is reported through ErrorHandler and skipped,
                    // and the rest of the history still loads.
                    sortedMap.put(key, syncHistory.get(key));
                } catch (JSONException e) {
                    Exception exception = new Exception("Error while parsing the Json Object during Syncing the History");
                    ErrorHandler.reportException(exception, exception.getMessage());
                    e.printStackTrace();
                }
            }

            JSONObject sortedJsonResult = new JSONObject(sortedMap);

            sortedJsonResult.keys().forEachRemaining(
                    msgEvent -> processHistorySyncEvent(sortedJsonResult.optJSONObject(msgEvent)));

            // If the content has already been hosted, this client counts as caught up at once.
            if (Boolean.valueOf(syncHistoryEvent.optBoolean("hasBeenHosted")) == true) {
                TimberJ.d(TAG, "has been hosted");

                isCaughtUp = true;
                caughtUp();
            } else if (userManager.getMyRole() != Role.VIEWER) {

                isCaughtUp = true;
                caughtUp();

                JSONArray wrapperArray = new JSONArray();
                JSONArray argArray = new JSONArray();

                wrapperArray.put("callOnContentInstance");
                argArray.put(ctID);
                argArray.put(CustomPodSyncEvent.hasBeenHosted.toString());
                argArray.put(userManager.getMyUserId());

                wrapperArray.put(argArray);

                TimberJ.d(TAG, "On sync history function " + wrapperArray);

                connector.call("contentMgrCall", wrapperArray);

            }

        }
        return null;
    }

    private Double getContentWidth() {
        return new Double(cDesc.documentDescriptor.contentW);
    }

    private Double getContentHeight() {
        return new Double(cDesc.documentDescriptor.contentH);
    }

    /**
     * Uses the document's name as the pod title in the init payload.
     */
    private String getPodTitle() {
        return cDesc.documentDescriptor.theName;
    }

    /**
     * Builds one entry per user in the room. Both name and fullName hold the full name.
     * breakoutRoomName is the string "null", not a JSON null. Getting the status unboxes it into
     * an int. An entry that fails to build is left out of the array.
     */
    private JSONArray getUserList() {

        Set<Integer> userList = userManager.getUserList();

        JSONArray userListArray = new JSONArray();

        for (int u : userList) {
            UserExtendedInfo userDescriptor = userManager.getExtendedUserDescAt(u);
            JSONObject userObject = new JSONObject();
            int status = userDescriptor.getStatus();

            try {
                userObject.put(CPKeys.name, userDescriptor.getFullName());
                userObject.put(CPKeys.fullName, userDescriptor.getFullName());
                userObject.put(CPKeys.role, userDescriptor.getRole());
                userObject.put(CPKeys.id, u);
                userObject.put(CPKeys.status, status);
                userObject.put(CPKeys.breakoutId, breakoutManager.getUserRoom(u));
                userObject.put(CPKeys.breakoutRoomName, "null");

                userListArray.put(userObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        return userListArray;

    }

    /**
     * Builds the same entry shape as getUserList, but for a single user; userJoined and userLeft
     * use it. If a put fails, the object is returned with only the fields set before the failure.
     */
    private JSONObject getUserListForSingleUser(int userID) {

        UserExtendedInfo userDescriptor = userManager.getExtendedUserDescAt(userID);
        JSONObject userObject = new JSONObject();
        int status = userDescriptor.getStatus();

        try {
            userObject.put(CPKeys.name, userDescriptor.getFullName());
            userObject.put(CPKeys.fullName, userDescriptor.getFullName());
            userObject.put(CPKeys.role, userDescriptor.getRole());
            userObject.put(CPKeys.id, userID);
            userObject.put(CPKeys.status, status);
            userObject.put(CPKeys.breakoutId, breakoutManager.getUserRoom(userID));
            userObject.put(CPKeys.breakoutRoomName, "null");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userObject;
    }


    /**
     * The Integer argument is not read. Role and user ID both come from the local user, and the
     * role is written to the top-level data as well as to args.newRole.
     */
    private Void myRoleChanged(Integer integer) {

        Role myRole = userManager.getMyRole();


        JSONObject data = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject args = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();
        try {
            config.put(CPKeys.userList, getUserList());
            data.put(CPKeys.config, config);
            data.put(CPKeys.role, myRole);

            args.put(CPKeys.type, "roleChanged");
            args.put("userId", userManager.getMyUserId());
            args.put(CPKeys.newRole, myRole);
            data.put(CPKeys.args, args);
            data.put(CPKeys.timestamp, ts);

            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Name and full name come from the basic descriptor here, while the user list inside config
     * uses extended descriptors.
     */
    private Void userDetailsChanged(Integer userId) {

        UserInfo basicUserDescAt = userManager.getBasicUserDescAt(userId);

        JSONObject data = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject args = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();
        try {
            config.put(CPKeys.userList, getUserList());
            data.put(CPKeys.config, config);

            args.put(CPKeys.type, "userDetailsChanged");
            args.put(CPKeys.name, basicUserDescAt.getName());
            args.put(CPKeys.fullName, basicUserDescAt.getFullName());
            args.put("userId", userId);
            data.put(CPKeys.args, args);
            data.put(CPKeys.timestamp, ts);

            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The departing user's entry is built from the user manager at the moment this handler runs.
     */
    private Void onUserDeleted(Integer userId) {
        JSONObject data = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject args = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();
        try {
            config.put(CPKeys.userList, getUserList());
            data.put(CPKeys.config, config);

            args.put(CPKeys.type, "userLeft");
            args.put("userId", userId);
            args.put(CPKeys.user, getUserListForSingleUser(userId));
            data.put(CPKeys.args, args);
            data.put(CPKeys.timestamp, ts);

            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends userJoined, with the new user's entry beside the full list.
     */
    private Void onUserCreated(Integer userId) {
        JSONObject data = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject args = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();
        try {
            config.put(CPKeys.userList, getUserList());
            data.put(CPKeys.config, config);

            args.put(CPKeys.type, "userJoined");
            args.put("userId", userId);
            args.put(CPKeys.user, getUserListForSingleUser(userId));
            data.put(CPKeys.args, args);
            data.put(CPKeys.timestamp, ts);

            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Status is sent as a one-element array of names. For example, code 100 gives ["steppedAway"],
     * and an unlisted code gives [""].
     */
    private Void onUserStatusChanged(Integer userId) {

        UserExtendedInfo extendedUserDesc = userManager.getExtendedUserDescAt(userId);
        JSONObject data = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject args = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();
        try {
            config.put(CPKeys.userList, getUserList());
            data.put(CPKeys.config, config);
            JSONArray statusList = new JSONArray();
            statusList.put(getStatusValue(extendedUserDesc.getStatus()));

            args.put(CPKeys.type, "userStatusChanged");
            args.put(CPKeys.status, statusList);
            args.put("userId", userId);

            data.put(CPKeys.args, args);
            data.put(CPKeys.timestamp, ts);

            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends only config.breakoutRoomsList and the timestamp, with no args or type. The room list
     * is rebuilt the same way as in configCustomPodWithInitialParams.
     */
    private Void onBreakOutRoomListChanged(Void unused) {
        List<JSONObject> breakoutRoomList = new ArrayList<JSONObject>();
        Collection<BreakoutRoomInfo> breakoutbasicRoominfoList = breakoutManager.getBreakoutList();
        for (BreakoutRoomInfo breakoutBasicRoomInfo : breakoutbasicRoominfoList) {
            JSONObject breakoutRoom = new JSONObject();
            try {
                breakoutRoom.put(CPKeys.id, breakoutBasicRoomInfo.getBreakoutId());
                breakoutRoom.put(CPKeys.name, breakoutBasicRoomInfo.getName());
                breakoutRoomList.add(breakoutRoom);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject data = new JSONObject();
        JSONObject config = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();
        try {

            config.put(CPKeys.breakoutRoomsList, breakoutRoomList);
            data.put(CPKeys.config, config);
            data.put(CPKeys.timestamp, ts);

            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The action argument is not read; only the current breakout-session flag is reported, both in
     * config and in args with type "update".
     */
    private Void breakoutSessionChanged(BreakoutAction breakoutAction) {
        JSONObject data = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject args = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();

        try {
            config.put(CPKeys.isBreakoutSession, breakoutManager.isBreakoutSession());
            data.put(CPKeys.config, config);

            args.put(CPKeys.type, CustomPodSyncEvent.update.toString());
            args.put(CPKeys.isBreakoutSession, breakoutManager.isBreakoutSession());
            data.put(CPKeys.args, args);

            data.put(CPKeys.timestamp, ts);

            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends podClosed before removeAllEventListeners runs, so registered callbacks still receive
     * it. After that it closes the shared object and asks the content manager to disconnect this
     * pod by its ID.
     */
    @Override
    protected void disconnectMgr() {
        JSONObject data = new JSONObject();
        JSONObject args = new JSONObject();
        Date timestamp = new Date();
        long ts = timestamp.getTime();

        try {

            args.put(CPKeys.type, "podClosed");
            data.put(CPKeys.args, args);
            data.put(CPKeys.timestamp, ts);

            triggerCustomPodEvent(CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT, data);

            // Setting the field to null after close makes a second disconnect skip this block.
            if (customPodSO != null) {
                customPodSO.close();
                customPodSO = null;
            }
            if (sharePodMgr != null) {
                ContentDisconnectDescriptor contentDescriptor = new ContentDisconnectDescriptor(ShareState.CUSTOM_CONTENT_EVENT, sharePodMgr.getPodId());
                if (contentMgr != null) {
                    contentMgr.disconnectContentTypeMgr(contentDescriptor);
                }
            }
            removeAllEventListeners();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Constants are sent as their names through toString(), both to the server and to the web
     * view. Renaming a constant therefore changes the messages they receive.
     */
    private enum CustomPodSyncEvent {

        receiveSyncEvent,
        hasBeenHosted,
        allowParticipantPublish,
        getSyncHistory,
        participantAllowed,
        syncEvent,
        syncMessageReceived,
        syncComponentEvent,
        roleChanged,
        userDetailsChanged,
        userLeft,
        userJoined,
        userStatusChanged,
        update,
        caughtUp

    }

    /**
     * JSON key names shared with the web view and the server, so every value must match what those
     * receivers read. Some differ from their field names: timestamp is "ts" and echo is "_echo".
     */
    private static class CPKeys {

        static String name = "name";
        static String id = "id";
        static String url = "url";
        static String config = "config";
        static String userList = "userList";
        static String podTitle = "podTitle";
        static String isBreakoutSession = "isBreakoutSession";
        static String podWidth = "podWidth";
        static String podHeight = "podHeight";
        static String width = "width";
        static String height = "height";
        static String breakoutId = "breakoutId";
        static String breakoutRoomName = "breakoutRoomName";
        static String isWhiteBoardOn = "isWhiteBoardOn";
        static String isPointerOn = "isPointerOn";
        static String isArchive = "isArchive";
        static String accountID = "accountID";
        static String language = "language";
        static String isSecure = "isSecure";
        static String roomSCOID = "roomSCOID";
        static String userID = "userID";
        static String playState = "playState";
        static String archiveDuration = "archiveDuration";
        static String podMinWidth = "podMinWidth";
        static String podMinHeight = "podMinHeight";
        static String podID = "podID";
        static String isSynced = "isSynced";
        static String connectVersion = "connectVersion";
        static String breakoutRoomsList = "breakoutRoomsList";
        static String role = "role";
        static String fullName = "fullName";
        static String status = "status";
        static String timestamp = "ts";
        static String args = "args";
        static String type = "type";
        static String echo = "_echo";
        static String openedMessages = "openedMessages";
        static String syncHistory = "syncHistory";
        static String msgNm = "msgNm";
        static String uID = "uID";
        static String statusValue = "statusValue";
        static String isCaughtUp = "isCaughtUp";
        static String reactionValue = "reactionValue";
        static String detail = "detail";
        static String bitVal = "bitVal";
        static String newRole = "newRole";
        static String allow = "allow";
        static String clearStatus = "clearStatus";
        static String user = "user";
    }
}
