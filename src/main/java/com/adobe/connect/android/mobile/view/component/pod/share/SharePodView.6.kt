package com.adobe.connect.android.mobile.view.component.pod.share

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.util.dp2px
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import com.adobe.connect.common.constants.PDFStateName
import com.adobe.connect.common.data.PDFState
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.pdfviewer.PDFView
import com.adobe.connect.pdfviewer.link.DefaultLinkHandler
import com.adobe.connect.pdfviewer.scroll.DefaultScrollHandle
import java.io.File
import kotlin.math.abs
import org.json.JSONObject
import timber.log.Timber

class SharePodView : PodView<SharePodViewModel>(), SharePodListClickViewInterface,
    Player.Listener {

    private var isOverviewMode: Boolean = false
    private var isContentStarted = false
    private var isFullScreenState = false

    private var startX = 0f //X Coordinate of first finger
    private var startY = 0f //Y Coordinate of first finger

    private lateinit var customPodWebView: WebView
    private lateinit var overlayWebView: WhiteboardWebView
    private lateinit var pdfOverlay: WhiteboardWebView

    private var minZoomLevel = 0.0f
    private var lastSavedOverlayData: JSONObject = JSONObject()
    private var isContentOverlaid: Boolean = false
    private var isSingleCLickEventWhenInFullState = false
    private var pdfState: PDFState = PDFState.INITIAL

    // Maximum finger movement for a touch to still count as a tap
    private val TOUCH_THRESHOLD: Float

    private fun attachClickListenerForCustomPod() {
        if (::customPodWebView.isInitialized) {
            // Returns false so the WebView still receives and handles every touch event.
            customPodWebView.setOnTouchListener { _, event ->
                when (event?.action) {
                    MotionEvent.ACTION_UP -> {
                        val endX = event.x
                        val endY = event.y
                        val diffX = abs(endX - startX)
                        val diffY = abs(endY - startY)

                        // Check if the finger movement is within the threshold
                        if (!(diffX >= TOUCH_THRESHOLD && diffY >= TOUCH_THRESHOLD)) {
                            showingFullScreenRestoreIcon(isSingleCLickEventWhenInFullState)
                            // Outside full screen, DOWN requests pager input state true and a tap
                            // UP requests false. An UP after a drag sends nothing.
                            if (!isFullScreenState) {
                                stateChangeListener?.onPagerInputStateRequest(false)
                            }
                        }
                    }

                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x
                        startY = event.y
                        isSingleCLickEventWhenInFullState = true
                        if (!isFullScreenState) {
                            stateChangeListener?.onPagerInputStateRequest(true)
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        isSingleCLickEventWhenInFullState = true
                    }

                    else -> {
                        isSingleCLickEventWhenInFullState = true
                    }
                }
                false
            }
        }

    }

    /**
     * Flow: INITIAL starts retrieval and returns, and LOADING_IN_PROGRESS waits. Layout is applied
     * only once the PDF view holds a file. Returns early whenever the loader layout is not
     * visible.
     */
    private fun handlePDFStateChange() {
        val isPDFLoaded = (viewModel.getShareState().value as? ShareStateData)?.isPDFLoaderLayoutVisible()!!

        if (!isPDFLoaded) {
            return
        }

        if (pdfState == PDFState.PDF_LOADING_IN_PROGRESS) {
            return
        }

        if (pdfState == PDFState.INITIAL) {
            pdfState = PDFState.PDF_LOADING_IN_PROGRESS
            viewModel.retrievePDFContent()
            return
        }

        if (binding.pdfContentLayout.pdfView.pdfFile == null) {
            Timber.i("Cannot call for PDF Changes as PDF is not loaded properly")
            return
        }

        UiDispatcher().dispatch {
            binding.pdfContentLayout.pdfLoaderLayout.visibility = View.GONE
        }

        // Rotation is reapplied only when it differs from the shared "rotn" value.
        if (binding.pdfContentLayout.pdfView.getPageRotation() != viewModel.getPDFStateValue("rotn").toInt()) {
            binding.pdfContentLayout.pdfView.setPageRotation(
                viewModel.getPDFStateValue("rotn").toInt(),
            )
        }

        showPdfView()

        val isSyncMode = viewModel.pdfSoSync
        Timber.d("PDF State has been updated to -> %s", isSyncMode.value)

        // A true sync state value means un-sync mode. Touch on the ZoomableView is then turned off
        // and the PDF view handles its own gestures.
        if (viewModel.getSyncStateValue()) {
            Timber.d("PDF is in currently un-sync mode")
            findViewById<ZoomableView>(R.id.pdfContentLayout).isTouchEnabled = false
            binding.pdfContentLayout.pdfView.pdfStateUnsyncMode()
        } else {
            // Set touch is enabled only for Sync mode
            Timber.d("PDF is in currently sync mode")
            findViewById<ZoomableView>(R.id.pdfContentLayout).isTouchEnabled = true
            pdfStateSyncMode(binding.pdfContentLayout.pdfView)
        }

    }

    /**
     * Un-sync setup: free zoom from 1x, double tap, fling and scroll handle, restoring the offset
     * saved for un-sync mode. Setting FIRST_RENDER_COMPLETE here also turns on offset reporting in
     * onPageScroll.
     */
    private fun PDFView.pdfStateUnsyncMode() {

        if (getPDFFile() == null) {
            return
        }

        // State goes to FIRST_RENDER_COMPLETE only when a file is loaded.
        pdfState = PDFState.PDF_FIRST_RENDER_COMPLETE
        setSwipeEnabled(true)
        setMinZoom(1f)
        rotation = 0f
        enableDoubletap(true)
        enableDragPinchManager(true)
        zoomTo(1f)
        restrictVerticalScroll(false)
        enableFlingAnimation(true)
        enableScrollHandler(true)
        enableSyncMode(false)
        setPositionOffset(
            viewModel.getPdfOffsetValueUnsync().value!!,
        )
        updatePdfViewMarginsUnSyncMode()
        handleSharePointerSync(
            viewModel.getCurrentPointerDescription(),
        )
        updateOverlayVisibiltyForPDF(viewModel.getSyncStateValue())
    }

    private fun updateOverlayVisibiltyForPDF(syncStateValue: Boolean) {
        if (!::pdfOverlay.isInitialized) {
            return
        }
        if (!isContentOverlaid) {
            return
        }
        if (syncStateValue) {
            overlayWebView.visibility = View.GONE
        } else {
            overlayWebView.visibility = View.VISIBLE
        }
    }

    /**
     * In un-sync mode the view spans the full display width and the root height. Portrait keeps a
     * 50dp top margin; landscape has none.
     */
    private fun updatePdfViewMarginsUnSyncMode() {

        binding.pdfContentLayout.pdfView.apply {
            val layoutParams = this.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = binding.pdfContentLayout.root.height
            if (context.isPort()) {
                layoutParams.topMargin = context.dp2px(50)
            } else {
                layoutParams.topMargin = 0
            }
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.width = context.resources.displayMetrics.widthPixels
            this.layoutParams = layoutParams

            binding.pdfContentLayout.pdfRenderView.apply {
                val layoutParams = binding.pdfContentLayout.pdfRenderView.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginStart = 0
                layoutParams.topMargin = 0
                binding.pdfContentLayout.pdfRenderView.layoutParams = layoutParams
            }
        }

    }

    private fun pdfStateSyncMode(pdfView: PDFView) {

        if (pdfView.getPDFFile() == null) {
            return
        }

        // State goes to FIRST_RENDER_COMPLETE only when a file is loaded, before any layout or
        // zoom is applied.
        pdfState = PDFState.PDF_FIRST_RENDER_COMPLETE

        minZoomLevel = 1.0f

        val topPageIndex = viewModel.getPDFStateValue("tPgNum").toInt()
        val zoomRatio = viewModel.getPDFStateValue("zmR")
        val zoomState = viewModel.getPDFStateValue("zmSt").toInt()
        val topPagePer = viewModel.getPDFStateValue("tPgPct")
        val topLinePercent = viewModel.getPDFStateValue("tLPct")
        val aspectRatio = viewModel.getPDFStateValue("AR")
        val bottomPageIndex = viewModel.getPDFStateValue("bPgNum").toInt()
        val bottomPagePer = viewModel.getPDFStateValue("bPgPct")
        val rotation = viewModel.getPDFStateValue("rotn").toInt()

        pdfView.setSwipeEnabled(true)
        pdfView.setSwipeVertical(true)
        pdfView.enableDoubletap(false)
        pdfView.enableDragPinchManager(true)
        pdfView.restrictVerticalScroll(false)
        pdfView.enableFlingAnimation(false)
        pdfView.enableScrollHandler(false)
        pdfView.enableSyncMode(true)

        // Step 1 - Set the Layout params of our Views - PdfView, PdfOverlay and PdfRenderer
        val currentAspectRatioWidth = binding.pdfContentLayout.root.width.toFloat()
        val currentAspectRatioHeight = binding.pdfContentLayout.root.height.toFloat()

        val readScreenAspectRatio = currentAspectRatioWidth / aspectRatio
        // If filling the width at this aspect ratio would overflow the height, the view is fitted
        // to the height instead and centred horizontally.
        val isScreenHeightToBeChanged = if (readScreenAspectRatio > currentAspectRatioHeight) true else false

        var newWidth: Float
        var newHeight: Float

        val currentDeviceWindowWidth = binding.pdfContentLayout.root.width.toFloat()
        val adjustedHeight = currentDeviceWindowWidth / aspectRatio
        val currentDeviceWindowHeight = binding.pdfContentLayout.root.height.toFloat()

        // Width-bound case: full width, height = width / AR, centred vertically. For example, root
        // 1080x1920 with AR 1.5 gives height 720 and top margin (1920 - 720) / 2 = 600.
        if (!isScreenHeightToBeChanged) {
            pdfView.apply {
                val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = currentDeviceWindowWidth.toInt()
                newWidth = layoutParams.width.toFloat()

                layoutParams.height = adjustedHeight.toInt()
                newHeight = layoutParams.height.toFloat()
                layoutParams.topMargin = (currentDeviceWindowHeight.toInt() - layoutParams.height) / 2

                pdfView.layoutParams = layoutParams
            }

            pdfOverlay.apply {
                val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = newWidth.toInt()
                layoutParams.topMargin = (currentDeviceWindowHeight.toInt() - newHeight.toInt()) / 2
                layoutParams.height = newHeight.toInt()
                pdfOverlay.layoutParams = layoutParams
            }

            binding.pdfContentLayout.pdfRenderView.apply {
                val layoutParams = binding.pdfContentLayout.pdfRenderView.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginStart = 0
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
                binding.pdfContentLayout.pdfRenderView.layoutParams = layoutParams
            }

            // Restores the unrounded height so the zoom below is not skewed by the Int truncation
            // of the layout height.
            newHeight = adjustedHeight
        } else {
            // Height-bound case: full height, width = height * AR. For example, root 1920x1000
            // with AR 1.5 gives width 1500, and the render view is shifted by (1920 - 1500) / 2 =
            // 210.
            newWidth = currentAspectRatioHeight * aspectRatio

            pdfView.apply {
                val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                layoutParams.setMargins(
                    0,
                    0,
                    0,
                    0,
                )
                layoutParams.height = currentAspectRatioHeight.toInt()
                newHeight = layoutParams.height.toFloat()

                layoutParams.width = newWidth.toInt()

                pdfView.layoutParams = layoutParams
            }

            binding.pdfContentLayout.pdfRenderView.apply {
                val layoutParams = binding.pdfContentLayout.pdfRenderView.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginStart = ((currentDeviceWindowWidth - newWidth) / 2).toInt()
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
                binding.pdfContentLayout.pdfRenderView.layoutParams = layoutParams
            }

            pdfOverlay.apply {
                val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = newWidth.toInt()
                layoutParams.height = newHeight.toInt()
                layoutParams.setMargins(0, 0, 0, 0)
                pdfOverlay.layoutParams = layoutParams
            }
        }

        // Step 2 - Calculate the zoom properties

        // Calulate PageHeight for current page
        val currentPageHeight = pdfView.pdfFile.getPageSize(topPageIndex).height
        val currentPageWidth = pdfView.pdfFile.getPageSize(topPageIndex).width

        // At 90 or 270 degrees the page width lies along the vertical axis, so the page width
        // takes the place of the height. Fit-page states show exactly one page.
        val maxZoomValue = if ((rotation == 90 || rotation == 270)) {
            if (!PDFStateName.isFitPage(zoomState)) {
                // Visible span in pages: (bottom index + bottom fraction) minus (top index + top
                // fraction). For example, top page 2 at 0.25 and bottom page 3 at 0.75 give 1.5;
                // with a page height of 800 and newHeight 1200 the zoom is 1200 / (800 * 1.5) =
                // 1.0.
                val divisor = bottomPageIndex + bottomPagePer - (topPageIndex + topPagePer)
                val divisorNum = currentPageWidth * divisor
                newHeight / divisorNum
            } else {
                newHeight / currentPageWidth
            }
        } else {
            if (!PDFStateName.isFitPage(zoomState)) {
                val divisor = bottomPageIndex + bottomPagePer - (topPageIndex + topPagePer)
                val divisorNum = currentPageHeight * divisor
                newHeight / divisorNum
            } else {
                newHeight / currentPageHeight
            }
        }

        // Setting minZoom to calculated value
        pdfView.setMinZoom(maxZoomValue)
        // Zoom and minimum zoom both take the computed value.
        pdfView.zoomTo(maxZoomValue)

        // Step 3 - Jump to the topIndex of page
        pdfView.jumpTo(topPageIndex)

        // Calculate Height of current Page
        val currentPageHeightScaled = pdfView.getPDFFile().getPageLength(topPageIndex, maxZoomValue) +
            pdfView.getPDFFile().getPageSpacing(topPageIndex, maxZoomValue)

        // Horizontal extent uses the widest page plus spacing. In the rotated branch it also
        // serves as the vertical step per page.
        val currentPageWidthScaled = pdfView.getPDFFile().maxPageSize.width.times(maxZoomValue) +
            pdfView.getPDFFile().getPageSpacing(topPageIndex, maxZoomValue)

        //move to the left edge in case the top line percent is zero
        if (topLinePercent == 0f) {
            // A zero line percent puts the view at the left edge and keeps the current vertical
            // offset.
            pdfView.moveTo(
                0f,
                pdfView.currentYOffset,
            )
        }

        // Offsets are negative and absolute. In the rotated branch, the line percent moves along x
        // by the scaled page length, and the page index plus fraction moves along y by the scaled
        // width.
        if (rotation == 90 || rotation == 270) {
            //calculation of landscape
            if (currentPageHeightScaled < newWidth) {
                // The page length is shorter than the view width. The widest page is centred only
                // when it is wider than the view; otherwise x starts at 0.
                pdfView.moveTo(
                    -(
                        if (pdfView.pdfFile.getMaxPageSize().width.times(maxZoomValue) > newWidth) {
                            (pdfView.pdfFile.getMaxPageSize().width.times(maxZoomValue) - newWidth) / 2
                        } else {
                            0f
                        }
                        ) - (currentPageHeightScaled * topLinePercent),
                    -(topPageIndex * currentPageWidthScaled) - (topPagePer * currentPageWidthScaled),
                )
            } else {
                // The page length fills or exceeds the view width. It is centred within the widest
                // scaled page width before the line percent is applied.
                pdfView.moveTo(
                    -(((pdfView.pdfFile.getMaxPageSize().width.times(maxZoomValue)) - currentPageHeightScaled) / 2) - (currentPageHeightScaled * topLinePercent),
                    -(topPageIndex * currentPageWidthScaled) - (topPagePer * currentPageWidthScaled),
                )
            }
        } else {
            //portrait calculations
            pdfView.moveTo(
                -(currentPageWidthScaled * topLinePercent),
                -(topPageIndex * currentPageHeightScaled.toFloat()) - (topPagePer * currentPageHeightScaled),
            )
        }

        // Step 4 - Reset the sync mode values
        pdfView.setInitialSyncModeOffsets()

        // Re-adjust vertical bounds in sync mode
        pdfView.setVerticalBounds(newHeight, maxZoomValue)

        handleSharePointerSync(
            viewModel.getCurrentPointerDescription(),
        )

        updateOverlayVisibiltyForPDF(viewModel.getSyncStateValue())

        // Need to re-draw overlay to adjust it to current newly laid pdf view
        UiDispatcher().dispatchDelayed(200L) {
            handleWbOverlayEvent(lastSavedOverlayData)
        }
    }

    private fun handleIndividualControl(control: Boolean) {
        handlePDFStateChange()
    }

    /**
     * Shows the loader unless content is already ready. Retrieval is started only once while a
     * load is in progress.
     */
    private fun handlePDFLoading(state: Boolean) {
        if (state && pdfState != PDFState.PDF_CONTENT_READY) {
            showPdfLoadingView()
            if (pdfState != PDFState.PDF_LOADING_IN_PROGRESS) {
                pdfState = PDFState.PDF_LOADING_IN_PROGRESS
                viewModel.retrievePDFContent()
            }
        }
    }

    /**
     * An empty path means the content is not available yet. Rendering starts only from
     * LOADING_IN_PROGRESS, so repeat calls after that do nothing.
     */
    private fun renderPDFContent() {
        val uri = viewModel.getPdfContent()
        if (uri.isEmpty()) {
            return
        }
        if (pdfState == PDFState.PDF_LOADING_IN_PROGRESS) {
            pdfState = PDFState.PDF_CONTENT_READY
            showRenderedPDFPages(uri)
        }
    }

    private fun showRenderedPDFPages(uri: String) {
        pdfState = PDFState.PDF_CONTENT_READY
        showPdfView()

        val fileUri = File(uri)
        Timber.i("Received URI for pdf view is -> %s", fileUri)

        isContentStarted = false

        // Passing true hides the overlay until the first render applies the real sync state.
        updateOverlayVisibiltyForPDF(true)

        handleWbOverlayChanged(isOverlaid = viewModel.getPdfOverlayed())

        binding.pdfContentLayout.pdfView.fromFile(fileUri)
            .onPageError { page, t ->
                Timber.e("Error while rendering page number %s, error %s", page, t)
            }.scrollHandle(DefaultScrollHandle(context))
            .setOverviewMode(isOverviewMode)
            .setMaxMobileWidth(context.resources.displayMetrics.widthPixels)
            .setMaxMobileHeight(context.resources.displayMetrics.heightPixels)
            .linkHandler(DefaultLinkHandler(binding.pdfContentLayout.pdfView))
            .pageFling(false)
            .onRender { page ->
                Timber.i("PDF Loaded Successfully First Time")
                Timber.i("PDF Rendered, Total Pages -> %s", page)
                // The first render drives the sync or un-sync layout. isContentStarted becomes
                // true only after that.
                handlePDFStateChange()
                this.isContentStarted = true
                handleWbOverlayChanged(
                    this.viewModel.getPdfOverlayed(),
                )
            }
            .spacing(5)
            .enableSwipe(true)
            .onPageScroll { _, positionOffset ->
                if (pdfState == PDFState.PDF_FIRST_RENDER_COMPLETE) {
                    // Offsets are stored only once the first render has completed. This keeps
                    // scrolls during load and layout from overwriting the saved position.
                    viewModel.setPageOffsetValue(
                        positionOffset,
                    )
                }
            }.onError { error ->
                Timber.e("Error while loading PDF First Time {%s}, message -> %s", uri, error.message)
                ErrorHandler.reportException(error, error.message)
                Timber.i("Trying to Load PDF again with Bytes if size is less than 50 mb")
                // If loading from the file fails, one retry is made from bytes. A failure there
                // only hides the loader, with no further retry.
                this.loadPDFFromBytes()
            }.load()

        registerPDFEventCallback()
    }

    private fun loadPDFFromBytes() {
        binding.pdfContentLayout.pdfView
            .fromBytes(
                viewModel.getPdfByteContent(),
            )
            .onPageError { page, t ->
                Timber.e("Error while rendering page number second time %s, error %s", page, t)
            }.scrollHandle(DefaultScrollHandle(context))
            .linkHandler(DefaultLinkHandler(binding.pdfContentLayout.pdfView))
            .setOverviewMode(isOverviewMode)
            .setMaxMobileWidth(context.resources.displayMetrics.widthPixels)
            .setMaxMobileHeight(context.resources.displayMetrics.heightPixels)
            .pageFling(false)
            .onRender { page ->
                Timber.i("PDF Loaded Successfully Second Time")
                Timber.i("PDF Rendered, Total Pages -> %s", page)
                handlePDFStateChange()
                this.isContentStarted = true
                handleWbOverlayChanged(
                    this.viewModel.getPdfOverlayed(),
                )
            }
            .spacing(5)
            .enableSwipe(true)
            .onPageScroll { _, positionOffset ->
                if (pdfState == PDFState.PDF_FIRST_RENDER_COMPLETE) {
                    // Offsets are stored only once the first render has completed. This keeps
                    // scrolls during load and layout from overwriting the saved position.
                    viewModel.setPageOffsetValue(
                        positionOffset,
                    )
                }
            }
            .onError { error ->
                Timber.e("Error while loading PDF Second Time  message -> %s", error.message)
                ErrorHandler.reportException(error, error.message)
                // Loader visibility is changed through UiDispatcher, like the other loader
                // updates.
                UiDispatcher().dispatch {
                    binding.pdfContentLayout.pdfLoaderLayout.visibility = View.GONE
                }
            }.load()
    }

}
