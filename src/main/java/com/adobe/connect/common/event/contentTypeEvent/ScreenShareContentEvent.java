package com.adobe.connect.common.event.contentTypeEvent;

/**
 * Event keys for screen share content, RTMP frames and WebRTC streams alike.
 */
public enum ScreenShareContentEvent {
    SCREEN_EVENT,
    SCREEN_SHARE_EVENT,
    SCREEN_SHARE_FRAME_EVENT,
    SCREEN_SHARE_VIDEO_DATA,
    LOADING_SCREEN_EVENT,
    SCREEEN_STARTS_RENDERING,
    PAUSE_SCREEN_SHARE,
    RESUME_SCREEN_SHARE,
    WEBRTC_SS_INFO,
    WEBRTC_SS_STOPPED,
    WEBRTC_SS_VIEW,
    WEBRTC_STREAM_INFO
}
