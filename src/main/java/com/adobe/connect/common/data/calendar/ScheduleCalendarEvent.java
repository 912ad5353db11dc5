/*
 * Carries one scheduled calendar event: its title, meeting URL, start and end times, online
 * meeting provider, and flags for whether it is a Connect meeting and whether it was cancelled.
 * Every field is set through the constructor and can be replaced later by its setter. The class is
 * Serializable, and toString renders all seven fields.
 */
package com.adobe.connect.common.data.calendar;

import java.io.Serializable;
import java.time.LocalDateTime;

public class ScheduleCalendarEvent implements Serializable {

    private String title;
    private String meetingURL;
    /**
     * LocalDateTime holds no zone or offset, so start and end are wall-clock values. They are
     * stored exactly as given, with no check that end follows start.
     */
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    /**
     * May be null. OnlineMeetingProvider.fromString yields UNKNOWN rather than null for unmatched
     * strings, but the constructor accepts either.
     */
    private OnlineMeetingProvider onlineMeetingProvider;
    /**
     * Both flags are boxed Boolean and may be null, and their getters return them unchanged. Using
     * one as a condition, or passing it to a primitive boolean parameter such as EventItem's
     * constructor, throws NullPointerException when it is null.
     */
    private Boolean isConnectMeeting;
    private Boolean isCancelledMeeting;

    public ScheduleCalendarEvent(String title, String meetingURL, LocalDateTime startTime, LocalDateTime endTime, OnlineMeetingProvider onlineMeetingProvider, Boolean isConnectMeeting, Boolean isCancelledMeeting) {
        this.title = title;
        this.meetingURL = meetingURL;
        this.startTime = startTime;
        this.endTime = endTime;
        this.onlineMeetingProvider = onlineMeetingProvider;
        this.isConnectMeeting = isConnectMeeting;
        this.isCancelledMeeting = isCancelledMeeting;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMeetingURL() {
        return meetingURL;
    }

    public void setMeetingURL(String meetingURL) {
        this.meetingURL = meetingURL;
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public OnlineMeetingProvider getOnlineMeetingProvider() {
        return onlineMeetingProvider;
    }

    public void setOnlineMeetingProvider(OnlineMeetingProvider onlineMeetingProvider) {
        this.onlineMeetingProvider = onlineMeetingProvider;
    }

    public Boolean isConnectMeeting() {
        return isConnectMeeting;
    }

    public void setIsConnectMeeting(Boolean connectMeeting) {
        this.isConnectMeeting = connectMeeting;
    }

    public Boolean isCancelledMeeting() {
        return isCancelledMeeting;
    }

    public void setIsCancelledMeeting(Boolean isCancelledMeeting) {
        this.isCancelledMeeting = isCancelledMeeting;
    }

    @Override
    public String toString() {
        final String TAG = "ScheduleCalendarEvent";
        // Title and URL are wrapped in quotes, so a null URL prints as meetingURL='null' and
        // cannot be told apart from the literal text null.
        return TAG + "{"
                + "title='" + title + '\''
                + ", meetingURL='" + meetingURL + '\''
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", onlineMeetingProvider=" + onlineMeetingProvider
                + ", isConnectMeeting=" + isConnectMeeting
                + ", isCancelledMeeting=" + isCancelledMeeting
                + '}';
    }
}
