/*
 * Copies a screen-share event's JSONObject into fields in the constructor, keyed by fixed string
 * literals, and exposes them through getters; nothing changes the fields after construction.
 */
package com.adobe.connect.common.contentType.descriptor;

import com.adobe.connect.common.event.contentTypeEvent.ScreenShareContentEvent;
import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class ScreenShareDescriptor {

    private ScreenShareContentEvent eventName;
    private String sharerName;
    private VideoData videoData;
    /**
     * Starts false and stays false when the constructor returns early on null input.
     */
    private boolean firstFrame = false;
    private WebRTCStreamInfo webRTCStreamInfo;
    private boolean isOverlaid;

    public ScreenShareDescriptor(final JSONObject screenShareObject) {

        if (null == screenShareObject) {
            return;
        }

        // opt hands back the stored object, so EVENT_NAME, videoData and info must hold instances
        // of the cast types; otherwise a ClassCastException is thrown, and an absent key gives
        // null.
        eventName = (ScreenShareContentEvent) screenShareObject.opt("EVENT_NAME");
        sharerName = JsonUtil.optString(screenShareObject, "sharerName");
        videoData = (VideoData) screenShareObject.opt("videoData");
        // Missing flags read as false.
        firstFrame = screenShareObject.optBoolean("firstFrame");
        webRTCStreamInfo = (WebRTCStreamInfo) screenShareObject.opt("info");
        isOverlaid = screenShareObject.optBoolean("isOverlaid");
    }

    public String getSharerName() {
        return sharerName;
    }

    public ScreenShareContentEvent getEventName() {
        return eventName;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public boolean getFirstFrame() {
        return firstFrame;
    }

    public WebRTCStreamInfo getWebRTCStreamInfo() {
        return webRTCStreamInfo;
    }

    public boolean isOverlaid() {
        return isOverlaid;
    }
}
