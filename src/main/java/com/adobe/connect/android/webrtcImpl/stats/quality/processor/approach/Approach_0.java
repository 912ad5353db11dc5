/*
 * Rates one user's incoming video from how many bytes arrived per millisecond since that user's
 * previous sample, then returns a combined rating for every bundle in the shared dataSource rather
 * than the single user's result. Each call updates the bundle's byte counter, timer and throttle
 * timestamp before classifying, so calls for a user must arrive in time order. A low rate is
 * marked POOR only once it has lasted past timeTick, and one POOR bundle makes the combined rating
 * POOR.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality.processor.approach;

import com.adobe.connect.android.webrtcImpl.stats.quality.processor.DataBundle;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.DataProcessor;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.ReceiverData;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.util.TimberJ;

/**
 * Users connections quality is interpreted by the following condition: VideoKbps should be (throttle) higher than limit to decide whether BandwidthQuality Type is
 * GOOD or POOR.
 */
public class Approach_0 extends DataProcessor {

    private static final String TAG = Approach_0.class.getSimpleName();

    /**
     * Rates below limitGood (80) count toward POOR, rates from 80 up to but not including
     * limitExcellent (90) are GOOD, and 90 or more is EXCELLENT.
     */
    private final float limitGood;
    private final float limitExcellent;

    public Approach_0() {
        limitGood = 80f;
        limitExcellent = 90f;
    }

    @Override
    protected BandwidthQuality calculate(final String userId, final DataBundle bundle) {

        // Upstream bundles get no rating: null is returned and bundle.quality is left as it was.
        if (bundle.data.direction == ClientType.UPSTREAM) {
            return null;
        }

        final ReceiverData data = bundle.data.videoReceiverData;

        final BandwidthQuality quality = new BandwidthQuality();
        quality.userId = userId;
        quality.jitter = data.jitter;
        quality.frameRate = data.frameRate;
        quality.expectedFrameRate = data.expectedFrameRate;
        quality.packetLoss = data.percentPacketsLost;
        // A rate needs an earlier sample; for example 50000 more bytes over 500 ms gives 100,
        // which rates EXCELLENT.
        if (bundle.videoLastBytes != null) {
            quality.videoKbps = (((1f * (data.bytesReceived - bundle.videoLastBytes))) / (System.currentTimeMillis() - bundle.videoTimer));
        }

        bundle.videoLastBytes = data.bytesReceived;
        bundle.videoTimer = System.currentTimeMillis();

        // A negative rate, from a byte count lower than the stored one, is returned with no type
        // and is not stored in bundle.quality.
        if (quality.videoKbps < 0) {
            TimberJ.w(TAG, "Calculated bitrate is < 0 ... %s", quality);
            return quality;
        }

        if (quality.videoKbps < limitGood) {

            // A low rate turns POOR only if more than timeTick (10 s) has passed since the last
            // rate at or above limitGood; before that the type stays unset.
            if ((System.currentTimeMillis() - bundle.throttleTimestamp) > this.timeTick()) {
                quality.type = BandwidthQuality.Type.POOR;
            }

        } else {
            // Each rate at or above limitGood restarts the throttle window.
            bundle.throttleTimestamp = System.currentTimeMillis();
            if (quality.videoKbps < limitExcellent) {
                quality.type = BandwidthQuality.Type.GOOD;
            } else {
                quality.type = BandwidthQuality.Type.EXCELLENT;
            }
        }

        bundle.quality = quality;
        return this.calculate();
    }

    private BandwidthQuality calculate() {
        final BandwidthQuality quality = new BandwidthQuality();

        // For example, POOR bundles at 40 and 60 give a combined POOR at 50, whatever the other
        // bundles read.
        if (dataSource.values().stream().anyMatch(bundle -> bundle.quality.type == BandwidthQuality.Type.POOR)) {
            quality.type = BandwidthQuality.Type.POOR;
            quality.videoKbps = (float) dataSource.values().stream()
                    .filter(bundle -> bundle.quality.type == BandwidthQuality.Type.POOR)
                    .mapToDouble(bundle -> bundle.quality.videoKbps)
                    .average()
                    .orElse(0d);

        } else {
            quality.videoKbps = (float) dataSource.values().stream()
                    .filter(bundle -> bundle.quality.type != BandwidthQuality.Type.UNKNOWN)
                    .mapToDouble(bundle -> bundle.quality.videoKbps)
                    .average()
                    .orElse(0d);

            if (quality.videoKbps < limitGood) {
                TimberJ.w(TAG, "This should not be happening. %s", quality);
            } else if (quality.videoKbps < limitExcellent) {
                quality.type = BandwidthQuality.Type.GOOD;
            } else {
                quality.type = BandwidthQuality.Type.EXCELLENT;
            }
        }
        return quality;
    }

    @Override
    protected long timeTick() {
        return 10 * 1000L;
    }
}
