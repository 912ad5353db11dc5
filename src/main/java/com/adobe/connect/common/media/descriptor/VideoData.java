/*
 * A mutable frame holder filled through setters. Nothing here checks that the buffer's length fits
 * width, height and bit depth, and the ByteBuffer is held by reference.
 */
package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.media.interfaces.IMediaData;

import java.nio.ByteBuffer;

/**
 * One video frame, encoded or raw pixels of width x height at bitDepth bits, with its timestamp in
 * milliseconds.
 */
public class VideoData implements IMediaData {
    private ByteBuffer buffer;
    private int width;
    private int height;
    private int bitDepth;
    /**
     * A long, so timestamps far past the int range still fit.
     */
    private long timeStamp;
    /**
     * Marks a frame that decodes without earlier frames; false until setKeyFrame is called.
     */
    private boolean keyFrame;

    @Override
    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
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

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isKeyFrame() {
        return keyFrame;
    }

    public void setKeyFrame(boolean keyFrame) {
        this.keyFrame = keyFrame;
    }
}
