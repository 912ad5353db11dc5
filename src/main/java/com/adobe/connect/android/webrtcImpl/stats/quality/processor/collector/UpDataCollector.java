package com.adobe.connect.android.webrtcImpl.stats.quality.processor.collector;

import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.SenderData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the publisher (upstream) samples and reports them as the "av" part of the publisher
 * stats.
 */
public class UpDataCollector extends DataCollector<SenderData> {

    @Override
    protected void putStream(JSONObject stream, SenderData data, boolean isVideo) throws JSONException {
        append(stream, KEY_BYTES_SENT, data.bytesSent);
        append(stream, KEY_PACKET_SENT, data.packetsSent);
        append(stream, KEY_PACKET_LOSS, data.packetLossPercent);
        append(stream, KEY_RTT, data.rtt);
        append(stream, KEY_BITRATE, data.bitrate);
        append(stream, KEY_PLI, data.pliCount);
        append(stream, KEY_FIR, data.firCount);
        append(stream, KEY_NACK, data.nackCount);
        append(stream, KEY_SLI, data.sliCount);
        if (isVideo) {
            append(stream, KEY_FPS, data.frameRate);
        }
        stream.put(KEY_CODEC, data.codec);
    }
}
