/*
 * Owns at most one audio publisher and one audio subscriber, and a non-null field means that side
 * is connected. The connect methods create the managers, and the disconnect methods release and
 * clear them. Most stream, playback and recording calls are forwarded to the matching manager
 * after a connection check; when the check fails, the call logs a warning and does nothing. Calls
 * forwarded without that check need the relevant side to be connected first.
 */
package com.adobe.connect.android.platform.media;

import com.adobe.connect.android.platform.media.audio.publisher.PublishManager;
import com.adobe.connect.android.platform.media.audio.subscriber.SubscribeManager;
import com.adobe.connect.android.platform.media.interfaces.IMediaManager;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.TimberJ;

import java.util.List;
import java.util.function.Function;

import timber.log.Timber;

/**
 * Singleton media manager; a mock instance can be set through injectMockInstance().
 */
public class MediaManager implements IMediaManager {
    /**
     * Typed as the interface so injectMockInstance can put any implementation in place; setting it
     * to null makes the next getInstance build a fresh MediaManager.
     */
    private static IMediaManager instance;
    private static final String TAG = "MediaManager";

    private SubscribeManager subscribeManager;
    private PublishManager publishManager;

    public static synchronized IMediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }

        return instance;
    }

    /**
     * Replaces the shared instance for every later getInstance caller, and locks the same class
     * monitor as getInstance so both see the same value.
     */
    public static synchronized void injectMockInstance(IMediaManager mediaManager) {
        instance = mediaManager;
    }

    private MediaManager() {
    }

    /**
     * Always starts from a fresh PublishManager: any existing one is released and dropped before
     * the new one is created. connectSubscriber differs here, since it keeps an existing
     * subscriber.
     */
    @Override
    public void connectPublisher() {
        Timber.i("Is PublishManager already connected? : %s", isPublisherConnected());

        //Needs to disconnect the existing publisher and all the allocated resources
        disconnectPublisher();

        if (publishManager != null) {
            TimberJ.w(TAG, "Publisher manager is not null in connectPublisher()");
        }
        publishManager = new PublishManager();
    }

    @Override
    public void connectSubscriber() {
        if (!isSubscriberConnected()) {
            subscribeManager = new SubscribeManager();
            Timber.i("SubscribeManager created!");
        } else {
            Timber.i("SubscribeManager already connected!");
        }
    }

    /**
     * Releases each side only if it is connected, so it does nothing for a side that is absent.
     */
    @Override
    public void disconnect() {

        Timber.i("SubscribeManager disconnect called");

        disconnectPublisher();

        disconnectSubscriber();
    }

    @Override
    public void disconnectSubscriber() {
        if (isSubscriberConnected()) {
            // The manager is released before the field is cleared, so isSubscriberConnected turns
            // false only after its resources are freed.
            subscribeManager.release();
            subscribeManager = null;
        }
    }

    @Override
    public void disconnectPublisher() {
        if (isPublisherConnected()) {
            publishManager.release();
            publishManager = null;
        }
    }


    @Override
    public boolean isSubscriberConnected() {
        return (subscribeManager != null);
    }


    @Override
    public boolean isPublisherConnected() {
        return (publishManager != null);

    }

    @Override
    public void subscribe() {
        // No connection check here, so connectSubscriber must have run, or the null field throws a
        // NullPointerException. The same holds for unsubscribe, getAudioStreams and receiveAudio.
        subscribeManager.subscribe();
    }

    @Override
    public void unsubscribe() {
        subscribeManager.unsubscribe();
    }

    @Override
    public void addStream(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo) {
        if (isSubscriberConnected()) {
            // The stream id is recorded with DevInfo before the subscriber gets the stream, and
            // removeStream reports the removal in the same order.
            DevInfo.getInstance().addOnAudioStreamAdded(streamInfo.getStreamDescriptor().getStreamId());
            subscribeManager.addStream(streamInfo);
        } else {
            Timber.w("Trying to invoke \"addStream\" on a null \"subscribeManager\"");
        }
    }

    @Override
    public void enableStream(String streamId, boolean enable) {
        if (isSubscriberConnected()) {
            subscribeManager.enableStream(streamId, enable);
        } else {
            Timber.w("Trying to invoke \"enableStream\" on a null \"subscribeManager\"");
        }
    }

    @Override
    public void removeStream(String streamId) {
        if (isSubscriberConnected()) {
            DevInfo.getInstance().onAudioStreamRemoved(streamId);
            subscribeManager.removeStream(streamId);
        } else {
            Timber.w("Trying to invoke \"removeStream\" on a null \"subscribeManager\"");
        }
    }

    @Override
    public List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> getAudioStreams() {
        return subscribeManager.getAudioStreams();
    }


    @Override
    public void receiveAudio(boolean receive, String optionalStreamId) {
        subscribeManager.receiveAudio(receive, optionalStreamId);
    }

    @Override
    public void playAudio() {
        if (isSubscriberConnected()) {
            subscribeManager.playAudio();
        } else {
            Timber.w("Trying to invoke \"playAudio\" on a null \"subscribeManager\"");
        }
    }

    @Override
    public void pauseAudio() {
        if (isSubscriberConnected()) {
            subscribeManager.pauseAudio();
        } else {
            Timber.w("Trying to invoke \"pauseAudio\" on a null \"subscribeManager\"");
        }
    }

    @Override
    public void stopAudio() {
        if (isSubscriberConnected()) {
            subscribeManager.stopAudio();
        } else {
            Timber.w("Trying to invoke \"stopAudio\" on a null \"subscribeManager\"");
        }
    }

    @Override
    public boolean isPlayingAudio() {
        if (isSubscriberConnected()) {
            return subscribeManager.isPlayingAudio();
        } else {
            Timber.w("Trying to invoke \"isPlayingAudio\" on a null \"subscribeManager\"");
        }
        return false;
    }

    @Override
    public boolean isPausedAudio() {
        if (isSubscriberConnected()) {
            return subscribeManager.isPausedAudio();
        } else {
            Timber.w("Trying to invoke \"isPausedAudio\" on a null \"subscribeManager\"");
        }
        // With no subscriber, audio counts as paused, so this returns true while isPlayingAudio
        // returns false.
        return true;
    }

    @Override
    public void release() {
        // Needs both sides connected, since neither field is checked. Unlike disconnect, it leaves
        // the fields set, so the connection checks still report true afterwards.
        publishManager.release();
        subscribeManager.release();
    }

    @Override
    public void recordAudio() {
        // With no publisher, recording calls are logged and ignored, and isRecording reports
        // false.
        if (isPublisherConnected()) {
            publishManager.recordAudio();
        } else {
            Timber.w("Trying to invoke \"recordAudio\" on a null \"publishManager\"");
        }
    }

    @Override
    public void pauseRecording() {
        if (isPublisherConnected()) {
            publishManager.pauseRecording();
            Timber.i("Called pauseRecording on AudioRecorder");
        } else {
            Timber.w("Trying to invoke \"pauseRecording\" on a null \"publishManager\"");
        }
    }

    @Override
    public void stopRecording() {
        if (isPublisherConnected()) {
            publishManager.stopRecording();
        } else {
            Timber.w("Trying to invoke \"stopRecording\" on a null \"publishManager\"");
        }
    }

    @Override
    public boolean isRecording() {
        if (isPublisherConnected()) {
            return publishManager.isRecording();
        } else {
            Timber.w("Trying to invoke \"isRecording\" on a null \"publishManager\"");
        }
        return false;
    }

    @Override
    public void publish() {
        // Like the other publisher calls below, this runs without a check and needs
        // connectPublisher to have been called first.
        publishManager.publish();
    }

    @Override
    public void unpublish() {
        publishManager.unpublish();
    }

    @Override
    public void setStream(IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> streamInfo) {
        publishManager.setStream(streamInfo);
    }

    @Override
    public void setOnAudioLevelChangeListener(Function<Integer, Void> audioLevelChangeListener) {
        publishManager.setOnAudioLevelChangeListener(audioLevelChangeListener);
    }

    @Override
    public void playAudioData(byte[] data) {
    }
}
