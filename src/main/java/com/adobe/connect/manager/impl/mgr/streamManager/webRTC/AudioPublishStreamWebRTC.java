/*
 * Adapts a WebRTCStream to the IAudioPublishStream contract so that audio publishing can be driven
 * through the common stream interface. BaseStream keeps the stream id, which getStreamId returns.
 * Capture, user name and close are forwarded to the WebRTCStream passed in at construction, which
 * in turn calls the WebRTC manager. The codec and format setters return false, and the settings
 * and status getters return null.
 */
package com.adobe.connect.manager.impl.mgr.streamManager.webRTC;

import com.adobe.connect.common.media.descriptor.AudioCodec;
import com.adobe.connect.common.media.descriptor.AudioData;
import com.adobe.connect.common.media.descriptor.AudioSettings;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.impl.mgr.streamManager.base.BaseStream;

public class AudioPublishStreamWebRTC extends BaseStream implements IAudioPublishStream {

    private static final String TAG = "AudioPublishStreamWebRTC";
    private WebRTCStream webRTCStream;

    /**
     * webRTCStream must be non-null, because publishWebRTCAudio, both user-name methods and close
     * dereference it without a check.
     */
    public AudioPublishStreamWebRTC(String streamId, WebRTCStream webRTCStream) {
        super(streamId);
        this.webRTCStream = webRTCStream;
    }

    @Override
    public void sendAudioData(AudioData audio) {

    }

    @Override
    public void publishWebRTCAudio(boolean capture) {
        TimberJ.i(TAG, "Publish WebRTC audio called");
        // The flag goes unchanged to WebRTCStream.publishWebRTCAudio, which logs it and calls the
        // manager's publishAudio only when a manager is set.
        webRTCStream.publishWebRTCAudio(capture);
    }

    @Override
    protected void removeAllP2PEventListeners(Object handle) {

    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public String getUserName() {
        // The name is held on the WebRTCStream, not here, so every wrapper built on the same
        // WebRTCStream sees a name set through this one.
        return webRTCStream.getUserName();
    }

    @Override
    public void setUserName(String value) {
        webRTCStream.setUserName(value);
    }

    @Override
    public IStream.Status getCurrentStatus() {
        return null;
    }

    @Override
    public AudioSettings getAudioSettings() {
        return null;
    }

    @Override
    public void removeAllEventListeners(Object handle) {

    }

    @Override
    public void close() {
        // Closing removes the WebRTCStream's listeners and its manager registrations, which
        // affects every wrapper built on that same instance.
        webRTCStream.close();
    }

    @Override
    public boolean setAudioCodec(AudioCodec value) {
        return false;
    }

    @Override
    public boolean setSampleRate(int value) {
        return false;
    }

    @Override
    public boolean setStereo(boolean value) {
        return false;
    }

    @Override
    public boolean setBitsPerSample(int value) {
        return false;
    }

    @Override
    public void clearAudioStreamDebugInfo() {

    }
}
