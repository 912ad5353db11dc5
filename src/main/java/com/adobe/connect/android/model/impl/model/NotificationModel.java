/*
 * Relays meeting events to this model's own listeners for the notification UI. The constructor
 * resolves the managers from the context. connect() registers handlers on those managers,
 * disconnect() removes them, and refreshReferences() runs disconnect, deInit, init and connect in
 * turn for a new context. The handlers recompute state and re-fire it under private
 * NotificationModelEvent keys: attendee counts, speaker sets, role changes, and show/hide requests
 * filtered against the current layout. The set of speaking user ids and the last speaker's id are
 * shared between the speaking handler and the speaker notification code.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.INotificationModel;
import com.adobe.connect.common.notification.INotification;
import com.adobe.connect.common.notification.INotificationManager;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationSource;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IRecorderManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class NotificationModel extends AbstractConnectMeetingModel implements INotificationModel
{
    private static final String TAG = NotificationModel.class.getSimpleName();
    private INotificationManager notificationManager;
    private IUserManager userManager;
    private IRecorderManager recorderManager;
    private IPreferenceManager preferenceManager;
    private IRoomSettingsManager roomSettingsManager;
    private IBreakoutManager breakoutManager;
    private ILayoutManager layoutManager;

    /**
     * Id of the last user reported as starting to speak. It starts at 0 and is not changed when
     * that user stops, so getSpeakingUserName can return someone who is no longer speaking.
     */
    private Integer speakingUserUserId = 0;
    /**
     * Despite its name, this is true once connect has run since the last disconnect. It makes the
     * recorder's initial state dispatch happen once per connect cycle.
     */
    private boolean connectingFirstTime = false;

    /**
     * Ordered ids of users currently speaking. The speaking handler adds and removes ids under
     * this set's own lock, and the set is emptied whenever the broadcast state is started, ended
     * or paused.
     */
    private final TreeSet<Integer> currentSpeakingUserIds = new TreeSet<>();

    /**
     * Managers are resolved at once, so the context must already provide manager references. No
     * listener is registered until connect is called.
     */
    public NotificationModel(IModelContext context)
    {
        super(context);
        initConnectModelManagers();
    }

    @Override
    public synchronized void refreshReferences(final IModelContext modelContext)
    {
        // The order matters. Listeners are removed through the old managers before deInit nulls
        // them, and the new managers are resolved from the new context before connect registers on
        // them again.
        this.context = modelContext;
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    private void initManagers()
    {
        // Every manager except the notification manager comes from the context's references. The
        // notification manager is the process-wide singleton.
        final IManagerReferences manager = context.getManagerRef();
        notificationManager = NotificationManager.getInstance();
        userManager = manager.getUserManager();
        recorderManager = manager.getRecorderManager();
        preferenceManager = manager.getPreferenceManager();
        roomSettingsManager = manager.getRoomSettingsManager();
        breakoutManager = manager.getBreakoutManager();
        layoutManager = manager.getLayoutManager();
        roomSettingsManager = manager.getRoomSettingsManager();
        // The activity-notification preference is pushed to the singleton at startup, so hiding
        // matches the stored preference before any change event arrives.
        boolean shouldHideActivityNotification = preferenceManager.getActivityNotificationValue();
        NotificationManager.getInstance().hideActivityNotification(shouldHideActivityNotification);
    }

    @Override
    public void connect()
    {
        // Each registration is keyed by this model, which is what lets disconnect drop all of them
        // with removeAllEventListeners(this).
        notificationManager.addOnHideNotificationListener(this, this::onHideNotification);
        notificationManager.addOnShowNotificationListener(this, this::onShowNotification);
        userManager.addOnUserSpeakingStatusChanged(this, this::onUserSpeakingStatusChanged);
        userManager.addOnUserRoleChanged(this, this::onUserRoleChanged);
        userManager.addUserCountChange(this, this::onUserCountChange);
        // The same count handler is registered on both the user and the breakout manager, so
        // either roster change triggers a full recount.
        breakoutManager.addUserCountChange(this, this::onUserCountChange);
        preferenceManager.onGeneralPreferencesChanged(this, this::onGeneralPrefChanged);
        // The initial recording state is requested only on the first connect after a disconnect;
        // repeated connect calls do not request it again.
        if (!connectingFirstTime) {
            recorderManager.dispatchInitialRecordingState();
            connectingFirstTime = true;
        }

    }

    private Void disableNotification(Boolean disbale) {
        this.fire(NotificationModelEvent.DISABLE_LAYOUT_NOTIFICATION, disbale);
        return null;
    }

    @Override
    public void disconnect()
    {
        // Resetting the flag lets the next connect dispatch the initial recording state again.
        connectingFirstTime = false;
        // The null checks let disconnect run safely before initialisation or after
        // deInitConnectModelManagers has nulled the fields.
        if (notificationManager != null) {
            notificationManager.removeAllEventListeners(this);
        }
        if (userManager != null) {
            userManager.removeAllEventListeners(this);
        }
        if (preferenceManager != null) {
            preferenceManager.removeAllEventListeners(this);
        }
        if (breakoutManager != null) {
            breakoutManager.removeAllEventListeners(this);
        }
        if (recorderManager != null) {
            recorderManager.removeAllEventListeners(this);
        }
        if (roomSettingsManager != null) {
            roomSettingsManager.removeAllEventListeners(this);
        }
    }

    @Override
    public void addOnUserCountChange(Object enclosingObject, Function<Integer, Void> listener)
    {
        // Listeners receive the recomputed attendee count, not the id carried by the manager
        // event.
        super.addEventListener(NotificationModelEvent.USER_COUNT_CHANGED, enclosingObject, listener);
    }

    @Override
    public int getUserCount()
    {
        return getUserCountForAttendee();
    }

    /**
     * A user is counted only if it has an extended descriptor and is not the recording user. In a
     * breakout session, a user in a breakout room counts only users in that same room, while a
     * main-room user counts everyone. Example, outside breakout: users {1,2,3}, where 3 is the
     * recording user, gives 2.
     */
    private int getUserCountForAttendee()
    {
        // Iteration runs over a snapshot of the manager's list, so roster changes during the count
        // cannot disturb it. Building the set also drops duplicate ids.
        CopyOnWriteArraySet<Integer> userList = new CopyOnWriteArraySet<>(userManager.getUserList());
        Iterator<Integer> userIterator = userList.iterator();
        int count = 0;
        if(breakoutManager.isBreakoutSession()) {
            // Breakout room 0 is treated as the main room.
            boolean mainRoom = userManager.getMyExtendedDescriptor().getBreakoutRoom() == 0;
            while(userIterator.hasNext()) {
                int userId = userIterator.next();
                UserExtendedInfo userExtDesc = userManager.getExtendedUserDescAt(userId);
                if(userExtDesc != null && !userManager.isRecordingUser(userId)) {
                    // The room check uses the id from the descriptor rather than the list entry.
                    if (mainRoom || breakoutManager.isUserInMyRoom(userExtDesc.getId()))
                        count++;
                }
            }
        } else {
            CopyOnWriteArraySet<Integer> userListCopy = new CopyOnWriteArraySet<>(userList);
            for (Integer userId : userListCopy) {
                UserExtendedInfo userExtDesc = userManager.getExtendedUserDescAt(userId);
                if(userExtDesc != null && !userManager.isRecordingUser(userId)) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * The user id is ignored; every event triggers a full recount that is fired to the model's
     * listeners.
     */
    private Void onUserCountChange(Integer userId)
    {
        this.fire(NotificationModelEvent.USER_COUNT_CHANGED, getUserCountForAttendee());
        return null;
    }

    @Override
    public void addOnShowNotificationListener(Object subscriber,
                                              Function<INotification, Void> callbackFunction)
    {
        super.addEventListener(NotificationModelEvent.SHOW_NOTIFICATION, subscriber,
            callbackFunction);
    }

    @Override
    public void addOnHideNotificationListener(Object subscriber,
                                              Function<INotification, Void> callbackFunction)
    {
        super.addEventListener(NotificationModelEvent.HIDE_NOTIFICATION, subscriber,
            callbackFunction);
    }

    @Override
    public void addOnUserSpeakingStatusChanged(Object enclosingObject, Function<TreeSet<Integer>, Void> listener)
    {
        super.addEventListener(NotificationModelEvent.USER_SPEAKING_STATUS_CHANGED, enclosingObject, listener);
    }

    @Override
    public void onGeneralPreferencesChanged(Object enclosingObject, Function<PreferenceInfo, Void> listener)
    {
        super.addEventListener(NotificationModelEvent.GENERAL_PREFERENCE_CHANGED, enclosingObject, listener);
    }

    @Override
    public void createUserSpeakingNotification(final TreeSet<Integer> currentSpeakers)
    {
        Notification notification = new Notification(NotificationType.ACTIVITY,
            NotificationSubType.SPEAKING);

        // Only speakers in this user's room are named. Example: speakers {4,7} with only 7 in my
        // room gives the full name of user 7.
        Set<Integer> speakingUsersInSameRoom = currentSpeakers.stream()
            .filter(this::isUserInSameRoom)
            .collect(Collectors.toSet());

        // The placeholder is an empty string for no speakers, the full name for one, or
        // "multipleSpeakers" for several.
        if (speakingUsersInSameRoom.isEmpty()) {
            notification.setResourcePlaceholder("");
        } else if (speakingUsersInSameRoom.size() == 1) {
            int userId = speakingUsersInSameRoom.iterator().next();
            notification.setResourcePlaceholder(userManager.getFullNameAt(userId));
        } else {
            notification.setResourcePlaceholder("multipleSpeakers");
        }

        // The speaker notification neither hides itself nor expires within the session.
        notification.setAutoHide(false);
        notification.setPersistentForSession(true);

        String broadcastState = roomSettingsManager.getBroadCastState();
        // During a started, ended or paused broadcast, no notification is added and the model's
        // speaker set is cleared instead. The argument set is left untouched.
        if (broadcastState.equals("started") || broadcastState.equals("ended")
                || broadcastState.equals("paused")) {
            currentSpeakingUserIds.clear();
        } else {
            notificationManager.addNotification(notification);
        }
    }

    @Override
    public void notifyPublisherLimitReached()
    {
        // Shown as an informational notice from the general source, hidden automatically after
        // 5000, and not kept for the session.
        Notification notification = new Notification(NotificationType.INFO,
            NotificationSubType.PUBLISHER_LIMIT_REACHED, NotificationStyle.INFO,
            NotificationSource.GENERAL);
        notification.setAutoHide(true);
        notification.setAutoHideTime(5000);
        notification.setPersistentForSession(false);
        // It goes through the singleton rather than the field, so it does not depend on the
        // managers being initialised.
        NotificationManager.getInstance().addNotification(notification);
    }

    @Override
    public String getSpeakingUserName()
    {
        return userManager.getUserNameFromUserId(speakingUserUserId);
    }
    /**
     * Event handler User speaking status changed event
     *
     * @param userSpeakingEvent event data
     *
     * @return Null
     */
    public Void onUserSpeakingStatusChanged(final Pair<Integer, Boolean> userSpeakingEvent)
    {
        // value1 is the user id and value2 is true when the user starts speaking. Example: set
        // {3}, then (5,true) gives {3,5} with the last speaker 5, and (3,false) then gives {5}.
        int userId = userSpeakingEvent.getValue1();
        boolean value = userSpeakingEvent.getValue2();

        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG,
            "onUserSpeakingStatusChanged called with user id " + userId
                + " and speaking status is " + value));

        synchronized (currentSpeakingUserIds) {
            if (value) {
                currentSpeakingUserIds.add(userId);
                speakingUserUserId = userId;
            } else {
                currentSpeakingUserIds.remove(userId);
            }
        }

        KMPLogger.INSTANCE.d(
            LogMessage.instance(LogCategory.MEETING, TAG, "current speaking user ids are "
                + currentSpeakingUserIds));

        // The same broadcast-state rule as createUserSpeakingNotification applies, so listeners
        // receive an empty set while a broadcast is started, ended or paused.
        String broadcastState = roomSettingsManager.getBroadCastState();
        if (broadcastState.equals("started") || broadcastState.equals("ended")
                || broadcastState.equals("paused")) {
            currentSpeakingUserIds.clear();
        }

        // A copy is fired, so listeners cannot change the model's set.
        this.fire(NotificationModelEvent.USER_SPEAKING_STATUS_CHANGED,
            new TreeSet(currentSpeakingUserIds));
        return null;
    }

    public Void onUserRoleChanged(Integer userId)
    {
        // Only the local user's role change produces a notice. It is fired straight to model
        // listeners, skipping the notification manager and the layout check in onShowNotification.
        if (userId.intValue() == userManager.getMyUserId()) {
            Notification notification = new Notification(NotificationType.INFO,
                NotificationSubType.USER_ROLE_CHANGED, NotificationStyle.INFO);
            notification.setArguments(userManager.getMyRole().toString());
            this.fire(NotificationModelEvent.SHOW_NOTIFICATION, notification);
        }
        return null;
    }

    /**
     * Notification hide event handler
     *
     * @param notification Notification which is to be hidden.
     */
    public Void onHideNotification(final INotification notification)
    {
        KMPLogger.INSTANCE.d(
            LogMessage.instance(LogCategory.MEETING, TAG, "onHideNotification called with notification id "
                + notification.getId()));

        // The notification is forwarded unchanged, with no source or layout filtering.
        this.fire(NotificationModelEvent.HIDE_NOTIFICATION, notification);
        return null;
    }

    public Void onShowNotification(final INotification notification)
    {
        // Notices from the general source always pass.
        boolean generalOrAppropriateType =
            notification.getNotificationSource() == NotificationSource.GENERAL;
        // Despite the name, this is true when any pod in the current layout maps to the
        // notification's source. Example: a chat-sourced notice is shown only if the layout holds
        // a pod whose type maps to that source.
        boolean textChatPresent =
            layoutManager.getAllPodsInCurrentLayout().stream().map(Pod::getType).map(NotificationSource::fromPodType)
                .anyMatch(podType -> podType == notification.getNotificationSource());

        if (generalOrAppropriateType || textChatPresent) {
            this.fire(NotificationModelEvent.SHOW_NOTIFICATION, notification);
        }
        return null;
    }

    public Void onGeneralPrefChanged(PreferenceInfo preferenceInfo) {
        // The preference argument is only passed on to model listeners. The current value is
        // fetched again from the preference manager.
        boolean shouldHideActivityNotification = preferenceManager.getActivityNotificationValue();
        // The singleton is updated before model listeners are called.
        NotificationManager.getInstance().hideActivityNotification(shouldHideActivityNotification);
        this.fire(NotificationModelEvent.GENERAL_PREFERENCE_CHANGED, preferenceInfo);
        return null;
    }

    /**
     * This is the predicate that filters current speakers by breakout room.
     */
    private Boolean isUserInSameRoom(int userId) {
        return breakoutManager.isUserInMyRoom(userId);
    }

    @Override
    public void initConnectModelManagers()
    {
        this.initManagers();
    }

    @Override
    public void deInitConnectModelManagers()
    {
        // After this, connect, getUserCount and the handlers need initConnectModelManagers again;
        // only disconnect tolerates the nulled fields.
        preferenceManager = null;
        userManager = null;
        breakoutManager = null;
        layoutManager = null;
        notificationManager = null;
        recorderManager = null;
        roomSettingsManager = null;
    }

    @Override
    public boolean shouldNotifyAttendeeCount()
    {
        // Attendee counts are not to be shown in 3K seminar or large seminar rooms.
        return !roomSettingsManager.getRoomSettings().is3KSeminar() && !roomSettingsManager.getRoomSettings().isLargeSeminar();
    }

    /**
     * The keys are private, so model listeners can subscribe only through this class's add
     * methods.
     */
    private enum NotificationModelEvent
    {
        USER_SPEAKING_STATUS_CHANGED,
        SHOW_NOTIFICATION, HIDE_NOTIFICATION,
        GENERAL_PREFERENCE_CHANGED,
        USER_COUNT_CHANGED,
        DISABLE_LAYOUT_NOTIFICATION
    }
}
