/*
 * Base for one stream's WebRTC statistics, tied to a user id and a direction. It holds three
 * period snapshots plus the latest quality, minimum bitrate and muted or stopped state.
 */
package com.adobe.connect.common.media.stats;

public abstract class WebrtcStreamStats {
    protected final String TAG = getClass().getSimpleName();
    public final int userId;
    public final boolean isDownstream; //false for upstream, true for downstream
    /**
     * Each instance starts with its own empty snapshots, every field zero or false.
     */
    public WebrtcStreamPeriodicStats last5minStats = new WebrtcStreamPeriodicStats();
    public WebrtcStreamPeriodicStats last2minStats = new WebrtcStreamPeriodicStats();
    public WebrtcStreamPeriodicStats overallStats = new WebrtcStreamPeriodicStats();

    public double recentNetworkQuality;
    public double recentMediaQuality;
    public int recentMinBitrate;

    public double recentSenderNetworkQuality;
    public double recentSenderMediaQuality;

    public boolean currentlyMuted;
    public boolean currentlyStopped;

    public WebrtcStreamStats(int userId, boolean isDownstream) {
        this.userId = userId;
        this.isDownstream = isDownstream;
    }
}
