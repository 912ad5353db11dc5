/*
 * Sends captured audio frames from a shared data buffer to an audio publish stream on an executor
 * thread. setStream must come first: it configures the stream and subscribes to its status
 * changes, so CONNECTED starts publish and DISCONNECTED calls unpublish, each after the buffer is
 * flushed. The send loop, setStream and release share streamInfo under one monitor, and release
 * nulls it to end the loop. For each frame, the loop also feeds an optional profiler and a
 * throttled audio-level listener.
 */
package com.adobe.connect.android.platform.media.audio.publisher;

import com.adobe.connect.android.platform.PlatformCore;
import com.adobe.connect.android.platform.media.audio.AudioParams;
import com.adobe.connect.android.platform.media.audio.data.AudioDataWrapper;
import com.adobe.connect.android.platform.media.audio.profiling.IAudioProfiler;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioPublisher;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.media.buffer.IDataBuffer;
import com.adobe.connect.common.media.descriptor.AudioCodec;
import com.adobe.connect.common.media.descriptor.AudioData;
import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.descriptor.StreamStatusChangeEvent;
import com.adobe.connect.common.media.interfaces.IAudioPublishStream;
import com.adobe.connect.common.media.interfaces.IStream;
import com.adobe.connect.common.media.interfaces.IStreamInfo;
import com.adobe.connect.common.util.ConversionUtility;

import java.util.concurrent.ExecutorService;
import java.util.function.Function;

import timber.log.Timber;

public class AudioPublisher implements IAudioPublisher {

	private Function<Integer, Void> audioLevelListener;
	private final ExecutorService dispatcher;
	private final IDataBuffer<AudioDataWrapper> audioBuffer;
	private IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> streamInfo;

	private final Object monitor = new Object();

	private IAudioProfiler audioProfiler = PlatformCore.createAudioProfiler();
	private boolean profilerEnabled;
	/**
	 * Zero means nothing has been logged yet, so the first frame sent is always logged.
	 */
	private long lastPubAudioDataSentLogTime;

	/**
	 * Set at construction, so the first level callback comes no sooner than three seconds after
	 * the publisher is built.
	 */
	private long millis = System.currentTimeMillis();

	public AudioPublisher(IDataBuffer<AudioDataWrapper> audioBuffer, ExecutorService dispatcher) {
		this.audioBuffer = audioBuffer;
		this.dispatcher = dispatcher;
	}

	public AudioPublisher(IDataBuffer<AudioDataWrapper> audioBuffer) {
		this(audioBuffer, PerformanceManager.getInstance().getAudioPublisherJobDispatcher());
	}

	/**
	 * Throws if setStream was not called. Otherwise it queues one loop on the dispatcher that
	 * takes a frame, sends it and repeats until streamInfo is null.
	 */
	@Override
	public void publish() {
		audioProfiler.start();
		Timber.d("Called publish...");
		if (streamInfo == null) {
			throw new IllegalStateException("Trying to publish on unset stream!");
		}

		dispatcher.submit(
			() -> {
				do {
					AudioDataWrapper wrapper = audioBuffer.take();
					AudioData audioData = wrapper.data;

					// The null check inside the lock catches a release that ran while this thread
					// was in take.
					synchronized (monitor) {
						if (streamInfo == null) {
							Timber.w("Trying to publish on null stream...");
							return;
						}

						streamInfo.getStream().sendAudioData(audioData);
						if(lastPubAudioDataSentLogTime ==0 || System.currentTimeMillis() - lastPubAudioDataSentLogTime>=5*60*1000){
							Timber.i("Published audio data sent");
							lastPubAudioDataSentLogTime = System.currentTimeMillis();
						}
						dumpData(streamInfo.getStream().getStreamId(), audioData.getBuffer().array());
						sendThrottledActivityLevel(audioData);
					}

				} while (streamInfo != null);
			}
		);
	}

	/**
	 * Follows the developer setting on every frame. The profiler is enabled or disabled only when
	 * the setting flips, which profilerEnabled tracks. While profiling is on, each frame's raw
	 * bytes are submitted.
	 */
	private void dumpData(String streamId, byte[] data) {
		boolean enabled = DevInfo.getInstance().isAudioProfilingEnabled(streamId);

		if (!enabled) {
			if (profilerEnabled) {
				audioProfiler.enable(false);
				profilerEnabled = false;
			}
		} else {
			if (!profilerEnabled) {
				audioProfiler.enable(true);
				profilerEnabled = true;
			}

			audioProfiler.submit(streamId, data);
		}
	}

	/**
	 * Leaves streamInfo set, so the loop started by publish keeps running until release. Throws if
	 * no stream was set, but only after turning the profiler off.
	 */
	@Override
	public void unpublish() {
		Timber.d("Called unpublish...");
		if (profilerEnabled) {
			audioProfiler.enable(false);
			profilerEnabled = false;
		}
		if (streamInfo == null) {
			throw new IllegalStateException("Trying to unpublish from unset stream!");
		}
		streamInfo.getStream().removeAllEventListeners(this);
	}

	/**
	 * Shuts the dispatcher, so any later publish is rejected. It then clears streamInfo under the
	 * monitor, which makes a running send loop return on its next frame.
	 */
	@Override
	public void release() {
		Timber.d("Called release...");
		audioProfiler.stop();
		if (!dispatcher.isShutdown()) {
			dispatcher.shutdown();
		}

		synchronized (monitor) {
			if (streamInfo != null) {
				streamInfo.getStream().removeAllEventListeners(this);
			}
			streamInfo = null;
		}
	}

	/**
	 * Registers onStreamStatusChange with this publisher as owner, the same key that unpublish and
	 * release pass to removeAllEventListeners. It then sets 16-bit mono at the publish sample rate
	 * with the codec from AppConfig.
	 */
	@Override
	public void setStream(IStreamInfo<IAudioPublishStream, AudioStreamDescriptor> streamInfo) {
		synchronized (monitor) {
			this.streamInfo = streamInfo;
			AudioCodec audioCodec = AppConfig.getInstance().getAudioCodec();
			IAudioPublishStream audioStream = streamInfo.getStream();
			audioStream.setUserName(streamInfo.getStreamDescriptor().getUserName());
			audioStream.addOnStreamStatusChangeListener(this, this::onStreamStatusChange);

			audioStream.setBitsPerSample(16);
			audioStream.setSampleRate(AudioParams.getPublishSampleRate());
			audioStream.setAudioCodec(audioCodec);
			audioStream.setStereo(false);

			Timber.d("Called setStream with audio codec: %s", audioCodec);
		}
	}

	@Override
	public void setOnAudioLevelChangeListener(Function<Integer, Void> audioLevelListener) {
		this.audioLevelListener = audioLevelListener;
	}

	/**
	 * Every status change flushes the buffer, so frames captured before a reconnect or a drop are
	 * not sent. Statuses other than CONNECTED and DISCONNECTED only flush.
	 */
	private Void onStreamStatusChange(StreamStatusChangeEvent streamStatusChangeEvent) {
		IStream.Status newStatus = streamStatusChangeEvent.getNewStatus();
		Timber.d("Called onStreamStatusChange:[%s -> %s]", streamStatusChangeEvent.getOldStatus(), newStatus);
		audioBuffer.flush();

		if(IStream.CONNECTED.equals(newStatus)) {
			publish();
		} else if(IStream.DISCONNECTED.equals(newStatus)) {
			unpublish();
		}

		return null;
	}

	/**
	 * Reports a level at most once per 3000 ms. The comparison is strict, so a frame exactly 3000
	 * ms later does not fire.
	 */
	private void sendThrottledActivityLevel(AudioData audioData){
		if (audioLevelListener != null  && System.currentTimeMillis() > millis +3000) {
			millis = System.currentTimeMillis();
			byte[] buffer = audioData.getBuffer().array();
			audioLevelListener.apply(calculateActivityLevel(buffer));
		}
	}

	/**
	 * Returns the mean absolute sample as a percentage of the peak. For samples 100, -300 and 200,
	 * max is 300 and mean is 200, so 200*100/300 = 66.7, truncated to 66. A silent or empty frame
	 * has max 0 and returns 0, which also avoids using the NaN from dividing by a zero length.
	 */
	private Integer calculateActivityLevel(byte[] buffer){
		short[] data = ConversionUtility.convertToShortArray(buffer);
		int max = 0;
		float avg = 0;
		for (short datum : data) {
			int abs = Math.abs(datum);
			max = Math.max(max, abs);
			avg +=abs;
		}
		avg = avg/data.length;
		return max > 0 ? (int) (avg*100/max) : 0;
	}



}
