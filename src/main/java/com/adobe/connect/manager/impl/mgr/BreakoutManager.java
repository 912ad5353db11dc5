/*
 * Follows breakout-room state through two persistent shared objects and turns their sync changes
 * into breakout events. connectMgr opens both objects with tracking on, so the base class reports
 * the manager ready once both have connected; it also listens for host broadcast messages. Syncs
 * of the breakout object announce session start or end whenever the isBreakoutSession value
 * differs from the last one seen, and are also scanned for timer changes. Syncs of the room-info
 * object rebuild the room map from its breakoutRooms array. Room queries combine the session flag
 * with per-user room numbers from the user manager, where 0 stands for the main room.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.breakout.BreakoutBroadCastMessageInfo;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.event.breakoutEvent.BreakoutManagerEvent;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.manager.contract.descriptor.BreakoutRoomInfo;
import com.adobe.connect.manager.contract.descriptor.UserInfo;
import com.adobe.connect.manager.contract.event.BreakoutTimer;
import com.adobe.connect.manager.contract.event.BreakoutTimerEvent;
import com.adobe.connect.manager.contract.event.BreakoutTransitionType;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent;
import com.adobe.connect.rtmp.wrapper.event.SoSyncEvent;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakoutManager extends AbstractMeetingManager implements IBreakoutManager {
    private final static String TAG = BreakoutManager.class.getSimpleName();

    // Shared Object constants
    private final String SO_BREAKOUT = "presenters/all/breakout";
    private final String SO_BREAKOUT_ROOM_INFO ="presenters/all/breakoutRoomInfo";
    private final IUserManager userMgr;

    // Instance variables
    private Map<Integer, BreakoutRoomInfo> breakoutInfoMap = new HashMap<>();
    private ISharedObject soBreakout;
    private ISharedObject soBreakoutInfo;
    /**
     * Set true in connectMgr and false in disconnectMgr.
     */
    private boolean firstTimeSyncBreakoutSo = true;
    /**
     * Also cleared by the first room-info sync.
     */
    private boolean firstTimeSyncBreakoutInfoSo = true;
    /**
     * Null until the first isBreakoutSession change, so that first change always fires an event.
     */
    private Boolean lastUpdatedValueOfIsBreakoutSession = null;

    public BreakoutManager(IManagerContext managerContext) {
        super(managerContext);
        userMgr = managerContext.getUserManager();
    }

    @Override
    protected void connectMgr() {
        // Tracking is on for both objects, so readiness waits until both are connected.
        soBreakout = connectSo(SO_BREAKOUT, true, true, this::onBreakoutSoSync);
        firstTimeSyncBreakoutSo = true;

        soBreakoutInfo = connectSo(SO_BREAKOUT_ROOM_INFO, true, true, this::onBreakoutInfoSoSync);
        firstTimeSyncBreakoutInfoSo = true;

        // For Announcement - Broadcast messages
        connector.registerNamespaceListener("RoomManager", "receiveHostMessage",
                o -> onReceiveHostMessage((IRtmpEvent) o));
    }

    private Void onBreakoutSoSync(IRtmpEvent event) {
        // The break below handles only the first isBreakoutSession entry in a change list.
        for (ISoSyncEvent.Change o : ((SoSyncEvent) event).getChangeList()) {
            if (o.getName().equals("isBreakoutSession"))
            {
                // The value comes from the shared object's current data, not from the change
                // entry.
                boolean isBreakoutSessionValue = isBreakoutSession();
                BreakoutAction breakoutAction =
                        isBreakoutSessionValue ? BreakoutAction.STARTED : BreakoutAction.ENDED;

                // Example: last value null and current true fires STARTED; a later change that is
                // still true fires nothing, but the user count is still sent.
                if(lastUpdatedValueOfIsBreakoutSession == null || lastUpdatedValueOfIsBreakoutSession != isBreakoutSessionValue) {
                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Breakout session changed: " + breakoutAction.toString()));

                    // The WebRTC stream manager may be absent, in which case only the event is
                    // fired.
                    if (mgrContext.getWebRTCStreamManager() != null) {
                        mgrContext.getWebRTCStreamManager().onBreakoutSession(breakoutAction);
                    }
                    fire(BreakoutManagerEvent.BREAKOUT_SESSION, breakoutAction);
                }

                lastUpdatedValueOfIsBreakoutSession = isBreakoutSessionValue;
                userCountUpdate();
                break;
            }
        }
        // Runs on every sync of this object, even when the session flag did not change.
        handleBreakoutTimerSoEvent(event);

        return null;
    }

    private void handleBreakoutTimerSoEvent(IRtmpEvent event) {
        try {
            // A missing changeList gives null, and the loop then runs zero times.
            JSONArray jsonArray = event.getEventDetail().optJSONArray("changeList");
            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String codeString = jsonObject.optString("code");
                String nameString = jsonObject.optString("name");

                if (codeString.equals("change") && nameString.equals("isTimerStarted")) {
                    JSONObject oldDataJson = jsonObject.optJSONObject("oldValue");
                    // An old value whose arg_0 is true fires the started event; otherwise the
                    // ended event fires only outside a breakout session.
                    if (oldDataJson != null && oldDataJson.optBoolean("arg_0")) {
                        triggerTimerStartedEvent();
                    } else if (!isBreakoutSession()) {
                        triggerTimerEndedEvent();
                    }
                }
            }
        } catch(Exception e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    private void triggerTimerEndedEvent() {
        fire(BreakoutManagerEvent.BREAKOUT_TIMER_MANAGER_EVENT, new BreakoutTimerEvent(BreakoutTimer.ENDED, BreakoutTransitionType.EXIT));
    }

    private void triggerTimerStartedEvent() {
        // Started while in a session counts as EXIT; started outside a session counts as ENTRY.
        BreakoutTransitionType transition = isBreakoutSession() ? BreakoutTransitionType.EXIT : BreakoutTransitionType.ENTRY;
        fire(BreakoutManagerEvent.BREAKOUT_TIMER_MANAGER_EVENT, new BreakoutTimerEvent(BreakoutTimer.STARTED, transition));
    }

    private Void onBreakoutInfoSoSync(IRtmpEvent event) {
        SoSyncEvent syncEvent = (SoSyncEvent) event;
        if(firstTimeSyncBreakoutInfoSo) {
            firstTimeSyncBreakoutInfoSo = false;
        }

        for (ISoSyncEvent.Change o : syncEvent.getChangeList()) {
            // Only CHANGE entries for breakoutRooms rebuild the map, and the old map is replaced
            // as a whole, not merged.
            if (o.getCode() == ISoSyncEvent.Code.CHANGE && o.getName().equals("breakoutRooms")) {
                breakoutInfoMap = getBreakoutMapFromSo();
                userCountUpdate();
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Breakout room list changed, size: " + breakoutInfoMap.size()));
                fire(BreakoutManagerEvent.BREAKOUT_ROOM_LIST_CHANGED);
            }
        }
        return null;
    }

    /** Required to convert the RoomObjects into BreakoutRoomInfo Object */
    private Map<Integer, BreakoutRoomInfo> getBreakoutMapFromSo() {
        Map<Integer, BreakoutRoomInfo> tempBreakoutInfoMap = new HashMap<>();
        // Reads the full current data of the room-info object; rooms with the same breakoutId
        // collapse to the last one in the array.
        JSONObject data = soBreakoutInfo.getData();
        JSONArray breakoutArray = data.optJSONArray("breakoutRooms");
        for(int i = 0; i < breakoutArray.length(); i++) {
            JSONObject jsonObject = (JSONObject)breakoutArray.opt(i);
            BreakoutRoomInfo breakoutInfo = new BreakoutRoomInfo(jsonObject);
            tempBreakoutInfoMap.put(breakoutInfo.getBreakoutId(), breakoutInfo);
        }
        return tempBreakoutInfoMap;
    }

    private Void onReceiveHostMessage(IRtmpEvent event) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Received host message from server "));
        JSONObject breakOutJsonObject = event.getEventDetail();
        // A missing userID reads as 0.
        String senderName = userMgr.getFullNameAt(breakOutJsonObject.optInt("userID"));
        // A missing theMsg reads as an empty string.
        String message = breakOutJsonObject.optString("theMsg");
        fire(BreakoutManagerEvent.BROADCAST_MESSAGE_FROM_HOST,
                new BreakoutBroadCastMessageInfo(senderName,message));
        return null;
    }

    @Override
    protected void disconnectMgr() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Disconnecting Breakout Manager"));
        // The base disconnect has already run disconnectAllSo over the tracked objects before this
        // method is called.
        connector.unregisterNamespaceListener("RoomManager", "receiveHostMessage");
        if (soBreakout != null) {
            soBreakout.close();
            soBreakout.removeAllEventListeners(this);
        }
        if (soBreakoutInfo != null) {
            soBreakoutInfo.close();
            soBreakoutInfo.removeAllEventListeners(this);
        }
        firstTimeSyncBreakoutSo = false;
        firstTimeSyncBreakoutInfoSo = false;
    }

    @Override
    public boolean isUserInMyRoom(int userId) {
        return areUsersInSameRoom(mgrContext.getMyUserId(), userId);
    }

    @Override
    public boolean amIInMainRoom() {
        // True when no session is running, or when the user's room is 0.
        return !isBreakoutSession() || getUserRoom(mgrContext.getMyUserId()) == 0;
    }

    @Override
    public int getMyBreakoutId() {
        return getUserRoom(mgrContext.getMyUserId());
    }

    @Override
    public boolean isBreakoutSession() {
        return soBreakout != null && soBreakout.getBooleanOrDefault("isBreakoutSession", false);
    }

    @Override
    public boolean isAudioProviderRestrictionViolatedBySomeBreakoutRoom() {
        // Returns true whatever the rooms contain.
        return true;
    }

    @Override
    public boolean areUsersInSameRoom(int userId1, int userId2) {
        // Outside a breakout session, any two users count as being in the same room.
        return !isBreakoutSession() || getUserRoom(userId1) == getUserRoom(userId2);
    }

    @Override
    public int getUserRoom(int userId) {
        UserInfo info = userMgr.getBasicUserDescAt(userId);
        // An unknown user gets room 0, the main room.
        return info != null ? info.getBreakoutRoom() : 0;
    }

    @Override
    public int getBreakoutRoomCount() {
        // For this and the other map readers: breakoutInfoMap stays empty until a
        // breakoutRooms change has arrived.
        return breakoutInfoMap.size();
    }

    @Override
    public BreakoutRoomInfo getBreakoutGroupAt(int breakOutInfoID) {
        // Returns null for an unknown id.
        return breakoutInfoMap.get(breakOutInfoID);
    }

    @Override
    public Collection<BreakoutRoomInfo> getBreakoutList() {
        // A view of the current map; a room-list change replaces the map, so a collection held
        // from an earlier call keeps the old rooms.
        return breakoutInfoMap.values();
    }

    @Override
    public boolean isAnyBreakoutActive() {
        // A room counts as active when its layout id is not null.
        for (BreakoutRoomInfo info : breakoutInfoMap.values()){
            if (isBreakoutActive(info)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isBreakoutActive(int id) {
        BreakoutRoomInfo info = breakoutInfoMap.get(id);
        return info != null && isBreakoutActive(info);
    }

    @Override
    public void userCountUpdate() {
        // The count is the size of the whole user list and is fired on every call, even when it
        // has not changed.
        int breakOutUserCount = userMgr.getUserList().size();
        KMPLogger.INSTANCE.i(
            LogMessage.instance(LogCategory.BREAKOUT, TAG, "Breakout User count has been changed, firing the update count. Count: " + breakOutUserCount));
        fire(BreakoutManagerEvent.BREAKOUT_USER_COUNT_CHANGED, breakOutUserCount);
    }

    private boolean isBreakoutActive(BreakoutRoomInfo breakoutGroup) {
        return breakoutGroup.getLayoutId() != null;
    }

    public void sendMessage(String message, boolean isHost) {
        // If building the JSON fails, the error is reported and the message is still sent with
        // whatever fields were set.
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("userID", mgrContext.getMyUserId());
            messageData.put("isHost", isHost);
            messageData.put("theMsg", message);
        } catch (Exception ex) {
            ErrorHandler.reportException(ex, ex.getMessage());
        }

        // The call sends the array ["sendMessage", {userID, isHost, theMsg}] to roomMgrCall.
        JSONArray payloadArray = new JSONArray();
        payloadArray.put("sendMessage");
        payloadArray.put(messageData);

        connector.call("roomMgrCall", payloadArray);
    }

    @Override
    public void addOnBreakoutSessionListener(Object enclosingClassObject, Function<BreakoutAction, Void> listener) {
        addEventListener(BreakoutManagerEvent.BREAKOUT_SESSION, enclosingClassObject, listener);
    }

    @Override
    public void addOnReceiveHostMessage(Object enclosingClassObject, Function<BreakoutBroadCastMessageInfo, Void> listener) {
        addEventListener(BreakoutManagerEvent.BROADCAST_MESSAGE_FROM_HOST, enclosingClassObject, listener);
    }

    @Override
    public void addOnBreakoutRoomListChangedListener(Object enclosingClassObject, Function<Void, Void> listener) {
        addEventListener(BreakoutManagerEvent.BREAKOUT_ROOM_LIST_CHANGED, enclosingClassObject, listener);
    }

    @Override
    public void addUserCountChange(Object enclosingClassObject, Function<Integer, Void> listener) {
        super.addEventListener(BreakoutManagerEvent.BREAKOUT_USER_COUNT_CHANGED, enclosingClassObject, listener);
    }

    @Override
    public void addBreakoutTimerManagerEventListener(Object enclosingClassObject, Function<BreakoutTimerEvent, Void> listener) {
        addEventListener(BreakoutManagerEvent.BREAKOUT_TIMER_MANAGER_EVENT, enclosingClassObject, listener);
    }

    public int getMyCurrentRoom() {
        // Returns 0 when not in a breakout session or when assigned to the main room, and the
        // breakout id otherwise.
        return amIInMainRoom() ? 0 : getMyBreakoutId();
    }
}
