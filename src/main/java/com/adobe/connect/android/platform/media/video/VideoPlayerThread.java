/*
 * Drives every registered VideoPlayerZ from one shared scheduled executor. A lazily created
 * singleton schedules a runnable that, with a fixed 30 ms delay, calls videoCellUpdate on each
 * player in a concurrent map keyed by stream user name. initiatedExecutor starts the schedule
 * once. shutDown shuts the executor down through PerformanceManager and empties the map.
 * disconnect also drops the singleton, so the next getInstance builds a new one.
 */
package com.adobe.connect.android.platform.media.video;

import com.adobe.connect.common.concurrency.PerformanceManager;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * All This Class handle all the video player
 * background related task.
 */
public class VideoPlayerThread {


    /**
     * Delay in milliseconds between the end of one update pass and the start of the next.
     */
    private static int FRAMERATE_DELAY_INTERVAL_30 = 30;
    private static VideoPlayerThread videoPlayerThread = null;
    private VideoCellUpdater videoCellUpdater = new VideoCellUpdater();
    ScheduledExecutorService executer = null;
    /**
     * Stops the updater from being scheduled twice; only shutDown resets it.
     */
    private boolean isConnected = false;

    /**
     * Creates the instance on first use; after disconnect clears it, the next call builds a fresh
     * one.
     */
    public static VideoPlayerThread getInstance() {
        if (videoPlayerThread == null) {
            synchronized (VideoPlayerThread.class) {
                if (videoPlayerThread == null) {
                    videoPlayerThread = new VideoPlayerThread();
                }
            }
        }
        return videoPlayerThread;
    }

    /**
     * Instantiated the executor
     */
    public void initiatedExecutor() {
        if (isConnected){return;}
        initScheduledExecutor();
        // A zero initial delay runs the first pass at once; with fixed delay, a pass taking 10 ms
        // starts the next one 40 ms after the previous start.
        executer.scheduleWithFixedDelay(videoCellUpdater, 0, FRAMERATE_DELAY_INTERVAL_30, TimeUnit.MILLISECONDS);
        isConnected = true;
    }

    private void initScheduledExecutor() {

        executer = PerformanceManager.getInstance().getVideoPlayerExecutor();
    }

    public void shutDown() {
        if (executer != null) {
            // Runs only when an executor was obtained, then empties the player map and allows
            // initiatedExecutor to schedule again.
            PerformanceManager.getInstance().shutDownVideoPlayerExecture();
            clearPlayerMap();
            executer = null;
            isConnected = false;
        }
    }

    public void addStreams(String streamUsername, VideoPlayerZ videoPlayerZ) {
        videoCellUpdater.addStreams(streamUsername, videoPlayerZ);
    }

    public void removeStreams(String streamUsername) {
        videoCellUpdater.removeStreams(streamUsername);
    }


    public void clearPlayerMap() {
        videoCellUpdater.clearPlayerMap();
    }

    public void disconnect() {
        shutDown();
        videoPlayerThread = null;
    }

    // Inner Class for updating Video Cell ..
    private class VideoCellUpdater implements Runnable {
        /**
         * A concurrent map, so streams can be added or removed while run iterates, without
         * ConcurrentModificationException.
         */
        ConcurrentHashMap<String, VideoPlayerZ> playerMap = new ConcurrentHashMap<>();

        public void addStreams(String streamUserName, VideoPlayerZ videoPlayerZ) {
            // A second player registered under the same user name replaces the first one.
            playerMap.put(streamUserName, videoPlayerZ);
        }

        public void removeStreams(String streamUserName) {
            playerMap.remove(streamUserName);
        }

        public void clearPlayerMap() {
            playerMap.clear();
        }

        @Override
        public void run() {

            // Each pass calls videoCellUpdate once on every player present in the map at that
            // moment.
            Iterator iterator = playerMap.values().iterator();
            while (iterator.hasNext()) {
                VideoPlayerZ videoPlayerZ = (VideoPlayerZ) iterator.next();
                videoPlayerZ.videoCellUpdate();
            }
        }
    }

}
