/*
 * Collects the callback pairs used by the login and meeting-lookup network code. Each nested
 * interface has one onSuccess carrying that request's result and one onFailure carrying the error.
 * SignInCallback and the three interfaces whose success yields ILaunchParameters also pass a
 * String message on failure; the rest pass only the Throwable.
 */
package com.adobe.connect.manager.util.networking.callbacks;

import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackingDetails;
import com.adobe.connect.common.data.MeetingMetaData;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.util.networking.pojo.accountName.response.AccountNameResponse;

public interface LoginManagerCallbacks {

    interface AccessTokenCallback {
        /**
         * Success delivers the CSRF token and the cookie together, as two separate strings in one
         * call.
         */
        void onSuccess(String csrfToken, String cookie);

        void onFailure(Throwable t);
    }

    interface OrganizationDetailsCallback {

        /**
         * The response arrives as a raw String, and parsing it is left to the implementer.
         */
        void onSuccess(String response);

        void onFailure(Throwable t);

    }

    interface MeetingMetaDataCallback {
        void onSuccess(MeetingMetaData metaData);

        void onFailure(Throwable t);
    }

    interface RecentMeetingCallbacks {
        void onSuccess(String response);

        void onFailure(Throwable t);
    }

    interface LaunchParametersCallback {
        void onSuccess(ILaunchParameters launchParameters);

        void onFailure(Throwable t, String message);
    }

    interface SignInCallback {
        void onSuccess();

        void onFailure(Throwable t, String message);
    }

    interface OktaLoginCallback {
        void onSuccess(ILaunchParameters launchParameters);

        void onFailure(Throwable t, String message);
    }

    interface GuestLoginCallback {
        void onSuccess(ILaunchParameters launchParameters);

        void onFailure(Throwable t, String message);
    }

    interface CommonInfoCallbacks {
        /**
         * Success yields only a cookie string rather than a parsed object.
         */
        void onSuccess(String cookie);

        void onFailure(Throwable t);
    }

    interface EventDataCallback {
        void onSuccess(String eventId);

        void onFailure(Throwable t);
    }

    interface InternalAnalyticsTrackingDetailsCallback {
        void onSuccess(InternalAnalyticsTrackingDetails trackingDetails);

        void onFailure(Throwable throwable);
    }

    interface OrgAccountNameCallback {
        void onSuccess(AccountNameResponse accountNameResponse);

        void onFailure(Throwable e);
    }
}
