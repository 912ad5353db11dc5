/*
 * Describes one user-facing notification: its type, subtype, style, source, action buttons,
 * auto-hide settings, placeholder values and free-form arguments. At construction each instance
 * takes a unique id from a shared static counter and stamps its sent time from the system clock.
 * Id, type, subtype, style and source are final. Everything else is set through setters before the
 * notification goes to the manager, which keys it by id and reads the auto-hide and persistence
 * flags.
 */
package com.adobe.connect.common.notification;

import java.util.ArrayList;

public class Notification implements INotification
{
    /**
     * Shared by all instances and incremented by each constructor, so ids start at 0 and follow
     * construction order; nothing resets it.
     */
    private static int idCounter = 0;
    private final int id;

    private final NotificationType notificationType;
    private final NotificationSubType subNotificationType;
    private final NotificationStyle notificationStyle;
    private final NotificationSource notificationSource;

    /**
     * Null until setActionButtons is called; the getter returns this same list.
     */
    private ArrayList<NotificationAction> actionButtons;
    private boolean persistentForSession;
    private boolean autoHide;
    /**
     * Delay in milliseconds before the manager fires the hide event; used only when autoHide is
     * true.
     */
    private int autoHideTime;

    private String resourcePlaceholder;
    private int numberPlaceholder;

    /**
     * Overwritten with the current time by each constructor.
     */
    private long notificationSentTime = 0L;

    /**
     * Opaque payload; the manager stores an ErrorCode here for error notifications.
     */
    private Object args;

    public Notification(final NotificationType notificationType, final NotificationSubType subNotificationType)
    {
        // Delegates with a null style, so the source becomes GENERAL.
        this(notificationType, subNotificationType, null);
    }

    public Notification(final NotificationType notificationType,
                        final NotificationSubType subNotificationType,
                        final NotificationStyle notificationStyle)
    {
        id = idCounter++;
        this.notificationType = notificationType;
        this.subNotificationType = subNotificationType;
        this.notificationStyle = notificationStyle;
        this.notificationSource = NotificationSource.GENERAL;
        this.setNotificationSentTime(System.currentTimeMillis());
    }

    /**
     * Same as the three-argument form but with an explicit source.
     */
    public Notification(final NotificationType notificationType,
                        final NotificationSubType subNotificationType,
                        final NotificationStyle notificationStyle,
                        final NotificationSource notificationSource)
    {
        id = idCounter++;
        this.notificationType = notificationType;
        this.subNotificationType = subNotificationType;
        this.notificationStyle = notificationStyle;
        this.notificationSource = notificationSource;
        this.setNotificationSentTime(System.currentTimeMillis());
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public NotificationType getNotificationType()
    {
        return notificationType;
    }

    @Override
    public NotificationSubType getNotificationSubType()
    {
        return subNotificationType;
    }

    @Override
    public NotificationStyle getNotificationStyle()
    {
        return notificationStyle;
    }

    @Override
    public NotificationSource getNotificationSource()
    {
        return notificationSource;
    }

    /**
     * Returns the same value as getAutoHideTime.
     */
    @Override
    public int getNotificationAutoHideTime()
    {
        return autoHideTime;
    }

    @Override
    public ArrayList<NotificationAction> getActionButtons()
    {
        return actionButtons;
    }

    public void setActionButtons(final ArrayList<NotificationAction> actionButtons)
    {
        this.actionButtons = actionButtons;
    }

    public boolean isPersistentForSession()
    {
        return persistentForSession;
    }

    public void setPersistentForSession(final boolean persistentForSession)
    {
        this.persistentForSession = persistentForSession;
    }

    public boolean isAutoHide()
    {
        return autoHide;
    }

    public void setAutoHide(final boolean autoHide)
    {
        this.autoHide = autoHide;
    }

    public int getAutoHideTime()
    {
        return autoHideTime;
    }

    public void setAutoHideTime(final int autoHideTime)
    {
        this.autoHideTime = autoHideTime;
    }

    public void setResourcePlaceholder(final String resourcePlaceholder)
    {
        this.resourcePlaceholder = resourcePlaceholder;
    }

    public void setArguments(final Object args)
    {
        this.args = args;
    }

    @Override
    public Object getArguments()
    {
        return this.args;
    }

    @Override
    public void setNotificationSentTime(final long notificationSentTime)
    {
        this.notificationSentTime = notificationSentTime;
    }

    @Override
    public long getNotificationSentTime()
    {
        return this.notificationSentTime;
    }

    @Override
    public String getResourcePlaceholder()
    {
        return resourcePlaceholder;
    }

    @Override
    public int getNumberPlaceholder()
    {
        return numberPlaceholder;
    }

    public void setNumberPlaceholder(final int numberPlaceholder)
    {
        this.numberPlaceholder = numberPlaceholder;
    }

}
