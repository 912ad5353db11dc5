/*
 * Mutable video encoder settings. Every field except the codec starts at 0, and nothing here
 * checks that size, frame rate, bandwidth, quality, key frame interval or bit depth have been set
 * before they are read.
 */
package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.media.interfaces.IVideoSettings;

/**
 * Encoder settings of a video stream. The codec starts as the one chosen in AppConfig.
 */
public class VideoSettings implements IVideoSettings {
    /**
     * Read from the AppConfig singleton once per instance; a later change in AppConfig leaves
     * settings that already exist unchanged.
     */
    private VideoCodec codec = com.adobe.connect.common.devconsole.AppConfig.getInstance().getVideoCodec();
    private int width;
    private int height;
    /**
     * Frames per second as an int, so a fractional rate cannot be held.
     */
    private int frameRate;
    private int bandwidth;
    private int quality;
    private int kfi;
    private int bitDepth;

    @Override
    public VideoCodec getCodec() {
        return codec;
    }

    /**
     * Overrides the AppConfig default for this instance only.
     */
    public void setCodec(VideoCodec codec) {
        this.codec = codec;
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

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /** Key frame interval. */
    public int getKfi() {
        return kfi;
    }

    public void setKfi(int kfi) {
        this.kfi = kfi;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }
}
