package com.adobe.connect.common.media.descriptor;

/**
 * Capture size and frame rate of the camera. The inverse sizes are the width and height used when
 * the frame is rotated by 90 or 270 degrees.
 */
public class VideoSize {
    private int width;
    private int height;
    private final int widthInverse;
    private final int heightInverse;
    private int fps;

    public VideoSize(int width, int height, int widthInverse, int heightInverse, int fps) {
        this.width = width;
        this.height = height;
        this.widthInverse = widthInverse;
        this.heightInverse = heightInverse;
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidthInverse() {
        return widthInverse;
    }

    public int getHeightInverse() {
        return heightInverse;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}
