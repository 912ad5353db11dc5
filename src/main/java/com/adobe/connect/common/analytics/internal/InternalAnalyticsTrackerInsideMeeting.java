/*
 * Records analytics events for the user while they are in a live meeting, through one shared
 * instance. init stores the opt-in flag, WebRTC flag, data sender and role. It enables tracking
 * only when tracking details exist and the meeting is live, and only then sets up the common eVars
 * and the data sender. It then marks the tracker initialized and flushes queued events when a
 * secure tracking server is configured. canNotTrack gates events on both opt-in and that meeting
 * flag, and each event is tagged with the current role until disconnect clears it.
 */
package com.adobe.connect.common.analytics.internal;

import com.adobe.connect.common.analytics.EVar;
import com.adobe.connect.common.analytics.IAnalyticsDataSender;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.util.Pair;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InternalAnalyticsTrackerInsideMeeting extends AbstractInternalAnalyticsTracker {
    private static final String TAG = InternalAnalyticsTrackerInsideMeeting.class.getSimpleName();
    private static final InternalAnalyticsTrackerInsideMeeting instance = new InternalAnalyticsTrackerInsideMeeting();
    /**
     * Set only by init; stays false until init runs with non-null details and a live meeting.
     */
    private boolean trackingEnabledForMeeting = false;
    /**
     * Read when the common eVars are built, so it decides the CLIENT_TYPE value sent with events.
     */
    private boolean isWebRTCMeeting = false;
    private static final String CLIENT_TYPE_APP_STANDARD = "mobile_app";
    private static final String CLIENT_TYPE_APP_WEBRTC = "mobile_app_webrtc";
    /**
     * Null before init and after disconnect; events then carry "unknown" as the role.
     */
    private Role userRole = null;

    private InternalAnalyticsTrackerInsideMeeting() {
    }

    public static InternalAnalyticsTrackerInsideMeeting getInstance() {
        return instance;
    }

    /**
     * explicitly initiate the tracking engine.
     *
     * @param dataSender                   To send analytics data
     * @param userOptIn                    User opted for tracking
     * @param internalAnalyticsTrackingDetails Org Other details
     * @param isLiveMeeting                True if meeting is live
     * @param commonEvarsMap               Common Analytics eVar like Connected Properties, Device Metrics
     * @param userRole                     user role
     * @param orgURL                       Meeting URL
     * @param screenHeight                 Screen height
     * @param screenWidth                  Screen width
     * @param isWebRTCMeeting              True if WebRTC Meeting
     */
    @Override
    public boolean init(
        IAnalyticsDataSender dataSender,
        boolean userOptIn,
        InternalAnalyticsTrackingDetails internalAnalyticsTrackingDetails,
        boolean isLiveMeeting,
        Map<EVar, String> commonEvarsMap,
        Role userRole,
        String orgURL,
        int screenHeight,
        int screenWidth, boolean isWebRTCMeeting
    ) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ANALYTICS,
                TAG,
                "init called with params: userOptIn=" + userOptIn +
                        ", internalAnalyticsTrackingDetails=" + internalAnalyticsTrackingDetails + ", isLiveMeeting=" +
                        isLiveMeeting + ", commonEvarsMap=" + commonEvarsMap + ", userRole=" + userRole + ", " +
                        "meetingUrl=" + orgURL + ", screenHeight=" + screenHeight + ", screenWidth=" + screenWidth +
                        ", isWebRTCMeeting=" + isWebRTCMeeting));

        this.userHasOptedIn = userOptIn;
        // Assigned before initCommonEvars runs below, so any client-type eVar built during that
        // call reflects this meeting.
        this.isWebRTCMeeting = isWebRTCMeeting;
        // Example: details present but isLiveMeeting false gives false, so canNotTrack reports
        // true even for an opted-in user.
        trackingEnabledForMeeting = (internalAnalyticsTrackingDetails != null && isLiveMeeting);
        this.dataSender = dataSender;
        this.userRole = userRole;

        if (trackingEnabledForMeeting) {
            initCommonEvars(internalAnalyticsTrackingDetails, commonEvarsMap);
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ANALYTICS,
                    TAG,
                    "Tracking Enabled for meeting and calling the initCommonEvars method with details: " + internalAnalyticsTrackingDetails));
            initDataSender(dataSender, internalAnalyticsTrackingDetails, orgURL, screenHeight, screenWidth);
        }
        // Set even when tracking stays disabled, so isInitialized returns true after any init
        // call.
        this.initialized = true;
        // The queue flush depends only on details and a non-empty secure server, not on the
        // live-meeting flag.
        if (internalAnalyticsTrackingDetails != null) {
            if (!internalAnalyticsTrackingDetails.getTrackingServerSecure().isEmpty()) {
                sendQueuedEvents();
            }
        }
        // Every path that reaches here returns true.
        return true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    protected List<Pair<EVar, String>> getAdditionalCommonEvars(InternalAnalyticsTrackingDetails internalAnalyticsTrackingDetails, Map<EVar, String> commonEvarsMap) {
        List<Pair<EVar, String>> cevList = new ArrayList<>();

        cevList.add(new Pair<>(InternalAnalyticsFields.TRACK_ROOM_ID, internalAnalyticsTrackingDetails.getRoomScoId()));
        cevList.add(new Pair<>(InternalAnalyticsFields.TRACK_SCO_ICON, internalAnalyticsTrackingDetails.getScoIcon()));
        cevList.add(new Pair<>(InternalAnalyticsFields.TRACK_SCO_TYPE, internalAnalyticsTrackingDetails.getScoType()));
        cevList.add(new Pair<>(InternalAnalyticsFields.ACCOUNT_STATUS, internalAnalyticsTrackingDetails.getAccountStatus()));
        cevList.add(new Pair<>(InternalAnalyticsFields.TRACK_LAUNCHSESSION_ID, internalAnalyticsTrackingDetails.getTrackingSessionId()));

        // "mobile_app_webrtc" when init was told the meeting uses WebRTC, otherwise "mobile_app".
        cevList.add(new Pair<>(InternalAnalyticsFields.CLIENT_TYPE, isWebRTCMeeting ? CLIENT_TYPE_APP_WEBRTC : CLIENT_TYPE_APP_STANDARD));

        return cevList;
    }

    @Override
    protected void addCustomEventData(Map<String, String> data) {
        // Writes into the caller's map under the USER_ROLE key; a null role, as after disconnect,
        // is sent as "unknown".
        data.put(InternalAnalyticsFields.USER_ROLE.toString(), userRole != null ? userRole.toString() : "unknown");
    }

    /**
     * Lets the role change during a meeting without re-running init; later events carry the new
     * value.
     */
    public void setUserRole(Role userRole) {
        this.userRole = userRole;
    }

    /**
     * Changes the result of canNotTrack immediately, without a new init call.
     */
    public void setUserOptInValue(boolean userOptInValue) {
        this.userHasOptedIn = userOptInValue;
    }

    @Override
    public void disconnect() {
        // Only the role is reset here; trackingEnabledForMeeting keeps its value until the next
        // init.
        super.disconnect();
        userRole = null;
    }

    @Override
    protected boolean canNotTrack() {
        // Tracking needs both flags. An opted-in user in a non-live meeting gives true, and so
        // does an opted-out user in a live one.
        return !userHasOptedIn || !trackingEnabledForMeeting;
    }

    @Override
    protected String getTag(){
        return TAG;
    }

}
