/*
 * Maps a preference type to the holder class that parses it, and constructs that holder with the
 * given JSON object so parsing happens at once. Each of the ten enum constants has its own case. A
 * null type returns null before the switch, and the switch's default only logs and returns null.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import com.adobe.connect.common.util.TimberJ;

import org.json.JSONObject;

public class PreferenceInfoFactory {
    private static final String TAG = PreferenceInfoFactory.class.getSimpleName();

    public static PreferenceInfo getPreferenceObject(PreferenceTypeEnum type, JSONObject jsonObject) {

        if (type == null) {
            return null;
        }
        // The JSON object is passed on unchecked, including null; the holders whose code is shown
        // here then keep their default values.
        switch (type) {
            case PREFERENCE_TYPE_DISPLAY_NAME:
                return new DisplayNamePrefInfo(jsonObject);
            case PREFERENCE_TYPE_GENERAL:
                return new GeneralPrefInfo(jsonObject);
            case PREFERENCE_TYPE_AUDIO_CONF:
                return new AudioConfPrefInfo(jsonObject);
            case PREFERENCE_TYPE_VIDEO:
                return new VideoPrefInfo(jsonObject);
            case PREFERENCE_TYPE_SHARE:
                return new SharePrefInfo(jsonObject);
            case PREFERENCE_TYPE_WHITEBOARD:
                return new WBPrefInfo(jsonObject);
            case PREFERENCE_TYPE_ATTENDEE_POD:
                return new AttendeePodPrefInfo(jsonObject);
            case PREFERENCE_TYPE_CHAT:
                return new ChatPodPrefInfo(jsonObject);
            case PREFERENCE_TYPE_QNA:
                return new QnAPrefInfo(jsonObject);
            case PREFERENCE_TYPE_CC:
                return new CCPrefInfo(jsonObject);
            default:
                TimberJ.d(TAG, "UnExcepted preference type");
                return null;
        }
    }
}
