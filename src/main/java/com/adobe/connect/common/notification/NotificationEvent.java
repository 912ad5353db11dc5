/*
 * Event keys the notification manager fires when a notification is shown or hidden.
 */
package com.adobe.connect.common.notification;

public enum NotificationEvent
{
    SHOW_NOTIFICATION,
    HIDE_NOTIFICATION;
}
