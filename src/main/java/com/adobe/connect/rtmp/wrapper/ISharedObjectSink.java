/*
 * Declares the sink for server calls on a shared object, with an enum that maps each incoming
 * command name to a constant.
 */
package com.adobe.connect.rtmp.wrapper;

import com.adobe.connect.rtmp.wrapper.event.IEventDispatcherRtmp;

import java.util.HashMap;
import java.util.Map;

public interface ISharedObjectSink extends IEventDispatcherRtmp {
    enum EventType {
        DISPATCH_EVENT("dispatchEvent"),
        MESSAGE("message"),
        CLEARHISTORY("clearHistory"),
        SERVERTOCLIENTPLAY("serverToClientPlay"),
        /**
         * Some constant names differ from their text, for example LAUNCHURL matches "browseUrl"
         * and RECIEVESYNCEVENT matches "receiveSyncEvent"; getCode looks constants up only by
         * their text.
         */
        RECIEVESYNCEVENT("receiveSyncEvent"),
        LAUNCHURL("browseUrl"),
        UPDATE_CAPTIONS_EVENT("updateCaptions"),
        GREEN_ROOM_TIMER("greenRoomLiveTimer"),
        CLEAR_ALL_CAPTIONS_EVENT("clearAllCaptions"),
        UNKNOWN_COMMAND("Unknown");

        private static final Map<String, EventType> lookup = new HashMap<>();

        static {
            for (EventType s : EventType.values()) {
                lookup.put(s.getEventTxt(), s);
            }
        }

        public static EventType getCode(String eventCode) {
            // Returns null for any name not listed, including a known name in different case.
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
