/*
 * Keeps the waiting-room entry tray in step with the meeting room manager and sends host decisions
 * back to it. connect first fires a state built from the manager's current waiting list, then
 * subscribes to entry requests and role changes. Each entry request rebuilds the tray map through
 * the shared state factory and fires it to NOTIFICATION_ITEM_RECEIVED listeners, while role
 * changes pass straight through as USER_ROLE_CHANGED. The manager reference is looked up from the
 * model context, and refreshReferences drops it and looks it up again, so every manager call
 * depends on that lookup having found one.
 */
package com.adobe.connect.android.model.impl.model.tray;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IEntryTrayModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.data.JResult;
import com.adobe.connect.common.data.notification_tray.ITrayItem;
import com.adobe.connect.common.data.notification_tray.TrayItemType;
import com.adobe.connect.common.data.notification_tray.guest.IUser;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.IMeetingRoomManager;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class EntryTrayModel extends AbstractConnectMeetingModel
        implements IEntryTrayModel {

    private static final String TAG = EntryTrayModel.class.getSimpleName();
    /**
     * Holds the tray map and the last built state; bulk replies read their user list from here
     * rather than asking the manager again.
     */
    private final ITrayModelStateFactory stateFactory;
    /**
     * Set from the context by initManagers and set to null by deInitConnectModelManagers; connect
     * checks it for null, but the allow, deny and fire methods call it directly.
     */
    private IMeetingRoomManager meetingRoomManager;

    public EntryTrayModel(IModelContext context,
                          ITrayModelStateFactory stateFactory) {
        super(context);
        // Looks the manager up during construction so connect can run without a separate init
        // call.
        initConnectModelManagers();
        this.stateFactory = stateFactory;
    }

    @Override
    public void connect() {
        if (meetingRoomManager != null) {
            // Fired before subscribing, so listeners get the current waiting list even if no new
            // entry request arrives.
            fireInitialState();
            meetingRoomManager.addOnUserEntryRequested(this, this::onUserEntryRequested);
            meetingRoomManager.addOnUserRoleChanged(this, this::onUserRoleChanged);
        } else {
            TimberJ.i(TAG, "meetingRoomManager is null. Unable to connect to meetingRoomManager");
        }
    }

    @Override
    public void disconnect() {
        if (meetingRoomManager != null) {
            // Removes no listeners itself; it only tells the manager to disconnect.
            meetingRoomManager.disconnect();
        }
    }

    public void addOnNotificationTrayItemReceived(Object key, Function<JResult<Map<TrayItemType, ITrayItem>>, Void> listener) {
        super.addEventListener(Event.NOTIFICATION_ITEM_RECEIVED, key, listener);
    }

    public void addOnUserRoleChanged(Object key, Function<Boolean, Void> callback) {
        super.addEventListener(Event.USER_ROLE_CHANGED, key, callback);
    }

    @Override
    public void userEntryBulkReply(Action action) {
        switch (action) {
            case ALLOW_EVERYONE:
                stateFactory.getUserList().forEach(user -> {
                    meetingRoomManager.allowUserEntry(user.getId(), user.getRespondQueue());
                });
                break;
            case DENY_EVERYONE:
                stateFactory.getUserList().forEach(user -> {
                    meetingRoomManager.denyUserEntry(user.getId(), user.getRespondQueue());
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshReferences(IModelContext modelContext) {
        // Must be stored before the manager lookup below, because initManagers reads the manager
        // from this context.
        this.context = modelContext;
        TimberJ.d(TAG, "entry Tray Model refresh references");
        // Order matters: disconnect the old manager, drop it, fetch the one from the new context,
        // then connect, which fires the waiting list again and re-subscribes.
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    public void allowUserAccess(IUser user) {
        // Needs a manager to be present; the reply is addressed by the user's id and respond
        // queue.
        meetingRoomManager.allowUserEntry(user.getId(), user.getRespondQueue());
    }

    public void denyUserAccess(IUser user) {
        meetingRoomManager.denyUserEntry(user.getId(), user.getRespondQueue());
    }

    public void setEntriesAsViewed() {
        stateFactory.setEntriesAsViewed();
    }

    public JResult<Map<TrayItemType, ITrayItem>> getCurrentState() {
        // Returns the factory's last built state without asking the manager; it is JResult.Empty
        // until a state holding an entry has been built.
        return stateFactory.getCurrentState();
    }

    public void fireInitialState() {
        List<IUser> usersWaitingList = meetingRoomManager.getUsersWaitingList();
        JResult<Map<TrayItemType, ITrayItem>> state = stateFactory.createStateWithUserEntry(usersWaitingList);
        fire(Event.NOTIFICATION_ITEM_RECEIVED, state);
    }

    public void fireIsUserAnOwner() {
        // Reads the owner flag from the manager at call time instead of waiting for a role-change
        // event.
        fire(Event.USER_ROLE_CHANGED, meetingRoomManager.isUserAnOwner());
    }

    private void initManagers() {
        meetingRoomManager = context.getManagerRef().getMeetingRoomManager();
    }

    private Void onUserRoleChanged(Boolean amIAnOwner) {
        // Relays the manager's flag unchanged; the null return only satisfies the
        // Function<Boolean, Void> type.
        fire(Event.USER_ROLE_CHANGED, amIAnOwner);
        return null;
    }

    private Void onUserEntryRequested(Void aVoid) {
        // The event carries no data, so the full waiting list is fetched again and the tray
        // rebuilt from it; an empty list removes the entry item.
        List<IUser> usersWaitingList = meetingRoomManager.getUsersWaitingList();
        JResult<Map<TrayItemType, ITrayItem>> state = stateFactory.createStateWithUserEntry(usersWaitingList);
        fire(Event.NOTIFICATION_ITEM_RECEIVED, state);
        return aVoid;
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        meetingRoomManager = null;
    }

    public enum Action {
        ALLOW_EVERYONE,
        DENY_EVERYONE
    }

    /**
     * Package-private keys under which this model fires its two notifications.
     */
    enum Event {
        NOTIFICATION_ITEM_RECEIVED,
        USER_ROLE_CHANGED
    }
}
