package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.event.SubmitType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.WebRTCAuthData;
import com.adobe.connect.manager.contract.descriptor.WebRTCSIPData;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * Broker of the WebRTC tokens, gateway URL and SIP data, and sender of the session's stats. The
 * getters are asynchronous: their results arrive through the listeners.
 */
public interface ICASManager extends IConnectMeetingManager {
    void addOnDownStreamTokenReceived(Object target, Function<WebRTCAuthData, Void> listener);
    void addOnUpStreamTokenReceived(Object target, Function<WebRTCAuthData, Void> listener);
    void addOnSIPDataReceived(Object target, Function<WebRTCSIPData, Void> listener);
    void addOnSubmitCompleted(Object target, Function<Pair<SubmitType, Boolean>, Void> listener);
    void addOnGatewayUrlChanged(Object target, Function<Void, Void> listener);
    void getDownstreamToken(int currentRoom, int uniqueID);
    void getLivekitTokenAndURL(int currentRoom, boolean updateToken);
    void getGatewayUrl();
    void getSIPInfo();
    void getUpstreamTokenOfType(int currentRoom, int uniqueID);
    /**
     * The submit calls return false when the stats link is not known yet and nothing was sent.
     */
    boolean submitRate(String url, JSONObject roomInfo, JSONObject payload);
    boolean submitClientInfo(String url, JSONObject roomInfo, JSONObject payload);
    boolean submitConnectionStats(String url, JSONObject roomInfo, JSONObject payload);
    boolean submitMosStats(String url, JSONObject roomInfo, JSONObject payload);
    void setProactiveConnectionsEnabled(boolean enabled);
    boolean isProactiveConnectionsEnabled();
    void setStatsToken(String statsToken);
}
