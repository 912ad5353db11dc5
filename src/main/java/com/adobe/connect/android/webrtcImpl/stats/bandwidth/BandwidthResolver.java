/*
 * Rates the received video bitrate for each key as POOR, GOOD or EXCELLENT, and tells a listener
 * one combined rating across all keys. First, resolve stores the latest BandwidthData for the key
 * in that key's DataBundle. Next, it derives the key's rate from the byte change since that key's
 * previous call and classifies it. Then the rating is aggregated over every bundle in the map and
 * advertised. poll returns the last per-key rating. clear drops a bundle, so that key's next
 * sample starts with no baseline.
 */
package com.adobe.connect.android.webrtcImpl.stats.bandwidth;

import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.util.TimberJ;

import java.util.concurrent.ConcurrentHashMap;

public class BandwidthResolver {

    private static final String TAG = BandwidthResolver.class.getSimpleName();
    private final ConcurrentHashMap<String, DataBundle> resolver;
    /**
     * The thresholds are compared with the kbps value computed as bytes per millisecond;
     * cutOffTime is in milliseconds.
     */
    private float limitGood = 40f;
    private float limitExcellent = 70f;
    private long cutOffTime = 10_000L;
    private OnBandwidthChangeListener callback;

    public BandwidthResolver() {
        this.resolver = new ConcurrentHashMap<>();
    }

    public void setOnBandwidthChangeListener(OnBandwidthChangeListener callback) {
        this.callback = callback;
    }

    public void setGoodLimit(float limit) {
        this.limitGood = limit;
    }

    public void setExcellentLimit(float limit) {
        this.limitExcellent = limit;
    }

    public void setCutOffTime(long limit) {
        this.cutOffTime = limit;
    }

    /**
     * Synchronized so that two samples cannot interleave updates of bundle timers and the
     * aggregate; poll and clear are not synchronized.
     */
    public synchronized void resolve(String key, BandwidthData bandwidthData) {
        DataBundle bundle = prepare(key, bandwidthData);
        BandwidthQuality streamQuality = calculate(key, bundle);
        advertise(streamQuality);
    }

    public BandwidthQuality poll(String key) {
        DataBundle bundle = resolver.get(key);
        return bundle != null ? bundle.quality : null;
    }

    public void clear(String key) {
        resolver.remove(key);
    }

    public void clear() {
        resolver.clear();
    }

    private DataBundle prepare(String key, BandwidthData data) {
        // An existing bundle keeps its timers and last byte count, while a new key gets a bundle
        // with no byte baseline.
        DataBundle bundle = resolver.getOrDefault(key, new DataBundle(data));
        if (bundle == null) {
            bundle = new DataBundle(data);
        }
        bundle.data = data;
        resolver.put(key, bundle);
        return bundle;
    }

    private BandwidthQuality calculate(String key, DataBundle bundle) {
        BandwidthQuality quality = new BandwidthQuality();
        quality.userId = key;
        quality.jitter = bundle.data.jitter;
        quality.frameRate = bundle.data.frameRate;
        quality.expectedFrameRate = bundle.data.expectedFrameRate;

        // A rate exists only from a key's second sample onward. For example, 50_000 more bytes
        // over 1_000 ms gives 50, which is GOOD with the default limits of 40 and 70.
        if (bundle.videoLastBytes != null) {
            quality.kbps = (bundle.data.bytesReceived - bundle.videoLastBytes) * 1f / (System.currentTimeMillis() - bundle.videoTimer);
        }

        // The baseline is updated before the negative check, so a byte counter that moves
        // backwards is re-baselined for the next sample.
        bundle.videoLastBytes = bundle.data.bytesReceived;
        bundle.videoTimer = System.currentTimeMillis();

        // A negative rate returns the per-key quality early, without storing it in the bundle or
        // aggregating, and that quality is what gets advertised.
        if (quality.kbps < 0) {
            TimberJ.w(TAG, "Calculated bitrate is < 0 ... %s", quality);
            return quality;
        }

        // A low rate is marked POOR only once more than cutOffTime has passed since the last
        // sample at or above limitGood; before that, the type is left unset. For example, with the
        // last good sample at 0 ms, a low sample at 8_000 ms stays unset, and one at 12_000 ms is
        // POOR. With no timer yet, the else branch runs whatever the rate is.
        if (quality.kbps < limitGood && bundle.videoBitrateHighTimer != null) {
            //We are currently in bad quality
            if ((System.currentTimeMillis() - bundle.videoBitrateHighTimer) > cutOffTime) {
                quality.type = BandwidthQuality.Type.POOR;
            }
        } else {
            bundle.videoBitrateHighTimer = System.currentTimeMillis();
            if (quality.kbps < limitExcellent) {
                quality.type = BandwidthQuality.Type.GOOD;
            } else {
                quality.type = BandwidthQuality.Type.EXCELLENT;
            }
        }

        bundle.quality = quality;
        // The stored per-key quality feeds the aggregate, which, not the per-key result, is what
        // resolve advertises.
        return calculate();
    }

    /**
     * If any bundle is POOR, the result is POOR with the mean kbps of the POOR bundles. Otherwise,
     * the non-UNKNOWN bundles are averaged and classified with the same limits; for example, 50
     * and 90 average to 70, which is EXCELLENT. An average below limitGood leaves the type unset
     * and only logs.
     */
    private BandwidthQuality calculate() {
        BandwidthQuality quality = new BandwidthQuality();
        if (resolver.values().stream().anyMatch(r -> r.quality.type == BandwidthQuality.Type.POOR)) {
            quality.type = BandwidthQuality.Type.POOR;
            quality.kbps = (float) resolver.values().stream().filter(r -> r.quality.type == BandwidthQuality.Type.POOR).mapToDouble(r -> r.quality.kbps).average().orElse(0);
        } else {
            quality.kbps = (float) resolver.values().stream().filter(r -> r.quality.type != BandwidthQuality.Type.UNKNOWN).mapToDouble(r -> r.quality.kbps).average().orElse(0);

            if (quality.kbps < limitGood) {
                TimberJ.w(TAG, "This should not be happening. %s", quality);
            } else if (quality.kbps < limitExcellent) {
                quality.type = BandwidthQuality.Type.GOOD;
            } else {
                quality.type = BandwidthQuality.Type.EXCELLENT;
            }
        }
        return quality;
    }

    private void advertise(BandwidthQuality quality) {
        // UNKNOWN ratings are never sent, and nothing is sent until a listener is set.
        if (callback != null && quality.type != BandwidthQuality.Type.UNKNOWN) {
            callback.onBandwidthChanged(quality);
        }
    }

    public interface OnBandwidthChangeListener {
        void onBandwidthChanged(BandwidthQuality bandwidthData);
    }

    /**
     * Holds per-key state across resolve calls. Both timers hold System.currentTimeMillis values,
     * and videoLastBytes is the byte count seen on the previous sample.
     */
    private static class DataBundle {
        private BandwidthData data;
        private BandwidthQuality quality;
        private Long videoTimer;
        private Long videoBitrateHighTimer;
        private Long videoLastBytes;

        DataBundle(BandwidthData data) {
            this.videoLastBytes = null;
            this.data = data;
            quality = new BandwidthQuality();
        }
    }


}
