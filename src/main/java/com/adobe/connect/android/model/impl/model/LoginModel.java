/*
 * Adapts a login manager's callback interfaces to the model's own callbacks, passing most requests
 * and results straight through unchanged. Guest login, browser launch and meeting launch share one
 * path: when the manager returns launch parameters, they go to initAppClientCommonModule, which
 * builds the app-client common model and then reports success or failure to the caller's callback.
 * Two pieces of state are kept here. setCurrentMeetingId must run before launchMeeting, which
 * reads the stored id. getMeetingMetaData caches the result that getVersion and getLang read, and
 * resetMeetingMetaObject clears it.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.callbacks.LoginModelCallbacks;
import com.adobe.connect.android.model.callbacks.UiCallback;
import com.adobe.connect.android.model.impl.factory.ModelFactory;
import com.adobe.connect.android.model.interfaces.ILoginModel;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackingDetails;
import com.adobe.connect.common.data.MeetingMetaData;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.AdobeConnectException;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.mgr.ILoginManager;
import com.adobe.connect.manager.util.networking.callbacks.LoginManagerCallbacks;
import com.adobe.connect.manager.util.networking.pojo.accountName.response.AccountNameResponse;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

public class LoginModel implements ILoginModel {
    public static final String INVALID_PASSCODE = "invalid-passcode";
    private static final String TAG = LoginModel.class.getSimpleName();
    /**
     * Returned by getVersion while no meeting metadata is cached.
     */
    private static final String UNDEFINED = "Undefined";
    /**
     * Null until setCurrentMeetingId runs; launchMeeting passes whatever it holds to the manager.
     */
    private String currentMeetingId;
    private final ILoginManager loginManager;
    /**
     * Holds the last metadata delivered by getMeetingMetaData; null at start and after
     * resetMeetingMetaObject.
     */
    private MeetingMetaData meetingMetaDataObject;

    public LoginModel(ILoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void deInitConnectModelManagers() {

    }

    @Override
    public void connect() {

    }

    @Override
    public void initConnectModelManagers() {

    }

    /**
     * Final step of the guest, browser and passcode launch paths. The callback they pass must be
     * assignable to UiCallback, since it is handed straight to this method.
     */
    @Override
    public void initAppClientCommonModule(ILaunchParameters launchParameters, UiCallback callback) {
        // Only internal test builds tag logs with the launch login; a null, empty or
        // whitespace-only login leaves any earlier name in place.
        if (AppConfig.getInstance().isInternalTestBuild()) {
            String launchName = launchParameters.getLogin();
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.LOGIN, TAG, ""));
            if (launchName != null && !launchName.trim().isEmpty())
                AppConfig.getInstance().setUserNameForLogs(launchName);
        }
        // Only null is treated as failure: any non-null model reports "ok", and null reports an
        // exception with the response "failed".
        Object appIClientCommonModel=ModelFactory.getInstance().createAppClientCommonModel(launchParameters);
        if(appIClientCommonModel!=null){
            callback.onSuccess("ok");
        }
        else  {
            callback.onFailure(new AdobeConnectException("AppClientCommonModel couldn't be created"),"failed");
        }
    }

    @Override
    public void removeAllEventListeners(Object o) {

    }

    /**
     * Unlike the other login paths, a successful sign-in reports "ok" at once and builds no common
     * model; failures pass the exception and response through unchanged.
     */
    @Override
    public void signIn(String login, String password, final LoginModelCallbacks.LoginInCallback loginCallback) {

        loginManager.signIn(login, password, new LoginManagerCallbacks.SignInCallback() {
            @Override
            public void onSuccess() {
                loginCallback.onSuccess("ok");
            }

            @Override
            public void onFailure(Throwable exception, String response) {
                loginCallback.onFailure(exception, response);
            }
        });
    }

    @Override
    public void guestLoginIn(String login, String password, LoginModelCallbacks.LoginInCallback guestLoginCallback) {
        // The name is recorded before the request, so logs carry it even when the guest login
        // fails.
        if (AppConfig.getInstance().isInternalTestBuild()) {
            if (login != null && !login.trim().isEmpty())
                AppConfig.getInstance().setUserNameForLogs(login);
        }
        loginManager.guestLoginIn(login, password, new LoginManagerCallbacks.GuestLoginCallback() {
            @Override
            public void onSuccess(ILaunchParameters launchParameters) {
                // The caller hears of success only after the common model has been created, and a
                // creation failure reaches the same callback.
                initAppClientCommonModule(launchParameters, guestLoginCallback);
            }

            @Override
            public void onFailure(Throwable exception, String response) {
                guestLoginCallback.onFailure(exception, response);
            }
        });
    }

    @Override
    public void launchMeetingFromBrowser(String code, final LoginModelCallbacks.LoginInCallback loginCallback) {
        // The manager turns the browser code into launch parameters, and these then follow the
        // same path as a guest login.
        loginManager.launchMeetingFromBrowser(code, new LoginManagerCallbacks.OktaLoginCallback() {
            @Override
            public void onSuccess(ILaunchParameters launchParameters) {
                initAppClientCommonModule(launchParameters, loginCallback);
            }

            @Override
            public void onFailure(Throwable exception, String response) {
                loginCallback.onFailure(exception, response);
            }
        });
    }

    @Override
    public void acquireCommonInfo(String accessToken, final LoginModelCallbacks.CommonInfoCallback callback) {
        // Only the version string from the manager reaches the caller.
        loginManager.getCommonInfo(accessToken, new LoginManagerCallbacks.CommonInfoCallbacks() {
            @Override
            public void onSuccess(String version) {
                callback.onSuccess(version);
            }

            @Override
            public void onFailure(Throwable exception) {
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public void getRecentMeetingData(String MSG, String accName, final LoginModelCallbacks.RecentMeetingsCallback callback) {
        loginManager.getRecentMeetingData(MSG, accName, new LoginManagerCallbacks.RecentMeetingCallbacks() {
            @Override
            public void onSuccess(String listData) {
                callback.onSuccess(listData);
            }

            @Override
            public void onFailure(Throwable exception) {
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public String getSessionCookie() {
        return loginManager.getSessionCookie();
    }

    @Override
    public String getBreezeSessionCookie() {
        return loginManager.getBreezeSessionCookie();
    }

    /**
     * The server URL is set on the manager first, so the full meeting URL read next and stored in
     * the app config is built from the new server.
     */
    @Override
    public void setCurrentServerURL(String serverUrl) {
        loginManager.setCurrentServerUrl(serverUrl);
        AppConfig.getInstance().setMeetingUrl(loginManager.getFullMeetingURL());
    }

    @Override
    public void setCurrentMeetingId(String meetingId) {
        // Kept here for launchMeeting and also passed to the manager.
        this.currentMeetingId = meetingId;
        loginManager.setCurrentMeetingId(meetingId);
    }

    @Override
    public long getAccountID() {
        return loginManager.getAccountID();
    }

    @Override
    public long getScoID() {
        return loginManager.getScoID();
    }

    @Override
    public String getCurrentMeetingId() {
        return loginManager.getFullMeetingURL();
    }

    @Override
    public String getServerName() {
        return loginManager.getServerURL();
    }

    @Override
    public String getVersion() {
        // Falls back to "Undefined" until metadata has been fetched, or after a reset.
        if (meetingMetaDataObject != null) {
            return meetingMetaDataObject.getVersion();
        }
        return UNDEFINED;
    }

    @Override
    public String getLang() {
        // Defaults to "en" when no metadata is cached.
        if (meetingMetaDataObject != null) {
            return meetingMetaDataObject.getLang();
        }
        return "en";
    }

    @Override
    public boolean isDisclaimerEnabled() {
        return loginManager.isDisclaimerEnabled();
    }

    @Override
    public String getComplianceText() {
        return loginManager.getComplianceText();
    }

    @Override
    public void resetMeetingMetaObject() {
        meetingMetaDataObject = null;
    }

    @Override
    public void setSessionCookie(String stringCookie) {
        loginManager.setSessionCookie(stringCookie);
    }

    /**
     * Uses the id from the last setCurrentMeetingId call, with the passcode; launch parameters
     * then go through initAppClientCommonModule.
     */
    @Override
    public void launchMeeting(String passCode, final LoginModelCallbacks.LaunchMeetingCallback callback) {
        loginManager.getLaunchParameters(currentMeetingId, passCode, new LoginManagerCallbacks.LaunchParametersCallback() {
            @Override
            public void onSuccess(ILaunchParameters launchParameters) {
                initAppClientCommonModule(launchParameters, callback);
            }

            @Override
            public void onFailure(Throwable exception, String response) {
                callback.onFailure(exception, response);
            }
        });
    }

    @Override
    public void getMeetingMetaData(String url, final LoginModelCallbacks.MeetingMetaDataCallback callback) {
        loginManager.getMeetingMetaData(url, new LoginManagerCallbacks.MeetingMetaDataCallback() {
            @Override
            public void onSuccess(MeetingMetaData metaData) {
                // The metadata is cached before the caller is notified, so getVersion and getLang
                // called from the callback already see the new values.
                meetingMetaDataObject = metaData;
                callback.onSuccess(metaData);
            }

            @Override
            public void onFailure(Throwable exception) {
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public void fetchOrganizationDetails(String url, final LoginModelCallbacks.OrganizationDetailsCallback callback) {
        loginManager.fetchOrganizationDetails(url, new LoginManagerCallbacks.OrganizationDetailsCallback() {
            @Override
            public void onSuccess(String organizationResponse) {
                callback.onSuccess(organizationResponse);
            }

            @Override
            public void onFailure(Throwable exception) {
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public void setRefreshToken(String stringCookie) {
        loginManager.setRefreshToken(stringCookie);
    }

    @Override
    public String getRefreshToken() {
        return loginManager.getRefreshToken();
    }

    @Override
    public void fetchAccessRefreshTokens(String code, String clientId, String url, final LoginModelCallbacks.AccessTokenCallback callback) {
        // Both tokens go only to the caller; the refresh token is not stored here, so
        // setRefreshToken must be called separately to keep it.
        loginManager.fetchAccessRefreshTokens(code, clientId, url, new LoginManagerCallbacks.AccessTokenCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                callback.onSuccess(accessToken, refreshToken);
            }

            @Override
            public void onFailure(Throwable exception) {
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public void fetchEventAdditionalMetaData(String url, String eventId, String clientId, LoginModelCallbacks.EventsDataCallback callback) {
        loginManager.fetchEventAdditionalMetaData(url, eventId, clientId, new LoginManagerCallbacks.EventDataCallback() {
            @Override
            public void onSuccess(String eventsData) {
                callback.onSuccess(eventsData);
            }
            @Override
            public void onFailure(Throwable exception) {
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public void fetchOrgAccountName(String orgURL, final LoginModelCallbacks.OrgAccountNameCallback orgAccountNameCallback, String responseCookies) {
        // The cookie string moves from the middle parameter to the manager's last argument, after
        // the wrapped callback.
        loginManager.fetchOrgAccountName(orgURL, new LoginManagerCallbacks.OrgAccountNameCallback() {
            @Override
            public void onSuccess(AccountNameResponse response) {
                orgAccountNameCallback.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable exception) {
                orgAccountNameCallback.onFailure(exception);
            }
        }, responseCookies);
    }

    @Override
    public void fetchInternalAnalyticsTrackingDetails(String accountName, final LoginModelCallbacks.InternalAnalyticsTrackingDetailsCallback internalAnalyticsTrackingDetailsCallback, String responseCookies) {
        // The cookie string is passed last to the manager, after the wrapped callback, just as in
        // fetchOrgAccountName.
        loginManager.fetchInternalAnalyticsTrackingDetails(accountName, new LoginManagerCallbacks.InternalAnalyticsTrackingDetailsCallback() {
            @Override
            public void onSuccess(InternalAnalyticsTrackingDetails response) {
                internalAnalyticsTrackingDetailsCallback.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable exception) {
                internalAnalyticsTrackingDetailsCallback.onFailure(exception);
            }
        }, responseCookies);
    }

}
