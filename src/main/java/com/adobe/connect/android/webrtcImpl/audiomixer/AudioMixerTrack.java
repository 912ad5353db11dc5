/*
 * Bundles a LiveSwitch audio mixer and an Android audio track sink, both built on one 48 kHz,
 * 2-channel config, under the index that AudioMixerHandler gives it. disconnect destroys both
 * objects and sets them to null, so a second call does nothing and the getters return null
 * afterwards.
 */
package com.adobe.connect.android.webrtcImpl.audiomixer;

import fm.liveswitch.AudioConfig;
import fm.liveswitch.AudioMixer;
import fm.liveswitch.android.AudioTrackSink;

public class AudioMixerTrack {
    private int index;
    private AudioConfig audioConfig;
    private AudioMixer audioMixer;
    private AudioTrackSink audioTrackSink;

    public AudioMixerTrack(int index) {
        audioConfig = null;
        audioMixer = null;
        audioTrackSink = null;
        this.index = index;
        audioConfig = new AudioConfig(48000, 2);
        audioMixer = new AudioMixer(audioConfig, 400, 20);
        audioMixer.setPersistent(true);
        audioTrackSink = new AudioTrackSink(audioConfig);
        audioTrackSink.setPersistent(true);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    /**
     * The setters only replace the field. They do not destroy the old object or rebuild the mixer
     * or sink.
     */
    public void setAudioConfig(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    public AudioMixer getAudioMixer() {
        return audioMixer;
    }

    public void setAudioMixer(AudioMixer audioMixer) {
        this.audioMixer = audioMixer;
    }

    public AudioTrackSink getAudioTrackSink() {
        return audioTrackSink;
    }

    public void setAudioTrackSink(AudioTrackSink audioTrackSink) {
        this.audioTrackSink = audioTrackSink;
    }

    public void disconnect() {
        if (audioMixer != null) {
            audioMixer.destroy();
            audioMixer = null;
        }
        if (audioTrackSink != null) {
            audioTrackSink.destroy();
            audioTrackSink = null;
        }
    }
}
