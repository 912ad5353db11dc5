/*
 * Base connection-status manager that routes connection statistics and submit results to
 * subscribers through the inherited event mechanism. Subscribers register through the two add
 * methods, and subclasses push stats with dispatchConnectionStatReceived. Connecting only reports
 * readiness, and disconnecting calls removeAllEventListeners with this manager. The submit and
 * polling methods do nothing here and report no submission, leaving real work to subclasses.
 */
package com.adobe.connect.manager.impl.mgr.status;

import com.adobe.connect.common.event.SubmitType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.ConnectionStats;
import com.adobe.connect.manager.contract.mgr.IConnectionStatusManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;

import java.util.function.Function;

public abstract class ConnectionStatusManager extends AbstractMeetingManager
        implements IConnectionStatusManager {

    /**
     * Keys under which listeners are stored and fired; stats events carry a ConnectionStats, and
     * submit events carry a Pair of submit type and success flag.
     */
    public enum ConnectionStatusEvent {
        CONNECTION_STATS_RECEIVED,
        CONNECTION_SUBMIT_COMPLETED
    }

    protected ConnectionStatusManager(IManagerContext context) {
        super(context);
    }

    @Override
    public void performConnectionStatusCalls() {
        // No-op by default; subclasses provide their own implementation.
    }

    /**
     * Delivers stats to every callback registered through addOnConnectionStatsReceived.
     */
    protected void dispatchConnectionStatReceived(ConnectionStats stats) {
        fire(ConnectionStatusEvent.CONNECTION_STATS_RECEIVED, stats);
    }

    @Override
    protected void connectMgr() {
        // Nothing needs opening here, so the manager reports ready as soon as it connects.
        dispatchManagerReadyEvent();
    }

    @Override
    protected void disconnectMgr() {
        removeAllEventListeners(this);
    }

    @Override
    public void addOnSubmitCompleted(Object subscriber, Function<Pair<SubmitType, Boolean>, Void> callback) {
        // This class never fires this event itself; a subclass must, as
        // WebRtcConnectionStatusManager does by relaying its stream manager's results.
        super.addEventListener(ConnectionStatusEvent.CONNECTION_SUBMIT_COMPLETED, subscriber, callback);
    }

    @Override
    public void addOnConnectionStatsReceived(Object subscriber, Function<ConnectionStats,Void> callback) {
        super.addEventListener(ConnectionStatusEvent.CONNECTION_STATS_RECEIVED, subscriber, callback);
    }

    @Override
    public void stopConnectionStatusCalls() {
        // No-op by default.
    }


    /**
     * False tells callers that nothing was submitted.
     */
    @Override
    public boolean submitConnectionStats() {
        // Default implementation
        // Webrtc will have its own implementation
        return false;
    }

    @Override
    public boolean submitClientInfo() {
        // Default implementation
        // Webrtc will have its own implementation
        return false;
    }
}
