package com.adobe.connect.common.media.video;

import com.adobe.connect.common.event.EventDispatcher;

import java.util.function.Function;

/**
 * Hands the frames of the camera pipeline to the WebRTC video source that listens for them.
 */
public class WebRTCPublishBridge extends EventDispatcher {

    private enum EventType {
        STREAM_RECEIVED
    }

    private static final WebRTCPublishBridge INSTANCE = new WebRTCPublishBridge();

    private WebRTCPublishBridge() {
    }

    public static WebRTCPublishBridge getInstance() {
        return INSTANCE;
    }

    public void onReceiveWebRTCStream(Object listenerObj, Function<WebRTCPublishStream, Void> listener) {
        addEventListener(EventType.STREAM_RECEIVED, listenerObj, listener);
    }

    public void dispatchStreamWebRTC(int width, int height, byte[] data) {
        fire(EventType.STREAM_RECEIVED, new WebRTCPublishStream(width, height, data));
    }

    @Override
    protected void removeAllP2PEventListeners(Object object) {
    }
}
