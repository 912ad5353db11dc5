package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.devconsole.MediaPacketDebugInfo;

/**
 * An encoded audio packet waiting to be decoded, with its latency record (null when latency
 * tracking is off).
 */
public class AudioPacket {
    public final MediaPacketDebugInfo mediaPacketDebugInfo;
    private final AudioData audioData;

    public AudioPacket(AudioData audioData, MediaPacketDebugInfo mediaPacketDebugInfo) {
        this.audioData = audioData;
        this.mediaPacketDebugInfo = mediaPacketDebugInfo;
    }

    public AudioData getAudioData() {
        return audioData;
    }
}
