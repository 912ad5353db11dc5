/*
 * A mutable packet holder that callers fill field by field, starting from null, 0 and false. The
 * ByteBuffer is held by reference, so its contents and position are shared with whoever set it.
 */
package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.media.interfaces.IMediaData;

import java.nio.ByteBuffer;

/**
 * One packet of audio, encoded or raw PCM, with its timestamp in milliseconds.
 */
public class AudioData implements IMediaData {
    private ByteBuffer buffer;
    private long timeStamp;
    private boolean keyFrame;

    @Override
    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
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
