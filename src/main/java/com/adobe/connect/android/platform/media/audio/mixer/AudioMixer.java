/*
 * Buffers incoming per-stream audio packets and, on a fixed schedule, mixes one batch from each
 * ready stream into a single 16-bit PCM buffer for the player. addAudioDataFrame converts each
 * packet's bytes to samples, prefills new or flushed streams with silence up to the jitter-buffer
 * length, optionally time-compresses audio once the buffered length passes a configured maximum,
 * and appends it to that stream's circular buffer. mixRawData runs on the performance manager's
 * scheduler, takes one batch from each stream holding enough samples, mixes them or passes a lone
 * stream through, and hands the bytes to a play executor. The volatile state gates both paths, and
 * pause, resume, process and release each flush all buffers.
 */
package com.adobe.connect.android.platform.media.audio.mixer;

import com.adobe.connect.android.platform.IPlatform;
import com.adobe.connect.android.platform.PlatformCore;
import com.adobe.connect.android.platform.media.audio.AudioParams;
import com.adobe.connect.android.platform.media.audio.adjuster.AudioSpeedRegulator;
import com.adobe.connect.android.platform.media.audio.mixer.algorithm.IMixingAlgorithm;
import com.adobe.connect.android.platform.media.audio.profiling.IAudioProfiler;
import com.adobe.connect.android.platform.media.interfaces.audio.IAudioPlayer;
import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.devconsole.DevInfo;
import com.adobe.connect.common.devconsole.StreamDebugInfo;
import com.adobe.connect.android.platform.media.collections.CircularDataBuffer;
import com.adobe.connect.common.media.buffer.IDataBuffer;
import com.adobe.connect.common.media.descriptor.SubscribedAudioPacket;
import com.adobe.connect.common.util.ConversionUtility;
import com.adobe.connect.common.util.Pair;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import timber.log.Timber;

public class AudioMixer implements IStreamMixer, IPlatform.PropertyObserver {
    /**
     * Stores logging information to be later logged
     */
    static class AudioMixerLogInfo {
        int threadProcessCount; // Number of times mixing thread actually processes audio
        int threadInvocationCount; // Number of times mixing thread is invoked
        int samplesSentToMixer; // Number of samples sent to mixer for mixing
        int samplesReceivedFromMixer; // Number of samples received from mixer, after mixing
        long lastLogTimeForAudioMixerSample; // For logging of the audio mixer samples
        /**
         * Output samples accumulated since the last rate log; mixRawData divides this by the
         * elapsed milliseconds to get the logged output sample rate.
         */
        int sampleCountSinceLastLogging;

        /**
         * Starting the log window at the given time lets mixRawData reset every counter at once by
         * replacing the whole object.
         */
        AudioMixerLogInfo(long currentTimeInMs) {
            lastLogTimeForAudioMixerSample = currentTimeInMs;
        }
    }

    private static final String TAG = "AudioMixer";
    private static final int LOG_INTERVAL = 5000; // Once in every, say 5 seconds
    private static final double DROPPED_PACKETS_DURATION_IN_SEC = 5.5;
    /**
     * Rate given to each stream's AudioSpeedRegulator while speed-up is active;
     * audioPlaybackSpeedIncreased tracks whether it is in effect.
     */
    private static final float INCREASED_PLAYBACK_SPEED_RATE = 1.05f;
    private static final float NORMAL_PLAYBACK_SPEED_RATE = 1;

    // Used for getting different audio time frame
    private static final int DEFAULT_AUDIO_MIXING_BATCH_SIZE_IN_MS = AppConfig.getInstance().getAudioTimeFrame();

    // Capacity of each audio stream buffer (2 seconds of audio)
    private static final int STREAM_BUFFER_SIZE_IN_MS = 2000;
    private static final int MAX_BUFFER_SIZE_ALLOWED_IN_SEC = 6;

    private final IAudioPlayer audioPlayer;

    // Mixer scheduler delay is kept as same as default audio mixing batch size
    private static final int AUDIO_MIXER_SCHEDULER_DELAY_IN_MS = AppConfig.getInstance().getAudioTimeFrame();
    private final PerformanceManager performanceManagerInstance = PerformanceManager.getInstance();
    /**
     * Samples per second for subscribed audio; every ms-to-sample conversion below multiplies by
     * this and divides by msPerSec.
     */
    private final int subscribeSampleRate;
    private final int mixingBatchSizeInMs;
    private final int mixingBatchSizeInSamples;
    private final int mixingBatchSizeInBytes;
    private final int streamBufferSizeInSamples;
    private final int streamBufferSizeInBytes;
    private final int jitterBufferSizeInSamples;
    private final int jitterBufferSizeInBytes;
    private final int maxBufferSizeAllowedInSamples;
    private final int droppedBufferSizeInSamples;
    private final int msPerSec = 1000;
    /**
     * Set together with audioPlaybackSpeedIncreased when speed-up starts, so that turning the
     * feature off later still clears the regulator once.
     */
    private boolean wasRateChangeDoneEarlier;
    /**
     * One flag for all streams: speed-up triggered by one stream's buffer applies to every
     * stream's later packets until some stream's buffer drops to the minimum.
     */
    private boolean audioPlaybackSpeedIncreased = false;

    public enum State {MIXING, PAUSED}

    /**
     * Tracks whether profiler.enable(true) is in effect, so enable is called only on transitions.
     */
    private boolean audioProfilerEnabled; //initial state is disabled
    /**
     * Stream ids currently being profiled; the profiler is switched off when this set empties.
     */
    private HashSet<String> audioProfilingEnabledStreams = new HashSet<>();

    /**
     * Written by pause and resume and read at the top of addAudioDataFrame and mixRawData;
     * volatile makes each write visible to the scheduler thread. It starts PAUSED, so nothing is
     * buffered or mixed until resume runs.
     */
    private volatile State state = State.PAUSED;

    /**
     * Reused each tick: slot i holds the batch of the i-th ready stream, and slots past the
     * current count keep arrays from earlier ticks; the count argument given to mix covers only
     * the first mixIteration slots.
     */
    private final List<short[]> unMixedShorts = new ArrayList<>(); // batch of streamIds data input for mixing
    /**
     * Not final: onPropertyChange swaps in a new algorithm or profiler at runtime.
     */
    private IMixingAlgorithm mixer = PlatformCore.createMixingStrategy();
    private IAudioProfiler profiler = PlatformCore.createAudioProfiler();

    /**
     * Per-stream sample buffers, created on a stream's first frame; the iteration order of this
     * map decides slot order in unMixedShorts.
     */
    private final ConcurrentMap<String, IDataBuffer<Short>> audioDataQueue = new ConcurrentHashMap<>();
    /**
     * Per stream: the time the current rate-log window started and the samples counted in it, used
     * only when latency tracking is on.
     */
    private final ConcurrentMap<String, Pair<Long, Integer>> mapSampledPerStreamId = new ConcurrentHashMap<>();

    /**
     * True after a flush means the stream's next frame is preceded by jitter-buffer silence; set
     * back to false once that silence is written.
     */
    private ConcurrentHashMap<String, Boolean> dataClearedBeforeMap = new ConcurrentHashMap<>();
    private AudioMixerLogInfo logInfo = new AudioMixerLogInfo(System.currentTimeMillis());
    /**
     * One regulator per stream, created lazily while speed-up is active, because each holds its
     * own filter state that flush and restore clear.
     */
    private ConcurrentHashMap<String, AudioSpeedRegulator> rateAdjusterForStream = new ConcurrentHashMap<>();

    public AudioMixer(IAudioPlayer audioPlayer) {
        // Read once here; all sizes below stay fixed for the mixer's lifetime.
        this.subscribeSampleRate = AudioParams.getSubscribeSampleRate();
        this.audioPlayer = audioPlayer;

        /* Initialize mixer and store values in bytes and samples */
        mixingBatchSizeInMs = DEFAULT_AUDIO_MIXING_BATCH_SIZE_IN_MS;
        // Multiplying before dividing keeps integer precision: for example, a 20 ms frame at 16000
        // Hz gives 20 * 16000 / 1000 = 320 samples and 640 bytes, two bytes per 16-bit sample.
        mixingBatchSizeInSamples = mixingBatchSizeInMs * subscribeSampleRate / msPerSec;
        mixingBatchSizeInBytes = mixingBatchSizeInSamples * 2;

        // At 16000 Hz this is 32000 samples, the capacity of each stream's circular buffer.
        streamBufferSizeInSamples = subscribeSampleRate * STREAM_BUFFER_SIZE_IN_MS / msPerSec;
        streamBufferSizeInBytes = streamBufferSizeInSamples * 2;

        // The jitter length is configured in ms; at 16000 Hz a 100 ms setting gives a prefill
        // target of 1600 samples.
        jitterBufferSizeInSamples = AppConfig.getInstance().getJitterBufferSize() * subscribeSampleRate / msPerSec;
        jitterBufferSizeInBytes = jitterBufferSizeInSamples * 2;

        maxBufferSizeAllowedInSamples = subscribeSampleRate * MAX_BUFFER_SIZE_ALLOWED_IN_SEC;
        // The cast truncates 5.5 to 5 before multiplying, so at 16000 Hz this is 80000 samples.
        droppedBufferSizeInSamples = subscribeSampleRate * (int) DROPPED_PACKETS_DURATION_IN_SEC;
    }

    @Override
    public void process() {
        Timber.d("Called process");
        // Flushing first drops anything buffered before the scheduler starts; state is left
        // unchanged, so ticks return early until resume sets MIXING.
        flush();
        // Schedule now
        startMixerThread();
        // Profiler is independent - explicitly start it
        profiler.start();
    }

    @Override
    public void pause() {
        // The guard makes repeated pause calls no-ops.
        if (state != State.PAUSED) {
            // The state is set before the schedulers shut down, so any tick or frame arriving
            // meanwhile returns immediately.
            Timber.d("Called pause");
            // Change the state- so that we don't do any work in mixer
            state = State.PAUSED;


            // Pause by removing scheduled job from the thread
            performanceManagerInstance.shutDownAudioMixerScheduler();
            performanceManagerInstance.shutDownAudioJobDispatcher();

            // Explicitly disable the profiler!
            if (audioProfilerEnabled) {
                // The profiler is turned off even if streams are still marked for profiling; the
                // flush below clears that set too.
                profiler.enable(false);
                audioProfilerEnabled = false;
            }
            // Buffered audio is dropped, so a later resume starts each stream from jitter silence.
            flush();
        }
    }

    @Override
    public void resume() {
        if (state != State.MIXING) {
            Timber.d("Called resume");
            // Stale samples are discarded and every known stream is marked for silence prefill
            // before mixing restarts.
            flush();
            // Change the state so that we can do mixer work
            state = State.MIXING;

            // Again schedule the job
            startMixerThread();
        }
    }

    private void startMixerThread() {
        Timber.d("Called startMixingThread");
        // Passes 0 and the configured audio time frame to the scheduler along with mixRawData;
        // each tick drains at most one batch per stream.
        performanceManagerInstance.createAudioMixerScheduler(0, AUDIO_MIXER_SCHEDULER_DELAY_IN_MS, this::mixRawData);
    }

    @Override
    public void addAudioDataFrame(String audioStreamId, SubscribedAudioPacket audioData) {
        //discard the frame(s) if mixer is in paused state
        if (state == State.MIXING) {
            // Frames arriving while paused are dropped entirely, including profiling.
            byte[] audioBytes = audioData.audioBytes;
            dumpData(audioStreamId, audioBytes);

            // An odd byte count is only logged; conversion still runs on the bytes as given.
            if (audioBytes.length % 2 != 0) {
                Timber.e("addAudioDataFrame -> Audio packet length is odd");
            }

            // Two bytes per sample, so for an even-length packet sampleCount is half the byte
            // length.
            short[] samples = ConversionUtility.convertToShortArray(audioBytes);
            int sampleCount = samples.length;

            AppConfig.LatencyState latencyState = AppConfig.getInstance().getLatencyState();
            if (latencyState == AppConfig.LatencyState.ON) {
                audioData.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.ENQUEUE);
            }

            // Existence is checked before creating the buffer so the silence prefill below also
            // applies to brand-new streams.
            boolean audioBufferExists = audioDataQueue.containsKey(audioStreamId);

            if (!audioBufferExists) {
                // Create buffer if it does not exist
                IDataBuffer<Short> newStream = new CircularDataBuffer<>(streamBufferSizeInSamples);
                audioDataQueue.put(audioStreamId, newStream);
            }

            IDataBuffer<Short> streamBuffer = audioDataQueue.get(audioStreamId);

            // if buffer is newly created or earlier Buffer was cleared
            // add jitter buffer amount of silence(0s) to the buffer before adding voice packet data
            if (!audioBufferExists || (dataClearedBeforeMap.containsKey(audioStreamId) && dataClearedBeforeMap.get(audioStreamId)))
            {
                // Silence tops up to the jitter length counting this packet: for a 1600-sample
                // target and a 320-sample packet, 1280 zeros are written. If the packet alone
                // meets the target, the count is zero or negative and nothing is written.
                int silenceSamples = jitterBufferSizeInSamples - sampleCount;
                for (int i = 0; i < silenceSamples; i++) {
                    streamBuffer.put((short) 0);
                }

                // Clearing the flag limits the prefill to the first frame after a flush.
                dataClearedBeforeMap.put(audioStreamId , false);
            }

            // Includes the incoming packet, so the speed decision reflects the buffer as it will
            // be after appending; bufferLength is the same in ms, e.g. 3200 samples at 16000 Hz is
            // 200 ms.
            int totalSize = sampleCount + streamBuffer.size();
            int bufferLength = totalSize * msPerSec / subscribeSampleRate;

            // Hysteresis: speed-up starts at the configured maximum length and ends only at the
            // minimum, so the rate does not flip on every packet between the two.
            if(AppConfig.getInstance().shouldAdjustAudioPlaybackSpeed()) {
                // increase the speed and handle
                if( ((totalSize >= AppConfig.getInstance().getMaxJitterBufferLen() * subscribeSampleRate / msPerSec))
                        && audioPlaybackSpeedIncreased==false) {

                    // Logged once per transition, since the flag check above blocks re-entry while
                    // already sped up.
                    String message = String.format("Changing audio playback speed from %f to %f" +
                                    " with jitter buffer length %d samples (%d ms)",
                            1.0f,
                            INCREASED_PLAYBACK_SPEED_RATE,
                            totalSize,
                            bufferLength);
                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, message));

                    if (latencyState == AppConfig.LatencyState.ON) {
                        audioData.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.ENQUEUE);
                        audioData.mediaPacketDebugInfo.onAudioPlaybackSpeedIncreased();
                    }
                    audioPlaybackSpeedIncreased = true;
                    wasRateChangeDoneEarlier = true;
                }
                // restore the speed and change the state
                else if( (totalSize) <= (AppConfig.getInstance().getMinJitterBufferLen()* subscribeSampleRate / msPerSec) &&
                        audioPlaybackSpeedIncreased) {

                    String message = String.format("Changing audio playback speed from %f to %f" +
                                    " with jitter buffer length %d samples (%d ms)",
                            INCREASED_PLAYBACK_SPEED_RATE,
                            NORMAL_PLAYBACK_SPEED_RATE,
                            totalSize,
                            bufferLength);
                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, message));

                    audioPlaybackSpeedIncreased = false;
                    wasRateChangeDoneEarlier = false;

                    // Only this stream's regulator is reset here; other streams' regulators keep
                    // their state until they are flushed.
                    if(rateAdjusterForStream.containsKey(audioStreamId)) {
                        rateAdjusterForStream.get(audioStreamId).clearEverything();
                    }
                }

                if(audioPlaybackSpeedIncreased) {
                    // Create audio speed regulator object if not found
                    if(!rateAdjusterForStream.containsKey(audioStreamId)) {
                        rateAdjusterForStream.put(audioStreamId, new AudioSpeedRegulator(INCREASED_PLAYBACK_SPEED_RATE));
                    }
                    // The regulator returns an array plus a count, and only the first pair.second
                    // samples of pair.first are appended.
                    android.util.Pair<short[], Integer> pair = rateAdjusterForStream.get(audioStreamId).changePlaybackSpeed(samples, samples.length);
                    addDataToAudioBuffer(streamBuffer, pair.first, pair.second, audioData);
                }
                else {
                    addDataToAudioBuffer(streamBuffer, samples, sampleCount, audioData);
                }
            }
            else {
                // When the feature is turned off mid-stream, the sped-up state is dropped once, on
                // the next packet, and only the regulator of the stream that sent it is cleared.
                if(wasRateChangeDoneEarlier){
                    wasRateChangeDoneEarlier = false;
                    audioPlaybackSpeedIncreased = false;
                    if(rateAdjusterForStream.containsKey(audioStreamId)) {
                        rateAdjusterForStream.get(audioStreamId).clearEverything();
                    }
                }

                addDataToAudioBuffer(streamBuffer, samples, sampleCount, audioData);
            }

            // Latency statistics: the debug info gets the buffer length after appending, and a
            // per-stream input sample rate is logged every LOG_INTERVAL ms.
            if (latencyState == AppConfig.LatencyState.ON) {
                audioData.mediaPacketDebugInfo.setJitterBufferLen(streamBuffer.size());
                audioData.mediaPacketDebugInfo.recordTimestamp(StreamDebugInfo.Location.PLAY);
                long currentTimeInMs = System.currentTimeMillis();

                Pair<Long, Integer> timeSamplePair =  mapSampledPerStreamId.get(audioStreamId);
                if (timeSamplePair == null) {
                    timeSamplePair = new Pair<>(System.currentTimeMillis(), 0);
                    mapSampledPerStreamId.put(audioStreamId, timeSamplePair);
                }
                // Counts input samples before any speed change, so the logged rate tracks what
                // arrived rather than what was buffered.
                int sampleCountPerLog = timeSamplePair.getValue2() + samples.length;
                timeSamplePair.setValue2(sampleCountPerLog);

                long lastLogTime = timeSamplePair.getValue1();

                if (currentTimeInMs >= lastLogTime + LOG_INTERVAL) {
                    // Samples per second over the window: 80000 samples over 5000 ms gives 80000 *
                    // 1000.0 / 5000 = 16000.
                    int outputSampleRate = (int)((sampleCountPerLog * 1000.0 /
                            (currentTimeInMs - lastLogTime)));
                    Timber.i("Audio stream [%s] buffer size: %d, sample rate: %d",
                            audioStreamId,
                            streamBuffer.size(),
                            outputSampleRate);

                    if (currentTimeInMs >= lastLogTime + LOG_INTERVAL) {
                        // Restarting the window also resets its sample count to zero.
                        timeSamplePair.setValue1(currentTimeInMs);
                        timeSamplePair.setValue2(0);
                    }
                }
            }
        }
    }

    /**
     * Appends samples one by one; when latency tracking is on and the buffer already holds its
     * full capacity before a put, the packet's debug info records a drop for that sample.
     */
    private void addDataToAudioBuffer(IDataBuffer<Short> streamBuffer, short[] samples, int sampleCount, SubscribedAudioPacket audioData) {
        for (int i = 0; i < sampleCount; i++) {
            // The latency state is read from config for every sample, so a toggle mid-packet takes
            // effect at once.
            if(AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON &&
                    streamBuffer.size() == streamBufferSizeInSamples) {
                audioData.mediaPacketDebugInfo.dropSample();
            }
            streamBuffer.put(samples[i]);
        }
    }

    /**
     * Also called from mixRawData with the mixed-output id, so mixed audio is profiled under the
     * same rules as a stream.
     */
    private void dumpData(String audioStreamId, byte[] audioBytes) {
        if (DevInfo.getInstance().isAudioProfilingEnabled(audioStreamId)) {
            // The profiler is enabled for the first profiled stream and disabled only when the
            // last one stops being profiled; the check runs on every frame.
            if (!audioProfilerEnabled) {// Enable the profiler just for the first profiler enabled stream
                profiler.enable(true);
                audioProfilerEnabled = true;
            }
            if (!audioProfilingEnabledStreams.contains(audioStreamId)) {
                audioProfilingEnabledStreams.add(audioStreamId);
            }
            profiler.submit(audioStreamId, audioBytes);
        } else {
            // Removing an id that is absent has no effect, so this runs for every non-profiled
            // frame.
            audioProfilingEnabledStreams.remove(audioStreamId);
            if (audioProfilingEnabledStreams.size() == 0 && audioProfilerEnabled) {
                profiler.enable(false);
                audioProfilerEnabled = false;
            }
        }
    }

    @Override
    public int getMixerBufferSize(String audioStreamId) {
        // Returns the buffered sample count, not bytes; 0 for a stream with no buffer yet.
        if (!audioDataQueue.isEmpty()) {
            if (audioDataQueue.containsKey(audioStreamId)) {
                return audioDataQueue.get(audioStreamId).size();
            }
        }
        return 0;
    }

    @Override
    public void release() {
        Timber.d("Called release");
        // Unlike pause, this leaves state unchanged and does not disable the profiler before
        // stopping it.
        flush();
        profiler.stop();
        performanceManagerInstance.shutDownAudioMixerScheduler();
        performanceManagerInstance.shutDownAudioJobDispatcher();
    }

    @Override
    public void flush() {
        Timber.d("Flush called");
        for (Map.Entry<String, IDataBuffer<Short>> pair : audioDataQueue.entrySet()) {
            IDataBuffer<Short> dataBuffers = pair.getValue();
            // Buffers are emptied but kept in the map, and each is flagged so its next frame is
            // prefilled with silence.
            dataBuffers.flush();
            dataClearedBeforeMap.put(pair.getKey(), true);
        }

        // clear filter values as well
        for (Map.Entry<String, AudioSpeedRegulator> entry : rateAdjusterForStream.entrySet()) {
            // Regulator state is cleared for all streams, but the shared speed-up flag keeps its
            // value.
            entry.getValue().clearEverything();
        }

        // audioProfilerEnabled stays true after this, so the profiler remains on until a later
        // non-profiled frame sees the empty set.
        audioProfilingEnabledStreams.clear();
    }

    @Override
    public void flush(String audioStreamId) {
        Timber.d("Called flush on stream = %s", audioStreamId);
        // Unknown stream ids are ignored; only this stream is marked for silence prefill.
        IDataBuffer<Short> dataBuffer = audioDataQueue.get(audioStreamId);
        if (dataBuffer != null) {
            dataBuffer.flush();
            dataClearedBeforeMap.put(audioStreamId, true);
        }

        if(rateAdjusterForStream.containsKey(audioStreamId)) {
            rateAdjusterForStream.get(audioStreamId).clearEverything();
        }
    }

    @Override
    public void onPropertyChange(IPlatform.ChangeableProperties propertyChanged) {
        switch (propertyChanged) {

            case PROPERTY_AUDIO_MIXER:
                // Buffered audio is dropped before the algorithm is swapped, so the new one starts
                // from silence-prefilled buffers.
                flush();
                mixer = PlatformCore.createMixingStrategy();
                Timber.d("%s change handled",propertyChanged);
                break;
            case PROPERTY_AUDIO_PROFILER:
                profiler = PlatformCore.createAudioProfiler();
                Timber.d("%s change handled",propertyChanged);
                break;
            case PROPERTY_CLEAN_PROFILER:
                profiler.clean();
                Timber.d("%s change handled",propertyChanged);
                break;
            // Other properties do not affect the mixer.
            default:
                Timber.d("%s change ignored",propertyChanged);
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Remove from the list of PropertyObservers
        PlatformCore.getInstance().removePropertyObserver(this);
    }

    private void mixRawData() {
        // Counted before the early return, so the invocation count includes idle ticks.
        logInfo.threadInvocationCount++;
        // While paused, or before any stream has delivered a frame, the tick does nothing.
        if (state == State.PAUSED || audioDataQueue.isEmpty()) {
            return;
        }

        long startTime = System.currentTimeMillis();
        int mixIteration = 0;

        for (Map.Entry<String, IDataBuffer<Short>> entry : audioDataQueue.entrySet()) {
            IDataBuffer<Short> bytes = entry.getValue();
            String audioStreamId = entry.getKey();
            int bufferLength = bytes.size();
            
            // Only streams holding a full batch contribute; shorter buffers are left intact for
            // the next tick, so a slow stream is skipped rather than padded.
            if (bufferLength >= mixingBatchSizeInSamples) {
                short[] audioSample = new short[mixingBatchSizeInSamples];
                for(int i=0; i<mixingBatchSizeInSamples; i++) {
                    // An early exit leaves the rest of audioSample as zeros, so a short read
                    // yields trailing silence.
                    if(bytes.size() < 1) {
                        break;
                    }
                    Short val = bytes.take();
                    if(val == null) {
                        break;
                    }
                    audioSample[i] = val;
                }
                // Slots are reused across ticks; mixIteration is the next free slot.
                if (unMixedShorts.size() <= mixIteration) {
                    //add new shorts array
                    unMixedShorts.add(audioSample);
                } else {
                    //replace an existing shorts array
                    unMixedShorts.set(mixIteration, audioSample);
                }
                mixIteration++;
            } else {
                // queue does not contain minimum samples to begin the processing!
                Timber.d("Insufficient data = %d bytes present for stream name = %s", bufferLength, entry.getKey());
            }
        }

        byte[] result;
        // No stream was ready, so nothing is played this tick.
        if (mixIteration == 0) {
            return;
        } else if (mixIteration == 1) {
            // A single ready stream skips the mixing algorithm and is converted straight to bytes.
            result = ConversionUtility.convertToByteArray(unMixedShorts.get(0));
        } else {
            // mix receives the number of valid slots and the batch length, since the list may hold
            // older arrays past mixIteration.
            result = mixer.mix(mixIteration, mixingBatchSizeInSamples, unMixedShorts);
        }

        dumpData(DevInfo.MIXED_AUDIO_STR, result);

        byte[] finalResult = result;
        // Playback is handed to a separate executor so the scheduler thread does not wait on the
        // player; the lambda needs the effectively final copy.
        performanceManagerInstance.getMixedAudioPlayExecutor().submit(() -> audioPlayer.playAudioData(finalResult));

        if (AppConfig.getInstance().getLatencyState() == AppConfig.LatencyState.ON) {
            logInfo.threadProcessCount++;
            // Adds the batch size once per tick, not once per stream.
            logInfo.samplesSentToMixer += mixingBatchSizeInSamples;
            logInfo.samplesReceivedFromMixer += (result.length / 2);
            logInfo.sampleCountSinceLastLogging += (result.length / 2);

            // The output rate over the window, e.g. 80000 samples over 5000 ms, logs 16000;
            // replacing logInfo resets every counter, including the invocation count.
            if (startTime > logInfo.lastLogTimeForAudioMixerSample + LOG_INTERVAL) {
                int outputSampleRate = (int)((logInfo.sampleCountSinceLastLogging * 1000.0 /
                        (startTime - logInfo.lastLogTimeForAudioMixerSample)));
                Timber.i("Audio mixer: Threads: %d/%d, Output sample rate: %d",
                        logInfo.threadProcessCount,
                        logInfo.threadInvocationCount,
                        outputSampleRate);
                logInfo = new AudioMixerLogInfo(startTime);
            }
        }

        // Logs ticks whose run time exceeded the batch period.
        long elapsedTime = System.currentTimeMillis() - startTime;
        // Log if the running time > batch size in milliseconds
        if (elapsedTime > mixingBatchSizeInMs) {
            Timber.i("Time taken to execute the mixer thread is %d ms", elapsedTime);
        }
    }
}
