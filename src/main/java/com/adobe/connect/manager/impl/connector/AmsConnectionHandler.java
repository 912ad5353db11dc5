/*
 * Runs a single RTMP login by trying the launch parameters' edge, protocol and origin
 * combinations, with one net connection per attempt. It stops when a server answers the login
 * handler, when every option is used up, or when the overall deadline passes. connectFresh resets
 * state and starts the first attempt. Each attempt then has its own timeout, and net-status,
 * error-callback and timeout events either advance the shared ConnectionPointer and call
 * connectMain again or report failure through dispatchFailureEvent. ncPointerMap tracks every net
 * connection opened in the current run and is what closeAllNc tears down. The timeout tasks, the
 * net-status, error and login callbacks, and onExit lock on the handler because Timer threads and
 * RTMP callbacks reach the same state.
 */
package com.adobe.connect.manager.impl.connector;

import android.os.Build;

import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.event.IListener;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.event.LoginEvent;
import com.adobe.connect.manager.contract.exception.InvalidStateException;
import com.adobe.connect.manager.impl.constants.ManagerConstants;
import com.adobe.connect.manager.util.ServiceLocator;
import com.adobe.connect.rtmp.wrapper.INetConnection;
import com.adobe.connect.rtmp.wrapper.INetConnectionSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.factory.IRtmpFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Dispatches nothing itself; it reports outcomes to a single weakly held
 * AmsConnectionHandlerListener, and it also receives net-status and error events for every net
 * connection it creates.
 */
public class AmsConnectionHandler extends EventDispatcher implements INetConnection.NetConnectionEventListener {

    private static final String TAG = AmsConnectionHandler.class.getSimpleName();

    /**
     * JSON keys of the AmsConnectResponse analytics record built in fireAmsConnectResponse.
     */
    private static final String FIELD_EDGE = "edge";
    private static final String FIELD_STATUS_CODE = "statusCode";
    private static final String FIELD_STATUS_STRING = "statusString";
    private static final String FIELD_ORIGIN = "origin";
    private static final String FIELD_ATTEMPT_COUNT = "attemptCount";
    private static final String FIELD_PROTO = "proto";
    private static final String FIELD_WS_PROTO = "wsProto";
    private static final String FIELD_WS_ADDRESS = "wsAddress";
    private static final String FIELD_RECONNECT = "reconnect";
    private static final String FIELD_NC_ID = "ncId";

    private static final String AMS_CONNECT_RESPONSE_EVENT = "AmsConnectResponse";

    /**
     * Upper bound in seconds for a whole connect run, before the constructor applies its floor of
     * two attempts.
     */
    private static final int MAX_CONNECTION_TIME_OUT_SECONDS = 45;
    private static final int MAX_SINGLE_CONNECTION_TIME_OUT_SECONDS = 16;
    /**
     * Both timeouts are recomputed in the constructor from the number of connection options, so
     * these initial values are replaced before any use.
     */
    private int singleConnectionTimeout = 0;
    private int allConnectionTimeout = MAX_CONNECTION_TIME_OUT_SECONDS;

    /**
     * One pointer object is shared by the whole chain of attempts: connectMain maps each new nc to
     * the same instance, and the move methods mutate it in place.
     */
    private ConnectionPointer currentNcPointer;

    // nc of the most recently started attempt; per-attempt timeouts of older ncs are ignored
    private INetConnection lastAttemptNc;

    private final AmsConnections amsConnections;

    /**
     * Rebuilt by connectFresh and cleared by onExit; a null key is never stored, and an nc stays
     * here until dispatchFailureEvent removes it or the run ends.
     */
    private Map<INetConnection, ConnectionPointer> ncPointerMap;
    /**
     * Holds both the overall task and each per-attempt task, so cancelling it in onExit or
     * connectFresh drops all pending timeouts together; a null value means the run is over and
     * connectMain refuses to start more attempts.
     */
    private Timer timeoutTimer;

    // over all connection timeout
    private TimerTask overAllAmsHandlerConnectionTimeOut;

    /**
     * Copied from connectFresh and forwarded to every nc.connect call; also decides whether a
     * successful connect is tracked as a connectivity-lost event.
     */
    private boolean reconnecting = false;
    /**
     * Guards connectFresh against overlapping runs and makes onExit run its cleanup only once per
     * run.
     */
    private boolean connectionInProgress = false;

    /**
     * Held weakly so the handler does not keep the listener alive; every use goes through get()
     * with a null check.
     */
    private WeakReference<AmsConnectionHandlerListener> listener = MeetingConstants.NULL_WEAK_REFERENCE;

    /**
     * Counts connectMain calls in the current run, including retries from server commands, and is
     * reported in the analytics record.
     */
    private int attemptCount = 0;
    /**
     * Set on the first login-handler reply of a run; a second reply only logs a warning.
     */
    private boolean initialized = false;
    private final IRtmpFactory rtmpFactory = ServiceLocator.getInstance().getRtmpFactory();

    AmsConnectionHandler(ILaunchParameters launchParams) {
        amsConnections = new AmsConnections(launchParams);

        // Worked example: 2 edges, 1 origin and 2 protos give 4 options, so min(64, 45) is 45, the
        // floor keeps 45, and the single timeout is max(16, 45 / 4 = 11), which is 16 seconds.
        allConnectionTimeout = Math.min(amsConnections.getTotalCount() * 16, MAX_CONNECTION_TIME_OUT_SECONDS);
        // handling cases where launch parameter is having very less number of servers
        allConnectionTimeout = Math.max(allConnectionTimeout, 2 * 16);

        // With a single option the overall limit becomes max(16, 32) = 32 and the single timeout
        // max(16, 32 / 1) = 32, so that one attempt may use the whole window; getTotalCount is at
        // least 1 whenever there is at least one origin and proto, so the division is by a
        // non-zero value.
        singleConnectionTimeout = Math.max(MAX_SINGLE_CONNECTION_TIME_OUT_SECONDS, allConnectionTimeout / amsConnections.getTotalCount());

        TimberJ.i(TAG, "All connection timeout: %d, single connection timeout %d", allConnectionTimeout, singleConnectionTimeout);
    }

    void setNcConnectorHelperListener(AmsConnectionHandlerListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Starts a new run only when none is in progress; a second call while connecting is only
     * logged and changes nothing.
     */
    public void connectFresh(boolean reconnecting) throws InvalidStateException {
        TimberJ.i(TAG, "connectFresh. reconnecting: " + reconnecting);

        if (!connectionInProgress) {
            connectionInProgress = true;
            attemptCount = 0;
            initialized = false;
            ncPointerMap = new HashMap<>();

            // Cancelling a java.util.Timer discards every task still scheduled on it, so stale
            // timeouts from a previous run cannot fire into this one.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }

            timeoutTimer = new Timer();
            this.reconnecting = reconnecting;
            // The pointer starts at origin 0, proto 0, and edge 0, or edge -1 when there are no
            // edges.
            currentNcPointer = amsConnections.getFirst();

            overAllAmsHandlerConnectionTimeOut = new TimerTask() {
                @Override
                public void run() {
                    onAllConnectionTimeout();
                }
            };

            // The overall deadline is armed before the first attempt so it covers the whole chain
            // of retries, not just the first connect.
            timeoutTimer.schedule(overAllAmsHandlerConnectionTimeOut, allConnectionTimeout * 1000);

            connectMain(currentNcPointer);

        } else {
            TimberJ.e(TAG, "Connection setup is already in progress. This method shouldn't have been called again");
        }
    }

    /**
     * Opens one new net connection for the given pointer; earlier connections stay open and mapped
     * until a failure is dispatched or the run ends.
     */
    private void connectMain(ConnectionPointer cPointer) {
        if (cPointer == null) {
            TimberJ.e(TAG, "connectMain -> cPointer value is null. Ignoring 'connect' call");
            return;
        }

        // A null timer means onExit already ended the run, so retries that arrive late from
        // callbacks start no new connection.
        if (timeoutTimer == null) {
            TimberJ.w(TAG, "connectMain called on cancelled timer. Seems like overall timeout for connection attempt is over");
            return;
        }

        attemptCount++;
        INetConnection nc = rtmpFactory.createNetConnection();
        // Recorded before connect so that only this attempt's per-connection timeout can advance
        // the pointer.
        lastAttemptNc = nc;
        ncPointerMap.put(nc, cPointer);
        TimberJ.i(TAG, "[nc: %d] Connecting... [ncPointer: %s] [reconnecting=%b],  Connection string -> %s ",
                nc.getNetConnectionId(), cPointer.protoIndex + ":" + cPointer.edgeIndex + ":" + cPointer.originIndex,
                reconnecting, amsConnections.getConnString(cPointer));

        // Net-status and error events of this connection come back to this handler; the sink below
        // carries the server's login, eject and error calls.
        nc.setNetConnectionEventListener(this);

        INetConnectionSink sink = rtmpFactory.createNetConnectionSink();
        sink.addEventListener(INetConnectionSink.EventType.LOGIN_HANDLER, this, this::onLoginHandle);
        sink.addEventListener(INetConnectionSink.EventType.EJECTED, this, this::onUserEjected);
        sink.addEventListener(INetConnectionSink.EventType.ON_ERROR, this, this::onErrorCallback);

        nc.setClient(sink);

        // Armed before connect so that a connect call that never produces an event is still caught
        // by the timeout.
        startConnectionTimeoutTimer(nc);

        nc.connect(amsConnections.getConnString(cPointer), amsConnections.getTicket(), reconnecting, Build.MODEL);
    }

    private void startConnectionTimeoutTimer(INetConnection nc) {
        TimerTask connectionTimeoutTimerTask = new TimerTask() {
            @Override
            public void run() {
                onConnectionTimeout(nc);
            }
        };

        // The timeout is a count of seconds, so it is converted to milliseconds for
        // Timer.schedule.
        long singleConnTimeout = TimeUnit.SECONDS.toMillis(singleConnectionTimeout);
        timeoutTimer.schedule(connectionTimeoutTimerTask, singleConnTimeout);
    }

    /**
     * Runs on the Timer thread; it locks the handler so that it never interleaves with RTMP
     * callbacks that move the same pointer.
     */
    private synchronized void onConnectionTimeout(INetConnection nc) {
        ErrorHandler.run(() -> {
            TimberJ.i(TAG, "Connection [nc: %d] timed out. Will try different end point/protocol.", nc.getNetConnectionId());
            tryNextOrDispatchFailure(false, nc);
        });
    }

    /**
     * Closes every nc still mapped and then reports failure with a null nc, which makes
     * dispatchFailureEvent end the run whatever is left in the map.
     */
    private synchronized void onAllConnectionTimeout() {
        ErrorHandler.run(() -> {
            TimberJ.i(TAG, "onAllConnectionTimeout called");
            closeAllNc(null);
            dispatchFailureEvent(null);
        });
    }

    /**
     * Stale timeouts return here before touching the map, so a slow earlier attempt never moves
     * the pointer that a newer attempt is using.
     */
    private void tryNextOrDispatchFailure(boolean resetAll, INetConnection nc) {
        if (nc != lastAttemptNc) {
            TimberJ.i(TAG, "[nc: %d] Timeout of an earlier attempt ignored", nc.getNetConnectionId());
            return;
        }
        ConnectionPointer cPointer = ncPointerMap.get(nc);
        boolean moved = amsConnections.moveToNextConnDetail(cPointer);
        connectOrDispatchFailure(moved, resetAll, cPointer, nc);
    }

    /**
     * A false moved flag means the options are used up for this chain, so the nc is handed to
     * failure handling instead of starting another attempt.
     */
    private void connectOrDispatchFailure(boolean moved, boolean resetAll, ConnectionPointer cPointer,
                                          INetConnection nc) {
        if (moved) {
            connectMain(cPointer);
        } else {
            dispatchFailureEvent(nc);
        }
    }

    /**
     * The excluded nc is left open because it is the one passed to the listener after a successful
     * login; all others are closed and the timers are dropped.
     */
    public synchronized void onExit(INetConnection excludedNc) {
        TimberJ.i(TAG, "onExit called with connectionInProgress=%s", connectionInProgress);
        if (connectionInProgress) {
            connectionInProgress = false;
            closeAllNc(excludedNc);
            timeoutTimer.cancel();
            timeoutTimer = null;
            ncPointerMap.clear();
        }
    }

    /**
     * The key set is a view of ncPointerMap; the loop only closes connections and does not remove
     * keys, so iterating the view is fine here.
     */
    private void closeAllNc(INetConnection excludedNc) {
        Set<INetConnection> keys = ncPointerMap.keySet();
        INetConnection nc;
        for (INetConnection k : keys) {
            nc = k;
            if (nc != excludedNc) {
                cleanUpNc(nc);
            }
        }
    }

    /**
     * Listeners and the client sink are detached before close so that events raised during close
     * do not reach this handler.
     */
    private void cleanUpNc(INetConnection nc) {
        if (nc != null) {
            nc.removeAllEventListeners(AmsConnectionHandler.this);
            nc.setClient(null);
            nc.close();
        }
    }

    /**
     * Turns a ConnectionPointer into a connection string and advances it through the launch
     * parameters' edges, origins and protocols.
     */
    private static class AmsConnections {
        private ILaunchParameters lp;

        public AmsConnections(ILaunchParameters lp) {
            this.lp = lp;

            logConnDetailString(lp);
        }

        public ConnectionPointer getFirst() {
            return new ConnectionPointer(0, lp.getEdges().length > 0 ? 0 : -1, 0);
        }

        public String getConnString(ConnectionPointer cPointer) {
            String origin = lp.getOrigins()[cPointer.originIndex];
            String edge = lp.getEdges().length > 0 ? lp.getEdges()[cPointer.edgeIndex] : null;
            String proto = lp.getProtos()[cPointer.protoIndex].getProto();
            int port = lp.getProtos()[cPointer.protoIndex].getPort();
            String appInstance = lp.getAppInstance();
            String ticket = lp.getTicket();

            String connStr =
                    edge != null ? proto + "://" + edge + ":" + port + "/?rtmp://" + origin + "/meetingas3app/" + appInstance :
                            proto + "://" + origin + "/meetingas3app/" + appInstance;

            return connStr;

        }

        public String getTicket() {
            return lp.getTicket();
        }

        /**
         * Moves to the next edge first; only when the edges are used up does it try the next
         * protocol, without resetting the other indexes.
         */
        public boolean moveToNextConnDetail(ConnectionPointer cPointer) {
            // Not catching exception to be handled by caller
            TimberJ.i(TAG, "moveToNextConnDetail %s", cPointer != null ? cPointer.toString() : "null");

            if (cPointer == null) {
                // if we don't have cPointer, we can't process this call
                TimberJ.e(TAG, "moveToNextConnDetail: Couldn't find entry for nc");
                return false;
            }

            boolean moved = moveToNextEdge(cPointer);
            if (!moved) {
                moved = moveToNextProto(cPointer, false);
            }

            return moved;
        }

        /**
         * Returns false and leaves the pointer unchanged when the current protocol is already the
         * last one.
         */
        private boolean moveToNextProto(ConnectionPointer cPointer, boolean doReset) {
            TimberJ.i(TAG, "moveToNextProto %s", cPointer != null ? cPointer.toString() : "null");
            boolean moved = false;
            if (cPointer.protoIndex < lp.getProtos().length - 1) {
                cPointer.protoIndex++;
                moved = true;

                if (doReset) {
                    cPointer.originIndex = 0;
                    cPointer.edgeIndex = 0;
                }
            }
            return moved;
        }

        /**
         * Moving to a new origin restarts its edge list at index 0.
         */
        public boolean moveToNextOrigin(ConnectionPointer cPointer) {
            TimberJ.i(TAG, "moveToNextOrigin %s", cPointer != null ? cPointer.toString() : "null");
            boolean moved = false;
            if (cPointer.originIndex < lp.getOrigins().length - 1) {
                cPointer.originIndex++;
                cPointer.edgeIndex = 0;
                moved = true;
            }
            return moved;
        }

        /**
         * Advances only while the current origin is below the last index, so the modulo never
         * wraps, and at the last origin it returns false without changing anything.
         */
        public boolean tryNextOrigin(ConnectionPointer cPointer) {
            TimberJ.i(TAG, "tryNextOrigin %s", cPointer != null ? cPointer.toString() : "null");

            boolean hasMore = false;
            if (cPointer.originIndex < lp.getOrigins().length - 1) {
                hasMore = true;
            }

            if (hasMore) {
                cPointer.originIndex = (cPointer.originIndex + 1) % lp.getOrigins().length;
            }

            TimberJ.i(TAG, "Next origin %s", cPointer != null ? cPointer.toString() : "null");
            return hasMore;
        }

        /**
         * Used for the server's tryNextEdge command; like tryNextOrigin it only advances below the
         * last index and returns whether it moved.
         */
        public boolean tryNextEdge(ConnectionPointer cPointer) {
            TimberJ.i(TAG, "tryNextEdge %s", cPointer != null ? cPointer.toString() : "null");

            boolean hasMore = false;
            if (cPointer.edgeIndex < lp.getEdges().length - 1) {
                hasMore = true;
            }

            if (hasMore) {
                cPointer.edgeIndex = (cPointer.edgeIndex + 1) % lp.getEdges().length;
            }

            TimberJ.i(TAG, "Next edge %s", cPointer != null ? cPointer.toString() : "null");

            return hasMore;
        }

        /**
         * An edge index of -1 marks a run without edges, and then this always returns false so
         * rotation goes straight to protocols.
         */
        public boolean moveToNextEdge(ConnectionPointer cPointer) {
            boolean moved = false;
            if (cPointer != null && cPointer.edgeIndex != -1) {
                if (cPointer.edgeIndex < lp.getEdges().length - 1) {
                    cPointer.edgeIndex++;
                    moved = true;
                }
            }

            return moved;
        }

        /**
         * Example: no edges, 2 origins and 3 protos give 1 * 2 * 3 = 6 options.
         */
        public int getTotalCount() {
            // Without edges every origin/proto pair is still one connection option
            return Math.max(lp.getEdges().length, 1) * lp.getOrigins().length * lp.getProtos().length;
        }

        /**
         * Logs each list with a trailing separator after every entry, for diagnosis only.
         */
        private void logConnDetailString(ILaunchParameters lp) {
            StringBuilder connStringBuilder = new StringBuilder();
            connStringBuilder.append("Proto: ");

            for (ILaunchParameters.IProtoInfo proto : lp.getProtos()) {
                connStringBuilder.append(proto.getProto()).append(", ");

            }

            connStringBuilder.append(";  Edges: ");
            for (String edge : lp.getEdges()) {
                connStringBuilder.append(edge).append(", ");
            }

            connStringBuilder.append(";  Origins: ");
            for (String origin : lp.getOrigins()) {
                connStringBuilder.append(origin).append(", ");
            }

            String loggingString = connStringBuilder.toString();
            TimberJ.i(TAG, loggingString);
        }
    }

    /**
     * Handles the server's onError call; its command string picks how the pointer moves before the
     * next attempt.
     */
    Void onErrorCallback(IRtmpEvent evt) {
        synchronized (this) {
            String command = JsonUtil.optString(evt.getEventDetail(), "command");
            TimberJ.w(TAG, "onErrorCallback [nc: %d] called with command: %s",
                    evt.getNetConnection().getNetConnectionId(),
                    command);
            INetConnection nc = evt.getNetConnection();
            // This may be null when the nc is no longer mapped; the move methods that begin with a
            // null check then report no move, and failure is dispatched.
            ConnectionPointer cPointer = ncPointerMap.get(nc);

            switch (command) {
                case "tryNextOrigin":
                    connectOrDispatchFailure(amsConnections.tryNextOrigin(cPointer), true, cPointer, nc);
                    break;
                case "tryNextEdge":
                    connectOrDispatchFailure(amsConnections.tryNextEdge(cPointer), true, cPointer, nc);
                    break;
                case "tryAgain":
                    // wait before sending same command again
                    try {
                        // The sleep happens inside the synchronized block, so timeouts and other
                        // callbacks for this handler wait until it ends; the same pointer is then
                        // retried with a new nc.
                        Thread.sleep(ManagerConstants.CONNECTION_RETRY_WAIT_AFTER_FAILURE);
                    } catch (InterruptedException e) {
                        TimberJ.w(TAG, "Exception in Thread.sleep in 'tryAgain' server command");
                    }
                    connectMain(cPointer);
                    break;
                case "giveUp":
                    TimberJ.w(TAG, "Got gitUp command from server in 'onError' callback. Aborting the connection...");
                    dispatchFailureEvent(nc);
                    break;
                default:
                    String warning = "Unrecognized command in onError callback: " + command;
                    TimberJ.w(TAG, warning);
                    // Unknown commands fall back to the normal edge-then-protocol rotation.
                    connectOrDispatchFailure(amsConnections.moveToNextConnDetail(cPointer), true, cPointer, nc);
                    break;
            }
            return null;
        }
    }

    /**
     * Receives the server's login-handler call on the connection that got through, and passes that
     * nc to the listener.
     */
    Void onLoginHandle(IRtmpEvent evt) {
        synchronized (this) {
            String command = evt.s("command", "");
            INetConnection nc;
            TimberJ.i(TAG, "onLoginHandle [nc: %d] called. command: %s", evt.getNetConnection().getNetConnectionId(), command);

            if (this.listener.get() == null) {
                TimberJ.e(TAG, "onLoginHandle -> Listener is null");
            }

            LoginEvent.Command eventCommand = LoginEvent.Command.fromString(command);

            //logging the login event in case of server error
            TimberJ.i(TAG, "Event on login Handle" + evt.getEventDetail().toString());

            switch (eventCommand) {
                case SERVER_REMOTING_ERROR:
                    //The log statement is being sent to the crash logger
                    String errorThrown = "Server-remoting-error while logging in to " + AppConfig.getInstance().getMeetingUrl()
                            + "Event name is" + evt.getEventDetail().toString();
                    Throwable throwable = new Throwable("server-remoting-error");
                    ErrorHandler.reportException(throwable, errorThrown);

                    LoginEvent loginErrorEvent = new LoginEvent(evt.getEventDetail());
                    // A ticket-in-use error is handed to the listener and only this connection is
                    // closed; the run itself is left active.
                    if (loginErrorEvent.getErrorMessage().equals("Error.TicketInUse")) {
                        INetConnection netConnection = evt.getNetConnection();
                        AmsConnectionHandlerListener amsListener = this.listener.get();
                        if (amsListener != null) {
                            amsListener.handleServerRemotingError(evt);
                        }
                        cleanUpNc(netConnection);
                        break;
                    }
                case ERROR:
                case VALIDATE_USER_ERROR:
                    dispatchFailureEvent(evt.getNetConnection());
                default:
                    if (!initialized) {
                        initialized = true;
                    } else {
                        TimberJ.w(TAG, "onLoginHandle -> Weird that initialized is already set to true");
                    }

                    nc = evt.getNetConnection();
                    AmsConnectionHandlerListener listener = this.listener.get();
                    if (listener != null) {
                        listener.onAmsConnectionLoginHandle(nc, evt);
                    } else {
                        TimberJ.w(TAG, "AmsConnectionHandlerListener is null");
                    }

                    // Passing nc as the excluded connection keeps it open and closes every other
                    // attempt.
                    onExit(nc); // It is the responsibility of caller listener to close out the received nc
                    break;
            }

            return null;
        }
    }

    /**
     * Forwards the server's eject call straight to the listener, if one is still set.
     */
    private Void onUserEjected(IRtmpEvent event) {
        TimberJ.d(TAG, "onUserEjected called");

        if (this.listener.get() != null) {
            this.listener.get().onAmsConnectionUserEjected(event);
        }

        return null;
    }

    @Override
    public synchronized void onNetConnectionNetStatus(IRtmpEvent evt) {
        TimberJ.d(TAG, "Received code [nc: %d]: %s", evt.getNetConnection().getNetConnectionId(), evt.getEventDetail().opt("code"));
        // The code string picks the next step, and every status other than success or
        // origin-not-found goes through the generic error path.
        String code = JsonUtil.optString(evt.getEventDetail(), "code", "");

        String statusString;
        ConnectionPointer cPointer;

        switch (code) {
            case "NetConnection.Connect.Success":
                statusString = "Connection successful";

                TimberJ.d(TAG, "Connection established [nc: %d]. Waiting for loginHandler call", evt.getNetConnection().getNetConnectionId());
                // A successful connect during a reconnect is counted as a connectivity-lost event;
                // login completion still waits for the login handler.
                if (reconnecting) {
                    InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_CONNECTIVITY_LOST);
                }
                break;
            case "NetConnection.Connect.Failed":
                statusString = "Connection error";
                statusString = "Got a Failed and I'm the last protocol, skipping to the next edge";
                onNetConnectionConnectError(evt);
                break;
            case "NetConnection.Connect.OriginNotFound":
                statusString = "Connection error";
                cPointer = ncPointerMap.get(evt.getNetConnection());

                // On origin-not-found, the next origin is tried first, and only when none remains
                // does it fall back to the edge-then-protocol rotation.
                if (amsConnections.moveToNextOrigin(cPointer)) {
                    statusString = "Not found, going to next origin";
                    connectMain(cPointer);
                } else {
                    onNetConnectionConnectError(evt);
                }
                break;
            default:
                statusString = "Connection error";
                onNetConnectionConnectError(evt);
                break;
        }

        // Firing response for any of code is matching
        cPointer = ncPointerMap.get(evt.getNetConnection());
        // An nc that failure handling already removed, or a run that onExit cleared, has no entry
        // and produces no analytics record.
        if (cPointer != null) {
            fireAmsConnectResponse(evt.getNetConnection(), evt, cPointer, statusString);
        }
    }

    /**
     * Failure of one nc ends the run only when no other attempt is still mapped, or when nc is
     * null. Example: with two mapped connections, a failed one leaves one entry, so the listener
     * is not told yet.
     */
    private void dispatchFailureEvent(INetConnection nc) {
        TimberJ.i(TAG, "[nc: %d] Dispatching connect failure event", nc != null ? nc.getNetConnectionId() : -2);

        ncPointerMap.remove(nc);
        if (ncPointerMap.size() == 0 || nc == null) {
            onExit(null);
            if (listener.get() != null) {
                listener.get().onAmsConnectionConnectFailure();
            }
        }
    }

    @Override
    public void onNetConnectionAsyncError(IRtmpEvent evt) {
        onNetConnectionConnectError(evt);
    }

    @Override
    public void onNetConnectionIoError(IRtmpEvent evt) {
        onNetConnectionConnectError(evt);
    }

    @Override
    public void onNetConnectionSecurityError(IRtmpEvent evt) {
        onNetConnectionConnectError(evt);
    }

    @Override
    public void onNetConnectionConnectTimeout() {
        onNetConnectionConnectError(null);
    }

    /**
     * With a null event the pointer is null, nothing moves, and dispatchFailureEvent(null) ends
     * the whole run; this is the path taken by onNetConnectionConnectTimeout.
     */
    private void onNetConnectionConnectError(IRtmpEvent evt) {
        boolean moved = false;
        ConnectionPointer connectionPointer = getConnectionPointer(evt);
        moved = amsConnections.moveToNextConnDetail(connectionPointer);

        if (moved) {
            connectMain(connectionPointer);
        } else {
            dispatchFailureEvent(evt != null ? evt.getNetConnection() : null);
        }
    }

    private ConnectionPointer getConnectionPointer(IRtmpEvent evt) {
        return evt != null ? ncPointerMap.get(evt.getNetConnection()) : null;
    }

    /**
     * Clears the listener only when the reference being removed is the one currently held.
     */
    @Override
    protected void removeAllP2PEventListeners(Object referenceForRemoval) {
        if (listener.get() != null && listener.get() == referenceForRemoval) {
            listener = MeetingConstants.NULL_WEAK_REFERENCE;
        }
    }

    public interface AmsConnectionHandlerListener extends IListener {
        Void onAmsConnectionUserEjected(IRtmpEvent evt);

        void onAmsConnectionConnectFailure();

        Void onAmsConnectionLoginHandle(INetConnection nc, IRtmpEvent evt);

        Void handleServerRemotingError(IRtmpEvent evt);
    }

    /**
     * Mutable indexes into the launch parameters' origins, edges and protocols; an edgeIndex of -1
     * means the parameters list no edges.
     */
    private static class ConnectionPointer {
        int edgeIndex;
        int originIndex;
        int protoIndex;

        public ConnectionPointer(int originIndex, int edgeIndex, int protoIndex) {
            this.originIndex = originIndex;
            this.edgeIndex = edgeIndex;
            this.protoIndex = protoIndex;
        }

        @Override
        public String toString() {
            return "originIndex: " + originIndex +
                    ", edgeIndex: " + edgeIndex +
                    ", protoIndex " + protoIndex;
        }
    }

    /**
     * Builds one AmsConnectResponse record describing the attempt and queues it with
     * EventAccumulator; the websocket fields are always empty strings. Any exception, such as an
     * index out of range, is logged and the record is dropped.
     */
    private void fireAmsConnectResponse(INetConnection nc, IRtmpEvent evt, ConnectionPointer _cPointer, String statusString) {
        try {
            JSONObject data = new JSONObject();

            int netConnectionId = nc.getNetConnectionId();
            String proto = amsConnections.lp.getProtos()[_cPointer.protoIndex].getProto();
            String origin = amsConnections.lp.getOrigins()[_cPointer.originIndex];
            String edge = amsConnections.lp.getEdges().length > 0
                    ? amsConnections.lp.getEdges()[_cPointer.edgeIndex] : "";
            boolean reconnect = reconnecting;
            int attempt = attemptCount;
            String statusCode = "";

            if (evt != null) {
                // A null event gives an empty status code rather than skipping the record.
                statusCode = evt.getEventDetail().optString("code", "");
            }

            data.put(FIELD_NC_ID, netConnectionId);
            data.put(FIELD_PROTO, proto);
            data.put(FIELD_ORIGIN, origin);
            data.put(FIELD_EDGE, edge);
            data.put(FIELD_WS_PROTO, "");
            data.put(FIELD_WS_ADDRESS, "");
            data.put(FIELD_RECONNECT, reconnect);
            data.put(FIELD_ATTEMPT_COUNT, attempt);
            data.put(FIELD_STATUS_CODE, statusCode);
            data.put(FIELD_STATUS_STRING, statusString);

            TimberJ.d(TAG, "AmsConnectionHandler AMS Connect Response Event JSON: %s", data.toString());

            EventAccumulator.addEvent(AMS_CONNECT_RESPONSE_EVENT, data);
        } catch (Exception e) {
            TimberJ.e(TAG, "Error creating AMS connect response event: %s", e.getMessage());
        }
    }
}
