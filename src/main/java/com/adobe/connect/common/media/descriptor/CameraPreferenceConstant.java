package com.adobe.connect.common.media.descriptor;

/**
 * Camera lens and aspect ratio choices of the video pod.
 */
public enum CameraPreferenceConstant {
    FRONT_LENS,
    BACK_LENS,
    STANDARD_4_3,
    STANDARD_16_9
}
