package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's VideoTrack (fm.liveswitch, not served): a local video track from its source. */
public class VideoTrack {

    private final VideoSource source;

    VideoTrack(VideoSource source) {
        this.source = source;
    }
}
