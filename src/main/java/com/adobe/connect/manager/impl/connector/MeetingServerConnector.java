/*
 * Manages one RTMP connection to the meeting server and reports its state to a single, weakly held
 * listener. connect() resets the flags and starts an attempt. Each attempt builds a fresh
 * AmsConnectionHandler, which calls back here. When a login event arrives, the handler's
 * connection becomes mainNc and the handler is detached. From then on, this object listens
 * directly to that connection's client for login and eject events, and to the connection for
 * status and errors. Failed attempts are retried after a wait, up to MAX_ATTEMPTS, before
 * onConnectionFailed(null) is sent. disconnect() closes mainNc and sets an exit flag that stops
 * further attempts.
 */
package com.adobe.connect.manager.impl.connector;

import com.adobe.connect.common.constants.MediaType;
import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.event.EventDispatcherIListener;
import com.adobe.connect.common.event.IEvent;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.event.LoginEvent;
import com.adobe.connect.manager.contract.exception.InvalidStateException;
import com.adobe.connect.manager.impl.constants.ManagerConstants;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.manager.util.ServiceLocator;
import com.adobe.connect.rtmp.wrapper.INetConnection;
import com.adobe.connect.rtmp.wrapper.INetConnectionSink;
import com.adobe.connect.rtmp.wrapper.INetStream;
import com.adobe.connect.rtmp.wrapper.INetStreamSink;
import com.adobe.connect.rtmp.wrapper.IResponder;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;
import com.adobe.connect.rtmp.wrapper.factory.IRtmpFactory;

import java.lang.ref.WeakReference;
import java.util.function.Function;

import org.json.JSONArray;

public class MeetingServerConnector extends EventDispatcherIListener implements IMeetingServerConnector, AmsConnectionHandler.AmsConnectionHandlerListener, INetConnection.NetConnectionEventListener {

    private static final String TAG = MeetingServerConnector.class.getSimpleName();

    /**
     * Attempts are counted from 1. Attempts 1 and 2 each schedule one more on failure, and attempt
     * 3 reports failure, so one connect() makes at most three connectFresh calls.
     */
    static final int MAX_ATTEMPTS = 3;

    private final ILaunchParameters launchParameters;
    /**
     * Set only by setupMainNc and null until the first login event. The call methods dereference
     * it directly, so they need that setup to have happened.
     */
    private INetConnection mainNc;

    /**
     * True once a connection has reached login handling. After that, retries and remoting-error
     * reports stop.
     */
    private boolean connectedToAms = false;
    /**
     * Set on an ACCEPTED login and returned by isConnected. It also decides whether unexpected net
     * status codes count as a failure.
     */
    private boolean connectedToMeetingRoom = false;

    /**
     * A new handler is created per attempt and cleared in setupMainNc once its connection has been
     * adopted.
     */
    private AmsConnectionHandler ncConnectHelper;

    /**
     * Tells if  connection to ams was established at any point in time during the current session
     */
    private boolean wasConnectedAtSometime = false;

    /**
     * Each notification reads get() and skips the call when no listener is set or the listener has
     * been collected.
     */
    private WeakReference<IMeetingServerConnector.MeetingServerConnectorListener> serverConnectorListener = MeetingConstants.NULL_WEAK_REFERENCE;

    private final IRtmpFactory rtmpFactory;

    private int connectionAttemptCount = 1;

    public MeetingServerConnector(ILaunchParameters launchParameters) {
        this.launchParameters = launchParameters;
        isMeetingExited = false;
        wasConnectedAtSometime = false;
        rtmpFactory = ServiceLocator.getInstance().getRtmpFactory();
    }

    /**
     * Set by disconnect and cleared by connect. It is checked at the start of every attempt,
     * including retries.
     */
    private boolean isMeetingExited = false;

    @Override
    public void connect() {
        connectedToAms = false;
        connectedToMeetingRoom = false;
        // Each connect() gets a full retry budget again, and may connect after a disconnect().
        connectionAttemptCount = 1;
        isMeetingExited = false;
        // Tells the handler whether this session had reached the meeting room before, for example
        // on a later connect after a disconnect.
        connectSingleAttempt(wasConnectedAtSometime);
    }

    private void connectSingleAttempt(boolean wasConnectedAtSometime) {
        // The flag is read once here, so a disconnect arriving after this check does not stop the
        // attempt that has already begun.
        boolean isExited = isMeetingExited;

        // After disconnect() no new attempt starts until connect() is called again.
        if (isExited) {
            ncConnectHelper.onExit(null);
            TimberJ.i(TAG, "meeting exit called");
            return;
        }
        TimberJ.i(TAG, "Connection attempt : %s", connectionAttemptCount);
        // A fresh handler per attempt means the listener must be registered again each time.
        ncConnectHelper = new AmsConnectionHandler(launchParameters);
        ncConnectHelper.setNcConnectorHelperListener(this);
        try {
            ncConnectHelper.connectFresh(wasConnectedAtSometime);
        } catch (InvalidStateException e) {
            TimberJ.e(TAG, "Error while establishing connection", e);
            // This exception reports failure at once, without using the retry budget.
            dispatchFailure();
        }
    }

    @Override
    public void disconnect() {
        TimberJ.i(TAG, "disconnect called");
        connectedToAms = false;
        connectedToMeetingRoom = false;
        // The field is read once into a local, so the null check and close() act on the same
        // reference.
        final INetConnection nc = mainNc;
        if (nc != null) {
            nc.close();
        }
        // Set after closing. A retry already in progress sees it in connectSingleAttempt and ends
        // there.
        isMeetingExited = true;
        if(serverConnectorListener.get() != null) {
            serverConnectorListener.get().onConnectorDisconnect();
        }
    }

    @Override
    public boolean isConnected() {
        return connectedToMeetingRoom;
    }

    @Override
    public boolean wasConnectedAtSometime() {
        return wasConnectedAtSometime;
    }

    @Override
    public INetStream getNetStream(String netStreamId, MediaType mediaType, StreamType streamType) {
        // Uses whatever connection setupMainNc last installed, which is null before the first
        // login event.
        return rtmpFactory.createNetStream(mainNc, netStreamId, mediaType, streamType);
    }

    @Override
    public INetStreamSink getNetStreamSink() {
        return rtmpFactory.createNetStreamSink();
    }

    @Override
    public ISharedObjectSink getSharedObjectSink() {
        return rtmpFactory.createSharedObjectSink();
    }

    @Override
    public ISharedObject getSharedObject(String sharedObjectName, boolean autoLoad) {
        // Same as getNetStream: the shared object is bound to the current mainNc.
        return rtmpFactory.createRemoteSharedObject(mainNc, sharedObjectName, autoLoad);
    }

    @Override
    @Deprecated
    public void call(String procName, IResponder responder, Object... args) {
    }

    @Override
    @Deprecated
    public void call(String procName, Object... args) {
    }

    private JSONArray getJsonArray(Object[] args) {
        JSONArray paramArray = new JSONArray();
        for(Object object : args) {
            paramArray.put(object);
        }
        return paramArray;
    }

    @Override
    public void call(String procName, JSONArray params) {
        // Equivalent to the responder overload with null as the responder. params are sent as
        // given.
        mainNc.call(procName, null, params);
    }

    @Override
    public void call(String procName, IResponder responder, JSONArray params) {
        mainNc.call(procName, responder, params);
    }

    @Override
    public void callClientToServerCall(int clientId, String clientToServerEvent, IResponder responder, JSONArray params) {
        // Wraps the request so the server receives one argument list. For example, clientId 5,
        // event "x" and params [a,b] are sent as [5,"x",[a,b]] under the name
        // "clientToServerCall".
        JSONArray clientToServerCallParams = new JSONArray();
        clientToServerCallParams.put(clientId);
        clientToServerCallParams.put(clientToServerEvent);
        clientToServerCallParams.put(params);
        mainNc.call("clientToServerCall", responder, clientToServerCallParams);
    }

    @Override
    @Deprecated
    public void callClientToServerCall(int clientId, String clientToServerEvent, IResponder responder, Object... args) {
    }

    @Override
    public void callClientToServerCall(String groupName, String requestEvent, IResponder responder, JSONArray params) {
        // Same shape as the int overload, but the first element is the group name string.
        JSONArray clientToServerCallParams = new JSONArray();
        clientToServerCallParams.put(groupName);
        clientToServerCallParams.put(requestEvent);
        clientToServerCallParams.put(params);
        mainNc.call("clientToServerCall", responder, clientToServerCallParams);
    }

    @Override
    public void registerNamespaceListener(String namespace, String procName, final Function listener) {
        // Ignored when there is no connection or client yet. Listeners registered that early are
        // not kept for later.
        if(mainNc == null || mainNc.getClient() == null) {
            return;
        }

        mainNc.getClient().registerNamespaceListener(namespace, procName, listener);
    }

    @Override
    public void unregisterNamespaceListener(String namespace, String procName) {
        if(mainNc == null || mainNc.getClient() == null) {
            return;
        }
        mainNc.getClient().unregisterNamespaceListener(namespace, procName);
    }

    public void setMeetingServerConnectorListener(IMeetingServerConnector.MeetingServerConnectorListener listener) {
        // Replaces any earlier listener, so only one is notified at a time.
        serverConnectorListener = new WeakReference<>(listener);
    }

    @Override
    protected void removeAllP2PEventListeners(Object listener) {
        // Compares by identity, so only the current listener clears the reference.
        if(serverConnectorListener.get() == listener) {
            serverConnectorListener = MeetingConstants.NULL_WEAK_REFERENCE;
        }
    }

    private void setupMainNc(INetConnection nc) {
        // Must be assigned first, because the following lines read the URL and client from mainNc.
        this.mainNc = nc;
        connectedToAms = true;
        DevInfo.getInstance().updateConnectionUrl(mainNc.getConnectionUrl());
        AppConfig.getInstance().setConnectionUrl(mainNc.getConnectionUrl());
        final INetConnectionSink client = mainNc.getClient();

        // Add hooks to client
        client.addEventListener(INetConnectionSink.EventType.LOGIN_HANDLER, this, this::onLoginHandle);
        // Later login and eject events on the client come straight here instead of going through
        // the handler.
        client.addEventListener(INetConnectionSink.EventType.EJECTED, this, this::onUserEjected);

        // Removes what the handler registered on the client. This has to happen before the handler
        // field is nulled just below.
        client.removeAllEventListeners(ncConnectHelper);

        if (ncConnectHelper != null) {
            ncConnectHelper.setNcConnectorHelperListener(null);
            ncConnectHelper = null;
        }
        // From here on, status and error events from mainNc arrive at the onNetConnection methods.
        setUpMainNcListener(mainNc);
    }

    private void setUpMainNcListener(INetConnection mainNc) {
        mainNc.setNetConnectionEventListener(this);
    }

    @Override
    public Void onAmsConnectionLoginHandle(INetConnection nc, IRtmpEvent onLoginHandleEvent) {
        TimberJ.i(TAG, "[nc: %d] onAmsConnectionLoginHandle. Command: %s",nc.getNetConnectionId(), onLoginHandleEvent.s("command", ""));
        // Adopts the connection first and then processes this same event, so the first login
        // result still reaches the listener.
        setupMainNc(nc);
        onLoginHandle(onLoginHandleEvent);
        return null;
    }

    @Override
    public Void handleServerRemotingError(final IRtmpEvent AMSErrorEvent) {
        // Reported only while no connection has been adopted. Later remoting errors are ignored
        // here.
        if (serverConnectorListener.get() != null && !connectedToAms) {
            serverConnectorListener.get().onConnectionFailed(AMSErrorEvent);
        }
        return null;
    }

    private Void onLoginHandle(IRtmpEvent loginEvent) {
        TimberJ.i(TAG, "[nc: %d] onLoginHandle. Command : %s", loginEvent.getNetConnection() != null ? loginEvent.getNetConnection().getNetConnectionId() : -1, loginEvent.s("command", ""));

        // With no listener the event is dropped, and even an ACCEPTED login leaves the flags
        // unchanged.
        if (serverConnectorListener.get() == null) {
            return null;
        }

        LoginEvent event = new LoginEvent(loginEvent.getEventDetail());
        if (event.getCommand() == LoginEvent.Command.ACCEPTED) {
            connectedToMeetingRoom = true;
            wasConnectedAtSometime = true;
        }
        else if (event.getCommand() == LoginEvent.Command.SERVER_REMOTING_ERROR) {
            TimberJ.i(TAG, "[nc: %d] onLoginHandle -> server remoting error. Command : %s", loginEvent.getNetConnection() != null ? loginEvent.getNetConnection().getNetConnectionId() : -1, loginEvent.getEventDetail().toString());
            // Can mark the session as previously connected before the listener hears about the
            // error.
            updateReconnectFlag(event);
            // A message containing "no-access.no-quota" skips onConnectionFailed and falls through
            // to onLoginHandler. Every other remoting error reports only the failure.
            if (!event.getErrorMessage().contains("no-access.no-quota")) {
                serverConnectorListener.get().onConnectionFailed(loginEvent);
                return null;
            }
        }
        // Reached by ACCEPTED, by commands other than remoting errors, and by the quota case
        // above.
        serverConnectorListener.get().onLoginHandler(event);
        return null;

    }

    private void updateReconnectFlag(LoginEvent event) {
        if (event.getCommand() == LoginEvent.Command.SERVER_REMOTING_ERROR) {
            // A ticket already in use counts as a session that was connected before
            if (event.getErrorMessage().equals("Error.TicketInUse")) {
                wasConnectedAtSometime = true;
            }
        }
    }

    @Override
    public Void onAmsConnectionUserEjected(IRtmpEvent ejectedEvent) {
        TimberJ.i(TAG, "[nc: %d] onAmsConnectionUserEjected : %s", ejectedEvent.getNetConnection() != null? ejectedEvent.getNetConnection().getNetConnectionId() : -1, ejectedEvent.getEventDetail());
        // Shares its path with the client's EJECTED listener, so both routes notify the listener
        // the same way.
        return onUserEjected(ejectedEvent);
    }

    private Void onUserEjected(IEvent ejectedEvent) {
        TimberJ.i(TAG, "onUserEjected. Event : %s", ejectedEvent.getEventType());
        if (serverConnectorListener.get() != null) {
            serverConnectorListener.get().onUserEjected();
        }
        return null;
    }

    @Override
    public void onAmsConnectionConnectFailure(){
        TimberJ.i(TAG, "[nc: %d] onAmsConnectionUserEjected", mainNc != null ? mainNc.getNetConnectionId() : -1);
        // Cleared on every failure, whether or not a retry follows.
        connectedToMeetingRoom = false;
        // With MAX_ATTEMPTS 3: attempt 1 fails, the count becomes 2 and it retries; attempt 2
        // fails, the count becomes 3 and it retries; attempt 3 fails, 3 >= 3 reports failure and
        // the count resets to 1. Once a connection has been adopted, no retry is made.
        if(connectedToAms || connectionAttemptCount >= MAX_ATTEMPTS) {
            dispatchFailure();
            connectionAttemptCount = 1;
            return;
        }
        connectionAttemptCount += 1;
        try {
            // Blocks the calling thread for the wait constant. An interrupt only shortens the
            // wait, and the retry still runs.
            Thread.sleep(ManagerConstants.CONNECTION_RETRY_WAIT_AFTER_FAILURE);
        } catch (InterruptedException e) {
            TimberJ.i(TAG, "Error in Thread.sleep while retrying connection");
        }
        // Goes through connectSingleAttempt, so a disconnect during the wait stops the retry.
        connectSingleAttempt(wasConnectedAtSometime);
    }

    private void dispatchFailure() {
        TimberJ.i(TAG, "[nc: %d] onAmsConnectionUserEjected dispatchFailure", mainNc != null? mainNc.getNetConnectionId() : -1);
        if (serverConnectorListener.get() != null) {
            // A null event tells the listener there is no server error detail for this failure.
            serverConnectorListener.get().onConnectionFailed(null);
        }
    }

    @Override
    public void onNetConnectionNetStatus(IRtmpEvent ev) {
        final String code = JsonUtil.optString(ev.getEventDetail(), "code");
        TimberJ.i(TAG, "[nc: %d] onNetConnectionNetStatus. Code: %s", mainNc.getNetConnectionId(), code);
        // Any code not listed below falls into default.
        switch (code) {
            case "NetConnection.Call.Prohibited":
            case "NetConnection.Call.BadVersion":
            // These three codes never change connection state.
            case "NetConnection.Call.Failed":
                // Call errors are only logged
                TimberJ.w(TAG, "onNetConnectionNetStatus. Ignoring the code: %s, desc: %s", code, ev.getEventDetail().toString());
                break;
            case "NetConnection.Connect.Success":
                // Success needs no action here, because the connected flags are set from login
                // events.
                break;
            default:
                // Other codes count as failure only while in the meeting room. Before that they
                // are logged and dropped.
                if (connectedToMeetingRoom) {
                    dispatchFailure();
                } else {
                    TimberJ.i(TAG, "Received net connection status ('%s') in disconnected state. Ignoring the same", code);
                }
                break;
        }
    }

    @Override
    public void onNetConnectionAsyncError(IRtmpEvent ev) {
        // Unlike net status, async, IO and security errors and connect timeouts always report
        // failure, whatever the current state.
        dispatchFailure();
    }

    @Override
    public void onNetConnectionIoError(IRtmpEvent ev) {
        dispatchFailure();
    }

    @Override
    public void onNetConnectionSecurityError(IRtmpEvent ev) {
        dispatchFailure();
    }

    @Override
    public void onNetConnectionConnectTimeout() {
        dispatchFailure();
    }
}
