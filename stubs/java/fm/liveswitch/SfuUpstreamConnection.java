package fm.liveswitch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the LiveSwitch SDK's SfuUpstreamConnection (fm.liveswitch, not served): publishes
 * local media to the in-process media server. Opening it announces it to the other clients of the
 * channel; closing it closes the downstream connections subscribed to it.
 */
public class SfuUpstreamConnection extends SfuConnection {

    private final String mediaId;
    private final List<SfuDownstreamConnection> subscribers = new CopyOnWriteArrayList<>();

    SfuUpstreamConnection(Channel channel, AudioStream audioStream, VideoStream videoStream, String mediaId) {
        super(channel, audioStream, videoStream);
        this.mediaId = mediaId;
    }

    String getMediaId() {
        return mediaId;
    }

    ConnectionInfo getInfo() {
        Client client = getChannel().getClient();
        return new ConnectionInfo(getId(), client.getId(), client.getUserId(), client.getUserAlias(), getTag(), mediaId, getHasAudio(), getHasVideo());
    }

    void subscribe(SfuDownstreamConnection downstream) {
        subscribers.add(downstream);
    }

    void unsubscribe(SfuDownstreamConnection downstream) {
        subscribers.remove(downstream);
    }

    @Override
    String connect() {
        getChannel().getGateway().upstreamOpened(this);
        return null;
    }

    @Override
    void disconnect() {
        getChannel().getGateway().upstreamClosed(this);
        for (SfuDownstreamConnection downstream : subscribers) downstream.closeRemotely();
    }

    @Override
    VideoSource carriedVideo() {
        VideoStream video = getVideoStream();
        return video != null && video.getLocalMedia() != null ? video.getLocalMedia().getVideoSource() : null;
    }

    @Override
    MediaStreamStats streamStats(StreamType type, TransportStats transport, long bytes, long frames, MediaTrackStats track) {
        track.setFramesSent(frames);
        track.setFramesEncoded(frames);
        MediaSenderStats sender = new MediaSenderStats();
        sender.setBytesSent(bytes);
        sender.setPacketsSent(frames);
        sender.setTrack(track);
        // Packets sent equal frames, one per frame. The far-end report is always a new, empty one
        // with zero losses, so network quality works out to 1.0, unlike the SDK, which fills it
        // from the receiver's RTCP reports.
        sender.setLastRemoteReceiverStats(new RemoteReceiverStats());
        MediaStreamStats stream = new MediaStreamStats();
        stream.setType(type);
        stream.setTransport(transport);
        stream.setSenders(new MediaSenderStats[]{sender});
        return stream;
    }
}
