package com.adobe.connect.manager.impl.mgr;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * A POST to a resolved URL; onComplete receives the answer, or null when it failed.
 */
@FunctionalInterface
public interface IPostFunction {
    void call(String url, JSONObject roomInfo, JSONObject payload, Function<JSONObject, Void> onComplete);
}
