/*
 * Models the items of a schedule: each is either a DateHeader with date and day text or an
 * EventItem with one meeting's times, title, link and flags. The base class declares no members,
 * so code holding a ScheduleItem has to check for or cast to a subclass to read anything. Both
 * subclasses are immutable.
 */
package com.adobe.connect.common.data.calendar;

import java.time.LocalDateTime;

public abstract class ScheduleItem {

    public static class DateHeader extends ScheduleItem {
        private final String date;
        private final String day;

        /**
         * Date and day are kept as plain strings, so a header supports no date arithmetic or
         * ordering.
         */
        public DateHeader(String date, String day) {
            this.date = date;
            this.day = day;
        }

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }
    }

    public static class EventItem extends ScheduleItem {
        private final String title;
        private final String link;
        private final LocalDateTime startTime;
        private final LocalDateTime endTime;
        private final boolean isConnectMeeting;
        private final boolean isCancelled;

        /**
         * Parameters come times first, then title and link, unlike ScheduleCalendarEvent's
         * title-first constructor. The flags are primitive, so a caller passing Boolean values
         * unboxes them at this call.
         */
        public EventItem(LocalDateTime startTime, LocalDateTime endTime, String title, String link, boolean isConnectMeeting, boolean isCancelled) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.title = title;
            this.link = link;
            this.isConnectMeeting = isConnectMeeting;
            this.isCancelled = isCancelled;
        }

        public LocalDateTime getStartTime() {
            return startTime;
        }

        public LocalDateTime getEndTime() {
            return endTime;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public boolean isConnectMeeting() {
            return isConnectMeeting;
        }

        public boolean isCancelled() {
            return isCancelled;
        }
    }
}
