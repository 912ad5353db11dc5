package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the LiveSwitch SDK's Channel (fm.liveswitch, not served): one registered client's
 * view of a channel of the in-process gateway (LocalGateway). It creates the client's media
 * server connections and tells the client of other clients' upstream connections and messages.
 */
public class Channel {

    private final Client client;
    private final LocalGateway gateway;
    private final List<IAction1<ConnectionInfo>> onRemoteUpstreamConnectionOpen = new CopyOnWriteArrayList<>();
    private final List<IAction2<ClientInfo, String>> onMessage = new CopyOnWriteArrayList<>();
    private final List<ManagedConnection> connections = new CopyOnWriteArrayList<>();

    Channel(Client client, LocalGateway gateway) {
        this.client = client;
        this.gateway = gateway;
        gateway.join(this);
    }

    public String getClientId() {
        return client.getId();
    }

    Client getClient() {
        return client;
    }

    LocalGateway getGateway() {
        return gateway;
    }

    public ConnectionInfo[] getRemoteUpstreamConnectionInfos() {
        return gateway.remoteUpstreamInfos(this);
    }

    public SfuUpstreamConnection createSfuUpstreamConnection(AudioStream audioStream, VideoStream videoStream, String mediaId) {
        return add(new SfuUpstreamConnection(this, audioStream, videoStream, mediaId));
    }

    public SfuDownstreamConnection createSfuDownstreamConnection(ConnectionInfo remoteConnectionInfo, AudioStream audioStream, VideoStream videoStream, DataStream dataStream) {
        return add(new SfuDownstreamConnection(this, audioStream, videoStream, remoteConnectionInfo.getId(), null));
    }

    public SfuDownstreamConnection createSfuDownstreamConnection(String remoteMediaId, AudioStream audioStream, VideoStream videoStream) {
        return add(new SfuDownstreamConnection(this, audioStream, videoStream, null, remoteMediaId));
    }

    /**
     * Sends a message to the other clients of the channel, as a remote participant does.
     */
    public Future<Object> sendMessage(String message) {
        gateway.sendMessage(this, message);
        return Promise.resolved(null);
    }

    public void addOnRemoteUpstreamConnectionOpen(IAction1<ConnectionInfo> action) { onRemoteUpstreamConnectionOpen.add(action); }
    public void removeOnRemoteUpstreamConnectionOpen(IAction1<ConnectionInfo> action) { onRemoteUpstreamConnectionOpen.remove(action); }
    public void addOnMessage(IAction2<ClientInfo, String> action) { onMessage.add(action); }
    public void removeOnMessage(IAction2<ClientInfo, String> action) { onMessage.remove(action); }

    void raiseRemoteUpstreamConnectionOpen(ConnectionInfo info) {
        for (IAction1<ConnectionInfo> action : onRemoteUpstreamConnectionOpen) action.invoke(info);
    }

    void raiseMessage(ClientInfo sender, String message) {
        for (IAction2<ClientInfo, String> action : onMessage) action.invoke(sender, message);
    }

    /**
     * Closes the client's connections and leaves the gateway, as unregistering does.
     */
    void leave() {
        for (ManagedConnection connection : new ArrayList<>(connections)) connection.close();
        gateway.leave(this);
    }

    private <C extends ManagedConnection> C add(C connection) {
        connections.add(connection);
        return connection;
    }
}
