/*
 * Serializable bundle of what a meeting launch needs: the room link plus optional launch
 * parameters, a session id, a deep-link flag and a guest name. The four constructors differ only
 * in which optional fields they fill. Fields the chosen constructor does not take stay null until
 * their setters run. guestNameFromDeeplink is never set by a constructor.
 */
package com.adobe.connect.common.data;

import java.io.Serializable;

public class MeetingLaunchModel implements Serializable {

    private String roomLink;
    private String swfParams;
    private String sessionId;
    /**
     * Boxed Boolean. Only the one-argument constructor forces false. The others store what they
     * are given, including null, and unboxing a null from getFromDeepLink throws
     * NullPointerException.
     */
    private Boolean fromDeepLink;
    private String guestNameFromDeeplink;

    public MeetingLaunchModel(String roomLink) {
        this.roomLink = roomLink;
        fromDeepLink = false;
    }

    public MeetingLaunchModel(String roomLink,  Boolean fromDeepLink) {
        this.roomLink = roomLink;
        this.fromDeepLink = fromDeepLink;
    }
    /**
     * Takes (String, Boolean, String), while the next constructor takes (String, String, Boolean).
     * A call such as new MeetingLaunchModel(link, null, null) matches both, so it fails to compile
     * unless one null is cast.
     */
    public MeetingLaunchModel(String roomLink,  Boolean fromDeepLink, String sessionId) {
        this.roomLink = roomLink;
        this.fromDeepLink = fromDeepLink;
        this.sessionId = sessionId;
    }

    public MeetingLaunchModel(String roomLink, String swfParams, Boolean fromDeepLink) {
        this.roomLink = roomLink;
        this.swfParams = swfParams;
        this.fromDeepLink = fromDeepLink;
    }

    public String getRoomLink() {
        return roomLink;
    }

    public void setRoomLink(String roomLink) {
        this.roomLink = roomLink;
    }

    public String getSwfParams() {
        return swfParams;
    }

    public void setSwfParams(String swfParams) {
        this.swfParams = swfParams;
    }

    public Boolean getFromDeepLink() {
        return fromDeepLink;
    }

    public void setFromDeepLink(Boolean fromDeepLink) {
        this.fromDeepLink = fromDeepLink;
    }

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getGuestNameFromDeeplink() {
        return guestNameFromDeeplink;
    }

    public void setGuestNameFromDeeplink(String guestNameFromDeeplink) {
        this.guestNameFromDeeplink = guestNameFromDeeplink;
    }
}
