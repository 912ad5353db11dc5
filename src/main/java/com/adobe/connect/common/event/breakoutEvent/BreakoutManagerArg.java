package com.adobe.connect.common.event.breakoutEvent;

/**
 * Keys of the breakout event arguments that BreakoutModel builds and BreakoutDescriptor reads.
 */
public enum BreakoutManagerArg {
    EVENT_NAME("eventName"),
    HOST_NAME("hostName"),
    MESSAGE("message"),
    MESSAGE_INFO("messageInfo"),
    SESSION_CODE("sessionCode"),
    SESSION_STARTED("sessionStarted");

    private final String key;

    BreakoutManagerArg(String key) {
        this.key = key;
    }

    public String value() {
        return key;
    }
}
