/*
 * Answers WebRTC audio and video queries by forwarding them to the audio and video managers taken
 * from the manager context. Audio queries go to the audio manager stored at construction.
 * isUserVoipEnabled and getAudioPublishers fall back to false or null when that manager is absent,
 * while the other audio calls use it without a check. getVideoPublishers re-reads the video
 * manager from the context on every call and stores it back in the field. The connect and
 * disconnect hooks are empty, so no state is set up or torn down here.
 */
package com.adobe.connect.manager.impl.mgr.webrtc;

import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.manager.contract.mgr.IConnectAudioManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCAudioVideoManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;

import java.util.List;

public class WebRTCAudioVideoManager extends AbstractMeetingManager implements IWebRTCAudioVideoManager {

    /**
     * Set once in the constructor and never reassigned, so whether it is null stays fixed for the
     * object's lifetime.
     */
    IConnectAudioManager connectAudioManager;
    /**
     * First taken in the constructor, then overwritten by every getVideoPublishers call with
     * whatever the context holds at that moment.
     */
    IConnectVideoManager connectVideoManager;

    /**
     * Creates the manager and takes the audio and video managers from the given context.
     *
     * @param connManagerContext
     */
    public WebRTCAudioVideoManager(IManagerContext connManagerContext) {
        super(connManagerContext);

        this.connectAudioManager = connManagerContext.getAudioManager();
        this.connectVideoManager = connManagerContext.getVideoManager();
    }

    @Override
    public boolean isUserVoipEnabled(final int userID) {
        boolean result = false;

        // Copies the field to a local so the null check and the call use the same reference.
        IConnectAudioManager mgrAudio = this.connectAudioManager;
        if (mgrAudio != null) {
            result = mgrAudio.isUserVoipEnabled(userID);
        }

        return result;
    }

    @Override
    public boolean disconnectPublishMicInBOR(){

        // Needs the audio manager to be present; callers can check
        // isConnectAudioManagerInitialized first.
        return connectAudioManager.disconnectPublishMicInBOR();

    }

    @Override
    public List<String> getAudioPublishers() {

        // Returns null, not an empty list, when there is no audio manager.
        List<String> audioPublishers = null;
        IConnectAudioManager mgrAudio = this.connectAudioManager;
        if (mgrAudio != null) {
            audioPublishers = mgrAudio.getAudioPublishers();
        }
        return audioPublishers;
    }

    @Override
    public List<String> getVideoPublishers() {

        List<String> videoPublishers = null;
        // Reads the current video manager from mgrContext instead of the constructor's copy, then
        // stores it so the field follows the context.
        IConnectVideoManager mgrVideo = mgrContext.getVideoManager();
        connectVideoManager = mgrVideo;
        if (mgrVideo != null) {
            videoPublishers = mgrVideo.getVideoPublishers();
        }
        return videoPublishers;
    }

    @Override
    public IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberAudioStream(String userName) {

        // Like the int overload below, this goes straight to the audio manager and needs it to be
        // present.
        return connectAudioManager.getSubscriberAudioStream(userName);
    }

    @Override
    public IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> getSubscriberAudioStream(int userId) {
        return connectAudioManager.getSubscriberAudioStream(userId);
    }

    @Override
    public boolean isConnectAudioManagerInitialized() {
        // Reflects only what the context supplied at construction, because this field is never
        // reassigned later.
        return connectAudioManager != null;
    }

    @Override
    protected void connectMgr() {

    }

    @Override
    protected void disconnectMgr() {

    }
}
