package com.adobe.connect.common.notification;

import java.util.ArrayList;

/**
 * A notification as its listeners see it; Notification is the implementation.
 */
public interface INotification
{
    int getId();

    NotificationType getNotificationType();

    NotificationSubType getNotificationSubType();

    NotificationStyle getNotificationStyle();

    NotificationSource getNotificationSource();

    int getNotificationAutoHideTime();

    ArrayList<NotificationAction> getActionButtons();

    void setActionButtons(ArrayList<NotificationAction> actionButtons);

    boolean isPersistentForSession();

    void setPersistentForSession(boolean persistentForSession);

    boolean isAutoHide();

    void setAutoHide(boolean autoHide);

    int getAutoHideTime();

    void setAutoHideTime(int autoHideTime);

    Object getArguments();

    void setArguments(Object args);

    void setNotificationSentTime(long notificationSentTime);

    long getNotificationSentTime();

    String getResourcePlaceholder();

    void setResourcePlaceholder(String resourcePlaceholder);

    int getNumberPlaceholder();
}
