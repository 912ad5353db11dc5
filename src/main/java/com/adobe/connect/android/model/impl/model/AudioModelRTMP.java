/*
 * Drives audio over the RTMP path by handing every stream and mute request to the process-wide
 * media manager singleton. Published and subscribed stream infos arriving through the on*
 * callbacks are passed to it, and mic or speaker mute becomes a pause or resume of recording or
 * playback. refreshReferences rebuilds the model for a new context: it records the current
 * connection and playback state, tears everything down, re-creates the managers and then restores
 * subscriber, streams, speaker state and publisher in that order. connectExistingStreams
 * re-registers every subscriber stream known to audioManager and enables the ones that are not
 * muted.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.platform.media.MediaManager;
import com.adobe.connect.android.platform.media.interfaces.IMediaManager;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IAudioSubscribeStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.TimberJ;

import java.util.List;

public class AudioModelRTMP extends BaseAudioModel {

    private static final String TAG = "AudioModelRTMP";

    private final IMediaManager mediaManager = MediaManager.getInstance();

    public AudioModelRTMP(IModelContext modelContext) {
        super(modelContext);
    }

    @Override
    protected Void onPublishAudioStream(IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> streamInfo) {
        final IAudioPublishStream stream = streamInfo.getStream();
        TimberJ.d(TAG, "onPublishAudioStream: %s", stream.getStreamId());
        // The status listener is tied to this model, so publisher status changes go through
        // onPublishStreamStatusChange before the stream is handed to the media manager.
        stream.addOnStreamStatusChangeListener(this, this::onPublishStreamStatusChange);
        mediaManager.setStream(streamInfo);
        return null;
    }

    @Override
    protected Void onUnPublishAudioStream(String streamId) {
        // Only logs; the media manager is not touched when a publish stream goes away.
        TimberJ.d(TAG, "onUnPublishAudioStream: %s", streamId);
        return null;
    }

    @Override
    protected Void onSubscribeAudioStream(IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo) {
        // Runs inside ErrorHandler.run so that a failure here is routed to it.
        // SUBSCRIBE_STREAM_ADDED is fired once the stream has reached the media manager.
        ErrorHandler.run(() -> {
            final String streamId = streamInfo.getStream().getStreamId();
            TimberJ.d(TAG, "onSubscribeAudioStream: %s", streamId);
            mediaManager.addStream(streamInfo);
            fire(BaseAudioModel.AudioModelEvent.SUBSCRIBE_STREAM_ADDED, streamId);
        });
        return null;
    }

    @Override
    protected Void onUnsubscribeAudioStream(String streamId) {
        TimberJ.d(TAG, "onUnsubscribeAudioStream: %s", streamId);
        // The stream is looked up by id, so the id must match the one the stream was added under.
        mediaManager.removeStream(streamId);
        return null;
    }

    @Override
    protected Void onAudioDescriptorUpdate(IAudioDescriptor audioDescriptor) {
        TimberJ.d(TAG, "onAudioDescriptorUpdate: %s", audioDescriptor.getStreamId());
        // A remote user's stream is enabled or disabled to mirror its mute flag, so a descriptor
        // with muted=true leads to enableStream(id, false); the local user's own stream is
        // skipped, and the update event is fired in both cases.
        if(userManager.getMyUserId() != audioDescriptor.getUserId()) {
            TimberJ.d(TAG, "Change enable state for: %s", audioDescriptor.getStreamId());
            mediaManager.enableStream(audioDescriptor.getStreamId(), !audioDescriptor.isMuted());
        }
        fire(BaseAudioModel.AudioModelEvent.AUDIO_DESCRIPTOR_UPDATE, audioDescriptor);
        return null;
    }

    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        this.context = modelContext;

        // These flags are read before disconnect() runs so that the restore steps below can
        // rebuild the state as it was before teardown.
        final boolean isPublisherConnected = mediaManager.isPublisherConnected();
        final boolean isSubscriberConnected = mediaManager.isSubscriberConnected();
        // Playback is only queried when the subscriber is connected, because of the short-circuit
        // &&; with no subscriber, isAudioPlaying is false.
        final boolean isAudioPlaying = isSubscriberConnected && mediaManager.isPlayingAudio();

        disconnect();
        deInitConnectModelManagers();

        initConnectModelManagers();
        connect();

        // connectExistingStreams unmutes the speakers whenever any stream exists, so the mute or
        // unmute that follows must come after it to restore the earlier playback state.
        if (isSubscriberConnected) {
            connectAudioSubscriber();
            connectExistingStreams();

            if (isAudioPlaying) {
                unmuteSpeakers();
            } else {
                muteSpeakers();
            }
        }

        // The old mic stream and publisher are closed before a new publisher is connected;
        // connectAudioPublisher leaves recording paused, and the mic stream is only reconnected
        // outside single-speaker mode.
        if (isPublisherConnected) {
            disconnectMicStream();
            mediaManager.disconnectPublisher();
            connectAudioPublisher();

            if (!isSingleSpeakerModeEnabled()) {
                connectMicStream();
            }
        }

        // Listeners receive MODEL_RECONNECTED only after both the subscriber and the publisher
        // have been restored.
        fire(BaseAudioModel.AudioModelEvent.MODEL_RECONNECTED);
    }

    @Override
    public void connectAudioPublisher() {
        mediaManager.connectPublisher();
        // Recording is paused right after connecting, so a new publisher always starts with the
        // mic muted until unmuteMic calls recordAudio.
        mediaManager.pauseRecording();
        mediaManager.setOnAudioLevelChangeListener(this::onAudioLevelChange);
    }

    @Override
    public void connectAudioSubscriber() {
        mediaManager.connectSubscriber();

    }

    @Override
    public void disconnectAudio() {
        mediaManager.disconnect();
    }

    @Override
    public boolean connectExistingStreams() {
        final List<IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor>> audioStreamInfos =
                audioManager.getAllSubscriberAudioStreamInfo();

        for (IStreamInfo<IAudioSubscribeStream, AudioStreamDescriptor> streamInfo: audioStreamInfos) {
            TimberJ.d(TAG, "onSubscribeExistingStream: %s", streamInfo.getStream().getStreamId());
            // Every stream is added, muted or not; only the unmuted ones are also enabled below.
            mediaManager.addStream(streamInfo);

            final AudioStreamDescriptor streamDescriptor = streamInfo.getStreamDescriptor();
            final boolean isMuted = streamDescriptor.isMuted();
            final String streamId = streamDescriptor.getStreamId();

            if (!isMuted) {
                mediaManager.enableStream(streamId, true);
            }
        }

        // Returns true when audioManager listed at least one stream, and the speakers are then
        // unmuted; an empty list returns false and leaves speaker state as it was.
        final boolean isStreamExists = !audioStreamInfos.isEmpty();
        if (isStreamExists) {
            unmuteSpeakers();
        }

        return isStreamExists;
    }

    @Override
    public void disconnectMicAudio() {
        mediaManager.disconnectPublisher();
    }

    @Override
    public void muteMic() {
        mediaManager.pauseRecording();
    }

    @Override
    public void unmuteMic() {
        mediaManager.recordAudio();
    }

    @Override
    public boolean isMicMuted() {
        // The mic counts as muted whenever the media manager is not recording, which includes
        // before any publisher is connected.
        return !mediaManager.isRecording();
    }

    @Override
    public void muteSpeakers() {
        mediaManager.pauseAudio();
    }

    @Override
    public void unmuteSpeakers() {
        mediaManager.playAudio();
    }

    @Override
    public boolean isSpeakerMuted() {
        return mediaManager.isPausedAudio();
    }
}
