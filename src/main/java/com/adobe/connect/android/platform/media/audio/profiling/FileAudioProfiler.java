/*
 * Buffers raw audio chunks per stream name in memory and appends them, in the background, to files
 * in the app's files directory. There is one file per stream, named with a timestamp prefix taken
 * when the profiler is built. submit queues chunks whether or not profiling is enabled;
 * enable(true) wakes the AudioSaveThread, which otherwise waits. start launches the saver,
 * replacing one that has finished or been interrupted, and stop interrupts it.
 */
package com.adobe.connect.android.platform.media.audio.profiling;

import android.content.Context;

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

import timber.log.Timber;

/**
 * The file audio profiler specified in IAudioProfiler which writes audio streams.
 */
public class FileAudioProfiler implements IAudioProfiler
{
	private final Object monitor = new Object();
	/**
	 * Each list keeps the chunks in submission order, and the saver removes the written chunks
	 * from its head.
	 */
	private final Map<String, CopyOnWriteArrayList<byte[]>> streams;
	private final File path;
	private final String prefix;

	private Thread fileSaverThread;
	private volatile boolean enabled;
	
	public FileAudioProfiler(Context context) {
		streams = new ConcurrentHashMap<>();
		fileSaverThread = new AudioSaveThread(this);
		enabled = false;
		path = context.getFilesDir();
		// A new profiler gets a new prefix and so new files, while saves from one instance append
		// to the same files.
		prefix = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + '_';
	}

	@Override
	public String getName() {
		return "FileAudioProfiler";
	}

	@Override
	public void submit(String stream, byte[] bytes) {
		synchronized (monitor) {
			// The get and put run under the monitor, so two first submits for one stream cannot
			// each create a queue and lose a chunk.
			CopyOnWriteArrayList<byte[]> queue = streams.get(stream);
			if (queue == null) {
				queue = new CopyOnWriteArrayList<>();
			}
			queue.add(bytes);
			streams.put(stream, queue);
		}
	}

	@Override
	public void start() {
		// A Thread can be started only once, so an interrupted or finished saver is replaced.
		if (fileSaverThread.isInterrupted() || fileSaverThread.getState() == Thread.State.TERMINATED) {
			fileSaverThread = new AudioSaveThread(this);
		}
		if (!fileSaverThread.isAlive()) {
			fileSaverThread.start();
		}
	}

	@Override
	public void stop() {
		fileSaverThread.interrupt();
	}

	@Override
	public void enable(boolean enable) {
		synchronized (monitor) {
			// Disabling is noticed only when the saver next reaches its wait, after its current
			// save; only enabling needs a notify, since the saver waits for true.
			if (enabled == enable) {
				return;
			}
			enabled = enable;
			if (enable) {
				monitor.notifyAll();
			}
		}
	}

	@Override
	public void clean() {
		synchronized (monitor) {
			// Every file in the files directory is deleted, not only files this profiler wrote.
			if (path.isDirectory()) {
				String[] files = path.list();
				if (files != null) {
					for (String child : files) {
						boolean success = new File(path, child).delete();
						Timber.d("Success [%s] while removing file: %s", success, child);
					}
				}
			}
		}
	}

	/**
	 * Returns true when any stream holds at least one unsaved chunk; the saver keeps sleeping
	 * until then.
	 */
	private boolean dirty() {
		for (CopyOnWriteArrayList<byte[]> entry : streams.values()) {
			if (!entry.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	private static final class AudioSaveThread extends Thread {
		/**
		 * In milliseconds, so at most one save happens every 15 seconds.
		 */
		private static final long LOG_DUMP_TIMEOUT = 15000;
		private final WeakReference<FileAudioProfiler> wrapper;

		private AudioSaveThread(FileAudioProfiler parent) {
			// A weak reference lets the profiler be garbage-collected while the thread runs; run
			// then returns once get() yields null.
			wrapper = new WeakReference<>(parent);
		}

		@Override
		public void run() {
			// lower the priority of the saving thread itself, not of its creator
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			try {
				Timber.d("AudioSaveThread - started");
				while (!Thread.currentThread().isInterrupted()) {
					FileAudioProfiler parent = wrapper.get();
					if (parent == null) {
						return;
					}
					synchronized (parent.monitor) {
						while (!parent.enabled) {
							Timber.d("AudioSaveThread - wait on enable");
							// The wait releases the monitor, and the loop re-checks enabled after
							// each wake-up.
							parent.monitor.wait();
						}
					}
					// The thread always sleeps at least once before saving, even if data is
					// already queued.
					do {
						FileAudioProfiler.AudioSaveThread.this.sleep(LOG_DUMP_TIMEOUT);
					} while (!parent.dirty());
					saveAll(parent);
				}
			} catch (InterruptedException e) {
				Timber.w("AudioSaveThread - was interrupted");
			}
		}

		private void saveAll(FileAudioProfiler parent) {
			for (Map.Entry<String, CopyOnWriteArrayList<byte[]>> entry : parent.streams.entrySet()) {
				if (entry.getValue().isEmpty()) {
					continue;
				}
				String fileName = parent.prefix + entry.getKey();
				File sample = new File(parent.path, fileName);
				Timber.d("AudioSaveThread - File: %s", sample.getAbsolutePath());
				// Opened in append mode, so each save extends the stream's file.
				try (FileOutputStream outputStream = new FileOutputStream(sample, true)) {
					int written = 0;
					int count = 0;
					// Iterating a CopyOnWriteArrayList walks a snapshot, so chunks submitted
					// during the write are not counted.
					for (byte[] entries : entry.getValue()) {
						outputStream.write(entries);
						written += entries.length;
						count++;
					}
					Timber.d("AudioSaveThread - Saved: %s samples", written);					
					synchronized (parent.monitor) {
						// Only the first count chunks are removed: if 3 are written while 2 more
						// arrive, the list of 5 keeps just the 2 new ones.
						entry.getValue().subList(0, count).clear();
					}
				} catch (IOException e) {
					Timber.w(e, "AudioSaveThread - Could not write to a file!");
					// This sets the interrupt flag; the remaining streams are still tried, then
					// the run loop ends and start is needed to save again.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
