/*
 * Holds one external calendar record tying a user id to a CalendarType and a calendar email. It is
 * a plain mutable Serializable holder: every field has a getter and a setter, and toString renders
 * all four fields as text.
 */
package com.adobe.connect.common.data.calendar;

import java.io.Serializable;

public class ExternalCalendar implements Serializable {

    private int calendarId;
    private int userId;
    private CalendarType calendarType;
    private String calendarEmail;

    /**
     * The id argument is stored as calendarId. No argument is checked, so a null type or email is
     * kept as is and toString prints it as null.
     */
    public ExternalCalendar(int id, int userId, CalendarType calendarType, String calendarEmail) {
        this.calendarId = id;
        this.userId = userId;
        this.calendarType = calendarType;
        this.calendarEmail = calendarEmail;
    }

    public int getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public CalendarType getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    public String getCalendarEmail() {
        return calendarEmail;
    }

    public void setCalendarEmail(String calendarEmail) {
        this.calendarEmail = calendarEmail;
    }

    @Override
    public String toString() {
        // Output looks like ExternalCalendar{calendarId=3, userId=7, calendarType=OUTLOOK,
        // calendarEmail='x'}, and only the email is quoted.
        final String TAG = "ExternalCalendar";
        return TAG + "{"
                + "calendarId=" + calendarId
                + ", userId=" + userId
                + ", calendarType=" + calendarType
                + ", calendarEmail='" + calendarEmail + '\''
                + '}';
    }
}
