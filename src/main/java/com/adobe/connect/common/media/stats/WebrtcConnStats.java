/*
 * Base for per-connection WebRTC statistics that holds video and audio stream stats. On
 * construction each instance adds itself to a static list of weak references and to DevInfo.
 * recomputeAllSteamStats walks that list, calls each live object's recomputeStats and drops
 * entries whose object has been collected. disconnect removes the instance only from DevInfo.
 */
package com.adobe.connect.common.media.stats;

import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.util.TimberJ;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class WebrtcConnStats {
    /**
     * Built from getClass, so log lines carry the subclass name.
     */
    protected final String TAG = getClass().getSimpleName();
    public int userId = -1;
    public WebrtcStreamStats videoStreamStats;
    public WebrtcStreamStats audioStreamStats;

    public String connectionStatusFromStats = "unknown";
    public String connectionStatusFromApp = "unknown";

    /**
     * Fixed when the class loads: 5 seconds on internal test builds, 10 otherwise.
     * WebrtcStatsController reads it for its polling period.
     */
    public static int LS_POLL_INTERVAL_SEC = AppConfig.getInstance().isInternalTestBuild() ? 5 : 10;
    public static int STATS_SUMMARY_INTERVAL_SEC = 300;
    public static int LOG_WARNING_GAP_MS = 30000;
    public static int LOG_INFO_GAP_MS = 37500;

    /**
     * Weak references, so registering does not keep instances reachable. Every access goes through
     * a static synchronized method that holds the class lock.
     */
    public static List<WeakReference<WebrtcConnStats>> allConnectionStats = new ArrayList<>();

    protected abstract void recomputeStats();

    private static synchronized void addConnectionStatsToList(WebrtcConnStats webrtcConnStats) {
        allConnectionStats.add(new WeakReference<>(webrtcConnStats));
    }

    /**
     * Compares by identity and removes every matching entry, not just the first.
     */
    private static synchronized void removeConnectionStats(WebrtcConnStats webrtcConnStats) {
        for(Iterator<WeakReference<WebrtcConnStats>> iterator = allConnectionStats.iterator(); iterator.hasNext();) {
            WeakReference<WebrtcConnStats> next = iterator.next();
            if(next.get() == webrtcConnStats) {
                iterator.remove();
            }
        }
    }

    /**
     * Holding the class lock stops add and remove from changing the list while the iterator walks
     * it.
     */
    public static synchronized void recomputeAllSteamStats() {
        for(Iterator<WeakReference<WebrtcConnStats>> iterator = allConnectionStats.iterator(); iterator.hasNext();) {
            WeakReference<WebrtcConnStats> next = iterator.next();
            if(next.get() != null)  {
                next.get().recomputeStats();
            } else {
                iterator.remove();
            }
        }
    }

    public WebrtcConnStats() {
        TimberJ.i(TAG, "WebrtcConnStats() -> Stats poll interval (sec): " + LS_POLL_INTERVAL_SEC);
        addConnectionStatsToList(this);
        DevInfo.getInstance().addWebrtcConnStats(this);
    }

    public void finalize() {
        removeConnectionStats(this);
    }

    public void disconnect() {
        DevInfo.getInstance().removeWebrtcConnStats(this);
    }
}
