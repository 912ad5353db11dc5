/*
 * A contract for publishing one audio stream: set the stream, publish or unpublish it, receive
 * audio level changes through an Integer callback, and release resources.
 */
package com.adobe.connect.android.platform.media.interfaces.audio;

import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;

import java.util.function.Function;

public interface IAudioPublisher {

    void setStream(IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> audioStream);

    void publish();

    void unpublish();

    void setOnAudioLevelChangeListener(Function<Integer, Void> handler);

    void release();
}
