/*
 * Stand-in for the device's download service (the system's DownloadManager with its download
 * provider): a Robolectric shadow that downloads what Robolectric's ShadowDownloadManager only
 * records. Each enqueued request is fetched on a thread of its own from its URL (with its request
 * headers), written to the file that its destination names, and reported to the app's queries as
 * the service reports it: pending, then running with the bytes so far and in total, then
 * successful, or failed when the server answers with an error or the connection fails. A removed
 * request stops.
 *
 * Install: @Config(shadows = ShadowDownloadService.class), as the start and the tests do.
 */
package standin;

import android.app.DownloadManager;
import android.util.Pair;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Implements(DownloadManager.class)
public class ShadowDownloadService extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest row = Shadow.extract(request);
        report(row, DownloadManager.STATUS_PENDING, 0, -1);
        Thread thread = new Thread(() -> download(id, row), "download " + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    private void download(long id, ShadowRequest row) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(row.getUri().toString()).openConnection();
            for (Pair<String, String> header : row.getRequestHeaders()) {
                connection.addRequestProperty(header.first, header.second);
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + row.getUri());
            }
            long total = connection.getContentLengthLong();
            long bytes = 0;
            report(row, DownloadManager.STATUS_RUNNING, bytes, total);
            File file = new File(row.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (getRequest(id) == null) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    bytes += n;
                    report(row, DownloadManager.STATUS_RUNNING, bytes, total);
                }
            }
            report(row, DownloadManager.STATUS_SUCCESSFUL, bytes, bytes);
        } catch (IOException e) {
            report(row, DownloadManager.STATUS_FAILED, 0, -1);
        }
    }

    /** Queries take the same lock, so each one sees the reports made before it. */
    private static void report(ShadowRequest row, int status, long bytes, long total) {
        synchronized (ShadowDownloadManager.class) {
            row.setBytesSoFar(bytes);
            row.setTotalSize(total);
            row.setStatus(status);
        }
    }
}
