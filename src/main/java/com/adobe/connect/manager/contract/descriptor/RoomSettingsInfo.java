/*
 * Reads a meeting room's settings from one JSONObject handed in at construction and returns them
 * as typed values, with a few setters that write back into that same object. Most getters look up
 * one key on every call and cache nothing. Booleans fall back to false unless a method gives
 * another default, ints fall back to -1, strings go through JsonUtil.optString, and nested objects
 * come back raw or wrapped in settings classes. Setters change the shared JSON in place, so a
 * later getter on the same key sees the new value: enableConferenceToken feeds
 * isConferenceTokenEnabled, and setVoipEnabled feeds sVoip and isVoipEnabled. The engagement token
 * alone is kept in a field outside the JSON.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.data.EventAnalyticsSettings;
import com.adobe.connect.common.data.EventSettings;
import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost every accessor is a one-key lookup, so renaming or adding a setting means changing both
 * the interface method and the matching key string here. Several method names differ from their
 * keys, for example isConferenceTokenEnabled reads s_telToken.
 */
public class RoomSettingsInfo implements IRoomSettingsInfo{

    /**
     * The constructor stores the caller's object without copying it, so the setters below mutate
     * that same instance and the caller sees those writes, and changes the caller makes later show
     * up here too.
     */
    private final JSONObject json;
    /**
     * Starts as the empty string rather than null, so getEngagementToken returns "" until
     * setEngagementToken is called. It is never written into the JSON.
     */
    private String token = "";

    /**
     * Reads nothing at construction time, so a malformed or incomplete object is only noticed key
     * by key when getters run. Each getter dereferences json directly, so a null argument surfaces
     * as a NullPointerException on first use.
     */
    public RoomSettingsInfo(JSONObject json) {
        this.json = json;
    }


    /**
     * Per org.json, single-argument optBoolean returns false when the key is absent or its value
     * is not a boolean or a "true"/"false" string. An unset flag therefore reads the same as one
     * set to false, and this holds for every single-argument boolean getter in this class.
     */
    @Override
    public boolean audioWizardUpdateGainWhileTesting() {
        return json.optBoolean("audioWizardUpdateGainWhileTesting");
    }

    @Override
    public boolean authStatus() {
        return json.optBoolean("authStatus");
    }

    @Override
    public boolean connectHelpmapUse() {
        return json.optBoolean("connectHelpmapUse");
    }

    @Override
    public boolean contentLibrary() {
        return json.optBoolean("contentLibrary");
    }

    @Override
    public boolean enableClosedCaptioning() {
        return json.optBoolean("enableClosedCaptioning");
    }

    @Override
    public boolean enableHtml5SupportInMeeting() {
        return json.optBoolean("enableHtml5SupportInMeeting");
    }

    /**
     * The key uses hyphens while the method name is camel case. The lookup string must match the
     * JSON exactly, so only the literal matters when tracing where a value comes from.
     */
    @Override
    public boolean fidMeetingsBroadcast() {
        return json.optBoolean("fid-meetings-broadcast");
    }

    @Override
    public boolean fidMeetingsHighBandwidth() {
        return json.optBoolean("fid-meetings-high-bandwidth");
    }

    @Override
    public boolean fmgEnabled() {
        return json.optBoolean("fmgEnabled");
    }

    /**
     * Reads the hyphenated key is-active-host, a different spelling from the camel-case keys such
     * as isBetaClient.
     */
    @Override
    public boolean isActiveHost() {
        return json.optBoolean("is-active-host");
    }

    @Override
    public boolean isAudioWorkletSupportInMeetingEnabled() {
        return json.optBoolean("isAudioWorkletSupportInMeetingEnabled");
    }

    @Override
    public boolean isBetaClient() {
        return json.optBoolean("isBetaClient");
    }

    @Override
    public boolean isHtmlClientEnabledAtAccountLevel() {
        return json.optBoolean("isHtmlClientEnabledAtAccountLevel");
    }

    @Override
    public boolean isHtmlClientEnabledAtRoomLevel() {
        return json.optBoolean("isHtmlClientEnabledAtRoomLevel");
    }

    @Override
    public boolean isHtmlClientForcedForAllRoomsOfAccount() {
        return json.optBoolean("isHtmlClientForcedForAllRoomsOfAccount");
    }

    @Override
    public boolean isLargeSeminar() {
        return json.optBoolean("isLargeSeminar");
    }

    @Override
    public boolean isQoSEnabled() {
        return json.optBoolean("isQoSEnabled");
    }

    @Override
    public boolean isSeminar() {
        return json.optBoolean("isSeminar");
    }

    /**
     * The keys named_organizer and named_vc use underscores, unlike most neighbouring keys.
     */
    @Override
    public boolean namedOrganizer() {
        return json.optBoolean("named_organizer");
    }

    @Override
    public boolean namedVc() {
        return json.optBoolean("named_vc");
    }

    @Override
    public boolean notifyText() {
        return json.optBoolean("notify_text");
    }

    @Override
    public boolean notifyTextPrivate() {
        return json.optBoolean("notify_text_private");
    }

    @Override
    public boolean ownerAllowedToSeeDashboard() {
        return json.optBoolean("ownerAllowedToSeeDashboard");
    }

    @Override
    public boolean recording() {
        return json.optBoolean("recording");
    }

    @Override
    public boolean recordingForce() {
        return json.optBoolean("recording_force");
    }

    /**
     * The key is s_3rdAudioRec; the method name drops the underscore and moves the prefix letter
     * to the front.
     */
    @Override
    public boolean s3rdAudioRec() {
        return json.optBoolean("s_3rdAudioRec");
    }

    @Override
    public boolean sChatLog() {
        return json.optBoolean("s_ChatLog");
    }

    @Override
    public boolean sAppSharing() {
        return json.optBoolean("s_appSharing");
    }

    @Override
    public boolean sAudioConfBroadcast() {
        return json.optBoolean("s_audioConfBroadcast");
    }

    @Override
    public boolean sAudioConfTwoway() {
        return json.optBoolean("s_audioConfTwoway");
    }

    @Override
    public boolean sAutoHandsFree() {
        return json.optBoolean("s_autoHandsFree");
    }

    @Override
    public boolean sAutoPromote() {
        return json.optBoolean("s_autoPromote");
    }

    @Override
    public boolean sAutoShowGuidedHint() {
        return json.optBoolean("s_autoShowGuidedHint");
    }

    @Override
    public boolean sBlockincoming() {
        return json.optBoolean("s_blockincoming");
    }

    @Override
    public boolean sBreakouts() {
        return json.optBoolean("s_breakouts");
    }

    @Override
    public boolean sClearChat() {
        return json.optBoolean("s_clearChat");
    }

    @Override
    public boolean sClearIm() {
        return json.optBoolean("s_clearIm");
    }

    @Override
    public boolean sClearNotes() {
        return json.optBoolean("s_clearNotes");
    }

    @Override
    public boolean sClearQa() {
        return json.optBoolean("s_clearQa");
    }

    @Override
    public boolean sConferenceUI() {
        return json.optBoolean("s_conferenceUI");
    }

    @Override
    public boolean sDialOut() {
        return json.optBoolean("s_dialOut");
    }

    /**
     * The underscore form is kept in both method and key for these s_edit_* settings, so the
     * method name alone is a poor guide to the key spelling.
     */
    @Override
    public boolean sEdit_attendees_order() {
        return json.optBoolean("s_edit_attendees_order");
    }

    @Override
    public boolean sEdit_display_name() {
        return json.optBoolean("s_edit_display_name");
    }

    @Override
    public boolean sEdit_my_info() {
        return json.optBoolean("s_edit_my_info");
    }

    @Override
    public boolean sEnableVideoAutoCorrection() {
        return json.optBoolean("s_enableVideoAutoCorrection");
    }

    @Override
    public boolean sEnhRights() {
        return json.optBoolean("s_enhRights");
    }

    @Override
    public boolean sFlv() {
        return json.optBoolean("s_flv");
    }

    @Override
    public boolean sForceFullScreen() {
        return json.optBoolean("s_forceFullScreen");
    }

    @Override
    public boolean sFullScreenAffectsAll() {
        return json.optBoolean("s_fullScreenAffectsAll");
    }

    @Override
    public boolean sGuestCatalog() {
        return json.optBoolean("s_guestCatalog");
    }

    @Override
    public boolean sHighVideo() {
        return json.optBoolean("s_highVideo");
    }

    @Override
    public boolean sHold() {
        return json.optBoolean("s_hold");
    }

    @Override
    public boolean sHostCursors() {
        return json.optBoolean("s_hostCursors");
    }

    @Override
    public boolean sInviteePresence() {
        return json.optBoolean("s_inviteePresence");
    }

    @Override
    public boolean sIsVirtualClassroom() {
        return json.optBoolean("s_isVirtualClassroom");
    }

    @Override
    public boolean sLicenseQuotaBasedSessionType() {
        return json.optBoolean("s_licenseQuotaBasedSessionType");
    }

    @Override
    public boolean sLocked() {
        return json.optBoolean("s_locked");
    }

    @Override
    public boolean sManageLink() {
        return json.optBoolean("s_manageLink");
    }

    @Override
    public boolean sMeeting_bandwidth_lock() {
        return json.optBoolean("s_meeting_bandwidth_lock");
    }

    @Override
    public boolean sMp4() {
        return json.optBoolean("s_mp4");
    }

    @Override
    public boolean sOpenEnroll() {
        return json.optBoolean("s_openEnroll");
    }

    @Override
    public boolean sOpen_weblink() {
        return json.optBoolean("s_open_weblink");
    }

    @Override
    public boolean sPauseAnnotate() {
        return json.optBoolean("s_pauseAnnotate");
    }

    @Override
    public boolean sPdf() {
        return json.optBoolean("s_pdf");
    }

    @Override
    public boolean sPlaybackLagSmartPause() {
        return json.optBoolean("s_playbackLagSmartPause");
    }

    @Override
    public boolean sPlaybackSmartPause() {
        return json.optBoolean("s_playbackSmartPause");
    }

    @Override
    public boolean sPpt() {
        return json.optBoolean("s_ppt");
    }

    @Override
    public boolean sPrMode() {
        return json.optBoolean("s_prMode");
    }

    @Override
    public boolean sPresChat() {
        return json.optBoolean("s_presChat");
    }

    @Override
    public boolean sPresOnly() {
        return json.optBoolean("s_presOnly");
    }

    @Override
    public boolean sPrivChat() {
        return json.optBoolean("s_privChat");
    }

    @Override
    public boolean sPubChat() {
        return json.optBoolean("s_pubChat");
    }

    @Override
    public boolean sRecordingSetting() {
        return json.optBoolean("s_recordingSetting");
    }

    @Override
    public boolean sRoomBg() {
        return json.optBoolean("s_roomBg");
    }

    @Override
    public boolean sSelfEnroll() {
        return json.optBoolean("s_selfEnroll");
    }

    @Override
    public boolean sShareLibrary() {
        return json.optBoolean("s_shareLibrary");
    }

    @Override
    public boolean sShareUpload() {
        return json.optBoolean("s_shareUpload");
    }

    @Override
    public boolean sShowChatPlaybackHistory() {
        return json.optBoolean("s_showChatPlaybackHistory");
    }

    @Override
    public boolean sShowWhosTalkingArea() {
        return json.optBoolean("s_showWhosTalkingArea");
    }

    @Override
    public boolean sShowWhosTalkingToggle() {
        return json.optBoolean("s_showWhosTalkingToggle");
    }

    @Override
    public boolean sSsharing() {
        return json.optBoolean("s_ssharing");
    }

    @Override
    public boolean sSsharingApp() {
        return json.optBoolean("s_ssharingApp");
    }

    @Override
    public boolean sSsharingDesktop() {
        return json.optBoolean("s_ssharingDesktop");
    }

    @Override
    public boolean sSsharingWindow() {
        return json.optBoolean("s_ssharingWindow");
    }

    @Override
    public boolean sStartMeetingButton() {
        return json.optBoolean("s_startMeetingButton");
    }

    @Override
    public boolean sTelConf() {
        return json.optBoolean("s_telConf");
    }

    /**
     * Reads s_telToken, the same key enableConferenceToken writes, so after
     * enableConferenceToken(true) this returns true until the key is changed again.
     */
    @Override
    public boolean isConferenceTokenEnabled() {
        return json.optBoolean("s_telToken");
    }

    @Override
    public boolean sTelephonyMP3SmartPause() {
        return json.optBoolean("s_telephonyMP3SmartPause");
    }

    @Override
    public boolean sUseOn2() {
        return json.optBoolean("s_useOn2");
    }

    @Override
    public boolean sVideo() {
        return json.optBoolean("s_video");
    }

    @Override
    public boolean sVideoAutoSwitchToFilmStrip() {
        return json.optBoolean("s_videoAutoSwitchToFilmStrip");
    }

    /**
     * This is also the key that setVoipEnabled writes and that isVoipEnabled delegates to.
     */
    @Override
    public boolean sVoip() {
        return json.optBoolean("s_voip");
    }

    @Override
    public boolean sWb() {
        return json.optBoolean("s_wb");
    }

    @Override
    public boolean sanitizeNotePodText() {
        return json.optBoolean("sanitizeNotePodText");
    }

    @Override
    public boolean screenshareFallbackToVP6() {
        return json.optBoolean("screenshareFallbackToVP6");
    }

    @Override
    public boolean stopHybridContentConversion() {
        return json.optBoolean("stopHybridContentConversion");
    }

    @Override
    public boolean streamingSupportedByHTMLClient() {
        return json.optBoolean("streamingSupportedByHTMLClient");
    }

    @Override
    public boolean useRestrictedWhitelist() {
        return json.optBoolean("useRestrictedWhitelist");
    }

    @Override
    public boolean enableHdSupport() {
        return json.optBoolean("enableHdSupport");
    }

    @Override
    public boolean cameraFallbackToVP6() {
        return json.optBoolean("cameraFallbackToVP6");
    }

    @Override
    public boolean changeReconnectDialogOfMeeting() {
        return json.optBoolean("changeReconnectDialogOfMeeting");
    }

    @Override
    public boolean useHybridConversionOnUpload() {
        return json.optBoolean("useHybridConversionOnUpload");
    }

    /**
     * opt returns null when the key is absent and otherwise the stored value as is, which may be a
     * JSONObject, JSONArray, String, Number or Boolean. Callers must check its type themselves.
     * The same holds for the other deprecated Object getters.
     */
    @Override
    @Deprecated
    public Object getAudioParams() {
        return json.opt("audioParams");
    }

    @Override
    @Deprecated
    public Object getCameraSettings() {
        return json.opt("cameraSettings");
    }

    /**
     * Returns null when the key is absent or its value is not a JSONObject. When present, the
     * returned object is the one stored in json, so editing it changes these settings.
     */
    @Override
    public JSONObject getConferenceValues() {
        return json.optJSONObject("conferenceValues");
    }

    /**
     * True only when conferenceValues is a JSONObject with at least one key. For example
     * {"conferenceValues":{"bridge":1}} gives true, while {"conferenceValues":{}}, a missing key
     * or a string value each give false. Each of the three calls repeats the lookup, which is
     * consistent because nothing between them mutates json.
     */
    public boolean isTeleConferenceEnabled(){
        // names() is null for an empty object
        return getConferenceValues() != null && getConferenceValues().names() != null && getConferenceValues().names().length() > 0;
    }

    /**
     * Returns null only when the key is absent. Otherwise every call builds a fresh EventSettings
     * from whatever optJSONObject yields, so two calls never return the same instance.
     */
    @Override
    public EventSettings getEventDetails() {
        if (json.has("eventDetails")) {
            return new EventSettings(json.optJSONObject("eventDetails"));
        }
        return null;
    }

    /**
     * Works like getEventDetails: null for a missing omnitureInfo key, otherwise a new
     * EventAnalyticsSettings on each call.
     */
    @Override
    public EventAnalyticsSettings getOmnitureInfo() {
        if (json.has("omnitureInfo")) {
            return new EventAnalyticsSettings(json.optJSONObject("omnitureInfo"));
        }
        return null;
    }

    @Override
    @Deprecated
    public Object getOn2ScreenQuality() {
        return json.opt("on2ScreenQuality");
    }

    /**
     * Null when podTypes is absent or not an object; otherwise the live nested object.
     */
    @Override
    public JSONObject getPodTypes() {
        return json.optJSONObject("podTypes");
    }

    @Override
    @Deprecated
    public Object getScreenMode() {
        return json.opt("screenMode");
    }

    @Override
    @Deprecated
    public Object getScreenQuality() {
        return json.opt("screenQuality");
    }

    @Override
    @Deprecated
    public Object getUpBwSettings() {
        return json.opt("upBwSettings");
    }

    /**
     * Per org.json, optInt returns the default when the key is absent or the value can't be read
     * as a number, so -1 here means "missing or unreadable". A stored -1 is indistinguishable from
     * a missing key, and every int getter below follows the same rule.
     */
    @Override
    public int getAccountId() {
        return json.optInt("accountId",-1);
    }

    @Override
    public int getAudioWizardMaxLengthforRecordedStream() {
        return json.optInt("audioWizardMaxLengthforRecordedStream",-1);
    }

    @Override
    public int getBackupPort() {
        return json.optInt("backup-port",-1);
    }

    @Override
    public int getHeartbeatInterval() {
        return json.optInt("heartbeatInterval",-1);
    }

    @Override
    public int getMeetingScreenShareQualityOption() {
        return json.optInt("meeting-screen-share-quality-option",-1);
    }

    @Override
    public int getMeetingVideoQualityOption() {
        return json.optInt("meeting-video-quality-option",-1);
    }

    @Override
    public int getNoOfHdStreams() {
        return json.optInt("noOfHdStreams",-1);
    }

    @Override
    public int getPublishDataHeartbeat() {
        return json.optInt("publishDataHeartbeat",-1);
    }

    @Override
    public int getQosLogFrequency() {
        return json.optInt("qosLogFrequency",-1);
    }

    @Override
    public int getQosLogGranularity() {
        return json.optInt("qosLogGranularity",-1);
    }

    @Override
    public int getQosServerAccountId() {
        return json.optInt("qosServerAccountId",-1);
    }

    /**
     * Like the other int getters, returns -1 when the key is absent, so callers must not use the
     * result as a real id without checking for -1.
     */
    @Override
    public int getRoomScoID() {
        return json.optInt("roomScoID",-1);
    }

    @Override
    public int getSMaxextensions() {
        return json.optInt("s_maxextensions",-1);
    }

    @Override
    public int getSMeetingTimeOut() {
        return json.optInt("s_meetingTimeOut",-1);
    }

    @Override
    public int getSMeetingScreenShareQualityOption() {
        return json.optInt("s_meeting_screen_share_quality_option",-1);
    }

    @Override
    public int getSOutOfSyncGap() {
        return json.optInt("s_outOfSyncGap",-1);
    }

    @Override
    public int getSPresencePollInterval() {
        return json.optInt("s_presencePollInterval",-1);
    }

    @Override
    public int getSQuotaValueSemLicenseViolationThreshold() {
        return json.optInt("s_quotaValueSemLicenseViolationThreshold",-1);
    }

    @Override
    public int getSVideoStreamsCountForAutoSwitch() {
        return json.optInt("s_videoStreamsCountForAutoSwitch",-1);
    }

    /**
     * The -1 fallback is also a plausible offset value, so a returned -1 does not prove the key
     * was absent.
     */
    @Override
    public int getTimezoneOffset() {
        return json.optInt("timezoneOffset",-1);
    }

    @Override
    public int getVideoOnSubscriberDelay() {
        return json.optInt("videoOnSubscriberDelay",-1);
    }

    /**
     * Every String getter from here down, except getEngagementDashboardURI and getEngagementToken,
     * reads through JsonUtil.optString, so missing-key behaviour is whatever that helper defines,
     * not the library optString used elsewhere.
     */
    @Override
    public String getAhCopyright() {
        return JsonUtil.optString(json,"AH_COPYRIGHT");
    }

    @Override
    public String getAhGettingstarted() {
        return JsonUtil.optString(json,"AH_GETTINGSTARTED");
    }

    @Override
    public String getAhHome() {
        return JsonUtil.optString(json,"AH_HOME");
    }

    @Override
    public String getAhKeyboardshortcuts() {
        return JsonUtil.optString(json,"AH_KEYBOARDSHORTCUTS");
    }

    @Override
    public String getAhResources() {
        return JsonUtil.optString(json,"AH_RESOURCES");
    }

    @Override
    public String getCampaignTracking() {
        return JsonUtil.optString(json,"CampaignTracking");
    }

    @Override
    public String getAdminHost() {
        return JsonUtil.optString(json,"adminHost");
    }

    @Override
    public String getAppname() {
        return JsonUtil.optString(json,"appname");
    }

    @Override
    public String getAs3HtmlSupportedTags() {
        return JsonUtil.optString(json,"as3HtmlSupportedTags");
    }

    @Override
    public String getAudioSettingsHelp() {
        return JsonUtil.optString(json,"audioSettingsHelp");
    }

    @Override
    public String getAudioWizardHelp() {
        return JsonUtil.optString(json,"audioWizardHelp");
    }

    @Override
    public String getBackupHeader() {
        return JsonUtil.optString(json,"backup-header");
    }

    @Override
    public String getBackupHost() {
        return JsonUtil.optString(json,"backup-host");
    }

    @Override
    public String getBlacklistMacHelp() {
        return JsonUtil.optString(json,"blacklistMacHelp");
    }

    @Override
    public String getBlacklistNixHelp() {
        return JsonUtil.optString(json,"blacklistNixHelp");
    }

    @Override
    public String getBlacklistWinHelp() {
        return JsonUtil.optString(json,"blacklistWinHelp");
    }

    @Override
    public String getBreakoutPanelHelp() {
        return JsonUtil.optString(json,"breakoutPanelHelp");
    }

    @Override
    public String getBreezeSupport() {
        return JsonUtil.optString(json,"breezeSupport");
    }

    @Override
    public String getCameraAndVoicePodHelp() {
        return JsonUtil.optString(json,"cameraAndVoicePodHelp");
    }

    /**
     * Despite sitting among the help-text getters, this reads an s_-prefixed setting key.
     */
    @Override
    public String getSShareCloudStorage() {
        return JsonUtil.optString(json,"s_shareCloudStorage");
    }

    @Override
    public String getChatPodHelp() {
        return JsonUtil.optString(json,"chatPodHelp");
    }

    @Override
    public String getConnLightThresholds() {
        return JsonUtil.optString(json,"connLightThresholds");
    }

    @Override
    public String getContentPodHelp() {
        return JsonUtil.optString(json,"contentPodHelp");
    }

    @Override
    public String getContentSupportedInHtml5() {
        return JsonUtil.optString(json,"contentSupportedInHtml5");
    }

    @Override
    public String getCustomPods() {
        return JsonUtil.optString(json,"customPods");
    }

    @Override
    public String getFileSharePodHelp() {
        return JsonUtil.optString(json,"fileSharePodHelp");
    }

    @Override
    public String getHelpmapDomainList() {
        return JsonUtil.optString(json,"helpmapDomainList");
    }

    @Override
    public String getImPanelHelp() {
        return JsonUtil.optString(json,"imPanelHelp");
    }

    @Override
    public String getLang() {
        return JsonUtil.optString(json,"lang");
    }

    @Override
    public String getLargeSmallSeminar() {
        return JsonUtil.optString(json,"largeSmallSeminar");
    }

    @Override
    public String getMeetingApplicationSharingRestrictionMac() {
        return JsonUtil.optString(json,"meeting-application-sharing-restriction-mac");
    }

    @Override
    public String getMeetingApplicationSharingRestrictionOption() {
        return JsonUtil.optString(json,"meeting-application-sharing-restriction-option");
    }

    @Override
    public String getMeetingApplicationSharingRestrictionWin() {
        return JsonUtil.optString(json,"meeting-application-sharing-restriction-win");
    }

    @Override
    public String getMeetingDashboardHelp() {
        return JsonUtil.optString(json,"meetingDashboardHelp");
    }

    @Override
    public String getName() {
        return JsonUtil.optString(json,"name");
    }

    @Override
    public String getNotePodHelp() {
        return JsonUtil.optString(json,"notePodHelp");
    }

    /**
     * Returned as a string even though the name suggests a number, so callers must parse it
     * themselves.
     */
    @Override
    public String getNotesPodCharLimit() {
        return JsonUtil.optString(json,"notesPodCharLimit");
    }

    @Override
    public String getParticipantHelp() {
        return JsonUtil.optString(json,"participantHelp");
    }

    @Override
    public String getPeopleListPodHelp() {
        return JsonUtil.optString(json,"peopleListPodHelp");
    }

    @Override
    public String getPollPodHelp() {
        return JsonUtil.optString(json,"pollPodHelp");
    }

    @Override
    public String getPresenterHelp() {
        return JsonUtil.optString(json,"presenterHelp");
    }

    @Override
    public String getQandaPodHelp() {
        return JsonUtil.optString(json,"qandaPodHelp");
    }

    @Override
    public String getQosServerKey() {
        return JsonUtil.optString(json,"qosServerKey");
    }

    @Override
    public String getSApplicationSharingRestriction() {
        return JsonUtil.optString(json,"s_applicationSharingRestriction");
    }

    @Override
    public String getSMacApplicationRestrictionArgs() {
        return JsonUtil.optString(json,"s_macApplicationRestrictionArgs");
    }

    @Override
    public String getSMeetingVideoQualityOption() {
        return JsonUtil.optString(json,"s_meeting_video_quality_option");
    }

    @Override
    public String getSNixApplicationRestrictionArgs() {
        return JsonUtil.optString(json,"s_nixApplicationRestrictionArgs");
    }

    @Override
    public String getSPublicAccess() {
        return JsonUtil.optString(json,"s_publicAccess");
    }

    @Override
    public String getSWindowsApplicationRestrictionArgs() {
        return JsonUtil.optString(json,"s_windowsApplicationRestrictionArgs");
    }

    @Override
    public String getSeminarStandbyHelp() {
        return JsonUtil.optString(json,"seminarStandbyHelp");
    }

    @Override
    public String getStatusPageUrl() {
        return JsonUtil.optString(json,"statusPageUrl");
    }

    @Override
    public String getSupportPageUrl() {
        return JsonUtil.optString(json,"supportPageUrl");
    }

    @Override
    public String getTroubleshooting() {
        return JsonUtil.optString(json,"troubleshooting");
    }

    @Override
    public String getUrl() {
        return JsonUtil.optString(json,"url");
    }

    @Override
    public String getVideoTelephonyHelp() {
        return JsonUtil.optString(json,"videoTelephonyHelp");
    }

    @Override
    public String getWebLinksPodHelp() {
        return JsonUtil.optString(json,"webLinksPodHelp");
    }

    @Override
    public String getWhitelistLinuxHelp() {
        return JsonUtil.optString(json,"whitelistLinuxHelp");
    }

    @Override
    public String getWhitelistMacHelp() {
        return JsonUtil.optString(json,"whitelistMacHelp");
    }

    @Override
    public String getWhitelistNixHelp() {
        return JsonUtil.optString(json,"whitelistNixHelp");
    }

    @Override
    public String getWhitelistWinHelp() {
        return JsonUtil.optString(json,"whitelistWinHelp");
    }

    /**
     * The explicit false matches the single-argument default. The result is autoboxed, so it is
     * never null even though the return type is Boolean.
     */
    @Override
    public Boolean getOptOutAllowed() {
        return json.optBoolean("optout",false);
    }

    /**
     * Writes the same key that isConferenceTokenEnabled reads. Any JSONException is handed to
     * ErrorHandler and not rethrown, so the caller gets no signal that the write failed.
     */
    @Override
    public void enableConferenceToken(boolean enable) {
        try {
            json.put("s_telToken",enable);
        } catch (JSONException e) {
            ErrorHandler.reportException(e,e.getMessage());
        }
    }

    /**
     * Together with getConferenceToken this round-trips the conference token through the a_token
     * key of the shared JSON.
     */
    @Override
    public void setConferenceToken(String token) {
        String conferenceToken;
        // The four-character string "null" is treated as no token, so a text value of "null" from
        // an upstream source does not end up stored as a literal token.
        if ("null".equals(token)) {
            conferenceToken = null;
        } else {
            conferenceToken = token;
        }
        // With org.json, putting a null value removes the key instead of storing JSON null. After
        // setConferenceToken("null") or setConferenceToken(null), a_token is absent and
        // getConferenceToken sees a missing key.
        try {
            json.put("a_token",conferenceToken);
        } catch (JSONException e) {
            ErrorHandler.reportException(e,e.getMessage());
        }
    }

    /**
     * Reads back the a_token key written by setConferenceToken. Its value when no token was set
     * depends on JsonUtil.optString.
     */
    @Override
    public String getConferenceToken() {
        return JsonUtil.optString(json,"a_token");
    }

    /**
     * Replaces the object that getConferenceValues and isTeleConferenceEnabled read. Passing null
     * removes the key, after which isTeleConferenceEnabled returns false, and passing an empty
     * object gives the same result.
     */
    @Override
    public void setConferenceValues(JSONObject conferenceValues) {
        try {
            json.put("conferenceValues",conferenceValues);
        } catch (JSONException e) {
            ErrorHandler.reportException(e,e.getMessage());
        }
    }

    /**
     * Writes s_voip, so both sVoip and isVoipEnabled return the new value on their next call.
     */
    @Override
    public void setVoipEnabled(boolean enable) {
        try {
            json.put("s_voip",enable);
        } catch (JSONException e) {
            ErrorHandler.reportException(e,e.getMessage());
        }
    }

    /**
     * Delegates to sVoip, so both read s_voip and always agree. Change the key in one place only.
     */
    @Override
    public boolean isVoipEnabled() {
        return sVoip();
    }

    /**
     * Unlike nearly every other flag here, the default is true, so a response without this key
     * turns feedback on. The lookup uses the key string exactly as spelled.
     */
    @Override
    public boolean isMeetingFeedbackEnabled() {
      return json.optBoolean("enable-meeting-feeedback-settings",true);
    }

    /**
     * Boxed Boolean built from optBoolean, so the result is never null; an absent key gives false.
     */
    @Override
    public Boolean is3KSeminar() {
        return json.optBoolean("is3KSeminar",false);
    }

    @Override
    public Boolean enableContentCachingUsingProxy() {
        return json.optBoolean("enableContentCachingUsingProxy",false);
    }

    @Override
    public Boolean isWebrtcEnableCasJwt() {
        return json.optBoolean("webrtcEnableCasJwt",false);
    }

    public Boolean isMixedAudioBOREnabled() {
        return json.optBoolean("mixedAudioBOREnabled",false);
    }

    /**
     * Inverts the same key sAudioConfTwoway reads, so the two always give opposite answers. With
     * s_audioConfTwoway missing, sAudioConfTwoway is false and this returns true, so an absent key
     * counts as disabled.
     */
    public Boolean isTwoWayUVDisabledByAdmin() {
        return !json.optBoolean("s_audioConfTwoway",false);
    }

    /**
     * Same inversion as above, applied to s_audioConfBroadcast. A missing key reads as broadcast
     * disabled.
     */
    public Boolean isAudioBroadcastDisabledByAdmin() {
        return !json.optBoolean("s_audioConfBroadcast",false);
    }

    /**
     * Not inverted, unlike the two methods above: true only when s_dockChatEnabled is present and
     * true.
     */
    public Boolean isDockChatEnabledByAdmin() {
        return json.optBoolean("s_dockChatEnabled",false);
    }

    @Override
    public Boolean isEngagementDashboardEnabled() {
        return json.optBoolean("engagementDashboardEnabled",false);
    }

    /**
     * Uses the library's optString directly instead of JsonUtil, so with org.json an absent key
     * yields "" rather than whatever JsonUtil returns.
     */
    @Override
    public String getEngagementDashboardURI() {
        return json.optString("engagementDashboardURI");
    }

    /**
     * Stores the token in the field only, so it is never serialised with json and is not visible
     * to anyone else holding the same JSONObject.
     */
    @Override
    public void setEngagementToken(String token) {
        this.token = token;
    }

    /**
     * Returns "" until setEngagementToken runs, and afterwards whatever was last set, which may be
     * null.
     */
    @Override
    public String getEngagementToken() {
        return token;
    }

    /**
     * Reads the analyticsUrl key that setAnalyticsUrl writes.
     */
    @Override
    public String getAnalyticsUrl() {
        return JsonUtil.optString(json,"analyticsUrl");
    }

    /**
     * Overwrites analyticsUrl in the shared JSON; a null url removes the key. A JSONException goes
     * to ErrorHandler and the previous value stays.
     */
    @Override
    public void setAnalyticsUrl(String url) {
        try {
            json.put("analyticsUrl",url);
        } catch (JSONException e) {
            ErrorHandler.reportException(e,e.getMessage());
        }
    }

    /**
     * The autoCC flags below each default to false and are read independently. No check ties the
     * all-rooms-on and all-rooms-off keys together, so both can read true at once if the JSON says
     * so.
     */
    @Override
    public boolean isAutoCCEnabledForAccount() {
        return json.optBoolean("isAutoCCEnabledForAccount",false);
    }

    @Override
    public boolean isAutoCCAllRoomsOn() {
        return json.optBoolean("autoCCAllRoomsOn",false);
    }

    @Override
    public boolean isAutoCCAllRoomsOff() {
        return json.optBoolean("autoCCAllRoomsOff",false);
    }

    @Override
    public boolean isAutoCCAllowHostWhenOff() {
        return json.optBoolean("autoCCAllowHostWhenOff",false);
    }

    @Override
    public boolean isAutoCCAllowHostWhenOn() {
        return json.optBoolean("autoCCAllowHostWhenOn",false);
    }

    /**
     * Only reports the flag; nothing in this class encrypts or transforms values based on it.
     */
    @Override
    public boolean isEncryptSensitiveData() {
        return json.optBoolean("encryptSensitiveData",false);
    }

    /**
     * The two CDN flags are boxed Booleans from optBoolean with a false default, so they are never
     * null.
     */
    @Override
    public Boolean enableContentCachingUsingCloudFront() {
        return json.optBoolean("enableContentCachingUsingCloudFront",false);
    }

    @Override
    public Boolean enableCDNForSimulatedLiveMp4() {
        return json.optBoolean("enableCDNForSimulatedLiveMp4",false);
    }

    /**
     * Reads the CONTENT_CDN key, whose name does not match the method name, through JsonUtil.
     */
    @Override
    public String cloudFrontContentCacheDistributionDomain() {
        return JsonUtil.optString(json,"CONTENT_CDN");
    }

    @Override
    public String cloudFrontContentAllowedIcons() {
        return JsonUtil.optString(json,"CLOUDFRONT_CONTENT_ALLOWED_ICONS");
    }

    /**
     * Defaults to false, so a room whose JSON lacks isSimulatedLive is treated as not
     * simulated-live.
     */
    @Override
    public boolean isSimulatedLive() {
        return json.optBoolean("isSimulatedLive",false);
    }
}
