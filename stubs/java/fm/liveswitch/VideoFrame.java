package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's VideoFrame (fm.liveswitch, not served). */
public class VideoFrame {

    final VideoBuffer buffer;

    public VideoFrame(VideoBuffer buffer) {
        this.buffer = buffer;
    }
}
