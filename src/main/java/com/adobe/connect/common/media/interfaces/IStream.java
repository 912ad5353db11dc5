/*
 * Common contract for publish and subscribe streams. It covers the user name, the stream id, the
 * current status, status-change listeners, clearing debug info and closing.
 */
package com.adobe.connect.common.media.interfaces;

import com.adobe.connect.common.event.IEventDispatcher;
import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;

import java.util.function.Function;

public interface IStream extends IEventDispatcher {
    /**
     * Shared Status instances. Status does not override equals, so compare a status against these
     * constants by reference.
     */
    public static final Status DISCONNECTED = new Status("DISCONNECTED");
    public static final Status INITIALIZED = new Status("INITIALIZED");
    public static final Status CONNECTING = new Status("CONNECTING");
    public static final Status CONNECTED = new Status("CONNECTED");

    String getUserName();
    void setUserName(String name);
    String getStreamId();
    /**
     * This grabs the current status of the stream. It returns one of each of the following types.
     *
     * @return com.adobe.connect.common.media.interfaces.IStream.Status
     */
    Status getCurrentStatus();

    /**
     * The handler returns Void, so implementations must return null.
     */
    public void addOnStreamStatusChangeListener(Object thisRef, Function<StreamStatusChangeEvent, Void> aHandler);

    /**
     * Named status value whose toString returns the label given to the constructor; for example,
     * CONNECTED prints as CONNECTED.
     */
    class Status {
        private final String type;

        public Status(String type) {
            this.type = type;
        }

        public String toString() {
            return this.type;
        }
    }

    void clearAudioStreamDebugInfo();

    void close();

}
