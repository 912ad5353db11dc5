package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's VideoBuffer (fm.liveswitch, not served): the pixels of a frame. */
public class VideoBuffer {

    final int width;
    final int height;
    final DataBuffer dataBuffer;

    public VideoBuffer(int width, int height, DataBuffer dataBuffer, VideoFormat format) {
        this.width = width;
        this.height = height;
        this.dataBuffer = dataBuffer;
    }
}
