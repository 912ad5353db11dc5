/*
 * Turns LiveSwitch connection statistics into quality scores from 0 to 1 and into call-quality
 * estimates. Media and Network each walk a connection's audio and video streams, then each
 * stream's senders and receivers, and keep the minimum score, so one weak component sets the
 * overall value and absent arrays leave it at 1.0. Rating maps receiver packet loss and jitter
 * onto tenths, and both nested classes use it. The outer static methods pick the single audio or
 * video sender, receiver or track for a direction, and compute an R value from round-trip time and
 * jitter that getMOS turns into a score of 1 or more.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality.assistants;

import com.adobe.connect.common.constants.ClientType;

import fm.liveswitch.ConnectionStats;
import fm.liveswitch.Global;
import fm.liveswitch.MathAssistant;
import fm.liveswitch.MediaComponentStats;
import fm.liveswitch.MediaReceiverStats;
import fm.liveswitch.MediaSenderStats;
import fm.liveswitch.MediaStreamStats;
import fm.liveswitch.MediaTrackStats;
import fm.liveswitch.StreamType;

import java.util.Optional;

public class QualityAssistant {

    public static class Media {

        /**
         * Starts at 1.0 so a stream with no senders scores perfect, and each sender can only lower
         * the value. The stream's own type decides whether its senders are scored as audio.
         */
        private static double getSenderMediaQuality(MediaStreamStats stats) {
            double value = 1.0;
            MediaSenderStats[] senders = stats.getSenders();
            if (!Global.equals(senders, null)) {
                for (MediaSenderStats sender : senders)
                    value = MathAssistant.min(value, getMediaQuality(sender, Global.equals(stats.getType(), StreamType.Audio)));
            }
            return value;
        }

        private static double getReceiverMediaQuality(MediaStreamStats stats) {
            double value = 1.0;
            MediaReceiverStats[] receivers = stats.getReceivers();
            if (!Global.equals(receivers, null)) {
                for (MediaReceiverStats receiver : receivers)
                    value = MathAssistant.min(value, getMediaQuality(receiver, Global.equals(stats.getType(), StreamType.Audio)));
            }
            return value;
        }

        private static double getMediaQuality(MediaStreamStats stats) {
            double a = getSenderMediaQuality(stats);
            double b = getReceiverMediaQuality(stats);
            return MathAssistant.min(a, b);
        }

        /**
         * Receivers resolve to this overload as the more specific type. Audio receivers are rated
         * only on unrepaired packet loss, and video receivers by the library's own
         * getMediaQuality(false).
         */
        private static double getMediaQuality(MediaReceiverStats stats, boolean isAudio) {
            if (isAudio) return Rating.getPacketLossRating(stats);
            return stats.getMediaQuality(false);
        }

        /**
         * A component with no track stats counts as 1.0, so it never lowers the running minimum.
         */
        private static double getMediaQuality(MediaComponentStats stats, boolean isAudio) {
            MediaTrackStats trackStats = stats.getTrack();
            if (Global.equals(trackStats, null)) return 1.0;
            return trackStats.getMediaQuality(isAudio);
        }

        /**
         * Worst score across all video streams; a null or empty array gives 1.0.
         */
        private static double getVideoMediaQuality(ConnectionStats stats) {
            double value = 1.0;
            MediaStreamStats[] videoStreams = stats.getVideoStreams();
            if (!Global.equals(videoStreams, null)) {
                for (MediaStreamStats stream : videoStreams) {
                    value = MathAssistant.min(value, getMediaQuality(stream));
                }
            }
            return value;
        }

        private static double getAudioMediaQuality(ConnectionStats stats) {
            double value = 1.0;
            MediaStreamStats[] audioStreams = stats.getAudioStreams();
            if (!Global.equals(audioStreams, null)) {
                for (MediaStreamStats stream : audioStreams) {
                    value = MathAssistant.min(value, getMediaQuality(stream));
                }
            }
            return value;
        }

        /**
         * Video only: audio, a frame rate of 0 or less, or an expected rate of 1 or less all give
         * 1.0. The ratio divides by one less than the expected rate and is clamped to [0, 1]; e.g.
         * 20 fps against 30 expected gives 20 / 29 ≈ 0.69, and 29 fps already reaches 1.0.
         */
        public static double getMediaQualityT(MediaTrackStats stats, boolean isAudio) {
            if (isAudio) return 1.0;
            double frameRate = stats.getFrameRate();
            if (frameRate <= 0) return 1.0;
            double expectedFrameRate = stats.getExpectedFrameRate() - 1;
            if (expectedFrameRate <= 0) return 1.0;
            double tmp = frameRate / expectedFrameRate;
            return MathAssistant.max(0.0, MathAssistant.min(1.0, tmp));
        }

        /**
         * The overall media score is the lower of the audio and video minimums, so a single poor
         * stream of either kind sets it.
         */
        public static double getMediaQuality(ConnectionStats stats) {
            return MathAssistant.min(getAudioMediaQuality(stats), getVideoMediaQuality(stats));
        }

    }

    public static class Network {

        /**
         * Equal-weight mean of the loss and jitter ratings; e.g. loss rated 0.9 and jitter rated
         * 0.7 give 0.8.
         */
        private static double getNetworkQuality(MediaReceiverStats stats) {
            double pl = Rating.getPacketLossRating(stats) ;
            double jt = Rating.getJitterRating(stats);
            return (pl + jt) / 2;
        }

        /**
         * Round-trip time is scored in 50-unit bands: under 100 scores 1, each further band up to
         * 500 drops 0.1, 500 up to 1000 gives 0.1 and anything higher gives 0. For example, 220
         * falls in the under-250 band and scores 0.7.
         */
        private static double getNetworkQuality(MediaSenderStats stats) {
            double rtt = stats.getRoundTripTime();
            if (rtt<100) return 1;
            if(rtt<150) return 0.9;
            if(rtt<200) return 0.8;
            if(rtt<250)return 0.7;
            if(rtt<300)return 0.6;
            if(rtt<350)return 0.5;
            if(rtt<400) return 0.4;
            if(rtt<450) return 0.3;
            if(rtt<500) return 0.2;
            if(rtt<1000) return 0.1;
            return 0;
        }

        private static double getReceiverNetworkQuality(MediaStreamStats stats) {
            double value = 1.0;
            MediaReceiverStats[] receivers = stats.getReceivers();
            if (!Global.equals(receivers, null)) {
                for (MediaReceiverStats receiver : receivers)
                    value = MathAssistant.min(value, getNetworkQuality(receiver));
            }
            return value;
        }

        private static double getSenderNetworkQuality(MediaStreamStats stats) {
            double value = 1.0;
            MediaSenderStats[] senders = stats.getSenders();
            if (!Global.equals(senders, null)) {
                for (MediaSenderStats sender : senders)
                    value = MathAssistant.min(value, getNetworkQuality(sender));
            }
            return value;
        }

        /**
         * A stream scores as its worst sender (round-trip time) or its worst receiver (loss and
         * jitter), and each side counts as 1.0 when absent.
         */
        private static double getNetworkQuality(MediaStreamStats stats) {
            double a = getSenderNetworkQuality(stats);
            double b = getReceiverNetworkQuality(stats);
            return MathAssistant.min(a, b);
        }

        private static double getVideoNetworkQuality(ConnectionStats stats) {
            double value = 1.0;
            MediaStreamStats[] videoStreams = stats.getVideoStreams();
            if (!Global.equals(videoStreams, null)) {
                for (MediaStreamStats stream : videoStreams) {
                    value = MathAssistant.min(value, getNetworkQuality(stream));
                }
            }
            return value;
        }

        private static double getAudioNetworkQuality(ConnectionStats stats) {
            double value = 1.0;
            MediaStreamStats[] audioStreams = stats.getAudioStreams();
            if (!Global.equals(audioStreams, null)) {
                for (MediaStreamStats stream : audioStreams) {
                    value = MathAssistant.min(value, getNetworkQuality(stream));
                }
            }
            return value;
        }

        /**
         * Minimum over every audio and video stream, so a connection with no streams reports 1.0.
         */
        public static double getNetworkQuality(ConnectionStats stats) {
            return MathAssistant.min(getAudioNetworkQuality(stats), getVideoNetworkQuality(stats));
        }
    }

    public static class Rating {

        /**
         * Repaired packets are subtracted before the ratio and the count is clamped at zero; with
         * no packets seen the ratio is 0 and the rating is 1.0. Below 2% gives 1.0, each 1% step
         * up to 10% costs 0.1, 10 to 20% gives 0.1 and beyond that 0. E.g. 5 lost, 1 repaired and
         * 96 received give 4 / 101 ≈ 3.96%, which rates 0.8.
         */
        public static double getPacketLossRating(MediaReceiverStats mediaReceiver) {
            // Share of lost packets that were not repaired, out of all packets
            float packetsLost = MathAssistant.max(0L, (mediaReceiver.getPacketsLost() - mediaReceiver.getPacketsRepaired()));
            float totalPackets = mediaReceiver.getPacketsReceived() + mediaReceiver.getPacketsLost();
            double lost = totalPackets > 0 ? packetsLost / totalPackets : 0;

            if(lost < 0.02)
                return 1.0;
            else if(lost < 0.03)
                return 0.9;
            else if(lost < 0.04)
                return 0.8;
            else if(lost < 0.05)
                return 0.7;
            else if(lost < 0.06)
                return 0.6;
            else if(lost < 0.07)
                return 0.5;
            else if(lost < 0.08)
                return 0.4;
            else if(lost < 0.09)
                return 0.3;
            else if(lost < 0.1)
                return 0.2;
            else if(lost < 0.2)
                return 0.1;
            else
                return 0;
        }

        /**
         * Jitter below 40 scores 1.0, each 20-unit band up to 200 drops 0.1, 200 up to 500 gives
         * 0.1 and 500 or more gives 0; e.g. 95 scores 0.7.
         */
        public static double getJitterRating(MediaReceiverStats mediaReceiver) {
            double jitter = mediaReceiver.getJitter();
            if(jitter<40)
                return 1.0;
            else if(jitter<60)
                return 0.9;
            else if(jitter<80)
                return 0.8;
            else if(jitter<100)
                return 0.7;
            else if(jitter<120)
                return 0.6;
            else if(jitter<140)
                return 0.5;
            else if(jitter<160)
                return 0.4;
            else if(jitter<180)
                return 0.3;
            else if(jitter<200)
                return 0.2;
            else if(jitter<500)
                return 0.1;
            else
                return 0;
        }

    }

    public enum DataType {AUDIO, VIDEO}

    /**
     * Returns the sender of the connection's single audio or video stream. It gives null when the
     * data type is null or when the stream or its sender is missing. getReceiverStats mirrors it
     * for the receiving side.
     */
    public static MediaSenderStats getSenderStats(ConnectionStats stats, DataType dataType) {
        MediaStreamStats mediaStreamStats = null;
        if (DataType.AUDIO == dataType) {
            mediaStreamStats = stats.getAudioStream();
        } else if (DataType.VIDEO == dataType) {
            mediaStreamStats = stats.getVideoStream();
        }
        if (mediaStreamStats != null && mediaStreamStats.getSender() != null)
            return mediaStreamStats.getSender();
        return null;
    }

    public static MediaReceiverStats getReceiverStats(ConnectionStats stats, DataType dataType) {
        MediaStreamStats mediaStreamStats = null;
        if (DataType.AUDIO == dataType) {
            mediaStreamStats = stats.getAudioStream();
        } else if (DataType.VIDEO == dataType) {
            mediaStreamStats = stats.getVideoStream();
        }
        if (mediaStreamStats != null && mediaStreamStats.getReceiver() != null)
            return mediaStreamStats.getReceiver();
        return null;
    }

    /**
     * A null connection yields an empty result rather than failing. UPSTREAM reads only the
     * sender's track and DOWNSTREAM only the receiver's. Any other client type prefers the sender
     * and falls back to the receiver only when there is no sender at all, not when the sender
     * lacks a track.
     */
    public static Optional<MediaTrackStats> getTrackStats(ConnectionStats stats, ClientType clientType, DataType dataType) {
        if(stats == null) return Optional.empty();
        MediaSenderStats sender = getSenderStats(stats, dataType);
        MediaReceiverStats receiver = getReceiverStats(stats, dataType);
        MediaTrackStats result = null;

        switch (clientType) {
            case UPSTREAM:
                result =  sender != null ? sender.getTrack() : null;
                break;
            case DOWNSTREAM:
                result = receiver != null ? receiver.getTrack() : null;
                break;
            default:
                 if( sender != null)
                    result = sender.getTrack();
                else if( receiver != null)
                    result = receiver.getTrack();
                break;
        }

        return result != null ? Optional.of(result) : Optional.empty();
    }

    /**
     * Each loss percentage point above 5% costs 2.5 R points, and a negative remainder gives the
     * floor of 1.0; otherwise a cubic maps the remainder upward. E.g. r = 93.2 with 10 lost and 90
     * received gives 10% loss, a penalty of 93.2 − 12.5 = 80.7 and about 1 + 2.82 + 0.23 ≈ 4.05.
     * With no packets at all the loss term is 0.
     */
    public static double getMOS(double r, long packetLost, long packetReceived) {
        long total = packetLost + packetReceived;
        double plr = total != 0 ?  (packetLost * 100.0) / total : 0;
        double penalty= r - Math.max(plr-5, 0)*2.5 ;
        if( penalty < 0) return 1.0;
        return 1.0 + 0.035*penalty + penalty*(penalty-60)*(100-penalty)*7*0.000001;
    }

    /**
     * Same as getR, but with a single round-trip time instead of the average of the subscriber and
     * publisher times.
     */
    public static double getR2(long RTT, long jitter) {
        double denominator = RTT + weightedJitter(jitter) * 2;
        if (denominator < 160.0) {
            denominator /= 40.0;
        } else {
            denominator -= 120.0;
            denominator /= 10.0;
        }
        return 93.2 - denominator;
    }

    /**
     * Delay is the mean of the two round-trip times plus twice the weighted jitter. Under 160 it
     * costs delay / 40 points, and from 160 on it costs (delay − 120) / 10, so both pieces give 4
     * at 160. E.g. RTTs of 100 and 140 with jitter 50 give 120 + 100 = 220, a cost of 10 and R =
     * 83.2.
     */
    public static double getR(long effectiveSubscriberRTT, long effectivePublisherRTT, long jitter) {
        double denominator = (effectiveSubscriberRTT + effectivePublisherRTT) / 2.0 + weightedJitter(jitter) * 2;
        if (denominator < 160.0) {
            denominator /= 40.0;
        } else {
            denominator -= 120.0;
            denominator /= 10.0;
        }
        return 93.2 - denominator;
    }


    /**
     * Integer weighting: below 40 jitter is halved (25 → 12), from 40 to 99 it is kept, and from
     * 100 on it is doubled (120 → 240), so high jitter dominates the delay sum.
     */
    private static long weightedJitter(long jitter) {
        return jitter < 40 ? jitter / 2 : jitter < 100 && jitter >= 40 ? jitter : jitter * 2;
    }
}
