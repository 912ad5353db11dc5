/*
 * Serializable holder for account-level sign-in settings: language, version, SSO login URL, a
 * domain list, a reset-password link, auto-redirect and cookie-validity flags, and an organization
 * URL. Every field is set and read through plain setters and getters, none of which checks or
 * changes the value. Most string fields start as empty strings, so readers can skip null checks on
 * them until a setter stores null.
 */
package com.adobe.connect.common.data;

import java.io.Serializable;

public class AccountMetaData implements Serializable {
    private String lang = "";
    private String version = "";
    private String ssoLoginUrl = "";
    /**
     * Null until setOktaDomains runs. The getter returns this same array reference, so a caller
     * that edits its elements changes this object's state.
     */
    private String[] oktaDomains;
    private String resetPasswordLink = "";
    private boolean isSSOAutoRedirect;
    private boolean oktaAuthenticationEnabled;
    /**
     * Unlike lang, version, ssoLoginUrl and resetPasswordLink, this string starts as null rather
     * than empty, so callers must check for null.
     */
    private String organizationUrl;
    /**
     * Starts false, so a new instance reports the session cookie as not valid until a caller sets
     * it.
     */
    private boolean isSessionCookieValid = false;

    public boolean isSessionCookieValid() {
        return isSessionCookieValid;
    }

    public void setSessionCookieValid(boolean sessionCookieValid) {
        isSessionCookieValid = sessionCookieValid;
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

    public String[] getOktaDomains() {
        return oktaDomains;
    }

    public void setOktaDomains(String[] oktaDomains) {
        this.oktaDomains = oktaDomains;
    }

    public String getSsoLoginUrl() {
        return ssoLoginUrl;
    }

    public void setSsoLoginUrl(String ssoLoginUrl) {
        this.ssoLoginUrl = ssoLoginUrl;
    }

    public boolean isSSOAutoRedirect() {
        return isSSOAutoRedirect;
    }

    public void setSSOAutoRedirect(boolean SSOAutoRedirect) {
        isSSOAutoRedirect = SSOAutoRedirect;
    }

    public String getResetPasswordLink() {
        return resetPasswordLink;
    }

    public void setResetPasswordLink(String resetPasswordLink) {
        this.resetPasswordLink = resetPasswordLink;
    }

    public boolean isOktaAuthenticationEnabled() {
        return oktaAuthenticationEnabled;
    }

    public void setOktaAuthenticationEnabled(boolean oktaAuthenticationEnabled) {
        this.oktaAuthenticationEnabled = oktaAuthenticationEnabled;
    }

    public String getOrganizationUrl() {
        return organizationUrl;
    }

    public void setOrganizationUrl(String organizationUrl) {
        this.organizationUrl = organizationUrl;
    }
}
