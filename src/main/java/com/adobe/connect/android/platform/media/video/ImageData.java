package com.adobe.connect.android.platform.media.video;

import android.graphics.Bitmap;

/**
 * A camera frame ready to draw: its bitmap and the size of the published video.
 */
public class ImageData {

    private static ImageData instance;

    public int width;
    public int height;
    public Bitmap bitmap;

    public ImageData(int width, int height, Bitmap bitmap) {
        setImageAttributes(width, height, bitmap);
    }

    /**
     * The holder of the last frame of the local camera.
     */
    public static synchronized ImageData getInstance() {
        if (instance == null) {
            instance = new ImageData(0, 0, null);
        }
        return instance;
    }

    public void setImageAttributes(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }
}
