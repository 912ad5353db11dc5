/*
 * Holds video preferences parsed from a JSON descriptor. The constructor stores the object and
 * calls processData, which copies six keys into fields: four strings read through
 * JsonUtil.optString and two integers read through optInt. Unlike the other preference classes,
 * its setters are public, so a caller can overwrite a parsed value. Calling processData again
 * re-reads the same descriptor and puts the parsed values back.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class VideoPrefInfo implements PreferenceInfo {
    private final JSONObject prefDesc;
    private String cameraAspectRatio;
    private int cameraType;
    private String forceView;
    private int version;
    private String videoLayout;
    private String cameraQualityDescription;

    public VideoPrefInfo(JSONObject pref) {
        this.prefDesc = pref;
        processData();
    }

    @Override
    public void processData() {
        // A null descriptor skips parsing, so the four strings stay null and cameraType and
        // version stay 0.
        if (prefDesc == null)
            return;

        setCameraAspectRatio(JsonUtil.optString(prefDesc ,"cameraAspectRatio"));
        // optInt returns 0 when cameraType or version is absent or cannot be read as a number.
        setCameraType(prefDesc.optInt("cameraType"));
        setForceView(JsonUtil.optString(prefDesc,"forceView"));
        setVersion(prefDesc.optInt("version"));
        setVideoLayout(JsonUtil.optString(prefDesc,"videoLayout"));
        setCameraQualityDescription(JsonUtil.optString(prefDesc,"cameraQualityDescription"));
    }

    public String getCameraAspectRatio() {
        return cameraAspectRatio;
    }

    public void setCameraAspectRatio(String cameraAspectRatio) {
        this.cameraAspectRatio = cameraAspectRatio;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getForceView() {
        return forceView;
    }

    public void setForceView(String forceView) {
        this.forceView = forceView;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getVideoLayout() {
        return videoLayout;
    }

    public void setVideoLayout(String videoLayout) {
        this.videoLayout = videoLayout;
    }

    public void setCameraQualityDescription(String cameraQualityDescription)
    {
        this.cameraQualityDescription = cameraQualityDescription;
    }

    public String getCameraQualityDescription()
    {
        return cameraQualityDescription;
    }
}
