/*
 * Holds the SIP fields as a value fixed at construction: the constructor takes all six, and each
 * getter returns its field unchanged.
 */
package com.adobe.connect.manager.contract.descriptor;

import org.json.JSONObject;

/**
 * SIP dial-in data of the WebRTC audio gateway, as CAS returns it.
 */
public class WebRTCSIPData {
    private final String deviceId;
    private final String id;
    private final String status;
    private final String tag;
    private final String userId;
    private final JSONObject connectionInfo;

    public WebRTCSIPData(String deviceId, String id, String status, String tag, String userId, JSONObject connectionInfo) {
        this.deviceId = deviceId;
        this.id = id;
        this.status = status;
        this.tag = tag;
        this.userId = userId;
        // The JSONObject is stored as given, with no copy, so a change made to it through
        // getConnectionInfo is seen by every holder of this object; final fixes only the
        // reference.
        this.connectionInfo = connectionInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getUserId() {
        return userId;
    }

    public JSONObject getConnectionInfo() {
        return connectionInfo;
    }
}
