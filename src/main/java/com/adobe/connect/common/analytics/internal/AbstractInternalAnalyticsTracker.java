/*
 * Collects analytics events with a set of common eVar values and hands each one to an
 * IAnalyticsDataSender. trackEvent is the single entry point: it buffers events while the tracker
 * is not initialized, drops them when canNotTrack() is true, and otherwise merges custom, common
 * and per-event values into one string map and calls trackAction. Subclasses supply initialization
 * and tracking rules and are expected to call initDataSender, initCommonEvars and
 * sendQueuedEvents. The initialized flag, the common eVar array and the event buffer are shared
 * state that disconnect resets.
 */
package com.adobe.connect.common.analytics.internal;

import com.adobe.connect.common.analytics.AaEvent;
import com.adobe.connect.common.analytics.AnalyticsConfiguration;
import com.adobe.connect.common.analytics.EVar;
import com.adobe.connect.common.analytics.IAnalyticsDataSender;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.util.Pair;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract Analytics Tracker Class
 */
public abstract class AbstractInternalAnalyticsTracker {
    protected static final String PLATFORM_ANDROID = "Android";
    protected IAnalyticsDataSender dataSender;
    /**
     * Decides in trackEvent whether an event is queued or dispatched; set by subclasses and
     * cleared by disconnect.
     */
    protected boolean initialized;
    /**
     * Starts empty so that building an event map before initCommonEvars still works, just without
     * common values.
     */
    protected Pair[] commonEvarsArray = new Pair[0];
    /**
     * Keeps each queued event with the very pairs array passed to trackEvent, in call order.
     */
    protected final ArrayList<Pair<AaEvent, Pair<EVar, String>[]>> aaEventsBuffer = new ArrayList<>();
    protected boolean userHasOptedIn = false;

    protected abstract String getTag();

    protected abstract boolean init(IAnalyticsDataSender iAnalyticsDataSender, boolean optedIn, InternalAnalyticsTrackingDetails internalAnalyticsTrackingDetails, boolean trackingEnabled, Map<EVar, String> map, Role role, String meetingUrl, int screenHeight, int screenWidth, boolean debug);

    protected abstract boolean isInitialized();

    /**
     * Consulted only after initialization; true makes trackEvent discard the event without queuing
     * it.
     */
    protected abstract boolean canNotTrack();

    /**
     * Any exception from logging, map building or the sender is caught and logged, so callers
     * never see a failure.
     */
    @SafeVarargs
    public final void trackEvent(AaEvent aaEvent, Pair<EVar, String>... pairs) {
        try {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "Tracking the event: " + aaEvent));
            if (!this.initialized) {
                // Events are buffered until the tracker has been initialized
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "InternalAnalyticsTracker is not initialized yet, queuing the event: " + aaEvent));
                queueEvents(aaEvent, pairs);
            } else if (canNotTrack()) {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "Tracking is disabled for this event: " + aaEvent));
            } else {
                logEvent(aaEvent, pairs);
                // A missing sender leaves the event logged but not sent, and nothing is queued.
                if (this.dataSender != null) {
                    this.dataSender.trackAction(aaEvent, buildEventDataMap(pairs));
                }
            }
        } catch (Exception e) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "Error occurred while dispatching internal analytics event", e));
        }
    }

    /**
     * Each buffered event goes back through trackEvent, so it is sent or dropped by the current
     * initialized and canNotTrack() state.
     */
    protected void sendQueuedEvents() {
        Iterator<Pair<AaEvent, Pair<EVar, String>[]>> it = this.aaEventsBuffer.iterator();
        while (it.hasNext()) {
            Pair<AaEvent, Pair<EVar, String>[]> next = it.next();
            trackEvent(next.getValue1(), next.getValue2());
        }
        // The buffer is cleared only after the whole loop has run.
        this.aaEventsBuffer.clear();
    }

    /**
     * Later puts overwrite earlier ones on equal keys, so per-event pairs beat common eVars, which
     * beat custom data. For example, if common APP_VERSION is 5.0 and the event passes APP_VERSION
     * 6.0, the map holds 6.0.
     */
    private Map<String, String> buildEventDataMap(Pair<EVar, String>[] pairs) {
        // Capacity covers every pair plus four spare slots for subclass custom data.
        HashMap map = new HashMap(pairs.length + this.commonEvarsArray.length + 4);
        addCustomEventData(map);
        for (Pair pair : this.commonEvarsArray) {
            map.put(((EVar) pair.getValue1()).toString(), pair.getStringValue2());
        }
        for (Pair<EVar, String> pair : pairs) {
            map.put(pair.getValue1().toString(), pair.getStringValue2());
        }
        return map;
    }

    protected void initDataSender(IAnalyticsDataSender iAnalyticsDataSender, InternalAnalyticsTrackingDetails internalAnalyticsTrackingDetails, String meetingUrl, int screenHeight, int screenWidth) {
        String server;
        // Without a sender the method returns before building any configuration, so no
        // configuration is set.
        if (iAnalyticsDataSender == null) {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "initDataSender : Data sender shouldn't have been null"));
            return;
        }
        AnalyticsConfiguration analyticsConfiguration = new AnalyticsConfiguration();
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "Analytics tracking via SSL URL : " + internalAnalyticsTrackingDetails.isSsl()));
        if (internalAnalyticsTrackingDetails.isSsl()) {
            // An empty secure host also ends setup early, leaving the sender without a
            // configuration.
            if (internalAnalyticsTrackingDetails.getTrackingServerSecure().isEmpty()) {
                KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "Tracking URL for SSL is not present in launch params, check for server config with name INTERNAL_ANALYTICS_TRACKING_SERVER_SECURE_NA / INTERNAL_ANALYTICS_TRACKING_SERVER_SECURE_EMEA"));
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("https://");
            sb.append(internalAnalyticsTrackingDetails.getTrackingServerSecure());
            server = sb.toString();
        } else {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "Analytics tracking host name (non-SSL) : " + internalAnalyticsTrackingDetails.getTrackingServer()));
            StringBuilder sb = new StringBuilder();
            // The non-SSL host is used as given, with no empty check.
            sb.append("http://");
            sb.append(internalAnalyticsTrackingDetails.getTrackingServer());
            server = sb.toString();
        }
        analyticsConfiguration.setServer(server);
        analyticsConfiguration.setRsids(internalAnalyticsTrackingDetails.getReportSuite());
        analyticsConfiguration.setMeetingUrl(meetingUrl);
        analyticsConfiguration.setScreenHeight(screenHeight);
        analyticsConfiguration.setScreenWidth(screenWidth);
        analyticsConfiguration.setVisitorNameSpace(internalAnalyticsTrackingDetails.getVisitorNamespace());
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "Setting up the configuration in the initDataSender Method..."));
        iAnalyticsDataSender.setConfiguration(analyticsConfiguration);
    }

    /**
     * Replaces the common eVars with the base list followed by any subclass additions; every later
     * dispatched event carries them.
     */
    protected void initCommonEvars(InternalAnalyticsTrackingDetails internalAnalyticsTrackingDetails, Map<EVar, String> map) {
        ArrayList list = new ArrayList(buildBaseCommonEvars(internalAnalyticsTrackingDetails, map));
        list.addAll(getAdditionalCommonEvars(internalAnalyticsTrackingDetails, map));
        this.commonEvarsArray = (Pair[]) list.toArray(new Pair[0]);
    }

    /**
     * Five fixed entries come first, then every entry of the map. An APP_VERSION key in the map
     * therefore appears twice, with the same value, and collapses to one key in the event map.
     */
    private List<Pair<EVar, String>> buildBaseCommonEvars(InternalAnalyticsTrackingDetails internalAnalyticsTrackingDetails, Map<EVar, String> map) {
        ArrayList list = new ArrayList();
        list.add(new Pair(InternalAnalyticsFields.TRACK_CLUSTER_ZONE, internalAnalyticsTrackingDetails.getZoneId()));
        list.add(new Pair(InternalAnalyticsFields.TRACK_ACCOUNT_ID, internalAnalyticsTrackingDetails.getAccountId()));
        list.add(new Pair(InternalAnalyticsFields.BROWSER, PLATFORM_ANDROID));
        // Yields a null value when the map has no APP_VERSION entry.
        list.add(new Pair(InternalAnalyticsFields.APP_VERSION, map.get(InternalAnalyticsFields.APP_VERSION)));
        list.add(new Pair(InternalAnalyticsFields.PLATFORM, PLATFORM_ANDROID));
        map.forEach((eVar, value) -> {
            list.add(new Pair(eVar, value));
        });
        return list;
    }

    /**
     * Hook for subclasses to add common eVars; the base adds none.
     */
    protected List<Pair<EVar, String>> getAdditionalCommonEvars(InternalAnalyticsTrackingDetails internalAnalyticsTrackingDetails, Map<EVar, String> map) {
        return Collections.emptyList();
    }

    protected void queueEvents(AaEvent aaEvent, Pair<EVar, String>[] pairs) {
        this.aaEventsBuffer.add(new Pair<>(aaEvent, pairs));
    }

    /**
     * Reads each pair's eVar name and string value into a single event description.
     */
    protected void logEvent(AaEvent aaEvent, Pair<EVar, String>[] pairs) {
        StringBuilder sb = new StringBuilder();
        for (Pair<EVar, String> pair : pairs) {
            sb.append(pair.getValue1().name()).append(": ").append(pair.getStringValue2()).append(", ");
        }
        String message = "Event: " + aaEvent.name() + ", {" + sb + "}";
    }

    /**
     * Hook for subclasses; its entries are written first and can be overridden by common or
     * per-event values.
     */
    protected void addCustomEventData(Map<String, String> map) {
    }

    /**
     * After this, initialized is false, so new events are queued again until a subclass
     * re-initializes; the data sender and opt-in flag are kept.
     */
    public void disconnect() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.ANALYTICS, "AbstractInternalAnalyticsTracker", "Disconnecting the InternalAnalyticsTracker"));
        this.commonEvarsArray = new Pair[0];
        this.aaEventsBuffer.clear();
        this.initialized = false;
    }
}
