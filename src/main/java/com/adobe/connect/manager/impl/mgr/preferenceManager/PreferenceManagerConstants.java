/*
 * Holds shared string constants: a category name for each preference type, plus a connected marker
 * and a media-type value.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

public class PreferenceManagerConstants
{
    static final public String WHITEBOARD_PREFERENCE_TYPE = "WB_Pref";
    static final public String CHAT_PREFERENCE_TYPE = "Chat_Pod_Pref";
    static final public String QNA_PREFERENCE_TYPE = "QnA_Pod_Pref";

    static final public String AUDIO_CONF_PREFERENCE_TYPE = "Audio_Conf_Pref";

    static final public String SHARE_PREFERENCE_TYPE = "Share_Pref";

    static final public String ATTENDEE_POD_PREFERENCE_TYPE = "Attendees_Pod_Pref";

    static final public String GENERAL_PREFERENCE_TYPE = "General_Pref";

    static final public String DISPLAY_NAME_PREFERENCE_TYPE = "Display_Name_Pref";

    /**
     * Unlike the names around it, CONNECTED and MEDIA_TYPE_AUDIO_VIDEO are not category names.
     */
    static final public String CONNECTED = "connected";

    static final public String VIDEO_PREFERENCE_TYPE = "Video_Pref";

    static final public String CC_PREFERENCE_TYPE = "CC_Pref";

    static final public String MEDIA_TYPE_AUDIO_VIDEO = "audiovideo";
}
