package com.adobe.connect.android.mobile.view.component.pod.share

import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.dp2px
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.platform.media.contentmedia.ContentMediaCore
import com.adobe.connect.android.platform.media.contentmedia.WebViewPoolManager
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import com.adobe.connect.common.data.PDFState
import com.adobe.connect.common.data.ShareState
import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent
import org.json.JSONObject
import timber.log.Timber

class SharePodView : PodView<SharePodViewModel>(), SharePodListClickViewInterface,
    Player.Listener {

    private lateinit var wbWebView: WhiteboardWebView
    private lateinit var imageWebView: WebView
    private lateinit var mediaWebView: WebView
    private lateinit var overlayWebView: WhiteboardWebView
    private lateinit var imageOverlay: WhiteboardWebView
    private lateinit var screenShareOverlay: WhiteboardWebView
    private lateinit var screenShareWebRTCOverlay: WhiteboardWebView
    private lateinit var pptOverlay: WhiteboardWebView
    private lateinit var mediaOverlay: WhiteboardWebView
    private lateinit var pdfOverlay: WhiteboardWebView


    private var isFullScreenState = false
    private var isOverviewMode = false
    private var isSingleCLickEventWhenInFullState: Boolean = false

    private var pdfState: PDFState? = null

    class ImageJavaScriptInterface(private val model: SharePodViewModel) {
        @JavascriptInterface
        fun loadData(imgWidth: Float, imgHeight: Float, marginTop: Float, marginLeft: Float) {
            model.updateWebViewData(imgWidth, imgHeight, marginTop, marginLeft)

            if (!imgWidth.isNaN() && imgWidth != 0f && !imgHeight.isNaN() && imgHeight != 0f) {
                model.onImageLoaded(true)
            }
        }
    }

    inner class WBJavaScriptInterface(private val model: SharePodViewModel) {
        @JavascriptInterface
        fun disPatchWBEvent() {
            model.callWBEvent()
        }
    }

    private fun initOverlayView() {
        overlayWebView = when (viewModel.getCurrentShareState()) {
            ShareState.SCREEN_SHARE.toString() -> screenShareOverlay.apply {
                type = WhiteboardWebView.OverlayType.SCREEN_SHARE
            }

            ShareState.SCREEN_SHARE_WEBRTC.toString() -> screenShareWebRTCOverlay.apply {
                type = WhiteboardWebView.OverlayType.SCREEN_SHARE
            }

            ShareState.PPTLOADER.toString() -> pptOverlay.apply {
                type = WhiteboardWebView.OverlayType.PPT
            }

            ShareState.IMAGE_LOADER.toString() -> WebViewPoolManager.getInstance()
                .getOverlayShareWBView(
                    viewModel.currentPodDelegate.value!!.id,
                    isOverviewMode
                ).apply {
                    type = WhiteboardWebView.OverlayType.IMAGE
                }

            ShareState.MEDIA_LOADER.toString() -> mediaOverlay.apply {
                type = WhiteboardWebView.OverlayType.MEDIA
            }

            ShareState.PDF_LOADER.toString() -> pdfOverlay.apply {
                type = WhiteboardWebView.OverlayType.PDF
            }

            else -> WebViewPoolManager.getInstance().getOverlayShareWBView(-100, false)
        }
    }

    private fun initContentLayout() {
        if (!viewModel.getCurrentShareState()
                .equals(ShareState.PPTLOADER.toString()) && !viewModel.getCurrentShareState()
                .equals(ShareState.MEDIA_LOADER.toString())
        ) {
            val view = when (viewModel.getCurrentShareState()) {
                ShareState.IMAGE_LOADER.toString() -> findViewById<ZoomableView>(
                    R.id.imageContentLayout
                )

                ShareState.PDF_LOADER.toString() -> findViewById<ZoomableView>(
                    R.id.pdfContentLayout
                )

                else -> ZoomableView(context)
            }

            view.setOnTouchTransformListener {
                if (viewModel.getCurrentShareState() == ShareState.PDF_LOADER.toString()) {
                    attachZoomableViewListenerForPDF(view, it)
                } else {
                    attachZoomableViewListener(view, it)
                }
            }
        }
    }

    private fun initWBOverlay(isOverlaid: Boolean) {
        if (isOverlaid) {
            overlayWebView.addJavascriptInterface(WBJavaScriptInterface(viewModel), "Mobile")
            overlayWebView.requestFocus()
            overlayWebView.setBackgroundColor(0)
            overlayWebView.setInitialScale(1)
            overlayWebView.settings.domStorageEnabled = true
            overlayWebView.settings.javaScriptEnabled = true
            overlayWebView.settings.allowContentAccess = true
            overlayWebView.settings.allowFileAccess = true
            overlayWebView.settings.allowFileAccessFromFileURLs = true
            overlayWebView.settings.loadWithOverviewMode = true
            overlayWebView.settings.useWideViewPort = true
            overlayWebView.webViewClient = object : WebViewClient() {}
        }
    }

    private fun handleWBURL() {
        wbWebView.loadUrl("file:///android_asset/wb/index.html")
    }

    private fun handleWBOverlayURL(
        isOverlaid: Boolean,
        whiteBoardOverlayType: WhiteboardWebView.OverlayType = WhiteboardWebView.OverlayType.UNDEFINED
    ) {
        if (::overlayWebView.isInitialized) {
            if (isOverlaid) {
                if (whiteBoardOverlayType == WhiteboardWebView.OverlayType.PDF) {
                    if (pdfOverlay != null) {
                        if (overlayWebView.id == pdfOverlay.id && viewModel.syncStateValue) {
                            overlayWebView.visibility = View.INVISIBLE
                        } else {
                            overlayWebView.visibility = View.VISIBLE
                        }
                    } else {
                        overlayWebView.visibility = View.VISIBLE
                    }
                } else {
                    overlayWebView.visibility = View.VISIBLE
                }
                if (whiteBoardOverlayType == WhiteboardWebView.OverlayType.PDF)
                    overlayWebView.loadUrl("file:///android_asset/wb/index.html?backgroundColor=transparent&autofit=false")
                else
                    overlayWebView.loadUrl("file:///android_asset/wb/index.html?backgroundColor=transparent")
            } else {
                overlayWebView.visibility = View.GONE
                overlayWebView.loadUrl("about:blank")
            }
        }
    }

    private fun initImageWebView() {
        imageWebView.addJavascriptInterface(ImageJavaScriptInterface(viewModel), "Mobile")
        imageWebView.requestFocus()
        imageWebView.setInitialScale(1)
        imageWebView.settings.javaScriptEnabled = true
        imageWebView.settings.allowContentAccess = true
        imageWebView.settings.allowFileAccess = true
        imageWebView.settings.allowFileAccessFromFileURLs = true
        imageWebView.settings.loadWithOverviewMode = true
        imageWebView.settings.useWideViewPort = true
        imageWebView.settings.builtInZoomControls = true
        imageWebView.settings.displayZoomControls = false
        imageWebView.webViewClient = object : WebViewClient() {}
    }

    private fun initPDFView() {
        showPdfLoadingView()
        pdfState = PDFState.INITIAL
        binding.pdfContentLayout.pdfView.maxZoom = 4f
        binding.pdfContentLayout.pdfView.minZoom = 1F
        binding.pdfContentLayout.pdfView.enableAntialiasing(true)
        binding.pdfContentLayout.pdfView.useBestQuality(true)
    }

    private fun changePDFLayout(inFullScreen: Boolean) {
        val lp: LinearLayout.LayoutParams
        val fp: FrameLayout.LayoutParams
        if (inFullScreen) {
            // Setting margins for PDF Layout

            lp =
                binding.pdfContentLayout.pdfRenderView.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(0, 0, 0, 0)
            binding.pdfContentLayout.pdfRenderView.layoutParams = lp

            // Setting margins for PDFImageView

            fp = binding.pdfContentLayout.pdfView.layoutParams as FrameLayout.LayoutParams
            fp.setMargins(0, 0, 0, 0)
            binding.pdfContentLayout.pdfView.layoutParams = fp
        } else {
            // Resetting margins for PDF Layout

            lp =
                binding.pdfContentLayout.pdfRenderView.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(0, 0, 0, context.dp2px(40))
            binding.pdfContentLayout.pdfRenderView.layoutParams = lp

            // Resetting margins for PDFImageView

            fp = binding.pdfContentLayout.pdfView.layoutParams as FrameLayout.LayoutParams
            fp.setMargins(0, context.dp2px(50), 0, 0)
            binding.pdfContentLayout.pdfView.layoutParams = fp
        }

        if (viewModel.getCurrentShareState() == ShareState.PDF_LOADER.toString()) {
            syncPDFLayout()
        }
    }

    private fun handleImageURL() {
        viewModel.getImageURLToLoad()?.let {
            Timber.i("Image URL to load in WebView : $it")
            initContentDimensionsForOverlay(it.width, it.height)
            val layout =
                findViewById<ConstraintLayout>(R.id.imageConstraintLayout)
            alignConstraints(layout!!, imageWebView, imageOverlay)

            imageWebView.loadUrl(it.url + "&fullscreen=0")
            handleWbOverlayChanged(it.isOverlaid)
        }
    }

    private var startX: Float = 0f
    private var startY: Float = 0f
    private val TOUCH_THRESHOLD: Float
    private fun attachClickListenerForImageWV() {
        imageWebView.setOnTouchListener { _: View?, event: MotionEvent? ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    isSingleCLickEventWhenInFullState = true
                    if (!isFullScreenState) {
                        stateChangeListener?.onPagerInputStateRequest(true)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    val endX = event.x
                    val endY = event.y
                    // Treat the touch as a tap unless it moved past the threshold on both axes
                    if (Math.abs(endX - startX) < TOUCH_THRESHOLD || Math.abs(endY - startY) < TOUCH_THRESHOLD) {
                        showingFullScreenRestoreIcon(isSingleCLickEventWhenInFullState)
                        if (!isFullScreenState) {
                            stateChangeListener?.onPagerInputStateRequest(false)
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    isSingleCLickEventWhenInFullState = true
                }

                else -> {
                    isSingleCLickEventWhenInFullState = false
                }
            }
            false
        }
    }

    private fun changeMediaBackGroundColor(inFullScreen: Boolean) {
        if (!::mediaWebView.isInitialized) return
        mediaWebView.loadUrl("javascript:changeColor($inFullScreen)")
        ContentMediaCore.getInstance()
            ?.changeBackground(viewModel.currentPodDelegate.value!!.id, isFullScreenState)
    }

    private fun handleMediaShareEventState(mediaEvent: JSONObject) {
        if (mediaEvent.opt("EVENT_NAME") != null) {
            val audioEvent = mediaEvent.opt("EVENT_NAME") as MediaPlayerEvent

            mediaEvent.optJSONObject("Data").let {
                if (it != null) {
                    initContentDimensionsForOverlay(it.optDouble("width"), it.optDouble("height"))

                    val layout =
                        findViewById<ConstraintLayout>(R.id.mediaContentLayout)
                    alignConstraints(layout!!, mediaWebView, mediaOverlay)

                    when (audioEvent) {
                        MediaPlayerEvent.VIEW_CONTENT -> {
                            startMediaPlayer(it)
                        }

                        else -> {
                            Timber.w("Not Required this Media event: $audioEvent")
                        }
                    }.exhaustive
                }
            }
        }
    }
}
