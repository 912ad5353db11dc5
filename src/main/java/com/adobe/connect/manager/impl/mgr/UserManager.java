/*
 * Tracks the participants of a meeting by mirroring the server's user shared object and related
 * shared objects. It turns server events and shared-object syncs into typed EventType
 * notifications for registered listeners. connectMgr opens the user shared object and the
 * mic-rights shared object, and may start a timer that polls for the CAS client URL. The first
 * user sync decides how advanced user descriptors arrive: a large-seminar viewer asks for its own
 * descriptor over RPC, and everyone else connects to the advanced shared object. While a change to
 * my own role is waiting for that advanced data, incoming events are queued and replayed
 * afterwards in order. Query methods read the live shared-object data and userLists on every call,
 * so their results follow the latest sync.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.analytics.EVar;
import com.adobe.connect.common.analytics.event.DataPlatformTracker;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.UsersUtil;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent;
import com.adobe.connect.rtmp.wrapper.event.SoSyncEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager extends AbstractMeetingManager implements IUserManager {

    private static final String TAG = UserManager.class.getSimpleName();
    /**
     * Period in milliseconds between CAS client URL requests, passed to Timer.schedule after a
     * zero initial delay.
     */
    private static int WEBRTC_CASURL_TIMER = 1000;
    // AMS Room Support Shared Objects
    private final String SO_SHELL_USERS = "presenters/all/gShell_users";
    private final String SO_SHELL_ADVANCED_USER_DESCS = "presenters/all/gShell_advancedUserDescs";
    private final String USER_MANAGER_CALL = "userMgrCall";
    private final String m_micRightsQueue_so = "presenters/all/MicRightsQueue";
    /**
     * Placeholder value of the CAS client URL that means the server has no URL yet; both the
     * launch parameters and server replies are compared against it.
     */
    private static final String PENDING = "pending";
    private ILaunchParameters launchParameters;
    private ISharedObject userSo, advancedUserDescSo, micRightsQueueSo;
    private int myUserId, lastUserCount;
    /**
     * Set once the first advanced data has arrived, either from the advanced shared object's first
     * sync or from an advancedUserDescFetched RPC; it guards dispatchManagerReadyEvent so
     * listeners get the ready event only once per connection.
     */
    private boolean isModelSynced = false; // flag for server model populated
    /**
     * While true, handleServerEvent appends incoming events to pendingEventQueue instead of
     * dispatching them, so nothing is handled against a role that the advanced data has not yet
     * caught up with.
     */
    private boolean isPendingRoleChangeEvent = false;
    private boolean isConnectedToAdvancedSO = false;
    /**
     * Role-change message saved while the advanced shared object connects; its userID is fired
     * once that object first syncs.
     */
    private JSONObject pendingRoleChangeEventObject = null;
    /**
     * Advanced descriptor data received over RPC, used only for my own user while the advanced
     * shared object is not connected; each entry is stored under its user-id key.
     */
    private JSONObject myAdvancedDescriptorObj = new JSONObject();
    private boolean registeredForAdvancedRPCEvent = false;
    private boolean micRightsGranted = false;
    /**
     * Remembers whether a granted-mic response has already been fired, so repeated bGranted
     * changes produce one true response until a "false" value resets it.
     */
    private boolean myMicRightsResponse = false;
    /**
     * Ids of the users present, seeded from the first user sync and then kept current by
     * USER_CREATED and USER_DELETED; getUserList returns this same set object.
     */
    private Set<Integer> userLists = new HashSet<>();
    /**
     * Points at the set built by the first sync and is only read to add its size to the empty-list
     * error report.
     */
    private Set<Integer> tempUserListsWhilePopulating = new HashSet<>();
    /**
     * FIFO of raw event messages held while a role change is pending; unspoolPendingEventQueue
     * removes from index 0 so they replay in arrival order.
     */
    private JSONArray pendingEventQueue = new JSONArray();
    /**
     * Maps each pod type with tracked enhanced rights to its analytics field; pod types missing
     * here still appear in the event details but get no per-pod field.
     */
    private HashMap<PodType, EVar> enhancedRightsEvarMap = new HashMap<>();
    /**
     * Counts CAS URL replies of any value; at 30 the polling stops even without a usable URL.
     */
    private int casRequestCounter = 0;
    private Timer mTimer = null;
    private TimerTask task = null;
    /**
     * Resolves a user id to a display name through getUserNameFromUserId; connectMgr attaches it
     * to UsersUtil.
     */
    private final UsersUtil.UsernameResolver
            usernameResolver =
            userId -> getUserNameFromUserId(userId);

    public UserManager(IManagerContext context) {
        super(context);
        launchParameters = context.getLaunchParameters();
        // Fills the pod-to-analytics map once; the map is never changed after construction.
        initAnalyticsFieldsEvarMap();
    }


    @Override
    protected void disconnectMgr() {
        // Tear-down runs in the reverse order of setup: the RPC listener goes first, then the
        // advanced shared object, then the user shared object, and last the CAS polling timer.
        TimberJ.i(TAG, "Disconnect Manager Called");
        if (registeredForAdvancedRPCEvent) {
            getMeetingServerConnector().unregisterNamespaceListener(TAG, "rpcAdvancedEvent");
            registeredForAdvancedRPCEvent = false;
        }
        if (isConnectedToAdvancedSO) {
            disconnectToAdvancedSO();
        }

        // userSo is null only if connectMgr never ran, so this guard lets disconnect be called
        // without a prior connect.
        if (userSo != null) {
            userSo.close();
            userSo.removeAllEventListeners(this);
        }
        // Cancels CAS polling so the timer thread stops issuing server calls after disconnect.
        stopCASTimer();
    }

    /**
     * Safe to call repeatedly: the flag check makes a second call a no-op, and clearing the flag
     * sends getExtendedUserDescAt back to myAdvancedDescriptorObj for my own user.
     */
    private void disconnectToAdvancedSO() {
        if (isConnectedToAdvancedSO) {
            advancedUserDescSo.close();
            advancedUserDescSo.removeAllEventListeners(this);
            isConnectedToAdvancedSO = false;
        }
    }

    @Override
    protected void connectMgr() {
        // Registers the name resolver before any shared object connects, so UsersUtil can look up
        // names as soon as user data arrives.
        UsersUtil.attachUsernameResolver(usernameResolver);
        myUserId = mgrContext.getMyUserId();
        // Resets the per-connection flags so a reconnect repeats the ready event and the
        // advanced-data decision made in onUserSoSync.
        isModelSynced = false;
        isPendingRoleChangeEvent = false;
        isConnectedToAdvancedSO = false;
        userSo = connector.getSharedObject(SO_SHELL_USERS, false);
        // onUserSoSync handles only the first sync of this object, because it removes this
        // manager's listeners; later changes arrive as events through the sink set up below.
        userSo.addOnSyncListener(this, this::onUserSoSync);
        userSo.connect();

        // Register for the Events
        ISharedObjectSink userSoSink = this.getContext().getRtmpFactory().createSharedObjectSink();
        // Server messages broadcast on the user shared object reach dispatchEvent through this
        // sink, which is the main entry for user events.
        userSoSink.addEventListener(ISharedObjectSink.EventType.DISPATCH_EVENT, this, this::dispatchEvent);
        userSo.setClient(userSoSink);

        // The mic-rights queue listener is never removed, so onMicRightsSoSync runs on every sync
        // of this object.
        micRightsQueueSo = connector.getSharedObject(m_micRightsQueue_so, false);
        micRightsQueueSo.addOnSyncListener(this, this::onMicRightsSoSync);
        micRightsQueueSo.connect();

        // Polling starts only when the launch parameters carry no CAS URL or the pending
        // placeholder; otherwise the URL from launch is used as is.
        if ((launchParameters.getCasClientApiUrl() == null) || (PENDING.equals(launchParameters.getCasClientApiUrl()))) {
            mTimer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    fetchCASClientUrl();
                }
            };
            // First request goes out at once, then every WEBRTC_CASURL_TIMER ms on the timer
            // thread, until a CAS_CLIENT_API_URL reply stops it or 30 replies have arrived.
            mTimer.schedule(task, 0, WEBRTC_CASURL_TIMER);
        }
    }

    /**
     * Sends a request with no arguments; the answer comes back as a CAS_CLIENT_API_URL event
     * handled in __dispatchEvent.
     */
    private void fetchCASClientUrl() {
        callServerUserMgr("requestCasClientApiUrl", new JSONArray());
    }

    /**
     * PodType keys with their analytics fields; ENHANCED_RIGHTS_CHANGED reads this map to mark
     * each granted pod with "yes".
     */
    private void initAnalyticsFieldsEvarMap() {
        enhancedRightsEvarMap.put(PodType.SHARE_POD, InternalAnalyticsFields.TRACK_ENHANCED_RIGHTS_SHARE_POD);
        enhancedRightsEvarMap.put(PodType.NOTES_POD, InternalAnalyticsFields.TRACK_ENHANCED_RIGHTS_NOTES_POD);
        enhancedRightsEvarMap.put(PodType.POLL_POD, InternalAnalyticsFields.TRACK_ENHANCED_RIGHTS_POLL_POD);
        enhancedRightsEvarMap.put(PodType.WHITEBOARD, InternalAnalyticsFields.TRACK_ENHANCED_RIGHTS_WHITEBOARD);
        enhancedRightsEvarMap.put(PodType.LINKS_POD, InternalAnalyticsFields.TRACK_ENHANCED_RIGHTS_WEBLINK);
        enhancedRightsEvarMap.put(PodType.FILES_POD, InternalAnalyticsFields.TRACK_ENHANCED_RIGHTS_FILE_SHARE);
        enhancedRightsEvarMap.put(PodType.RESOURCE_POD, InternalAnalyticsFields.TRACK_ENHANCED_RIGHTS_RESOURCE_POD);
        enhancedRightsEvarMap.put(PodType.QNA_POD, InternalAnalyticsFields.TRACK_ENHANCED_RIGHTS_Q_A_POD);
        enhancedRightsEvarMap.put(PodType.QUIZ_POD, InternalAnalyticsFields.TRACK_ENHANCED_RIGHTS_QUIZ_POD);
    }

    private boolean isLargeSeminar() {
        return mgrContext.getRoomSettings().isSeminar();
    }

    /**
     * Derives my mic-request outcome from the raw changeList: a delete of my own id entry with no
     * bGranted change in the same sync counts as denied, and the old value of bGranted recording
     * my id as "true" counts as granted.
     */
    private Void onMicRightsSoSync(IRtmpEvent theEvent) {
        TimberJ.d(TAG, "onMicRightsSoSync " + theEvent.getEventDetail());
        SoSyncEvent soSyncEvent = (SoSyncEvent) theEvent;
        // Raw JSON form of the same changes, kept so the bGranted entry's oldValue can be read,
        // which the typed change list does not expose here.
        JSONArray eventDetails = soSyncEvent.getEventDetail().optJSONArray("changeList");
        JSONArray temp = new JSONArray();
        for (int i = 0; i < eventDetails.length(); i++) {
            JSONObject object = eventDetails.optJSONObject(i);
            // temp collects only bGranted entries; an empty temp is what lets a delete of my id
            // count as a denial rather than part of a grant.
            if ("bGranted".equals(object.optString("name"))) {
                temp.put(object);
            }
        }
        // i walks the typed change list and reads the raw changeList at the same position, so both
        // lists are consumed in step.
        int i = 0;
        for (ISoSyncEvent.Change change : soSyncEvent.getChangeList()) {
            String userId = Integer.toString(getMyUserId());
            // Denied case, for example my id 12 deleted from the queue with no bGranted entry in
            // the sync: fires false once and stops scanning the rest of the changes.
            if (userId.equals(change.getName()) && change.getCode() == ISoSyncEvent.Code.DELETE && temp.length() == 0) {

                fire(UserManager.EventType.MIC_ACCESS_REQUEST_RESPONSE, Boolean.valueOf(false));
                TimberJ.d(TAG, "my mic response is denied " + myMicRightsResponse);
                break;
            } else if ("bGranted".equals(change.getName()) && change.getCode() == ISoSyncEvent.Code.CHANGE) {
                JSONObject object = eventDetails.optJSONObject(i);
                if (object != null) {
                    JSONObject oldValue = object.optJSONObject("oldValue");
                    if (oldValue != null) {
                        JSONObject oldValueObject = oldValue.optJSONObject("arg_0");
                        if (oldValueObject != null) {
                            Iterator<String> iterator = oldValueObject.keys();
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                String nextValue = oldValueObject.optString(next);
                                // Fires true only the first time my entry reads "true"; while
                                // myMicRightsResponse stays true, repeated syncs fire nothing.
                                if (next.equals(userId) && nextValue.equals("true") && !myMicRightsResponse) {
                                    fire(UserManager.EventType.MIC_ACCESS_REQUEST_RESPONSE, Boolean.valueOf(true));
                                    myMicRightsResponse = true;
                                    break;
                                } else if (next.equals(userId) && nextValue.equals("false")) {
                                    myMicRightsResponse = false;
                                }
                            }
                        }
                    }
                }
            }
            i++;
        }
        return null;
    }

    /**
     * Runs once per connection, on the first user-object sync, and picks the advanced-data source
     * and seeds userLists from the sync's change list.
     */
    private Void onUserSoSync(IRtmpEvent theEvent) {
        TimberJ.i(TAG, "Inside onUserSoSync");
        try {
            JSONObject userSoData = userSo.getData();
            // In a large seminar a viewer does not join the advanced shared object; it listens for
            // rpcAdvancedEvent and asks the server for its own descriptor instead.
            if (isLargeSeminar() && userSoData.optJSONObject(String.valueOf(myUserId)).optString("role").equals("viewer")) {
                if (!registeredForAdvancedRPCEvent) {
                    getMeetingServerConnector().registerNamespaceListener(TAG, "rpcAdvancedEvent",
                            rpcEvent -> handleRpcAdvancedEvent((IRtmpEvent) rpcEvent));
                    registeredForAdvancedRPCEvent = true;
                }
                // The reply arrives in handleRpcAdvancedEvent as advancedUserDescFetched, which
                // marks the model synced.
                fetchAdvancedDescFromFMS(myUserId);
            } else {
                // For every other user the first sync of the advanced shared object marks the
                // model synced, in onAdvanceUserDescSo.
                connectToAdvancedSO();
            }
            // Dropping this manager's listeners here stops later syncs from rebuilding userLists;
            // from now on USER_CREATED and USER_DELETED maintain it.
            userSo.removeAllEventListeners(this);
            JSONArray userSoSharedObjectArray = theEvent.getEventDetail().getJSONArray("changeList");
            Set<Integer> userList = new HashSet<>();
            for (int i = 0; i < userSoSharedObjectArray.length(); i++) {
                JSONObject userObject = userSoSharedObjectArray.optJSONObject(i);
                // Only entries whose code is "change" count as present users, and the entry's name
                // is the numeric user id, for example name "7" adds 7.
                if (userObject.optString("code").equals("change")) {
                    int userId = userObject.optInt("name");
                    userList.add(userId);
                }
            }
            // Both fields point at the same set, so changes to userLists also show up in
            // tempUserListsWhilePopulating.
            userLists = userList;
            tempUserListsWhilePopulating = userList;
            TimberJ.i(TAG, "UserList updated with size" + userLists.size());
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        return null;
    }

    /**
     * The sync listener drives the model-ready and pending role-change handling; the sink routes
     * broadcast events from this object to dispatchEvent just like the user object.
     */
    private void connectToAdvancedSO() {
        TimberJ.i(TAG, "Inside connectToAdvanceSO");
        advancedUserDescSo = connector.getSharedObject(SO_SHELL_ADVANCED_USER_DESCS, false);
        advancedUserDescSo.addOnSyncListener(this, this::onAdvanceUserDescSo);
        advancedUserDescSo.connect();

        // Register for the Events
        ISharedObjectSink advancedUserDescSoSink =
                this.getContext().getRtmpFactory().createSharedObjectSink();
        advancedUserDescSoSink.addEventListener(ISharedObjectSink.EventType.DISPATCH_EVENT, this, this::dispatchEvent);
        advancedUserDescSo.setClient(advancedUserDescSoSink);
        // Setting the flag makes getExtendedUserDescAt read every user's advanced data from this
        // object.
        isConnectedToAdvancedSO = true;
    }

    /**
     * Returns the uthash from the basic descriptor, or null when the user has no entry in the user
     * shared object.
     */
    @Override
    public String getUT(int userId) {
        UserInfo basicUserDesc = getBasicUserDescAt(userId);
        if (basicUserDesc != null) {
            return basicUserDesc.getUthash();
        }
        return null;
    }

    /**
     * Linear scan of the user shared object for an entry whose uthash matches; user ids are the
     * keys, so the matching key is parsed back to an int, and 0 means not found.
     */
    @Override
    public int getUIFromUT(String uthash) {
        JSONObject userSoData = userSo.getData();

        Iterator<String> iterator = userSoData.keys();

        while (iterator.hasNext()) {
            String userIdStr = iterator.next();
            JSONObject userData = userSoData.optJSONObject(userIdStr);
            if (userData.optString("uthash", "").equals(uthash)) {
                return Integer.parseInt(userIdStr);
            }
        }
        return 0;
    }

    /**
     * Handles only the first sync of the advanced shared object, since the listeners are removed
     * at the end: it marks the model ready if needed and completes a role change that was waiting
     * on this data.
     */
    private Void onAdvanceUserDescSo(IRtmpEvent theEvent) {
        if (!isModelSynced) {
            dispatchModelSynced();
        }
        // Order matters: the role change is flushed and fired before the queued events replay, so
        // listeners see the new role before events that arrived after it.
        if (isPendingRoleChangeEvent) {
            isPendingRoleChangeEvent = false;
            // A null saved message fires the change for my own id instead.
            if (pendingRoleChangeEventObject != null) {
                int userId = pendingRoleChangeEventObject.optInt("userID");
                DataPlatformTracker.getInstance().flushUserRole(getMyRole().toString());
                fire(UserManager.EventType.USER_ROLE_CHANGED, userId);
            } else {
                DataPlatformTracker.getInstance().flushUserRole(getMyRole().toString());
                fire(UserManager.EventType.USER_ROLE_CHANGED, myUserId);
            }
            // isPendingRoleChangeEvent was cleared above, so the queue now drains in full unless a
            // replayed event sets it again.
            unspoolPendingEventQueue();
        }
        // Later changes to advanced descriptors are read on demand through getData rather than
        // from sync callbacks.
        advancedUserDescSo.removeAllEventListeners(this);
        return null;
    }

    /**
     * Takes queued events off the front of the queue in order. It does nothing while a role
     * change is still pending, and stops if one becomes pending again.
     */
    private void unspoolPendingEventQueue() {
        if (isPendingRoleChangeEvent) {
            return;
        }

        // The flag is checked before each event because a replayed USER_ROLE_CHANGED can start a
        // new wait; the rest of the queue then stays for the next unspool.
        while (!isPendingRoleChangeEvent && pendingEventQueue.length() > 0) {
            JSONObject object = (JSONObject) pendingEventQueue.remove(0);
            __dispatchEvent(object);
        }
    }

    /**
     * Sink callback for messages broadcast on the user or advanced shared object; the event body
     * is under arg_0 and goes through handleServerEvent so it can be queued.
     */
    public Void dispatchEvent(IRtmpEvent theEvent) {
        if (theEvent == null) {
            return null;
        }
        JSONObject args = theEvent.getEventDetail();
        JSONObject arg0 = args.optJSONObject("arg_0");
        handleServerEvent(arg0);
        return null;
    }

    /**
     * Maps the message's type string to an EventType and handles it; types with no matching
     * constant are logged and dropped, and cases that break instead of return fall through to the
     * plain fire after the switch.
     */
    private void __dispatchEvent(JSONObject message) {
        if (message == null) {
            return;
        }
        try {
            String eventType = message.optString("type");
            UserManager.EventType eventTypeEnum = null;
            String eventTypeForEnum = null;
            try {
                // For example "userRoleChanged" becomes "USER_ROLE_CHANGED", which valueOf then
                // looks up.
                eventTypeForEnum = UserManager.EventType.replaceCamelCaseToUpperCase(eventType);
                eventTypeEnum = UserManager.EventType.valueOf(eventTypeForEnum);
            } catch (IllegalArgumentException exception) {
                TimberJ.w(TAG, "Not Defined/Used " + eventTypeForEnum + " Enum for the Participant Feature.");
            }
            // Unknown types stop here, after the warning, so no listener ever gets an event for
            // them.
            if (eventTypeEnum == null) {
                return;
            }

            switch (eventTypeEnum) {
                // Fired without payload, and only when the request names my own user id.
                case USER_PROMOTION_REQUESTED:
                    int userId = message.optInt("userID");
                    if (userId == getMyUserId()) {
                        fire(UserManager.EventType.USER_PROMOTION_REQUESTED);
                    }
                    return;
                // Analytics are recorded only if my id is among the granted ids, but the event is
                // fired for every user so all listeners can refresh.
                case MIC_RIGHTS_GRANTED:
                    JSONArray micGranted = message.optJSONArray("userIDs");
                    for (int i = 0; i < micGranted.length(); i++) {
                        if (micGranted.getInt(i) == getMyUserId()) {
                            InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_ATTENDEE,
                                    new Pair<EVar, String>(InternalAnalyticsFields.TRACK_ATTENDEE_EVENT_TYPE, "micRightsGranted"),
                                    new Pair<EVar, String>(InternalAnalyticsFields.TRACK_ATTENDEE_EVENT_DETAILS, ""));

                        }
                    }
                    fire(eventTypeEnum);
                    return;
                case MIC_RIGHTS_DISMISSED:
                    JSONArray micDismissed = message.optJSONArray("userIDs");
                    for (int i = 0; i < micDismissed.length(); i++) {
                        if (micDismissed.getInt(i) == getMyUserId()) {
                            InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_ATTENDEE,
                                    new Pair<EVar, String>(InternalAnalyticsFields.TRACK_ATTENDEE_EVENT_TYPE, "micRightsRevoked"),
                                    new Pair<EVar, String>(InternalAnalyticsFields.TRACK_ATTENDEE_EVENT_DETAILS, ""));
                        }
                    }
                    fire(UserManager.EventType.MIC_RIGHTS_DISMISSED);
                    return;
                // Role changes of my own user in a large seminar switch the advanced-data source:
                // becoming non-viewer means joining the advanced shared object, and becoming
                // viewer again means leaving it.
                case USER_ROLE_CHANGED:
                    UserInfo userInfo = getBasicUserDescAt(getMyUserId());
                    int changedUserSuccess = message.optInt("userID");
                    // The saved message is replayed by onAdvanceUserDescSo once the advanced
                    // object first syncs.
                    if (changedUserSuccess == getMyUserId() && isLargeSeminar()) {
                        pendingRoleChangeEventObject = message;
                        // Returning here defers the role-changed event and, through
                        // isPendingRoleChangeEvent, queues every later event until the advanced
                        // data has synced.
                        if (userInfo.getRole() != Role.VIEWER && !isConnectedToAdvancedSO) {
                            isPendingRoleChangeEvent = true;
                            connectToAdvancedSO();
                            if (registeredForAdvancedRPCEvent) {
                                getMeetingServerConnector().unregisterNamespaceListener(TAG, "rpcAdvancedEvent");
                                registeredForAdvancedRPCEvent = false;
                            }
                            return;
                        } else if (userInfo.getRole() == Role.VIEWER && isConnectedToAdvancedSO) {
                            if (registeredForAdvancedRPCEvent) {
                                getMeetingServerConnector().unregisterNamespaceListener(TAG, "rpcAdvancedEvent");
                                registeredForAdvancedRPCEvent = true;
                            }
                            disconnectToAdvancedSO();
                        }
                    }
                    // The analytics role is flushed before firing, so trackers record the role
                    // that listeners are about to see.
                    DataPlatformTracker.getInstance().flushUserRole(getMyRole().toString());
                    fire(UserManager.EventType.USER_ROLE_CHANGED, changedUserSuccess);
                    if (changedUserSuccess == getMyUserId()) {
                        InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_ATTENDEE,
                                new Pair<EVar, String>(InternalAnalyticsFields.TRACK_ATTENDEE_EVENT_TYPE, "rolechange"),
                                new Pair<EVar, String>(InternalAnalyticsFields.TRACK_ATTENDEE_EVENT_DETAILS, userInfo.getRole().toString()));
                    }
                    return;
                // Fans out one USER_STATUS_CHANGED per entry in evtQ.
                case USER_STATUS_CHANGED:
                    manageUserStatus(message);
                    return;
                // Falls through to the generic fire with no payload after the switch.
                case USER_SPEAKING_STATUS_CHANGED:
                    break;
                // Mute and hold changes are both reported to listeners as a phone status change
                // for that user id.
                case USER_MUTE_CHANGED:
                case USER_HOLD_CHANGED:
                    int telephonyMuteUserId = message.optInt("userID");
                    fire(UserManager.EventType.USER_PHONE_STATUS_CHANGED, telephonyMuteUserId);
                    return;
                // A phone or VoIP status change can alter isUserSpeaking, so a speaking-status
                // event with the recomputed value follows.
                case USER_PHONE_STATUS_CHANGED:
                    int userIdforTelephonySpeaking = message.optInt("userID");
                    fire(UserManager.EventType.USER_PHONE_STATUS_CHANGED, userIdforTelephonySpeaking);
                    checkIfSpeakingStatusIsToBeUpdated(message);
                    return;
                case USER_VOIP_STATUS_CHANGED:
                    int voipStatusUserId = message.optInt("userID");
                    fire(UserManager.EventType.USER_VOIP_STATUS_CHANGED, voipStatusUserId);
                    checkIfSpeakingStatusIsToBeUpdated(message);
                    return;
                case USER_COUNT_CHANGED:
                    break;
                case USER_VIDEO_CONNECTED:
                    break;
                // Adds the id to the live user list before firing, so listeners that read
                // getUserList see the new user, and then fires the new count.
                case USER_CREATED:
                    TimberJ.i(TAG, "USER_CREATED with userID: %d", message.optInt("userID"));
                    userLists.add(message.optInt("userID"));
                    TimberJ.i(TAG, "USER_CREATED and userList size is" + userLists.size());
                    EventAccumulator.getInstance().addToEventQueue("userCreated", message.optInt("userID"));
                    fire(UserManager.EventType.USER_CREATED, message.optInt("userID"));
                    userCountUpdate();
                    return;
                case USER_DELETED:
                    // Removes every entry equal to the deleted id; an id that is not present
                    // leaves the set unchanged but the count is still fired.
                    userLists.removeIf(userId1 -> userId1 == message.optInt("userID"));
                    EventAccumulator.getInstance().addToEventQueue("userDeleted", message.optInt("userID"));
                    fire(UserManager.EventType.USER_DELETED, message.optInt("userID"));
                    TimberJ.i(TAG, "User has been deleted, userId :" + message.toString());
                    TimberJ.i(TAG, "User has been deleted, userList size is :" + userLists.size());
                    userCountUpdate();
                    return;
                case USER_DETAILS_CHANGED:
                    fire(UserManager.EventType.USER_DETAILS_CHANGED, message.optInt("userID"));
                    userCountUpdate();
                    return;
                // Only addedToBreakoutRoom and removedFromBreakoutRoom changes are passed on; a
                // missing changeType or users key throws JSONException, which the outer catch
                // reports.
                case USER_BREAKOUT_DETAILS_CHANGED:
                    if (!message.get("changeType").equals("addedToBreakoutRoom") && !message.get("changeType").equals("removedFromBreakoutRoom")) {
                        return;
                    }
                    JSONArray monitorBreakout = message.getJSONArray("users");
                    List<Integer> monitorBreakoutUserlist = new ArrayList<Integer>(monitorBreakout.length());
                    for (int i = 0; i < monitorBreakout.length(); i++) {
                        monitorBreakoutUserlist.add(monitorBreakout.getInt(i));
                    }
                    TimberJ.i(TAG, "Event - USER_BREAKOUT_DETAILS_CHANGED -  %s , user count : %s", message.get("changeType"), monitorBreakoutUserlist.size());
                    // The stream manager hears of the breakout change before UI listeners.
                    if (mgrContext.getWebRTCStreamManager() != null) {
                        mgrContext.getWebRTCStreamManager().onBreakoutDetailsChanged(monitorBreakoutUserlist);
                    }
                    fire(UserManager.EventType.USER_BREAKOUT_DETAILS_CHANGED, monitorBreakoutUserlist);
                    userCountUpdate();
                    return;
                case USER_NOT_IN_LIVE_CHANGED:
                    break;
                case USER_PREPARING_MODE_CHANGED:
                    fire(UserManager.EventType.USER_PREPARING_MODE_CHANGED);
                    return;
                case USER_LAYOUT_CHANGED:
                    if (message.optInt("userID") == getMyUserId()) {
                        fire(UserManager.EventType.USER_LAYOUT_CHANGED);
                    }
                    return;
                case USER_SCREEN_SHARE_STATUS_CHANGED:
                    break;
                case ENHANCED_RIGHTS_CHANGED:
                    JSONArray enhancedRightsChanged = message.optJSONArray("userIDs");
                    List<Integer> userIDList = new ArrayList<>();
                    for (int i = 0; i < enhancedRightsChanged.length(); i++) {
                        userIDList.add(enhancedRightsChanged.getInt(i));
                        if (enhancedRightsChanged.getInt(i) == getMyUserId()) {
                            List<PodType> podTypes = getBasicUserDescAt(getMyUserId()).getEnhancedRights().getPodTypes();
                            List<Pair<EVar, String>> enhancedRightsEvanArrayList = new ArrayList<>();
                            // Details string of each pod type's string form followed by a colon,
                            // for example pods A and B give "A:B:", and no pods give an empty
                            // string.
                            String podnames = "";
                            if (podTypes != null) {
                                for (int j = 0; j < podTypes.size(); j++) {
                                    EVar eVar = enhancedRightsEvarMap.get(podTypes.get(j));
                                    if (eVar != null) {
                                        enhancedRightsEvanArrayList.add(new Pair<EVar, String>(eVar, "yes"));
                                    }
                                    podnames = podnames + podTypes.get(j) + ":";
                                }
                            }
                            enhancedRightsEvanArrayList.add(new Pair<EVar, String>(InternalAnalyticsFields.TRACK_ATTENDEE_EVENT_TYPE, "enhancedRightsChanged"));
                            enhancedRightsEvanArrayList.add(new Pair<EVar, String>(InternalAnalyticsFields.TRACK_ATTENDEE_EVENT_DETAILS, podnames));
                            InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_ATTENDEE, enhancedRightsEvanArrayList.stream().toArray(Pair[]::new));
                        }
                    }
                    // Fired once with the full id list, after any analytics for my own id.
                    fire(UserManager.EventType.ENHANCED_RIGHTS_CHANGED, userIDList);
                    return;
                case USER_ADDIN_CEFCAPABILITY_CHANGED:
                    break;
                case USERS_MERGED:
                    break;
                case MIC_ACCESS_REQUEST_RESPONSE:
                    break;
                // Unlike other events, the user id is read from data.userId; a message without it
                // fires nothing.
                case STREAM_CONNECTION_STATUS:
                    if (message.optJSONObject("data") != null && message.optJSONObject("data").has("userId")) {
                        int userIdForStreamStats = message.optJSONObject("data").optInt("userId");
                        fire(UserManager.EventType.STREAM_CONNECTION_STATUS, userIdForStreamStats);
                    }
                    return;

                // Reply to the CAS URL poll; every reply counts toward the limit of 30, whether or
                // not it carries a URL.
                case CAS_CLIENT_API_URL:
                    casRequestCounter++;
                    String casUrl = message.optString("casClientApiUrl");
                    // Any value other than the pending placeholder is stored, stops polling and is
                    // fired to listeners.
                    if (!casUrl.equals(PENDING)) {
                        TimberJ.i(TAG, "Recieved CAS URL : " + casUrl + "after reattempt :" + casRequestCounter);
                        mgrContext.setCASClientUrl(casUrl);
                        stopCASTimer();
                        fire(UserManager.EventType.CAS_CLIENT_API_URL, casUrl);
                    }

                    // After 30 replies polling stops and the last value is fired, which may still
                    // be the pending placeholder, so listeners must check it.
                    if (casRequestCounter >= 30) {
                        stopCASTimer();
                        TimberJ.w(TAG, "Failed to recieve CAS URL.");
                        fire(UserManager.EventType.CAS_CLIENT_API_URL, casUrl);
                    }
                    return;

                // Fires with the user id here, then breaks to the generic fire below, so listeners
                // of this type receive two notifications.
                case START_USERS_SCREEN_SHARE:
                    fire(UserManager.EventType.START_USERS_SCREEN_SHARE, message.optInt("userID"));
                    break;
            }
            // Reached by the cases that break, for example USER_SPEAKING_STATUS_CHANGED or
            // USER_COUNT_CHANGED, and fires with no payload.
            fire(eventTypeEnum);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    /**
     * Cancels both the task and the timer; a cancelled Timer cannot be rescheduled, so connectMgr
     * creates a new one each time polling is needed.
     */
    private void stopCASTimer() {
        if (task != null) {
            task.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * evtQ holds user ids; each one fires its own USER_STATUS_CHANGED event, and a missing evtQ is
     * reported instead of fired.
     */
    private void manageUserStatus(JSONObject message) {
        try {
            JSONArray statusArray = message.getJSONArray("evtQ");
            for (int i = 0; i < statusArray.length(); i++) {
                fire(UserManager.EventType.USER_STATUS_CHANGED, Integer.valueOf(statusArray.optInt(i)));
            }
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    /**
     * Fires the size of getUserList as the new count; an empty list also triggers the error report
     * inside getUserList.
     */
    @Override
    public void userCountUpdate() {
        Set<Integer> totalUserList = getUserList();
        int totalCount = totalUserList.size();
        TimberJ.d(TAG, "User count has been changes, firing the update count");
        fire(UserManager.EventType.USER_COUNT_CHANGED, totalCount);
    }

    /**
     * A user counts as recording when the combined descriptor's principal type is "proxy-viewer";
     * no descriptor means false.
     */
    @Override
    public boolean isRecordingUser(int userId) {
        UserExtendedInfo extendedUserDesc = getExtendedUserDescAt(userId);
        if (extendedUserDesc == null) {
            return false;
        }
        return extendedUserDesc.getPrincipalType().equals("proxy-viewer");
    }

    /**
     * Pairs the user id with the freshly computed isUserSpeaking result, so listeners get the
     * state rather than having to ask.
     */
    private void checkIfSpeakingStatusIsToBeUpdated(JSONObject message) {
        TimberJ.d(TAG, "checkIfSpeakingStatusIsToBeUpdated called, firing speaking event.");
        int userId = message.optInt("userID");
        Pair<Integer, Boolean> timbre = new Pair<>(userId, isUserSpeaking(userId));
        fire(UserManager.EventType.USER_SPEAKING_STATUS_CHANGED, timbre);
    }

    /**
     * Speaking means either the VoIP speaking flag or a phone status of 3; both come from the
     * combined descriptor, so advanced data must be available for the user.
     */
    @Override
    public boolean isUserSpeaking(int userId) {
        UserExtendedInfo extendedUserDesc = getExtendedUserDescAt(userId);

        if (extendedUserDesc == null) {
            return false;
        }

        boolean isVoipSpeaking = extendedUserDesc.isSpeakingOnVoip();
        boolean isTelephonySpeaking = extendedUserDesc.getPhoneStatus() == 3;

        return isTelephonySpeaking || isVoipSpeaking;
    }

    @Override
    public int getMyUserId() {
        return myUserId;
    }

    @Override
    public ILaunchParameters getLaunchParameters() {
        return launchParameters;
    }

    /**
     * Builds a fresh UserInfo from the user's entry keyed by the decimal id; returns null before
     * connectMgr has run or when the id has no entry.
     */
    @Override
    public UserInfo getBasicUserDescAt(int userId) {
        if (userSo != null) {
            JSONObject userSoData = userSo.getData();
            // The empty object is replaced by the lookup whenever data exists; it only stands when
            // getData returns null.
            JSONObject userDesc = new JSONObject();
            if (userSoData != null) {
                userDesc = userSoData.optJSONObject(Integer.toString(userId));
            }
            if (userDesc != null) {
                return new UserInfo(userDesc);
            }
        }
        return null;
    }

    /**
     * Same lookup as getBasicUserDescAt, but the descriptor is wrapped as stream statistics
     * together with the id string.
     */
    @Override
    public UserStreamStats getUserStreamStats(int userId) {
        if (userSo != null) {
            String id = Integer.toString(userId);
            JSONObject userSoData = userSo.getData();
            JSONObject userDesc = new JSONObject();
            if (userSoData != null) {
                userDesc = userSoData.optJSONObject(id);
            }
            if (userDesc != null) {
                return new UserStreamStats(id, userDesc);
            }
        }
        return null;
    }

    /**
     * Sets the flag before dispatching so the ready event cannot be sent twice from the sync and
     * RPC paths.
     */
    private void dispatchModelSynced() {
        isModelSynced = true;
        dispatchManagerReadyEvent();
    }

    /**
     * Single gate for server events from the shared objects and from RPC: while a role change is
     * pending the message joins the queue that unspoolPendingEventQueue later replays.
     */
    private void handleServerEvent(JSONObject object) {
        if (!isPendingRoleChangeEvent) {
            __dispatchEvent(object);
        } else {
            pendingEventQueue.put(object);
        }
    }

    /**
     * Server-side edit of a user's attributes; the effect returns as a later USER_DETAILS_CHANGED
     * event, not as a direct change here.
     */
    @Override
    public void editUserDetailsAt(String userID, JSONObject attributes) {
        JSONArray params = new JSONArray();
        params.put(userID);
        params.put(attributes);
        callServerUserMgr("editUserDetailsAt", params);
    }

    @Override
    public void sendUserStreamStats(String id, JSONObject streamStats) {
        JSONArray params = new JSONArray();
        params.put(id);
        params.put(streamStats);
        callServerUserMgr("streamConnectionStatus", params);
    }

    /**
     * Wraps every request as [method, args] under the userMgrCall name, for example
     * setUserRoleAt(7, PRESENTER) sends ["setUserRoleAt", [7, "PRESENTER"]].
     */
    private void callServerUserMgr(String method, JSONArray args) {
        JSONArray params = new JSONArray();
        params.put(method);
        params.put(args);
        connector.call(USER_MANAGER_CALL, params);
    }

    /**
     * RPC path used by large-seminar viewers: advanced descriptor changes are merged into
     * myAdvancedDescriptorObj, and the event is then handled like a shared-object event.
     */
    private Void handleRpcAdvancedEvent(IRtmpEvent event) {
        try {
            JSONObject eventData = event.getEventDetail();
            String type = eventData.optString("type");
            JSONObject advUserDescChangeList = eventData.optJSONObject("advUserDescChangeList");
            if (advUserDescChangeList != null) {
                // Each key is a user id; a later entry with the same id replaces the earlier one.
                Iterator<String> userIDsItr = advUserDescChangeList.keys();
                while (userIDsItr.hasNext()) {
                    String userID = userIDsItr.next();
                    Object userObj = advUserDescChangeList.get(userID);
                    myAdvancedDescriptorObj.put(userID, userObj);
                }
            }
            // advancedUserDescFetched is the reply to fetchAdvancedDescFromFMS and only marks the
            // model ready; it is not passed to the event switch.
            if (type.equals("advancedUserDescFetched")) {
                if (!isModelSynced) {
                    dispatchModelSynced();
                }
            } else {
                handleServerEvent(eventData);
            }
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        return null;
    }

    /**
     * A user without a pid in the basic descriptor counts as a guest.
     */
    @Override
    public boolean amIaGuest() {
        return getBasicUserDescAt(getMyUserId()).getPid() == null;
    }

    /**
     * Returns the live set itself, so callers see later additions and removals; an empty set is
     * reported as an error but still returned.
     */
    @Override
    public Set<Integer> getUserList() {
        if (userLists.isEmpty()) {
            ErrorHandler.reportException("userList is Empty, when after user is present in meeting and temp user list is" + tempUserListsWhilePopulating.size());
        }
        return userLists;
    }

    @Override
    public String getFullNameAt(int userId) {
        UserInfo basicUserDesc = getBasicUserDescAt(userId);
        if (basicUserDesc == null) {
            return null;
        }
        return basicUserDesc.getFullName();
    }

    @Override
    public String getSubtitleAt(int userId) {
        UserInfo basicUserDesc = getBasicUserDescAt(userId);
        if (basicUserDesc == null) {
            return null;
        }
        return basicUserDesc.getSubtitle();
    }

    /**
     * Merges the basic descriptor with the advanced one, and advanced keys replace basic keys of
     * the same name; for example basic {role} plus advanced {phoneStatus} gives {role,
     * phoneStatus}.
     */
    @Override
    public UserExtendedInfo getExtendedUserDescAt(int userId) {
        JSONObject combinedJson = null;

        try {
            JSONObject userSoData = userSo.getData();
            JSONObject basicUserJson = userSoData.optJSONObject(Integer.toString(userId));

            final JSONObject advancedUserJson;

            // Any user's advanced data comes from the advanced shared object while it is
            // connected.
            if (isConnectedToAdvancedSO) {
                JSONObject advancedSoData = advancedUserDescSo.getData();
                advancedUserJson = advancedSoData.optJSONObject(Integer.toString(userId));
            } else if (userId == getMyUserId()) {
                advancedUserJson = myAdvancedDescriptorObj;
            } else {
                advancedUserJson = null;
            }
            combinedJson = new JSONObject(basicUserJson, getNames(basicUserJson));
            for (String name : getNames(advancedUserJson)) {
                combinedJson.put(name, advancedUserJson.get(name));
            }
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }

        return new UserExtendedInfo(combinedJson);
    }

    /**
     * Lists the keys of a JSON object for the copying constructor; null gives an empty array, so
     * the merge above copies nothing for a missing descriptor.
     */
    private static String[] getNames(JSONObject jo) {
        String[] names = new String[0];
        int ix = 0;
        if (jo != null) {
            Iterator<String> keys = jo.keys();
            names = new String[jo.length()];
            while (keys.hasNext()) {
                names[ix++] = keys.next();
            }
        }
        return names;
    }


    @Override
    public void setUserStatusAt(int userId, int status) {
        JSONArray params = new JSONArray();
        params.put(userId);
        params.put(status);
        callServerUserMgr("setUserStatusAt", params);
    }

    /**
     * Appends the current time in milliseconds, so the same reaction sent twice yields two
     * different values such as "reaction_<millis>".
     */
    @Override
    public void setUserReactionAt(int userId, String reaction) {
        JSONArray params = new JSONArray();
        params.put(userId);
        params.put(reaction + "_" + System.currentTimeMillis());
        callServerUserMgr("setUserReactionAt", params);
    }

    @Override
    public boolean amIaViewer() {
        return getMyRole() == Role.VIEWER;
    }

    /**
     * Sends my id, the requested state and my full name; the outcome arrives later through the
     * mic-rights queue object and onMicRightsSoSync.
     */
    @Override
    public void raiseMicQueueRequest(Boolean status) {
        TimberJ.d(TAG, "micRightsQueueRequest function called for the AMS");

        JSONArray raiseMicParams = new JSONArray();
        raiseMicParams.put(getMyUserId());
        raiseMicParams.put(status);
        raiseMicParams.put(getFullNameAt(getMyUserId()));

        callServerUserMgr("micRightsQueueRequest", raiseMicParams);
    }

    @Override
    public void raiseHandQueueRequest(boolean status) {
        JSONArray raiseMicParams = new JSONArray();
        raiseMicParams.put(getMyUserId());
        raiseMicParams.put(status);
        raiseMicParams.put(getFullNameAt(getMyUserId()));
        callServerUserMgr("raiseHandQueueRequest", raiseMicParams);
    }

    /**
     * Sends my id, my role and the enable flag to the server, which handles the toast.
     */
    @Override
    public void createRaiseHandToast(boolean enable) {
        JSONArray params = new JSONArray();
        params.put(getMyUserId());
        params.put(getMyRole());
        params.put(enable);
        callServerUserMgr("createRaiseHandToast", params);
    }

    /**
     * Asks the server to change a role; the local result comes later through USER_ROLE_CHANGED.
     */
    @Override
    public void setUserRoleAt(int userId, Role role) {
        JSONArray params = new JSONArray();
        params.put(userId);
        params.put(role.toString());
        callServerUserMgr("setUserRoleAt", params);
    }

    /**
     * Null when my user has no entry yet, so role checks such as amIaViewer return false until the
     * user object has data.
     */
    @Override
    public Role getMyRole() {
        UserInfo userDesc = getMyBasicDescriptor();
        return userDesc != null ? userDesc.getRole() : null;
    }

    @Override
    public UserInfo getMyBasicDescriptor() {
        return getBasicUserDescAt(getMyUserId());
    }

    @Override
    public UserExtendedInfo getMyExtendedDescriptor() {
        return getExtendedUserDescAt(getMyUserId());
    }

    @Override
    public boolean amIanOwner() {
        return getMyRole() == Role.OWNER;
    }

    /**
     * Asks the server for my advanced descriptor; the reply comes back as an rpcAdvancedEvent.
     */
    private void fetchAdvancedDescFromFMS(int myID) {
        JSONArray params = new JSONArray();
        params.put(myID);
        callServerUserMgr("fetchAdvancedUserDesc", params);
    }

    @Override
    public boolean noAliasLogins(int userId) {
        UserInfo userDesc = getBasicUserDescAt(userId);
        Set<Integer> users = getUserList();
        if (userDesc != null) {
            for (Integer userID : users) {
                // The id itself is skipped so a user never matches its own descriptor.
                if (userID != userId) {
                    UserInfo otherUserDesc = getBasicUserDescAt(userID);
                    if (otherUserDesc == null) {
                        continue;
                    }
                    if (userDesc.getPid() != null) {
                        if (otherUserDesc.getPid() != null && userDesc.getPid().equals(otherUserDesc.getPid())) {
                            return false;
                        }
                    } else {
                        if (otherUserDesc.getPid() == null && Objects.equals(userDesc.getFullName(), otherUserDesc.getFullName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Finds a present user whose pid string equals the given pid; if none matches, it falls back
     * to a full-name lookup with originalName, and -1 means no match either way.
     */
    @Override
    public int getAUserIdForOriginalNameAndPid(String originalName, long pid) {
        Set<Integer> userList = getUserList();
        // Each present user is compared with a pid string such as "42"; findAny gives no fixed
        // choice when several users match.
        int userID = userList.stream().filter(user -> String.valueOf(pid).equals(getBasicUserDescAt(user).getPid())).findAny().orElse(-1);
        if (userID == -1) {
            return getUserIDFromUserFullName(originalName);
        }
        return userID;
    }

    @Override
    public String getUserFullNameFromPid(long pid) {
        int userID = getUserList().stream().filter(user -> String.valueOf(pid).equals(getBasicUserDescAt(user).getPid()))
                .findAny().orElse(-1);
        if (userID == -1) {
            return null;
        }
        return getBasicUserDescAt(userID).getFullName();
    }

    /**
     * Returns -1 both when no present user has that full name and when the matched user has no
     * usable pid, meaning null, the text "null" or empty.
     */
    @Override
    public long getUserPidFromName(String name) {
        int userID = getUserList().stream().filter(user -> getBasicUserDescAt(user).getFullName().equals(name)).findAny().orElse(-1);
        if (userID == -1) {
            return userID;
        }
        String pid = getBasicUserDescAt(userID).getPid();
        return (pid == null || "null".equals(pid) || pid.isEmpty()) ? -1 : Long.parseLong(pid);
    }

    /**
     * Same as getUserPidFromName but matches on the original name instead of the full name.
     */
    @Override
    public long getUserPidFromOriginalName(String name) {
        Set<Integer> userList = getUserList();
        int userID = userList.stream().filter(user -> getBasicUserDescAt(user).getOriginalName().equals(name)).findAny().orElse(-1);
        if (userID == -1) {
            return userID;
        }
        String pid = getBasicUserDescAt(userID).getPid();
        return (pid == null || "null".equals(pid) || pid.isEmpty()) ? -1 : Long.parseLong(pid);
    }

    /**
     * The set is copied to a list before streaming; -1 means no present user has that full name.
     */
    @Override
    public int getUserIDFromUserFullName(String fullName) {
        List<Integer> userList = new ArrayList<>(getUserList());
        return userList.stream().filter(user -> getBasicUserDescAt(user).getFullName().equals(fullName)).findAny().orElse(-1);
    }

    @Override
    public int getUserIDFromUserOriginalName(String originalName) {
        Set<Integer> userList = getUserList();
        return userList.stream().filter(user -> getBasicUserDescAt(user).getOriginalName().equals(originalName))
                .findAny().orElse(-1);
    }

    /**
     * Returns the input unchanged when no present user has that original name.
     */
    @Override
    public String getFullNameFromOriginalName(String originalName) {
        int userID = getUserIDFromUserOriginalName(originalName);
        if (userID != -1) {
            return getBasicUserDescAt(userID).getFullName();
        }
        return originalName;
    }

    /**
     * Returns the input unchanged when no present user has that full name.
     */
    @Override
    public String getOriginalNameFromFullName(String FullName) {
        int userID = getUserIDFromUserFullName(FullName);
        if (userID != -1) {
            return getBasicUserDescAt(userID).getOriginalName();
        }
        return FullName;
    }

    /**
     * Users with a pid are named by their original name and users without one by their full name;
     * this is the resolver attached to UsersUtil.
     */
    @Override
    public String getUserNameFromUserId(int userID) {
        UserInfo basicUserDesc = getBasicUserDescAt(userID);
        if (basicUserDesc != null) {
            return basicUserDesc.getPid() != null ? basicUserDesc.getOriginalName() : basicUserDesc.getFullName();
        }
        return null;
    }

    /**
     * False when my email is null or empty.
     */
    @Override
    public boolean isEmailIdPresent() {
        String emailID = getMyBasicDescriptor().getEmail();
        return !(emailID == null || emailID.isEmpty());
    }

    @Override
    public boolean amIAPresenterOrHost() {
        Role myRole = getMyRole();
        return myRole == Role.OWNER || myRole == Role.PRESENTER;
    }

    @Override
    public String myFullName() {
        return getFullNameAt(getMyUserId());
    }

    @Override
    public String mySubtitle() {
        return getSubtitleAt(getMyUserId());
    }

    /**
     * Null when the user has no basic descriptor; otherwise the breakout room value from it.
     */
    @Override
    public Integer getBreakOutStatusForUserAt(int userId) {
        UserInfo basicUserDesc = getBasicUserDescAt(userId);
        if (basicUserDesc == null) {
            return null;
        }

        return basicUserDesc.getBreakoutRoom();
    }

    /**
     * A telephony user is someone flagged not in live whose phone status is above 0.
     */
    @Override
    public boolean isTelephonyUser(int userId) {
        UserExtendedInfo userExtendedInfo = getExtendedUserDescAt(userId);
        return userExtendedInfo.isNotInLive() && userExtendedInfo.getPhoneStatus() > 0;
    }

    /**
     * Each addOn method registers a listener for one EventType with the base class; the payload
     * type matches what __dispatchEvent or the sync handlers fire for that type.
     */
    @Override
    public void addOnUserRoleChanged(Object who, Function<Integer, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_ROLE_CHANGED, who, listener);
    }

    @Override
    public void addOnUserCreated(Object who, Function<Integer, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_CREATED, who, listener);
    }

    @Override
    public void addOnUserDeleted(Object who, Function<Integer, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_DELETED, who, listener);
    }

    @Override
    public void addOnUserDetailsChanged(Object who, Function<Integer, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_DETAILS_CHANGED, who, listener);
    }

    @Override
    public void addOnUserBreakOutDetailsChanged(Object who, Function<List<Integer>, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_BREAKOUT_DETAILS_CHANGED, who, listener);
    }

    @Override
    public void addOnUserStatusChanged(Object who, Function<Integer, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_STATUS_CHANGED, who, listener);
    }

    /**
     * Listens for MIC_ACCESS_REQUEST_RESPONSE, which onMicRightsSoSync fires with true for a grant
     * and false for a denial.
     */
    @Override
    public void addOnMicAccessRightsChanged(Object who, Function<Boolean, Void> listener) {
        super.addEventListener(UserManager.EventType.MIC_ACCESS_REQUEST_RESPONSE, who, listener);
    }

    /**
     * The payload is the user id from the event's data.userId.
     */
    @Override
    public void addOnUserStreamStatsChanged(Object who, Function<Integer, Void> listener) {
        super.addEventListener(UserManager.EventType.STREAM_CONNECTION_STATUS, who, listener);
    }

    /**
     * The payload pairs the user id with the speaking state from isUserSpeaking.
     */
    @Override
    public void addOnUserSpeakingStatusChanged(Object who, Function<Pair<Integer, Boolean>, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_SPEAKING_STATUS_CHANGED, who, listener);
    }

    @Override
    public void addOnUserPhoneStatusChanged(Object who, Function<Integer, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_PHONE_STATUS_CHANGED, who, listener);
    }

    @Override
    public void addOnUserVoipStatusChanged(Object who, Function<Integer, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_VOIP_STATUS_CHANGED, who, listener);
    }

    @Override
    public void addOnUserPromotedRequested(Object who, Function<Void, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_PROMOTION_REQUESTED, who, listener);
    }

    @Override
    public void addOnEnhanceRightsChanged(Object who, Function<List<Integer>, Void> listener) {
        super.addEventListener(UserManager.EventType.ENHANCED_RIGHTS_CHANGED, who, listener);
    }

    @Override
    public void addOnUserLayoutChangedChanged(Object who, Function<Void, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_LAYOUT_CHANGED, who, listener);
    }

    /**
     * The payload is the size of the user list after the change.
     */
    @Override
    public void addUserCountChange(Object who, Function<Integer, Void> listener) {
        super.addEventListener(UserManager.EventType.USER_COUNT_CHANGED, who, listener);
    }

    /**
     * The payload is the received URL, or after 30 replies the last value, which may be the
     * pending placeholder.
     */
    @Override
    public void addOnUserCASURLChanged(Object who, Function<String, Void> listener) {
        super.addEventListener(UserManager.EventType.CAS_CLIENT_API_URL, who, listener);
    }

    @Override
    public boolean amIHostWithMinID() {
        if (amIanOwner() == false) {
            return false;
        }
        List<Integer> userList = Collections.synchronizedList(new ArrayList<>(getUserList()));
        for (int userID : userList) {
            UserInfo userDesc = getBasicUserDescAt(userID);

            // Users without a descriptor are skipped, so they never block the result.
            if (userDesc != null && userDesc.getRole() == Role.OWNER && userID < getMyUserId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * An unknown name gives id -1, which then returns null unless the user object holds a -1
     * entry.
     */
    @Override
    public Role getRoleFromFullName(String fullName) {
        UserInfo basicUserInfo = getBasicUserDescAt(getUserIDFromUserFullName(fullName));
        if (basicUserInfo != null) {
            return basicUserInfo.getRole();
        }
        return null;
    }

    /**
     * Server event type strings map onto these names through replaceCamelCaseToUpperCase; a type
     * with no matching constant is dropped by __dispatchEvent.
     */
    public enum EventType {
        USER_ROLE_CHANGED, MODEL_READY,
        USER_CREATED, USER_DELETED, USER_DETAILS_CHANGED, USER_BREAKOUT_DETAILS_CHANGED, USER_STATUS_CHANGED,
        USER_SPEAKING_STATUS_CHANGED, USER_PHONE_STATUS_CHANGED, USER_VOIP_STATUS_CHANGED, ENHANCED_RIGHTS_CHANGED, USER_MUTE_CHANGED,
        USER_HOLD_CHANGED, USER_PROMOTION_REQUESTED, MIC_RIGHTS_DISMISSED, MIC_RIGHTS_GRANTED,
        UPDATE_RAISE_HAND_TOAST, USER_PREPARING_MODE_CHANGED, USER_LAYOUT_CHANGED, USER_SCREEN_SHARE_STATUS_CHANGED,
        REMOVE_RAISE_HAND_TOAST, USER_NOT_IN_LIVE_CHANGED, USER_COUNT_CHANGED, USER_VIDEO_CONNECTED,
        UPDATE_RAISE_HAND_LABEL, SHOW_RAISE_HAND_TOAST, LOWER_HAND, CAS_CLIENT_API_URL, HOST_LEFT_TIME_OUT,
        SHOW_STEPPED_AWAY_NOTIFIER, REMOVE_CAMERA_VOIP_USER_BREAKOUT, USER_ADDIN_CEFCAPABILITY_CHANGED,
        USERS_MERGED, TELEPHONE_USER_RECONNECTED, MIC_ACCESS_REQUEST_RESPONSE, STREAM_CONNECTION_STATUS,
        USER_PRODUCT_NOTIFICATION_NOTIFIED, START_USERS_SCREEN_SHARE;

        public static String replaceCamelCaseToUpperCase(String camelCaseString) {
            String regex = "([A-Z]+)";
            // Puts an underscore before each run of capitals and then uppercases, so
            // "casClientApiUrl" becomes "CAS_CLIENT_API_URL" and a run such as "IDs" stays
            // together.
            return camelCaseString.replaceAll(regex, "\\_$1").toUpperCase(Locale.ENGLISH);
        }
    }
}
