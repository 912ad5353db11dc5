/*
 * Parses screen-share state from a JSON object into public fields: a stream id, two user ids and
 * three flags. readFrom returns null for null input. For missing keys, the org.json opt methods
 * leave the ints at 0 and the booleans false.
 */
package com.adobe.connect.manager.contract.descriptor.contentMgr;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class ScreenDescriptor {
    public int pubUserID;
    public String streamID;
    public int controlUserID;
    public boolean isRemoteControl;
    public boolean startedWithFullScreen;
    public boolean pauseAndAnnotateMode;

    /**
     * Returns an instance with every field at its Java default, unlike readFrom, which fills the
     * fields from JSON.
     */
    public static ScreenDescriptor getNewInstance() {
        return new ScreenDescriptor();
    }

    public static ScreenDescriptor readFrom(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ScreenDescriptor screen = getNewInstance();
        screen.pubUserID = jsonObject.optInt("theType");
        screen.streamID = JsonUtil.optString(jsonObject, "streamID");
        screen.controlUserID = jsonObject.optInt("controlUserID");
        screen.isRemoteControl = jsonObject.optBoolean("isRemoteControl");
        screen.startedWithFullScreen = jsonObject.optBoolean("startedWithFullScreen");
        screen.pauseAndAnnotateMode = jsonObject.optBoolean("pauseAndAnnotateMode");
        return screen;
    }
}
