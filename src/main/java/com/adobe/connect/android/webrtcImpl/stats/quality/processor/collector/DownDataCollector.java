package com.adobe.connect.android.webrtcImpl.stats.quality.processor.collector;

import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.ReceiverData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the subscriber (downstream) samples of every remote user and reports them as the
 * subscriber stats; the audio part carries the MOS values.
 */
public class DownDataCollector extends DataCollector<ReceiverData> {

    @Override
    protected void putStream(JSONObject stream, ReceiverData data, boolean isVideo) throws JSONException {
        append(stream, KEY_PACKET_RECEIVED, data.packetsReceived);
        append(stream, KEY_PACKET_LOSS, data.percentPacketsLost);
        append(stream, KEY_PACKET_DISCARDED, data.packetsDiscarded);
        append(stream, KEY_PACKET_REPAIRED, data.packetsRepaired);
        append(stream, KEY_PACKET_DUPLICATE, data.packetsDuplicated);
        append(stream, KEY_JITTER, data.jitter);
        append(stream, KEY_RTT, data.rtt);
        append(stream, KEY_BITRATE, data.bitrate);
        append(stream, KEY_PLI, data.pliCount);
        append(stream, KEY_FIR, data.firCount);
        append(stream, KEY_NACK, data.nackCount);
        append(stream, KEY_SLI, data.sliCount);
        if (isVideo) {
            append(stream, KEY_FPS, data.frameRate);
            append(stream, KEY_FRAMES_RECEIVED, data.framesReceived);
            append(stream, KEY_FRAMES_DECODED, data.framesDecoded);
            append(stream, KEY_FRAMES_ENCODED, data.framesEncoded);
            append(stream, KEY_FRAMES_CORRUPTED, data.framesCorrupted);
            append(stream, KEY_FRAMES_DROPPED, data.framesDropped);
            append(stream, KEY_WIDTH, data.width);
            append(stream, KEY_HEIGHT, data.height);
        } else {
            append(stream, KEY_MOS, data.getMos());
            append(stream, KEY_MOS2, data.getMos2());
        }
        stream.put(KEY_CODEC, data.codec);
    }
}
