package com.adobe.connect.android.platform.content;

import android.content.Context;

/**
 * Downloads a shared document; the outcome and the progress go to a Listener.
 */
public interface Downloading {

    void download(String scoId, String url, String fileName, String cookie, Context context);

    void download(String scoId, String url, String cookie, Context context);

    interface Listener {
        void onSuccess(String url, byte[] response, String scoId);

        void onFailure(String response);

        void onFailure(Exception exception);

        void onProgressUpdate(int downloaded, int total);
    }
}
