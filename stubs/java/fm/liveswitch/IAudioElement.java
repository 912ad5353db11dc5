package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's IAudioElement (fm.liveswitch, not served): a step of an audio track. */
public interface IAudioElement {
}
