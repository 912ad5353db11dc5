/*
 * Media player content contract whose only added member registers JSONObject event handlers.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import java.util.function.Function;

import org.json.JSONObject;

public interface IMediaPlayerManager extends IContentTypeManager {
    void addOnTriggerMediaEvent(Object initiator, Function<JSONObject,Void> handler);
}
