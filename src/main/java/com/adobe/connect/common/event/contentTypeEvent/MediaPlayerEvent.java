package com.adobe.connect.common.event.contentTypeEvent;

/**
 * Event keys for media content of the share pod: the player's life cycle and the web views that
 * show content.
 */
public enum MediaPlayerEvent {
    CREATE_PLAYER,
    UPDATE_PLAYER,
    REMOVE_PLAYER,
    LOOPBACK_CHANGE,
    MEDIA_EVENT,
    VIEW_CONTENT,
    WEBVIEW_RELEASE,
    SHARE_WEBVIEW_RELEASE
}
