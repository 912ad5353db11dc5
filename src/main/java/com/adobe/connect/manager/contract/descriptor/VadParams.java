/*
 * Holds three voice-activity sampling settings that can be set directly or refreshed from a JSON
 * object, where only keys accepted by JsonUtil.validateInt overwrite the current values.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class VadParams {

    private int sampleInterval;
    private int confirmationSampleCount;
    private int updateSampleCountForContinuousSpeaking;

    /**
     * Leaves every setting at 0 until it is updated.
     */
    public VadParams() {
    }

    public VadParams(JSONObject jsonObject) {
        updateFromJson(jsonObject);
    }

    public int getSampleInterval() {
        return sampleInterval;
    }

    public void setSampleInterval(int sampleInterval) {
        this.sampleInterval = sampleInterval;
    }

    public int getConfirmationSampleCount() {
        return confirmationSampleCount;
    }

    public void setConfirmationSampleCount(int confirmationSampleCount) {
        this.confirmationSampleCount = confirmationSampleCount;
    }

    public int getUpdateSampleCountForContinuousSpeaking() {
        return updateSampleCountForContinuousSpeaking;
    }

    public void setUpdateSampleCountForContinuousSpeaking(int updateSampleCountForConfSpeaker) {
        updateSampleCountForContinuousSpeaking = updateSampleCountForConfSpeaker;
    }

    /**
     * Updates are partial: a key that fails validation keeps its previous value, so repeated calls
     * can merge several JSON objects.
     */
    public void updateFromJson(JSONObject jsonObject) {
        if (JsonUtil.validateInt(jsonObject, "vadSampleInterval")) {
            sampleInterval = jsonObject.optInt("vadSampleInterval", 0);
        }
        if (JsonUtil.validateInt(jsonObject, "vadConfirmationSampleCount")) {
            confirmationSampleCount = jsonObject.optInt("vadConfirmationSampleCount", 0);
        }
        if (JsonUtil.validateInt(jsonObject, "vadUpdateSampleCountForContinousSpeaking")) {
            updateSampleCountForContinuousSpeaking = jsonObject.optInt("vadUpdateSampleCountForContinousSpeaking", 0);
        }
        // Runs on every call, even when no key was accepted, and raises the continuous-speaking
        // count to at least the confirmation count. For example, confirmation 5 and continuous 3
        // end as 5 and 5. The setters do not apply this rule.
        if (updateSampleCountForContinuousSpeaking < confirmationSampleCount) {
            updateSampleCountForContinuousSpeaking = confirmationSampleCount;
        }
    }

    @Override
    public String toString() {
        return "sampleInterval: " + sampleInterval +
            ", confirmationSampleCount: " + confirmationSampleCount +
            ", updateSampleCountForContinousSpeaking: " + updateSampleCountForContinuousSpeaking;
    }
}
