/*
 * Declares a ScrapCallback that returns launch parameters on success, or a Throwable plus a
 * message on failure. Its name matches the other ScrapCallback, so the outer interface must
 * qualify it.
 */
package com.adobe.connect.manager.util.networking.callbacks;

import com.adobe.connect.manager.contract.ILaunchParameters;

public interface SwfParamsCallbacks {
    interface ScrapCallback {
        void onSuccess(ILaunchParameters swfParams);
        void onFailure(Throwable t, String message);
    }
}
