/*
 * A contract for starting, pausing and stopping audio recording, and for checking whether
 * recording is running.
 */
package com.adobe.connect.android.platform.media.interfaces.audio;

public interface IAudioRecorder {

    public void recordAudio();

    public void stopRecording();

    public boolean isRecording();

    public void pauseRecording();

}
