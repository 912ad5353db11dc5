/*
 * Describes a green-screen notification as a status text, an optional message and whether
 * attendees may request entry. Objects are built only through the three static factories, because
 * the constructor is private. endingURL is the one field a caller can change after creation,
 * through setEndingURL.
 */
package com.adobe.connect.common.data;

import java.io.Serializable;

public class GreenScreenState implements Serializable {

    private final String greenScreenStatus;
    private final String message;
    private final boolean requestForEntryAllowed;
    /**
     * The only non-final field. It stays null until setEndingURL is called.
     */
    private String endingURL;

    /**
     * The first argument is stored as greenScreenStatus, not as message. Keep this order in any
     * new factory.
     */
    private GreenScreenState(String notificationMessage, String message, boolean requestForEntryAllowed) {
        this.greenScreenStatus = notificationMessage;
        this.message = message;
        this.requestForEntryAllowed = requestForEntryAllowed;
    }

    public static GreenScreenState greenScreenNotification(String notificationMessage) {
        // message is null and requestForEntryAllowed is false, so readers of getMessage must
        // handle null.
        return new GreenScreenState(notificationMessage, null, false);
    }

    public static GreenScreenState detailedGreenScreenNotification(String notificationMessage, String message) {
        return new GreenScreenState(notificationMessage, message, false);
    }

    public static GreenScreenState attendeesBlockedNotification(String notificationMessage, String message, boolean requestForEntryAllowed) {
        // The only factory that lets the caller set requestForEntryAllowed to true.
        return new GreenScreenState(notificationMessage, message, requestForEntryAllowed);
    }

    public String getMessage() {
        return message;
    }

    public String getGreenScreenStatus() {
        return greenScreenStatus;
    }

    public boolean isRequestForEntryAllowed() {
        return requestForEntryAllowed;
    }

    public String getEndingURL() {
        return endingURL;
    }

    public void setEndingURL(String endingURL) {
        this.endingURL = endingURL;
    }
}
