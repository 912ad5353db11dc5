package com.adobe.connect.manager.impl.mgr.audio;

import com.adobe.connect.manager.template.IManagerContext;

/**
 * The UV conference of a WebRTC meeting. The UV stream is listed as in RTMP meetings; its audio is
 * received through the UV proactive connection that the audio manager opens for it.
 */
public class UvConferenceManagerWebRTC extends UvConferenceManagerRTMP {

    public UvConferenceManagerWebRTC(IManagerContext mgrContext) {
        super(mgrContext);
    }
}
