/*
 * Reads a whiteboard's name and overlay flag from a JSON object. readFrom returns null for null
 * input and leaves the flag false when the key is missing or not boolean.
 */
package com.adobe.connect.manager.contract.descriptor.contentMgr;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class WhiteboardDescriptor {
    public String theName;
    public boolean isOfTypeOverLayed;

    public static WhiteboardDescriptor getNewInstance() {
        return new WhiteboardDescriptor();
    }

    public static WhiteboardDescriptor readFrom(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        WhiteboardDescriptor whiteboard = getNewInstance();
        whiteboard.theName = JsonUtil.optString(jsonObject, "theName");
        whiteboard.isOfTypeOverLayed = jsonObject.optBoolean("isOfTypeOverLayed");
        return whiteboard;
    }
}
