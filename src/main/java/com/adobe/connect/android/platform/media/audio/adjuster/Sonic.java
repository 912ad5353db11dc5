package com.adobe.connect.android.platform.media.audio.adjuster;

import androidx.media3.common.C;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.SonicAudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Changes the speed, pitch and rate of 16-bit PCM audio as a stream: samples are written in and
 * read back out. The time stretching is media3's Sonic processor; at speed, pitch and rate 1 the
 * samples pass through unchanged.
 */
public class Sonic {

    private final int sampleRate;
    private final int numChannels;
    private final SonicAudioProcessor processor = new SonicAudioProcessor();
    private boolean configured = false;
    private float volume = 1.0f;
    private boolean chordPitch = false;
    private int quality = 0;
    // Output not yet read by readShortFromStream.
    private ByteBuffer pending = ByteBuffer.allocate(0);

    public Sonic(int sampleRate, int numChannels) {
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
    }

    public void setSpeed(float speed) {
        processor.setSpeed(speed);
        configured = false;
    }

    public void setPitch(float pitch) {
        processor.setPitch(pitch);
        configured = false;
    }

    /**
     * A rate above 1 plays faster and higher, as by resampling.
     */
    public void setRate(float rate) {
        processor.setOutputSampleRateHz(Math.round(sampleRate / rate));
        configured = false;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    // The media3 processor has a single pitch method and quality; both settings are kept only.
    public void setChordPitch(boolean chordPitch) {
        this.chordPitch = chordPitch;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Processes what is still buffered, so that it can be read.
     */
    public void flushStream() {
        if (configured && processor.isActive()) {
            processor.queueEndOfStream();
            append(processor.getOutput());
        }
    }

    public void writeShortToStream(short[] samples, int numSamples) {
        ByteBuffer input = ByteBuffer.allocateDirect(numSamples * numChannels * 2).order(ByteOrder.nativeOrder());
        for (int i = 0; i < numSamples * numChannels; i++) {
            input.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(samples[i] * volume))));
        }
        input.flip();
        if (!configured) {
            try {
                processor.configure(new AudioProcessor.AudioFormat(sampleRate, numChannels, C.ENCODING_PCM_16BIT));
            } catch (AudioProcessor.UnhandledAudioFormatException e) {
                throw new IllegalStateException(e);
            }
            processor.flush();
            configured = true;
        }
        if (processor.isActive()) {
            processor.queueInput(input);
            append(processor.getOutput());
        } else {
            append(input);
        }
    }

    /**
     * Copies up to maxSamples samples into samples and returns how many were copied.
     */
    public int readShortFromStream(short[] samples, int maxSamples) {
        int count = Math.min(maxSamples, pending.remaining() / 2 / numChannels);
        for (int i = 0; i < count * numChannels; i++) {
            samples[i] = pending.getShort();
        }
        return count;
    }

    private void append(ByteBuffer output) {
        ByteBuffer joined = ByteBuffer.allocate(pending.remaining() + output.remaining()).order(ByteOrder.nativeOrder());
        joined.put(pending).put(output).flip();
        pending = joined;
    }
}
