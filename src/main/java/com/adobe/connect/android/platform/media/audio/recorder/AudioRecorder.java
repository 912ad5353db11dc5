/*
 * Captures 16-bit PCM from an AudioRecord on a dedicated thread and offers each read as an
 * AudioData frame to a buffer shared with the publisher. The constructor starts the AudioRecord
 * and the thread at once. recordAudio and pauseRecording only toggle the unMuted flag, which
 * decides whether reads are queued or dropped. stopRecording interrupts the thread and releases
 * the AudioRecord and its effects, and after that the recorder cannot be restarted.
 */
package com.adobe.connect.android.platform.media.audio.recorder;

import android.media.AudioRecord;
import android.os.Process;

import com.adobe.connect.android.platform.PlatformCore;
import com.adobe.connect.android.platform.media.audio.AudioParams;
import com.adobe.connect.android.platform.media.audio.AudioRecordingCallback;
import com.adobe.connect.android.platform.media.audio.data.AudioDataWrapper;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioRecorder;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.media.buffer.IDataBuffer;
import com.adobe.connect.common.media.descriptor.AudioData;
import com.adobe.connect.common.util.ConversionUtility;
import com.adobe.connect.common.util.TimberJ;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class AudioRecorder implements IAudioRecorder {

	private static final String TAG = "AudioRecorder";
	private static int objectCounter = 1;
	/**
	 * Counts reader threads running across all recorders: each run adds one on entry and subtracts
	 * one on exit.
	 */
	private static AtomicInteger activeThreads = new AtomicInteger(0);

	private final Object monitor = new Object();

	private final Thread recorderThread;
	private final AudioRecord audioRecord;
	private IDataBuffer<AudioDataWrapper> audioBuffer;

	private State state;
	private AudioRecordingCallback audioRecordingCallback;
	private int sampleRate;
	private int bufferSize;
	/**
	 * Read by the reader thread without the object lock. When false, the device keeps being read
	 * but the frames are dropped.
	 */
	private AtomicBoolean unMuted = new AtomicBoolean(false);
	private int instanceId = objectCounter++;
	private long lastAudioDataReadLogTime;
	private long lastAudioDataAddedInBufferLogTime;

	private final long DEFAULT_LOG_PRINTING_DURATION_IN_MS = 5*60*1000; // 5 minutes

	public enum State {
		INITIALIZED,    // recorder set
		RECORDING,
		PAUSED,
		UNINITIALIZED   // after stopRecording
	}

	/**
	 * startRecording runs before the reader thread starts, so the thread reads from an active
	 * recorder. Echo, noise and gain effects are then enabled on the same audio session, each only
	 * if AppConfig asks for it; the logged result is false when the option is off.
	 */
	public AudioRecorder(AudioRecord audioRecord, IDataBuffer<AudioDataWrapper> audioBuffer) {
		TimberJ.i(TAG, "Creating and starting audio recorder [id: %d]", instanceId);
		this.audioBuffer = audioBuffer;
		this.audioRecord = audioRecord;
		this.sampleRate = audioRecord.getSampleRate();
		this.bufferSize = AudioParams.getUsedRecordBufferSize();

		recorderThread = new AudioRecorderThread(this);
		state = State.INITIALIZED;
		audioRecord.startRecording();
		if (!recorderThread.isAlive()) {
			recorderThread.start();
		}
		initEchoCancellation(audioRecord);
		initNoiseCancellation(audioRecord);
		initAutoGainControl(audioRecord);
	}

	private void initNoiseCancellation(AudioRecord audioRecord) {
		int audioSessionId = audioRecord.getAudioSessionId();
		boolean enabled = false;
		if (AppConfig.getInstance().useNoiseCancellation()) {
			enabled = com.adobe.connect.android.platform.media.audio.AudioParams.enableNoiseCancellation(audioSessionId);
		}

		Timber.i(">>> Recorder noise cancellation enabled: %s", enabled);
	}

	private void initEchoCancellation(AudioRecord audioRecord) {
		int audioSessionId = audioRecord.getAudioSessionId();

		boolean enabled = false;
		if (AppConfig.getInstance().useEchoCancellation()) {
			enabled = com.adobe.connect.android.platform.media.audio.AudioParams.enableEchoCancellation(audioSessionId);
		}

		Timber.i(">>> Recorder echo cancellation enabled: %s", enabled);
	}

	private void initAutoGainControl(AudioRecord audioRecord) {
		int audioSessionId = audioRecord.getAudioSessionId();
		boolean enabled = false;
		if (AppConfig.getInstance().useAutoGainControl()) {
			enabled = com.adobe.connect.android.platform.media.audio.AudioParams.enableAutoGainControl(audioSessionId);
		}

		Timber.i(">>> Recorder auto gain control enabled: %s", enabled);
	}

	/**
	 * Throws once stopRecording has run. Otherwise it unmutes and registers a recording callback
	 * with PlatformCore, creating the callback once and reusing it on later calls.
	 */
	@Override
	public synchronized void recordAudio() {
		TimberJ.i(TAG, "Starting record audio [id: %d]", instanceId);
		if (state == State.UNINITIALIZED) {
			throw new IllegalStateException("Stopped AudioRecorder cannot be started again. id: " + instanceId);
		}
		unMuted.set(true);
		if (audioRecordingCallback == null) {
			audioRecordingCallback = new AudioRecordingCallback();
		}
		com.adobe.connect.android.platform.PlatformCore.getInstance().registerAudioRecordingCallback(audioRecordingCallback);
	}

	/**
	 * Only mutes: the device and the reader thread keep running, so recordAudio can resume without
	 * any setup.
	 */
	@Override
	public synchronized void pauseRecording() {
		Timber.i("Pausing audio record [id: %d]", instanceId);
		unMuted.set(false);
	}

	/**
	 * Interrupting the thread ends its loop at the next check. Setting UNINITIALIZED makes
	 * recordAudio reject any restart after the AudioRecord is released.
	 */
	@Override
	public synchronized void stopRecording() {
		recorderThread.interrupt();
		com.adobe.connect.android.platform.media.audio.AudioParams.releaseEffects(audioRecord.getAudioSessionId());
		audioRecord.release();
		state = State.UNINITIALIZED;
		unMuted.set(false);
		PlatformCore.getInstance().unregisterAudioRecordingCallback(audioRecordingCallback);
	}

	@Override
	public synchronized boolean isRecording() {
		return unMuted.get();
	}

	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * Holds the recorder through a weak reference, so the loop ends when the recorder is garbage
	 * collected as well as on interrupt.
	 */
	private static final class AudioRecorderThread extends Thread {

		private static final String TAG = "AudioRecorderThread";
		private final WeakReference<AudioRecorder> audioRecorderWrapper;
		private static int objectCounter = 0;
		private short[] data;
		private int sizeOfShortBuffer;

		private AudioRecorderThread(AudioRecorder audioRecorder) {
			setName("Audio-Recorder-Adb");
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
			this.audioRecorderWrapper = new WeakReference<>(audioRecorder);
			// bufferSize is in bytes and each sample is a 16-bit short, so 3840 bytes give 1920
			// samples per read.
			sizeOfShortBuffer = audioRecorder.bufferSize / 2;
			data = new short[sizeOfShortBuffer];
			TimberJ.i(TAG, "New thread created. count: %d", ++objectCounter);
		}

		@Override
		public void run() {
			TimberJ.i(TAG, "Current active threads: %d", activeThreads.addAndGet(1));
			while (!Thread.currentThread().isInterrupted()) {
				AudioRecorder audioRecorder = audioRecorderWrapper.get();
				if (audioRecorder == null) {
					break;
				}

				// A negative count is an AudioRecord error code, and a short read returns fewer
				// samples. Both cases are only logged, and processing continues.
				int samples = audioRecorder.audioRecord.read(data, 0, sizeOfShortBuffer);
				if (samples < 0 || samples != sizeOfShortBuffer ) {
					Timber.e("Audio readout error: %d", samples);
				}

				if(audioRecorder.lastAudioDataReadLogTime ==0L || System.currentTimeMillis() - audioRecorder.lastAudioDataReadLogTime>=audioRecorder.DEFAULT_LOG_PRINTING_DURATION_IN_MS){
					Timber.i("Published audio data read = %d", samples);
					audioRecorder.lastAudioDataReadLogTime = System.currentTimeMillis();
				}

				// The read above runs even while muted, so the device keeps being drained.
				if (!audioRecorder.unMuted.get()) {
					continue;
				}

				AudioData audioData = new AudioData();
				// A gain of 1 would leave the samples unchanged, so the scaling pass is skipped.
				if (AppConfig.getInstance().shouldIncreasePublishedAudioVolume()) {
					int volumeGain = AppConfig.getInstance().getPublishedAudioIncreaseFactor();
					if (volumeGain != 1) {
						data = performVolumeGain(data, volumeGain, samples);
					}
				}

				// Each frame gets a new direct buffer of bufferSize bytes, since queued frames may
				// still sit in the shared buffer when the next read arrives.
				ByteBuffer buffer = ByteBuffer.allocateDirect(audioRecorder.bufferSize);
				buffer.put(com.adobe.connect.common.util.ConversionUtility.convertToByteArray(data));
				audioData.setBuffer(buffer);
				audioRecorder.audioBuffer.offer(new AudioDataWrapper(audioData, TAG));

				if(audioRecorder.lastAudioDataAddedInBufferLogTime ==0L ||System.currentTimeMillis() - audioRecorder.lastAudioDataAddedInBufferLogTime>=audioRecorder.DEFAULT_LOG_PRINTING_DURATION_IN_MS){
					Timber.i("Audio packet added in buffer, size of audio buffer = %d", audioRecorder.audioBuffer.size());
					audioRecorder.lastAudioDataAddedInBufferLogTime = System.currentTimeMillis();
				}


			}
			TimberJ.i(TAG, "Current active threads: %d", activeThreads.addAndGet(-1));
		}

		/**
		 * Multiplies in int so the product cannot overflow a short, then clamps it to the 16-bit
		 * range. With gain 2, 20000 becomes 40000 and is clamped to 32767, and -20000 becomes
		 * -40000 and is clamped to -32768. Only the first samples entries change, so a negative
		 * count changes nothing.
		 */
		short[] performVolumeGain(short[] data, int volumeGain, int samples) {
			for (int i = 0; i < samples; i++) {
				int gainedValue = data[i] * volumeGain;
				gainedValue = Math.max(gainedValue, Short.MIN_VALUE);
				gainedValue = Math.min(gainedValue, Short.MAX_VALUE);
				data[i] = (short) gainedValue;
			}

			return data;
		}
	}
}
