package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's VideoStream (fm.liveswitch, not served): the video of a connection, local or remote. */
public class VideoStream {

    private final RtcLocalMedia<?> localMedia;
    private final RtcRemoteMedia<?> remoteMedia;

    public VideoStream(RtcLocalMedia<?> localMedia) {
        this(localMedia, null);
    }

    public VideoStream(RtcLocalMedia<?> localMedia, RtcRemoteMedia<?> remoteMedia) {
        this.localMedia = localMedia;
        this.remoteMedia = remoteMedia;
    }

    public RtcLocalMedia<?> getLocalMedia() {
        return localMedia;
    }
}
