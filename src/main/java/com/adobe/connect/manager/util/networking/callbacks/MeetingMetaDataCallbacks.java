/*
 * Declares ScrapCallback, which reports either the fetched MeetingMetaData or the Throwable that
 * stopped the fetch.
 */
package com.adobe.connect.manager.util.networking.callbacks;

import com.adobe.connect.common.data.MeetingMetaData;

public interface MeetingMetaDataCallbacks {
    interface ScrapCallback {
        void onSuccess(MeetingMetaData swfParams);
        void onFailure(Throwable t);
    }
}
