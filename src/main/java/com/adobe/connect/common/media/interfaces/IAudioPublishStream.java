/*
 * Contract for sending audio. Callers read the current AudioSettings, then change codec, sample
 * rate, sample size or stereo through setters that each return a boolean. They push AudioData and
 * switch WebRTC audio publishing on or off.
 */
package com.adobe.connect.common.media.interfaces;

import com.adobe.connect.common.media.descriptor.AudioCodec;
import com.adobe.connect.common.media.descriptor.AudioData;
import com.adobe.connect.common.media.descriptor.AudioSettings;

public interface IAudioPublishStream extends IStream {

    public AudioSettings getAudioSettings();
    public boolean setAudioCodec(AudioCodec codec);
    public boolean setSampleRate(int sampleRate);
    public boolean setBitsPerSample(int rate);
    public boolean setStereo(boolean stereo);
    public void sendAudioData(AudioData data);
    public void publishWebRTCAudio(boolean status);
}
