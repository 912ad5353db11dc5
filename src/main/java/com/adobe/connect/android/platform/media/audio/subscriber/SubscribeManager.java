/*
 * Keeps one AudioSubscriber per stream id in a concurrent map, and every subscriber feeds the
 * single mixer built here, which in turn feeds one audio player. Per-stream calls are routed
 * through the map to the matching subscriber. Play and pause act on every subscriber first, then
 * the mixer, then the player. The constructor starts the mixer and registers it as a platform
 * property observer, and release undoes both.
 */
package com.adobe.connect.android.platform.media.audio.subscriber;

import com.adobe.connect.android.platform.IPlatform;
import com.adobe.connect.android.platform.PlatformCore;
import com.adobe.connect.android.platform.media.audio.AudioParams;
import com.adobe.connect.android.platform.media.audio.mixer.AudioMixer;
import com.adobe.connect.android.platform.media.audio.mixer.IStreamMixer;
import com.adobe.connect.android.platform.media.audio.player.AudioPlayer;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioPlayer;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioSubscriber;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SubscribeManager manages subscribing to audio streams, mixes and plays their audio, and removes
 * and releases the subscribed streams when needed.
 */
public class SubscribeManager implements IAudioSubscriber, IAudioPlayer
{
    /**
     * Player built with the default audio-track parameters; the mixer is constructed around it.
     */
    private final IAudioPlayer                                player                                   =
            new AudioPlayer(AudioParams.defaultAudioTrack());
    private final IStreamMixer                                mixer                                    = new AudioMixer(player);
    /**
     * Keyed by the stream's own id. ConcurrentHashMap lets the loops below iterate while entries
     * are added or removed without a ConcurrentModificationException.
     */
    private final ConcurrentHashMap<String, IAudioSubscriber> subscribers                              = new ConcurrentHashMap<>();

    public SubscribeManager()
    {
        mixer.process();
        // The cast requires the mixer to also implement IPlatform.PropertyObserver; otherwise
        // construction throws ClassCastException.
        PlatformCore.getInstance().addPropertyObserver((IPlatform.PropertyObserver) mixer);
    }

    @Override
    public void addStream(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo)
    {
        String streamId = streamInfo.getStream().getStreamId();

        IAudioSubscriber subscriber = subscribers.get(streamId);

        // An existing subscriber for the same id is reused. Its addStream unsubscribes from a
        // different earlier stream first. Passing the identical stream again only logs a warning
        // in subscribe.
        if (subscriber == null)
        {
            subscriber = new AudioSubscriber(mixer);
        }

        subscriber.addStream(streamInfo);
        subscriber.subscribe();
        // put comes after subscribe, so the map only gains a subscriber whose subscribe returned
        // normally.
        subscribers.put(streamId, subscriber);
    }


    @Override
    public void enableStream(String streamId, boolean enable)
    {
        IAudioSubscriber subscriber = subscribers.get(streamId);

        if (subscriber != null)
        {
            subscriber.enableStream(streamId, enable);
        }
       }


    @Override
    public void removeStream(String streamId)
    {
        // The entry leaves the map before release runs, so the id is unregistered even if release
        // throws.
        IAudioSubscriber subscriber = subscribers.remove(streamId);

        if (subscriber != null)
        {
            subscriber.release();
        }
    }


    @Override
    public void subscribe()
    {
        for (IAudioSubscriber subscriber : subscribers.values())
        {
            subscriber.subscribe();
        }

    }


    @Override
    public void unsubscribe()
    {
        for (IAudioSubscriber subscriber : subscribers.values())
        {
            subscriber.unsubscribe();
        }
    }


    @Override
    public void release()
    {
        player.stopAudio();
        mixer.release();
        // For each subscriber, removeStream with its stream's id flushes that stream's buffered
        // audio, and release then detaches it. The map keeps its entries afterwards.
        for (IAudioSubscriber subscriber : subscribers.values())
        {
            if (subscriber.getAudioStreams() != null)
            {
                subscriber.removeStream(subscriber.getAudioStreams()
                        .get(0)
                        .getStream()
                        .getStreamId());
            }
            subscriber.release();
        }
        PlatformCore.getInstance().removePropertyObserver((IPlatform.PropertyObserver) mixer);
    }


    @Override
    public List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> getAudioStreams()
    {
        // A new list is built on each call from every subscriber that holds a stream. Subscribers
        // without one add nothing, so the result can be empty but is never null.
        List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> streamsInfo = new ArrayList<>();
        for (IAudioSubscriber subscriber : subscribers.values())
        {
            if (subscriber.getAudioStreams() == null)
            {
                continue;
            }

            streamsInfo.addAll(subscriber.getAudioStreams());
        }
        return streamsInfo;
    }


    @Override
    public void playAudio()
    {
        // Streams resume first, then the mixer, then the player. pauseAudio follows the same order
        // with pause.
        receiveAudio(true);
        mixer.resume();
        player.playAudio();
    }


    @Override
    public void pauseAudio()
    {
        receiveAudio(false);
        mixer.pause();
        player.pauseAudio();
    }


    /**
     * Each subscriber gets the id of its single held stream, read from the stream itself.
     * AudioSubscriber acts only when this id equals its metadata stream id.
     */
    private void receiveAudio(boolean receiveAudio)
    {
        for (IAudioSubscriber subscriber : subscribers.values())
        {
            if (subscriber.getAudioStreams() != null)
            {
                subscriber.receiveAudio(receiveAudio, subscriber.getAudioStreams().get(0).getStream().getStreamId());
            }
        }
    }


    @Override
    public void stopAudio()
    {
        // Flushes buffered audio for all streams before stopping the player. The subscriptions
        // stay in place.
        mixer.flush();
        player.stopAudio();
    }


    @Override
    public void playAudioData(byte[] buffer)
    {

    }


    @Override
    public boolean isPlayingAudio()
    {
        return player.isPlayingAudio();
    }


    @Override
    public boolean isPausedAudio()
    {
        return player.isPausedAudio();
    }


    @Override
    public void receiveAudio(boolean receiveAudio, String streamId)
    {

    }
}
