/*
 * Reads a breakout event's JSONObject into fields once, in the constructor, using
 * BreakoutManagerArg values as keys; getters then return those values with no further lookup and
 * there are no setters.
 */
package com.adobe.connect.common.contentType.descriptor;

import com.adobe.connect.common.breakout.BreakoutBroadCastMessageInfo;
import com.adobe.connect.common.event.breakoutEvent.BreakoutManagerArg;
import com.adobe.connect.common.event.breakoutEvent.BreakoutManagerEvent;

import org.json.JSONObject;

public class BreakoutDescriptor {

    private String breakoutSessionCode;
    private String message;
    private String hostName;
    private boolean isBreakoutStarted;
    private BreakoutManagerEvent breakoutManagerEvent;
    private BreakoutBroadCastMessageInfo breakoutBroadCastMessageInfo;

    public BreakoutDescriptor(final JSONObject breakoutData) {
        // A null argument leaves every field at its Java default: null references and false.
        if (null == breakoutData) {
            return;
        }

        // org.json optString gives an empty string, not null, when a key is absent.
        breakoutSessionCode = breakoutData.optString(BreakoutManagerArg.SESSION_CODE.value());
        message = breakoutData.optString(BreakoutManagerArg.MESSAGE.value());
        hostName = breakoutData.optString(BreakoutManagerArg.HOST_NAME.value());
        // optBoolean gives false when the key is missing or its value cannot be read as a boolean.
        isBreakoutStarted = breakoutData.optBoolean(BreakoutManagerArg.SESSION_STARTED.value());
        // opt returns the stored object itself, so the map must carry live BreakoutManagerEvent
        // and BreakoutBroadCastMessageInfo instances; a value of another type throws
        // ClassCastException, and a missing one gives null.
        breakoutManagerEvent = (BreakoutManagerEvent) breakoutData.opt(BreakoutManagerArg.EVENT_NAME.value());
        breakoutBroadCastMessageInfo = (BreakoutBroadCastMessageInfo) breakoutData.opt(BreakoutManagerArg.MESSAGE_INFO.value());
    }

    public BreakoutManagerEvent getBreakoutManagerEvent() {
        return breakoutManagerEvent;
    }

    public String getBreakoutSessionCode() {
        return breakoutSessionCode;
    }

    public String getMessage() {
        return message;
    }

    public String getHostName() {
        return hostName;
    }

    public boolean isBreakoutStarted() {
        return isBreakoutStarted;
    }

    public BreakoutBroadCastMessageInfo getBreakoutBroadCastMessageInfo() {
        return breakoutBroadCastMessageInfo;
    }
}
