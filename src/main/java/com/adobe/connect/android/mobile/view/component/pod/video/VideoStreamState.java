/*
 * Carries one video stream change event: an event kind plus either a single stream, or a map of
 * streams keyed by ID together with the ID of the expanded stream. Which fields are filled depends
 * on the constructor used, and the rest stay null.
 */
package com.adobe.connect.android.mobile.view.component.pod.video;

import com.adobe.connect.common.media.video.StreamWrapper;

import java.util.concurrent.ConcurrentHashMap;

public class VideoStreamState {
    private EVENT_NAME eventName;
    private ConcurrentHashMap<String, StreamWrapper> streamMaps;
    private String expandedStreamID;
    private StreamWrapper streamWrapper;

    /**
     * Single-stream form, where the map and the expanded ID stay null.
     */
    public VideoStreamState(EVENT_NAME eventName, StreamWrapper streamWrapper) {
        this.eventName = eventName;
        this.streamWrapper = streamWrapper;
    }

    /**
     * Map form, where streamWrapper stays null and the map is kept by reference.
     */
    public VideoStreamState(EVENT_NAME eventName, ConcurrentHashMap<String, StreamWrapper> streamMaps, String expandedStreamID) {
        this.eventName = eventName;
        this.streamMaps = streamMaps;
        this.expandedStreamID = expandedStreamID;
    }

    public StreamWrapper getStreamWrapper() {
        return streamWrapper;
    }

    public EVENT_NAME getEventName() {
        return eventName;
    }

    public ConcurrentHashMap<String, StreamWrapper> getStreamMaps() {
        return streamMaps;
    }

    public String getExpandedStreamID() {
        return expandedStreamID;
    }

    public enum EVENT_NAME {
        STREAM_ADDED,
        STREAM_REMOVED,
        STREAM_UPDATED,
        STREAM_REFRESHED,
        BULK_STREAM_ADDED,
        RECONNECT_WEBRTC_STREAM
    }
}
