/*
 * Holds screen-share preferences parsed once from a JSON descriptor. The constructor stores the
 * object and at once calls processData, which copies four keys into fields read through getters.
 * The setters are private, so values change only through that parse.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import org.json.JSONObject;

public class SharePrefInfo implements PreferenceInfo {
    private final JSONObject prefDesc;
    private boolean mp4Video;
    private int qualitySlider;
    private boolean showOriginalCursor;
    private int version;

    public SharePrefInfo(JSONObject pref) {
        this.prefDesc = pref;
        processData();
    }

    @Override
    public void processData() {
        // A null descriptor skips parsing, which leaves the flags false and quality and version at
        // 0.
        if (prefDesc == null)
            return;

        // optBoolean and optInt return false and 0 for a missing key, so an empty object gives the
        // same values as null.
        setMp4Video(prefDesc.optBoolean("MP4Video"));
        setQualitySlider(prefDesc.optInt("qualitySlider"));
        setShowOriginalCursor(prefDesc.optBoolean("showOriginalCursor"));
        setVersion(prefDesc.optInt("version"));
    }

    public boolean isMp4Video() {
        return mp4Video;
    }

    private void setMp4Video(boolean mp4Video) {
        this.mp4Video = mp4Video;
    }

    public int getQualitySlider() {
        return qualitySlider;
    }

    private void setQualitySlider(int qualitySlider) {
        this.qualitySlider = qualitySlider;
    }

    public boolean isShowOriginalCursor() {
        return showOriginalCursor;
    }

    private void setShowOriginalCursor(boolean showOriginalCursor) {
        this.showOriginalCursor = showOriginalCursor;
    }

    public int getVersion() {
        return version;
    }

    private void setVersion(int version) {
        this.version = version;
    }
}
