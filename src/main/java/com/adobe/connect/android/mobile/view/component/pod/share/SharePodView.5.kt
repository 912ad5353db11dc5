package com.adobe.connect.android.mobile.view.component.pod.share

import android.net.http.SslError
import android.util.Base64
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import kotlin.math.abs
import org.json.JSONObject
import timber.log.Timber

class SharePodView : PodView<SharePodViewModel>, Player.Listener,
    SharePodListClickViewInterface {

    private val TOUCH_THRESHOLD: Float
    private var isContentStarted = false
    private var isSingleCLickEventWhenInFullState = false
    private var isFullScreenState = false
    private lateinit var customPodWebView: WebView
    private lateinit var webViewPPT: WebView
    private lateinit var overlayWebView: WhiteboardWebView
    private lateinit var pdfOverlay: WhiteboardWebView
    private lateinit var imageOverlay: WhiteboardWebView
    private var pptSyncOn = false
    private var currentContentWidth = 0.0
    private var currentContentHeight = 0.0
    private var startX = 0f
    private var startY = 0f

    private var lastSavedOverlayData: JSONObject? = null

    class PPTJavaScriptInterface(private val model: SharePodViewModel) {

        @JavascriptInterface
        fun disPatchPrEvent(json: String) = JSONObject(json).let { model.callPrEvent(it) }

    }

    // Keeps the whiteboard overlay's size, zoom and scroll in step with the shared content.
    private fun handleWbOverlayEvent(data: JSONObject? = null) {

        data?.let {
            lastSavedOverlayData = it
        }

        var heightScale = currentContentHeight
        var widthScale = currentContentWidth

        var scrollLeft = 0
        var scrollTop = 0
        if (!this::overlayWebView.isInitialized) return
        when (overlayWebView.type) {
            WhiteboardWebView.OverlayType.PDF_LAYOUT -> {
                if (binding.pdfContentLayout.pdfView != null && binding.pdfContentLayout.pdfView.pdfFile != null) {

                    widthScale = binding.pdfContentLayout.pdfView.pdfFile
                        .getOriginalPageSize(
                            0,
                            resources.displayMetrics.densityDpi
                        ).width.toDouble()
                    heightScale = binding.pdfContentLayout.pdfView.pdfFile
                        .getOriginalPageSize(
                            0,
                            resources.displayMetrics.densityDpi
                        ).height.toDouble()

                    var realWidth = pdfOverlay.width / resources.displayMetrics.density
                    var realHeight = pdfOverlay.height / resources.displayMetrics.density
                    val setViewCommand =
                        "javascript:callFromMobile({EVENT : \"COMMAND_REQUEST\", COMMAND: \"VIEWRECT\", data : {left :$scrollLeft, top :$scrollTop, width :$realWidth, height: $realHeight}})"

                    var currentOffSetYSyncMode =
                        binding.pdfContentLayout.pdfView.getInitialCurrentOffSetYSyncMode() * -1 / resources.displayMetrics.density
                    var currentOffSetXSyncMode =
                        binding.pdfContentLayout.pdfView.getInitialCurrentOffSetXSyncMode() * -1 / resources.displayMetrics.density

                    val scrollCommand =
                        "javascript:callFromMobile({EVENT : \"COMMAND_REQUEST\", COMMAND: \"SCROLL\", data : {scrollLeft :$currentOffSetXSyncMode, scrollTop :$currentOffSetYSyncMode}})"

                    val zoomCommand = "javascript:callFromMobile({EVENT : \"COMMAND_REQUEST\", COMMAND: \"ZOOM\", data : {zoom :" +
                            binding.pdfContentLayout.pdfView.pdfFile.getScaledPageSize(0, binding.pdfContentLayout.pdfView.getZoom()).width /resources.displayMetrics.density / widthScale +"}})"

                    overlayWebView.loadUrl(zoomCommand)
                    overlayWebView.loadUrl(setViewCommand)
                    overlayWebView.loadUrl(scrollCommand)
                }
            }
            WhiteboardWebView.OverlayType.PPT_LAYOUT -> {
                val webViewScale: Float = webViewPPT.scale
                overlayWebView.setInitialScale((webViewScale * 100).toInt())

                scrollLeft = webViewPPT.getScrollX()
                scrollTop = webViewPPT.getScrollY()

                overlayWebView.setScrollX(scrollLeft)
                overlayWebView.setScrollY(scrollTop)
            }
            WhiteboardWebView.OverlayType.IMAGE_LAYOUT ->{
                widthScale  =   imageOverlay.width.toDouble()
                heightScale  =   imageOverlay.height.toDouble()
                val aspectRatio = widthScale/heightScale
                // Images larger than 800x600 are scaled down to fit, keeping the aspect ratio
                if (widthScale > 800.0 || heightScale > 600.0) {
                    if (aspectRatio > 1) {
                        widthScale = 800.0
                        heightScale = widthScale / aspectRatio
                    } else {
                        heightScale = 600.0
                        widthScale = heightScale * aspectRatio
                    }
                }
            }
            else -> nop()
        }

        val resizeCommand =
            "javascript:callFromMobile({EVENT : \"COMMAND_REQUEST\", COMMAND: \"RESIZE\", data : {width :$widthScale, height :$heightScale}})"

        overlayWebView.loadUrl("javascript:callFromMobile($data)")
        overlayWebView.loadUrl(resizeCommand)
    }


    private fun removeExistingWV() {
        if (this::webViewPPT.isInitialized) {
            findViewById<ConstraintLayout>(R.id.pptContentLayout).removeView(webViewPPT)
            if (null != webViewPPT.parent) {
                (webViewPPT.parent as ViewGroup).removeView(webViewPPT)
            }
        }
    }

    private fun removeExistingCustomWV() {
        if (this::customPodWebView.isInitialized) {
            findViewById<ConstraintLayout>(R.id.CustomContentLayout).removeView(customPodWebView)
            if (null != customPodWebView.parent) {
                (customPodWebView.parent as ViewGroup).removeView(customPodWebView)
            }
        }
    }

    private fun initPPTWebView() {

        removeExistingWV()
        val instance = ContentViewCache.getInstance(context.applicationContext)
        webViewPPT = instance.getWebView(
            viewModel.getCurrentPodDelegate().getValue()!!.id,
            context.isPort(), context.getString(R.string.content_description_web_content)
        )

        isContentStarted = instance.getWebViewLoadedState(viewModel.getCurrentPodDelegate().getValue()!!.id)
        webViewPPT.id = 10


        var prevScreenBtn = binding.pptContentLayout.pptLeftID
        prevScreenBtn.accessibilityTraversalAfter = webViewPPT.id


        val constraintLayout = findViewById<ConstraintLayout>(R.id.pptConstraintLayout)

        removeExistingWV()

        findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)

        pptSyncOn = false
        findViewById<FrameLayout>(R.id.sharePointerPPT).visibility = INVISIBLE
        findViewById<ZoomableView>(R.id.pptContentLayout).setOnTouchTransformListener {
            attachZoomableViewListener(
                findViewById(R.id.pptContentLayout),
                it
            )
        }

        constraintLayout.addView(webViewPPT)

        ConstraintSet().apply {
            clone(constraintLayout)

            connect(webViewPPT.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(webViewPPT.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(webViewPPT.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(webViewPPT.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            applyTo(constraintLayout)
        }

        webViewPPT.addJavascriptInterface(PPTJavaScriptInterface(viewModel), "Mobile")
        webViewPPT.requestFocus()
        webViewPPT.setInitialScale(1)
        webViewPPT.settings.javaScriptEnabled = true
        webViewPPT.settings.allowContentAccess = true
        webViewPPT.settings.allowFileAccess = true
        webViewPPT.settings.allowFileAccessFromFileURLs = true
        webViewPPT.settings.loadWithOverviewMode = true
        webViewPPT.settings.useWideViewPort = true
        webViewPPT.settings.builtInZoomControls = true
        webViewPPT.settings.displayZoomControls = false

        webViewPPT.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Timber.e("onReceivedSslError with error", Throwable(error.toString()))
                super.onReceivedSslError(view, handler, error)
                handler?.cancel()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                injectJS()
                super.onPageFinished(view, url)
            }
        }

        binding.pptContentLayout.pptLeftID.apply {
            setOnClickListener { webViewPPT.loadUrl("javascript:previous()") }
            visibility = GONE
        }
        binding.pptContentLayout.pptRightID.apply {
            setOnClickListener { webViewPPT.loadUrl("javascript:next()") }
            visibility = GONE
        }
        binding.pptContentLayout.pptPageNumber?.apply {
            visibility = GONE
        }

    }

    // Adds PPTPresenter.js from the assets to the page head, unless the file is the latest mobile format.
    private fun injectJS() {

        if (viewModel.isLatestPPTMobileFile()) return

        try {
            context.getAssets().open("PPTPresenter.js").use { inputStream ->
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()

                val encoded: String = Base64.encodeToString(buffer, Base64.NO_WRAP)
                webViewPPT.loadUrl("javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        "script.innerHTML = decodeURIComponent(encodeURIComponent(window.atob('$encoded')));" +
                        "parent.appendChild(script);" +
                        "})()")
            }
        } catch (e: Exception) {
            Timber.w(e, "Error in injecting javascript in head tag.")
        }
    }

    private fun attachClickListenerForWV() {
        webViewPPT.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    isSingleCLickEventWhenInFullState = true

                    if (!isFullScreenState) getStateChangeListener()?.onPagerInputStateRequest(
                        true
                    )
                }
                MotionEvent.ACTION_MOVE -> isSingleCLickEventWhenInFullState = true
                MotionEvent.ACTION_UP -> {
                    val endX = event.x
                    val endY = event.y
                    // A release without a move past the threshold on both axes counts as a tap
                    if (!(abs(endX - startX) >= TOUCH_THRESHOLD && abs(endY - startY) >= TOUCH_THRESHOLD)) {
                        showingFullScreenRestoreIcon(isSingleCLickEventWhenInFullState)

                        if (!isFullScreenState) getStateChangeListener()?.onPagerInputStateRequest(
                            false
                        )
                    }
                }
                else -> isSingleCLickEventWhenInFullState = false
            }

            false
        }
    }

}
