/*
 * Lists the ten preference categories and gives each one a fixed label through toString, such as
 * "WB_Pref" for PREFERENCE_TYPE_WHITEBOARD. Code that uses toString or string concatenation gets
 * these labels, while name() still returns the constant's own identifier.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import com.adobe.connect.common.util.TimberJ;

public enum PreferenceTypeEnum {

    PREFERENCE_TYPE_VIDEO,
    PREFERENCE_TYPE_SHARE,
    PREFERENCE_TYPE_CHAT,
    PREFERENCE_TYPE_QNA,
    PREFERENCE_TYPE_AUDIO_CONF,
    PREFERENCE_TYPE_DISPLAY_NAME,
    PREFERENCE_TYPE_ATTENDEE_POD,
    PREFERENCE_TYPE_GENERAL,
    PREFERENCE_TYPE_WHITEBOARD,
    PREFERENCE_TYPE_CC;

    private static final String TAG = PreferenceTypeEnum.class.getSimpleName();

    @Override
    public String toString() {
        // Switches on name() rather than on this, so renaming a constant without updating its case
        // string sends it to the default branch, which logs and returns the plain name.
        switch (this.name()) {
            case "PREFERENCE_TYPE_VIDEO":
                return "Video_Pref";
            case "PREFERENCE_TYPE_SHARE":
                return "Share_Pref";
            case "PREFERENCE_TYPE_CHAT":
                return "Chat_Pod_Pref";
            case "PREFERENCE_TYPE_QNA":
                return "QnA_Pod_Pref";
            case "PREFERENCE_TYPE_AUDIO_CONF":
                return "Audio_Conf_Pref";
            case "PREFERENCE_TYPE_DISPLAY_NAME":
                return "Display_Name_Pref";
            case "PREFERENCE_TYPE_ATTENDEE_POD":
                return "Attendees_Pod_Pref";
            case "PREFERENCE_TYPE_GENERAL":
                return "General_Pref";
            case "PREFERENCE_TYPE_WHITEBOARD":
                return "WB_Pref";
            case "PREFERENCE_TYPE_CC":
                return "CC_Pref";
            default:
                TimberJ.d(TAG, "UnExcepted preference type");
                return this.name();
        }
    }
}
