/*
 * Turns voice-detection updates into the user's speaking intervals and reports them in batches.
 * updateVoiceDetectorQueue keeps at most two timestamps: the start of the current speaking stretch
 * and its latest detection. A gap of more than 2 s closes the stretch as a {start, end} map in the
 * payload list. A timer fires immediately and then every 60 s, closes any open stretch and hands a
 * copy of the payload to DataPlatformTracker. State is shared across threads and guarded by the
 * instance's monitor. onTrackerDestroy clears the shared instance, so the next getInstance builds
 * a fresh one.
 */
package com.adobe.connect.common.analytics.event;

import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SpeakerTracker {
    private static SpeakerTracker INSTANCE;
    private final ScheduledExecutorService scheduler;
    private final List<Long> voiceDetectorQueue = new ArrayList<>();
    /**
     * Each map holds epoch-millisecond "start" and "end" values.
     */
    private final List<Map<String, Long>> speakerPayload = new ArrayList<>();
    private final long speakerTrackerIntervalsec = 60;
    /**
     * Longest silence, in ms, that still counts as the same speaking stretch.
     */
    private final int timeGapIntervalmillisec = 2000;
    protected Timer timer;

    private SpeakerTracker() {
        scheduler = Executors.newScheduledThreadPool(1);
        startTimer();
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, "SpeakerTracker", "Speaker Tracker Instance Created"));
    }

    public static SpeakerTracker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SpeakerTracker();
        }
        return INSTANCE;
    }

    /**
     * Runs on the timer thread and from flushSpeakerPayload. A stretch still open at a tick is cut
     * here, so speech continuing past it starts a new stretch. A copy is sent so the clear does
     * not alter the list DataPlatformTracker receives.
     */
    private void sendSpeakerPayload() {
            synchronized (this) {
                if (voiceDetectorQueue.size() >= 2) {
                    addSpeakerBucket();
                    // The list never exceeds two entries, so this leaves it empty.
                    voiceDetectorQueue.subList(0, 2).clear();
                }

                if (speakerPayload.isEmpty()) {
                    KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, "SpeakerTracker", "Speaker Tracker payload is Empty, while sending data"));
                    return;
                }

                long total_duration_for_interval = 0;
                for (Map<String, Long> timestamp : speakerPayload) {
                    // Total milliseconds of speech in this batch, used only for the log line.
                    total_duration_for_interval += (timestamp.getOrDefault("end", 0L)) - (timestamp.getOrDefault("start", 0L));
                }
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, "SpeakerTracker", "Total Duration sent for this interval: " + total_duration_for_interval + " at time" + System.currentTimeMillis()));

                List<Map<String, Long>> payloadCopy = new ArrayList<>(speakerPayload);
                speakerPayload.clear();
                DataPlatformTracker.getInstance().flushSpeakerTime(payloadCopy);
            }
        }

    /**
     * Trace: talking at 1000 gives [1000]; 1500 gives [1000,1500]; 2500 is within 2000 of 1500,
     * giving [1000,2500]; 5000 is a 2500 gap, so {1000,2500} is stored and the list restarts at
     * [5000] if talking. isTalking only matters when the list is empty or a stretch has just
     * closed.
     */
    public void updateVoiceDetectorQueue(boolean isTalking) {
        synchronized (this) {
            long currentTime = System.currentTimeMillis();
            int queueSize = voiceDetectorQueue.size();
            if (queueSize == 0) {
                if (isTalking) {
                    voiceDetectorQueue.add(currentTime);
                }
            } else if (queueSize == 1) {
                // With a single timestamp, a gap of 2000 ms or more restarts the stretch at now
                // instead of pairing.
                if (currentTime - voiceDetectorQueue.get(0) >= timeGapIntervalmillisec) {
                    voiceDetectorQueue.clear();
                    voiceDetectorQueue.add(currentTime);
                } else {
                    voiceDetectorQueue.add(currentTime);
                }
            } else {
                if (currentTime - voiceDetectorQueue.get(voiceDetectorQueue.size() - 1) <= timeGapIntervalmillisec) {
                    voiceDetectorQueue.set(voiceDetectorQueue.size() - 1, currentTime);
                } else {
                    addSpeakerBucket();
                    voiceDetectorQueue.clear();
                    if (isTalking) {
                        voiceDetectorQueue.add(currentTime);
                    }
                }
            }
        }
    }

    public void micDisconnectOrMuted() {
        synchronized (this) {
            if (!voiceDetectorQueue.isEmpty()) {
                // With isTalking false, a stretch closes only if the last detection is over 2 s
                // old; otherwise its end is moved to now. Re-entering the same monitor is allowed.
                updateVoiceDetectorQueue(false);
            }
        }
    }

    public void flushSpeakerPayload() {
        sendSpeakerPayload();
    }

    private void startTimer() {
        timer = new Timer();
        // Delay 0 means a first run at construction, when the payload is empty and only a warning
        // is logged; the period is 60 × 1000 = 60000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                sendSpeakerPayload();
            }
        }, 0, speakerTrackerIntervalsec * 1000);
    }

    /**
     * Callers hold the monitor; a single timestamp is not yet an interval and is ignored.
     */
    private void addSpeakerBucket() {
        if (voiceDetectorQueue.size() >= 2) {
            long start = voiceDetectorQueue.get(0);
            long end = voiceDetectorQueue.get(1);
            speakerPayload.add(createSpeakingIntervalPayload(start, end));
        }
    }

    private Map<String, Long> createSpeakingIntervalPayload(long start, long end) {
        Map<String, Long> payload = new HashMap<>();
        payload.put("start", start);
        payload.put("end", end);
        return payload;
    }

    public synchronized void onTrackerDestroy() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, "SpeakerTracker", "Destroying Speaker Tracker Instance"));
        // Flushes before cancelling the timer so speech recorded since the last tick is still
        // sent.
        flushSpeakerPayload();
        timer.cancel();
        scheduler.shutdown();
        INSTANCE = null;
    }
}
