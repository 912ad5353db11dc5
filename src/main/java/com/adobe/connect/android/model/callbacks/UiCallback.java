package com.adobe.connect.android.model.callbacks;

/**
 * This common interface use to provide the callbacks for data layer to UI layer.
 */
public interface UiCallback {

    //when getting success from API
    void onSuccess(String renderingData);

    //when getting error from API
    void onFailure(Throwable throwable, String handledDataEndPoint);
}
