package fm.liveswitch.opus;

import fm.liveswitch.IAudioElement;

/** Stand-in for the LiveSwitch SDK's Opus Depacketizer (fm.liveswitch.opus, not served): an audio track step. */
public class Depacketizer implements IAudioElement {
}
