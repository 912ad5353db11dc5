/*
 * Tracks the webinar broadcast state from room settings and turns it into two outgoing events: a
 * state change, and a timer start that only presenters or hosts receive. connect subscribes to
 * breakout, room-settings and user-breakout events, and all of them lead to
 * onGreenRoomWebinarStateChnaged. That handler checks which breakout room the user is in and
 * either reports "disabled" or passes the state to inMainRoom. inMainRoom posts an auto-hiding
 * notification for some transitions, using previousBroadCastState as memory of the last handled
 * state, then fires the state event. The managers must be set through initManagers before connect,
 * and refreshReferences redoes the whole cycle in order.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IGreenRoomWebinarModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationSource;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;

import java.util.List;
import java.util.function.Function;

public class GreenRoomWebinarModel extends AbstractConnectMeetingModel implements IGreenRoomWebinarModel {

    private static final String TAG = GreenRoomWebinarModel.class.getSimpleName();
    public Boolean isVideoRightsForThisUser = false;
    private IConnectVideoManager videoManager;
    private boolean isInitialized;
    private IBreakoutManager breakoutManager ;
    private IUserManager userManager ;
    /**
     * Holds the state passed to the latest handling; it is copied into previousBroadCastState when
     * that handling ends.
     */
    private String stateOfBroadcast = "disabled";
    private IRoomSettingsManager roomSettingsManager;
    /**
     * Holds the state seen by the previous handling and starts at "disabled". inMainRoom compares
     * against it to choose the notification type and to skip repeat notifications when the state
     * has not moved.
     */
    private String previousBroadCastState = "disabled";

    public GreenRoomWebinarModel(IModelContext context) {
        super(context);
        initConnectModelManagers();
    }

    /**
     * Reads the four managers from the context's manager references and sets isInitialized. The
     * references come from this.context, so the argument is used only for the null check. With a
     * null argument the manager fields are left as they are and only a warning is logged.
     */
    public void initManagers(IModelContext context) {
        if (context != null) {
            IManagerReferences managerRef = this.context.getManagerRef();
            roomSettingsManager = managerRef.getRoomSettingsManager();
            videoManager = managerRef.getVideoManager();
            breakoutManager = managerRef.getBreakoutManager();
            userManager = managerRef.getUserManager();
            isInitialized = true;
        } else {
            isInitialized = false;
            TimberJ.w(TAG, "Trying to initialize audio model without valid model context!");
        }
    }

    /**
     * Needs initialized managers. Each listener is registered with this model as the enclosing
     * object, so disconnect can remove them all with one call per manager.
     */
    @Override
    public void connect() {
        breakoutManager.addOnBreakoutSessionListener(this, this::onBreakoutSessionListener);
        // The current state is handled once before subscribing. Listeners of this model therefore
        // get an initial state event, and previousBroadCastState starts from the live value
        // instead of "disabled".
        onGreenRoomWebinarStateChnaged(roomSettingsManager.getBroadCastState());
        roomSettingsManager.addOnGreenRoomSettingChanged(this, this::onGreenRoomWebinarStateChnaged);
        roomSettingsManager.addOnGreenRoomTimerStarted(this,this::onGreenRoomWebinarBroadcastStart);
        userManager.addOnUserBreakOutDetailsChanged(this, this::breakoutLayoutHandle);
    }
    /**
     * Relays the room-settings timer start only when the current user is a presenter or host; for
     * anyone else the event is dropped.
     */
    private Void onGreenRoomWebinarBroadcastStart(Void unused) {
        if (userManager.amIAPresenterOrHost())
        fire(StatusEvent.GREEN_ROOM_WEBINAR_TIMER_STARTED);
        return null;
    }

    /**
     * Receives the ids of users whose breakout details changed and re-runs state handling if the
     * current user is among them. Example: ids [4, 7] with my id 7 trigger one re-evaluation. If
     * the id appears twice, the second run fires the state event again without a notification,
     * because previous and current state already match.
     */
    private Void breakoutLayoutHandle(List<Integer> integers) {
        TimberJ.d(TAG, "breakoutLayoutHandle in Green room "+ integers + " myuserId " + userManager.getMyUserId());
        for (int id : integers) {
            if (userManager.getMyUserId() == id) {
                onGreenRoomWebinarStateChnaged(roomSettingsManager.getBroadCastState());
            }
        }
        return null;
    }

    /**
     * The breakout action value is ignored; any action re-runs state handling with the current
     * broadcast state, since moving between rooms changes what the user should see.
     */
    private Void onBreakoutSessionListener(BreakoutAction breakoutAction) {
        onGreenRoomWebinarStateChnaged(roomSettingsManager.getBroadCastState());
        return null;
    }

    /**
     * Notifications are posted only when the room-settings state differs from
     * previousBroadCastState, and never for "started"; the state event fires in every case.
     * "paused" gives BROADCAST_PAUSED. "live" gives BROADCAST_STARTED after started, ended or
     * disabled, and BROADCAST_RESUMED after paused. "ended" gives BROADCAST_ENDED. Example:
     * previous "paused" and state "live" post a resumed notice.
     */
    private void inMainRoom( String state){
        if (!previousBroadCastState.equals(roomSettingsManager.getBroadCastState())){
           if (!(state.equals("started"))){
            if (state.equals("paused")) {
                //paused
                Notification notification = new Notification(NotificationType.INFO,
                        NotificationSubType.BROADCAST_PAUSED, NotificationStyle.INFO, NotificationSource.GENERAL);
                // Every notice hides after 5000 ms and is not kept for the session.
                notification.setAutoHide(true);
                notification.setAutoHideTime(5000);
                notification.setPersistentForSession(false);
                NotificationManager.getInstance().addNotification(notification);

            } else if (state.equals("live")) {
                if (previousBroadCastState.equals("started") || previousBroadCastState.equals("ended") || previousBroadCastState.equals("disabled")){
                    Notification notification = new Notification(NotificationType.INFO,
                            NotificationSubType.BROADCAST_STARTED, NotificationStyle.INFO, NotificationSource.GENERAL);
                    notification.setAutoHide(true);
                    notification.setAutoHideTime(5000);
                    notification.setPersistentForSession(false);
                    NotificationManager.getInstance().addNotification(notification);
                }
                else if (previousBroadCastState.equals("paused")) {
                    Notification notification = new Notification(NotificationType.INFO,
                            NotificationSubType.BROADCAST_RESUMED, NotificationStyle.INFO, NotificationSource.GENERAL);
                    notification.setAutoHide(true);
                    notification.setAutoHideTime(5000);
                    notification.setPersistentForSession(false);
                    NotificationManager.getInstance().addNotification(notification);
                }
            } else if (state.equals("ended")){
                Notification notification = new Notification(NotificationType.INFO, NotificationSubType.BROADCAST_ENDED,
                        NotificationStyle.INFO, NotificationSource.GENERAL);
                notification.setAutoHide(true);
                notification.setAutoHideTime(5000);
                notification.setPersistentForSession(false);
                NotificationManager.getInstance().addNotification(notification);
            }

        }}
        fire(StatusEvent.GREEN_ROOM_WEBINAR_STATE_CHANGED, state);
    }
    /**
     * A non-zero room id during a breakout session means the user is in a breakout room. The green
     * room is then shown as "disabled", with no notification. Room 0, or no breakout session, goes
     * through inMainRoom. Example: a breakout with the user in room 2 fires "disabled" even while
     * the state is "live".
     */
    private Void onGreenRoomWebinarStateChnaged(String state) {
        stateOfBroadcast = state;
        int roomID = breakoutManager.getUserRoom(userManager.getMyUserId());

        TimberJ.d(TAG, "Green room State IS " + state + " breakout Manager " +
           breakoutManager.amIInMainRoom()+ "and previous broadcast state "+previousBroadCastState+"roomiD "+roomID+ breakoutManager.isBreakoutSession());

        if (breakoutManager.isBreakoutSession()){
            if ((roomID !=0)){
                fire(StatusEvent.GREEN_ROOM_WEBINAR_STATE_CHANGED, "disabled");
            }
            else {
                inMainRoom(state);
            }
        }
        else {
            inMainRoom(state);
        }
            // Updated on both paths, so on return from a breakout room the comparison uses the
            // state seen while away, not the one from before the breakout.
            previousBroadCastState=stateOfBroadcast ;
        return null;
    }
    @Override
    public Boolean isVideoRightsForThisUser() {
        return isVideoRightsForThisUser;
    }

    /**
     * Each manager is null-checked, so after deInitConnectModelManagers this skips missing
     * managers. Besides removing this model's listeners, it calls disconnect on each manager.
     */
    @Override
    public void disconnect() {
        if(roomSettingsManager != null){
            roomSettingsManager.removeAllEventListeners(this);
            roomSettingsManager.disconnect();
        }
        if(videoManager != null){
            videoManager.removeAllEventListeners(this);
            videoManager.disconnect();
        }

        if(breakoutManager != null) {
            breakoutManager.removeAllEventListeners(this);
            breakoutManager.disconnect();
        }
        if(userManager != null) {
            userManager.removeAllEventListeners(this);
            userManager.disconnect();
        }
    }

    /**
     * Order matters: disconnect runs against the old managers before they are nulled, then the
     * managers are re-read from the new context, and connect re-subscribes and re-emits the
     * current state. Synchronized so that two refreshes cannot interleave.
     */
    @Override
    public synchronized void refreshReferences(IModelContext context) {
        this.context = context;
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    @Override
    public void initConnectModelManagers() {
        initManagers(context);
    }

    /**
     * Listeners receive the raw room-settings state string, or "disabled" while the user is in a
     * breakout room.
     */
    @Override
    public void addOnGreenRoomWebinarChanged(Object enclosingObject, Function<String, Void> listener) {
        super.addEventListener(StatusEvent.GREEN_ROOM_WEBINAR_STATE_CHANGED, enclosingObject, listener);
    }

    @Override
    public void addOnGreenRoomWebinarTimerStarted(Object enclosingObject, Function<Void, Void> listener) {
        super.addEventListener(StatusEvent.GREEN_ROOM_WEBINAR_TIMER_STARTED, enclosingObject, listener);
    }

    @Override
    public void deInitConnectModelManagers() {
        roomSettingsManager = null;
        videoManager = null;
        breakoutManager=null;
        userManager = null;
    }

    public enum StatusEvent {
        GREEN_ROOM_WEBINAR_STATE_CHANGED,
        GREEN_ROOM_WEBINAR_TIMER_STARTED
    }
}
