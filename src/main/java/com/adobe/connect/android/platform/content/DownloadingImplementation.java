/*
 * Downloads a file over HTTP(S) on a new thread, writes it to the app cache directory as scoId
 * plus CACHE_EXTENSION, and reports the result to a Downloading.Listener. The four-argument
 * download derives a file name from the URL and hands off to the five-argument one, which does all
 * the work. On success, the bytes, size and path are recorded in the shared CacheManager before
 * the listener is told. Any exception along the way, including one from a missing CacheManager
 * instance, goes to notifyFailure(Exception).
 */
package com.adobe.connect.android.platform.content;

import android.annotation.SuppressLint;
import android.content.Context;

import com.adobe.connect.common.util.TimberJ;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * downloading implementation
 */
public class DownloadingImplementation implements Downloading {

    /**
     * Logs under the CacheManager tag, so download messages appear next to the cache's own
     * messages.
     */
    private static final String TAG = CacheManager.class.getSimpleName();
    /**
     * Number of bytes read per loop iteration.
     */
    private static final int PDF_BUFFER_LENGTH = 1024;
    private final FileDownload downloadClient;
    private final Downloading.Listener listener;

    /**
     * @param listener downloading listener
     */
    public DownloadingImplementation(Downloading.Listener listener) {
        this.listener = listener;
        this.downloadClient = FileDownloadFactory.prepareClient();
    }

    @Override
    public void download(final String scoId, final String url, final String fileName, final String cookie, Context context) {
        // A single-slot array lets the lambda assign the result while the reference itself stays
        // effectively final.
        final byte[][] bytePDF = {new byte[]{}};
        TimberJ.i(TAG, "Proceeding to download, ScoId = %s", scoId);
        // The thread is started and not joined, so the caller returns at once and every callback
        // runs on this background thread.
        new Thread(() -> {
            try {
                int count;
                final byte[]       data = new byte[PDF_BUFFER_LENGTH];
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new X509TrustManager() {
                            @SuppressLint("TrustAllX509TrustManager")
                            @Override
                            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                            }

                            @SuppressLint("TrustAllX509TrustManager")
                            @Override
                            public void checkServerTrusted(X509Certificate[] chain, String authType) {
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return null;
                            }
                        }
                };

                final SSLContext sslContext = SSLContext.getInstance("SSL");
                // Passing null key and trust managers makes the context use the installed
                // defaults; it is applied only to HTTPS connections.
                sslContext.init(null, null, new SecureRandom());

                URL             urll       = new URL(url);
                // Wrapping with FirebasePerfUrlConnection.instrument lets Firebase Performance
                // Monitoring record the request; a URL that does not yield an HttpURLConnection
                // fails the cast, and that failure is reported through notifyFailure.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urll.openConnection());
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                String auth = cookie;
                // The Cookie header is sent only when the cookie contains non-whitespace text.
                if (auth != null && !auth.trim().isEmpty()) {
                    connection.setRequestProperty("Cookie", cookie);
                }
                // getContentLength returns -1 when the server sends no length; fileSizeMb is then
                // slightly negative, so the bytes are still kept in memory.
                int         contentLength = connection.getContentLength();
                // Decimal megabytes: 30,000,000 bytes gives 30.0, which is within the 50.0 limit,
                // while 60,000,000 gives 60.0, which is over it.
                float fileSizeMb = contentLength / (float)1000 / (float)1000;

                ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
                InputStream input = new BufferedInputStream(connection.getInputStream());
                // Replaces any earlier file for the same scoId; this path matches the one passed
                // to notifySuccess below.
                File outputFile     = new File(context.getCacheDir(), scoId+CacheManager.CACHE_EXTENSION);
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                // read returns -1 at the end of the stream, which ends the loop; every chunk goes
                // to disk, and also to memory when the size is within the limit.
                while ((count = input.read(data)) > 0) {
                    outputStream.write(data, 0, count);
                    if (fileSizeMb <= CacheManager.PDF_BYTES_DOWNLOAD_LIMIT) {
                        bytesOutput.write(data, 0, count);
                    }
                }
                TimberJ.i(TAG, "File Size For Downloading is " + fileSizeMb + "mb");
                outputStream.flush();
                outputStream.close();
                input.close();

                // Above the limit, the cache and the listener get a one-byte array, not the file
                // contents; the full file exists only on disk.
                if (fileSizeMb <= CacheManager.PDF_BYTES_DOWNLOAD_LIMIT)
                    bytePDF[0] = bytesOutput.toByteArray();
                else
                    bytePDF[0] = new byte[1];

                // contentLength is passed as the size, so the size is -1 when the server gave no
                // length.
                notifySuccess(url, bytePDF[0], scoId, contentLength, context.getCacheDir().getAbsolutePath() + "/" + scoId+CacheManager.CACHE_EXTENSION);

                bytesOutput.close();

            } catch (Exception e) {
                notifyFailure(e);
            }
        }).start();
    }

    /**
     * Checks whether a "/MediaBox" token is split between the previous and the current buffer.
     *
     * @param storedString data of the previous buffer
     * @param newString    data of the current buffer
     * @return true if the token continues from the previous buffer into the current one
     */
    @SuppressWarnings("DuplicateExpressions")
    private boolean isMediaBoxDataPresentInPreviousAndCurrentBuffer(String storedString, String newString) {
        // Tests each split of "/MediaBox", from "/" with "MediaBox" through "/MediaBo" with "x";
        // for example, a stored string ending "/Med" and a new one starting "iaBox" gives true. An
        // empty stored string gives false, and so does a token that lies wholly inside one buffer.
        boolean isContinuousDownloadingPDFFile =
                storedString.equals("") ? false :
                        storedString.endsWith("/") && newString.startsWith("MediaBox") ? true :
                                storedString.endsWith("/M") && newString.startsWith("ediaBox") ? true :
                                        storedString.endsWith("/Me") && newString.startsWith("diaBox") ? true :
                                                storedString.endsWith("/Med") && newString.startsWith("iaBox") ? true :
                                                        storedString.endsWith("/Medi") && newString.startsWith("aBox") ? true :
                                                                storedString.endsWith("/Media") && newString.startsWith("Box") ? true :
                                                                        storedString.endsWith("/MediaB") && newString.startsWith("ox") ? true :
                                                                                storedString.endsWith("/MediaBo") && newString.startsWith("x") ? true : false;


        return isContinuousDownloadingPDFFile;
    }


    @Override
    public void download(String scoId, String url, String cookie, Context context) {
        // The file name is the text after the URL's last '/'.
        download(scoId, url, DownloadingImplementation.extractFileNameFromURL(url), cookie, context);
    }

    /**
     * @param url         url to download
     * @param pdfFile     downloaded file bytes
     * @param scoId       scoId
     * @param contentSize content size
     * @param fileUrl     contentUrl
     */
    private void notifySuccess(final String url, final byte[] pdfFile, String scoId, int contentSize, String fileUrl) {
        // CacheManager.getInstance() is null when init has not run; the call then throws, and the
        // caller's catch reports a failure instead of a success.
        CacheManager.getInstance().cacheFile(new ContentCache(scoId, pdfFile, contentSize, fileUrl));
        // The listener is told only after the cache holds the entry, so it can read the entry back
        // by scoId.
        if (listener != null)
            listener.onSuccess(url, pdfFile, scoId);
    }

    private void notifyFailure(final String msg) {
        if (listener != null)
            listener.onFailure(msg);
    }

    /**
     * @param exception exception
     */
    private void notifyFailure(final Exception exception) {
        if (listener != null)
            listener.onFailure(exception);
    }

    /**
     * @param downloaded total downloaded
     * @param total      total
     */
    private void notifyProgress(final int downloaded, final int total) {
        if (listener != null)
            listener.onProgressUpdate(downloaded, total);
    }

    public static String extractFileNameFromURL(String fullURL) {
        return fullURL.substring(fullURL.lastIndexOf('/') + 1);
    }

    /**
     * Listener whose callbacks do nothing, for callers that must supply a listener but ignore the
     * outcome.
     */
    protected class OnDownloadingListener implements Downloading.Listener {
        @Override
        public void onSuccess(String url, byte[] response, String scoId) {
        }

        @Override
        public void onFailure(String response) {
        }

        @Override
        public void onFailure(Exception exception) {
        }

        @Override
        public void onProgressUpdate(int downloaded, int total) {

        }
    }
}
