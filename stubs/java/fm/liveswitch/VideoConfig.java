package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's VideoConfig (fm.liveswitch, not served): frame size and rate. */
public class VideoConfig {

    private final int width;
    private final int height;
    private final double frameRate;

    public VideoConfig(int width, int height, double frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
