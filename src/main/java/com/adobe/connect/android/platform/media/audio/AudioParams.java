/*
 * Builds the recorder and player objects for audio capture and playback, and sizes their byte
 * buffers from a configured time frame. Capture runs at 16000 Hz. Playback runs at 48000 Hz when
 * the configured codec is OPUS and at 22050 Hz otherwise. Buffer sizing reads the shared AppConfig
 * time frame; when the platform minimum is larger, it enlarges that frame and writes it back, so
 * later size calculations for either direction see the larger frame. newAudioSource keeps the
 * format it last tried in static fields, which getUsedRecordBufferSize reuses, and the enable
 * methods keep platform effects in per-session maps until releaseEffects is called for that
 * session.
 */
package com.adobe.connect.android.platform.media.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.media.descriptor.AudioCodec;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Wrapper class to generate audio record and playback objects
 *
 */
public final class AudioParams {
    public static final int NUM_OF_CHANNELS = 1;

    public static final int DEFAULT_PUBLISH_BYTES_PER_SAMPLE = 2; // 16-bit
    public static final int DEFAULT_SUBSCRIBE_BYTES_PER_SAMPLE = 2; // 16-bit

    private static final int publishSampleRate = 16000;

    private static final int NELLYMOSER_SUBSCRIBE_SAMPLE_RATE = 22050;
    private static final int OPUS_SUBSCRIBE_SAMPLE_RATE = 48000;

    /**
     * Chooses the playback rate from the codec configured at call time, so a change to that
     * setting changes later track rates and subscribe buffer sizes; any codec other than OPUS gets
     * 22050 Hz.
     */
    public static int getSubscribeSampleRate() {
        AudioCodec audioCodec = AppConfig.getInstance().getAudioCodec();
        if (audioCodec == AudioCodec.OPUS) {
            return OPUS_SUBSCRIBE_SAMPLE_RATE;
        } else {
            return NELLYMOSER_SUBSCRIBE_SAMPLE_RATE;
        }
    }

    /**
     * Bytes per time frame are samples per millisecond times frame length in ms times bytes per
     * sample, truncated to int; with a 20 ms frame that is 16000 / 1000.0 * 20 * 2 = 640 bytes.
     */
    public static int getPublishBufferSize() {
        int audioTimeFrame = AppConfig.getInstance().getAudioTimeFrame();
        return (int) (getPublishSampleRate() / 1000.0 * audioTimeFrame * DEFAULT_PUBLISH_BYTES_PER_SAMPLE);
    }

    /**
     * Uses the same formula at the playback rate; for a 20 ms frame that gives 48 * 20 * 2 = 1920
     * bytes under OPUS and 22.05 * 20 * 2 = 882 bytes otherwise.
     */
    public static int getSubscribeBufferSize() {
        int audioTimeFrame = AppConfig.getInstance().getAudioTimeFrame();
        return (int) (getSubscribeSampleRate() / 1000.0 * audioTimeFrame * DEFAULT_SUBSCRIBE_BYTES_PER_SAMPLE);
    }

    /**
     * Built on first use by getAudioTrackAttributes and then reused for every track.
     */
    private static AudioAttributes audioAttributes;
    /**
     * Holds the format of the most recent recorder attempt in newAudioSource and is read back by
     * getUsedRecordBufferSize; until a recorder is attempted, these fields hold 16000 Hz, mono and
     * 16-bit.
     */
    private static int recorderSampleRate = publishSampleRate;
    private static int recorderChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    private static int recorderAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * @param inputSampleRate Preferred sample rate, SAMPLE_RATE_UNSPECIFIED for the publish sample rate.
     * @return A new AudioRecord for the first encoding and channel mask that could be created.
     */
    public static AudioRecord newAudioSource(int inputSampleRate) {
        int sampleRate = inputSampleRate;

        // A given rate is used as is; only the unspecified marker falls back to the publish rate.
        if (inputSampleRate == AudioFormat.SAMPLE_RATE_UNSPECIFIED) {
            sampleRate = getPublishSampleRate();
            Timber.i("SAMPLE_RATE_UNSPECIFIED - recorder sample rate as: %sHz", sampleRate);
        } else {
            Timber.i("Given recorder sample rate as: %sHz", sampleRate);
        }
        // Try each encoding with each channel mask until a recorder can be built
        short[] audioFormats = new short[]{
                AudioFormat.ENCODING_PCM_16BIT,
                AudioFormat.ENCODING_PCM_8BIT
        };
        short[] channels = new short[]{
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.CHANNEL_IN_STEREO
        };

        // Attempts run in the order 16-bit mono, 16-bit stereo, 8-bit mono, 8-bit stereo, and the
        // first builder that does not throw is returned.
        for (short audioFormat : audioFormats) {
            for (short channelConfig : channels) {
                try {
                    // Stored before building so that getUsedRecordBufferSize sees the format being
                    // tried; after a failed attempt they keep that format until the next attempt
                    // overwrites them.
                    recorderSampleRate = sampleRate;
                    recorderChannelConfig = channelConfig;
                    recorderAudioFormat = audioFormat;

                    // This check only logs; the builder below is attempted whatever it returns.
                    int minBufferSizeInFrames = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    if (minBufferSizeInFrames == AudioRecord.ERROR_BAD_VALUE) {
                        Timber.i("SAMPLE_RATE_UNSUPPORTED - recorder sample rate as: %sHz", sampleRate);
                    }
                    // Computing the buffer size can enlarge the shared time frame in AppConfig
                    // before the builder runs.
                    AudioRecord audioRecord = new AudioRecord.Builder()
                            .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                            .setAudioFormat(new AudioFormat.Builder()
                                    .setEncoding(audioFormat)
                                    .setSampleRate(sampleRate)
                                    .setChannelMask(channelConfig)
                                    .build())
                            .setBufferSizeInBytes(getFormattedRecordBufferSize(sampleRate, channelConfig, audioFormat))
                            .build();
                    Timber.i("AudioRecord:  properlyInitialized[%s], sampleRate[%s], channelConfig[%s], audioFormat[%s]", audioRecord.getState(), sampleRate, channelConfig, audioFormat);
                    return audioRecord;
                } catch (Exception e) {
                    // A failure is reported, and the loop moves on to the next combination.
                    ErrorHandler.reportException(e, "Error while creating AudioRecord" +
                            " sampleRate with value+" + sampleRate +
                            " channelConfig with value" + channelConfig +
                            "  audioFormat with value" + audioFormat);
                }
            }
        }
        // Reached only when all four combinations threw.
        throw new UnsupportedOperationException("Cannot create AudioRecord");

    }

    /**
     * Default version of {@link #newAudioSource}.
     */
    public static AudioRecord defaultAudioSource() {
        // Passes the publish rate explicitly, which gives the same rate that
        // SAMPLE_RATE_UNSPECIFIED would.
        return newAudioSource(getPublishSampleRate());
    }

    /**
     * Returns an even byte count sized from the publish rate and the stored time frame, grown
     * until it reaches the platform minimum for the given format. The target never depends on the
     * sampleRate argument; only the minimum does. Each pass adds the stored frame to the local
     * frame, writes the sum to AppConfig and recomputes, so the change persists for playback
     * sizing too. When the minimum is a negative error code, a non-negative target skips the loop.
     */
    public static int getFormattedRecordBufferSize(int sampleRate, int channelConfig, int audioFormat) {
        AppConfig appConfig = AppConfig.getInstance();

        int minimumBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        int targetPublishBufferSize = getPublishBufferSize();
        int audioTimeFrame = appConfig.getAudioTimeFrame();
        while (targetPublishBufferSize < minimumBufferSize) {
            audioTimeFrame = audioTimeFrame + AppConfig.getInstance().getAudioTimeFrame();// grow the stored time frame until the buffer fits
            appConfig.setAudioTimeFrame(audioTimeFrame);
            targetPublishBufferSize = getPublishBufferSize();
            Timber.w("Adapting AudioRecord time frame...");
        }
        // An odd byte count would split a 2-byte sample, so one byte is dropped.
        if (targetPublishBufferSize % 2 != 0) {
            // make sure it's not odd
            targetPublishBufferSize -= 1;
        }
        Timber.d("AudioRecord buffer created for time frame of %sms and formatted size is %d", audioTimeFrame, targetPublishBufferSize);
        return targetPublishBufferSize;
    }

    /**
     * After newAudioSource succeeds, this sizes the buffer for the format of the recorder it
     * returned.
     */
    public static int getUsedRecordBufferSize() {
        return getFormattedRecordBufferSize(recorderSampleRate, recorderChannelConfig, recorderAudioFormat);
    }

    /**
     * @param sampleRate Preferred sample rate, SAMPLE_RATE_UNSPECIFIED for the subscribe sample rate.
     * @return A new AudioTrack with the given format, and buffer size set to the formatted track buffer size.
     */
    public static AudioTrack newAudioTrack(int sampleRate) {
        int requestedSampleRate = sampleRate;
        // Uses the same fallback rule as newAudioSource, but falls back to the subscribe rate.
        if (sampleRate == AudioFormat.SAMPLE_RATE_UNSPECIFIED) {
            requestedSampleRate = getSubscribeSampleRate();
            Timber.i("SAMPLE_RATE_UNSPECIFIED - play sample rate as: %sHz", requestedSampleRate);
        } else {
            Timber.i("Given play sample rate as: %sHz", sampleRate);
        }

        try {
            // Playback is always 16-bit mono in streaming mode, and the track joins the audio
            // session id read from AppConfig.
            AudioTrack track = new AudioTrack.Builder()
                    .setAudioAttributes(getAudioTrackAttributes())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(requestedSampleRate)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build()
                    )
                    .setBufferSizeInBytes(getFormattedTrackBufferSize(requestedSampleRate))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setSessionId(AppConfig.getInstance().getAudioSessionId())
                    .build();
            return track;
        } catch (Exception e) {
            // A builder failure is logged and rethrown unchecked; unlike recording, no other
            // format is tried.
            Timber.e(e, "Error while creating AudioTrack [%sHz]", requestedSampleRate);
            throw new RuntimeException(e);
        }
    }

    public static AudioAttributes getAudioTrackAttributes() {
        // Lazily creates the shared attributes so every track reuses one instance.
        if (audioAttributes == null) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

        }

        return audioAttributes;
    }

    /**
     * Default version of {@link #newAudioTrack}.
     */
    public static AudioTrack defaultAudioTrack() {
        // Passes the subscribe rate explicitly, giving the same rate that SAMPLE_RATE_UNSPECIFIED
        // would.
        return newAudioTrack(getSubscribeSampleRate());
    }

    /**
     * Gives the platform minimum for the fixed playback format and serves as the floor in
     * getFormattedTrackBufferSize.
     */
    public static int getTrackMinBufferSize(int sampleRate) {
        return AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * Does for playback what getFormattedRecordBufferSize does for recording, growing the
     * subscribe-rate target until it reaches the track minimum and saving the larger frame in
     * AppConfig. For example, at 22050 Hz with a 20 ms frame the target is 882 bytes; if the
     * minimum were 1500, one pass would raise the frame to 40 ms and give 1764 bytes.
     */
    public static int getFormattedTrackBufferSize(int sampleRate) {
        AppConfig appConfig = AppConfig.getInstance();

        int minimumBufferSize = getTrackMinBufferSize(sampleRate);
        int targetSubscribeBufferSize = getSubscribeBufferSize();
        int audioTimeFrame = appConfig.getAudioTimeFrame();
        while (targetSubscribeBufferSize < minimumBufferSize) {
            audioTimeFrame = audioTimeFrame + AppConfig.getInstance().getAudioTimeFrame(); // grow the stored time frame until the buffer fits
            appConfig.setAudioTimeFrame(audioTimeFrame);
            targetSubscribeBufferSize = getSubscribeBufferSize();
            Timber.w("Adapting AudioTrack time frame...");
        }
        // Odd counts are rounded down to keep whole 16-bit samples.
        if (targetSubscribeBufferSize % 2 != 0) {
            // make sure it's not odd
            targetSubscribeBufferSize -= 1;
        }
        Timber.d("AudioTrack buffer created for time frame of %sms and formatted size is %d", audioTimeFrame, targetSubscribeBufferSize);
        return targetSubscribeBufferSize;
    }

    public static int getPublishSampleRate() {
        return publishSampleRate;
    }

    // Strong references keep each session's enabled effects alive until releaseEffects(session).
    private static final Map<Integer, NoiseSuppressor> activeNoiseSuppressors = new ConcurrentHashMap<>();
    private static final Map<Integer, AcousticEchoCanceler> activeEchoCancelers = new ConcurrentHashMap<>();
    private static final Map<Integer, AutomaticGainControl> activeGainControls = new ConcurrentHashMap<>();

    /**
     * Releases the effects enabled for a session whose record or track is being released.
     */
    public static void releaseEffects(final int sessionId) {
        // Removing before release means a repeated call for the same session finds nothing and
        // does nothing, and maps with no entry for the session are skipped.
        for (Map<Integer, ? extends AudioEffect> effects : Arrays.asList(activeNoiseSuppressors, activeEchoCancelers, activeGainControls)) {
            AudioEffect effect = effects.remove(sessionId);
            if (effect != null) {
                effect.release();
            }
        }
    }

    public static boolean isNoiseCancellationAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    /**
     * NoiseSuppressor enables noise suppression
     *
     * @param sessionId audio session to attach the suppressor to
     * @return whether the suppressor is enabled
     */
    public static boolean enableNoiseCancellation(final int sessionId) {
        NoiseSuppressor noiseSuppressor = null;
        // Creation is attempted only when the platform reports this effect type; create can still
        // return null, which is handled below.
        if (isNoiseCancellationAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(sessionId);
        }

        if (noiseSuppressor != null) {
            noiseSuppressor.setEnabled(true);
            // Kept referenced until releaseEffects; a second enable for the same session replaces
            // the map entry.
            activeNoiseSuppressors.put(sessionId, noiseSuppressor);
            Timber.i("NoiseSuppressor enabled for session: %s", sessionId);
        } else {
            Timber.w("NoiseSuppressor not available for session: %s", sessionId);
        }

        // Returns true only when an effect was created and getEnabled, queried after setEnabled,
        // reports it on.
        return noiseSuppressor != null && noiseSuppressor.getEnabled();
    }

    /**
     * @return Was echo cancellation device available
     */
    public static boolean isEchoCancellationAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * AcousticEchoCanceler enables echo cancelation.
     *
     * @param sessionId AudioRecord | AudioTrack
     * @return whether the echo canceler is enabled
     */
    public static boolean enableEchoCancellation(final int sessionId) {
        // Follows the same pattern as enableNoiseCancellation, and the canceler stays in
        // activeEchoCancelers until releaseEffects.
        AcousticEchoCanceler acousticEchoCanceler = null;
        if (isEchoCancellationAvailable()) {
            acousticEchoCanceler = AcousticEchoCanceler.create(sessionId);
        }

        if (acousticEchoCanceler != null) {
            acousticEchoCanceler.setEnabled(true);
            activeEchoCancelers.put(sessionId, acousticEchoCanceler);
            Timber.i("Echo Cancellation enabled for session: %s", sessionId);
        } else {
            Timber.w("Echo cancellation not available for session: %s", sessionId);
        }
        return acousticEchoCanceler != null && acousticEchoCanceler.getEnabled();
    }

    public static boolean isAutoGainControlAvailable() {
        return AutomaticGainControl.isAvailable();
    }

    /**
     * AutomaticGainControl enables auto gain control
     *
     * @param sessionId audio session to attach the gain control to
     * @return whether the gain control is enabled
     */
    public static boolean enableAutoGainControl(final int sessionId) {
        // Follows the same pattern as enableNoiseCancellation, and the gain control stays in
        // activeGainControls until releaseEffects.
        AutomaticGainControl automaticGainControl = null;
        if (isAutoGainControlAvailable()) {
            automaticGainControl = AutomaticGainControl.create(sessionId);
        }

        if (automaticGainControl != null) {
            automaticGainControl.setEnabled(true);
            activeGainControls.put(sessionId, automaticGainControl);
            Timber.i("Auto gain control enabled for session: %s", sessionId);
        } else {
            Timber.w("Auto gain control not available for session: %s", sessionId);
        }
        return automaticGainControl != null && automaticGainControl.getEnabled();
    }

}
