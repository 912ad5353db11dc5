/*
 * Creates and caches one WebView or WhiteboardWebView per pod id, in six maps split by kind
 * (plain, share, share overlay) and by whether the view belongs to the overview display. Callers
 * run init once and then reach the single instance through getInstance. Each getter returns the
 * cached view for a pod, or builds one with the stored context and stores it. Release paths tear a
 * view down through destroyWebView and only then drop its map entry, either for one pod or, in
 * disconnect, for every pod. The maps are plain HashMaps with no locking.
 */
package com.adobe.connect.android.platform.media.contentmedia;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewPoolManager {

    /**
     * Keys are pod ids, and each map holds at most one view per pod, so the plain and overview
     * views of the same pod are separate instances.
     */
    private Map<Integer, WebView> plainWebView = new HashMap<>();
    private Map<Integer, WebView> plainOverviewWebView = new HashMap<>();
    private Map<Integer, WebView> shareWebView = new HashMap<>();
    private Map<Integer, WhiteboardWebView> overlayShareWB = new HashMap<>();
    private Map<Integer, WebView> overviewShareWebView = new HashMap<>();
    private Map<Integer, WhiteboardWebView> overViewOverlayShareWB = new HashMap<>();
    /**
     * Only init sets this and only destroy clears it, so getInstance returns null before init and
     * after destroy.
     */
    public static volatile WebViewPoolManager webViewPoolManager;
    private Context context;

    /**
     * Synchronized so two first calls racing cannot build two instances; once an instance exists,
     * later calls ignore their context argument.
     */
    public static synchronized void init(Context context) {
        if (webViewPoolManager == null) {
            webViewPoolManager = new WebViewPoolManager(context);
        }
    }

    private WebViewPoolManager(Context context) {
        // Every view the pool creates is built with this context, so the manager keeps it alive
        // until destroy clears it.
        this.context = context;
    }

    /**
     * Gets the plain pod view (can be the  normal pod view
     * or overview pod view)
     */
    public WebView getPlainPodView(Integer podId, boolean isOverview) {
        WebView wb;
        // The flag picks the map; for example getPlainPodView(3, true) and getPlainPodView(3,
        // false) return two different WebViews, and each is returned again on later calls with the
        // same arguments.
        if (isOverview) {
            wb = plainOverviewWebView.getOrDefault(podId, null);
            if (wb == null) {
                wb = new WebView(context);
                plainOverviewWebView.put(podId, wb);
            }
            return wb;
        }
        wb = plainWebView.getOrDefault(podId, null);
        if (wb == null) {
            wb = new WebView(context);
            plainWebView.put(podId, wb);
        }
        return wb;
    }

    /**
     * Gets the Share webView
     */
    public WebView getShareWBView(Integer podId, boolean isOverview) {
        WebView wb;
        if (isOverview) {
            wb = overviewShareWebView.getOrDefault(podId, null);
            if (wb == null) {
                wb = new WebView(context);
                overviewShareWebView.put(podId, wb);
            }
            return wb;
        }
        wb = shareWebView.getOrDefault(podId, null);
        if (wb == null) {
            wb = new WebView(context);
            shareWebView.put(podId, wb);
        }
        return wb;
    }

    /**
     * Gets the share whiteboard overlay web view
     */
    public WhiteboardWebView getOverlayShareWBView(Integer podId, boolean isOverview) {
        WhiteboardWebView wb;
        if (isOverview) {
            wb = overViewOverlayShareWB.getOrDefault(podId, null);
            if (wb == null) {
                // Overlay views are WhiteboardWebView instances, so they carry an OverlayType and
                // their own parent-interception handling during horizontal drags.
                wb = new WhiteboardWebView(context);
                overViewOverlayShareWB.put(podId, wb);
            }
            return wb;
        }
        wb = overlayShareWB.getOrDefault(podId, null);
        if (wb == null) {
            wb = new WhiteboardWebView(context);
            overlayShareWB.put(podId, wb);
        }
        return wb;
    }

    /**
     * Frees the PlainWebView
     */
    private void releaseSinglePlainWebView(Integer podId) {
        // A pod with no view gives null, which destroyWebView ignores; the map entry is left in
        // place here and callers remove it afterwards.
        WebView wb = plainWebView.getOrDefault(podId, null);
        destroyWebView(wb);
    }

    /**
     * Frees the plain overview webvíew
     */
    private void releaseSingleOverviewPlainView(Integer podId) {
        WebView wb = plainOverviewWebView.getOrDefault(podId, null);
        destroyWebView(wb);
    }

    private void releaseShareWBView(Integer podId) {
        WebView wb = shareWebView.getOrDefault(podId, null);
        destroyWebView(wb);
    }

    private void releaseOverviewShareWebView(Integer podId) {
        WebView wb = overviewShareWebView.getOrDefault(podId, null);
        destroyWebView(wb);
    }

    private void releaseOverlayShareWB(Integer podId) {
        WhiteboardWebView wb = overlayShareWB.getOrDefault(podId, null);
        destroyWebView(wb);
    }

    private void releaseOverviewOverlayShareWB(Integer podId) {
        WhiteboardWebView wb = overViewOverlayShareWB.getOrDefault(podId, null);
        destroyWebView(wb);
    }

    /**
     * Destroys the webView
     */
    private void destroyWebView(WebView wb) {
        // Steps run in order: detach from the parent, remove the "Mobile" JavaScript interface and
        // the touch listener, stop loading, clear history and cache (true also removes disk cache
        // files), load a blank page, pause, remove child views and finally destroy, after which
        // the view must not be used.
        if (wb != null) {
            // The cast assumes any parent is a ViewGroup; a null parent means the view is not in a
            // layout.
            if (wb.getParent() != null) {
                ((ViewGroup) wb.getParent()).removeView(wb);
            }
            wb.removeJavascriptInterface("Mobile");
            wb.setOnTouchListener(null);
            wb.stopLoading();
            wb.clearHistory();
            wb.clearCache(true);
            wb.loadUrl("about:blank");
            wb.onPause();
            wb.removeAllViews();
            wb.destroy();
        }
    }

    /**
     * Disconnects all the Webviews
     */
    public void disconnect() {
        // Each map is walked for release before it is cleared, because the release helpers look
        // views up by pod id; clearing first would leave the views undestroyed.
        for (Integer podId : plainWebView.keySet()) { // clears all the plain webviews
            releaseSinglePlainWebView(podId);
        }
        plainWebView.clear();

        for (Integer podId : plainOverviewWebView.keySet()) { // clears all the plain over webviews
            releaseSingleOverviewPlainView(podId);
        }
        plainOverviewWebView.clear();
        for (Integer podId : shareWebView.keySet()) { // clears all the share webviews
            releaseShareWBView(podId);
        }
        shareWebView.clear();
        for (Integer podId : overviewShareWebView.keySet()) {  // clears all the share overview webviews
            releaseOverviewShareWebView(podId);
        }
        overviewShareWebView.clear();

        for (Integer podId : overlayShareWB.keySet()) { // clears all the overlay share  webviews
            releaseOverlayShareWB(podId);
        }
        overlayShareWB.clear();
        for (Integer podId : overViewOverlayShareWB.keySet()) {  // clears all the overlay share overview webviews
            releaseOverviewOverlayShareWB(podId);
        }
        overViewOverlayShareWB.clear();

    }


    /**
     * Returns null until init has run and again after destroy.
     */
    public static WebViewPoolManager getInstance() {
        return webViewPoolManager;
    }

    /**
     * Only the context and the singleton are dropped; cached views remain in the maps unless
     * disconnect ran first.
     */
    public void destroy() {
        context = null;
        webViewPoolManager = null;
    }

    /**
     * Frees the plain webviews for a podId
     */
    public void releaseAllPlainWebViews(Integer podId) {
        // Views are destroyed before their entries are removed, since the release helpers find
        // them by pod id.
        releaseSinglePlainWebView(podId);
        releaseSingleOverviewPlainView(podId);
        plainWebView.remove(podId);
        plainOverviewWebView.remove(podId);

    }

    /**
     * Frees the share webviews
     */
    public void releaseAllShareWebViews(int podId) {

        // Frees the normal and overview share views and both overlay views for the pod; the int id
        // is boxed to Integer for each map lookup and removal.
        releaseShareWBView(podId);
        releaseOverviewShareWebView(podId);
        releaseOverlayShareWB(podId);
        releaseOverviewOverlayShareWB(podId);
        shareWebView.remove(podId);
        overviewShareWebView.remove(podId);
        overlayShareWB.remove(podId);
        overViewOverlayShareWB.remove(podId);

    }
}
