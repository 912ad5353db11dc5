package com.adobe.connect.manager.impl.mgr.status;

import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.manager.contract.descriptor.ConnectionStats;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.rtmp.wrapper.IResponder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection status of RTMP meetings: periodically fetches the connection stats from the server.
 */
public class RtmpConnectionStatusManager extends ConnectionStatusManager {

    private static String TAG = RtmpConnectionStatusManager.class.getSimpleName();

    private static final int STATS_TIMER_INTERVAL_MS = 1000; // updation interval for fetching stats
    /**
     * Also used as the RTT cutoff and as the default RTT value.
     */
    private static final int STATS_TIMEOUT_TIMER_INTERVAL_MS = 2100; // timeout after which default stats are dispatched

    private Timer statsTimer;
    private Timer statsTimeoutTimer;

    private  final String GET_STATS_RPC_CALL = "@getStats";
    private IResponder responder;

    private IMeetingServerConnector meetingServerConnector;

    private TimerTask statsTimerTask;

    public RtmpConnectionStatusManager(IManagerContext iManagerContext) {
        super(iManagerContext);
        meetingServerConnector = iManagerContext.getMeetingServerConnector();
        responder = iManagerContext.getRtmpFactory().createResponder();
        responder.setOnResultListener(this::onGetStatsResult);

        if (!AppConfig.getInstance().isWebRTCMeeting()) {
            statsTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Exceptions are caught because an uncaught one would end the Timer thread and
                    // stop all later fetches.
                    try {
                        if (meetingServerConnector.isConnected()) {
                            meetingServerConnector.call(GET_STATS_RPC_CALL, responder, (JSONArray) null);

                        }
                        // Armed on every tick, even when not connected, so a missing reply still
                        // yields default stats after 2.1 s. With 1 s ticks, each tick adds another
                        // pending task to the same timer.
                        setStatsTimeoutTimerTask();
                    } catch (Exception e) {
                        ErrorHandler.reportException(e, "Exception occurred in statsTimerTask %s ");
                    }
                }
            };
        }
    }

    @Override
    protected void connectMgr() {
        dispatchManagerReadyEvent();
    }

    @Override
    protected void disconnectMgr() {
        removeAllEventListeners(this);
        meetingServerConnector = null;
        responder = null;
        stopConnectionStatusCalls();
    }

    @Override
    public void performConnectionStatusCalls() {

        // statsTimerTask is only built for non-WebRTC meetings, so returning here keeps a null
        // task from being scheduled.
        if (AppConfig.getInstance().isWebRTCMeeting()) {
            return;
        }

        // A single repeating timer is kept, so repeated calls do not start extra fetch loops.
        if (statsTimer == null) {
            statsTimer = new Timer("Timer-Conn-Stats-Adb");
            // A delay of 0 makes the first fetch run immediately, then every 1000 ms.
            // A TimerTask can be scheduled only once, so a fresh wrapper is used for each new timer.
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    statsTimerTask.run();
                }
            }, 0, STATS_TIMER_INTERVAL_MS);
        }
    }

    @Override
    public void stopConnectionStatusCalls() {
        invalidateStatsTimeoutTimer();
        invalidateStatsTimer();
    }

    private Void onGetStatsResult(Object result) {

        JSONArray stats = ((JSONArray) result);

        // Null or empty replies are ignored. Only element 0 is read below.
        if((stats == null) || stats.length() < 1 ) {
            return null;
        }

        JSONObject statReceived = null;

        try {
            statReceived = (JSONObject) stats.get(0);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }

        if(statReceived != null) {
            JSONObject statsData =statReceived.optJSONObject("data");
            if(statsData != null) {
                ConnectionStats connectionStats = new ConnectionStats(statsData);

                // A reply with either RTT above 2100 ms is dropped, because the timeout for that
                // tick would already have dispatched the defaults.
                if(connectionStats.getPingRtt() <= STATS_TIMEOUT_TIMER_INTERVAL_MS && connectionStats.getEdgeRtt() <= STATS_TIMEOUT_TIMER_INTERVAL_MS) {
                    // only if values are below timerinterval, else timer would have already triggered and updations would be made
                    invalidateStatsTimeoutTimer();
                    dispatchConnectionStatReceived(connectionStats);
                }
            }
        }

        return null;
    }

    @Override
    public void addOnConnectionStatsReceived(Object sourceObj, Function<ConnectionStats, Void> function) {
        super.addEventListener(ConnectionStatusEvent.CONNECTION_STATS_RECEIVED, sourceObj, function);
    }

    @Override
    public void removeAllEventListeners(Object sourceObj) {
        super.removeAllEventListeners(sourceObj);
    }

    private void invalidateStatsTimeoutTimer() {
        if(statsTimeoutTimer != null) {
            statsTimeoutTimer.cancel();
            statsTimeoutTimer = null;
        }
    }

    private void invalidateStatsTimer() {
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
    }

    // starts a timer counting 2.1 secs, if stats is not received within that, defaults set to 2.1
    private void setStatsTimeoutTimerTask() {
        // A cancelled Timer accepts no new tasks, so invalidation nulls the field and a fresh
        // timer is created here.
        if(statsTimeoutTimer == null) {
            statsTimeoutTimer = new Timer("Timer-Stats-Timeout-Adb");
        }

        statsTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Cancelling also discards this timer's other pending timeout tasks.
                    invalidateStatsTimeoutTimer();
                    // The defaults use the timeout itself, 2100, as the reported value.
                    dispatchConnectionStatReceived(new ConnectionStats(STATS_TIMEOUT_TIMER_INTERVAL_MS));
                } catch (Exception e) {
                    ErrorHandler.reportException(e, "Exception occurred in statsTimeoutTimerTask %s ");
                }
            }
        }, STATS_TIMEOUT_TIMER_INTERVAL_MS);
    }

    @Override
    protected void removeAllP2PEventListeners(Object sourceObj) {
    }
}
