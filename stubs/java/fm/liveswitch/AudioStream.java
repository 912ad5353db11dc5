package fm.liveswitch;

import java.util.UUID;

/** Stand-in for the LiveSwitch SDK's AudioStream (fm.liveswitch, not served): the audio of a connection, local or remote. */
public class AudioStream {

    private final String id = UUID.randomUUID().toString();
    private final RtcLocalMedia<?> localMedia;
    private final AudioTrack localTrack;
    private final AudioTrack remoteTrack;

    public AudioStream(RtcLocalMedia<?> localMedia) {
        this.localMedia = localMedia;
        this.localTrack = localMedia != null ? localMedia.getAudioTrack() : null;
        this.remoteTrack = null;
    }

    public AudioStream(AudioTrack localTrack, AudioTrack remoteTrack) {
        this.localMedia = null;
        this.localTrack = localTrack;
        this.remoteTrack = remoteTrack;
    }

    public RtcLocalMedia<?> getLocalMedia() {
        return localMedia;
    }

    public String getId() {
        return id;
    }
}
