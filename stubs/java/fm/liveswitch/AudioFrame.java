package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's AudioFrame (fm.liveswitch, not served): one frame of an audio track. */
public class AudioFrame {
}
