package com.adobe.connect.common.media.video;

/**
 * One camera frame handed to the WebRTC video source: raw pixels of width x height.
 */
public class WebRTCPublishStream {
    public final int width;
    public final int height;
    public final byte[] data;

    public WebRTCPublishStream(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
