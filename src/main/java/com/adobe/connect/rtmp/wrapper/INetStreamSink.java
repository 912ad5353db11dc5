/*
 * Declares the sink for server calls on a stream, with an enum that maps command names to
 * constants. Cursor data messages are the only command with a named constant.
 */
package com.adobe.connect.rtmp.wrapper;

import com.adobe.connect.rtmp.wrapper.event.IEventDispatcherRtmp;

import java.util.HashMap;
import java.util.Map;

public interface INetStreamSink extends IEventDispatcherRtmp {

    enum EventType {
        HANDLE_CURSOR_DATA_MESSAGE("handleCursorDataMessage"),
        UNKNOWN_COMMAND("Unknown");

        private static final Map<String, EventType> lookup = new HashMap<>();

        static {
            for (EventType s : EventType.values()) {
                lookup.put(s.getEventTxt(), s);
            }
        }

        public static EventType getCode(String eventCode) {
            // Returns null for unmatched text rather than UNKNOWN_COMMAND, so callers have to
            // handle both results.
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
