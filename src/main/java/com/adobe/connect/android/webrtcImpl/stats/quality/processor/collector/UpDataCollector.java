package com.adobe.connect.android.webrtcImpl.stats.quality.processor.collector;

import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.SenderData;

import com.adobe.connect.common.util.TimberJ;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the publisher (upstream) samples and reports them as the "av" part of the publisher
 * stats.
 */
public class UpDataCollector extends DataCollector<SenderData> {

    private static final String TAG = UpDataCollector.class.getSimpleName();

    /**
     * One entry per user id: {"userID", "audio": {"type": "audio", ...}, "video": {"type": "video", ...}},
     * each metric an array of the samples in arrival order. Reported samples are dropped, so each
     * call covers the samples since the previous one.
     */
    @Override
    public JSONObject asJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, CopyOnWriteArrayList<Data>> entry : dataSource.entrySet()) {
            List<Data> samples = new ArrayList<>(entry.getValue());
            if (samples.isEmpty()) {
                continue;
            }
            try {
                JSONObject audio = new JSONObject().put(KEY_TYPE, KEY_AUDIO);
                JSONObject video = new JSONObject().put(KEY_TYPE, KEY_VIDEO);
                for (Data sample : samples) {
                    putStream(audio, sample.audioData, false);
                    putStream(video, sample.videoData, true);
                }
                json.put(entry.getKey(), new JSONObject()
                        .put(KEY_ID, entry.getKey())
                        .put(KEY_AUDIO, audio)
                        .put(KEY_VIDEO, video));
                entry.getValue().removeAll(samples);
            } catch (JSONException e) {
                TimberJ.e(TAG, "Could not report the stats of user %s", entry.getKey(), e);
            }
        }
        return json;
    }

    private static void append(JSONObject stream, String key, Object value) throws JSONException {
        JSONArray values = stream.optJSONArray(key);
        if (values == null) {
            values = new JSONArray();
            stream.put(key, values);
        }
        values.put(value);
    }

    /**
     * Appends one sample of one stream (audio, or video when isVideo) to its arrays.
     */
    private void putStream(JSONObject stream, SenderData data, boolean isVideo) throws JSONException {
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
