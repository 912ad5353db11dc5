/*
 * Keeps a history of paired audio and video samples of type T for each user id, in a concurrent
 * map of copy-on-write lists that subclasses turn into JSON through asJson. The protected KEY_
 * constants are field names shared with subclasses; nothing here reads them. Samples are appended
 * with collect and dropped either per user or all at once with clear.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality.processor.collector;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Abstract Data Collector
 * Work with a map of arrays of data
 */
public abstract class DataCollector<T> {

    protected static final String KEY_ID = "userID";
    protected static final String KEY_TYPE = "type";
    protected static final String KEY_BYTES_SENT = "bytesSents";
    protected static final String KEY_PACKET_SENT = "packetsSents";
    protected static final String KEY_FRAMES_SENT = "framesSents";
    protected static final String KEY_PACKET_LOSS = "packetLoss";
    protected static final String KEY_RTT = "rtts";
    protected static final String KEY_BITRATE = "bitrates";
    protected static final String KEY_VIDEO = "video";
    protected static final String KEY_AUDIO = "audio";
    protected static final String KEY_FPS = "fpss";
    protected static final String KEY_FRAMES_ENCODED = "framesEncodeds";
    protected static final String KEY_FRAMES_DECODED = "framesDecodeds";
    protected static final String KEY_FRAMES_CORRUPTED = "framesCorrupteds";
    protected static final String KEY_FRAMES_DROPPED = "framesDroppeds";
    protected static final String KEY_JITTER = "jitters";
    protected static final String KEY_WIDTH = "widths";
    protected static final String KEY_HEIGHT = "heights";
    protected static final String KEY_MOS = "mos";
    protected static final String KEY_MOS2 = "mos2";
    protected static final String KEY_PACKET_RECEIVED = "packetRecvs";
    protected static final String KEY_FRAMES_RECEIVED = "framesReceiveds";
    protected static final String KEY_PACKET_DISCARDED = "packetDiscardeds";
    protected static final String KEY_PACKET_REPAIRED = "packetRepaireds";
    protected static final String KEY_PACKET_DUPLICATE = "packetDuplicates";
    protected static final String KEY_PLI = "PLICounts";
    protected static final String KEY_FIR = "FIRCounts";
    protected static final String KEY_NACK = "NACKcounts";
    protected static final String KEY_SLI = "SLICounts";
    protected static final String KEY_CODEC = "codecName";

    /**
     * Maps each user id to that user's samples in the order collect added them.
     */
    protected final ConcurrentHashMap<String, CopyOnWriteArrayList<Data>> dataSource;

    /**
     * One sample pair: the audio and video values passed together to collect.
     */
    protected class Data {
        final T audioData;
        final T videoData;

        Data(T audioData, T videoData) {
            this.audioData = audioData;
            this.videoData = videoData;
        }
    }

    public DataCollector() {
        this.dataSource = new ConcurrentHashMap<>();
    }

    /**
     * The list is emptied before its entry is removed, so any code still holding it sees no
     * samples; an unknown id changes nothing.
     */
    public void clear(final String userId) {
        final List<DataCollector<T>.Data> datas = dataSource.get(userId);
        if (datas != null) {
            datas.clear();
        }

        dataSource.remove(userId);
    }

    public void clear() {
        // Empties every list before clearing the map, for the same reason as clear(userId).
        dataSource.values().stream().forEach(list -> list.clear());
        dataSource.clear();
    }

    /**
     * The first sample for a user creates the list; later calls find it and put the same list back
     * under the same key.
     */
    public void collect(final String userId, T audioData, T videoData) {

        CopyOnWriteArrayList<DataCollector<T>.Data> datas = dataSource.get(userId);
        if (datas == null) {
            datas = new CopyOnWriteArrayList<>();
        }

        datas.add(new Data(audioData, videoData));
        dataSource.put(userId, datas);
    }

    /**
     * Subclasses define the JSON layout of the collected samples.
     */
    public abstract JSONObject asJson();
}
