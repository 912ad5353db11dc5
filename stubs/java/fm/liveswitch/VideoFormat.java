package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's VideoFormat (fm.liveswitch, not served). */
public class VideoFormat {

    private static final VideoFormat RGB = new VideoFormat("RGB", 3);

    private final String name;
    final int bytesPerPixel;

    private VideoFormat(String name, int bytesPerPixel) {
        this.name = name;
        this.bytesPerPixel = bytesPerPixel;
    }

    public static VideoFormat getRgb() {
        return RGB;
    }

    @Override
    public String toString() {
        return name;
    }
}
