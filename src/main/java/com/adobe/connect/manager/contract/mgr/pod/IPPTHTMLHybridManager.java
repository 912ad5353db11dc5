/*
 * Presentation content contract: onPrEvent takes incoming JSON and registered handlers receive
 * JSONObject events.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import java.util.function.Function;

import org.json.JSONObject;

public interface IPPTHTMLHybridManager extends IContentTypeManager {
    void onPrEvent(JSONObject receivedData);

    void addOnTriggerPPTEvent(Object initiator, Function<JSONObject,Void> handler);
}
