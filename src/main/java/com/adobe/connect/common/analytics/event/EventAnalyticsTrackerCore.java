/*
 * Forwards analytics events for event-type meetings to an IAnalyticsDataSender, holding back any
 * that arrive before setup. Calls to trackEvent made before init are queued. init stores the
 * sender and room settings, builds the eVars shared by every event (report name and optional
 * campaign id), configures the sender from the room's analytics settings, marks the instance
 * initialized and replays the queue. After that, each event must pass canTrack, is logged, and is
 * merged with the shared eVars into a string map handed to the sender.
 */
package com.adobe.connect.common.analytics.event;

import com.adobe.connect.common.analytics.AaEvent;
import com.adobe.connect.common.analytics.AnalyticsConfiguration;
import com.adobe.connect.common.analytics.EVar;
import com.adobe.connect.common.analytics.IAnalyticsDataSender;
import com.adobe.connect.common.data.EventAnalyticsSettings;
import com.adobe.connect.common.data.EventSettings;
import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EventAnalyticsTrackerCore {
    private static final String TAG = EventAnalyticsTrackerCore.class.getSimpleName();
    private IAnalyticsDataSender dataSender;
    private IRoomSettingsInfo roomSettings;
    private String campaignId;
    private boolean initialized = false;
    private boolean isLiveMeeting = true;
    /**
     * Pairs added to every tracked event; empty until init and again after disconnect.
     */
    private Pair<EVar, String>[] commonEvarsArray = new Pair[0];
    /**
     * Events recorded before init in arrival order, with no de-duplication; they are replayed
     * without additionalContext and then cleared.
     */
    private ArrayList<Pair<AaEvent, Pair<EVar, ?>[]>> aaEventQueue = new ArrayList<>();
    private boolean userOptInValue;


    EventAnalyticsTrackerCore() {
    }


    /**
     * roomSettings must not be null, since building the common eVars and configuring the sender
     * both read from it; the common eVars are built after campaignId is stored so it can be
     * included.
     */
    public void init(IAnalyticsDataSender dataSender, boolean isLiveMeeting, IRoomSettingsInfo roomSettings,
                     String campaignId, String meetingUrl, int screenHeight, int screenWidth, boolean userOptInValue) {
        this.dataSender = dataSender;
        this.isLiveMeeting = isLiveMeeting;
        this.roomSettings = roomSettings;
        this.campaignId = campaignId;
        this.userOptInValue = userOptInValue;
        initCommonEvars();
        initDataSender(roomSettings, meetingUrl, screenHeight, screenWidth);
        // Must be set before the replay: otherwise each replayed trackEvent would queue again into
        // the list being iterated and throw ConcurrentModificationException.
        initialized = true;
        sendQueuedEvents();
    }


    public boolean isInitialized() {
        return initialized;
    }


    private void initCommonEvars() {
        ArrayList<Pair<EVar, String>> vars = new ArrayList<>();
        // The value is null when the room has no event details.
        vars.add(new Pair<>(EventAnalyticsFields.EVENT_NAME, getEventReportName()));

        if (campaignId != null) {
            vars.add(new Pair<>(EventAnalyticsFields.CAMPAIGN_ID, campaignId));
        }
        commonEvarsArray = vars.toArray(new Pair[0]);
    }


    /**
     * With no sender this only warns; without analytics settings the sender stays unconfigured,
     * and canTrack then rejects every event anyway.
     */
    private void initDataSender(IRoomSettingsInfo settings, String meetingUrl, int screenHeight, int screenWidth) {
        if (this.dataSender == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.ANALYTICS, TAG, "initDataSender : Data sender shouldn't have been null"));
            return;
        }

        EventAnalyticsSettings analyticsSettings = settings.getOmnitureInfo();
        if (analyticsSettings != null) {
            AnalyticsConfiguration configuration = new AnalyticsConfiguration();
            configuration.setServer(analyticsSettings.getTrackingServer());
            configuration.setRsids(analyticsSettings.getReportSuite());
            configuration.setMeetingUrl(meetingUrl);
            configuration.setScreenHeight(screenHeight);
            configuration.setScreenWidth(screenWidth);

            configuration.setVisitorNameSpace(analyticsSettings.getVisitorNamespace());
            configuration.setDebugTracking(true);
            configuration.setTrackLocal(true);
            configuration.setPageName("");
            configuration.setCharSet("UTF-8");
            configuration.setCurrencyCode("USD");
            configuration.setTrackClickMap(true);
            configuration.setMovieID("");

            dataSender.setConfiguration(configuration);
        } else {
            TimberJ.e(TAG, "Omniture info (event analytics info) is not present in room settings");
        }
    }


    public void trackEvent(AaEvent event, Pair<EVar, ?>[] vars) {
        trackEvent(event, vars, null);
    }

    /**
     * A null vars is treated as empty. Before init, events are queued whatever canTrack says;
     * after init, rejected events are dropped silently. Any exception is logged and swallowed, so
     * callers never see a failure.
     */
    public void trackEvent(AaEvent event, Pair<EVar, ?>[] vars, String additionalContext) {
        try {
            if (vars == null) vars = new Pair[0];
            if (!initialized) {
                queueEvents(event, vars);
                return;
            }
            if (!canTrack()) {
                return;
            }
            logEvent(event, vars);
            if (dataSender != null) {
                // Shared eVars go in first, so a per-call pair whose EVar has the same toString
                // overwrites the shared value; e.g. passing EVENT_NAME→"x" sends "x".
                Map<String, String> evarMap = new HashMap<>(vars.length + commonEvarsArray.length);
                Arrays.stream(commonEvarsArray).forEach(p -> evarMap.put(p.getValue1().toString(), p.getValue2()));
                Arrays.stream(vars).forEach(pair -> evarMap.put(pair.getValue1().toString(), getString(pair.getValue2())));
                dataSender.trackAction(event, evarMap, additionalContext);
            }
        } catch (Exception e) {
            TimberJ.e(TAG, "Error occurred while sending event analytics event", e);
        }
    }

    /**
     * Strings pass through unchanged. Maps are rendered recursively in entrySet order, e.g.
     * {"a"→"1", "b"→"2"} gives "{a : 1, b : 2}". Any other type, including non-String keys or
     * values inside a map, is logged and becomes "".
     */
    private String getString(Object obj) {
        String value = "";
        if (obj instanceof String) {
            value = (String) obj;
        } else if (obj instanceof Map<?, ?>) {
            Map<?, ?> map = (Map) obj;
            StringBuilder builder = new StringBuilder("{");
            ArrayList<? extends Map.Entry<?, ?>> entryArrayList = new ArrayList<>(map.entrySet());
            for (int i = 0; i < entryArrayList.size(); i++) {
                Map.Entry<?, ?> entry = entryArrayList.get(i);
                builder.append(getString(entry.getKey()));
                builder.append(" : ");
                builder.append(getString(entry.getValue()));
                // The separator goes only between entries, so there is no trailing comma.
                if (i < entryArrayList.size() - 1) {
                    builder.append(", ");
                }
            }
            builder.append("}");
            value = builder.toString();
        } else {
            TimberJ.e(TAG, "Invalid object provided to be dispatched via event analytics [Class: %s]", obj.getClass());
        }
        return value;
    }

    void queueEvents(AaEvent event, Pair<EVar, ?>[] vars) {
        aaEventQueue.add(new Pair<>(event, vars));
    }

    private void sendQueuedEvents() {
        for (Pair<AaEvent, Pair<EVar, ?>[]> pair : aaEventQueue) {
            trackEvent(pair.getValue1(), pair.getValue2());
        }
        aaEventQueue.clear();
    }

    /**
     * All five conditions must hold; the null check on roomSettings short-circuits before isEvent
     * dereferences it.
     */
    public boolean canTrack() {
        return isLiveMeeting && roomSettings != null && roomSettings.getOmnitureInfo() != null && isEvent() && userOptInValue;
    }

    public void setUserOptInValue(boolean optInValue) {
        userOptInValue = optInValue;
    }

    private boolean isEvent() {
        return roomSettings.getEventDetails() != null && roomSettings.getEventDetails().isEvent();
    }

    private String getEventReportName() {
        String eventReportName = null;
        EventSettings eventDetails = roomSettings.getEventDetails();
        if (eventDetails != null) {
            eventReportName = eventDetails.getScTrackingScoNameSignature();
        }
        return eventReportName;
    }

    /**
     * initialized stays true, so later events are still sent directly rather than queued, but
     * without the shared eVars.
     */
    public void disconnect() {
        commonEvarsArray = new Pair[0];
        aaEventQueue.clear();
    }

    /**
     * Only the per-call vars are logged, not the shared ones, and each entry ends with ", ".
     */
    private void logEvent(AaEvent aaEvent, Pair<EVar, ?>[] vars) {
        StringBuilder evars = new StringBuilder();
        for (Pair<EVar, ?> var : vars) {
            evars.append(var.getValue1().name()).append(": ").append(getString(var.getValue2())).append(", ");
        }
        String logStr = "Event: " + aaEvent.name() + ", {" + evars + "}";
        TimberJ.d(TAG, logStr);
    }
}
