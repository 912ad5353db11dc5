/*
 * Keeps one preference storage object per area (video, chat, share, captions, whiteboard and
 * others). Each is created and wired when the manager is built, connected and disconnected
 * together with it, and read when needed. Each storage reports back through listeners. CONNECTED
 * leads to a check that every storage is connected before the manager announces it is ready.
 * PREF_DATA_CHANGED becomes a typed preference info that is fired again as a per-category event to
 * subscribers of the on...PreferencesChanged methods. Reads go through getPreferenceData, which
 * the convenience getters and the auto-caption decision use, and video update requests are sent to
 * the server through the connector.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.AttendeePodPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.AudioConfPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.CCPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.ChatPodPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.DisplayNamePrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.GeneralPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfoFactory;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.QnAPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.SharePrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.VideoPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.WBPrefInfo;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.impl.mgr.preferenceManager.AttendeesPodPreferences;
import com.adobe.connect.manager.impl.mgr.preferenceManager.AudioConfPreferences;
import com.adobe.connect.manager.impl.mgr.preferenceManager.CCPreferences;
import com.adobe.connect.manager.impl.mgr.preferenceManager.ChatPreferences;
import com.adobe.connect.manager.impl.mgr.preferenceManager.DisplayNamePreferences;
import com.adobe.connect.manager.impl.mgr.preferenceManager.GeneralPreferences;
import com.adobe.connect.manager.impl.mgr.preferenceManager.PrefEvents;
import com.adobe.connect.manager.impl.mgr.preferenceManager.PreferenceDataStorageBase;
import com.adobe.connect.manager.impl.mgr.preferenceManager.PreferenceServerStorageBase;
import com.adobe.connect.manager.impl.mgr.preferenceManager.QnAPreferences;
import com.adobe.connect.manager.impl.mgr.preferenceManager.SharePreferences;
import com.adobe.connect.manager.impl.mgr.preferenceManager.SharedObjectFactory;
import com.adobe.connect.manager.impl.mgr.preferenceManager.VideoPreferences;
import com.adobe.connect.manager.impl.mgr.preferenceManager.WhiteboardPreferences;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.Iterator;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to handle preferences.
 */
public class PreferenceManager extends AbstractMeetingManager implements IPreferenceManager {
    /**
     * Every storage created in initPreferences receives this factory, so the constructor builds it
     * from the inherited connector before initPreferences runs.
     */
    private final SharedObjectFactory prefSharedObjectFactory;
    /**
     * Used as a map from storage key (for example "Video_Pref") to its storage object. It is
     * filled only in initPreferences and read by connectMgr, disconnectMgr,
     * preferenceDataStorageConnected and getPreferenceObject.
     */
    private JSONObject prefDataStorageObjects;

    /**
     * Version per key, compared with connectVersion in checkPerfDataStorageValidity. For a key not
     * listed here, optDouble yields NaN.
     */
    private JSONObject prefDataStorageVersionValidity;
    /**
     * Flag per key, read by checkPerfDataStorageValidity. optBoolean reads a key that is not
     * listed as false.
     */
    private JSONObject prefDataStorageRecordingValidity;
    /**
     * Null until setRoomSettings is called, and isAutoCCEnabled returns false while it is null.
     */
    private RoomSettingsInfo roomSettingInfo;
    /**
     * Remote method name that updatePreferencesAtServer passes to the connector.
     */
    private static final String PREFERENCES_MNGR_CALL = "preferencesMngrCall";
    /**
     * Fixed at 0.0, so checkPerfDataStorageValidity fails the version test for any listed version
     * above zero.
     */
    private final double connectVersion = 0.0;

    /**
     * The order of steps matters: the factory must exist before initPreferences hands it to each
     * storage. Connecting is not done here but later in connectMgr.
     */
    public PreferenceManager(IManagerContext context) {
        super(context);
        prefSharedObjectFactory = new SharedObjectFactory(connector);
        initPreferences();
    }

    /**
     * Starts the connection of every registered storage. Their CONNECTED events later reach
     * preferenceDataStorageConnected, which dispatches the ready event only once every storage
     * reports connected.
     */
    @Override
    protected void connectMgr() {
        Iterator<String> iter = prefDataStorageObjects.keys();
        while (iter.hasNext()) {
            String type = iter.next();
            PreferenceServerStorageBase psb = null;
            try {
                // Every value put in initPreferences is a storage object, and the cast to
                // PreferenceServerStorageBase depends on that.
                psb = ((PreferenceServerStorageBase) prefDataStorageObjects.get(type));
            } catch (JSONException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
            psb.connect();
        }
    }

    /**
     * Builds the two validity tables, then creates, wires and registers ten storage objects. Each
     * storage gets CONNECTED and PREF_DATA_CHANGED listeners. The key given to put must equal a
     * case label in getPreferenceObject, or reads for that storage return null. A JSONException is
     * reported, and no later entries are registered.
     */
    private void initPreferences() {
        try {
            this.prefDataStorageVersionValidity = new JSONObject();
            prefDataStorageVersionValidity.put("General_Pref", 10.0);
            prefDataStorageVersionValidity.put(
                    "Display_Name_Pref", 8.2);
            prefDataStorageVersionValidity.put("Audio_Pref",
                    8.1);
            prefDataStorageVersionValidity.put(
                    "Audio_Conf_Pref", 8.1);
            prefDataStorageVersionValidity.put("Video_Pref",
                    8.1);
            prefDataStorageVersionValidity.put("Share_Pod_Pref",
                    8.1);
            prefDataStorageVersionValidity.put(
                    "Attendees_Pod_Pref", 8.1);
            prefDataStorageVersionValidity.put(
                    "Chat_Pod_Pref", 8.1);
            prefDataStorageVersionValidity.put(
                    "QnA_Pod_Pref", 8.1);
            prefDataStorageVersionValidity.put(
                    "WB_Pref", 9.3);
            // Recording flags are true for every entry except "Audio_Pref" and "Audio_Conf_Pref".
            this.prefDataStorageRecordingValidity = new JSONObject();
            prefDataStorageRecordingValidity.put("General_Pref", true);
            prefDataStorageRecordingValidity.put(
                    "Display_Name_Pref", true);
            prefDataStorageRecordingValidity.put("Audio_Pref", false);
            prefDataStorageRecordingValidity.put(
                    "Audio_Conf_Pref", false);
            prefDataStorageRecordingValidity.put("Video_Pref", true);
            prefDataStorageRecordingValidity.put("Share_Pod_Pref", true);
            prefDataStorageRecordingValidity.put(
                    "Attendees_Pod_Pref", true);
            prefDataStorageRecordingValidity.put("Chat_Pod_Pref",
                    true);
            prefDataStorageRecordingValidity.put("QnA_Pod_Pref",
                    true);
            prefDataStorageRecordingValidity.put("WB_Pref",
                    true);
            // The listener lambdas cast the event value: CONNECTED and PREF_DATA_CHANGED values
            // must be JSONObject and UPDATE_PREF_DATA values IRtmpEvent. Any other payload type
            // throws ClassCastException when the event fires.
            prefDataStorageObjects = new JSONObject();
            VideoPreferences videoPreference = VideoPreferences.getNewInstance(prefSharedObjectFactory,
                    "Video_Pref");
            videoPreference.addEventListener(PrefEvents.CONNECTED, this, (value) -> this.preferenceDataStorageConnected((JSONObject) value));
            videoPreference.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            // Only the video storage sends update requests on to the server through
            // updatePreferencesAtServer; the other storages register just the two common
            // listeners.
            videoPreference.addEventListener(PrefEvents.UPDATE_PREF_DATA, this,
                    (value) -> this.updatePreferencesAtServer((IRtmpEvent) value));
            prefDataStorageObjects.put("Video_Pref", videoPreference);

            QnAPreferences qnaPref = QnAPreferences.getNewInstance(prefSharedObjectFactory,
                    "QnA_Pod_Pref");
            qnaPref.addEventListener(PrefEvents.CONNECTED, this, (value) -> this.preferenceDataStorageConnected((JSONObject) value));
            qnaPref.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            prefDataStorageObjects.put("QnA_Pod_Pref", qnaPref);

            SharePreferences sharePref = SharePreferences.getNewInstance(prefSharedObjectFactory,
                    "Share_Pref");
            sharePref.addEventListener(PrefEvents.CONNECTED, this, (value) -> this.preferenceDataStorageConnected((JSONObject) value));
            sharePref.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            prefDataStorageObjects.put("Share_Pref", sharePref);

            ChatPreferences chatPref = ChatPreferences.getNewInstance(prefSharedObjectFactory,
                    "Chat_Pod_Pref");
            chatPref.addEventListener(PrefEvents.CONNECTED, this, (value) -> this.preferenceDataStorageConnected((JSONObject) value));
            chatPref.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            prefDataStorageObjects.put("Chat_Pod_Pref", chatPref);

            DisplayNamePreferences displayNamePreference = DisplayNamePreferences
                    .getNewInstance(prefSharedObjectFactory, "Display_Name_Pref");
            displayNamePreference.addEventListener(PrefEvents.CONNECTED, this,
                    (value) -> this.preferenceDataStorageConnected((JSONObject) value));
            displayNamePreference.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            prefDataStorageObjects.put("Display_Name_Pref",
                    displayNamePreference);

            AttendeesPodPreferences attendeePref = AttendeesPodPreferences.getNewInstance(prefSharedObjectFactory,
                    "Attendees_Pod_Pref");
            attendeePref.addEventListener(PrefEvents.CONNECTED, this,
                    (value) -> this.preferenceDataStorageConnected((JSONObject) value));
            attendeePref.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            prefDataStorageObjects.put("Attendees_Pod_Pref", attendeePref);

            AudioConfPreferences audioConfPref = AudioConfPreferences.getNewInstance(prefSharedObjectFactory,
                    "Audio_Conf_Pref");
            audioConfPref.addEventListener(PrefEvents.CONNECTED, this, (value) -> this.preferenceDataStorageConnected((JSONObject) value));
            audioConfPref.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            prefDataStorageObjects.put("Audio_Conf_Pref", audioConfPref);
            GeneralPreferences generalPref = GeneralPreferences.getNewInstance(prefSharedObjectFactory,
                    "General_Pref");
            generalPref.addEventListener(PrefEvents.CONNECTED, this, (value) -> this.preferenceDataStorageConnected((JSONObject) value));
            generalPref.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            prefDataStorageObjects.put("General_Pref", generalPref);

            WhiteboardPreferences whiteboardPref = WhiteboardPreferences.getNewInstance(prefSharedObjectFactory,
                    "WB_Pref");
            whiteboardPref.addEventListener(PrefEvents.CONNECTED, this,
                    (value) -> this.preferenceDataStorageConnected((JSONObject) value));
            whiteboardPref.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            prefDataStorageObjects.put("WB_Pref", whiteboardPref);

            // The CC storage is registered under "CC_Pref", the key that isAutoCCEnabled reaches
            // through getPreferenceData for PREFERENCE_TYPE_CC.
            CCPreferences ccPreferences =  CCPreferences.getNewInstance(prefSharedObjectFactory,
                    "CC_Pref");
            ccPreferences.addEventListener(PrefEvents.CONNECTED, this,
                    (value) -> this.preferenceDataStorageConnected((JSONObject) value));

            ccPreferences.addEventListener(PrefEvents.PREF_DATA_CHANGED, this,
                    (value) -> this.preferenceDataChanged((JSONObject) value));
            prefDataStorageObjects.put("CC_Pref", ccPreferences);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    /**
     * Called on every storage's CONNECTED event. It scans all registered storages and returns at
     * the first one whose isConnected is false, so only a call that finds all of them connected
     * dispatches the ready event. Example: with nine of ten connected, the call from the ninth
     * returns early, and the call from the tenth dispatches. The Void return type fits the
     * listener's Function signature, and the value is null.
     */
    public Void preferenceDataStorageConnected(final JSONObject prefType) {
        Iterator<String> iter = prefDataStorageObjects.keys();
        while (iter.hasNext()) {
            String type = iter.next();
            PreferenceServerStorageBase psb = null;
            try {
                psb = ((PreferenceServerStorageBase) prefDataStorageObjects.get(type));
            } catch (JSONException e) {
                ErrorHandler.reportException(e, e.getMessage());
            }
            if (!psb.isConnected) {
                return null;
            }
        }
        dispatchManagerReadyEvent();
        return null;
    }

    /**
     * Returns true only if the key's version is at most connectVersion and its recording flag is
     * true. Example: "General_Pref" gives 10.0 <= 0.0, which is false, so the result is false
     * although its recording flag is true. A key that is not listed yields NaN, and every
     * comparison with NaN is false.
     */
    private boolean checkPerfDataStorageValidity(final String pref) {
        double validConnect = prefDataStorageVersionValidity.optDouble(pref);
        boolean prefVersion = validConnect <= connectVersion;
        boolean inRecording = prefDataStorageRecordingValidity.optBoolean(pref);
        if (prefVersion && inRecording) {
            return true;
        }
        return false;
    }

    /**
     * The payload's "type" picks which PreferenceInfo subclass wraps "prefData" and which event is
     * fired. Example: "Chat_Pod_Pref" builds ChatPodPrefInfo and fires CHAT_PREFERENCE_CHANGED. A
     * missing type reads as "" through optString, and an unknown type matches no case. In both
     * cases evt stays null and nothing is fired.
     */
    public Void preferenceDataChanged(final JSONObject data) {
        String type = data.optString("type");
        JSONObject prefData = data.optJSONObject("prefData");
        PrefEvents evt = null;
        PreferenceInfo value = null;
        switch (type) {
            case "Video_Pref":
                value = new VideoPrefInfo(prefData);
                evt = PrefEvents.VIDEO_PREFERENCE_CHANGED;
                break;
            case "Share_Pref":
                value = new SharePrefInfo(prefData);
                evt = PrefEvents.SHARE_PREFERENCE_CHANGED;
                break;
            case "Chat_Pod_Pref":
                value = new ChatPodPrefInfo(prefData);
                evt = PrefEvents.CHAT_PREFERENCE_CHANGED;
                break;
            case "Display_Name_Pref":
                value = new DisplayNamePrefInfo(prefData);
                evt = PrefEvents.DISPLAY_NAME_PREFERENCE_CHANGED;
                break;
            case "Attendees_Pod_Pref":
                value = new AttendeePodPrefInfo(prefData);
                evt = PrefEvents.ATTENDEE_POD_PREFERENCE_CHANGED;
                break;
            case "Audio_Conf_Pref":
                value = new AudioConfPrefInfo(prefData);
                evt = PrefEvents.AUDIO_CONF_PREFERENCE_CHANGED;
                break;
            case "General_Pref":
                value = new GeneralPrefInfo(prefData);
                evt = PrefEvents.GENERAL_PREFERENCE_CHANGED;
                break;
            case "QnA_Pod_Pref":
                value = new QnAPrefInfo(prefData);
                evt = PrefEvents.QNA_PREFERENCE_CHANGED;
                break;
            case "CC_Pref":
                value = new CCPrefInfo(prefData);
                evt = PrefEvents.CC_PREFERENCE_CHANGED;
                break;
            case "WB_Pref":
                value = new WBPrefInfo(prefData);
                evt = PrefEvents.WHITEBOARD_PREFERENCE_CHANGED;
                break;
        }
        // This guard keeps fire from being called with a null event for a type that no case
        // matched.
        if (evt != null) {
            fire(evt, value);
        }
        return null;
    }

    /**
     * Subscriptions go onto this manager's own listener list through super, the list that fire in
     * preferenceDataChanged notifies. thisArg is passed through with the callback.
     */
    @Override
    public void onAudioConferencePreferencesChanged(final Object thisArg, final Function<PreferenceInfo, Void> callback) {
        super.addEventListener(PrefEvents.AUDIO_CONF_PREFERENCE_CHANGED, thisArg, callback);
    }

    @Override
    public void onVideoPreferencesChanged(final Object thisArg,final Function<PreferenceInfo, Void> callback) {
        super.addEventListener(PrefEvents.VIDEO_PREFERENCE_CHANGED, thisArg, callback);
    }

    @Override
    public void onSharePreferencesChanged(final Object thisArg,final Function<PreferenceInfo, Void> callback) {
        super.addEventListener(PrefEvents.SHARE_PREFERENCE_CHANGED, thisArg, callback);
    }

    @Override
    public void onChatPreferencesChanged(final Object thisArg,final Function<PreferenceInfo, Void> callback) {
        super.addEventListener(PrefEvents.CHAT_PREFERENCE_CHANGED, thisArg, callback);
    }

    @Override
    public void onAttendeePreferencesChanged(final Object thisArg,final Function<PreferenceInfo, Void> callback) {
        super.addEventListener(PrefEvents.ATTENDEE_POD_PREFERENCE_CHANGED, thisArg, callback);
    }

    @Override
    public void onGeneralPreferencesChanged(final Object thisArg,final Function<PreferenceInfo, Void> callback) {
        super.addEventListener(PrefEvents.GENERAL_PREFERENCE_CHANGED, thisArg, callback);
    }

    @Override
    public void onDisplayNamePreferencesChanged(final Object thisArg,final Function<PreferenceInfo, Void> callback) {
        super.addEventListener(PrefEvents.DISPLAY_NAME_PREFERENCE_CHANGED, thisArg, callback);
    }

    @Override
    public void onQnAPreferencesChanged(final Object thisArg,final Function<PreferenceInfo, Void> callback) {
        super.addEventListener(PrefEvents.QNA_PREFERENCE_CHANGED, thisArg, callback);
    }

    /**
     * CC subscribers receive a CCPrefInfo built from the "prefData" of a "CC_Pref" change payload.
     */
    @Override
    public void onCCPreferencesChanged(final Object thisArg,final Function<PreferenceInfo, Void> callback) {
        super.addEventListener(PrefEvents.CC_PREFERENCE_CHANGED, thisArg, callback);
    }

    /**
     * Returns false unless room settings and the CC preference are both available and the account
     * allows auto captions. If all rooms are on and the host may not override, the result is
     * forced to true. If all rooms are off and the host may not override, it is forced to false.
     * Otherwise the saved CC preference decides, and if none is saved, the all-rooms-on flag
     * decides. Example: account enabled, all rooms on, host override allowed, nothing saved gives
     * true; with the saved preference false it gives false.
     */
    @Override
    public boolean isAutoCCEnabled() {
        RoomSettingsInfo rmSettings = roomSettingInfo;
        CCPrefInfo ccPref = (CCPrefInfo) getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_CC);

        if (rmSettings != null && ccPref != null && rmSettings.isAutoCCEnabledForAccount()) {
            if (rmSettings.isAutoCCAllRoomsOn() && !rmSettings.isAutoCCAllowHostWhenOn()) {
                return true;
            }
            else if (rmSettings.isAutoCCAllRoomsOff() && !rmSettings.isAutoCCAllowHostWhenOff()) {
                return false;
            }
            else {
                // The boxed Boolean can be null when no choice is saved, and that case falls
                // through to the room-wide flag.
                Boolean autoCaptions = ccPref.getAutoCaptionsEnabled();
                if (autoCaptions != null) {
                    return autoCaptions;
                }
                else {
                    return rmSettings.isAutoCCAllRoomsOn();
                }
            }
        }
        else {
            return false;
        }
    }

    /**
     * Keeps the reference for isAutoCCEnabled, its only reader.
     */
    @Override
    public void setRoomSettings(final RoomSettingsInfo roomSettingInfo) {
        this.roomSettingInfo = roomSettingInfo;
    }

    /**
     * The event detail supplies "method" and "prefData", which go in that order as the two params
     * of the preferencesMngrCall invocation. A missing "method" is sent as "" because of
     * optString. Always returns null, which fits the listener's Function signature.
     */
    public Void updatePreferencesAtServer(IRtmpEvent event) {
        JSONObject updateData = event.getEventDetail();
        JSONArray params = new JSONArray();
        params.put(updateData.optString("method"));
        params.put(updateData.optJSONObject("prefData"));
        connector.call(PREFERENCES_MNGR_CALL, params);
        return null;
    }

    /**
     * Returns the registered storage for a key. It returns null when nothing is stored under that
     * key or when the key matches no case label. Each case's cast checks the stored object's
     * concrete class and throws ClassCastException if it differs.
     */
    private PreferenceDataStorageBase getPreferenceObject(String type) {
        PreferenceDataStorageBase psb = null;
        Object obj = prefDataStorageObjects.opt(type);
        if (obj == null) {
            return null;
        }
        switch (type) {
            case "Video_Pref":
                psb = (VideoPreferences) obj;
                break;
            case "Chat_Pod_Pref":
                psb = (ChatPreferences) obj;
                break;
            case "Share_Pref":
                psb = (SharePreferences) obj;
                break;
            case "Display_Name_Pref":
                psb = (DisplayNamePreferences) obj;
                break;
            case "Audio_Conf_Pref":
                psb = (AudioConfPreferences) obj;
                break;
            case "QnA_Pod_Pref":
                psb = (QnAPreferences) obj;
                break;
            case "Attendees_Pod_Pref":
                psb = (AttendeesPodPreferences) obj;
                break;
            case "General_Pref":
                psb = (GeneralPreferences) obj;
                break;
            case "WB_Pref":
                psb = (WhiteboardPreferences) obj;
                break;
            case "CC_Pref":
                psb = (CCPreferences) obj;
                break;
        }
        return psb;

    }

    /**
     * The lookup key is type.toString(), so the enum's string form must equal a registered key;
     * otherwise the result is null. On a match, PreferenceInfoFactory turns the storage's raw data
     * into the info class for that type.
     */
    @Override
    public PreferenceInfo getPreferenceData(final PreferenceTypeEnum type) {
        PreferenceDataStorageBase psb = getPreferenceObject(type.toString());
        if (psb == null) {
            return null;
        }

        return PreferenceInfoFactory.getPreferenceObject(type, psb.getPreferenceData());
    }

    /**
     * A single try surrounds the whole loop, so a reported JSONException also ends the
     * disconnecting of the storages not yet reached.
     */
    @Override
    protected void disconnectMgr() {
        try {
            Iterator<String> iter = prefDataStorageObjects.keys();
            while (iter.hasNext()) {
                String type = iter.next();
                PreferenceServerStorageBase preferenceServerStorageBase = ((PreferenceServerStorageBase) prefDataStorageObjects.get(type));
                preferenceServerStorageBase.disconnect();
            }
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    /**
     * Expects getPreferenceData to return a GeneralPrefInfo for the general type. A null result
     * would throw NullPointerException here.
     */
    @Override
    public boolean getActivityTickerValue() {
        GeneralPrefInfo generalPref = (GeneralPrefInfo) getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_GENERAL);
        return generalPref.getActivityTicker();
    }

    /**
     * Returns the same activity-notification flag as getActivityNotificationValue, read from the
     * general preferences.
     */
    @Override
    public boolean getTurnOffDisplayRunningNotification() {
        GeneralPrefInfo generalPref = (GeneralPrefInfo) getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_GENERAL);
        return generalPref.getActivityNotification();
    }

    /**
     * Needs the attendee pod storage to be registered and found through its enum key. A null info
     * would throw NullPointerException on the call below.
     */
    @Override
    public boolean showActiveSpeakers() {
        AttendeePodPrefInfo attendeePref = (AttendeePodPrefInfo) getPreferenceData(
                PreferenceTypeEnum.PREFERENCE_TYPE_ATTENDEE_POD);
        return attendeePref.isShowActiveSpeakers();
    }

    /**
     * Reads the general preferences afresh on each call, so a change received through
     * preferenceDataChanged shows up as soon as the storage's data is updated.
     */
    @Override
    public boolean getActivityNotificationValue() {
        GeneralPrefInfo generalPref = (GeneralPrefInfo) getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_GENERAL);
        return generalPref.getActivityNotification();

    }
}
