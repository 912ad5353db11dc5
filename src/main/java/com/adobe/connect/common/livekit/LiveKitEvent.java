package com.adobe.connect.common.livekit;

/**
 * Events from the LiveKit media layer. UPSTREAM_* concerns the local user's published tracks and
 * DOWNSTREAM_* concerns subscriptions to remote tracks. MIC_CONNECTED and MYVIDEO_CONNECTED split
 * local publishing into its microphone and camera cases.
 */
public enum LiveKitEvent {
    /**
     * when room is connected.
     */
    ROOM_CONNECTED,
    /**
     * when my microphone/camera/screenshare is connected.
     */
    UPSTREAM_CONNECTED,
    /**
     * when subscription of a remote track is connected.
     */
    DOWNSTREAM_CONNECTED,
    /**
     * when subscription of a remote track is disconnected.
     */
    DOWNSTREAM_DISCONNECTED,
    /**
     * when someone has stopped screen share.
     */
    SCREEN_SHARE_STOPPED,
    /**
     * when video capture of camera failed.
     */
    CAMERA_FAILED,
    /**
     * generic exception.
     */
    GENERIC_SUBSCRIBE_FAILURE,
    /**
     * when audio level changes.
     */
    AUDIOLEVEL_CHANGED,
    /**
     * when screenshare sync is called for screen share start stop.
     */
    SCREEN_SHARE,
    /**
     * when transcript is received.
     */
    TRANSCRIPT_RECEIVED,
    /**
     * when microphone is connected.
     */
    MIC_CONNECTED,
    /**
     * when myVideo/Camera is connected.
     */
    MYVIDEO_CONNECTED,
    /**
     * when we get cameraframe callback for rendering camera.
     */
    START_VIDEO_RENDERING,
    /**
     * when reconnecting is failed.
     */
    RECONNECTING_FAILED,
    /**
     * when reconnecting is left out.now reconnected again.
     */
    RECONNECTED_AGAIN,
    /**
     * when a track of my own is subscribed.
     */
    LOCAL_TRACK_SUBSCRIBED

}
