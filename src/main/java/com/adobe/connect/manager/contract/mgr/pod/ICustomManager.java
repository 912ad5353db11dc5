/*
 * Custom pod contract: handlers receive JSONObject events, onWVEvent takes incoming JSON, and
 * getters expose the URL to load and session ID.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import java.util.function.Function;

import org.json.JSONObject;

public interface ICustomManager extends IContentTypeManager {

    void addOnTriggerCustomPodEvent(Object initiator, Function<JSONObject,Void> handler);

    void onWVEvent(JSONObject receivedData);

    void configCustomPodWithInitialParams();

    String getURLToLoad();
    String getSessionId();
}
