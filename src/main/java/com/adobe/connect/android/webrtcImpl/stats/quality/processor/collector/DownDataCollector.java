package com.adobe.connect.android.webrtcImpl.stats.quality.processor.collector;

import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.ReceiverData;

import com.adobe.connect.common.util.TimberJ;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the subscriber (downstream) samples of every remote user and reports them as the
 * subscriber stats; the audio part carries the MOS values.
 */
public class DownDataCollector extends DataCollector<ReceiverData> {

    private static final String TAG = DownDataCollector.class.getSimpleName();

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
    private void putStream(JSONObject stream, ReceiverData data, boolean isVideo) throws JSONException {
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
