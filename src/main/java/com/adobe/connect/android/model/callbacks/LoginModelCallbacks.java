package com.adobe.connect.android.model.callbacks;

import androidx.annotation.NonNull;

import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackingDetails;
import com.adobe.connect.common.data.MeetingMetaData;
import com.adobe.connect.manager.util.networking.pojo.accountName.response.AccountNameResponse;

/**
 * This interface use to provide the callbacks for Data layer to Internal layer of login module
 */
public interface LoginModelCallbacks {
    /**
     * Interface to get callback after access_token call
     */
    interface AccessTokenCallback {
        //when getting success from network request
        void onSuccess(String accessToken, String refreshToken);
        //when getting error from network request
        void onFailure(Throwable throwable);
    }

    /**
     * Interface to get callback after login account id call
     */
    interface OrganizationDetailsCallback {
        /**
         * Success delivers the login account ID as a string.
         */
        void onSuccess(String loginAccountID);
        //when getting error from network request
        void onFailure(Throwable throwable);
    }
    /**
     * Interface to get callback after getting meeting MetaData
     */
    interface MeetingMetaDataCallback {
        //when getting success from network request
        void onSuccess(@NonNull MeetingMetaData meetingUrlMetaData);

        //when getting error from network request
        void onFailure(Throwable throwable);
    }
    interface RecentMeetingsCallback{
        /**
         * The response is passed on as a raw string; parsing is left to the receiver.
         */
        void onSuccess(String response);
        //when getting error from network request
        void onFailure(Throwable throwable);
    }    interface EventsDataCallback{
        void onSuccess(String response);
        //when getting error from network request
        void onFailure(Throwable throwable);
    }
    /**
     * Adds no methods. It only gives UiCallback a distinct type, so onFailure here also receives
     * the handledDataEndPoint string, unlike the sibling callbacks.
     */
    interface LaunchMeetingCallback extends UiCallback {
    }

    /**
     * Interface to get callback after account name call
     */
    interface OrgAccountNameCallback {
        /**
         * Success delivers the parsed account name response rather than a raw string.
         */
        void onSuccess(AccountNameResponse response);
        //when getting error from network request
        void onFailure(Throwable throwable);
    }

    interface CommonInfoCallback{
        /**
         * The raw response string is passed through unparsed.
         */
        void onSuccess(String response);
        //when getting error from network request
        void onFailure(Throwable throwable);
    }
    /**
     * Interface to get callback after internal analytics tracking details call
     */
    interface InternalAnalyticsTrackingDetailsCallback {
        void onSuccess(InternalAnalyticsTrackingDetails trackingDetails);
        //when getting error from network request
        void onFailure(Throwable throwable);
    }

    /**
     * Like LaunchMeetingCallback, this is a distinct type with UiCallback's two methods.
     */
    interface LoginInCallback extends UiCallback {
    }
}
