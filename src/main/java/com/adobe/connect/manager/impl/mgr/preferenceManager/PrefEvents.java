package com.adobe.connect.manager.impl.mgr.preferenceManager;

/**
 * Events of the preference storages and of the preference manager, one change event per
 * preference type.
 */
public enum PrefEvents {
    CONNECTED,
    SYNC,
    PREF_DATA_CHANGED,
    UPDATE_PREF_DATA,
    ATTENDEE_POD_PREFERENCE_CHANGED,
    AUDIO_CONF_PREFERENCE_CHANGED,
    CC_PREFERENCE_CHANGED,
    CHAT_PREFERENCE_CHANGED,
    DISPLAY_NAME_PREFERENCE_CHANGED,
    GENERAL_PREFERENCE_CHANGED,
    QNA_PREFERENCE_CHANGED,
    SHARE_PREFERENCE_CHANGED,
    VIDEO_PREFERENCE_CHANGED,
    WHITEBOARD_PREFERENCE_CHANGED
}
