/*
 * Holds audio conference preferences read once, at construction, from a JSON object: eleven
 * boolean flags and an integer version. The constructor stores the object and calls processData,
 * which copies each key through a private setter, so the public getters expose only the values
 * from that parse. A null object skips the parse, leaving every flag false and the version 0. When
 * the object is present, a missing or non-boolean key also yields false for that flag.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import org.json.JSONObject;

public class AudioConfPrefInfo implements PreferenceInfo {

    private boolean broadcastEnabled;
    private boolean is2WayUVAvailable;
    private boolean isPhoneAvailable;
    private boolean isVoipAvailable;
    private boolean isVoipEnabledForParticipants;
    private boolean profileChangeInProgress;
    private boolean provideDialInDetails;
    private boolean provideDialOutDetails;
    private boolean startConfAutomatically;
    private boolean useMicrophone;
    private boolean usePhone;
    private int version;
    /**
     * Kept after construction, but processData is its only reader; calling processData again
     * re-reads this same object.
     */
    private JSONObject prefDesc;

    public AudioConfPrefInfo(JSONObject _jsonPref) {
        prefDesc = _jsonPref;
        processData();
    }

    /**
     * Each key is read independently with optBoolean or optInt, so one bad value does not stop the
     * others from loading.
     */
    @Override
    public void processData() {
        if (prefDesc == null) {
            return;
        }
        setBroadcastEnabled(prefDesc.optBoolean("broadcastEnabled"));
        setIs2WayUVAvailable(prefDesc.optBoolean("is2WayUVAvailable"));
        setPhoneAvailable(prefDesc.optBoolean("isPhoneAvailable"));
        setVoipAvailable(prefDesc.optBoolean("isVoipAvailable"));
        setVoipEnabledForParticipants(prefDesc.optBoolean("isVoipEnabledForParticipants"));
        setProfileChangeInProgress(prefDesc.optBoolean("profileChnageInProgress"));
        setProvideDialInDetails(prefDesc.optBoolean("provideDialInDetails"));
        setProvideDialOutDetails(prefDesc.optBoolean("provideDialOutDetails"));
        setStartConfAutomatically(prefDesc.optBoolean("startConfAutomatically"));
        setUseMicrophone(prefDesc.optBoolean("useMicrophone"));
        setUsePhone(prefDesc.optBoolean("usePhone"));
        // optInt yields 0 for a missing or non-numeric version and truncates a fractional number,
        // so 2.5 becomes 2.
        setVersion(prefDesc.optInt("version"));
    }

    /**
     * The getters are read-only views; the matching setters are private and called only from
     * processData.
     */
    public boolean isBroadcastEnabled() {
        return broadcastEnabled;
    }

    private void setBroadcastEnabled(boolean broadcastEnabled) {
        this.broadcastEnabled = broadcastEnabled;
    }

    public boolean isIs2WayUVAvailable() {
        return is2WayUVAvailable;
    }

    private void setIs2WayUVAvailable(boolean is2WayUVAvailable) {
        this.is2WayUVAvailable = is2WayUVAvailable;
    }

    public boolean isPhoneAvailable() {
        return isPhoneAvailable;
    }

    private void setPhoneAvailable(boolean phoneAvailable) {
        isPhoneAvailable = phoneAvailable;
    }

    public boolean isVoipAvailable() {
        return isVoipAvailable;
    }

    private void setVoipAvailable(boolean voipAvailable) {
        isVoipAvailable = voipAvailable;
    }

    public boolean isVoipEnabledForParticipants() {
        return isVoipEnabledForParticipants;
    }

    private void setVoipEnabledForParticipants(boolean voipEnabledForParticipants) {
        isVoipEnabledForParticipants = voipEnabledForParticipants;
    }

    public boolean isProfileChangeInProgress() {
        return profileChangeInProgress;
    }

    private void setProfileChangeInProgress(boolean profileChangeInProgress) {
        this.profileChangeInProgress = profileChangeInProgress;
    }

    public boolean isProvideDialInDetails() {
        return provideDialInDetails;
    }

    private void setProvideDialInDetails(boolean provideDialInDetails) {
        this.provideDialInDetails = provideDialInDetails;
    }

    public boolean isProvideDialOutDetails() {
        return provideDialOutDetails;
    }

    private void setProvideDialOutDetails(boolean provideDialOutDetails) {
        this.provideDialOutDetails = provideDialOutDetails;
    }

    public boolean isStartConfAutomatically() {
        return startConfAutomatically;
    }

    private void setStartConfAutomatically(boolean startConfAutomatically) {
        this.startConfAutomatically = startConfAutomatically;
    }

    public boolean isUseMicrophone() {
        return useMicrophone;
    }

    private void setUseMicrophone(boolean useMicrophone) {
        this.useMicrophone = useMicrophone;
    }

    public boolean isUsePhone() {
        return usePhone;
    }

    private void setUsePhone(boolean usePhone) {
        this.usePhone = usePhone;
    }

    /**
     * Returns the parsed "version" key as read; nothing here compares it or rejects an unknown
     * version.
     */
    public int getVersion() {
        return version;
    }

    private void setVersion(int version) {
        this.version = version;
    }
}
