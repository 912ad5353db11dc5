/*
 * Builds a user descriptor that adds live-session state (voice, phone, screen sharing, hold, mute,
 * activity) to the base user fields. All of these are read from the same JSON descriptor. The base
 * constructor parses the common fields first, then this class's own private parse reads the extra
 * keys from the inherited descriptor. Every value is fixed at construction because the setters are
 * private.
 */
package com.adobe.connect.manager.contract.descriptor;

import org.json.JSONObject;

public class UserExtendedInfo extends UserInfo {

    private boolean isNotInLive;
    private boolean isSpeakingOnVoip;
    private int phoneStatus;
    private boolean isSharingScreen;
    private long activityCount;
    private boolean isOnHold;
    private boolean isMuted;
    private boolean isVoipMuted;
    /**
     * Boxed from optInt, so after construction it always holds a number and is never null; a
     * missing key gives 0.
     */
    private Integer status;

    /**
     * The descriptor must be non-null: the base class skips parsing on null, but the parse here
     * calls opt methods on it directly.
     */
    public UserExtendedInfo(JSONObject userDesc) {
        super(userDesc);
        processData();
    }

    /**
     * Missing keys fall back to the org.json defaults, false for booleans and 0 for numbers, so an
     * absent phoneStatus or activityCount reads as 0.
     */
    private void processData() {
        setNotInLive(userDesc.optBoolean("isNotInLive"));
        setPhoneStatus(userDesc.optInt("phoneStatus"));
        setSpeakingOnVoip(userDesc.optBoolean("isSpeakingOnVoip"));
        setSharingScreen(userDesc.optBoolean("isSharingScreen"));
        setActivityCount(userDesc.optLong("activityCount"));
        setOnHold(userDesc.optBoolean("isOnHold"));
        setMuted(userDesc.optBoolean("isMuted"));
        setVoipMuted(userDesc.optBoolean("isVoipMuted"));
        setStatus(userDesc.optInt("status"));
    }

    private void setNotInLive(boolean notInLive) {
        isNotInLive = notInLive;
    }

    public boolean isNotInLive() {
        return isNotInLive;
    }

    public boolean isSpeakingOnVoip() {
        return isSpeakingOnVoip;
    }

    private void setSpeakingOnVoip(boolean speakingOnVoip) {
        isSpeakingOnVoip = speakingOnVoip;
    }

    public int getPhoneStatus() {
        return phoneStatus;
    }

    private void setPhoneStatus(int phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public boolean isSharingScreen() {
        return isSharingScreen;
    }

    private void setSharingScreen(boolean sharingScreen) {
        isSharingScreen = sharingScreen;
    }

    public long getActivityCount() {
        return activityCount;
    }

    private void setActivityCount(long activityCount) {
        this.activityCount = activityCount;
    }

    public boolean isOnHold() {
        return isOnHold;
    }

    private void setOnHold(boolean hold) {
        isOnHold = hold;
    }

    public boolean isMuted() {
        return isMuted;
    }

    private void setMuted(boolean muted) {
        isMuted = muted;
    }

    public boolean isVoipMuted() {
        return isVoipMuted;
    }

    private void setVoipMuted(boolean voipMuted) {
        isVoipMuted = voipMuted;
    }

    public Integer getStatus() {
        return status;
    }

    private void setStatus(Integer status) {
        this.status = status;
    }

}
