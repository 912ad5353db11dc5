/*
 * Turns a preference descriptor JSON object into two display flags and a version number. The
 * constructor parses it once, and the setters are private, so the values are read-only afterwards
 * through the getters.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import org.json.JSONObject;

public class QandAPrefInfo implements PreferenceInfo {

    private final JSONObject prefDesc;
    private boolean showPresenterName;
    private boolean showSubmitterName;
    private int version;

    public QandAPrefInfo(JSONObject prefDesc) {
        this.prefDesc = prefDesc;
        processData();
    }

    @Override
    public void processData() {
        // With a null descriptor, the fields keep their defaults of false, false and 0.
        if(prefDesc == null) {
            return;
        }
        // optBoolean and optInt return false or 0 when a key is missing or cannot be converted, so
        // missing keys never throw.
        setShowPresenterName(prefDesc.optBoolean("showPresenterName"));
        setShowSubmitterName(prefDesc.optBoolean("showSubmitterName"));
        setVersion(prefDesc.optInt("version"));
    }

    public boolean isShowPresenterName() {
        return showPresenterName;
    }

    private void setShowPresenterName(boolean showPresenterName) {
        this.showPresenterName = showPresenterName;
    }

    public boolean isShowSubmitterName() {
        return showSubmitterName;
    }

    private void setShowSubmitterName(boolean showSubmitterName) {
        this.showSubmitterName = showSubmitterName;
    }

    public int getVersion() {
        return version;
    }

    private void setVersion(int version) {
        this.version = version;
    }
}
