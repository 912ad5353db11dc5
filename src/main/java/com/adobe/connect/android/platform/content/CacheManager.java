/*
 * Keeps a process-wide, in-memory record of downloaded files keyed by scoId: a set of cached ids,
 * plus maps from id to file path, size and bytes. getInstance returns null until init has run, and
 * invalidateCache drops the shared instance so the next init builds a fresh one. cacheFile fills
 * all four collections at once under the instance lock, while the lookups read them without it and
 * return empty defaults for unknown ids. deleteDir removes matching files from the app cache
 * directory on a background job.
 */
package com.adobe.connect.android.platform.content;

import android.content.Context;

import com.adobe.connect.common.concurrency.PerformanceManager;
import com.adobe.connect.common.util.TimberJ;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import timber.log.Timber;

/**
 * Heap memory cache of downloaded files.
 */
public class CacheManager {
    private static final String TAG = CacheManager.class.getSimpleName();
    /**
     * Appended to scoId to name each file written to the cache directory, and used by deleteDir to
     * choose which files to remove by substring match.
     */
    protected static String CACHE_EXTENSION = ".pdf";
    /**
     * Size ceiling in decimal megabytes (content length divided by 1000 twice); a larger file is
     * written to disk but its bytes are not kept in memory.
     */
    protected static float PDF_BYTES_DOWNLOAD_LIMIT = (float) 50.0;
    /**
     * Shared instance: it stays null until init runs and is set back to null by invalidateCache.
     */
    private static CacheManager cacheManager;
    private Context context;
    /**
     * All four collections use the scoId as key; caching the same id again replaces its path, size
     * and bytes with the latest values.
     */
    public HashSet<String> cachedFiles;
    public HashMap<String, String> fileUrl;
    public HashMap<String, Integer> fileSize;
    public HashMap<String, byte[]> byteFiles;

    private CacheManager(Context context) {
        this.context = context;
        cachedFiles = new HashSet<>();
        fileSize = new HashMap<>();
        fileUrl = new HashMap<>();
        byteFiles = new HashMap<>();
    }


    /**
     * @return shared cache
     */
    public static CacheManager getInstance() {
        synchronized (CacheManager.class) {
            // Returns null instead of creating an instance, so callers that skip init get null
            // here.
            if (cacheManager == null) {
                return null;
            } else {
                return cacheManager;
            }
        }
    }

    /**
     * @param contentCache contentCache
     */
    synchronized public void cacheFile(ContentCache contentCache) {
        if (cachedFiles != null) {
            Timber.i("Cached file path is -> %s", contentCache.getFileUrl());
            cachedFiles.add(contentCache.getScoID());
            fileUrl.put(contentCache.getScoID(), contentCache.getFileUrl());
            fileSize.put(contentCache.getScoID(), contentCache.getFileSize());
            byteFiles.put(contentCache.getScoID(), contentCache.getFile());
        }
    }

    /**
     * Invalidate cache  - files, cached files in memory
     */
    public void invalidateCache() {
        // Empties the in-memory state, deletes the cached files in the background, then detaches
        // the context and the shared instance so getInstance returns null until init runs again.
        cachedFiles = new HashSet<>();
        fileSize = new HashMap<>();
        if (context != null) {
            // Must run before context is set to null below, because the cache directory is taken
            // from it.
            deleteDir(context.getCacheDir());
        }
        byteFiles = new HashMap<>();
        context = null;
        cacheManager = null;
    }

    /**
     * Runs on the PerformanceManager job dispatcher, so it returns before any file is deleted; a
     * file is removed when CACHE_EXTENSION appears anywhere in its name, so both 123.pdf and
     * 123.pdf.tmp match.
     */
    public static void deleteDir(final File directoryObject) {
        PerformanceManager.getInstance().getJobDispatcher().submit(() -> {
            if (directoryObject != null) {
                // listFiles returns null when the path is not a readable directory; requireNonNull
                // then throws inside the job, not in the caller.
                for (File file : Objects.requireNonNull(directoryObject.listFiles())) {
                    if (file.getName().contains(CACHE_EXTENSION)) {
                        if (file.exists()) {
                            // Only deletions that succeed are logged.
                            if (file.delete()) {
                                TimberJ.i(TAG, "File with path {%s} is deleted from local cache",
                                        file.getPath());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * @param scoId scoId
     * @return file
     */
    public byte[] getFile(String scoId) {
        TimberJ.d(TAG, "getFile Requested file with ScoID %s from Byte Array", scoId);
        try {
            // HashMap.get yields null for an unknown scoId, so callers get null rather than an
            // empty array when nothing was cached; the empty array below is returned only if the
            // lookup throws.
            return byteFiles.get(scoId);
        } catch (Exception e) {
            TimberJ.d(TAG, "Something went wrong while reading from ByteArray %s", e.getMessage());
            return new byte[0];
        }
    }

    /**
     * @param scoId scoId
     * @return file url
     */
    public String getFileURI(String scoId) {
        // An unknown id gives an empty string instead of null.
        if (fileUrl.get(scoId) != null) {
            return fileUrl.get(scoId);
        }
        return "";
    }

    /**
     * @param scoId scoId
     * @return file size
     */
    public Integer getFileSize(String scoId) {
        // An unknown id gives 0.
        if (fileSize.get(scoId) != null) {
            return fileSize.get(scoId);
        }
        return 0;
    }

    /**
     * @param scoId scoId
     * @return whether it is cached or not
     */
    public boolean isCached(String scoId) {
        return cachedFiles.contains(scoId);
    }

    /**
     * @param scoId       scoId
     * @param url         url of location
     * @param cookie      for file download
     * @param mListener          listener for the download status; nothing is downloaded when it is null
     */
    synchronized public void downloadFile(String scoId, String url, String cookie, Downloading.Listener mListener) {
        TimberJ.d(TAG, "Requested file with ScoID %s from Cache Manager", scoId);
        // With no listener the request is logged and no download is started.
        if (mListener == null) {
            TimberJ.e(TAG, "Listener must be provided and cannot be null");
            return;
        }
        TimberJ.i(TAG, "Proceed to download, scoId %s", scoId);
        // A new downloader is built for each request and uses the context held by this instance;
        // the download runs on its own thread, so this method returns before any data arrives.
        Downloading    downloading = new DownloadingImplementation(mListener);
        downloading.download(scoId, url, cookie, context);
    }

    /**
     * Creates the shared cache if it does not exist yet
     *
     * @param context context
     */
    public static synchronized void init(Context context) {
        // Later calls keep the first context; a new one is taken only after invalidateCache has
        // cleared the instance.
        if (cacheManager == null) {
            cacheManager = new CacheManager(context);
        }
    }

}
