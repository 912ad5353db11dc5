package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's MediaComponentStats (fm.liveswitch, not served): the base of sender and receiver stats. */
public class MediaComponentStats {

    private MediaTrackStats track;
    private CodecStats codec;

    public MediaTrackStats getTrack() { return track; }
    public void setTrack(MediaTrackStats track) { this.track = track; }
    public CodecStats getCodec() { return codec; }
    public void setCodec(CodecStats codec) { this.codec = codec; }
}
