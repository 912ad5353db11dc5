package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.devconsole.MediaPacketDebugInfo;

/**
 * Decoded PCM bytes of a subscribed audio stream, with their latency record (null when latency
 * tracking is off).
 */
public class SubscribedAudioPacket {
    public final MediaPacketDebugInfo mediaPacketDebugInfo;
    public final byte[] audioBytes;

    public SubscribedAudioPacket(MediaPacketDebugInfo mediaPacketDebugInfo, byte[] audioBytes) {
        this.mediaPacketDebugInfo = mediaPacketDebugInfo;
        this.audioBytes = audioBytes;
    }
}
