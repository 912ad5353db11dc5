/*
 * Plays PCM byte buffers through a single AudioTrack, using a small state machine. The player
 * starts INITIALIZED, moves between PLAYING and PAUSED, and becomes UNINITIALIZED after stopAudio,
 * from which playAudio throws. The constructor attaches echo cancellation, noise cancellation and
 * auto gain control to the track's audio session when AppConfig turns each on. playAudioData
 * writes only while PLAYING, so buffers passed before play or during pause are never written to
 * the track.
 */
package com.adobe.connect.android.platform.media.audio.player;

import android.media.AudioTrack;

import com.adobe.connect.android.platform.media.audio.AudioParams;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioPlayer;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.ErrorHandler;

import timber.log.Timber;

public class AudioPlayer implements IAudioPlayer
{
	public enum State {
		INITIALIZED,
		PLAYING,
		PAUSED,
		UNINITIALIZED
	}
	
	private final AudioTrack audioTrack;
	private int sampleRate;
	
	/**
	 * Volatile, so a state change made on one thread is seen by threads calling playAudioData or
	 * the isXxxAudio checks.
	 */
	private volatile State state;

	public AudioPlayer() {
		this(AudioParams.defaultAudioTrack());
	}
	
	public AudioPlayer(AudioTrack audioTrack) {
		this.audioTrack = audioTrack;
		// Kept so that every playAudio call resets the playback rate to the rate the track was
		// created with.
		sampleRate = audioTrack.getSampleRate();
		state = State.INITIALIZED;
		
		initEchoCancellation(audioTrack);
		initNoiseCancellation(audioTrack);
		initAutoGainControl(audioTrack);
	}

	/**
	 * Each init method reads the session id and calls AudioParams only when its config flag is
	 * set; the logged result stays false when the flag is off.
	 */
	private void initNoiseCancellation(AudioTrack audioTrack) {
		boolean result = false;
        int audioSession = audioTrack.getAudioSessionId();
        if (AppConfig.getInstance().useNoiseCancellation()) {
            result = AudioParams.enableNoiseCancellation(audioSession);
        }
		Timber.i("<<< Player noise cancellation enabled: %s", result);
	}

	private void initEchoCancellation(AudioTrack audioTrack) {
		boolean result = false;
        int audioSession = audioTrack.getAudioSessionId();
        if (AppConfig.getInstance().useEchoCancellation()) {
            result = AudioParams.enableEchoCancellation(audioSession);
        }
        Timber.i("<<< Player echo cancellation enabled: %s", result);
	}

    private void initAutoGainControl(AudioTrack audioTrack) {
        boolean result = false;
        int audioSession = audioTrack.getAudioSessionId();
        if (AppConfig.getInstance().useAutoGainControl()) {
            result = AudioParams.enableAutoGainControl(audioSession);
        }
        Timber.i("<<< Player auto gain control enabled: %s", result);
    }

	@Override
	public void playAudio() {
		// This state is terminal because stopAudio has released the track.
		if (state == State.UNINITIALIZED) {
			throw new IllegalStateException("Stopped audio player cannot be started again!");
		}
		if (state == State.PLAYING) {
			return;
		}		
		ErrorHandler.run(() -> {
			// The state still becomes PLAYING when the track itself is uninitialized, so later
			// playAudioData calls still try to write.
			if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				audioTrack.setPlaybackRate(sampleRate);
				audioTrack.flush();
				audioTrack.play();
			}
		});
		state = State.PLAYING;
	}
	
	@Override
	public void pauseAudio() {
		if (state == State.PAUSED) {
			return;
		}
		// The state is set before the track pauses, so playAudioData calls on other threads stop
		// writing first.
		state = State.PAUSED;
		ErrorHandler.run(() -> {
			if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				audioTrack.pause();
				// Flushing after the pause drops queued but unplayed data, so a resume does not
				// replay stale audio.
				audioTrack.flush();
			}
		});
	}

	@Override
	public void stopAudio() {
		ErrorHandler.run(() -> {
			if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				// The effects are tied to the session id, so they are released while the track
				// still owns it.
				AudioParams.releaseEffects(audioTrack.getAudioSessionId());
				audioTrack.release();
				audioTrack.flush();
			}
		});
		// This is set even when the track was never initialized.
		state = State.UNINITIALIZED;
	}

	@Override
	public boolean isPlayingAudio() {
		return state == State.PLAYING;
	}

	@Override
	public boolean isPausedAudio() {
		return state == State.PAUSED;
	}

	@Override
	public void playAudioData(byte[] audioData) {
		if (state == State.PLAYING) {
			ErrorHandler.run(() -> {
				int numberOfBytesToWrite = audioData.length;
				int isWriteSuccessful = audioTrack.write(audioData, 0, numberOfBytesToWrite);
				// AudioTrack.write returns a negative error code or the number of bytes it
				// accepted.
				if (isWriteSuccessful < 0) {
					Timber.w("Play error: %s", isWriteSuccessful);
				} else if (isWriteSuccessful < numberOfBytesToWrite) {
					Timber.e("Number of bytes written to audio track is %d bytes lesser than audio data length", isWriteSuccessful);
					// After a short write, the buffered data is flushed rather than left queued.
					audioTrack.flush();
				}
			});
		}
	}
}
