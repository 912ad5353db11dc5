/*
 * Declares the sink that receives server-initiated calls on a connection. Listeners are registered
 * by event type and method name, and serverToClientCall passes on an incoming message with its key
 * and event. The nested enum maps incoming command names to constants.
 */
package com.adobe.connect.rtmp.wrapper;

import com.adobe.connect.rtmp.wrapper.event.IEventDispatcherRtmp;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public interface INetConnectionSink extends IEventDispatcherRtmp {

    void registerNamespaceListener(String eventType, String methodName, Function listenerFunction);

    void unregisterNamespaceListener(String eventType, String methodName);

    void serverToClientCall(String messageType, String key, IRtmpEvent event);

    enum EventType {
        LOGIN_HANDLER("loginHandler"),
        EJECTED("ejected"),
        ON_ERROR("onError"),
        SERVER_TO_CLIENT_CALL("serverToClientCall"),
        UNKNOWN_COMMAND("Unknown");

        /**
         * Filled once by the static block from each constant's text, so getCode needs only one map
         * lookup.
         */
        private static final Map<String, EventType> lookup = new HashMap<>();

        static {
            for (EventType s : EventType.values()) {
                lookup.put(s.getEventTxt(), s);
            }
        }

        public static EventType getCode(String eventCode) {
            // Returns null, not UNKNOWN_COMMAND, for text that matches no constant, and the match
            // is case-sensitive; UNKNOWN_COMMAND comes back only for the exact text "Unknown".
            return lookup.get(eventCode);
        }

        private final String eventTypeTxt;

        EventType(String eventTypeTxt) {
            this.eventTypeTxt = eventTypeTxt;
        }

        public String getEventTxt() {
            return eventTypeTxt;
        }

    }
}
