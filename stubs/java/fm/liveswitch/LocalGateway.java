package fm.liveswitch;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the LiveSwitch stand-in (not served): the in-process replacement of a LiveSwitch Gateway
 * and media server. One instance is the channel of one gateway URL and application. It lists the
 * open upstream connections, tells the other clients when one opens, links downstream
 * connections to the upstream they subscribe to and passes channel messages on. The upstream
 * connections of devices outside this process come from the gateway's address, which lists them.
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
        return CHANNELS.computeIfAbsent(gatewayUrl + "#" + applicationId,
                channelId -> new LocalGateway(channelId).openRemoteUpstreams(gatewayUrl, applicationId));
    }

    /**
     * Opens, for each upstream connection that the gateway at this address lists
     * ({"upstreams": [{"userId", "mediaId"}]}), the upstream of that user's device, which carries
     * no frames here. A gateway that lists none, or can't be reached, leaves the channel empty.
     */
    private LocalGateway openRemoteUpstreams(String gatewayUrl, String applicationId) {
        try {
            URLConnection gateway = new URL(gatewayUrl).openConnection();
            gateway.setConnectTimeout(5000);
            gateway.setReadTimeout(5000);
            String listing = new String(gateway.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            JSONArray listed = new JSONObject(listing).optJSONArray("upstreams");
            for (int i = 0; listed != null && i < listed.length(); i++) {
                JSONObject upstream = listed.getJSONObject(i);
                Client device = new Client(gatewayUrl, applicationId, upstream.getString("userId"), "remote", null);
                new Channel(device, this).createSfuUpstreamConnection(null, new VideoStream((RtcLocalMedia<?>) null),
                        upstream.getString("mediaId")).open();
            }
        } catch (IOException | JSONException e) {
            Log.write(LogLevel.Warn, "LocalGateway", "No upstream connections listed at " + gatewayUrl + ": " + e.getMessage());
        }
        return this;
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
