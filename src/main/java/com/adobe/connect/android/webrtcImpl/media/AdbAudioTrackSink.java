package com.adobe.connect.android.webrtcImpl.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.util.TimberJ;

import fm.liveswitch.AudioBuffer;
import fm.liveswitch.AudioConfig;
import fm.liveswitch.AudioFrame;
import fm.liveswitch.AudioSink;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.IAudioOutput;
import fm.liveswitch.pcm.Format;

/**
 * AudioSink that plays 16-bit PCM through an Android AudioTrack. The track is created and started
 * in the constructor.
 */
public class AdbAudioTrackSink extends AudioSink
{
	/**
	 * AdbAudioTrackSink constructor.
	 * @param config
	 * A config readily describing the input which will be passed to the {@link AudioTrack}.
	 */
	public AdbAudioTrackSink(AudioConfig config)
	{
		super (new Format(config));

		// set up the android audio track format and physically create the track with its buffer
		initialize();

		// start
		startup();

		// logging
		initObject();
	}

	public AdbAudioTrackSink(IAudioOutput input)
	{
		this(input.getConfig());
		addInput(input);

		// logging
		initObject();
	}

	public AdbAudioTrackSink(IAudioOutput[] inputs)
	{
		this(inputs[0].getConfig());
		addInputs(inputs);

		// logging
		initObject();
	}

	// Constants
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private static String TAG	= "AdbAudioTrackSink";

	// Private fields
	private int audioUsage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
	private int audioContentType = AudioAttributes.CONTENT_TYPE_SPEECH;

	// Getters/setters

	public int getAudioUsage() {
		return audioUsage;
	}

	/**
	 * Usage and content type are fixed when the track is built, so the track is rebuilt and starts
	 * playing again right away.
	 */
	public void setAudioUsage(int audioUsage) {
		this.audioUsage = audioUsage;
		shutdown();
		startup();
	}

	public int getAudioContentType() {
		return audioContentType;
	}

	public void setAudioContentType(int audioContentType) {
		this.audioContentType = audioContentType;
		shutdown();
		startup();
	}

	/** {@inheritDoc} */
	@Override
	public String getLabel() {
		return "Adobe Android AudioTrack Sink";
	}

	// Fields in initial configuration
	int clockRate;
	int channelCount;
	int channelConfig;
	int bufferSize;

	// Private fields
	private AudioTrack audioTrack;

	public static int getBufferDelay(AudioConfig config) {
		int clockRate = config.getClockRate();
		int channelCount = config.getChannelCount();

		// Any channel count other than 1 is played as stereo.
		int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;

		int minSize = AudioTrack.getMinBufferSize(clockRate, channelConfig, ENCODING);

		// Bytes per millisecond are clockRate * channels * 2 / 1000. At 48000 Hz stereo that is
		// 192, so a 3840-byte minimum buffer gives 20 ms. Integer division truncates the result.
		return minSize / ((clockRate * channelCount * 2) / 1000);
	}

	/**
	 * Must run before startup(), which reads these fields.
	 */
	private void initialize() {
		// set private fields
		clockRate = getInputFormat().getClockRate();
		channelCount = getInputFormat().getChannelCount();
		channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		bufferSize = AudioTrack.getMinBufferSize(clockRate, channelConfig, ENCODING);
	}

	private void startup() {
		// Physically create the audio track and its buffer
		audioTrack = new AudioTrack.Builder()
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(getAudioUsage())
						.setContentType(getAudioContentType())
						.build())
				.setAudioFormat(new AudioFormat.Builder()
						.setEncoding(ENCODING)
						.setSampleRate(clockRate)
						.setChannelMask(channelConfig)
						.build())
				.setBufferSizeInBytes(bufferSize * 4)
				.build();

		// The builder can return a track that is not usable, so this is checked before play().
		if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED)
			throw new RuntimeException("Device does not support requested audio format.");

		audioTrack.play();
	}

	private void shutdown() {
		// Stop the track
		if (audioTrack != null) {
			audioTrack.stop();
			
			// Release the track
			audioTrack.release();
			// Setting the track to null lets shutdown() run twice without harm, and makes
			// doProcessFrame() reject frames after destroy.
			audioTrack = null;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void doDestroy() {
		shutdown();
	}

	/** {@inheritDoc} */
	@Override
	protected void doProcessFrame(AudioFrame inputFrame, AudioBuffer inputBuffer) {
		if (audioTrack == null)
			throw new RuntimeException("AdbAudioTrackSink must be opened before a frame can be processed!");

		// This raises the priority of whichever thread delivers frames. It is only set when it
		// differs from the current value.
		int currentPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
		if(currentPriority != android.os.Process.THREAD_PRIORITY_URGENT_AUDIO){
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		}

		// Obtain the data buffer from the input buffer
		DataBuffer dataBuffer = inputBuffer.getDataBuffer();

		// Determine amount of data to write to the audio track
		int bytesToBeWritten = dataBuffer.getLength();

		// Write the data to the audio track

		/*
		 * 	AudioTrack write is a non-blocking call here.
		 *
		 * 	A truncated sample indicates that audioTrack hardware buffer is full.
		 */
		int bytesWritten =
				audioTrack.write(dataBuffer.getData(), dataBuffer.getIndex(), bytesToBeWritten, AudioTrack.WRITE_NON_BLOCKING);

		// A non-blocking write returns fewer bytes when the track buffer is full. The rest of the
		// frame is dropped and not retried.
		if (bytesWritten < bytesToBeWritten)
			TimberJ.w(TAG, "Some audio samples were dropped as Audio track buffer is full. bytesToBeWritten: %d , bytesWritten: %d", bytesToBeWritten, bytesWritten);
	}

	private void initObject(){
		TimberJ.i(TAG, "AdbAudioTrackSink created");
		DevInfo.getInstance().updateObjectCount(this.getClass(), true);

	}

	@Override
	public void finalize() {
		DevInfo.getInstance().updateObjectCount(this.getClass(), false);
	}
}
