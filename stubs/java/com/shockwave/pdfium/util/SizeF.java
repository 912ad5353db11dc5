/*
 * Stand-in for com.github.barteksc:pdfium-android (com.shockwave.pdfium), whose native PDFium
 * library does not load on the JVM host: a float width and height.
 */
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
