/*
 * Runs the process-wide notification store and sends show and hide events to registered listeners.
 * Adding a notification stores it by id and fires SHOW. Hiding fires HIDE but keeps the
 * notification stored; only notificationRemovedFromUi drops it, and only if it is not persistent
 * for the session. Auto-hide notifications get a one-shot timer that fires the hide after their
 * delay on a background thread. reset fires HIDE for everything still stored, then starts an empty
 * store.
 */
package com.adobe.connect.common.notification;

import com.adobe.connect.common.constants.ErrorCode;
import com.adobe.connect.common.event.EventDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;
import java.util.stream.Collectors;

public class NotificationManager extends EventDispatcher implements INotificationManager
{

    private static NotificationManager INSTANCE;
    private Map<Integer, Notification> savedNotifications;
    private boolean hideActivityNotification;

    /**
     * Creates the single instance on first use; synchronized so two first callers cannot build two
     * managers.
     */
    public static synchronized NotificationManager getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new NotificationManager();
        }

        return INSTANCE;
    }

    private NotificationManager()
    {
        // The map is still null here, so reset fires nothing and only creates the empty store.
        reset();
    }

    public void reset()
    {
        if (savedNotifications != null)
        {
            for (Notification notification : savedNotifications.values())
            {
                fire(NotificationEvent.HIDE_NOTIFICATION, notification);
            }
        }
        savedNotifications = new HashMap<>();
    }

    @Override
    public void addNotification(Notification notification)
    {
        // While activity notifications are hidden, ACTIVITY notifications are dropped: not stored,
        // not shown, and given no timer.
        if(notification.getNotificationType() == NotificationType.ACTIVITY && hideActivityNotification)
        {
            return;
        }

        // Entries are keyed by id, so adding the same instance twice replaces the entry and fires
        // SHOW again.
        savedNotifications.put(notification.getId(), notification);
        fire(NotificationEvent.SHOW_NOTIFICATION, notification);
        if (notification.isAutoHide())
        {
            startTimer(notification);
        }
    }

    @Override
    public void hideNotification(int id)
    {
        final Notification savedNotification = savedNotifications.get(id);

        // The entry stays in the map; removal from the store happens only in
        // notificationRemovedFromUi.
        fire(NotificationEvent.HIDE_NOTIFICATION, savedNotification);
    }

    @Override
    public void notificationRemovedFromUi(int id)
    {
        final Notification savedNotification = savedNotifications.get(id);
        if (savedNotification == null)
        {
            return;
        }
        boolean isNotificationPersistent = savedNotification.isPersistentForSession();

        // Persistent notifications stay stored after leaving the UI, so they still appear in
        // getAllNotifications and get a HIDE event on reset.
        if (!isNotificationPersistent)
        {
            savedNotifications.remove(id);
        }
    }

    @Override
    public void hideActivityNotification(boolean value)
    {
        this.hideActivityNotification = value;
    }

    private void startTimer(Notification notification)
    {
        // Each notification gets its own Timer thread; the task runs once after getAutoHideTime
        // milliseconds, then cancels its own timer so the thread ends. Example: 5000 hides the
        // notification five seconds after it was added.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                hideNotification(notification.getId());
                timer.cancel();
            }
        }, notification.getAutoHideTime());
    }

    @Override
    public Collection<Notification> getAllNotifications()
    {
        // Returns the map's live values view, so later adds and removals show through it; the
        // filtered overloads below return new ArrayList snapshots instead.
        return savedNotifications.values();
    }

    @Override
    public Collection<Notification> getAllNotifications(final NotificationType notificationType)
    {
        return savedNotifications.values().stream()
                                 .filter(notification -> notification.getNotificationType() == notificationType)
                                 .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public Collection<Notification> getAllNotifications(final NotificationType notificationType, final NotificationSubType notificationSubType)
    {
        return savedNotifications.values().stream()
                                 .filter(notification -> notification.getNotificationType() == notificationType && notification.getNotificationSubType() == notificationSubType)
                                 .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    protected void removeAllP2PEventListeners(Object source)
    {

    }

    @Override
    public void addOnShowNotificationListener(Object source, Function<INotification, Void> listener)
    {
        super.addEventListener(NotificationEvent.SHOW_NOTIFICATION, source, listener);
    }

    @Override
    public void addOnHideNotificationListener(Object source, Function<INotification, Void> listener)
    {
        super.addEventListener(NotificationEvent.HIDE_NOTIFICATION, source, listener);
    }

    @Override
    public void addErrorNotification(ErrorCode errorData)
    {
        // Error notifications get no style, the GENERAL source and no auto-hide, so they stay
        // until hidden explicitly.
        Notification notification = new Notification(NotificationType.ERROR, NotificationSubType.ERROR);
        notification.setArguments(errorData);
        addNotification(notification);
    }
}
