/*
 * Tracks the connection state of one meeting session on top of a meeting server connector. It
 * republishes the connector's callbacks as typed events to listeners registered per owner. connect
 * installs this object as the connector's listener and starts the connection. The connector then
 * calls back into the on... methods, which update the connected flag, the reconnect counter and a
 * pending analytics flag before firing events. After a lost connection it retries once
 * automatically, then shows a try-again notification and reports an error; the failed reconnect is
 * sent to analytics on the next successful login.
 */
package com.adobe.connect.manager.impl.core;

import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.event.IEvent;
import com.adobe.connect.common.notification.INotificationManager;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationState;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.event.LoginEvent;
import com.adobe.connect.manager.impl.connector.MeetingServerConnector;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.manager.template.ISessionT;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

public class Session extends EventDispatcher implements ISessionT, IMeetingServerConnector.MeetingServerConnectorListener {
    private static final String TAG = "Session";
    private MeetingServerConnector serverConnector;
    private ILaunchParameters launchParameters;
    private boolean connected = false;
    private boolean isLiveMeeting = true;
    private boolean startedAsPresenter = false;
    /**
     * Counts automatic reconnect attempts since the last accepted login or reset. Only one attempt
     * is made before giving up.
     */
    private int reconnectTries = 0;
    /**
     * Set when reconnecting finally fails, so the reconnect-failed analytics event is sent once
     * the next login arrives.
     */
    private boolean isPreviousReconnectAnalyticsPending = false;
    /**
     * True after disconnect, and connect clears it. While it is set, onConnectionFailed does
     * nothing, so a deliberate disconnect is not treated as a network loss.
     */
    private boolean gracefulShutDownDone = false;

    public Session(ILaunchParameters params, IMeetingServerConnector connector) {
        TimberJ.i(TAG, "New Session is created");
        // The connector must be a MeetingServerConnector; any other IMeetingServerConnector
        // implementation makes this cast throw ClassCastException.
        this.serverConnector = (MeetingServerConnector) connector;
        this.launchParameters = params;
        this.isLiveMeeting = params.isLiveMeeting();
    }

    @Override
    public void connect() {
        TimberJ.i(TAG, "connect");
        this.connected = false;
        // The listener must be installed before connect is called so that the connector's
        // callbacks for this attempt reach this session.
        this.serverConnector.setMeetingServerConnectorListener(this);
        this.serverConnector.connect();
        // A fresh connect clears the retry and analytics state left over from an earlier session.
        this.reconnectTries = 0;
        this.isPreviousReconnectAnalyticsPending = false;
        gracefulShutDownDone = false;
    }

    @Override
    public void disconnect() {
        TimberJ.i(TAG, "disconnect");
        serverConnector.disconnect();
        // Detach this session from the connector so no further events reach it
        serverConnector.removeAllEventListeners(this);
        isPreviousReconnectAnalyticsPending = false;
        gracefulShutDownDone = true;
    }

    private void loginHandler(LoginEvent event) {
        LoginEvent.Command command = event.getCommand();
        TimberJ.i(TAG, "session loginHandler. Command: %s", command.getText());
        switch (command) {
            case ACCEPTED:
                fire(EventType.CONNECTED, event);
                reconnectTries = 0;
                // Presenter status needs both the login reply flag and the launch parameter. If
                // either is false, the session counts as not started as presenter.
                startedAsPresenter = (event.startedAsPresenter() && launchParameters.getFcsContent());
                break;
            case ENDED:
            case GRACEFUL_SHUTDOWN:
                TimberJ.i(TAG, "Graceful_Shutdown");
                // Ends the connector connection when the meeting ends or shuts down gracefully.
                this.serverConnector.disconnect();
                break;
        }
        // LOGIN_HANDLER is fired for every command, including ones the switch ignores. For
        // ACCEPTED it follows CONNECTED, so CONNECTED listeners run first.
        fire(EventType.LOGIN_HANDLER, event);
    }

    @Override
    public boolean isLiveMeeting() {
        return isLiveMeeting;
    }

    @Override
    public boolean isStartedAsPresenter() {
        return startedAsPresenter;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onConnectorConnecting() {
        TimberJ.i(TAG, "onConnectorConnecting");
        this.connected = false;
        fire(EventType.CONNECTING);
    }

    @Override
    public void onLoginHandler(LoginEvent event) {
        // Set before handling so that CONNECTED and LOGIN_HANDLER listeners already see
        // isConnected return true. This holds even when the command is not ACCEPTED.
        this.connected = true;
        loginHandler(event);
        // Runs after the events and sends any reconnect-failed analytics left pending by an
        // earlier failure.
        sendReconnectAnalytics();
    }

    @Override
    public void onConnectionFailed(IRtmpEvent event) {
        TimberJ.i(TAG, "onConnectionFailed. reconnectTries: %d", reconnectTries);
        connected = false;
        if(!gracefulShutDownDone) {
            // Example: a working connection drops. reconnectTries is 0 and the connector was
            // connected before, so this branch fires DISCONNECTED, shows a loading notification,
            // raises reconnectTries to 1, fires RECONNECTING and reconnects. If that attempt also
            // fails, 1 < 1 is false and the else branch runs. A connection that never succeeded
            // goes straight to the else branch.
            if (reconnectTries < 1 && serverConnector.wasConnectedAtSometime()) {
                TimberJ.i(TAG, "onConnectionFailed -> reconnecting");
                fire(EventType.DISCONNECTED);
                createConnectionLostNotification(false);
                reconnectTries++;
                fire(EventType.RECONNECTING);
                serverConnector.connect();
            } else {
                TimberJ.i(TAG, "onConnectionFailed -> reconnect failed");
                createConnectionLostNotification(true);
                dispatchErrorEvent(event);
                // Resetting the counter lets a later tryReconnectingAgain make one more automatic
                // attempt.
                reconnectTries = 0;
                isPreviousReconnectAnalyticsPending = true;
            }
        }
    }

    private void sendReconnectAnalytics() {
        TimberJ.i(TAG, "Is Previous reconnect failed analytics event pending : "+isPreviousReconnectAnalyticsPending);
        if(isPreviousReconnectAnalyticsPending){
            InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_RECONNECT_FAILED);
            isPreviousReconnectAnalyticsPending = false;
        }
    }

    private void createConnectionLostNotification(boolean tryAgain) {
        INotificationManager notificationManager = NotificationManager.getInstance();
        Notification notification = new Notification(
                NotificationType.ACTIONABLE_DIALOG_NOTIFICATION,
                NotificationSubType.NETWORK_CONNECTION_LOST,
                NotificationStyle.NEGATIVE
        );
        notification.setAutoHide(false);
        notification.setPersistentForSession(false);
        // tryAgain chooses the dialog state: LOADING while the automatic retry runs, and
        // SHOW_TRY_AGAIN once retrying has given up.
        if (tryAgain) {
            notification.setArguments(NotificationState.SHOW_TRY_AGAIN);
        } else {
            notification.setArguments(NotificationState.LOADING);
        }
        notificationManager.addNotification(notification);
    }

    @Override
    public void onUserEjected() {
        TimberJ.i(TAG, "USER_EJECTED");
        fire(EventType.USER_EJECTED);
    }

    @Override
    public void onConnectorDisconnect() {
        TimberJ.i(TAG, "onConnectorDisconnect", reconnectTries);
        connected = false;
        // A plain disconnect clears the retry counter, so the next failure may retry once again.
        reconnectTries = 0;
        fire(EventType.DISCONNECTED);
    }

    @Override
    public void onConnectorInvalidCert(IRtmpEvent event) {
        TimberJ.i(TAG, "onConnectorInvalidCert");
        connected = false;
        dispatchErrorEvent(event);
    }

    private void dispatchErrorEvent(IRtmpEvent event) {
        TimberJ.i(TAG , "dispatchErrorEvent");
        fire(EventType.ERROR, event);
    }

    /**
     * Handlers are kept per owner, so removeListeners(owner) can drop all of that owner's handlers
     * at once.
     */
    @Override
    public void addOnSessionConnectingListener(Object owner, Function<IEvent, Void> handler) {
        super.addEventListener(EventType.CONNECTING, owner, handler);
    }

    @Override
    public void addOnSessionLoginHandlerListener(Object owner, Function<LoginEvent, Void> handler) {
        super.addEventListener(EventType.LOGIN_HANDLER, owner, handler);
    }

    @Override
    public void addOnSessionConnectedListener(Object owner, Function<LoginEvent, Void> handler) {
        super.addEventListener(EventType.CONNECTED, owner, handler);
    }

    @Override
    public void addOnSessionReconnectingListener(Object owner, Function<Void, Void> handler) {
        super.addEventListener(EventType.RECONNECTING, owner, handler);
    }

    @Override
    public void addOnSessionDisconnectListener(Object owner, Function<Void, Void> handler) {
        super.addEventListener(EventType.DISCONNECTED, owner, handler);
    }

    @Override
    public void addOnSessionErrorEventListener(Object owner, Function<IRtmpEvent, Void> handler) {
        super.addEventListener(EventType.ERROR, owner, handler);
    }

    @Override
    public void addOnUserEjectedListener(Object owner, Function<Void, Void> handler) {
        super.addEventListener(EventType.USER_EJECTED, owner, handler);
    }

    @Override
    public void tryReconnectingAgain() {
        TimberJ.i(TAG, "tryReconnectingAgain");
        // Reuses the failure path with a null event. With reconnectTries back at 0 and a connector
        // that was connected before, this starts one reconnect. Otherwise ERROR listeners receive
        // null as the event. After disconnect it does nothing.
        onConnectionFailed(null);
    }

    @Override
    public void removeListeners(Object owner) {
        removeAllEventListeners(owner);
    }

    @Override
    protected void removeAllP2PEventListeners(Object context) {
    }

    @Override
    public boolean isWebRTCMeeting() {
        // Read from the global AppConfig, not from this session's launch parameters.
        return AppConfig.getInstance().isWebRTCMeeting();
    }

    /**
     * These are the keys for the dispatcher's listener lists. A handler is reached only when its
     * add... method and the fire call use the same constant.
     */
    private enum EventType {
        CONNECTING,
        CONNECTED,
        RECONNECTING,
        LOGIN_HANDLER,
        DISCONNECTED,
        ERROR,
        USER_EJECTED,
        USER_LIMIT_EXCEEDED
    }
}
