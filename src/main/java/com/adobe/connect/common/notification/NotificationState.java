/*
 * Enumerates a loading state and two retry-prompt states.
 */
package com.adobe.connect.common.notification;

public enum NotificationState
{
    LOADING,
    SHOW_TRY_AGAIN,
    SHOW_RETRY
}
