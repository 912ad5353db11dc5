/*
 * Drives one in-process connection through its states. open steps through Initializing and
 * Connecting and asks the subclass's connect for an error; it then ends Connected and starts the
 * stats timer, or ends Failed and returns a rejected future. close does nothing once the
 * connection is Closing, Closed or Failed; otherwise it runs Closing, cancels the timer, calls
 * disconnect and ends Closed. Every state change calls the onStateChange handlers on the caller's
 * thread. When the stats event interval is positive and the connection is Connected, one shared
 * daemon thread raises stats at that period. getStats and the timer both call buildStats, and each
 * call resets the baseline that the next rate is measured from.
 */
package fm.liveswitch;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the LiveSwitch SDK's ManagedConnection (fm.liveswitch, not served): a media server
 * connection of the in-process gateway (LocalGateway). It goes through the SDK's states, applies
 * config updates, and while connected raises its stats, network and media quality every stats
 * event interval. Events that need a network (ICE, SDP, bitrate and encoding switches) are kept
 * but never raised.
 */
public abstract class ManagedConnection {

    private static final ScheduledExecutorService STATS_TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "liveswitch-stats");
        thread.setDaemon(true);
        return thread;
    });

    private final String id = UUID.randomUUID().toString().replace("-", "");
    private final Channel channel;
    private final AudioStream audioStream;
    private final VideoStream videoStream;
    private volatile ConnectionState state = ConnectionState.New;
    private ConnectionConfig config = new ConnectionConfig();
    private String tag;
    private boolean opened;
    private boolean remoteClosed;
    private int statsEventInterval;
    private ScheduledFuture<?> statsJob;
    private long lastBytes;
    private long lastFrames;
    private long lastStatsTime = System.currentTimeMillis();

    final List<IAction0> onAudioUnmuteDisabled = new CopyOnWriteArrayList<>();
    final List<IAction0> onAudioUnmuteEnabled = new CopyOnWriteArrayList<>();
    final List<IAction2<ManagedConnection, IceServerCollection>> onAutomaticIceServers = new CopyOnWriteArrayList<>();
    final List<IAction1<ManagedConnection>> onGatheringStateChange = new CopyOnWriteArrayList<>();
    final List<IAction1<ManagedConnection>> onIceConnectionStateChange = new CopyOnWriteArrayList<>();
    final List<IAction2<Integer, Integer>> onInboundAudioBitrateChange = new CopyOnWriteArrayList<>();
    final List<IAction2<Integer, Integer>> onInboundVideoBitrateChange = new CopyOnWriteArrayList<>();
    final List<IAction2<ManagedConnection, Candidate>> onLocalCandidate = new CopyOnWriteArrayList<>();
    final List<IAction2<ManagedConnection, SessionDescription>> onLocalDescription = new CopyOnWriteArrayList<>();
    final List<IAction1<Double>> onMediaQuality = new CopyOnWriteArrayList<>();
    final List<IAction1<Double>> onNetworkQuality = new CopyOnWriteArrayList<>();
    final List<IAction2<ManagedConnection, NoMediaServersAvailableEventArgs>> onNoMediaServersAvailable = new CopyOnWriteArrayList<>();
    final List<IAction1<String>> onRecordingDisabled = new CopyOnWriteArrayList<>();
    final List<IAction1<String>> onRecordingEnabled = new CopyOnWriteArrayList<>();
    final List<IAction2<EncodingInfo, EncodingInfo>> onRemoteAudioEncodingSwitch = new CopyOnWriteArrayList<>();
    final List<IAction2<ManagedConnection, Candidate>> onRemoteCandidate = new CopyOnWriteArrayList<>();
    final List<IAction2<ManagedConnection, SessionDescription>> onRemoteDescription = new CopyOnWriteArrayList<>();
    final List<IAction2<ConnectionInfo, ConnectionInfo>> onRemoteUpdate = new CopyOnWriteArrayList<>();
    final List<IAction2<EncodingInfo, EncodingInfo>> onRemoteVideoEncodingSwitch = new CopyOnWriteArrayList<>();
    final List<IAction1<ManagedConnection>> onSignallingStateChange = new CopyOnWriteArrayList<>();
    final List<IAction1<ManagedConnection>> onStateChange = new CopyOnWriteArrayList<>();
    final List<IAction1<ConnectionStats>> onStats = new CopyOnWriteArrayList<>();
    final List<IAction0> onVideoUnmuteDisabled = new CopyOnWriteArrayList<>();
    final List<IAction0> onVideoUnmuteEnabled = new CopyOnWriteArrayList<>();

    ManagedConnection(Channel channel, AudioStream audioStream, VideoStream videoStream) {
        this.channel = channel;
        this.audioStream = audioStream;
        this.videoStream = videoStream;
    }

    /**
     * Links the connection in the gateway; returns the reason it can't, or null.
     */
    abstract String connect();

    abstract void disconnect();

    /**
     * The video source whose frames this connection carries, or null.
     */
    abstract VideoSource carriedVideo();

    public Future<Object> open() {
        synchronized (this) {
            if (opened) return Promise.rejected("Open can only be called once.");
            opened = true;
        }
        setState(ConnectionState.Initializing);
        setState(ConnectionState.Connecting);
        String error = connect();
        if (error != null) {
            Log.write(LogLevel.Warn, getClass().getSimpleName(), "Connection " + id + " failed: " + error);
            setState(ConnectionState.Failing);
            setState(ConnectionState.Failed);
            return Promise.rejected(error);
        }
        setState(ConnectionState.Connected);
        scheduleStats();
        return Promise.resolved(null);
    }

    public Future<Object> close() {
        synchronized (this) {
            if (state == ConnectionState.Closing || state == ConnectionState.Closed || state == ConnectionState.Failed) {
                return Promise.resolved(null);
            }
        }
        setState(ConnectionState.Closing);
        cancelStats();
        disconnect();
        setState(ConnectionState.Closed);
        return Promise.resolved(null);
    }

    void closeRemotely() {
        remoteClosed = true;
        close();
    }

    public Future<Object> update(ConnectionConfig config) {
        if (state == ConnectionState.Closing || state == ConnectionState.Closed
                || state == ConnectionState.Failing || state == ConnectionState.Failed) {
            return Promise.rejected("Connection closed.");
        }
        this.config = config.copy();
        return Promise.resolved(null);
    }

    public ConnectionConfig getConfig() {
        return config.copy();
    }

    public Future<ConnectionStats> getStats() {
        return Promise.resolved(buildStats());
    }

    public void setStatsEventInterval(int interval) {
        statsEventInterval = interval;
        if (state == ConnectionState.Connected) scheduleStats();
    }

    /**
     * Stats reports go to the server's telemetry, which the in-process gateway does not keep.
     */
    public void setStatsReportInterval(int interval) {
    }

    private synchronized void scheduleStats() {
        cancelStats();
        if (statsEventInterval > 0) {
            statsJob = STATS_TIMER.scheduleAtFixedRate(this::raiseStats, statsEventInterval, statsEventInterval, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void cancelStats() {
        if (statsJob != null) statsJob.cancel(false);
        statsJob = null;
    }

    private void raiseStats() {
        // A failing handler is logged; it must not end the periodic stats.
        try {
            ConnectionStats stats = buildStats();
            for (IAction1<ConnectionStats> action : onStats) action.invoke(stats);
            for (IAction1<Double> action : onNetworkQuality) action.invoke(stats.getNetworkQuality());
            for (IAction1<Double> action : onMediaQuality) action.invoke(stats.getMediaQuality());
        } catch (RuntimeException e) {
            Log.write(LogLevel.Error, getClass().getSimpleName(), "Stats handler failed: " + e);
        }
    }

    /**
     * Counts what the carried video source raised: bytes, frames (one packet each), frame size,
     * and the frame rate and bitrate since the previous snapshot. Audio carries no samples here,
     * as the stand-in has no microphone.
     */
    synchronized ConnectionStats buildStats() {
        VideoSource video = carriedVideo();
        long bytes = video != null ? video.bytesRaised : 0;
        long frames = video != null ? video.framesRaised : 0;
        long now = System.currentTimeMillis();
        double seconds = Math.max(1, now - lastStatsTime) / 1000.0;
        MediaTrackStats videoTrack = new MediaTrackStats();
        videoTrack.setFrameWidth(video != null ? video.lastWidth : 0);
        videoTrack.setFrameHeight(video != null ? video.lastHeight : 0);
        videoTrack.setFrameRate((frames - lastFrames) / seconds);
        videoTrack.setBitrate((int) ((bytes - lastBytes) * 8 / 1000 / seconds));
        lastBytes = bytes;
        lastFrames = frames;
        lastStatsTime = now;

        TransportStats transport = loopbackTransport();
        MediaStreamStats[] streams = new MediaStreamStats[(audioStream != null ? 1 : 0) + (videoStream != null ? 1 : 0)];
        int index = 0;
        if (audioStream != null) streams[index++] = streamStats(StreamType.Audio, transport, 0, 0, new MediaTrackStats());
        if (videoStream != null) streams[index] = streamStats(StreamType.Video, transport, bytes, frames, videoTrack);
        ConnectionStats stats = new ConnectionStats();
        stats.setState(state);
        stats.setTimestamp(new Date(now));
        stats.setStreams(streams);
        return stats;
    }

    abstract MediaStreamStats streamStats(StreamType type, TransportStats transport, long bytes, long frames, MediaTrackStats track);

    /**
     * Fixed loopback host candidates over udp stand in for the transport, whereas the SDK reports
     * the candidate pair that ICE actually selected.
     */
    private TransportStats loopbackTransport() {
        CandidateStats local = new CandidateStats();
        local.setId("local-" + id);
        CandidateStats remote = new CandidateStats();
        remote.setId("remote-" + id);
        for (CandidateStats candidate : new CandidateStats[]{local, remote}) {
            candidate.setIPAddress("127.0.0.1");
            candidate.setIsHost(true);
            candidate.setProtocol("udp");
            candidate.setType("host");
        }
        CandidatePairStats pair = new CandidatePairStats();
        pair.setLocalCandidateId(local.getId());
        pair.setRemoteCandidateId(remote.getId());
        TransportStats transport = new TransportStats();
        transport.setActiveCandidatePair(pair);
        transport.setLocalCandidates(new CandidateStats[]{local});
        transport.setRemoteCandidates(new CandidateStats[]{remote});
        return transport;
    }

    private void setState(ConnectionState state) {
        this.state = state;
        for (IAction1<ManagedConnection> action : onStateChange) action.invoke(this);
    }

    Channel getChannel() {
        return channel;
    }

    public ConnectionState getState() { return state; }
    public boolean getRemoteClosed() { return remoteClosed; }
    public String getId() { return id; }
    public String getClientId() { return channel.getClientId(); }
    public String getChannelId() { return channel.getGateway().getChannelId(); }
    public String getUserId() { return channel.getClient().getUserId(); }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public boolean getHasAudio() { return audioStream != null; }
    public boolean getHasVideo() { return videoStream != null; }
    public AudioStream getAudioStream() { return audioStream; }
    public VideoStream getVideoStream() { return videoStream; }
    public boolean getRemoteAudioDisabled() { return config.getRemoteAudioDisabled(); }
    public boolean getRemoteVideoDisabled() { return config.getRemoteVideoDisabled(); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", userId=" + getUserId() + ", tag=" + tag + ", state=" + state + "}";
    }
}
