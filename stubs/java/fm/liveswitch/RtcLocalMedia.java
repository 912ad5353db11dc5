/*
 * Each lifecycle change runs under the object's lock and completes before its promise returns, so
 * callers never wait.
 */
package fm.liveswitch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the LiveSwitch SDK's RtcLocalMedia (fm.liveswitch, not served): the local audio and
 * video of a participant. initialize() builds the enabled tracks (the video source and view sink
 * come from the subclass); start() and stop() run the video source. The stand-in has no
 * microphone, so the audio track carries no samples and no audio level is raised.
 */
public abstract class RtcLocalMedia<TView> {

    private final boolean audioDisabled;
    private final boolean videoDisabled;
    private final AecContext aecContext;
    private LocalMediaState state = LocalMediaState.New;
    private boolean videoSimulcastDisabled;
    private int audioLevelInterval;
    private AudioSource audioSource;
    private AudioTrack audioTrack;
    private VideoSource videoSource;
    private VideoTrack videoTrack;
    private ViewSink<TView> viewSink;
    private final List<IAction1<Double>> onAudioLevel = new CopyOnWriteArrayList<>();

    protected RtcLocalMedia(boolean disableAudio, boolean disableVideo, AecContext aecContext) {
        this.audioDisabled = disableAudio;
        this.videoDisabled = disableVideo;
        this.aecContext = aecContext;
    }

    protected abstract VideoSource createVideoSource();

    protected abstract ViewSink<TView> createViewSink();

    protected void initialize() {
        if (!audioDisabled) {
            audioSource = new AudioSource(new AudioConfig(48000, 2));
            audioTrack = new AudioTrack(audioSource);
        }
        if (!videoDisabled) {
            videoSource = createVideoSource();
            videoTrack = videoSource != null ? new VideoTrack(videoSource) : null;
            viewSink = createViewSink();
        }
    }

    /**
     * In this stub the flag is only stored and nothing reads it, unlike the SDK, where it turns
     * off simulcast encodings for the local video.
     */
    public void setVideoSimulcastDisabled(boolean disabled) {
        videoSimulcastDisabled = disabled;
    }

    /**
     * The promise is already settled when returned. A second start while started is rejected.
     */
    public synchronized Future<Object> start() {
        if (state == LocalMediaState.Started || state == LocalMediaState.Starting) {
            return Promise.rejected("Local media is already started.");
        }
        state = LocalMediaState.Starting;
        if (videoSource != null) videoSource.start();
        state = LocalMediaState.Started;
        return Promise.resolved(null);
    }

    public synchronized Future<Object> stop() {
        if (state != LocalMediaState.Started) return Promise.resolved(null);
        state = LocalMediaState.Stopping;
        if (videoSource != null) videoSource.stop();
        state = LocalMediaState.Stopped;
        return Promise.resolved(null);
    }

    public synchronized void destroy() {
        if (state == LocalMediaState.Started) stop();
        state = LocalMediaState.Destroyed;
        onAudioLevel.clear();
    }

    public LocalMediaState getState() {
        return state;
    }

    public void setAudioLevelInterval(int interval) {
        audioLevelInterval = interval;
    }

    public void addOnAudioLevel(IAction1<Double> action) {
        onAudioLevel.add(action);
    }

    public void removeOnAudioLevel(IAction1<Double> action) {
        onAudioLevel.remove(action);
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public AudioSource getAudioSource() {
        return audioSource;
    }

    public VideoSource getVideoSource() {
        return videoSource;
    }
}
