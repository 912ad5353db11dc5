/*
 * Contract for login and meeting launch. It covers guest and credential sign-in, launching by
 * meetingPen or from a browser, and lookups for organisation, account, recent meetings, metadata
 * and analytics. It also holds the session cookie, refresh token, and current meeting and server
 * values these calls share. The lookup and sign-in calls return void and report results through a
 * typed LoginModelCallbacks callback rather than a return value.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.callbacks.LoginModelCallbacks;
import com.adobe.connect.android.model.callbacks.UiCallback;
import com.adobe.connect.manager.contract.ILaunchParameters;

public interface ILoginModel extends IConnectModel {
    /**
     * Takes the ILaunchParameters and reports through a UiCallback rather than a
     * LoginModelCallbacks type.
     */
    void initAppClientCommonModule(ILaunchParameters launchParameters, UiCallback callback);

    void resetMeetingMetaObject();

    /**
     * The server url is the last parameter here, but the first parameter in the other server
     * lookups.
     */
    void fetchOrgAccountName(String orgName, LoginModelCallbacks.OrgAccountNameCallback callback, String url);

    void launchMeeting(String meetingPen, LoginModelCallbacks.LaunchMeetingCallback callback);

    void launchMeetingFromBrowser(String email, LoginModelCallbacks.LoginInCallback callback);

    void guestLoginIn(String meetingPen, String guestName, LoginModelCallbacks.LoginInCallback callback);

    void getRecentMeetingData(String accountName, String url, LoginModelCallbacks.RecentMeetingsCallback callback);

    /**
     * Needs the org principal, a session cookie and the org name, and reports through an
     * AccessTokenCallback.
     */
    void fetchAccessRefreshTokens(String orgPrincipal, String sessionCookie, String orgName, LoginModelCallbacks.AccessTokenCallback callback);

    void signIn(String username, String password, LoginModelCallbacks.LoginInCallback callback);

    void fetchOrganizationDetails(String serverUrl, LoginModelCallbacks.OrganizationDetailsCallback callback);

    String getSessionCookie();

    void setSessionCookie(String sessionCookie);

    String getLang();

    String getServerName();

    void getMeetingMetaData(String ticket, LoginModelCallbacks.MeetingMetaDataCallback callback);

    boolean isDisclaimerEnabled();

   void acquireCommonInfo(String serverUrl, LoginModelCallbacks.CommonInfoCallback callback);

    String getVersion();

    void setCurrentServerURL(String url);

    void fetchEventAdditionalMetaData(String serverUrl, String scoId, String eventId, LoginModelCallbacks.EventsDataCallback callback);

    String getBreezeSessionCookie();

    long getScoID();

    void setCurrentMeetingId(String meetingId);

    String getCurrentMeetingId();

    long getAccountID();

    void setRefreshToken(String refreshToken);

    /**
     * The sessionKey comes after the callback here, unlike the other lookups, where the callback
     * is last.
     */
    void fetchInternalAnalyticsTrackingDetails(String serverUrl, LoginModelCallbacks.InternalAnalyticsTrackingDetailsCallback callback, String sessionKey);

    String getRefreshToken();

    String getComplianceText();
}
