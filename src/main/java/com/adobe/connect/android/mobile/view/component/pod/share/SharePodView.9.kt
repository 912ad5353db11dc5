package com.adobe.connect.android.mobile.view.component.pod.share

import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.media3.common.Player

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import com.adobe.connect.common.util.TimberJ

class SharePodView : PodView<SharePodViewModel>, SharePodListClickViewInterface, Player.Listener {
    private lateinit var customPodWebView: WebView
    private lateinit var imageWebView: WebView
    private lateinit var wbWebView: WhiteboardWebView
    private lateinit var pdfOverlay: WhiteboardWebView
    private lateinit var screenShareOverlay: WhiteboardWebView
    private lateinit var screenShareWebRTCOverlay: WhiteboardWebView
    private lateinit var imageOverlay: WhiteboardWebView
    private lateinit var mediaWebView: WebView
    private lateinit var mediaOverlay: WhiteboardWebView
    private lateinit var pptOverlay: WhiteboardWebView
    private lateinit var webViewPPT: WebView
    private lateinit var overlayWebView: WhiteboardWebView

    private var isCustomPodFoundinCache: Boolean = false


    inner class WBJavaScriptInterface(private val model: SharePodViewModel) {
        @JavascriptInterface
        fun disPatchWBEvent() {
            model.callWBEvent()
        }
    }

    private fun removePDFView() {
        binding.pdfContentLayout.pdfView?.let { pv ->
            pv.parent?.let { (it as ViewGroup).removeView(pv) }
        }
    }

    /**
     * Each lateinit is checked first because reading an unset one throws. Detaching lets the same
     * view be added to another parent later, which would otherwise throw.
     */
    private fun removeWBViewFromFragment() {
        if (::customPodWebView.isInitialized) customPodWebView.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            setOnTouchListener(null)
        }

        if (::imageWebView.isInitialized) imageWebView.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            setOnTouchListener(null)
        }
        if (::imageOverlay.isInitialized) imageOverlay.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            setOnTouchListener(null)
        }
        if (::wbWebView.isInitialized) wbWebView.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            // Only wbWebView and pdfOverlay are reset to a blank page here; the other views keep
            // their loaded content.
            loadUrl("about:blank")
            setOnTouchListener(null)
        }

        if (::pdfOverlay.isInitialized) pdfOverlay.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            loadUrl("about:blank")
            setOnTouchListener(null)
        }

        if (::screenShareOverlay.isInitialized) screenShareOverlay.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            setOnTouchListener(null)
        }

        if (::screenShareWebRTCOverlay.isInitialized) screenShareWebRTCOverlay.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            setOnTouchListener(null)

        }

        if (::mediaWebView.isInitialized) mediaWebView.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            setOnTouchListener(null)
        }

        if (::mediaOverlay.isInitialized) mediaOverlay.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            setOnTouchListener(null)
        }

        if (::pptOverlay.isInitialized) pptOverlay.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            setOnTouchListener(null)
        }

        if (::webViewPPT.isInitialized) webViewPPT.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            setOnTouchListener(null)
        }

        if (::overlayWebView.isInitialized) overlayWebView.run {
            parent?.let { (it as ViewGroup).removeView(this) }
            removeJavascriptInterface("Mobile")
            setOnTouchListener(null)
        }
    }

    /**
     * wbWebView must already be assigned, or this throws.
     */
    private fun initWBWebView() {
        wbWebView.let { webView ->
            webView.apply {
                addJavascriptInterface(
                    WBJavaScriptInterface(viewModel),
                    "Mobile"
                )
                requestFocus()
                // A 1 percent initial scale, with overview mode and wide viewport, starts the page
                // zoomed out to fit the view width.
                setInitialScale(1)
                settings.apply {
                    domStorageEnabled = true
                    javaScriptEnabled = true
                    allowContentAccess = true
                    allowFileAccess = true
                    allowFileAccessFromFileURLs = true
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    builtInZoomControls = true
                    // Pinch zoom stays on while the on-screen zoom buttons are hidden.
                    displayZoomControls = false
                }
            }.webViewClient = object : WebViewClient() {}
        }
    }

    private fun initCustomWebView() {
        removeExistingCustomWV()
        TimberJ.d(this.TAG, "in the initcustomwebview")
        // Throws if no current pod delegate is set. The cache flag is read before getCustomWebView
        // so it reflects the cache as it was before this fetch.
        isCustomPodFoundinCache = ContentViewCache.getInstance(context.applicationContext)
            .isCPLoaded(viewModel.currentPodDelegate.value!!.id)

        customPodWebView =
            ContentViewCache.getInstance(context.applicationContext).getCustomWebView(
                viewModel.currentPodDelegate.value!!.id,
                context.isPort(),
                context.getString(R.string.content_description_web_content)
            )
        // Fixed view id, reused below to pin the web view to the layout's edges
        customPodWebView.id = 13
        val constraintLayout = findViewById<ConstraintLayout>(R.id.CustomContentLayout)
        removeExistingCustomWV()
        // The view must be a child before the constraint set is cloned and applied, or its
        // constraints have no target.
        constraintLayout.addView(customPodWebView)
        val constraintSet = ConstraintSet()
        // Cloning keeps the constraints of the layout's other children; connecting all four edges
        // to the parent makes the web view fill the layout.
        constraintSet.clone(constraintLayout)
        constraintSet.connect(
            13,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            13,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            13,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        constraintSet.connect(
            13,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        constraintSet.applyTo(constraintLayout)
    }
}
