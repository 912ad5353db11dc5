/*
 * Declares the notification service: adding and hiding notifications, tracking their removal from
 * the UI, registering show and hide listeners, and querying the stored set by type and subtype. It
 * extends the event dispatcher, so listeners receive notifications through dispatched events.
 */
package com.adobe.connect.common.notification;

import com.adobe.connect.common.constants.ErrorCode;
import com.adobe.connect.common.event.IEventDispatcher;

import java.util.Collection;
import java.util.function.Function;

public interface INotificationManager extends IEventDispatcher
{
    void addErrorNotification(final ErrorCode errorCode);

    void addNotification(final Notification notification);

    void hideNotification(int id);

    void notificationRemovedFromUi(int id);

    void hideActivityNotification(final boolean value);

    void addOnShowNotificationListener(Object source, Function<INotification, Void> listener);

    void addOnHideNotificationListener(Object source, Function<INotification, Void> listener);

    Collection<Notification> getAllNotifications(final NotificationType type, final NotificationSubType subType);

    Collection<Notification> getAllNotifications(final NotificationType type);

    Collection<Notification> getAllNotifications();
}
