/*
 * Wraps a LiveSwitch Channel. The constructor registers two channel listeners, which re-fire
 * remote-upstream-open events and message events through the EventDispatcher base to subscribers
 * added with addOnRemoteUpstreamConnectionOpen and addOnMessage. Every SFU connection created here
 * passes through track, so closeAll can detach the listeners, close those connections and settle
 * one Promise. An exception thrown by a subscriber is logged and reported instead of being passed
 * back to the channel. DevInfo counts instances up in the constructor and down in finalize.
 */
package com.adobe.connect.android.webrtcImpl.lshandler;

import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import fm.liveswitch.AudioStream;
import fm.liveswitch.Channel;
import fm.liveswitch.ClientInfo;
import fm.liveswitch.ConnectionInfo;
import fm.liveswitch.DataStream;
import fm.liveswitch.Future;
import fm.liveswitch.IAction1;
import fm.liveswitch.IAction2;
import fm.liveswitch.ManagedConnection;
import fm.liveswitch.Promise;
import fm.liveswitch.SfuDownstreamConnection;
import fm.liveswitch.SfuUpstreamConnection;
import fm.liveswitch.VideoStream;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/*
    This wrapper is used as a bridge between the LS channel and Connect SDK, like ClientWrapper for the client.
 */
public class ChannelWrapper extends EventDispatcher {
    private static final String TAG = "ChannelWrapper";
    private final Channel channel;
    /**
     * Connections created through this wrapper, closed together by closeAll().
     */
    private final List<ManagedConnection> connections = new CopyOnWriteArrayList<>();

    /**
     * These are kept as fields so that closeAll can hand the same instances to the channel's
     * remove methods.
     */
    private final IAction1<ConnectionInfo> onRemoteUpstreamConnectionOpenListener;
    private final IAction2<ClientInfo, String> onMessageListener;

    /**
     * Re-dispatched channel events; subscribers get a ConnectionInfo, or a (sender, message) pair.
     */
    enum EventType {ON_REMOTE_UPSTREAM_CONNECTION_OPEN, ON_MESSAGE}

    public ChannelWrapper(Channel channel) {
        this.channel = channel;
        onRemoteUpstreamConnectionOpenListener = connectionInfo -> {
            try {
                fire(EventType.ON_REMOTE_UPSTREAM_CONNECTION_OPEN, connectionInfo);
            } catch (Exception e) {
                // Catching here stops a failing subscriber from throwing back into the channel's
                // callback.
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception occurred [onRemoteUpstreamConnectionOpen]", e));
                ErrorHandler.reportException(e, e.getMessage());
            }
        };
        onMessageListener = (clientInfo, message) -> {
            try {
                // Sender and text are sent as one Pair because fire carries a single payload.
                fire(EventType.ON_MESSAGE, new Pair<>(clientInfo, message));
            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception occurred [onMessage]", e));
                ErrorHandler.reportException(e, e.getMessage());
            }
        };
        channel.addOnRemoteUpstreamConnectionOpen(onRemoteUpstreamConnectionOpenListener);
        channel.addOnMessage(onMessageListener);
        DevInfo.getInstance().updateObjectCount(getClass(), true);
    }

    public String getClientId() {
        return channel.getClientId();
    }

    public ConnectionInfo[] getRemoteUpstreamConnectionInfos() {
        return channel.getRemoteUpstreamConnectionInfos();
    }

    public SfuDownstreamConnection createSfuDownstreamConnection(ConnectionInfo remoteConnectionInfo, AudioStream audioStream, VideoStream videoStream, DataStream dataStream) {
        // The connection is recorded before it is returned, so closeAll still closes it even if
        // the caller keeps no reference.
        return track(channel.createSfuDownstreamConnection(remoteConnectionInfo, audioStream, videoStream, dataStream));
    }

    public SfuDownstreamConnection createSfuDownstreamConnection(String remoteMediaId, AudioStream audioStream, VideoStream videoStream) {
        return track(channel.createSfuDownstreamConnection(remoteMediaId, audioStream, videoStream));
    }

    public SfuUpstreamConnection createSfuUpstreamConnection(AudioStream audioStream, VideoStream videoStream, String mediaId) {
        return track(channel.createSfuUpstreamConnection(audioStream, videoStream, mediaId));
    }

    public void addOnRemoteUpstreamConnectionOpen(Object subscriber, Function<ConnectionInfo, Void> callBackFunction) {
        // callBackFunction returns Void, so a Java lambda has to end with return null.
        super.addEventListener(EventType.ON_REMOTE_UPSTREAM_CONNECTION_OPEN, subscriber, callBackFunction);
    }

    public void addOnMessage(Object subscriber, Function<Pair<ClientInfo, String>, Void> callBackFunction) {
        super.addEventListener(EventType.ON_MESSAGE, subscriber, callBackFunction);
    }

    /**
     * Detaches every listener and closes every connection made through this wrapper; the future
     * resolves once all of them are closed.
     */
    public Future<Object> closeAll() {
        // Listeners are removed first, so subscribers get no events while the connections close.
        removeAllEventListeners();
        channel.removeOnRemoteUpstreamConnectionOpen(onRemoteUpstreamConnectionOpenListener);
        channel.removeOnMessage(onMessageListener);
        Promise<Object> promise = new Promise<>();
        // The loop closes a snapshot and the live list is cleared, so a connection made during the
        // close stays tracked for a later closeAll. The snapshot is copy-on-write, so removals
        // made by callbacks during the loop do not disturb the iteration.
        List<ManagedConnection> open = new CopyOnWriteArrayList<>(connections);
        connections.clear();
        // With no connections to close, no callback would ever settle the promise, so it is
        // resolved here at once.
        if (open.isEmpty()) {
            promise.resolve(null);
        }
        for (ManagedConnection connection : open) {
            // Each successful close removes its connection from the snapshot, and the last removal
            // resolves the promise. With three connections, it resolves on the third success; any
            // single failure rejects it.
            connection.close().then(o -> {
                open.remove(connection);
                if (open.isEmpty()) promise.resolve(null);
            }, promise::reject);
        }
        return promise;
    }

    /**
     * The method is generic, so each create method returns its own connection type.
     */
    private <C extends ManagedConnection> C track(C connection) {
        connections.add(connection);
        return connection;
    }

    @Override
    public void finalize() {
        DevInfo.getInstance().updateObjectCount(getClass(), false);
    }

    /**
     * This wrapper keeps no P2P listeners, so there is nothing to remove.
     */
    @Override
    protected void removeAllP2PEventListeners(Object subscriberObject) {
        //NOOP
    }
}
