/*
 * Tone options for a notification; the two-argument Notification constructor leaves the style
 * null.
 */
package com.adobe.connect.common.notification;

public enum NotificationStyle
{
    NEUTRAL,
    INFO,
    POSITIVE,
    NEGATIVE
}
