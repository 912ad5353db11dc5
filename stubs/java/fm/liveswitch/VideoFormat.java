package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's VideoFormat (fm.liveswitch, not served). */
public class VideoFormat {

    private static final VideoFormat RGB = new VideoFormat("RGB");

    private final String name;

    private VideoFormat(String name) {
        this.name = name;
    }

    public static VideoFormat getRgb() {
        return RGB;
    }

    @Override
    public String toString() {
        return name;
    }
}
