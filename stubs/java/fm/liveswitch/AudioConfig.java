package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's AudioConfig (fm.liveswitch, not served): clock rate and channel count. */
public class AudioConfig {

    private final int clockRate;
    private final int channelCount;

    public AudioConfig(int clockRate, int channelCount) {
        this.clockRate = clockRate;
        this.channelCount = channelCount;
    }

    public int getClockRate() {
        return clockRate;
    }

    public int getChannelCount() {
        return channelCount;
    }
}
