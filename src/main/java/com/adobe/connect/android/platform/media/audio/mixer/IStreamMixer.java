package com.adobe.connect.android.platform.media.audio.mixer;

import com.adobe.connect.common.media.descriptor.SubscribedAudioPacket;

/**
 * Takes audio frames per stream id, buffers them and mixes them for playback.
 */
public interface IStreamMixer {
    void process();


    /**
     * Add data to appropriate queues based on the stream Id
     */
    void addAudioDataFrame(String audioStreamId, SubscribedAudioPacket audioData);

    void release();

    void flush();

    void flush(String audioStreamId);

    void pause();

    void resume();

    /**
     * Number of samples buffered for the stream; AudioMixer returns 0 for an unknown id.
     */
    int getMixerBufferSize(String audioStreamId);

}
