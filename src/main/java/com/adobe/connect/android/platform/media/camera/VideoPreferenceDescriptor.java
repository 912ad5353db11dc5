/*
 * Holds one camera preference update read from a JSONObject: the event type, aspect ratio, lens
 * state and a camera-start flag, each exposed through a getter.
 */
package com.adobe.connect.android.platform.media.camera;

import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPreferenceDescriptor {
    public enum EventType {
        VIDEO_PREFERENCE_CHANGED,
        CAMERA_STATUS_CHANGED
    }

    CameraPreferenceConstant aspectRatio;
    CameraPreferenceConstant lensState;
    boolean cameraStart = false;
    private EventType eventType;

    /**
     * A null object leaves every field at its default: null enums and cameraStart false.
     */
    public VideoPreferenceDescriptor(JSONObject json) throws JSONException {
        if(json != null) {
            setTheCameraPreference(json);
        }
    }

    private void setTheCameraPreference(JSONObject json) throws JSONException {
        if(json == null) return;
        // The casts need the JSON to hold the enum values themselves, not strings. EVENT_TYPE and
        // CAMERA_START are optional, while get throws JSONException when ASPECT_RATIO or
        // LENS_STATE is missing.
        eventType = (EventType) json.opt("EVENT_TYPE");
        aspectRatio = (CameraPreferenceConstant)json.get("ASPECT_RATIO");
        lensState = (CameraPreferenceConstant)json.get("LENS_STATE");
        cameraStart = json.optBoolean("CAMERA_START",false);
    }


    public CameraPreferenceConstant getAspectRatio() {
        return aspectRatio;
    }

    public CameraPreferenceConstant getLensState() {
        return lensState;
    }

    public boolean getCameraStart() {return  cameraStart;}

    public  EventType getEventType()
    { return  eventType; }
}
