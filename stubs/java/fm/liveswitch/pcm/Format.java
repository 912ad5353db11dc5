package fm.liveswitch.pcm;

import fm.liveswitch.AudioConfig;
import fm.liveswitch.AudioFormat;

/** Stand-in for the LiveSwitch SDK's PCM Format (fm.liveswitch.pcm, not served). */
public class Format extends AudioFormat {

    public Format(AudioConfig config) {
        super(config.getClockRate(), config.getChannelCount());
    }
}
