package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's AudioMixer (fm.liveswitch, not served): mixes the tracks that lead to it. */
public class AudioMixer implements IAudioElement {

    private final AudioConfig config;
    private final int bufferDelay;
    private final int frameDuration;
    private boolean persistent;
    private boolean destroyed;

    public AudioMixer(AudioConfig config, int bufferDelay, int frameDuration) {
        this.config = config;
        this.bufferDelay = bufferDelay;
        this.frameDuration = frameDuration;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void destroy() {
        destroyed = true;
    }
}
