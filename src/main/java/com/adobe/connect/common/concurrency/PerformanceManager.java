/*
 * Hands out the thread pools and schedulers shared across the app from one lazily created
 * instance. Getters named get…, such as getJobDispatcher, keep an executor in a field and build a
 * new one whenever the field is null or already shut down. Methods named create… other than the
 * two create…Scheduler… methods return a fresh executor each call that is not kept, so the caller
 * owns its shutdown. The shutDown… methods stop the kept executors through one helper that waits
 * briefly, then forces termination. Executors built here use thread names from
 * ConnectThreadFactory and drop the oldest queued task when one is rejected.
 */
package com.adobe.connect.common.concurrency;

import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Allocate the ExecutorServices as shared within an APP context.
 * Shutting down within any module in the APP context will affect all.
 * Use it with caution.
 */

public class PerformanceManager {
    private static PerformanceManager performanceManager;
    private final String TAG = getClass().getSimpleName();

    /**
     * Remember the timing of the running audio mixer schedule, so createAudioMixerScheduler can
     * tell whether a new call changes it.
     */
    private int audioSchedulerInitialDelay;
    private int audioSchedulerPeriod;
    private final int KEEP_ALIVE = 60;
    private final int DEFAULT_MAX_TASKS_IN_EXECUTOR = Integer.MAX_VALUE;
    /**
     * Longest time shutDownExecutorService blocks the caller before forcing shutdownNow.
     */
    private final int EXECUTOR_SHUT_DOWN_WAIT_TIME = 800; // In milliSeconds
    private final int AUDIO_MIXER_DISPATCHER_POOL_SIZE = 1;
    private final int VIDEO_POOL_SIZE = 1;
    private ExecutorService audioJobDispatcher;
    private ExecutorService jobDispatcher;
    private ScheduledExecutorService audioScheduledExecutor;
    private ScheduledExecutorService videoPlayerExecutor;
    private ScheduledExecutorService videoDecoderScheduledExecutor;
    private ScheduledExecutorService streamStatsRefreshScheduledExecutor;

    private ExecutorService defaultDispatcher;
    private ExecutorService logDispatcher;

    /**
     * Incremented when the audio mixer scheduler or the mixed audio executor is created, and reset
     * to zero by releaseAllThreads.
     */
    private int threadCount = 0;
    /**
     * Both executors are created with the manager. The pause/resume getter returns the same
     * instance even after shutdown; the decoder video packet offer getter recreates it after shutdown.
     */
    private ScheduledExecutorService pauseResumeExecutorService = createScheduledExecutorService("Auto-Pause-Resume-Streams-Adb", 1);
    private ScheduledExecutorService decoderVideoPacketOfferDispatcher = createScheduledExecutorService("Decoder-Video-Offer-Adb", 1);

    /**
     * Read once per instance; the constructor logs it and logs an error when it is below 1.
     */
    private final int MAX_NUM_OF_THREADS = Runtime.getRuntime().availableProcessors();

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static PerformanceManager getInstance() {
        if (performanceManager == null) {
            performanceManager = new PerformanceManager();
        }
        return performanceManager;
    }

    private PerformanceManager() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.APPLICATION, TAG, "Number of cores/threads that can run simultaneously is" + MAX_NUM_OF_THREADS));
        if (MAX_NUM_OF_THREADS < 1) {
            KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.APPLICATION, TAG, "CPU can't execute any operation, number of cpu cores are : " + MAX_NUM_OF_THREADS));
        }
    }

    /**
     * Rebuilds the schedule when none exists, it was shut down, or the timing differs. Example: a
     * call with (0, 20, a) followed by (0, 20, b) leaves task a running and ignores b, while a
     * later (0, 10, c) replaces it with c every 10 ms.
     */
    public void createAudioMixerScheduler(int initialDelay, int period, Runnable audioMixerTask) {
        if (audioScheduledExecutor == null || audioScheduledExecutor.isShutdown() ||
                (audioSchedulerInitialDelay != initialDelay || audioSchedulerPeriod != period)) {
            // Stops the previous scheduler, waiting up to 800 ms, before replacing the field, so
            // two mixer schedules never run from this field together.
            shutDownAudioMixerScheduler();
            audioScheduledExecutor = createScheduledExecutorService("Audio-Mixing-Adb", AUDIO_MIXER_DISPATCHER_POOL_SIZE);
            threadCount++;
            audioScheduledExecutor.scheduleAtFixedRate(audioMixerTask, initialDelay, period, TimeUnit.MILLISECONDS);
            audioSchedulerPeriod = period;
            audioSchedulerInitialDelay = initialDelay;
        }
    }

    /**
     * Unlike the audio mixer, a changed delay or period does not reschedule; the running task
     * keeps its first timing until the executor is shut down.
     */
    public void createStreamStatsRefreshScheduledExecutor(int initialDelay, int period, Runnable streamStatUpdaterTask) {
        if (streamStatsRefreshScheduledExecutor == null || streamStatsRefreshScheduledExecutor.isShutdown()) {
            shutDownExecutorService(streamStatsRefreshScheduledExecutor);
            streamStatsRefreshScheduledExecutor = createScheduledExecutorService("DevInfo-UI-Refresh", 1);
            streamStatsRefreshScheduledExecutor.scheduleAtFixedRate(streamStatUpdaterTask, initialDelay, period, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Each call builds a new single-thread scheduler that this manager does not keep.
     */
    public ScheduledExecutorService createAudioDecoderExecutorService(int initialDelay) {
        return createScheduledExecutorService("Audio-Decoder-Adb", 1);
    }

    public ScheduledExecutorService createVideoDecoderExecutorService(int initialDelay) {
        return createScheduledExecutorService("Video-Decoder-Adb", 1);
    }

    public ExecutorService getMixedAudioPlayExecutor() {
        if (audioJobDispatcher == null || audioJobDispatcher.isShutdown()) {
            // Core size 0 becomes a single core thread that may time out after 60 ms idle, because
            // the three-argument overload uses milliseconds.
            audioJobDispatcher = createThreadPoolExecutor("Mixed-Audio-Dispatcher-Adb", 0, AUDIO_MIXER_DISPATCHER_POOL_SIZE);
            threadCount++;
        }
        return audioJobDispatcher;
    }

    public ThreadPoolExecutor createJobDispatcherExecutor(int poolSize) {
        // Uses seconds, so idle threads here live 60 s; poolSize serves as both core and maximum
        // size.
        return createThreadPoolExecutor("Job-Dispatcher-Adb", 0, poolSize, TimeUnit.SECONDS);
    }

    public ExecutorService getJobDispatcher() {
        if (jobDispatcher == null || jobDispatcher.isShutdown()) {
            // Up to four threads, each released after 60 ms idle because core threads may time
            // out.
            jobDispatcher = createThreadPoolExecutor("Background-Jobs-Adb", 0, 4);
        }
        return jobDispatcher;
    }

    /** One thread, so log lines are written in the order they were logged. */
    public ExecutorService getLogDispatcher() {
        if (logDispatcher == null || logDispatcher.isShutdown()) {
            // Core size 1 is kept as is, so this thread never times out.
            logDispatcher = createThreadPoolExecutor("Log-Dispatcher-Adb", 1, 1);
        }
        return logDispatcher;
    }

    public ExecutorService getDefaultDispatcher() {
        if (defaultDispatcher == null || defaultDispatcher.isShutdown()) {
            // With the unbounded queue, tasks beyond the four core threads wait in the queue
            // rather than starting extra threads.
            defaultDispatcher = createThreadPoolExecutor("Default-Dispatcher-Adb", 4, 8);
        }
        return defaultDispatcher;
    }

    /**
     * A new executor each call; the manager keeps no reference, so the caller must shut it down.
     */
    public ExecutorService getAudioPublisherJobDispatcher() {
        return createThreadPoolExecutor("Audio-Publisher-Dispatcher-Adb", 0, 1);
    }

    public ScheduledExecutorService getVideoPlayerExecutor() {
        if (videoPlayerExecutor == null || videoPlayerExecutor.isShutdown()) {
            videoPlayerExecutor = createScheduledExecutorService("Video-Player-Adb", VIDEO_POOL_SIZE);
        }

        return videoPlayerExecutor;
    }

    public ScheduledExecutorService createCameraExecutorService() {
        return createScheduledExecutorService("Camera-Publish-Adb", 1);
    }

    public ScheduledExecutorService createMiniClusterValidationService() {
        return createScheduledExecutorService("Mini-Cluster-Adb", 1);
    }

    public ScheduledExecutorService createCameraAnalyserExecutorService() {
        return createScheduledExecutorService("Camera-Analyser-Adb", 1);
    }

    /**
     * Field stays set after shutdown; getVideoPlayerExecutor sees isShutdown and builds a new one
     * on its next call.
     */
    public void shutDownVideoPlayerExecture() {
        shutDownExecutorService(videoPlayerExecutor);
    }

    public void shutDownDecoderVideoPacketOfferExecture() {
        shutDownExecutorService(decoderVideoPacketOfferDispatcher);
    }

    public void shutDownAudioJobDispatcher() {
        shutDownExecutorService(audioJobDispatcher);
    }

    public void shutDownJobDispatcher() {
        shutDownExecutorService(jobDispatcher);
    }

    public void shutDownAudioMixerScheduler() {
        shutDownExecutorService(audioScheduledExecutor);
    }

    /**
     * Also clears the field, so the next createStreamStatsRefreshScheduledExecutor starts without
     * a shutdown wait on the old instance.
     */
    public void shutdownStreamStatsRefreshScheduledExecutor() {
        shutDownExecutorService(streamStatsRefreshScheduledExecutor);
        streamStatsRefreshScheduledExecutor = null;
    }

    public void shutDownVideoDecoderScheduler() {
        shutDownExecutorService(videoDecoderScheduledExecutor);
    }


    public void stopAllAudioThreads() {
        shutDownAudioMixerScheduler();
        shutDownAudioJobDispatcher();
    }

    public void stopAllVideoThreads() {
        shutDownVideoDecoderScheduler();
    }

    /**
     * Log, default, pause/resume and stream-stats executors are not stopped here; each listed
     * shutdown may block up to 800 ms.
     */
    public void releaseAllThreads() {
        stopAllVideoThreads();
        stopAllAudioThreads();
        shutDownJobDispatcher();
        shutDownVideoPlayerExecture();
        shutDownDecoderVideoPacketOfferExecture();
        threadCount = 0;
    }

    /**
     * Requests an orderly shutdown, waits up to EXECUTOR_SHUT_DOWN_WAIT_TIME for running tasks to
     * finish, and interrupts them with shutdownNow if they don't. An interrupt during the wait
     * also forces shutdownNow. A null executor is only logged.
     */
    private void shutDownExecutorService(ExecutorService executorService) {
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                executorService.shutdown();
            }
            try {
                if (!executorService.awaitTermination(EXECUTOR_SHUT_DOWN_WAIT_TIME, TimeUnit.MILLISECONDS)) {
                    executorService.shutdownNow();
                }
            } catch (InterruptedException interruptedException) {
                executorService.shutdownNow();
            }
        } else {
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.APPLICATION, TAG, "Executor service is NULL, unable to shutdown"));
        }
    }

    private ThreadPoolExecutor createThreadPoolExecutor(String threadNamePrefix, int corePoolSize, int maxPoolSize) {
        return createThreadPoolExecutor(threadNamePrefix, corePoolSize, maxPoolSize, TimeUnit.MILLISECONDS);
    }

    private ThreadPoolExecutor createThreadPoolExecutor(String threadNamePrefix, int corePoolSize,
                                                        int maxPoolSize, TimeUnit timeUnit) {

        // A core size of 0 means "as many core threads as the maximum, allowed to time out".
        // Example: (0, 4) builds core 4, max 4, and then enables core timeout. DiscardOldestPolicy
        // drops the oldest queued task to admit a rejected one; after shutdown it drops the new
        // task silently.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize == 0 ? maxPoolSize : corePoolSize,
                maxPoolSize,
                KEEP_ALIVE,
                timeUnit,
                new LinkedBlockingQueue<Runnable>(),
                new ConnectThreadFactory(threadNamePrefix),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        if (corePoolSize == 0) {
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    private ScheduledExecutorService createScheduledExecutorService(String prefix, int size) {
        // Every caller in this class passes 1, so each scheduler here runs its tasks on one thread
        // in order.
        if (size == 1) {
            return Executors.newSingleThreadScheduledExecutor(new ConnectThreadFactory(prefix));
        } else {
            return Executors.newScheduledThreadPool(1, new ConnectThreadFactory(prefix));
        }
    }

    public ScheduledExecutorService getPauseResumeExecutorService() {
        return pauseResumeExecutorService;
    }

    /**
     * Recreates the scheduler after shutDownDecoderVideoPacketOfferExecture, so callers should
     * fetch it again rather than keep the old reference.
     */
    public ScheduledExecutorService getDecoderVideoPacketOfferDispatcher() {
        if (decoderVideoPacketOfferDispatcher == null || decoderVideoPacketOfferDispatcher.isShutdown()) {
            decoderVideoPacketOfferDispatcher = createScheduledExecutorService("Decoder-Video-Offer-Adb", 1);
        }
        return decoderVideoPacketOfferDispatcher;
    }

    /**
     * Gives every thread the same name, with no counter, so threads of one pool share a name in
     * thread dumps and logs.
     */
    private static class ConnectThreadFactory implements ThreadFactory {
        private String threadNamePrefix = "";

        ConnectThreadFactory(String threadNamePrefix) {
            this.threadNamePrefix = threadNamePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, threadNamePrefix);
        }
    }
}
