/*
 * Rates call quality from mean opinion scores (MOS) of downstream audio together with downstream
 * packet loss. Each call fills a BandwidthQuality for one user, using the bundle's sender data
 * when upstream or its receiver data when downstream. It stores that quality in bundle.quality and
 * then recomputes MOS for every bundle in the shared dataSource. While the bundle's throttle
 * window of timeTick is open, the call returns that per-user quality; once the window has expired
 * it restarts and the call instead returns one POOR or EXCELLENT verdict built from all bundles.
 * collectMosStats exposes the stored MOS values as JSON.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality.processor.approach;

import com.adobe.connect.android.webrtcImpl.stats.quality.StreamData;
import com.adobe.connect.android.webrtcImpl.stats.quality.assistants.QualityAssistant;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.DataBundle;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.DataProcessor;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.data.ReceiverData;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;

import fm.liveswitch.ConnectionStats;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users connections quality is interpreted by the MOS evaluation.
 */
public class Approach_1 extends DataProcessor {

    private static final String TAG = Approach_1.class.getSimpleName();

    @Override
    protected BandwidthQuality calculate(final String userId, DataBundle bundle) {

        final BandwidthQuality quality = new BandwidthQuality();

        final ConnectionStats stats = bundle.data.sourceStats;
        final ClientType direction = bundle.data.direction;

        quality.userId = userId;
        bundle.quality = quality;

        // Frame rates and encoder bitrate come from the video track's stats when present;
        // otherwise those fields keep their defaults.
        QualityAssistant.getTrackStats(stats, direction, QualityAssistant.DataType.VIDEO).ifPresent(track -> {
            quality.frameRate = track.getFrameRate();
            quality.expectedFrameRate = track.getExpectedFrameRate();
            quality.encoderBitrate = track.getBitrate();
        });

        // Map the stats information and then get the metrics
        long videoBytes = 0;
        long audioBytes = 0;
        // Upstream and downstream read different counters; for any other direction both byte
        // counts stay 0 when passed to the bundle's rate methods.
        if (bundle.data.direction == ClientType.UPSTREAM) {
            quality.rtt = bundle.data.videoSenderData.rtt;
            videoBytes = bundle.data.videoSenderData.bytesSent;
            audioBytes = bundle.data.audioSenderData.bytesSent;
        }

        if (bundle.data.direction == ClientType.DOWNSTREAM) {
            video_data:
            {
                final ReceiverData data = bundle.data.videoReceiverData;
                quality.jitter = data.jitter;
                quality.packetLoss = data.percentPacketsLost;
                videoBytes = data.bytesReceived;
            }
            audio_data:
            {
                audioBytes = bundle.data.audioReceiverData.bytesReceived;
            }
        }

        quality.videoKbps = bundle.calculateVideoKbps(videoBytes);
        quality.audioKbps = bundle.calculateAudioKbps(audioBytes);


        // For example, with the window last reset at 0 s, a call at 10 s is throttled and one at
        // 16 s is not, since timeTick is 15 s.
        boolean throttling = (System.currentTimeMillis() - bundle.throttleTimestamp) < this.timeTick();
        calculateMos(throttling);

        // Bundles whose MOS is still 0 are left out of the average; with none left the value is
        // -1, which calculate(double) always rates POOR because it is below 3.1.
        if (!throttling) {
            bundle.throttleTimestamp = System.currentTimeMillis();
            // The average MOS of the downstream audio bundles is passed as the value to classify.
            return this.calculate(dataSource.values().stream()
                    .filter(b -> b.data.direction == ClientType.DOWNSTREAM)
                    .filter(b -> b.data.usingAudio)
                    .filter(b -> b.mos != 0)
                    .mapToDouble(b -> b.mos)
                    .average().orElse(-1));
        }

        // Inside the window the per-user quality is returned without a type set by this method.
        return quality;
    }

    @Override
    public JSONObject collectMosStats() {
        JSONObject obj = super.collectMosStats();
        // The same three keys are written for each downstream audio bundle, so the object ends up
        // holding the values of the last bundle visited.
        dataSource.values().stream()
                .filter(bundle -> bundle.data.direction == ClientType.DOWNSTREAM)
                .filter(bundle -> bundle.data.usingAudio)
                .forEach(bundle -> {
                            try {
                                obj.put("userID", bundle.quality.userId);
                                obj.put("mos", bundle.mos);
                                obj.put("mos2", bundle.mos2);
                            } catch (JSONException e) {
                                TimberJ.e(TAG, e.getLocalizedMessage(), e);
                            }
                        }
                );
        return obj;
    }

    /**
     * Combines the average MOS with downstream packet loss into a POOR or EXCELLENT verdict; GOOD
     * is never produced here.
     */
    private BandwidthQuality calculate(double averageMos) {

        final BandwidthQuality quality = new BandwidthQuality();
        double avgPercentPacketsLossTmpVideo = 0.0;
        double avgPercentPacketsLossTmpAudio = 0.0;
        double percentPacketsLost = 0.0;

        // Each average is -1 when no downstream bundle qualifies, and only bundles with a non-zero
        // rate for that media count toward it.
        avgPercentPacketsLossTmpVideo = dataSource.values().stream()
                .filter(bundle -> bundle.data.usingVideo)
                .filter(bundle -> bundle.quality.videoKbps != 0)
                .filter(bundle -> bundle.data.direction == ClientType.DOWNSTREAM)
                .mapToDouble((DataBundle bundle) -> bundle.data.videoReceiverData.percentPacketsLost)
                .average().orElse(-1);

        avgPercentPacketsLossTmpAudio = dataSource.values().stream()
                .filter(bundle -> bundle.data.usingAudio)
                .filter(bundle -> bundle.quality.audioKbps != 0)
                .filter(bundle -> bundle.data.direction == ClientType.DOWNSTREAM)
                .mapToDouble((DataBundle bundle) -> bundle.data.audioReceiverData.percentPacketsLost)
                .average().orElse(-1);

        // When both averages are present they are averaged together, e.g. audio 4 and video 10
        // give 7; with one present it is used alone, and with neither the loss stays 0.
        if (!(avgPercentPacketsLossTmpAudio == -1 || avgPercentPacketsLossTmpVideo == -1)) {
            percentPacketsLost = (avgPercentPacketsLossTmpAudio + avgPercentPacketsLossTmpVideo) / 2;
        } else if (avgPercentPacketsLossTmpAudio != -1) {
            percentPacketsLost = avgPercentPacketsLossTmpAudio;
        } else if (avgPercentPacketsLossTmpVideo != -1) {
            percentPacketsLost = avgPercentPacketsLossTmpVideo;
        }

        // The result is POOR when MOS is below 3.1, below 3.6 with loss above 5, or below 4.3 with
        // loss above 8; with loss 7, a MOS of 3.5 is POOR but 3.7 is EXCELLENT.
        if (averageMos < 3.1 || (averageMos < 3.6 && percentPacketsLost > 5) || (averageMos < 4.3 && percentPacketsLost > 8)) {
            quality.type = BandwidthQuality.Type.POOR;
        } else {
            quality.type = BandwidthQuality.Type.EXCELLENT;
        }

        TimberJ.i(TAG, "AVG percentPacketsLost: %s, quality: %s <= pplAudio: %s / pplVideo: %s", percentPacketsLost, quality.type, avgPercentPacketsLossTmpAudio, avgPercentPacketsLossTmpVideo);
        return quality;
    }

    /**
     * Calculates the MOS values of the downstream audio connections and logs how they changed.
     *
     * @param throttling Whether the first MOS value is calculated.
     */
    private void calculateMos(boolean throttling) {
        // maxRtt carries across both loops, so each downstream bundle's MOS uses the largest RTT
        // seen so far, including every upstream sender's video and audio RTT.
        long maxRtt = 0;
        for (final DataBundle bundle : connections(ClientType.UPSTREAM)) {
            final StreamData data = bundle.data;

            final long videoRtt = data.videoSenderData.rtt;
            final long audioRtt = data.audioSenderData.rtt;
            maxRtt = Math.max(Math.max(maxRtt, videoRtt), audioRtt);

            final float txVideoBitrate = bundle.videoKbps();
            final float txAudioBitrate = bundle.audioKbps();
            bundle.videoKbps();
            bundle.audioKbps();
        }

        for (final DataBundle bundle : connections(ClientType.DOWNSTREAM)) {
            final StreamData data = bundle.data;
            final UserStreamStats stats = bundle.stats;

            maxRtt = Math.max(Math.max(maxRtt, stats.audioRtt), stats.videoRtt);
            final float rxVideoBitrate = bundle.videoKbps();
            final float rxAudioBitrate = bundle.audioKbps();

            long txPacketsLost = 0;
            long rxPacketsLost = 0;

            if (bundle.videoKbps() > 0) {
                rxPacketsLost = data.videoReceiverData.packetsLost;
            }

            if (bundle.audioKbps() > 0) {
                txPacketsLost = data.audioReceiverData.packetsLost;
            }

            if (data.usingAudio) {
                final double VARIANCE = 0.5;
                final ReceiverData receiverData = data.audioReceiverData;
                // newMos is computed only while throttling is true; otherwise it is 0 and the
                // stored mos is kept, while newMos2 is computed on every call.
                final double newMos = (throttling) ? QualityAssistant.getMOS(
                        QualityAssistant.getR(
                                maxRtt,
                                data.audioSenderData.rtt,
                                receiverData.jitter),
                        receiverData.packetsLost,
                        receiverData.packetsReceived) : 0;

                final double newMos2 = QualityAssistant.getMOS(
                        QualityAssistant.getR2(
                                maxRtt,
                                receiverData.jitter),
                        receiverData.packetsLost,
                        receiverData.packetsReceived);

                // A zero score never replaces a stored one; when both old and new scores are
                // non-zero the change is logged, marked Success when it rises by at least VARIANCE
                // (0.5), e.g. 3.2 to 3.8.
                if (newMos != 0) {


                    if (bundle.mos != 0) {
                        final double diff = newMos - bundle.mos;
                        final String mosAsString = String.format(Locale.US, "%.2f", newMos);
                        final String append = (diff >= VARIANCE) ? "- Success" : "- Fail";
                        final String result = "MOS: " + mosAsString + " dM: " + diff + " " + append;
                        TimberJ.d(TAG, result);
                    }
                    bundle.mos = newMos;
                }

                if (newMos2 != 0) {
                    if (bundle.mos2 != 0) {
                        final double diff2 = newMos2 - bundle.mos2;
                        final String mosAsString2 = String.format(Locale.US, "%.2f", newMos2);
                        final String append2 = (diff2 >= VARIANCE) ? "- Success" : "- Fail";
                        final String result = "MOS2: " + mosAsString2 + " dM: " + diff2 + " " + append2;
                        TimberJ.d(TAG, result);
                    }
                    bundle.mos2 = newMos2;
                }
            }
        }
    }

    /**
     * Users connections by direction
     *
     * @param direction The connections direction
     */
    private List<DataBundle> connections(final ClientType direction) {
        // Returns a new list of the bundles in the given direction, in the map's iteration order.
        return dataSource.values()
                .stream()
                .filter(bundle -> bundle.data.direction == direction)
                .collect(Collectors.toList());
    }

    @Override
    protected long timeTick() {
        // Fifteen seconds, used as the throttle window in calculate.
        return 15 * 1000L;
    }

}
