/*
 * An immutable value object. equals compares all seven ints and hashCode hashes the same seven, so
 * equal infos hash alike and VideoStreamDescriptor can compare them by value.
 */
package com.adobe.connect.common.media.descriptor;

import java.util.Objects;

/**
 * Where a featured (popped-out) video sits: stacking depth, position and size.
 */
public class PopOutInfo {
    private final int depth;
    /**
     * h and height, like w and width, are separate fields; each is stored and compared on its own,
     * with no link between them enforced.
     */
    private final int h;
    private final int height;
    private final int w;
    private final int width;
    private final int x;
    private final int y;

    public PopOutInfo(int depth, int h, int height, int w, int width, int x, int y) {
        this.depth = depth;
        this.h = h;
        this.height = height;
        this.w = w;
        this.width = width;
        this.x = x;
        this.y = y;
    }

    public int getDepth() {
        return depth;
    }

    public int getH() {
        return h;
    }

    public int getHeight() {
        return height;
    }

    public int getW() {
        return w;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof PopOutInfo)) {
            return false;
        }
        PopOutInfo other = (PopOutInfo) o;
        return depth == other.depth && h == other.h && height == other.height && w == other.w
                && width == other.width && x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(depth, h, height, w, width, x, y);
    }
}
