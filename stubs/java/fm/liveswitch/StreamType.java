package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's StreamType (fm.liveswitch, not served). */
public enum StreamType {
    Audio, Video
}
