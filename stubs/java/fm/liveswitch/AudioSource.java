package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's AudioSource (fm.liveswitch, not served): the first step of a local audio track. The stand-in has no microphone, so it raises no samples. */
public class AudioSource implements IAudioElement {

    private final AudioConfig config;

    AudioSource(AudioConfig config) {
        this.config = config;
    }
}
