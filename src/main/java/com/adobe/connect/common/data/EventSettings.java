/*
 * Wraps a JSONObject and reads event fields from it each time a getter is called.
 */
package com.adobe.connect.common.data;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class EventSettings {
    private final JSONObject json;

    public EventSettings(JSONObject json) {
        this.json = json;
    }

    public boolean isEvent() {
        // optBoolean returns false when isEvent is missing or not a boolean.
        return json.optBoolean("isEvent");
    }

    public String getScTrackingScoNameSignature() {
        return JsonUtil.optString(json,"scTrackingScoNameSignature", null);
    }

    public long getEventScoId() {
        // Returns -1 when eventScoId is absent or not a number.
        return json.optLong("eventScoId", -1);
    }
}
