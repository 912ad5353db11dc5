package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's Size (fm.liveswitch, not served). */
public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
