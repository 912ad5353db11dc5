package fm.liveswitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the LiveSwitch stand-in (not served): the in-process replacement of a LiveSwitch Gateway
 * and media server. One instance is the channel of one gateway URL and application. It lists the
 * open upstream connections, tells the other clients when one opens, links downstream
 * connections to the upstream they subscribe to and passes channel messages on.
 */
final class LocalGateway {

    private static final Map<String, LocalGateway> CHANNELS = new HashMap<>();

    private final String channelId;
    private final List<Channel> members = new CopyOnWriteArrayList<>();
    private final List<SfuUpstreamConnection> upstreams = new CopyOnWriteArrayList<>();

    private LocalGateway(String channelId) {
        this.channelId = channelId;
    }

    static synchronized LocalGateway channelFor(String gatewayUrl, String applicationId) {
        return CHANNELS.computeIfAbsent(gatewayUrl + "#" + applicationId, LocalGateway::new);
    }

    String getChannelId() {
        return channelId;
    }

    void join(Channel channel) {
        members.add(channel);
    }

    void leave(Channel channel) {
        members.remove(channel);
    }

    ConnectionInfo[] remoteUpstreamInfos(Channel viewer) {
        List<ConnectionInfo> infos = new ArrayList<>();
        for (SfuUpstreamConnection upstream : upstreams) {
            if (upstream.getChannel() != viewer) infos.add(upstream.getInfo());
        }
        return infos.toArray(new ConnectionInfo[0]);
    }

    void upstreamOpened(SfuUpstreamConnection upstream) {
        upstreams.add(upstream);
        ConnectionInfo info = upstream.getInfo();
        for (Channel member : members) {
            if (member != upstream.getChannel()) member.raiseRemoteUpstreamConnectionOpen(info);
        }
    }

    void upstreamClosed(SfuUpstreamConnection upstream) {
        upstreams.remove(upstream);
    }

    /**
     * The open upstream with this connection id, else with this media id, else null.
     */
    SfuUpstreamConnection findUpstream(String connectionId, String mediaId) {
        for (SfuUpstreamConnection upstream : upstreams) {
            if (connectionId != null ? connectionId.equals(upstream.getId()) : mediaId != null && mediaId.equals(upstream.getMediaId())) {
                return upstream;
            }
        }
        return null;
    }

    void sendMessage(Channel sender, String message) {
        ClientInfo from = new ClientInfo(sender.getClientId(), sender.getClient().getUserId());
        for (Channel member : members) {
            if (member != sender) member.raiseMessage(from, message);
        }
    }
}
