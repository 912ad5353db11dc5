package com.adobe.connect.common.util;

import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant;
import com.adobe.connect.common.media.descriptor.VideoSize;

/**
 * Capture size of the camera by aspect ratio and camera quality (the video preference's camera
 * type: 0 low, 1 standard, 2 high, 3 HD; other values take the nearest). WebRTC meetings lower
 * the quality as the video pod shows more cells.
 */
public final class CameraPublishSize {

    public static final int HIGH_QUALITY_VIDEO_FPS = 15;
    public static final int LOW_QUALITY_VIDEO_FPS = 5;

    /** Width by quality; the height follows from the aspect ratio. */
    private static final int[] WIDTHS = {160, 320, 480, 640};

    private CameraPublishSize() {}

    public static VideoSize getImageSize(CameraPreferenceConstant aspectRatio, int cameraType) {
        int quality = Math.max(0, Math.min(cameraType, WIDTHS.length - 1));
        int width = WIDTHS[quality];
        int height = aspectRatio == CameraPreferenceConstant.STANDARD_16_9 ? width * 9 / 16 : width * 3 / 4;
        // Rotated by 90 or 270 degrees, the frame is height wide and width high.
        return new VideoSize(width, height, height, width, HIGH_QUALITY_VIDEO_FPS);
    }

    /** One cell keeps the quality; up to four cells allow at most high, more at most standard. */
    public static VideoSize getWebRTCImageResolution(CameraPreferenceConstant aspectRatio, int cameraType, int cellCount) {
        int maxQuality = cellCount <= 1 ? 3 : cellCount <= 4 ? 2 : 1;
        return getImageSize(aspectRatio, Math.min(cameraType, maxQuality));
    }
}
