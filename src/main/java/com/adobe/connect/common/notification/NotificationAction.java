package com.adobe.connect.common.notification;

/**
 * The buttons a notification can carry; the UI names and handles each.
 */
public enum NotificationAction
{
    VIEW,
    TRY_AGAIN,
    MUTE,
    DONT_ALLOW,
    ALLOW,
    RETRY_DOWNLOAD,
    OPEN_IN_FILES,
    SHOW_CAPTIONS,
    REQUEST_ACCESS,
    REQUEST_UNMUTE_MIC,
    DOWNLOADS,
    SHOW,
    REVIEW,
    JOIN,
    RETRY,
    CC,
    EXTEND
}
