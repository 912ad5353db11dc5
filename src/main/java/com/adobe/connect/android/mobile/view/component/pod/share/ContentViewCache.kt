package com.adobe.connect.android.mobile.view.component.pod.share

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import org.json.JSONObject

/**
 * Keeps one live WebView per shared presentation and per custom pod, so that a slide deck or a
 * custom app need not load again when the share pod's view is made anew (tab switch, overview,
 * rotation). Views are made with the application context.
 */
class ContentViewCache private constructor(private val appContext: Context) {

    private val pptWebViews = HashMap<Int, WebView>()
    private val pptStarted = HashMap<Int, Boolean>()
    private val pptUrls = HashMap<Int, String>()
    private val customWebViews = HashMap<Int, WebView>()
    private val customLastData = HashMap<Int, JSONObject>()

    /** The pod's presentation view, detached from any former parent; made on first use. */
    fun getWebView(podId: Int, isPortrait: Boolean, contentDescription: String): WebView =
        pptWebViews.getOrPut(podId) { WebView(appContext) }.also { prepare(it, contentDescription) }

    fun getWebViewForOverviewMode(podId: Int, isPortrait: Boolean, contentDescription: String, width: Int, height: Int): WebView =
        getWebView(podId, isPortrait, contentDescription).also { it.layoutParams = ViewGroup.LayoutParams(width, height) }

    fun isPPTLoaded(podId: Int): Boolean = pptWebViews.containsKey(podId)

    fun isPPTURLLoaded(podId: Int): Boolean = pptUrls.containsKey(podId)

    /** Loads the presentation at [url] in the pod's view (made if needed). */
    fun loadPPTURLInWB(podId: Int, url: String) {
        pptUrls[podId] = url
        pptWebViews.getOrPut(podId) { WebView(appContext) }.loadUrl(url)
    }

    /** Whether the presentation of the pod has been started by the presenter. */
    fun getWebViewLoadedState(podId: Int): Boolean = pptStarted[podId] ?: false

    fun updateWebViewState(podId: Int, started: Boolean) {
        pptStarted[podId] = started
    }

    fun clearWebView(podId: Int) {
        pptWebViews.remove(podId)?.let(::release)
        pptStarted.remove(podId)
        pptUrls.remove(podId)
    }

    /** The custom pod's cached view, or a new one that is kept once [addcustomWV] stores it. */
    fun getCustomWebView(podId: Int, isPortrait: Boolean, contentDescription: String): WebView =
        (customWebViews[podId] ?: WebView(appContext)).also { prepare(it, contentDescription) }

    fun isCPLoaded(podId: Int): Boolean = customWebViews.containsKey(podId)

    fun addcustomWV(podId: Int, webView: WebView, lastData: JSONObject) {
        customWebViews[podId] = webView
        customLastData[podId] = lastData
    }

    fun getLastJsonValueForCustomPod(podId: Int): JSONObject? = customLastData[podId]

    fun clearCWV(podId: Int) {
        customWebViews.remove(podId)?.let(::release)
        customLastData.remove(podId)
    }

    private fun prepare(webView: WebView, contentDescription: String) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.contentDescription = contentDescription
    }

    private fun release(webView: WebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }

    companion object {
        @Volatile
        private var INSTANCE: ContentViewCache? = null

        fun getInstance(appContext: Context): ContentViewCache =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: ContentViewCache(appContext.applicationContext).also { INSTANCE = it }
            }
    }
}
