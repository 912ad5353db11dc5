/*
 * Holds question-and-answer pod preferences parsed once, at construction, from a JSON object:
 * whether presenter and submitter names are shown, plus a version. A null object leaves both flags
 * false and the version 0, and missing keys give the same defaults through optBoolean and optInt.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import org.json.JSONObject;

public class QnAPrefInfo implements PreferenceInfo {

    private boolean showPresenterName;
    private boolean showSubmitterName;
    private int version;
    private final JSONObject prefDesc;

    public QnAPrefInfo(JSONObject prefDesc) {
        this.prefDesc = prefDesc;
        processData();
    }

    /**
     * This method is public and can be called again, but it always re-reads the same final
     * prefDesc, so a second call changes nothing unless that object was mutated.
     */
    @Override
    public void processData() {
        if (prefDesc == null) {
            return;
        }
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
