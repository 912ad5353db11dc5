/*
 * Adds WebRTC reporting to the video pod manager. At construction it subscribes to the context's
 * WebRTC stream manager for bandwidth changes and subscribed stream info, and re-fires both as
 * this manager's own events. Camera-right changes reach the WebRTC manager only when the app
 * config marks the meeting as WebRTC.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.media.video.WebRTCStreamInfo;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.connect.manager.template.IManagerContext;

/**
 * The type Connect video manager webrtc.
 */
public class ConnectVideoManagerWebRTC extends ConnectVideoManager
{

    private final IWebRTCStreamManager webRtcManager;

    /**
     * Instantiates a new Connect video manager webrtc.
     *
     * @param context the context
     * @param podId   the pod id
     */
    public ConnectVideoManagerWebRTC(IManagerContext context, int podId)
    {
        super(context, podId);
        webRtcManager = context.getWebRTCStreamManager();
        // Subscribed in the constructor rather than on connect, so these callbacks can arrive
        // before the pod manager is connected.
        webRtcManager.addOnNetworkBandwidthChanged(this, this::onNetworkBandwidthChanged);
        webRtcManager.addOnSubscribeStreamInfo(this, this::onStreamInfo);
    }

    @Override
    public void settingCameraRightPermission()
    {
        if (AppConfig.getInstance().isWebRTCMeeting())
        {
            webRtcManager.onCameraRightsChanged(amIAPresenterOrHost());
        }
    }

    private Void onNetworkBandwidthChanged(BandwidthQuality quality)
    {
        fire(EventType.NETWORK_BANDWIDTH_CHANGED, quality);
        // Returns null only to fit the Function-returning-Void listener signature.
        return null;
    }

    private Void onStreamInfo(WebRTCStreamInfo webRTCStreamInfo)
    {
        // Only upstream stream info is re-fired as PUBLISH_STREAM_INFO; info for any other client
        // type is dropped.
        if (webRTCStreamInfo.clientType == ClientType.UPSTREAM)
        {
            fire(EventType.PUBLISH_STREAM_INFO, webRTCStreamInfo);
        }
        return null;
    }
}
