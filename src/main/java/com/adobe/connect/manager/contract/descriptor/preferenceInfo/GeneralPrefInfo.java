/*
 * Holds general meeting preferences parsed once, at construction, from a JSON object: several
 * booleans, two integers and four strings. The constructor stores the final object and calls
 * processData, which copies each key through a private setter, so the public getters expose only
 * that snapshot. With a null object every boolean is false, each integer is 0 and each string is
 * null.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class GeneralPrefInfo implements PreferenceInfo {

    private boolean canSetRecording;
    private String forceFullScreen;
    private boolean isPreviewHidden;
    private boolean isUploadInProgress;
    private String presCursor;
    private int progressVal;
    private String recordingReminder;
    private String selectedOption;
    private boolean activityNotification;
    private boolean activityTicker;
    private int version;
    private boolean raiseHand;
    /**
     * Retained for the object's lifetime. processData is public, so calling it again re-reads this
     * object and overwrites every field, but it cannot load new data.
     */
    private final JSONObject prefDesc;

    public GeneralPrefInfo(JSONObject prefDesc) {
        this.prefDesc = prefDesc;
        processData();
    }

    @Override
    public void processData() {
        if (prefDesc == null) {
            return;
        }
        setCanSetRecording(prefDesc.optBoolean("canSetRecording"));
        // The string keys go through JsonUtil.optString rather than the org.json method, so what a
        // missing key yields depends on that helper.
        setForceFullScreen(JsonUtil.optString(prefDesc, "forceFullScreen"));
        setPreviewHidden(prefDesc.optBoolean("isPreviewHidden"));
        setUploadInProgress(prefDesc.optBoolean("isUploadInProgress"));
        setPresCursor(JsonUtil.optString(prefDesc, "presCursor"));
        // progressVal is read with optInt, which returns 0 for a missing or non-numeric value, so
        // 0 also stands for an absent value.
        setProgressVal(prefDesc.optInt("progressVal"));
        setRecordingReminder(JsonUtil.optString(prefDesc, "recordingReminder"));
        setSelectedOption(JsonUtil.optString(prefDesc, "selectedOption"));
        setActivityNotification(prefDesc.optBoolean("turnOffDisplayRunningNotification"));
        setVersion(prefDesc.optInt("version"));
        setActivityTicker(prefDesc.optBoolean("activityTicker"));
        // The keys are read in a fixed order, but the order has no effect because no setter
        // depends on another field.
        setRaiseHand(prefDesc.optBoolean("raiseHand"));
    }

    public boolean isCanSetRecording() {
        return canSetRecording;
    }

    private void setCanSetRecording(boolean canSetRecording) {
        this.canSetRecording = canSetRecording;
    }

    public String getForceFullScreen() {
        return forceFullScreen;
    }

    private void setForceFullScreen(String forceFullScreen) {
        this.forceFullScreen = forceFullScreen;
    }

    public boolean isPreviewHidden() {
        return isPreviewHidden;
    }

    private void setPreviewHidden(boolean previewHidden) {
        isPreviewHidden = previewHidden;
    }

    public boolean isUploadInProgress() {
        return isUploadInProgress;
    }

    private void setUploadInProgress(boolean uploadInProgress) {
        isUploadInProgress = uploadInProgress;
    }

    public String getPresCursor() {
        return presCursor;
    }

    private void setPresCursor(String presCursor) {
        this.presCursor = presCursor;
    }

    public int getProgressVal() {
        return progressVal;
    }

    private void setProgressVal(int progressVal) {
        this.progressVal = progressVal;
    }

    public String getRecordingReminder() {
        return recordingReminder;
    }

    private void setRecordingReminder(String recordingReminder) {
        this.recordingReminder = recordingReminder;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    private void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    /**
     * The boolean getters from here on use a get prefix instead of is, so callers must look for
     * getActivityNotification, getActivityTicker and getRaiseHand.
     */
    public boolean getActivityNotification() {
        return activityNotification;
    }

    private void setActivityNotification(boolean activityNotification) {
        this.activityNotification = activityNotification;
    }

    public int getVersion() {
        return version;
    }

    private void setVersion(int version) {
        this.version = version;
    }

    private void setActivityTicker(boolean activityTicker) {
        this.activityTicker = activityTicker;
    }

    public boolean getActivityTicker() {
        return activityTicker;
    }

    /**
     * Like the other setters, this one is private and is fed only by processData.
     */
    private void setRaiseHand(boolean raiseHand) {this.raiseHand = raiseHand; }

    public boolean getRaiseHand() {return raiseHand; }

}
