package com.adobe.connect.common.media.descriptor;

/**
 * Video codecs of the RTMP streams, with the codec id the native library takes.
 */
public enum VideoCodec {
    SORENSON(2),
    VP6(4);

    private final int codecCode;

    VideoCodec(int codecCode) {
        this.codecCode = codecCode;
    }

    public int getCodecCode() {
        return codecCode;
    }
}
