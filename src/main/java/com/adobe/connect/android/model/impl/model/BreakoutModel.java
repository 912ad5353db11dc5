package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.interfaces.IBreakoutModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.breakout.BreakoutBroadCastMessageInfo;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.contentType.descriptor.BreakoutDescriptor;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.event.breakoutEvent.BreakoutManagerArg;
import com.adobe.connect.common.event.breakoutEvent.BreakoutManagerEvent;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.BreakoutRoomInfo;
import com.adobe.connect.manager.contract.event.BreakoutTimerEvent;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observes the BreakoutManager and UserManager and triggers the corresponding breakout events
 */
public class BreakoutModel extends EventDispatcher implements IBreakoutModel {

   private static final String TAG = "BreakoutModel";
   private static BreakoutModel instance = null;
   private BreakoutAction lastUpdatedValueOfIsBreakoutSession = null;
   private final List<BreakoutBroadCastMessageInfo> breakoutMsgLists = new ArrayList();
   private IBreakoutManager breakoutManager;
   private IModelContext modelContext;
   private IUserManager userManager;
   private Integer myBreakoutRoom;

   /**
    * Constructor
    *
    * @param context Parameterized constructor requires a context
    */
   private BreakoutModel(IModelContext context) {
      this.modelContext = context;
      initConnectModelManagers();
   }

   /**
    * Acts as a singleton
    *
    * @return {@link BreakoutModel}
    */
   synchronized public static BreakoutModel getInstance(IModelContext context) {
      // Synchronized so concurrent first calls cannot create two models. A later call with a
      // different context still returns the existing one.
      if (instance == null) {
         instance = new BreakoutModel(context);
      }
      return instance;
   }

   @Override
   synchronized public void refreshReferences(IModelContext context) {
      // Order matters. Listeners must be removed while the old manager references still exist.
      // deInit then drops them, init fetches managers from the new context, and connect
      // re-registers and replays the current session state.
      synchronized (BreakoutModel.class) {
         boolean wasInstance = instance == this;
         disconnect();
         if (wasInstance) {
            instance = this;
         }
      }
      deInitConnectModelManagers();
      this.modelContext = context;
      initConnectModelManagers();
      connect();
   }

   /**
    * Initializes the Managers required
    */
   public void initManagers() {
      IManagerReferences ref = this.modelContext.getManagerRef();
      this.userManager = ref.getUserManager();
      this.breakoutManager = ref.getBreakoutManager();
      // Own room at init time. onBreakoutDetailsChange compares against it and isInMainRoom and
      // getMyBreakoutGroupName read it, so it must be set before connect.
      this.myBreakoutRoom = userManager.getBreakOutStatusForUserAt(userManager.getMyUserId());
   }

   /**
    * To connect with the needed Manager events
    */
   @Override
   public void connect() {
      initializeBreakout();
      breakoutManager.addOnBreakoutSessionListener(this, this::breakoutSession);
      breakoutManager.addOnReceiveHostMessage(this, this::onReceiveHostMessage);
      breakoutManager.addBreakoutTimerManagerEventListener(this, this::onBreakoutTimerEvent);
      userManager.addOnUserBreakOutDetailsChanged(this, this::onBreakoutDetailsChange);
   }

   private Void onBreakoutTimerEvent(BreakoutTimerEvent breakoutTimerEvent) {
      // Timer events are re-fired unchanged under the model's own event name, so UI listeners
      // register here rather than on the manager.
      fire(BreakoutManagerEvent.BREAKOUT_TIMER_MODEL_EVENT, breakoutTimerEvent);
      return null;
   }

   /**
    * To disconnect from the manager events
    */
   @Override
   public void disconnect() {

      // Null checks let disconnect run after deInitConnectModelManagers has cleared the managers.
      if (null != breakoutManager)
         breakoutManager.removeAllEventListeners(this);

      if (null != userManager)
         userManager.removeAllEventListeners(this);

      // Clearing the singleton means the next getInstance call builds a new model with whatever
      // context it is given. refreshReferences restores it when refreshing the current model.
      instance = null;
   }

   @Override
   protected void removeAllP2PEventListeners(Object enclosingObject) {

   }

   /**
    * BreakOut User details changed
    *
    * @param userId ids of the users whose breakout details changed
    */
   private Void onBreakoutDetailsChange(List<Integer> userId) {

      Integer breakOutStatus = userManager.getBreakOutStatusForUserAt(userManager.getMyUserId());
      // Status Changed
      if (!myBreakoutRoom.equals(breakOutStatus)) {
         myBreakoutRoom = breakOutStatus;
         if (isBreakoutSession()) {
            if (isInMainRoom()) {
               // Removed from Breakout Room
               showRemovedFromBreakoutRoomNotifier();
            } else {
               //Moved to Breakout Room
               showMovedToBreakoutRoomNotifier(getMyBreakoutGroupName());
            }
         }
      }
      EventAccumulator.getInstance().addToEventQueue("userBreakoutDetailsChanged");
      fire(BreakoutManagerEvent.BREAKOUT_USER_DETAILS_CHANGED);
      return null;
   }

   /**
    * Whether a breakout session is running in the conference
    */
   @Override
   public boolean isBreakoutSession() {

      return breakoutManager.isBreakoutSession();
   }

   /**
    * Sends the breakout Messages
    *
    * @param message The breakoutmessages
    * @param Ishost  Specifies the sending person is host or not
    */
   private void sendMessage(String message, boolean Ishost) {

      breakoutManager.sendMessage(message, Ishost);
   }

   /**
    * Triggers the Event when Message is received from Host
    *
    * @param breakoutBroadCastMessageInfo Broadcast message sent by the host
    */
   private Void onReceiveHostMessage(BreakoutBroadCastMessageInfo breakoutBroadCastMessageInfo) {
      KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Received host message"));
      JSONObject arg = new JSONObject();
      try {
         arg.put(BreakoutManagerArg.EVENT_NAME.value(), BreakoutManagerEvent.BROADCAST_MESSAGE_FROM_HOST);
         arg.put(BreakoutManagerArg.HOST_NAME.value(), breakoutBroadCastMessageInfo.getHostName());
         // If a put fails, the remaining fields are skipped, but the descriptor is still triggered
         // with what was added.
         arg.put(BreakoutManagerArg.MESSAGE.value(), breakoutBroadCastMessageInfo.getMessage());
         arg.put(BreakoutManagerArg.SESSION_STARTED.value(), isBreakoutSession());
         arg.put(BreakoutManagerArg.MESSAGE_INFO.value(), new BreakoutBroadCastMessageInfo(breakoutBroadCastMessageInfo.getHostName(), breakoutBroadCastMessageInfo.getMessage()));
      } catch (JSONException e) {
      }

      // A new info object built from the host name and text is stored, not the incoming instance.
      breakoutMsgLists.add(new BreakoutBroadCastMessageInfo(breakoutBroadCastMessageInfo.getHostName(), breakoutBroadCastMessageInfo.getMessage()));
      triggerBreakoutEvent(new BreakoutDescriptor(arg));

      return null;
   }

   private void receiveBroadcastMessageFromHost() {

   }

   /**
    * Initializes the Breakout Module with the Breakout Event
    */
   private void initializeBreakout() {

      // Replays the current session state as a BREAKOUT_TOGGLED event so listeners are in step
      // right after connect. On the first connect lastUpdatedValueOfIsBreakoutSession is still
      // null, so an ENDED state here shows no popup.
      breakoutSession(breakoutManager.isBreakoutSession() ? BreakoutAction.STARTED : BreakoutAction.ENDED);
   }

   /**
    * BreakOut session changed to either START or END
    */
   private Void breakoutSession(BreakoutAction subCode) {
      JSONObject arg = new JSONObject();
      try {
         arg.put(BreakoutManagerArg.EVENT_NAME.value(), BreakoutManagerEvent.BREAKOUT_TOGGLED);
         arg.put(BreakoutManagerArg.SESSION_CODE.value(), subCode);
         arg.put(BreakoutManagerArg.SESSION_STARTED.value(), isBreakoutSession());
      } catch (JSONException e) {
      } finally {
         // In finally so the toggle event fires even if a put fails, carrying whatever fields were
         // added.
         triggerBreakoutEvent(new BreakoutDescriptor(arg));
      }

      //Notifications and Popups
      JSONObject logObject = new JSONObject();
      if (subCode == BreakoutAction.STARTED) {
         try {
            logObject.put("subCode", "Started");
            EventAccumulator.getInstance().addToEventQueue("breakoutSession", logObject);
         } catch (Exception exception) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Exception in breakout action Started", exception));
         }
      } else if (subCode == BreakoutAction.ENDED) {
            try {
               logObject.put("subCode", "Ended");
               EventAccumulator.getInstance().addToEventQueue("breakoutSession", logObject);
            } catch (Exception exception) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Exception in breakout action Ended", exception));
            }
         // The ended popup needs a known previous state that differs. null then ENDED shows
         // nothing, STARTED then ENDED shows it, and ENDED then ENDED shows nothing.
         if (null != lastUpdatedValueOfIsBreakoutSession) {
            if (lastUpdatedValueOfIsBreakoutSession != subCode) {
               //Show breakout ended popup
               //only if the previous session state differs
               showBreakoutEndedNotifier();
            }
         }
      }

      // Recorded for every action, not only STARTED and ENDED, so the next comparison always uses
      // the latest value.
      lastUpdatedValueOfIsBreakoutSession = subCode;
      return null;
   }

   /**
    * Only host can broadcast messages
    *
    * @param message message to broadcast
    */
   private void broadcastMessage(String message) {

      // For non-owners the message is dropped without any event.
      if (userManager.amIanOwner()) {
         sendMessage(message, true);
      }
   }

   /**
    * Send message to host
    *
    * @param message message to send
    */
   @Override
   public void sendMessageToHost(String message) {
      KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Sending message to host"));
      BreakoutBroadCastMessageInfo info = new BreakoutBroadCastMessageInfo(userManager.getFullNameAt(userManager.getMyUserId()), message);
      info.setMyMessage(true);
      // Own messages share the list with host messages. setMyMessage(true) is what tells them
      // apart.
      breakoutMsgLists.add(info);

      JSONObject arg = new JSONObject();
      try {
         arg.put(BreakoutManagerArg.EVENT_NAME.value(), BreakoutManagerEvent.BREAKOUT_MESSAGE_FROM_ME);
         arg.put(BreakoutManagerArg.MESSAGE_INFO.value(), info);
         arg.put(BreakoutManagerArg.SESSION_STARTED.value(), isBreakoutSession());
         EventAccumulator.getInstance().addToEventQueue("messageFromClient");
      } catch (JSONException e) {
      } catch (Throwable e) {
         // The event is still triggered, but the message is not sent
         triggerBreakoutEvent(new BreakoutDescriptor(arg));
         throw e;
      }
      // The local copy is stored and announced before it is handed to the manager, so the sender
      // sees it whatever sendMessage does.
      triggerBreakoutEvent(new BreakoutDescriptor(arg));
      sendMessage(message, false);

   }

   private void showMessageHostDialog() {

   }

   /**
    * Returns the list of hostmsg and usermsg
    */
   @Override
   public List<BreakoutBroadCastMessageInfo> getBreakoutMsgLists() {

      // Returns the live list, so callers see later messages and any change they make affects this
      // model.
      return breakoutMsgLists;
   }

   private void endBreakoutSession() {

      breakoutManager.isBreakoutSession();

   }

   /**
    * <p>
    * Shows the notifier information for the End Breakout
    * </p>
    */
   private void showBreakoutEndedNotifier() {
      showBreakoutNotification(NotificationType.INFO, NotificationSubType.BREAKOUT_ENDED_NOTIFIER, null);
   }

   /**
    * Shows notifier information when user is moved to a  Breakout Room
    *
    * @param roomName name of the breakout room
    */
   private void showMovedToBreakoutRoomNotifier(String roomName) {
      showBreakoutNotification(NotificationType.INFO, NotificationSubType.USER_MOVED_TO_BREAKOUT_MESSAGE, roomName);
   }

   /**
    * Notification when the user is removed from the Breakout room
    */
   private void showRemovedFromBreakoutRoomNotifier() {
      showBreakoutNotification(NotificationType.INFO, NotificationSubType.USER_REMOVED_FROM_BREAKOUT_MESSAGE, null);
   }

   /**
    * Shows the Breakout notification matching the room the user is currently in
    */
   @Override
   public void showBreakoutStartedNotifier() {
      // Picks the notifier from the current room. In the main room the removed-from-room message
      // is shown.
      if (isInMainRoom()) {
         showRemovedFromBreakoutRoomNotifier();
      } else {
         showMovedToBreakoutRoomNotifier(getMyBreakoutGroupName());
      }
   }

   @Override
   public Role getRole() {
      return userManager.getMyRole();
   }

   @Override
   public boolean isInMainRoom() {
      // Room 0 is treated as the main room. Any other value counts as a breakout room.
      return 0 == myBreakoutRoom;
   }

   private void triggerBreakoutEvent(BreakoutDescriptor breakoutDescriptor) {
      fire(BreakoutManagerEvent.BREAKOUT_EVENT, breakoutDescriptor);
   }

   @Override
   public void addOnTriggerBreakOutEvent(Object handler, Function<BreakoutDescriptor, Void> listener) {
      super.addEventListener(BreakoutManagerEvent.BREAKOUT_EVENT, handler, listener);
   }

   @Override
   public int getPodId() {
      return 0;
   }

   @Override
   public void addOnBreakoutUserDetailsChanged(Object handler, Function<Void, Void> listener) {
      super.addEventListener(BreakoutManagerEvent.BREAKOUT_USER_DETAILS_CHANGED, handler, listener);
   }

   @Override
   public void addBreakoutTimerModelEventListener(Object context, Function<BreakoutTimerEvent, Void> fun) {
      super.addEventListener(BreakoutManagerEvent.BREAKOUT_TIMER_MODEL_EVENT, context, fun);
   }

   @Override
   public String getMyBreakoutGroupName() {
      // Returns an empty name once the managers have been cleared instead of failing.
      if(null == breakoutManager) return "";

      BreakoutRoomInfo roomInfo = breakoutManager.getBreakoutGroupAt(myBreakoutRoom);
      if (null != roomInfo) {
         if (null != roomInfo.getName()) {
            return roomInfo.getName();
         }
      }
      return "";
   }

   @Override
   public boolean isInSameRoom(int userId) {
      return this.breakoutManager.isUserInMyRoom(userId);
   }

   /**
    * <p>
    * This is a common method to show the Breakout Session notication
    * </p>
    *
    * @param notificationType    type of Notification
    * @param notificationSubType Sub Type of Notification
    * @param placeHolderItem     place holder item for the notifier
    */
   private void showBreakoutNotification(NotificationType notificationType, NotificationSubType notificationSubType,
                                         String placeHolderItem) {
      // Notification Parameters.
      Notification notification = new Notification(notificationType, notificationSubType,
         NotificationStyle.INFO);
      notification.setAutoHide(true);
      // The notification hides itself after 5000 and is not kept for the session.
      notification.setAutoHideTime(5000);

      // Not persistent for the session.
      notification.setPersistentForSession(false);

      if (null != placeHolderItem) {
         EventAccumulator.getInstance().addToEventQueue("breakoutSession");
         notification.setResourcePlaceholder(placeHolderItem);
      }
      EventAccumulator.getInstance().addToEventQueue("breakoutSession");
      NotificationManager.getInstance().addNotification(notification);
   }

   @Override
   public void initConnectModelManagers() {
      initManagers();
   }

   @Override
   public void deInitConnectModelManagers() {
      // After this, most methods dereference null managers until initConnectModelManagers runs
      // again.
      this.breakoutManager = null;
      this.userManager = null;
      this.modelContext = null;
   }
}
