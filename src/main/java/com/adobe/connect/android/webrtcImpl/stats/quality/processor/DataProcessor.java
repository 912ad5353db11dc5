/*
 * Base for per-stream quality processors. Each StreamData sample goes through resolve, which runs
 * under the object lock. It stores the sample in a bundle keyed by stream id, lets the subclass
 * compute a BandwidthQuality, reports known qualities to the listener, and feeds sender or
 * receiver data to the up or down collector. Bundles persist across samples, so rate counters and
 * MOS values carry over. The clear methods drop a stream from the map and from both collectors
 * together.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality.processor;

import com.adobe.connect.android.webrtcImpl.stats.quality.IQualityData;
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamData;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.collector.DataCollector;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.collector.DownDataCollector;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.collector.UpDataCollector;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.ReceiverData;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.SenderData;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class DataProcessor {

    public interface OnStreamQualityListener {
        void onStreamQualityChanged(BandwidthQuality quality);
    }

    protected final ConcurrentHashMap<String, DataBundle> dataSource;
    protected final DataCollector<SenderData> upDataCollector;
    protected final DataCollector<ReceiverData> downDataCollector;
    protected OnStreamQualityListener callback;

    protected DataProcessor() {
        this.dataSource = new ConcurrentHashMap<>();
        this.upDataCollector = new UpDataCollector();
        this.downDataCollector = new DownDataCollector();
    }

    public void setOnBandwidthChangeListener(OnStreamQualityListener callback) {
        this.callback = callback;
    }

    /**
     * Order matters: calculate needs the bundle that prepare stored, and collect runs last so that
     * values calculate writes into the bundle are already present.
     */
    public synchronized void resolve(String streamId, StreamData data) {
        DataBundle bundle = prepare(streamId, data);
        BandwidthQuality quality = calculate(streamId, bundle);
        advertise(quality);
        collect(streamId, bundle);
    }

    /**
     * Returns null when the stream has never been resolved or has been cleared.
     */
    public IQualityData peek(String streamId){
        return dataSource.get(streamId);
    }

    public void clear(String streamId) {
        dataSource.remove(streamId);
        upDataCollector.clear(streamId);
        downDataCollector.clear(streamId);
    }

    public void clear() {
        dataSource.clear();
        upDataCollector.clear();
        downDataCollector.clear();
    }

    /**
     * The user id is used as the stream key. Stats for an unknown key are dropped; otherwise the
     * last StreamData is resolved again so that the quality reflects the new remote stats.
     */
    public void updateUserStreamStats(UserStreamStats stats) {
        DataBundle b = dataSource.get(stats.userID);
        if (b != null) {
            b.stats = stats;
            resolve(stats.userID, b.data);
        }
    }

    /**
     * Reuses the stored bundle so timers and byte baselines survive between samples, and swaps in
     * the newest data.
     */
    protected DataBundle prepare(String streamId, StreamData data) {
        DataBundle bundle = dataSource.getOrDefault(streamId, new DataBundle(data));
        if (bundle == null)
            bundle = new DataBundle(data);

        bundle.data = data;
        dataSource.put(streamId, bundle);

        return bundle;
    }

    protected abstract long timeTick();

    protected abstract BandwidthQuality calculate(String streamId, DataBundle bundle);

    /**
     * Null and UNKNOWN qualities are never reported, and nothing happens without a listener.
     */
    protected void advertise(BandwidthQuality quality) {
        if (callback != null && quality != null && quality.type != BandwidthQuality.Type.UNKNOWN)
            callback.onStreamQualityChanged(quality);
    }

    /**
     * Only UPSTREAM goes to the up collector. Every other direction is treated as receiving, and
     * the bundle's two MOS values are attached to the audio receiver data before it is collected.
     */
    protected void collect(String streamId, DataBundle bundle) {
        StreamData data = bundle.data;
        if (bundle.data.direction == ClientType.UPSTREAM) {
            upDataCollector.collect(streamId, data.audioSenderData, data.videoSenderData);
        } else {
            ReceiverData receiverData = data.audioReceiverData;
            receiverData.setMos(bundle.mos, bundle.mos2);
            downDataCollector.collect(streamId, receiverData, data.videoReceiverData);
        }
    }

    public JSONObject collectPublisherStats() {
        return upDataCollector.asJson();
    }

    public JSONObject collectSubscriberStats() {
        return downDataCollector.asJson();
    }

    /**
     * Returns an empty object here.
     */
    public JSONObject collectMosStats() {
        return new JSONObject();
    }
}
