package fm.liveswitch;

/**
 * Stand-in for the LiveSwitch SDK's RtcRemoteMedia (fm.liveswitch, not served): the video of a
 * remote participant, shown through the view sink that the subclass creates. The stand-in
 * renders no frames, so the video size stays 0 x 0.
 */
public abstract class RtcRemoteMedia<TView> {

    private final boolean audioDisabled;
    private final boolean videoDisabled;
    private final AecContext aecContext;
    private ViewSink<TView> viewSink;
    private boolean videoMuted;
    private boolean audioRecording;

    protected RtcRemoteMedia(boolean disableAudio, boolean disableVideo, AecContext aecContext) {
        this.audioDisabled = disableAudio;
        this.videoDisabled = disableVideo;
        this.aecContext = aecContext;
    }

    protected abstract ViewSink<TView> createViewSink();

    protected void initialize() {
        if (!videoDisabled) viewSink = createViewSink();
    }

    public ViewSink<TView> getViewSink() {
        return viewSink;
    }

    public boolean getVideoMuted() {
        return videoMuted;
    }

    public void setVideoMuted(boolean muted) {
        videoMuted = muted;
    }

    /**
     * Starts or stops recording the remote audio; returns whether it now records.
     */
    public boolean toggleAudioRecording() {
        audioRecording = !audioRecording;
        Log.write(LogLevel.Info, "RtcRemoteMedia", "Audio recording " + (audioRecording ? "started" : "stopped"));
        return audioRecording;
    }

    public Size getVideoSize() {
        return new Size(0, 0);
    }

    public void destroy() {
        viewSink = null;
    }
}
