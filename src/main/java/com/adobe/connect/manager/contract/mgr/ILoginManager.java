/*
 * Declares the login and session contract. Network requests such as sign-in, guest login, launch
 * parameters, organization and meeting metadata, and token refresh report back through typed
 * LoginManagerCallbacks callbacks rather than return values. Setters and getters hold the current
 * server URL, meeting id, session cookie and refresh token. The interface extends IConnectManager
 * directly, so it lacks the ready and failure listeners and the state saving of
 * IConnectMeetingManager.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.manager.util.networking.callbacks.LoginManagerCallbacks;

public interface ILoginManager extends IConnectManager {
    void signIn(String tokenID, String token, final LoginManagerCallbacks.SignInCallback callBack);
    void getCommonInfo(String url, final LoginManagerCallbacks.CommonInfoCallbacks callBack);
    void launchMeetingFromBrowser(String meeting , final LoginManagerCallbacks.OktaLoginCallback callBack);
    void getLaunchParameters(String url, String domain, final LoginManagerCallbacks.LaunchParametersCallback callBack);
    /**
     * Argument order differs from the neighbouring methods: here the callback comes before
     * loginDomain.
     */
    void fetchOrgAccountName(final String url , final LoginManagerCallbacks.OrgAccountNameCallback callBack , final String loginDomain);
    void fetchOrganizationDetails(final String orgId, final LoginManagerCallbacks.OrganizationDetailsCallback callBack);
    void getMeetingMetaData(String url, final LoginManagerCallbacks.MeetingMetaDataCallback callBack);
    void getRecentMeetingData(String scoId, String meetingUrl, final LoginManagerCallbacks.RecentMeetingCallbacks callBack);
    /**
     * As with fetchOrgAccountName, a trailing argument, uid, follows the callback.
     */
    void fetchInternalAnalyticsTrackingDetails(final String orgId, final LoginManagerCallbacks.InternalAnalyticsTrackingDetailsCallback callBack,  String uid);
    void fetchEventAdditionalMetaData(final String scoId, final String instanceId, final String url, final LoginManagerCallbacks.EventDataCallback callBack);
    void fetchAccessRefreshTokens(String refreshToken, String domain, String uid, LoginManagerCallbacks.AccessTokenCallback callBack);
    String getFullMeetingURL();
    void setCurrentServerUrl(String url);
    void setCurrentMeetingId(String mid);
    long getAccountID();
    long getScoID();
    void setSessionCookie(String sessionCookie);
    String getSessionCookie();
    String getServerURL() ;
    String getComplianceText();
    boolean isDisclaimerEnabled();
    void setRefreshToken(String refreshToken);
    String getRefreshToken();
    void guestLoginIn(String email, String name, final LoginManagerCallbacks.GuestLoginCallback callBack);
    /**
     * A separate getter from getSessionCookie, with no matching setter in this interface.
     */
    String getBreezeSessionCookie();
}
