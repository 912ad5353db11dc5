/*
 * Contract for receiving audio: it reads settings, sets the sample rate and registers a handler
 * for incoming packets.
 */
package com.adobe.connect.common.media.interfaces;

import com.adobe.connect.common.media.descriptor.AudioSettings;
import com.adobe.connect.common.media.descriptor.SubscribedAudioPacket;

import java.util.function.Function;

public interface IAudioSubscribeStream extends ISubscribeStream {
    public AudioSettings getAudioSettings();
    public boolean setSampleRate(int sampleRate);
    /**
     * The handler is a Function returning Void, so it must return null.
     */
    public void setOnReceiveAudioData(Object thisRef, Function<SubscribedAudioPacket, Void> aHandler);
}
