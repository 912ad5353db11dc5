/*
 * A contract that combines audio subscribing, publishing, playback and recording with connect and
 * disconnect calls for the publisher and subscriber sides, status checks and one overall
 * disconnect. The release method declared by two parents is one method here.
 */
package com.adobe.connect.android.platform.media.interfaces;

import com.adobe.connect.android.platform.media.interfaces.audio.IAudioPlayer;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioPublisher;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioRecorder;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioSubscriber;

public interface IMediaManager extends IAudioSubscriber, IAudioPublisher, IAudioPlayer, IAudioRecorder {
    void connectPublisher();

    void disconnectPublisher();

    void connectSubscriber();

    void disconnectSubscriber();

    boolean isPublisherConnected();

    boolean isSubscriberConnected();

    void disconnect();
}
