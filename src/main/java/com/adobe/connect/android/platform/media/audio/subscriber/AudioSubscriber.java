/*
 * Connects one audio subscribe stream to a shared stream mixer. addStream stores the stream info,
 * subscribe registers a callback that passes each batch of samples to the mixer under the stream's
 * id, and unsubscribe or release removes every listener this object registered. Flush, pause and
 * resume requests act only when the given id matches the held stream. subscribe and unsubscribe
 * throw while no stream is set, so addStream must come before them.
 */
package com.adobe.connect.android.platform.media.audio.subscriber;

import com.adobe.connect.android.platform.media.audio.mixer.IStreamMixer;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioSubscriber;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class AudioSubscriber implements IAudioSubscriber
{

    /**
     * Shared mixer that receives every sample batch from the subscribed stream and is flushed by
     * id when the stream is disabled or removed.
     */
    private final IStreamMixer                                                  mixer;
    private IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo;
    /**
     * Set by subscribe and cleared by unsubscribe; it stops subscribe from registering a second
     * callback.
     */
    private boolean                                                             isSubscribed;

    public AudioSubscriber(IStreamMixer mixer)
    {
        this.mixer = mixer;
    }


    @Override
    public void addStream(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo)
    {
        // Replaces any earlier stream, dropping this owner's listeners from it. subscribe must
        // follow before any audio is received.
        if (isSubscribed && this.streamInfo != streamInfo)
        {
            unsubscribe();
        }
        this.streamInfo = streamInfo;
    }


    @Override
    public void enableStream(String streamId, boolean enable)
    {
        // Enabling needs no action here. Disabling clears the held stream's debug info and drops
        // the mixer's buffered audio for streamId, whether or not that id matches the held stream.
        if (!enable)
        {
            if (streamInfo != null)
            {
                IStream stream = streamInfo.getStream();
                if (stream != null)
                {
                    stream.clearAudioStreamDebugInfo();
                }
            }
            mixer.flush(streamId);
        }
    }


    @Override
    public void removeStream(String streamId)
    {
        // The id is compared with the metadata's stream id. A mismatch, or no stream set, leaves
        // the mixer untouched.
        if (streamInfo != null && streamId.equals(streamInfo.getStreamMetadata().getStreamId()))
        {
            mixer.flush(streamId);
        }
    }


    @Override
    public List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> getAudioStreams()
    {
        if (streamInfo == null)
        {
            return null;
        }

        // A new one-element list is built on each call, so callers can change it without affecting
        // this subscriber.
        return new ArrayList<>(Collections.singletonList(streamInfo));
    }


    @Override
    public void receiveAudio(boolean receive, String streamId)
    {
        if (streamInfo != null && streamId.equals(streamInfo.getStreamMetadata().getStreamId()))
        {
            IAudioSubscribeStream audioSubscribeStream = streamInfo.getStream();

            if (audioSubscribeStream != null)
            {
                if (receive)
                {
                    audioSubscribeStream.resume();
                }
                else
                {
                    audioSubscribeStream.pause();
                }
            }
        }
    }


    @Override
    public void subscribe()
    {
        if (streamInfo == null)
        {
            throw new IllegalStateException("Trying to subscribe on unset stream!");
        }

        if (isSubscribed)
        {
            Timber.w("%s stream is already subscribed", streamInfo.getStream());
            return;
        }

        IAudioSubscribeStream subscribeStream = streamInfo.getStream();
        subscribeStream.setUserName(streamInfo.getStreamDescriptor().getUserName());
        subscribeStream.setOnReceiveAudioData(
                this,
                samples -> {
                    String streamId = streamInfo.getStream().getStreamId();
                    mixer.addAudioDataFrame(streamId, samples);
                    return null;
                });
        isSubscribed = true;
    }


    @Override
    public void unsubscribe()
    {
        Timber.d("Called unsubscribe...");
        if (streamInfo == null)
        {
            throw new IllegalStateException("Trying to unsubscribe from unset stream!");
        }

        streamInfo.getStream().removeAllEventListeners(this);
        isSubscribed = false;
    }


    @Override
    public void release()
    {
        Timber.d("Called release...");

        // unsubscribe runs before the field is cleared because it needs the stream. A second
        // release therefore throws IllegalStateException.
        unsubscribe();
        streamInfo = null;
    }

}
