/*
 * Holds one immutable snapshot of receive-side counters. A caller fills the nested Builder, and
 * build copies its values into final fields. The constructor also derives the share of packets
 * lost. BandwidthResolver in the same package reads bytesReceived, jitter, frameRate and
 * expectedFrameRate directly through the package-private fields.
 */
package com.adobe.connect.android.webrtcImpl.stats.bandwidth;

public class BandwidthData {

 /**
  * Filled from the builder's bytesReceiver field; the names differ but hold the same value.
  */
 final long bytesReceived;
 final long firCount;
 final long lrrCount;
 final long nackCount;
 final long pliCount;
 final long packetsLost;
 final long packetsReceived;
 /**
  * Never set by the builder; it is always derived in the constructor from the lost and received
  * counts.
  */
 final float percentPacketsLost;
 final double quality;
 final int jitter;
 final double frameRate;
 final double expectedFrameRate;

    private BandwidthData(Builder builder) {
        bytesReceived = builder.bytesReceiver;
        firCount = builder.firCount;
        lrrCount = builder.lrrCount;
        nackCount = builder.nackCount;
        pliCount = builder.pliCount;
        quality = builder.quality;
        packetsLost = builder.packetsLost;
        packetsReceived = builder.packetsReceived;
        jitter = builder.jitter;
        frameRate = builder.frameRate;
        expectedFrameRate = builder.expectedFrameRate;
        // Both counts must be positive, otherwise the result is 0. For example, 5 lost and 95
        // received gives 5 * 100 / 100 = 5.0. Multiplying by 1f first makes the division float
        // rather than integer.
        if (builder.packetsLost > 0 && builder.packetsReceived > 0) {
            percentPacketsLost = builder.packetsLost * 1f * 100f / (builder.packetsLost + builder.packetsReceived);
        } else {
            percentPacketsLost = 0f;
        }
    }

    /**
     * The builder defaults bytesReceived to 0, so a snapshot whose byte count was never set is
     * reported as invalid.
     */
    public boolean isValid() {
        return bytesReceived != 0;
    }

    /**
     * Static factory named like the class; each call returns a fresh builder with every field at
     * zero.
     */
    public static Builder Builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "BandwidthData{" +
                "bytesReceiver=" + bytesReceived +
                ", firCount=" + firCount +
                ", lrrCount=" + lrrCount +
                ", nackCount=" + nackCount +
                ", pliCount=" + pliCount +
                ", packetsLost=" + packetsLost +
                ", packetsReceived=" + packetsReceived +
                ", percentPacketsLost=" + percentPacketsLost +
                ", quality=" + quality +
                ", jitter=" + jitter +
                ", frameRate=" + frameRate +
                ", expectedFrameRate=" + expectedFrameRate +
                '}';
    }

    /**
     * Unset fields stay 0 or 0.0. Each setter returns this for chaining, and build can be called
     * repeatedly to produce independent snapshots.
     */
    public static class Builder {
        private long bytesReceiver;
        private long firCount;
        private long lrrCount;
        private long nackCount;
        private long pliCount;
        private long packetsLost;
        private long packetsReceived;
        private double quality;
        private int jitter;
        private double frameRate;
        private double expectedFrameRate;

        public Builder setBytesReceiver(long bytesReceiver) {
            this.bytesReceiver = bytesReceiver;
            return this;
        }

        public Builder setFirCount(long firCount) {
            this.firCount = firCount;
            return this;
        }

        public Builder setLrrCount(long lrrCount) {
            this.lrrCount = lrrCount;
            return this;
        }

        public Builder setNackCount(long nackCount) {
            this.nackCount = nackCount;
            return this;
        }

        public Builder setPliCount(long pliCount) {
            this.pliCount = pliCount;
            return this;
        }

        public Builder setPacketsLost(long packetsLost) {
            this.packetsLost = packetsLost;
            return this;
        }

        public Builder setPacketsReceived(long packetsReceived) {
            this.packetsReceived = packetsReceived;
            return this;
        }

        public Builder setQuality(double quality) {
            this.quality = quality;
            return this;
        }

        public Builder setJitter(int jitter) {
            this.jitter = jitter;
            return this;
        }

        public Builder setFrameRate(double frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setExpectedFrameRate(double expectedFrameRate) {
            this.expectedFrameRate = expectedFrameRate;
            return this;
        }

        /**
         * No field is checked here, so an all-zero snapshot can be built; isValid is the only
         * guard.
         */
        public BandwidthData build() {
            return new BandwidthData(this);
        }
    }
}
