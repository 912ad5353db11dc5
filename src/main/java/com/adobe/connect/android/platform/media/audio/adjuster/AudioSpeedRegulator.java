/*
 * Changes the playback speed of mono 16-bit sample blocks by passing them through a Sonic stream
 * at the subscribe sample rate. The constructor takes speed from its argument and fixes pitch,
 * rate and volume at 1.0, chord pitch off and quality 0. Each changePlaybackSpeed call writes one
 * block in and drains whatever the stream yields into a shared result array, and clearEverything
 * flushes the stream once.
 */
package com.adobe.connect.android.platform.media.audio.adjuster;

import android.util.Pair;

import com.adobe.connect.android.platform.media.audio.AudioParams;

public class AudioSpeedRegulator {
    private final float pitch = 1.00f;
    private final float rate = 1.00f;
    private final float volume = 1.00f;
    private final boolean emulateChordPitch = false;
    private final Sonic sonic;
    private int quality = 0;


    public AudioSpeedRegulator(float playbackSpeed) {

        // The subscribe rate is read once here, so a later codec change needs a new regulator.
        sonic = new Sonic(AudioParams.getSubscribeSampleRate(), 1);
        // Set the speed
        sonic.setSpeed(playbackSpeed);
        // Set the pitch
        sonic.setPitch(pitch);
        // Set the rate
        sonic.setRate(rate);
        // Set the volume
        sonic.setVolume(volume);
        // Set chord pitch
        sonic.setChordPitch(emulateChordPitch);
        // Set quality
        sonic.setQuality(quality);

    }
    private short [] result = new short[10000];
    private short [] outputBuffer = new short[10000];
    private boolean flushStreamCalled;
    public void clearEverything() {
        // The flag limits the flush to one per instance; later calls return at once.
        if (flushStreamCalled == true) return;
        sonic.flushStream();
        flushStreamCalled = true;
    }

    /**
     * Returns the same result array on every call, overwritten each time, paired with the count of
     * valid samples, so the caller must consume it before calling again.
     */
    public Pair<short [] , Integer> changePlaybackSpeed(short[] inputArray, int inputArraySize) {
        sonic.writeShortToStream(inputArray, inputArraySize);
        int totalNumberOfSamples = 0;
        int readNumberOfSamples = 0;
        do {
            // Reads at most inputArraySize samples per pass and stops when the stream yields none.
            readNumberOfSamples = sonic.readShortFromStream(outputBuffer, inputArraySize);
            if (readNumberOfSamples > 0) {
                for (int i = 0; i < readNumberOfSamples; i++) {
                    result[totalNumberOfSamples++] = outputBuffer[i];
                }
            }
        } while (readNumberOfSamples > 0);
        return new Pair<>(result, totalNumberOfSamples);
    }
}
