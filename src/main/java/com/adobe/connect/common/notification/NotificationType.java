/*
 * Top-level notification kinds; the manager suppresses ACTIVITY on request and uses ERROR for
 * error codes.
 */
package com.adobe.connect.common.notification;

public enum NotificationType
{
    INFO,
    ERROR,
    ACTIVITY,
    ACTIONABLE_NOTIFICATION,
    ACTIONABLE_DIALOG_NOTIFICATION,
    RECORDING;

}
