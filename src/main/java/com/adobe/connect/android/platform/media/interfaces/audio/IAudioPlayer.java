/*
 * A contract for audio playback: play, pause and stop, state queries, and raw byte-array audio
 * input.
 */
package com.adobe.connect.android.platform.media.interfaces.audio;

public interface IAudioPlayer {
    void playAudio();

    void stopAudio();

    boolean isPlayingAudio();

    void pauseAudio();

    boolean isPausedAudio();

    void playAudioData(byte[] data);


}
