/*
 * Stand-in for com.github.barteksc:pdfium-android (com.shockwave.pdfium), whose native PDFium
 * library does not load on the JVM host: an integer width and height.
 */
package com.shockwave.pdfium.util;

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
