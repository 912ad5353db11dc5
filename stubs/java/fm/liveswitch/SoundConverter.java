package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's SoundConverter (fm.liveswitch, not served): converts audio to the given config. */
public class SoundConverter implements IAudioElement {

    private final AudioConfig config;

    public SoundConverter(AudioConfig config) {
        this.config = config;
    }
}
