package com.adobe.connect.manager.contract.mgr.pod;

import java.util.function.Function;

import org.json.JSONObject;

public interface IWhiteBoardManager extends IContentTypeManager {
    /**
     * Handlers receive the whiteboard events for the web view as JSONObject payloads.
     */
    void addOnTriggerWBEvent(Object key, Function<JSONObject, Void> function);
    void loadedWebView();
    void setOverlayMode(boolean value);
}
