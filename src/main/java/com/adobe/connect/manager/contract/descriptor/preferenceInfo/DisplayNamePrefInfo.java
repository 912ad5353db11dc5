/*
 * Holds display-name preferences parsed at construction from a JSON object: the raw name-format
 * array, a custom-format flag and a version. The constructor stores the final object and runs
 * processData once. A null object leaves the array null, the flag false and the version 0.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import com.adobe.connect.common.exception.ErrorHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayNamePrefInfo implements PreferenceInfo {

    private JSONArray displayNameFormat;
    private boolean useCustomFormat;
    private int version;
    private final JSONObject prefDesc;

    public DisplayNamePrefInfo(JSONObject prefDesc) {
        this.prefDesc = prefDesc;
        processData();
    }

    @Override
    public void processData() {
        if (prefDesc == null) {
            return;
        }
        // getJSONArray throws when the key is missing or not an array. The exception is reported
        // and parsing continues, so displayNameFormat stays null while the flag and version still
        // load.
        try {
            setDisplayNameFormat(prefDesc.getJSONArray("displayNameFormat"));
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        setUseCustomFormat(prefDesc.optBoolean("useCustomFormat"));
        setVersion(prefDesc.optInt("version"));
    }

    public JSONArray getDisplayNameFormat() {
        return displayNameFormat;
    }

    private void setDisplayNameFormat(JSONArray displayNameFormat) {
        this.displayNameFormat = displayNameFormat;
    }

    public boolean isUseCustomFormat() {
        return useCustomFormat;
    }

    private void setUseCustomFormat(boolean useCustomFormat) {
        this.useCustomFormat = useCustomFormat;
    }

    public int getVersion() {
        return version;
    }

    private void setVersion(int version) {
        this.version = version;
    }
}
