package com.adobe.connect.common.media.descriptor;

/**
 * Audio codecs of the RTMP streams, with the codec id the native library takes.
 */
public enum AudioCodec {
    NELLY_MOSER(6),
    OPUS(13);

    private final int codecCode;

    AudioCodec(int codecCode) {
        this.codecCode = codecCode;
    }

    public int getCodecCode() {
        return codecCode;
    }
}
