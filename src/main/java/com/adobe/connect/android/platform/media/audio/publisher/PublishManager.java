/*
 * Pairs one recorder and one publisher over a single shared buffer: the recorder fills it with
 * captured frames and the publisher drains it to the stream. Publisher calls are passed straight
 * through. Recording calls first flush the buffer, so frames queued before the switch are dropped.
 */
package com.adobe.connect.android.platform.media.audio.publisher;

import com.adobe.connect.android.platform.media.audio.AudioParams;
import com.adobe.connect.android.platform.media.audio.data.AudioDataWrapper;
import com.adobe.connect.android.platform.media.audio.recorder.AudioRecorder;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioPublisher;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioRecorder;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.media.buffer.DataBuffer;
import com.adobe.connect.common.media.buffer.IDataBuffer;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;

import java.util.function.Function;

public class PublishManager implements IAudioPublisher, IAudioRecorder {
	/**
	 * Declared first because the next two initialisers read it. Field initialisers run in order,
	 * so moving it down would hand them null.
	 */
	private final IDataBuffer<AudioDataWrapper> audioBuffer = new DataBuffer<>(AudioParams.getPublishBufferSize());
	/**
	 * Building the recorder already starts capture and its reader thread; frames are queued only
	 * after recordAudio.
	 */
	private final IAudioRecorder audioRecorder = new AudioRecorder(AudioParams.defaultAudioSource(), audioBuffer);
	private final IAudioPublisher audioPublisher = new AudioPublisher(audioBuffer,
		PerformanceManager.getInstance().getAudioPublisherJobDispatcher());

	@Override
	public void publish() {
		audioPublisher.publish();
	}

	@Override
	public void unpublish() {
		audioPublisher.unpublish();
	}

	/**
	 * Capture is stopped before the publisher's dispatcher is shut down.
	 */
	@Override
	public void release() {
		audioRecorder.stopRecording();
		audioPublisher.release();
	}

	@Override
	public void setStream(IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> streamInfo) {
		audioPublisher.setStream(streamInfo);
	}

	@Override
	public void setOnAudioLevelChangeListener(Function<Integer, Void> audioLevelListener) {
		audioPublisher.setOnAudioLevelChangeListener(audioLevelListener);
	}

	@Override
	public void recordAudio() {
		audioBuffer.flush();
		audioRecorder.recordAudio();
	}

	@Override
	public void pauseRecording() {
		audioBuffer.flush();
		audioRecorder.pauseRecording();
	}

	@Override
	public void stopRecording() {
		audioBuffer.flush();
		audioRecorder.stopRecording();
	}

	@Override
	public boolean isRecording() {
		return audioRecorder.isRecording();
	}
}
