package com.adobe.connect.common.data;

public enum PublishType {
    /**
     * This "type" is used whenever publishing audio.
     */
    PUBLISH_AUDIO(0), PUBLISH_VIDEO(1), PUBLISH_SCREENSHARE(2);

    /**
     * Used as an index into PublishState's array, so values must stay 0..n-1 without gaps.
     */
    private final int _value;

    PublishType(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }
}
