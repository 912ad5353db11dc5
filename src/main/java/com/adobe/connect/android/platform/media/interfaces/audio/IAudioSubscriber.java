/*
 * A contract for receiving audio from several streams: add streams as stream info, then remove,
 * enable or toggle reception of each by string id. It also lists streams, turns subscription on or
 * off as a whole and releases resources.
 */
package com.adobe.connect.android.platform.media.interfaces.audio;

import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;

import java.util.List;

public interface IAudioSubscriber {
    void subscribe();

    void unsubscribe();

    void addStream(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> stream);

    void removeStream(String streamId);

    List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> getAudioStreams();

    void enableStream(String streamId, boolean enable);

    void receiveAudio(boolean receive, String streamId);

    void release();

}
