/*
 * Sends WebRTC connection statistics and client info to the CAS client API URL from the launch
 * parameters, through the WebRTC stream manager. The constructor starts a timer that submits stats
 * every minute, so sending begins before connectMgr runs. connectMgr subscribes to the stream
 * manager's submit results and re-fires them to this manager's subscribers. disconnectMgr stops
 * the timer, sends one final submission and drops the subscriptions.
 */
package com.adobe.connect.manager.impl.mgr.status;

import com.adobe.connect.common.event.SubmitType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;
import com.adobe.connect.manager.template.IManagerContext;

import java.util.Timer;
import java.util.TimerTask;

public class WebRtcConnectionStatusManager extends ConnectionStatusManager {

    private static final String TAG = "WebRtcConnectionStatusManager";

    /**
     * 60 * 1000 = 60000 ms, used as both the initial delay and the period.
     */
    private static final long TIMER_LOOP = 60 * 1000;

    private final IWebRTCStreamManager rtcManager;

    private final IUserManager userManager;

    private final String casUrl;

    private final Timer timer;

    private final TimerTask task;

    public WebRtcConnectionStatusManager(IManagerContext context) {
        super(context);
        rtcManager = context.getWebRTCStreamManager();
        userManager = context.getUserManager();
        // Read once here, so every submission goes to this URL.
        casUrl = userManager.getLaunchParameters().getCasClientApiUrl();
        timer = new Timer();
        // Periodically submits connection stats
        task = new TimerTask() {
            @Override
            public void run() {
                // Raises the timer thread's priority only for the submission, then restores normal
                // priority.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                submitConnectionStats();
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            }
        };
        // Uses fixed-delay scheduling, so the first run comes one minute after construction, and a
        // late run pushes later runs back.
        timer.schedule(task, TIMER_LOOP, TIMER_LOOP);
    }

    @Override
    protected void connectMgr() {
        super.connectMgr();

        rtcManager.addOnSubmitCompleted(this, this::onSubmitCompleted);
    }

    @Override
    protected void disconnectMgr() {
        super.disconnectMgr();
        // A cancelled Timer accepts no new tasks, so periodic sending cannot resume on this
        // instance.
        task.cancel();
        timer.cancel();
        // Sends one last set of stats after periodic sending has stopped.
        submitConnectionStats();
        userManager.removeAllEventListeners(this);
        rtcManager.removeAllEventListeners(this);
    }

    @Override
    public boolean submitConnectionStats() {
        return rtcManager.submitConnectionStats(casUrl);
    }

    @Override
    public boolean submitClientInfo() {
        return rtcManager.submitClientInfo(casUrl);
    }

    private Void onSubmitCompleted(Pair<SubmitType, Boolean> pair) {
        // Relays the result to this manager's subscribers before logging it; getValue1 is the
        // submit type and getValue2 is the success flag.
        fire(ConnectionStatusEvent.CONNECTION_SUBMIT_COMPLETED, pair);

        TimberJ.i(TAG, "Called onSubmitCompleted as %s for %s", pair.getValue2(), pair.getValue1().toString());

        // Null is returned only to satisfy the Function signature with a Void result.
        return null;
    }
}
