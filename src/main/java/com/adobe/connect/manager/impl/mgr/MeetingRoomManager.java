/*
 * Tracks meeting-room state on the client: the room background, the forced full-screen setting, a
 * dashboard flag, the meeting start time and, for room owners, a queue of guests and registered
 * users waiting to enter. connectMgr opens shared objects whose sync callbacks feed
 * roomBackgroundSync, forceFullScreenChanged and updateEntryQueue, registers two RoomManager
 * namespace listeners and subscribes to role changes; disconnectMgr undoes this and resets the
 * first-sync flags. The first sync of the background and full-screen objects only marks them as
 * synced, and the ready event is dispatched once both are marked. Later changes reach listeners
 * through RoomManagerEvent values, and owners answer entry requests through roomMgrCall.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.data.notification_tray.guest.IUser;
import com.adobe.connect.common.data.notification_tray.guest.User;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.IMeetingRoomManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingRoomManager extends AbstractMeetingManager implements IMeetingRoomManager {
  //
  // Constants
  //

  private static final String ROOM_BACKGROUND = "presenters/all/room_background";
  /**
   * Together with the room background path, this is one of the two shared objects whose first sync
   * gates the manager-ready event.
   */
  private static final String FORCE_FULL_SCREEN_SETTINGS = "presenters/all/forceFullScreen_setting";

  /**
   * Remote method called by allowUserEntry and denyUserEntry with parameters in the order action
   * type, user id, grant flag.
   */
  private static final String ROOM_MGR_CALL = "roomMgrCall";

  private static final String NAME = "name";
  private static final String CODE = "code";
  private static final String CHANGE_LIST = "changeList";
  /**
   * Change-list entries with either of these names are skipped by updateEntryQueue, so grant flags
   * written into the entry shared objects never become queue entries.
   */
  private static final String B_GRANTED = "bGranted";
  private static final String B_EXCLUSIVE_GRANT = "bExclusiveGrant";
  /**
   * Only owners connect to this path and the guest path below; see connectUserEntrySOs.
   */
  private static final String REGISTERED_USER_ENTRY_REQUEST = "presenters/all/RequestEntryQueue";
  private static final String GUEST_ENTRY_REQUEST = "presenters/all/gShell_knocking";
  private static final String DELETE = "delete";
  private static final String CLEAR = "clear";
  /**
   * Stored as the action type of each queued User to record which shared object the request came
   * from.
   */
  private static final String KNOCKING_QUEUE_RESPOND = "knockingQueueRespond";
  private static final String REQUEST_ENTRY_RESPOND = "requestEntryQueueRespond";

  private static final String TAG = MeetingRoomManager.class.getSimpleName();

  //
  // Fields
  //

  private final IUserManager userManager;
  /**
   * Not final: connectMgr fetches it again from the context and disconnectMgr sets it to null.
   */
  private IMeetingServerConnector serverConnector;

  /**
   * True until the first sync event of the matching shared object arrives; that first event fires
   * no change event and only counts toward readiness. Both flags are set back to true on
   * disconnect so a reconnect waits for fresh syncs.
   */
  private boolean roomBackgroundFirstTime = true;
  private boolean forceFullScreenFirstTime = true;
  private boolean dashboardEnabled = false;
  private ISharedObject roomBackgroundSo;
  private ISharedObject forceFullScreenChangedSo;
  private ISharedObject guestEntrySo;
  private ISharedObject userEntrySo;
  private Date meetingStartTime;
  /**
   * Waiting users keyed by the name from the change list, so a later update for the same name
   * replaces the earlier entry.
   */
  private final Map<String, IUser> userWaitingQueue = Collections.synchronizedMap(new HashMap<>());

  //
  // Constructors
  //

  public MeetingRoomManager(IManagerContext context) {
    super(context);

    this.userManager = context.getUserManager();
    this.serverConnector = context.getMeetingServerConnector();
  }

  //
  // Implementation
  //

  @Override
  public boolean isDashboardEnabled() {
    return dashboardEnabled;
  }

  @Override
  public boolean isForceFullScreenON() {
    // A missing shared object or a missing setting both read as off; the comparison ignores case.
    if (forceFullScreenChangedSo != null ) {
      return "ON".equals(forceFullScreenChangedSo.getData().optString("setting").toUpperCase());
    }

    return false;
  }

  @Override
  public String getUploadedBackground() {
    // Reads the current value from the background shared object, which exists only after
    // connectMgr has run.
    return roomBackgroundSo.getData().optString("uploadedContent");
  }

  @Override
  public Date getMeetingStartTime() {
    return meetingStartTime;
  }

  @Override
  public void addOnMessageReceivedDuringBreakout(Object key, Function<JSONObject, Void> listener) {
    // Each add method registers under a caller-supplied key, the same key later used for removal,
    // as disconnectMgr does with userManager.removeAllEventListeners(this).
    super.addEventListener(RoomManagerEvent.MESSAGE_RECEIVED_DURING_BREAKOUT, key, listener);
  }

  @Override
  public void addOnMeetingEventDetailsUpdated(Object key, Function<Void, Void> listener) {
    super.addEventListener(RoomManagerEvent.MEETING_EVENT_DETAIL_UPDATED, key, listener);
  }

  @Override
  public void addOnForceFullScreenChanged(Object key, Function<Boolean, Void> listener) {
    super.addEventListener(RoomManagerEvent.FORCE_FULL_SCREEN_CHANGED, key, listener);
  }

  @Override
  public void addOnRoomBackgroundChanged(Object key, Function<String, Void> listener) {
    super.addEventListener(RoomManagerEvent.ROOM_BACKGROUND_CHANGED, key, listener);
  }

  @Override
  public void addOnUploadedContentChanged(Object key, Function<String, Void> listener) {
    super.addEventListener(RoomManagerEvent.UPLOADED_CONTENT_CHANGED, key, listener);
  }

  @Override
  public void addOnUserEntryRequested(Object key, Function<Void, Void> listener) {
    super.addEventListener(RoomManagerEvent.USER_ENTRY_REQUESTED, key, listener);
  }

  @Override
  public void addOnUserRoleChanged(Object key, Function<Boolean, Void> listener) {
    super.addEventListener(RoomManagerEvent.USER_ROLE_CHANGED, key, listener);
  }

  @Override
  protected void connectMgr() {
    this.serverConnector = getContext().getMeetingServerConnector();
    // connectSOs needs userManager's ownership answer to decide whether to open the entry queues;
    // addEventListeners runs last, so role changes are handled only after the shared objects are
    // set.
    connectSOs();
    registerNamespaceListeners();
    // The dashboard needs both the Dashboard pod type and a live session here; eventDetailsUpdated
    // can still switch it on later.
    this.dashboardEnabled = getContext().getRoomSettings().getPodTypes().optBoolean("Dashboard") && getContext().getSession().isLiveMeeting();
    // Local clock time at connection, not a value sent by the server.
    this.meetingStartTime = new Date();
    addEventListeners();
  }

  @Override
  protected void disconnectMgr() {
    if (serverConnector != null) {
      serverConnector.unregisterNamespaceListener("RoomManager", "receiveMessage");
      serverConnector.unregisterNamespaceListener("RoomManager", "eventDetailsUpdated");
    }
    // Resetting the flags makes the next connect wait again for both initial syncs before
    // dispatching ready.
    roomBackgroundFirstTime = true;
    forceFullScreenFirstTime = true;

    if (roomBackgroundSo != null) {
      roomBackgroundSo.close();
    }

    if (forceFullScreenChangedSo != null) {
      forceFullScreenChangedSo.close();
    }

    if (guestEntrySo != null) {
      guestEntrySo.close();
    }

    if (userEntrySo != null) {
      userEntrySo.close();
    }

    if (userManager != null) {
      // Removes the role-change listener that addEventListeners registered under this instance as
      // key.
      userManager.removeAllEventListeners(this);
    }

    dashboardEnabled = false;
    serverConnector = null;
  }

  private void connectSOs() {
    roomBackgroundSo = connectSo(ROOM_BACKGROUND, true, this::roomBackgroundSync);
    forceFullScreenChangedSo = connectSo(FORCE_FULL_SCREEN_SETTINGS, true, this::forceFullScreenChanged);
    connectUserEntrySOs();
  }

  private void connectUserEntrySOs() {
    TimberJ.d(TAG,"UpdateUserEntry Sos "+ this.userManager.amIanOwner());
    // Non-owners never open the entry queues, so they never receive entry requests.
    if (this.userManager.amIanOwner()) {
      guestEntrySo = connectSo(GUEST_ENTRY_REQUEST, true, this::updateGuestEntries);
      userEntrySo = connectSo(REGISTERED_USER_ENTRY_REQUEST, false, this::updateUserEntries);
    }
  }

  private void disconnectUserEntrySOs() {
    TimberJ.d(TAG,"UpdateUserEntry Sos "+ this.userManager.amIanOwner());
    // Runs after a role change; only queues that are still connected are closed, and the fields
    // keep their references until a later promotion assigns new ones.
    if (!this.userManager.amIanOwner()){
      if (guestEntrySo != null && guestEntrySo.isConnected()) {
        guestEntrySo.close();
      }
      if (userEntrySo != null && userEntrySo.isConnected()) {
        userEntrySo.close();
      }
    }
  }

  private Void updateUserEntries(IRtmpEvent rtmpEvent) {
    TimberJ.d(TAG,rtmpEvent.getEventDetail().toString());
    updateEntryQueue(rtmpEvent,REQUEST_ENTRY_RESPOND,userEntrySo);
    return null;
  }

  private Void updateGuestEntries(IRtmpEvent rtmpEvent) {
    updateEntryQueue(rtmpEvent,KNOCKING_QUEUE_RESPOND,guestEntrySo);
    return null;
  }

  /**
   * Walks the change list: delete removes the named user, clear does nothing, and any other code
   * reads the user's status from the shared object's synchronized data under the same name and
   * adds or replaces a User. Example: an entry named u1 with synchronized data {u1: waiting}
   * stores User(u1, waiting, actionType) and fires USER_ENTRY_REQUESTED.
   */
  private void updateEntryQueue(IRtmpEvent rtmpEvent, String actionType, ISharedObject so) {
    JSONArray jsonArray = rtmpEvent.getEventDetail().optJSONArray(CHANGE_LIST);
    JSONObject jsonObject = null;
    String name;
    String status;

    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.length(); i++) {
        jsonObject = jsonArray.optJSONObject(i);

        if (jsonObject.optString(NAME).equals(B_EXCLUSIVE_GRANT) || jsonObject.optString(NAME).equals(B_GRANTED)) {
          continue;
        }

        if (jsonObject == null) {
          return;
        }

        switch (jsonObject.optString(CODE)) {
          case DELETE:
            name = jsonObject.optString(NAME);
            userWaitingQueue.remove(name);
            fire(RoomManagerEvent.USER_ENTRY_REQUESTED);
            break;
          case CLEAR:

            break;
          default:
            // Without synchronized data the entry is dropped, and no event fires for it.
            if (so.getSynchronizedData() != null) {
              name = jsonObject.optString(NAME);
              status = so.getSynchronizedData().optString(name);
              IUser wl = new User(name, status, actionType);
              userWaitingQueue.put(name, wl);
              fire(RoomManagerEvent.USER_ENTRY_REQUESTED);
            }
        }
      }
    }
  }

  @Override
  public List<IUser> getUsersWaitingList() {
    // Returns a copy, so callers can't change the queue; its order follows the HashMap, not
    // arrival.
    return new ArrayList<>(userWaitingQueue.values());
  }

  @Override
  public boolean isUserAnOwner() {
    return userManager.amIanOwner();
  }

  @Override
  public void allowUserEntry(String userId, String actionType) {
    // Same parameter layout as denyUserEntry except the final flag, which grants entry here.
    JSONArray parameters = new JSONArray();
    parameters.put(actionType);
    parameters.put(userId);
    parameters.put(true);
    connector.call(ROOM_MGR_CALL, parameters);
  }

  @Override
  public void denyUserEntry(String userId, String actionType) {
    JSONArray parameters = new JSONArray();
    parameters.put(actionType);
    parameters.put(userId);
    parameters.put(false);
    connector.call(ROOM_MGR_CALL, parameters);
  }

  private void addEventListeners() {
    mgrContext.getUserManager().addOnUserRoleChanged(this, this::onUserRoleChanged);
  }

  private Void onUserRoleChanged(int userId) {
    // Role changes of other users are ignored. The queue is cleared before switching so a demoted
    // user keeps no stale entries, and a promoted user refills it from the fresh sync of the newly
    // connected queues.
    if (userId == mgrContext.getMyUserId()) {
      fire(RoomManagerEvent.USER_ROLE_CHANGED, userManager.amIanOwner());
      userWaitingQueue.clear();
      if(userManager.amIanOwner()){
        connectUserEntrySOs();
      }
      else {
        disconnectUserEntrySOs();
      }
    }
    return null;
  }

  private void registerNamespaceListeners() {
    // The listener argument is cast to IRtmpEvent before it is passed on to the handler.
    this.serverConnector.registerNamespaceListener("RoomManager", "receiveMessage", rtmpEvent -> receiveMessage((IRtmpEvent) rtmpEvent));
    this.serverConnector.registerNamespaceListener("RoomManager", "eventDetailsUpdated", rtmpEvent -> eventDetailsUpdated((IRtmpEvent) rtmpEvent));
  }

  /**
   * After the first sync, each change entry for currentBackground or uploadedContent fires its
   * event with the new value read from the top level of the event detail, not from the change
   * entry.
   */
  public Void roomBackgroundSync(IRtmpEvent rtmpEvent) {
    if (roomBackgroundFirstTime) {
      roomBackgroundFirstTime = false;
      dispatchManagerReadyEventWhenAllSyncDone();
    } else {
      JSONArray jsonArray = rtmpEvent.getEventDetail().optJSONArray(CHANGE_LIST);
      JSONObject jsonObject = null;

      for (int i = 0; i < jsonArray.length(); i++) {
        try {
           jsonObject = (JSONObject) jsonArray.get(i);
        } catch (JSONException e) {
          ErrorHandler.reportException(e, e.getMessage());
          jsonObject = null;
        }

        if (jsonObject.optString(CODE).equals("change")) {
          if (jsonObject.optString(NAME).equals("currentBackground")) {
            fire(RoomManagerEvent.ROOM_BACKGROUND_CHANGED, rtmpEvent.getEventDetail().optString("currentBackground"));
          } else if (jsonObject.optString(NAME).equals("uploadedContent")) {
            fire(RoomManagerEvent.UPLOADED_CONTENT_CHANGED, rtmpEvent.getEventDetail().optString("uploadedContent"));
          }
        }
      }
    }

    return null;
  }

  public Void forceFullScreenChanged(IRtmpEvent rtmpEvent) {
    if (forceFullScreenFirstTime) {
      forceFullScreenFirstTime = false;
      dispatchManagerReadyEventWhenAllSyncDone();
    } else {
      JSONArray jsonArray = rtmpEvent.getEventDetail().optJSONArray(CHANGE_LIST);
      JSONObject jsonObject = null;
      // The loop stops at the first entry whose code is change, so one event fires at most once
      // however many entries changed.
      for (int i = 0; jsonArray != null && i < jsonArray.length() && jsonObject == null; i++) {
        JSONObject entry = jsonArray.optJSONObject(i);
        if (entry != null && "change".equals(entry.optString(CODE))) {
          jsonObject = entry;
        }
      }
      if (jsonObject != null) {
        // The payload is the value now in the shared object, read through isForceFullScreenON, not
        // a value taken from the change entry.
        fire(RoomManagerEvent.FORCE_FULL_SCREEN_CHANGED, isForceFullScreenON());
      }
    }

    return null;
  }

  private void dispatchManagerReadyEventWhenAllSyncDone() {
    TimberJ.d(TAG, "dispatchManagerReadyEventWhenAllSyncDone forceFullScreenFirstTime == %s && roomBackgroundFirstTime == %s",
            forceFullScreenFirstTime, roomBackgroundFirstTime
    );
    // Example: background syncs first, leaving flags false and true, so nothing is dispatched; the
    // full-screen sync then makes both false and ready is dispatched. Neither first-sync branch
    // runs again until disconnect resets the flags, so ready is dispatched once per connection.
    if (!forceFullScreenFirstTime && !roomBackgroundFirstTime) {
      dispatchManagerReadyEvent();
    }
  }

  public Void receiveMessage(IRtmpEvent rtmpEvent) {
    // The whole event detail is passed on to listeners without any change.
    fire(RoomManagerEvent.MESSAGE_RECEIVED_DURING_BREAKOUT, rtmpEvent.getEventDetail());

    return null;
  }

  public Void eventDetailsUpdated(IRtmpEvent rtmpEvent) {
    // This only ever turns the flag on; disconnectMgr resets it and connectMgr computes it again.
    if (mgrContext.getRoomSettings().getEventDetails().isEvent()){
      dashboardEnabled = true;
    }

    fire(RoomManagerEvent.MEETING_EVENT_DETAIL_UPDATED);
    return null;
  }

  //
  // Inner Types
  //

  public enum RoomManagerEvent {
    /**
     * Keys for the listener registry in the base class; each pairs with one add method above, and
     * its payload has the type of that method's Function input.
     */
    MESSAGE_RECEIVED_DURING_BREAKOUT, MEETING_EVENT_DETAIL_UPDATED, FORCE_FULL_SCREEN_CHANGED,
    ROOM_BACKGROUND_CHANGED, UPLOADED_CONTENT_CHANGED, USER_ENTRY_REQUESTED, USER_ROLE_CHANGED
  }
}
