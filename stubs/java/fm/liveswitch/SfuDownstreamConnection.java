package fm.liveswitch;

/**
 * Stand-in for the LiveSwitch SDK's SfuDownstreamConnection (fm.liveswitch, not served):
 * subscribes to an upstream connection of the in-process media server, found by its connection
 * id or its media id. It fails to open when that upstream is not open, and closes (remotely) when
 * it closes.
 */
public class SfuDownstreamConnection extends SfuConnection {

    private final String remoteConnectionId;
    private final String remoteMediaId;
    private SfuUpstreamConnection upstream;

    SfuDownstreamConnection(Channel channel, AudioStream audioStream, VideoStream videoStream, String remoteConnectionId, String remoteMediaId) {
        super(channel, audioStream, videoStream);
        this.remoteConnectionId = remoteConnectionId;
        this.remoteMediaId = remoteMediaId;
    }

    @Override
    String connect() {
        upstream = getChannel().getGateway().findUpstream(remoteConnectionId, remoteMediaId);
        if (upstream == null) return "No remote upstream connection to subscribe to.";
        upstream.subscribe(this);
        return null;
    }

    @Override
    void disconnect() {
        if (upstream != null) upstream.unsubscribe(this);
    }

    @Override
    VideoSource carriedVideo() {
        return upstream != null && !getRemoteVideoDisabled() ? upstream.carriedVideo() : null;
    }

    @Override
    MediaStreamStats streamStats(StreamType type, TransportStats transport, long bytes, long frames, MediaTrackStats track) {
        track.setFramesReceived(frames);
        track.setFramesDecoded(frames);
        MediaReceiverStats receiver = new MediaReceiverStats();
        receiver.setBytesReceived(bytes);
        receiver.setPacketsReceived(frames);
        receiver.setTrack(track);
        MediaStreamStats stream = new MediaStreamStats();
        stream.setType(type);
        stream.setTransport(transport);
        stream.setReceivers(new MediaReceiverStats[]{receiver});
        return stream;
    }
}
