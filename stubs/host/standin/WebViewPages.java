/*
 * Stand-in for the device's WebView engine (Robolectric's web views load nothing), as far as a page
 * that redirects: a web view that loads an http(s) address fetches it, and when the answer sends it
 * on, the view's client hears of the next address (shouldOverrideUrlLoading), which the view loads
 * unless the client takes it, such as the app's own link that a sign-in page sends the browser on to.
 *
 * Use: WebViewPages.load(window's root view) as the screen runs; it returns the redirects followed.
 */
package standin;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class WebViewPages {

    /** The address that each web view was last seen loading. */
    private static final Map<WebView, String> PAGES = Collections.synchronizedMap(new WeakHashMap<>());

    private WebViewPages() {
    }

    /** Loads the new pages of the web views under [root], shown or not; returns each redirect as "code address -> next". */
    public static List<String> load(View root) throws IOException {
        List<String> redirects = new ArrayList<>();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                redirects.addAll(load(((ViewGroup) root).getChildAt(i)));
            }
        }
        String url = root instanceof WebView ? Shadows.shadowOf((WebView) root).getLastLoadedUrl() : null;
        if (url == null || url.equals(PAGES.put((WebView) root, url)) || !url.matches("(?i)https?:.*")) {
            return redirects;
        }
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        int code = page.getResponseCode();
        String next = page.getHeaderField("Location");
        // the page is read to its end, so that no keep-alive cleaner reads the rest later from a closed socket
        try (InputStream body = code >= 400 ? page.getErrorStream() : page.getInputStream()) {
            if (body != null) {
                body.readAllBytes();
            }
        }
        if (next != null) {
            redirects.add(code + " " + url + " -> " + next);
            WebView view = (WebView) root;
            WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(view, new Redirect(Uri.parse(next)))) {
                view.loadUrl(next);
            }
        }
        return redirects;
    }

    /** The request of a redirect in the main frame. */
    private static final class Redirect implements WebResourceRequest {
        private final Uri url;

        Redirect(Uri url) {
            this.url = url;
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return true;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }
}
