package com.adobe.connect.android.platform.media.video;

import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream;
import com.adobe.connect.common.media.video.VideoWebRTCPlayState;
import com.adobe.connect.common.util.TimberJ;

public class ScreenShareWebRTCPlayer {

    private final static String TAG = "ScreenShareWebRTCPlayer";

    public enum State {INITIALIZED, PLAYING, PAUSED, UNINITIALIZED}

    /**
     *  The State of Player
     */
    protected volatile State state = State.INITIALIZED;

    /**
     *  The stream info, holding the stream and stream metadata
     */
    protected IStreamInfo streamInfo;

    /**
     * The Interface of WebRTC stream
     */
    protected IVideoSubscribeStream stream;

    /**
     * A null argument keeps the previous stream reference. Only streamInfo becomes null, and
     * onSubscribedPlayState then returns early.
     */
    public void setStreamInfo(IStreamInfo streamInfo) {
        this.streamInfo = streamInfo;
        if (streamInfo != null) {
            // The stream is cast to IVideoSubscribeStream, so any other stream type fails here
            // with ClassCastException.
            this.stream = (IVideoSubscribeStream) streamInfo.getStream();
        }
    }

    /**
     * Resumes the  streaming
     */
    public void resumeStream() {

        if (stream != null) {
            stream.receiveScreen(true);
        }
        // The state changes even when there is no stream, so the state records the wanted
        // playback, not confirmed playback.
        state = State.PLAYING;
    }

    /**
     * Initializes the Webrtc stream changes
     */
    public void initVideoPlayStateChanged() {
        if (stream != null) {
            // Registered with this as owner. removeStreamListener removes listeners by the same
            // owner.
            stream.setOnSubscribedPlayState(this, this::onSubscribedPlayState);
        }
    }

    /**
     * Pause/Resume listen for the videoplay event changed
     * If the screenshare was resumed but the event was not
     * received properly, we try to resume it again
     */
    private Void onSubscribedPlayState(VideoWebRTCPlayState subscribedPlayState) {
        if (streamInfo == null)
            return null;
        int userId = streamInfo.getStreamMetadata().getStreamPublisherId();
        if (!subscribedPlayState.playState) {
            if (state == State.PLAYING) {
                TimberJ.i(TAG, "stream was not resumed so retyring resuming it. userID = " + userId);
                resumeStream();
            }
        } else {
            if (state == State.PAUSED) {
                TimberJ.i(TAG, "stream was not paused so retyring pausing it. userID = " + userId);
                pauseStream();
            }
        }
        return null;
    }

    /**
     * Pause the Webrtc stream
     */
    public void pauseStream() {

        if (stream != null) {
            stream.receiveScreen(false);
        }
        state = State.PAUSED;
    }

    /**
     * Removes the stream listener
     */
    public void removeStreamListener() {

        if (stream != null) {
            stream.removeAllP2PEventListeners(this);
        }
    }

    /**
     * Disconnects the whole webrtc stream
     */
    public void disconnect() {

        state = ScreenShareWebRTCPlayer.State.UNINITIALIZED;
        pauseStream();
        removeStreamListener();
    }


}
