/*
 * Stream type constants, each carrying a string value that toString returns and getByValue
 * matches.
 */
package com.adobe.connect.common.constants;

public enum WebRTCStreamType {
    AVStream("AVStream"),
    DataStream("DataStream"),
    SSStream("SSStream");

    public final String value;

    WebRTCStreamType(String value) {
        this.value = value;
    }

    /**
     * The match ignores case, so "ssstream" yields SSStream; a null argument never matches and
     * also falls through to AVStream.
     */
    public static WebRTCStreamType getByValue(final String value) {
        for (WebRTCStreamType streamType : WebRTCStreamType.values()) {
            if (streamType.value.equalsIgnoreCase(value)) {
                return streamType;
            }
        }
        return AVStream; // default when no type matches
    }

    @Override
    public String toString() {
        return value;
    }
}
