/*
 * Declares access to meeting preferences. Each preference category has its own on...Changed
 * registration that hands a PreferenceInfo to the callback, and getPreferenceData returns the
 * current PreferenceInfo for a given PreferenceTypeEnum. The interface also accepts room settings
 * and answers boolean flags for active speakers, notifications, the activity ticker and auto
 * captions.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;

import java.util.function.Function;

public interface IPreferenceManager extends IConnectMeetingManager {
    boolean showActiveSpeakers();
    /**
     * Despite the on prefix, these methods register callbacks and take a requester, as the add...
     * methods in the other managers do.
     */
    void onCCPreferencesChanged(Object requester,Function<PreferenceInfo,Void> callback);
    void onAudioConferencePreferencesChanged(Object requester,Function<PreferenceInfo,Void> callback);
    void onSharePreferencesChanged(Object requester,Function<PreferenceInfo,Void> callback);
    void onChatPreferencesChanged(Object requester,Function<PreferenceInfo,Void> callback);
    void onQnAPreferencesChanged(Object requester,Function<PreferenceInfo,Void> callback);
    void onGeneralPreferencesChanged(Object requester,Function<PreferenceInfo,Void> callback);
    void onVideoPreferencesChanged(Object requester,Function<PreferenceInfo,Void> callback);
    void onAttendeePreferencesChanged(Object requester,Function<PreferenceInfo,Void> callback);
    void onDisplayNamePreferencesChanged(Object requester,Function<PreferenceInfo,Void> callback);
    PreferenceInfo getPreferenceData(PreferenceTypeEnum preferencesType);
    void setRoomSettings(RoomSettingsInfo roomSettingsInfo);
    boolean getTurnOffDisplayRunningNotification();
    boolean getActivityNotificationValue();
    boolean getActivityTickerValue();

    boolean isAutoCCEnabled();
}
