package com.adobe.connect.common.analytics.internal;

import com.adobe.connect.common.analytics.EVar;
import com.adobe.connect.common.analytics.IAnalyticsDataSender;
import com.adobe.connect.common.constants.Role;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.Map;

/**
 * Tracking Engine to track in background outside meeting.
 */
public class InternalAnalyticsTrackerOutsideMeeting extends AbstractInternalAnalyticsTracker {
    private static final String TAG = com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerOutsideMeeting.class.getSimpleName();
    /**
     * One eagerly created instance shared by all callers. Its fields carry over between init
     * calls.
     */
    private static final InternalAnalyticsTrackerOutsideMeeting instance = new InternalAnalyticsTrackerOutsideMeeting();

    public static InternalAnalyticsTrackerOutsideMeeting getInstance() {
        return instance;
    }

    private InternalAnalyticsTrackerOutsideMeeting() {
    }

    /**
     * explicitly initiate the tracking engine.
     *
     * @param dataSender                   To send analytics data
     * @param userOptIn                    User opted for tracking
     * @param internalAnalyticsTrackingDetails Org Other details
     * @param isLiveMeeting                True if meeting is live
     * @param commonEvarsMap               Common Analytics eVar like Connected Properties, Device Metrics
     * @param userRole                     Not used
     * @param orgURL                       Org URL
     * @param screenHeight                 Screen height
     * @param screenWidth                  Screen width
     * @param isWebRTCMeeting              Not used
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
        int screenWidth, boolean isWebRTCMeeting) {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ANALYTICS,
                TAG,
                "init called with params: dataSender=" + dataSender +
                        ", userOptIn=" + userOptIn +
                        ", trackingDetails=" + internalAnalyticsTrackingDetails +
                        ", isLiveMeeting=" + isLiveMeeting +
                        ", commonEvarsMap=" + commonEvarsMap +
                        ", orgURL=" + orgURL));
        // isLiveMeeting, userRole and isWebRTCMeeting are ignored here. Only the presence of
        // details decides whether eVars and the sender are set up.
        this.dataSender = dataSender;
        this.userHasOptedIn = userOptIn;

        // With null details nothing is set up, yet initialized still becomes true below.
        if (internalAnalyticsTrackingDetails != null) {
            initCommonEvars(internalAnalyticsTrackingDetails, commonEvarsMap);
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ANALYTICS,
                    TAG,
                    "Tracking Enabled for meeting and calling the initDataSender Method"));
            initDataSender(dataSender, internalAnalyticsTrackingDetails, orgURL, screenHeight, screenWidth);
        }
        this.initialized = true;
        if (internalAnalyticsTrackingDetails != null) {
            // Same rule as the in-meeting tracker: the secure server must be non-null when details
            // are given, and an empty value defers the flush.
            if (!internalAnalyticsTrackingDetails.getTrackingServerSecure().isEmpty()) {
                sendQueuedEvents();
            }
        }
        return true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    protected boolean canNotTrack() {
        // Only opt-in gates tracking here. Null details at init do not disable it.
        return !userHasOptedIn;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

}
