package com.adobe.connect.manager.impl.mgr.audio;

import com.adobe.connect.manager.template.IManagerContext;

/**
 * VoIP manager of WebRTC meetings: changes of my mic rights are also told to the WebRTC stream
 * manager, which publishes the mic.
 */
public class VoipManagerWebRTC extends VoipManager {

    public VoipManagerWebRTC(IManagerContext mgrContext) {
        super(mgrContext);
    }

    @Override
    public void settingVoipRightPermission(boolean audioHasPublishRights) {
        mgrContext.getWebRTCStreamManager().onVoipRightsChanged(audioHasPublishRights);
    }
}
