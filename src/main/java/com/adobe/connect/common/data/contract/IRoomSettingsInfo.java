/*
 * Contract for a room's settings. It exposes room identity, permission and feature flags, help
 * strings, quality options and backup connection values as typed getters. Only six methods change
 * state: the setters for engagement token, analytics URL, conference token, conference values and
 * VoIP enablement, plus enableConferenceToken. Seven getters return boxed Boolean and so may yield
 * null, and seven deprecated getters return untyped Object.
 */
package com.adobe.connect.common.data.contract;

import com.adobe.connect.common.data.EventAnalyticsSettings;
import com.adobe.connect.common.data.EventSettings;

import org.json.JSONObject;

public interface IRoomSettingsInfo {
    String getName();

    String getLang();

    String getUrl();

    String getSPublicAccess();

    int getSQuotaValueSemLicenseViolationThreshold();

    String getCampaignTracking();

    int getNoOfHdStreams();

    boolean isActiveHost();

    int getSOutOfSyncGap();

    int getSPresencePollInterval();

    int getSMeetingTimeOut();

    boolean sLocked();

    boolean sIsVirtualClassroom();

    String getLargeSmallSeminar();

    boolean isLargeSeminar();

    /**
     * This is a boxed Boolean, so an implementation may return null. Assigning it to a boolean or
     * testing it directly unboxes it and throws NullPointerException on null, so compare it with
     * Boolean.TRUE instead.
     */
    Boolean isEngagementDashboardEnabled();

    String getEngagementToken();

    void setEngagementToken(String engagementToken);

    String getAnalyticsUrl();

    void setAnalyticsUrl(String url);

    boolean ownerAllowedToSeeDashboard();

    String getEngagementDashboardURI();

    boolean namedOrganizer();

    boolean isSeminar();

    boolean s3rdAudioRec();

    boolean recording();

    boolean isSimulatedLive();

    boolean recordingForce();

    boolean contentLibrary();

    boolean sChatLog();

    boolean sPubChat();

    boolean sPrivChat();

    boolean sPresChat();

    boolean sPrMode();

    boolean sForceFullScreen();

    boolean sFullScreenAffectsAll();

    boolean sPresOnly();

    boolean sOpen_weblink();

    boolean sManageLink();

    boolean sBlockincoming();

    boolean sAutoShowGuidedHint();

    boolean sClearChat();

    boolean sHostCursors();

    boolean sHold();

    boolean sClearQa();

    boolean sWb();

    boolean sPpt();

    boolean sPdf();

    boolean sSsharing();

    boolean sVideo();

    boolean sVoip();

    boolean sFlv();

    boolean sMp4();

    boolean sConferenceUI();

    boolean sTelConf();

    int getTimezoneOffset();

    int getAccountId();

    int getRoomScoID();

    String getAhHome();

    String getAhCopyright();

    String getAhResources();

    String getAhGettingstarted();

    String getAhKeyboardshortcuts();

    String getHelpmapDomainList();

    String getAs3HtmlSupportedTags();

    String getContentSupportedInHtml5();

    String getAdminHost();

    /**
     * Another boxed Boolean, so null has to be handled before unboxing.
     */
    Boolean getOptOutAllowed();

    String getVideoTelephonyHelp();

    String getPollPodHelp();

    String getContentPodHelp();

    String getFileSharePodHelp();

    String getNotePodHelp();

    String getWebLinksPodHelp();

    String getQandaPodHelp();

    String getPeopleListPodHelp();

    String getBreakoutPanelHelp();

    String getImPanelHelp();

    String getCameraAndVoicePodHelp();

    String getMeetingDashboardHelp();

    String getChatPodHelp();

    String getConnLightThresholds();

    boolean connectHelpmapUse();

    boolean audioWizardUpdateGainWhileTesting();

    /**
     * These two unprefixed quality options return int, while the s-prefixed video option below
     * returns String. The names differ by one letter but the types do not, so their values cannot
     * be compared directly.
     */
    int getMeetingVideoQualityOption();

    int getMeetingScreenShareQualityOption();

    String getMeetingApplicationSharingRestrictionOption();

    /**
     * Returns String, although the unprefixed video quality option above is an int, so convert it
     * before comparing the two.
     */
    String getSMeetingVideoQualityOption();

    int getSMeetingScreenShareQualityOption();

    String getSApplicationSharingRestriction();

    String getSMacApplicationRestrictionArgs();

    String getSNixApplicationRestrictionArgs();

    String getSWindowsApplicationRestrictionArgs();

    String getMeetingApplicationSharingRestrictionMac();

    String getMeetingApplicationSharingRestrictionWin();

    int getSMaxextensions();

    String getBackupHost();

    int getBackupPort();

    int getHeartbeatInterval();

    int getQosLogGranularity();

    /**
     * Sets the flag read by isConferenceTokenEnabled but does not follow the setX naming form.
     * IDialInInfo expresses the same pair as setConferenceTokenEnabled.
     */
    void enableConferenceToken(boolean enable);

    boolean isConferenceTokenEnabled();

    /**
     * Like the six other deprecated getters in this interface, this returns Object, so callers
     * must cast and get a ClassCastException on a wrong guess.
     */
    @Deprecated
    Object getAudioParams();

    @Deprecated
    Object getUpBwSettings();

    @Deprecated
    Object getCameraSettings();

    @Deprecated
    Object getConferenceValues();

    String getConferenceToken();

    void setConferenceToken(String token);

    /**
     * Typed as JSONObject, unlike the deprecated getConferenceValues, which returns Object.
     */
    void setConferenceValues(JSONObject conferenceValues);

    int getQosLogFrequency();

    int getQosServerAccountId();

    String getQosServerKey();

    String getBlacklistWinHelp();

    String getBlacklistMacHelp();

    String getWhitelistMacHelp();

    String getBlacklistNixHelp();

    boolean namedVc();

    boolean sUseOn2();

    boolean sPauseAnnotate();

    boolean sAppSharing();

    boolean sSsharingApp();

    boolean sSsharingDesktop();

    boolean sSsharingWindow();

    String getAppname();

    int getAudioWizardMaxLengthforRecordedStream();

    boolean sHighVideo();

    boolean sSelfEnroll();

    boolean sOpenEnroll();

    boolean sPlaybackSmartPause();

    boolean sPlaybackLagSmartPause();

    boolean sAutoHandsFree();

    boolean sDialOut();

    boolean sAutoPromote();

    boolean sTelephonyMP3SmartPause();

    boolean sShareLibrary();

    boolean sShareUpload();

    boolean sStartMeetingButton();

    String getWhitelistNixHelp();

    boolean sEnhRights();

    String getWhitelistLinuxHelp();

    String getWhitelistWinHelp();

    boolean sAudioConfTwoway();

    boolean sAudioConfBroadcast();

    @Deprecated
    Object getOn2ScreenQuality();

    boolean sInviteePresence();

    boolean authStatus();

    String getSeminarStandbyHelp();

    String getBreezeSupport();

    boolean sBreakouts();

    int getVideoOnSubscriberDelay();

    /**
     * A boxed Boolean like the six others here, so a null must be handled before it is used as a
     * condition.
     */
    Boolean isWebrtcEnableCasJwt();

    boolean sRoomBg();

    boolean sEdit_my_info();

    boolean sEdit_attendees_order();

    boolean sEdit_display_name();

    String getBackupHeader();

    String getCustomPods();

    /**
     * The account-level, room-level and forced-for-all-rooms HTML client flags are separate
     * methods. The contract does not combine them, so callers decide how they take precedence.
     */
    boolean isHtmlClientEnabledAtAccountLevel();

    boolean isHtmlClientEnabledAtRoomLevel();

    boolean isHtmlClientForcedForAllRoomsOfAccount();

    boolean isQoSEnabled();

    boolean isAudioWorkletSupportInMeetingEnabled();

    boolean isEncryptSensitiveData();

    boolean sGuestCatalog();

    boolean useHybridConversionOnUpload();

    boolean stopHybridContentConversion();

    boolean cameraFallbackToVP6();

    boolean screenshareFallbackToVP6();

    String getAudioWizardHelp();

    String getAudioSettingsHelp();

    String cloudFrontContentAllowedIcons();

    Boolean enableContentCachingUsingCloudFront();

    String cloudFrontContentCacheDistributionDomain();

    int getPublishDataHeartbeat();

    boolean enableHtml5SupportInMeeting();

    boolean streamingSupportedByHTMLClient();

    boolean enableHdSupport();

    /**
     * A boxed Boolean, unlike the primitive isLargeSeminar and isSeminar flags, so null is
     * possible here.
     */
    Boolean is3KSeminar();

    boolean enableClosedCaptioning();

    boolean isAutoCCEnabledForAccount();

    boolean isAutoCCAllRoomsOff();

    boolean isAutoCCAllRoomsOn();

    boolean isAutoCCAllowHostWhenOff();

    boolean isAutoCCAllowHostWhenOn();

    boolean notifyText();

    boolean notifyTextPrivate();

    String getSupportPageUrl();

    String getStatusPageUrl();

    boolean useRestrictedWhitelist();

    boolean sClearNotes();

    boolean sClearIm();

    boolean sLicenseQuotaBasedSessionType();

    boolean changeReconnectDialogOfMeeting();

    boolean fidMeetingsHighBandwidth();

    boolean fidMeetingsBroadcast();

    /**
     * Both content caching switches, this one and the CloudFront one, are boxed Boolean and may be
     * null.
     */
    Boolean enableContentCachingUsingProxy();

    Boolean enableCDNForSimulatedLiveMp4();

    boolean isMeetingFeedbackEnabled();

    boolean sMeeting_bandwidth_lock();

    String getTroubleshooting();

    String getPresenterHelp();

    String getParticipantHelp();

    /**
     * The notes character limit comes back as a String, so callers convert it to a number
     * themselves and must handle a value that does not convert.
     */
    String getNotesPodCharLimit();

    boolean sanitizeNotePodText();

    @Deprecated
    Object getScreenMode();

    @Deprecated
    Object getScreenQuality();

    /**
     * Unlike the read-only sVoip flag, this flag has a setter, and the contract does not tie the
     * two together.
     */
    boolean isVoipEnabled();

    void setVoipEnabled(boolean isEnabled);

    boolean sVideoAutoSwitchToFilmStrip();

    boolean sShowWhosTalkingArea();

    boolean sShowWhosTalkingToggle();

    boolean sEnableVideoAutoCorrection();

    int getSVideoStreamsCountForAutoSwitch();

    /**
     * Event and analytics settings come back as whole objects rather than flat values.
     */
    EventSettings getEventDetails();

    EventAnalyticsSettings getOmnitureInfo();

    boolean isBetaClient();

    boolean sShowChatPlaybackHistory();

    /**
     * Returns raw JSON whose keys are not described by this contract, so readers must allow for
     * absent keys.
     */
    JSONObject getPodTypes();

    String getSShareCloudStorage();

    boolean sRecordingSetting();

    boolean fmgEnabled();
}
