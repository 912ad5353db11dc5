/*
 * Enumerates supported external calendar types; OUTLOOK is the only constant.
 */
package com.adobe.connect.common.data.calendar;

public enum CalendarType {
    OUTLOOK
}
