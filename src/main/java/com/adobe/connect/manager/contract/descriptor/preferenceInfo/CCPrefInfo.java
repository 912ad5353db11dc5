package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * Closed caption preferences. autoCaptionsEnabled stays null when the room has made no choice, so
 * the account settings decide; a null object leaves every value at its default.
 */
public class CCPrefInfo implements PreferenceInfo {
    private final JSONObject prefDesc;
    private Boolean autoCaptionsEnabled;
    private String captionType;
    private boolean exportEnabledForAll;

    public CCPrefInfo(JSONObject pref) {
        this.prefDesc = pref;
        processData();
    }

    @Override
    public void processData() {
        if (prefDesc == null) {
            return;
        }
        autoCaptionsEnabled = prefDesc.has("autoCaptionsEnabled") ? prefDesc.optBoolean("autoCaptionsEnabled") : null;
        captionType = JsonUtil.optString(prefDesc, "captionType");
        exportEnabledForAll = prefDesc.optBoolean("exportEnabledForAll");
    }

    public Boolean getAutoCaptionsEnabled() {
        return autoCaptionsEnabled;
    }

    public String getCaptionType() {
        return captionType;
    }

    public boolean getExportEnabledForAll() {
        return exportEnabledForAll;
    }
}
