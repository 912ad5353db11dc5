/*
 * Holds whiteboard preferences parsed from a JSON descriptor. The constructor stores the object
 * and runs processData, which copies two flags and a version into fields. These are readable only
 * through getters, since the setters are private.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import org.json.JSONObject;

public class WBPrefInfo implements PreferenceInfo {
    private final JSONObject prefDesc;
    private boolean enableWBExportForAll;
    private boolean enableWBForAll;
    private int version;

    public WBPrefInfo(JSONObject pref) {
        this.prefDesc = pref;
        processData();
    }

    @Override
    public void processData() {
        // A null descriptor leaves both flags false and version 0. optBoolean and optInt give the
        // same defaults for missing keys.
        if (prefDesc == null)
            return;

        setEnableWBExportForAll(prefDesc.optBoolean("enableWBExportForAll"));
        setEnableWBForAll(prefDesc.optBoolean("enableWBForAll"));
        setVersion(prefDesc.optInt("version"));
    }

    public boolean isEnableWBExportForAll() {
        return enableWBExportForAll;
    }

    private void setEnableWBExportForAll(boolean enableWBExportForAll) {
        this.enableWBExportForAll = enableWBExportForAll;
    }

    public boolean isEnableWBForAll() {
        return enableWBForAll;
    }

    private void setEnableWBForAll(boolean enableWBForAll) {
        this.enableWBForAll = enableWBForAll;
    }

    public int getVersion() {
        return version;
    }

    private void setVersion(int version) {
        this.version = version;
    }
}
