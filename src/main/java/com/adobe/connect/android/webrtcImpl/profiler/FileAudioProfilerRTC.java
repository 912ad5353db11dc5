/*
 * Buffers raw audio byte arrays in memory and uses a background thread to append them to a file
 * whose name starts with a creation timestamp. getInstance builds the singleton and its saver
 * thread but does not start the thread. setPath must come first: it deletes files older than 24
 * hours in that directory and then starts the thread. submit queues arrays under the source key
 * while holding monitor. The thread wakes every 15 seconds, writes any queued data and then
 * removes what it wrote, so producers and the saver share the streams map under that lock.
 */
package com.adobe.connect.android.webrtcImpl.profiler;

import com.adobe.connect.common.util.TimberJ;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Call {@see FileAudioProfilerRTC#getInstance} in order to initialize profiler
 * Then set path where audio files are saved {@see FileAudioProfilerRTC#setPath(File)},
 * and call {@see FileAudioProfilerRTC#submit} with audio sample to save.
 * In a few seconds (+- 15) audio sample should be saved on permanent storage.
 * */
public class FileAudioProfilerRTC {

    private static final String TAG = "FileAudioProfilerRTC";

    /**
     * stop sets this back to null, so the next getInstance builds a fresh profiler with a new
     * prefix and a new saver thread.
     */
    private static FileAudioProfilerRTC INSTANCE;

    private final Object monitor;
    /**
     * submit only ever uses the key held in source, which stays "1" here, so in practice the map
     * holds a single list.
     */
    private final Map<String, CopyOnWriteArrayList<byte[]>> streams;
    private final String prefix;
    private File path;
    private Thread fileSaverThread;
    private volatile boolean enabled;
    private String source = "1";

    public static FileAudioProfilerRTC getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileAudioProfilerRTC();
        }
        return INSTANCE;
    }

    private FileAudioProfilerRTC() {
        monitor = new Object();
        streams = new ConcurrentHashMap<>();
        fileSaverThread = new AudioSaveThread(this);
        enabled = true;
        // The prefix is fixed for the instance's lifetime, so every save appends to the same file,
        // named like yyyyMMdd_HHmmss_1.
        prefix = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
    }

    public void setPath(File path) {
        this.path = path;
        start();
    }

    public String getName() {
        return "FileAudioProfilerRTC";
    }

    public void submit(byte[] data) {
        if(path == null){
            // Path not initialized, audio samples are not received yet.
            return;
        }
        // The list is fetched or created and then stored under the same lock that saveAll uses to
        // trim written entries, so an append cannot fall between those steps.
        synchronized (monitor) {
            CopyOnWriteArrayList<byte[]> streamList = streams.get(source);
            if (streamList == null)
                streamList = new CopyOnWriteArrayList<>();
            streamList.add(data);
            streams.put(source, streamList);
        }
    }

    public void start() {
        clean();
        // A Thread object can be started only once, so a saver whose interrupt flag is still set
        // is replaced with a new AudioSaveThread.
        if (fileSaverThread.isInterrupted()) {
            fileSaverThread = new AudioSaveThread(this);
        }
        // If setPath is called again while the saver runs, it only cleans the directory and
        // redirects later saves to the new path.
        if (!fileSaverThread.isAlive()) {
            fileSaverThread.start();
        }
    }

    public void stop() {
        fileSaverThread.interrupt();
        INSTANCE = null;
    }

    public void enable(boolean enabled) {
        synchronized (monitor) {
            if (this.enabled == enabled)
                return;
            this.enabled = enabled;
            // Only re-enabling wakes a saver blocked in monitor.wait. Disabling takes effect the
            // next time the thread checks enabled at the top of its loop.
            if (this.enabled)
                monitor.notifyAll();
        }
    }

    public void clean() {
        synchronized (monitor) {
            if (path.isDirectory()) {
                String[] list = path.list();
                if (list != null) {
                    for (String file : list) {
                        File toDelete = new File(path, file);

                        // The cutoff is 86,400,000 ms. A file modified 25 hours ago is deleted,
                        // while one modified 23 hours ago is kept.
                        if (toDelete.lastModified() < System.currentTimeMillis() - (24 * 60 * 60 * 1000)) {
                            TimberJ.d(TAG, "Success [%s] while removing file: %s", toDelete.delete(), file);
                        }
                        else{
                            TimberJ.d(TAG, "File not deleted as it was modified recently within 24 hours:  [%s] ", file);
                        }
                    }
                }
            }
        }
    }

    private boolean dirty() {
        for (CopyOnWriteArrayList<byte[]> list : streams.values()) {
            if (!list.isEmpty())
                return true;
        }
        return false;
    }

    private static final class AudioSaveThread extends Thread {

        private static final long LOG_DUMP_TIMEOUT = 15000; // milliseconds

        /**
         * A weak reference lets the profiler be garbage-collected once nothing else holds it. When
         * get returns null, the loop ends.
         */
        private final WeakReference<FileAudioProfilerRTC> wrapper;

        private AudioSaveThread(FileAudioProfilerRTC profiler) {
            wrapper = new WeakReference<>(profiler);
        }

        @Override
        public void run() {
            // Thread audio profiler should be at lower priority than Thread which captures audio samples
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
            try {
                TimberJ.d(TAG, "AudioSaveThread - started");

                while (!Thread.currentThread().isInterrupted()) {
                    final FileAudioProfilerRTC profiler = wrapper.get();
                    if (profiler != null) {
                        synchronized (profiler.monitor) {
                            while (!profiler.enabled) {
                                TimberJ.d(TAG, "AudioRTCSaveThread - wait on enable");
                                profiler.monitor.wait();
                            }
                        }

                        // The thread always sleeps at least once and keeps sleeping in 15-second
                        // steps while nothing is queued, so saves happen at multiples of 15 s.
                        do {
                            sleep(LOG_DUMP_TIMEOUT);
                        } while (!profiler.dirty());

                        // save files on disk
                        saveAll(profiler);
                    }
                    else {
                        break;
                    }
                }
            }
            catch (InterruptedException e) {
                TimberJ.w(TAG, "AudioRTCSaveThread - was interrupted");
            }
        }

        private void saveAll(FileAudioProfilerRTC profiler){
            for (Map.Entry<String, CopyOnWriteArrayList<byte[]>> entry : profiler.streams.entrySet()) {
                if (entry.getValue().isEmpty())
                    continue;

                // The file is opened in append mode, so each pass extends the same file.
                File file = new File(profiler.path, profiler.prefix + entry.getKey());
                TimberJ.d(TAG, "AudioRTCSaveThread - File: %s", file.getAbsolutePath());

                try (FileOutputStream fstream = new FileOutputStream(file, true)) {
                    int bytesWritten = 0;
                    int samplesWritten = 0;
                    // The copy-on-write iterator walks a snapshot, so arrays submitted during the
                    // write are left for the next pass.
                    for (byte[] data : entry.getValue()) {
                        fstream.write(data);
                        bytesWritten += data.length;
                        samplesWritten++;
                    }
                    TimberJ.d(TAG, "AudioRTCSaveThread - Saved: %s samples", bytesWritten);

                    // Written samples are removed only after a successful write. On IOException the data
                    // stays queued.
                    synchronized (profiler.monitor) {
                        // submit only appends to the end, so the first samplesWritten entries are
                        // exactly the ones written. For example, if 40 were written and 3 more
                        // arrived meanwhile, the list of 43 drops the first 40 and keeps 3.
                        entry.getValue().subList(0, samplesWritten).clear();
                    }

                } catch (IOException e) {
                    TimberJ.e(TAG, "AudioRTCSaveThread - Could not write to a file!", e);
                    // Setting the interrupt flag ends the outer loop once this pass returns. A
                    // later start sees the flag and builds a new thread.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
