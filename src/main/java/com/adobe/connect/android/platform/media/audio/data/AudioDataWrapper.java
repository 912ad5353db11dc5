/*
 * Wraps an AudioData packet, optionally tagged with a stream id, and stamps the wall-clock time of
 * wrapping; age() reports milliseconds since then, and get() returns the wrapper itself so it can
 * serve as a Supplier.
 */
package com.adobe.connect.android.platform.media.audio.data;

import com.adobe.connect.android.platform.media.data.DataWrapper;
import com.adobe.connect.common.media.descriptor.AudioData;

import java.util.function.Supplier;

public class AudioDataWrapper extends DataWrapper<AudioData> implements Supplier<AudioDataWrapper> {
    private final long wrapTime;

    public AudioDataWrapper(AudioData data) {
        super(data);
        wrapTime = System.currentTimeMillis();
    }

    public AudioDataWrapper(AudioData data, String audioStreamId) {
        super(data, audioStreamId);
        wrapTime = System.currentTimeMillis();
    }

    public long age() {
        return System.currentTimeMillis() - wrapTime;
    }

    @Override
    public AudioDataWrapper get() {
        return this;
    }
}
