package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's AudioFormat (fm.liveswitch, not served). */
public class AudioFormat extends AudioConfig {

    public AudioFormat(int clockRate, int channelCount) {
        super(clockRate, channelCount);
    }
}
