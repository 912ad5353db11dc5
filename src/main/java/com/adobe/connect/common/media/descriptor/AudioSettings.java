/*
 * Mutable audio encoder settings, set one value at a time; sample rate, bits per sample and stereo
 * start as 0 and false.
 */
package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.media.interfaces.IAudioSettings;

/**
 * Encoder settings of an audio stream. The codec starts as the one chosen in AppConfig.
 */
public class AudioSettings implements IAudioSettings {
    /**
     * Read from the AppConfig singleton when each instance is created, so a later change there
     * does not reach settings that already exist.
     */
    private AudioCodec codec = com.adobe.connect.common.devconsole.AppConfig.getInstance().getAudioCodec();
    private int sampleRate;
    private int bitsPerSample;
    private boolean stereo;
    private boolean initialized;

    @Override
    public AudioCodec getCodec() {
        return codec;
    }

    public void setCodec(AudioCodec codec) {
        this.codec = codec;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public boolean isStereo() {
        return stereo;
    }

    public void setStereo(boolean stereo) {
        this.stereo = stereo;
    }

    /**
     * One-way: nothing here sets the flag back to false.
     */
    public void setIsInitialized() {
        initialized = true;
    }
}
