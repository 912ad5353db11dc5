/*
 * Carries an organization's analytics configuration to the trackers, together with optional
 * details of the meeting room. The eight configuration values are final and fixed at construction.
 * The five room values can be set only through the longer constructor and are left null by the
 * shorter one. The trackers check getTrackingServerSecure to decide whether to flush queued
 * events, and the in-meeting tracker turns the room getters into eVars. toString is concatenated
 * into the trackers' init debug log.
 */
package com.adobe.connect.common.analytics.internal;

/**
 * Internal Analytics tracking details specific to a Org.
 */
public class InternalAnalyticsTrackingDetails {
    /**
     * Org-level settings below are final, so one instance keeps the same configuration for its
     * whole life.
     */
    private final String trackingServer;
    private final String zoneId;
    private final String accountId;
    private final String journeyId;
    /**
     * A tracker's init calls isEmpty on this value to decide whether to flush queued events, so a
     * null value there throws.
     */
    private final String trackingServerSecure;
    private final String reportSuite;
    private final boolean ssl;
    private final String visitorNamespace;

    /**
     * Room-level values have no setters; only the 13-argument constructor assigns them, otherwise
     * they remain null.
     */
    private String roomScoId;
    private String scoIcon;
    private String scoType;
    private String accountStatus;
    private String trackingSessionId;

    /**
     * Org-only form: the five room fields stay null, so meeting eVars built from them carry null
     * values.
     */
    public InternalAnalyticsTrackingDetails(String trackingServer,
                                            String zoneId,
                                            String accountId,
                                            String journeyId,
                                            String trackingServerSecure,
                                            String reportSuite,
                                            boolean ssl,
                                            String visitorNamespace) {
        this.trackingServer = trackingServer;
        this.zoneId = zoneId;
        this.accountId = accountId;
        this.journeyId = journeyId;
        this.trackingServerSecure = trackingServerSecure;
        this.reportSuite = reportSuite;
        this.ssl = ssl;
        this.visitorNamespace = visitorNamespace;
    }

    /**
     * Full form used when room details are known; the first eight arguments match the shorter
     * constructor in order.
     */
    public InternalAnalyticsTrackingDetails(String trackingServer,
                                            String zoneId,
                                            String accountId,
                                            String journeyId,
                                            String trackingServerSecure,
                                            String reportSuite,
                                            boolean ssl,
                                            String visitorNamespace,
                                            String roomScoId,
                                            String scoIcon,
                                            String scoType,
                                            String accountStatus,
                                            String trackingSessionId) {
        this.trackingServer = trackingServer;
        this.zoneId = zoneId;
        this.accountId = accountId;
        this.journeyId = journeyId;
        this.trackingServerSecure = trackingServerSecure;
        this.reportSuite = reportSuite;
        this.ssl = ssl;
        this.visitorNamespace = visitorNamespace;
        this.roomScoId = roomScoId;
        this.scoIcon = scoIcon;
        this.scoType = scoType;
        this.accountStatus = accountStatus;
        this.trackingSessionId = trackingSessionId;
    }

    public String getTrackingServer() {
        return trackingServer;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getJourneyId() {
        return journeyId;
    }

    /**
     * Trackers flush their queued events only when this is non-empty.
     */
    public String getTrackingServerSecure() {
        return trackingServerSecure;
    }

    public String getReportSuite() {
        return reportSuite;
    }

    public boolean isSsl() {
        return ssl;
    }

    public String getVisitorNamespace() {
        return visitorNamespace;
    }

    public String getRoomScoId() {
        return roomScoId;
    }

    public String getScoIcon() {
        return scoIcon;
    }

    public String getScoType() {
        return scoType;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getTrackingSessionId() {
        return trackingSessionId;
    }

    /**
     * Includes every field, room values as 'null' when unset; the trackers embed this text in
     * their init debug log.
     */
    @Override
    public String toString() {
        return "InternalAnalyticsTrackingDetails{" +
                "trackingServer='" + trackingServer + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", journeyId='" + journeyId + '\'' +
                ", trackingServerSecure='" + trackingServerSecure + '\'' +
                ", reportSuite='" + reportSuite + '\'' +
                ", ssl=" + ssl +
                ", visitorNamespace='" + visitorNamespace + '\'' +
                ", roomScoId='" + roomScoId + '\'' +
                ", scoIcon='" + scoIcon + '\'' +
                ", scoType='" + scoType + '\'' +
                ", accountStatus='" + accountStatus + '\'' +
                ", trackingSessionId='" + trackingSessionId + '\'' +
                '}';
    }
}
