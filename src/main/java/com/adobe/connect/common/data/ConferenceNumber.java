package com.adobe.connect.common.data;

import org.json.JSONObject;

/**
 * One dial-in number of the audio conference: the number and the place it serves. A null entry
 * gives empty texts.
 */
public class ConferenceNumber {

    private final String confNumber;
    private final String location;

    public ConferenceNumber(JSONObject numberJson) {
        confNumber = numberJson != null ? numberJson.optString("confNumber") : "";
        location = numberJson != null ? numberJson.optString("location") : "";
    }

    public String getConfNumber() {
        return confNumber;
    }

    public String getLocation() {
        return location;
    }
}
