/*
 * Maps the integer quality levels 1 to 5 onto named video quality constants.
 */
package com.adobe.connect.common.constants;

public enum VideoQuality {
    LOW_VIDEO_QUALITY(1),
    MEDIUM_VIDEO_QUALITY(2),
    STANDARD_VIDEO_QUALITY(3),
    HIGH_VIDEO_QUALITY(4),
    HD_VIDEO_QUALITY(5);

    private final int value;

    private VideoQuality(final int value){
        this.value = value;
    }

    /**
     * Scans the constants in order; any value outside 1 to 5, such as 0 or 6, returns null.
     */
    public static VideoQuality getByValue(final int value){
        for(VideoQuality quality : VideoQuality.values()){
            if(quality.value == value){
                return quality;
            }
        }
        return null;
    }
}
