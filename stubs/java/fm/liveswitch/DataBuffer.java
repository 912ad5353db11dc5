package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's DataBuffer (fm.liveswitch, not served): a window of a byte array. */
public class DataBuffer {

    private final byte[] data;
    private final int index;
    private final int length;

    private DataBuffer(byte[] data, int index, int length) {
        this.data = data;
        this.index = index;
        this.length = length;
    }

    public static DataBuffer wrap(byte[] data) {
        return new DataBuffer(data, 0, data.length);
    }

    public byte[] getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public int getLength() {
        return length;
    }
}
