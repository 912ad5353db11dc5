/*
 * Process-wide Boolean flags in static fields, each starting false, that any code can read or
 * overwrite.
 */
package com.adobe.connect.common.data;

public final class GlobalMeetingParams {

    public static Boolean activeMeeting = false;
    public static Boolean isBackCameraEnabledByDefault = false;
    public static Boolean isInPictureInPictureMode = false;
}
