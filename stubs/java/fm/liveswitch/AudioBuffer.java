package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's AudioBuffer (fm.liveswitch, not served): the samples of an audio frame. */
public class AudioBuffer {

    private final DataBuffer dataBuffer;

    public AudioBuffer(DataBuffer dataBuffer) {
        this.dataBuffer = dataBuffer;
    }

    public DataBuffer getDataBuffer() {
        return dataBuffer;
    }
}
