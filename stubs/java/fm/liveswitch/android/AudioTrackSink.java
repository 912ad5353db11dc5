package fm.liveswitch.android;

import fm.liveswitch.AudioBuffer;
import fm.liveswitch.AudioConfig;
import fm.liveswitch.AudioFrame;
import fm.liveswitch.AudioSink;
import fm.liveswitch.pcm.Format;

/** Stand-in for the LiveSwitch SDK's Android AudioTrackSink (fm.liveswitch.android, not served): plays an audio track, unless muted. The stand-in's tracks carry no samples, so it plays nothing. */
public class AudioTrackSink extends AudioSink {

    private boolean muted;
    private boolean persistent;

    public AudioTrackSink(AudioConfig config) {
        super(new Format(config));
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Override
    protected void doDestroy() {
    }

    @Override
    protected void doProcessFrame(AudioFrame frame, AudioBuffer buffer) {
    }

    @Override
    public String getLabel() {
        return "Android AudioTrack Sink";
    }
}
