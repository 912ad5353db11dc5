/*
 * Serializable bundle of meeting-level launch settings: name, guest access, sign-in options,
 * passcode state, a disclaimer, a session link and mobile-launch permission. Fields are read and
 * written only through plain accessors, with no checks or derived values. Several accessor names
 * differ from those in AccountMetaData for the same settings, for example getSSOLoginUrl against
 * getSsoLoginUrl and getOktaAuthenticationEnabled against isOktaAuthenticationEnabled. Code that
 * copies values between the two classes must use each class's own names.
 */
package com.adobe.connect.common.data;

import java.io.Serializable;

public class MeetingMetaData implements Serializable {
    private String meetingName = "";
    private boolean guestsAllowed;
    private boolean oktaAuthenticationEnabled;
    /**
     * Null until setOktaDomains runs. The getter returns the stored array itself, so edits through
     * it change this object.
     */
    private String[] oktaDomains;
    private String ssoLoginUrl = "";
    private boolean isSessionCookieValid;
    private String resetPasswordLink = "";
    private String lang = "";
    private String version = "";
    /**
     * Starts false, so a new instance reports no passcode until setPassCodeEnabled(true) is
     * called.
     */
    private boolean isPassCodeEnabled;
    private String disclaimer = "";
    /**
     * Free-form text that starts empty. Nothing here checks or limits what status strings are
     * stored.
     */
    private String passCodeStatus = "";
    /**
     * The only flag that starts true: a freshly built object allows mobile launch until
     * setMobileLaunchAllowed(false) is called.
     */
    private boolean isMobileLaunchAllowed = true;
    private boolean isSSOAutoRedirect;
    private String sessionLink = "";
    /**
     * Starts null, unlike the other string fields, which start empty.
     */
    private String guestNameFromDeeplink;
    /**
     * Starts false. It is kept separately from isSSOAutoRedirect, and no code here ties the two
     * together.
     */
    private boolean ssoAutoRedirectGuestAllowed;

    /**
     * This getter sits apart from its setter, setSSOAutoRedirect, which appears further down.
     */
    public boolean isSSOAutoRedirect() {
        return isSSOAutoRedirect;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    /**
     * This boolean uses the get prefix, unlike isPassCodeEnabled and isMobileLaunchAllowed.
     */
    public boolean getGuestsAllowed() {
        return guestsAllowed;
    }

    public void setGuestsAllowed(boolean guestsAllowed) {
        this.guestsAllowed = guestsAllowed;
    }

    public boolean getOktaAuthenticationEnabled() {
        return oktaAuthenticationEnabled;
    }

    public void setOktaAuthenticationEnabled(boolean oktaAuthenticationEnabled) {
        this.oktaAuthenticationEnabled = oktaAuthenticationEnabled;
    }

    public String[] getOktaDomains() {
        return oktaDomains;
    }

    public void setOktaDomains(String[] oktaDomains) {
        this.oktaDomains = oktaDomains;
    }

    public String getSSOLoginUrl() {
        return ssoLoginUrl;
    }

    public void setSSOLoginUrl(String ssoLoginUrl) {
        this.ssoLoginUrl = ssoLoginUrl;
    }

    public boolean isSessionCookieValid() {
        return isSessionCookieValid;
    }

    public void setSessionCookieValid(boolean sessionCookieValid) {
        isSessionCookieValid = sessionCookieValid;
    }

    public String getResetPasswordLink() {
        return resetPasswordLink;
    }

    public void setResetPasswordLink(String resetPasswordLink) {
        this.resetPasswordLink = resetPasswordLink;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isPassCodeEnabled() {
        return isPassCodeEnabled;
    }

    public void setPassCodeEnabled(boolean isPassCodeEnabled) {
        this.isPassCodeEnabled = isPassCodeEnabled;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setPassCodeStatus(String passCodeStatus) {
        this.passCodeStatus = passCodeStatus;
    }

    public String getPassCodeStatus() {
        return passCodeStatus;
    }

    public boolean isMobileLaunchAllowed() {
        return isMobileLaunchAllowed;
    }

    public void setMobileLaunchAllowed(boolean mobileLaunchAllowed) {
        isMobileLaunchAllowed = mobileLaunchAllowed;
    }

    public void setSSOAutoRedirect(boolean SSOAutoRedirect) {
        isSSOAutoRedirect = SSOAutoRedirect;
    }

    public String getSessionLink() {
        return sessionLink;
    }

    public void setSessionLink(String sessionLink) {
        this.sessionLink = sessionLink;
    }

    public String getGuestNameFromDeeplink() {
        return guestNameFromDeeplink;
    }

    public void setGuestNameFromDeeplink(String guestNameFromDeeplink) {
        this.guestNameFromDeeplink = guestNameFromDeeplink;
    }

    public boolean isSsoAutoRedirectGuestAllowed() {
        return ssoAutoRedirectGuestAllowed;
    }

    public void setSsoAutoRedirectGuestAllowed(boolean ssoAutoRedirectGuestAllowed) {
        this.ssoAutoRedirectGuestAllowed = ssoAutoRedirectGuestAllowed;
    }
}
