/*
 * Every counter is set from outside; only getMediaQuality derives a value.
 */
package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's MediaTrackStats (fm.liveswitch, not served). */
public class MediaTrackStats {

    private double frameRate;
    private double expectedFrameRate;
    private int frameWidth;
    private int frameHeight;
    private int bitrate;
    private int maxBitrate;
    private int minBitrate;
    private long framesCorrupted;
    private long framesDecoded;
    private long framesDropped;
    private long framesEncoded;
    private long framesReceived;
    private long framesSent;
    private boolean muted;
    private boolean stopped;
    private boolean detached;

    /**
     * Audio rates 1.0; video the frame rate against the expected one, from 0 to 1.
     */
    public double getMediaQuality(boolean isAudio) {
        // For example, video at 24 fps against an expected 30 gives 0.8. A rate above expectation
        // is capped at 1.0, and a zero or negative rate on either side counts as full quality.
        if (isAudio || frameRate <= 0 || expectedFrameRate <= 0) return 1.0;
        return Math.max(0.0, Math.min(1.0, frameRate / expectedFrameRate));
    }

    public double getFrameRate() { return frameRate; }
    public void setFrameRate(double frameRate) { this.frameRate = frameRate; }
    public double getExpectedFrameRate() { return expectedFrameRate; }
    public void setExpectedFrameRate(double rate) { this.expectedFrameRate = rate; }
    public int getFrameWidth() { return frameWidth; }
    public void setFrameWidth(int width) { this.frameWidth = width; }
    public int getFrameHeight() { return frameHeight; }
    public void setFrameHeight(int height) { this.frameHeight = height; }
    public int getBitrate() { return bitrate; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    public int getMaxBitrate() { return maxBitrate; }
    public void setMaxBitrate(int bitrate) { this.maxBitrate = bitrate; }
    public int getMinBitrate() { return minBitrate; }
    public void setMinBitrate(int bitrate) { this.minBitrate = bitrate; }
    public long getFramesCorrupted() { return framesCorrupted; }
    public void setFramesCorrupted(long frames) { this.framesCorrupted = frames; }
    public long getFramesDecoded() { return framesDecoded; }
    public void setFramesDecoded(long frames) { this.framesDecoded = frames; }
    public long getFramesDropped() { return framesDropped; }
    public void setFramesDropped(long frames) { this.framesDropped = frames; }
    public long getFramesEncoded() { return framesEncoded; }
    public void setFramesEncoded(long frames) { this.framesEncoded = frames; }
    public long getFramesReceived() { return framesReceived; }
    public void setFramesReceived(long frames) { this.framesReceived = frames; }
    public long getFramesSent() { return framesSent; }
    public void setFramesSent(long frames) { this.framesSent = frames; }
    public boolean getMuted() { return muted; }
    public void setMuted(boolean muted) { this.muted = muted; }
    public boolean getStopped() { return stopped; }
    public void setStopped(boolean stopped) { this.stopped = stopped; }
    public boolean getDetached() { return detached; }
    public void setDetached(boolean detached) { this.detached = detached; }
}
