/*
 * Carries the values needed to authenticate a WebRTC client: client type, device id, registration
 * and channel tokens, gateway URL, app id, room id and a unique id. All are set at construction;
 * the room id is final and has no setter, while the rest can be replaced later.
 */
package com.adobe.connect.manager.contract.descriptor;

public class WebRTCAuthData {
    private String clientType;

    private String deviceID;

    private String regToken;

    private String gatewayURL;

    private String appId;

    private String channelToken;

    private final int roomId;

    private int uniqueID;

    /**
     * Arguments come in the order channelToken then gatewayURL, unlike the field order. appId is
     * not a parameter; it is set to a fixed value that setAppId can replace.
     */
    public WebRTCAuthData(String clientType, String deviceID, String regToken, String channelToken, String gatewayURL, int roomId, int uniqueID) {
        this.clientType = clientType;
        this.deviceID = deviceID;
        this.regToken = regToken;
        this.gatewayURL = gatewayURL;
        this.channelToken = channelToken;
        this.appId = "adobeconnect";
        this.roomId = roomId;
        this.uniqueID = uniqueID;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getRegToken() {
        return regToken;
    }

    public void setRegToken(String regToken) {
        this.regToken = regToken;
    }

    public String getGatewayURL() {
        return gatewayURL;
    }

    public void setGatewayURL(String gatewayURL) {
        this.gatewayURL = gatewayURL;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(int uniqueID) {
        this.uniqueID = uniqueID;
    }
}
