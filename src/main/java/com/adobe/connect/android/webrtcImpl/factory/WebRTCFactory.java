package com.adobe.connect.android.webrtcImpl.factory;

import android.content.Context;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtc.factory.IWebRTCFactory;
import com.adobe.connect.android.webrtcImpl.LiveKitConnector;
import com.adobe.connect.android.webrtcImpl.WebRTCConnector;
import com.adobe.connect.common.devconsole.AppConfig;

public class WebRTCFactory implements IWebRTCFactory {

    private static IWebRTCFactory instance;



    /**
     * Created lazily. After cleanUp() the next call builds a fresh factory.
     */
    public static IWebRTCFactory getInstance(){
        if(instance == null){
            instance = new WebRTCFactory();
        }
        return instance;
    }

    private WebRTCFactory() {

    }

    @Override
    public IWebRTCConnector getWebRtcConnector(Context context) {
        // Each call returns a new connector, and nothing is cached here. The LiveKit flag picks
        // the LiveKit connector, otherwise the LiveSwitch one.
        return AppConfig.getInstance().useLivekit() ? new LiveKitConnector(context) : new WebRTCConnector(context);
    }

    @Override
    public void cleanUp() {
        instance = null;
    }
}
