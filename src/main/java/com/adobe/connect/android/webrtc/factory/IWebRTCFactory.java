package com.adobe.connect.android.webrtc.factory;

import android.content.Context;

import com.adobe.connect.android.webrtc.IWebRTCConnector;

/**
 * This interface defines what factory classes has to provide to get platform specific WebRTC implementations
 */
public interface IWebRTCFactory {


    /**
     * This method provides the relevant WebRTC connector for the given context
     */
    public IWebRTCConnector getWebRtcConnector(final Context context);

    /**
     * Cleans up the resources held by the factory.
     */
    public void cleanUp();


}
