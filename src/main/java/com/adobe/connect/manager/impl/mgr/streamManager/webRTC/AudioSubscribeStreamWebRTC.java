/*
 * Adapts a WebRTCStream to IAudioSubscribeStream by turning pause and resume into calls that
 * switch received audio off or on through the WebRTCStream and its manager. A local isPaused flag
 * makes a run of repeated pause or resume calls forward only once. User name and close are
 * delegated to the WebRTCStream.
 */
package com.adobe.connect.manager.impl.mgr.streamManager.webRTC;

import com.adobe.connect.common.media.descriptor.AudioSettings;
import com.adobe.connect.common.media.descriptor.SubscribedAudioPacket;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.impl.mgr.streamManager.base.BaseStream;

import java.util.function.Function;

public class AudioSubscribeStreamWebRTC extends BaseStream implements IAudioSubscribeStream {

    private static final String TAG = "AudioSubscribeStreamWebRTC";
    private WebRTCStream webRTCStream;
    /**
     * Starts false, so a resume before any pause forwards nothing.
     */
    private boolean isPaused;

    public AudioSubscribeStreamWebRTC(String streamId, WebRTCStream webRTCStream) {
        super(streamId);
        this.webRTCStream = webRTCStream;
    }

    @Override
    public void pause() {
        // Example: pause, pause, resume sends receiveAudio(false) once and then receiveAudio(true)
        // once, because the second pause returns here.
        if(isPaused) return;
        isPaused=true;
        TimberJ.i(TAG, "Audio Subscribe Stream WebRTC pausing streams");
        webRTCStream.receiveAudio(false);
    }

    @Override
    public void resume() {
        if(!isPaused) return;
        isPaused=false;
        webRTCStream.receiveAudio(true);
    }

    @Override
    public boolean isPaused() {
        // Reads the WebRTCStream's state, not the local isPaused flag that pause and resume
        // update.
        return webRTCStream.isPaused();
    }

    @Override
    public void close() {
         // Closes the underlying WebRTCStream, which clears its local listeners and unregisters it
         // from the manager.
         webRTCStream.close();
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
    public void setOnReceiveAudioData(Object handle, Function<SubscribedAudioPacket, Void> onReceiveAudioData) {

    }

    @Override
    public boolean setSampleRate(int value) {
        return false;
    }

    @Override
    public void clearAudioStreamDebugInfo() {

    }
}
