/*
 * Pod model whose single listener receives the media content to show as a JSONObject.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.interfaces.pod.IPodModel;

import java.util.function.Function;

import org.json.JSONObject;

public interface IMediaContentModel extends IPodModel {
    void addOnShowMediaContentListener(Object key, Function<JSONObject, Void> callback);
}
