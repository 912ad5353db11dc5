/*
 * Singleton that drives the periodic stats refresh. start has PerformanceManager run a task that
 * recomputes every registered WebrtcConnStats, tells DevInfo, and records how far the real gap
 * between runs strayed from the planned one. stop shuts that executor down.
 */
package com.adobe.connect.common.media.stats;

import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.exception.ErrorHandler;

import java.util.Date;

public class WebrtcStatsController {
    private static final String TAG = WebrtcStatsController.class.getSimpleName();
    /**
     * Expected gap in milliseconds, fixed when the singleton is created: 10 seconds becomes 10000.
     */
    private long interval = WebrtcConnStats.LS_POLL_INTERVAL_SEC * 1000;
    private long scheduledAt = 0;
    private long actualInterval = interval;
    private static WebrtcStatsController instance = new WebrtcStatsController();

    private WebrtcStatsController() {
    }

    public static synchronized WebrtcStatsController getInstance() {
        return instance;
    }

    /**
     * The first run comes after 1000 ms and later runs follow every poll interval. Each run
     * catches and reports exceptions so none escape the runnable.
     */
    public void start() {
        PerformanceManager.getInstance().createStreamStatsRefreshScheduledExecutor(1000, WebrtcConnStats.LS_POLL_INTERVAL_SEC * 1000, new Runnable() {
            @Override
            public void run() {
                try {
                    recomputeStats();
                } catch (Exception e) {
                    ErrorHandler.reportException(e, "Error occurred while re-computing stats");
                }
            }
        });
    }

    public void stop() {
        PerformanceManager.getInstance().shutdownStreamStatsRefreshScheduledExecutor();
    }

    /**
     * Percent deviation of the measured gap. With an interval of 10000, an actualInterval of 10500
     * gives 5.0 and 9800 gives -2.0. Before a second run, actualInterval still equals interval,
     * which gives 0.
     */
    private Double getScheduleDeviation() {
        double deviation = 0;
        if (actualInterval > 0) {
            deviation = ((actualInterval - interval) * 100.0) / interval;
        }
        return deviation;
    }

    /**
     * The gap is measured before scheduledAt is updated; the first run only sets scheduledAt.
     */
    private void recomputeStats() {
        long now = (new Date()).getTime();
        if (scheduledAt > 0) {
            actualInterval = now - scheduledAt;
        }
        scheduledAt = now;
        WebrtcConnStats.recomputeAllSteamStats();
        DevInfo.getInstance().streamStatsUpdated();
        DevInfo.getInstance().addScheduleDeviation(getScheduleDeviation());
    }
}
