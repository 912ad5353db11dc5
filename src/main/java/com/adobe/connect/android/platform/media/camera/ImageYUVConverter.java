/*
 * Converts a camera Image into RGBA bytes one pixel at a time, reading each plane through its row
 * and pixel strides. It also rotates a Bitmap with a Matrix into a new bitmap.
 */
package com.adobe.connect.android.platform.media.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Converts camera frames: YUV_420_888 planes to RGBA bytes, and bitmaps to a given rotation.
 */
public class ImageYUVConverter {

    /**
     * Returns width * height * 4 bytes in R, G, B, A order, the layout Bitmap.copyPixelsFromBuffer
     * expects for ARGB_8888.
     */
    public static byte[] yuvToRGBA(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        byte[] rgba = new byte[width * height * 4];
        int out = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = yBuffer.get(row * yRowStride + col * yPixelStride) & 0xFF;
                // U and V are subsampled by two in each direction, so pixel (col 5, row 3) reads
                // chroma at row 1, column 2. The V plane is read with the U plane's strides, so
                // both planes must share them.
                int uvIndex = (row / 2) * uvRowStride + (col / 2) * uvPixelStride;
                // Subtracting 128 centres chroma on zero, so a byte of 0x80 gives u = 0 and no
                // colour shift.
                int u = (uBuffer.get(uvIndex) & 0xFF) - 128;
                int v = (vBuffer.get(uvIndex) & 0xFF) - 128;
                // Full-range BT.601 coefficients: y = 200 and v = 50 give a red value of 270.1,
                // which is clamped to 255.
                rgba[out++] = clamp(y + 1.402f * v);
                rgba[out++] = clamp(y - 0.344136f * u - 0.714136f * v);
                rgba[out++] = clamp(y + 1.772f * u);
                rgba[out++] = (byte) 0xFF;
            }
        }
        return rgba;
    }

    private static byte clamp(float value) {
        // Clamps to 0..255 before the cast, so 300 becomes 255 instead of wrapping around. Values
        // above 127 become negative bytes that still hold the right bits.
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }

    public static Bitmap RotateBitmap(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filter set to true the rotated pixels are smoothed. At 90 or 270 degrees the result
        // has its width and height swapped.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
