package com.adobe.connect.android.mobile.view.component.pod.share

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.mobile.view.meeting.PictureInPictureManager
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import com.adobe.connect.android.platform.media.video.ScreenShareWebRTCPlayer
import com.adobe.connect.android.platform.media.video.VideoPlayerZ
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor
import com.adobe.connect.common.data.PDFState
import com.adobe.connect.common.data.ShareState
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.event.contentTypeEvent.ScreenShareContentEvent
import com.adobe.connect.common.media.video.WebRTCStreamInfo
import com.adobe.connect.common.util.TimberJ
import fm.liveswitch.android.LayoutManager
import java.util.Calendar
import kotlin.math.abs
import timber.log.Timber

class SharePodView : PodView<SharePodViewModel>(), SharePodListClickViewInterface, Player.Listener {
    private var isFullScreenState = false
    private var pdfState: PDFState? = null
    private var layoutManager: LayoutManager? = null
    private var layoutManagerLivekit: ViewGroup? = null
    private var videoPlayer: VideoPlayerZ? = null
    private var screenShareWebRTCPlayer: ScreenShareWebRTCPlayer? = null
    private lateinit var pdfOverlay: WhiteboardWebView
    private var isSingleCLickEventWhenInFullState: Boolean = false
    private var pdfStartClickTime = 0L

    /**
     * Register callback for view touch events to get taps and zoom related events.
     */
    private fun registerPDFEventCallback() {
        // The press time is captured on the first ACTION_DOWN and cleared on ACTION_UP or
        // ACTION_CANCEL. This lets a tap be told apart from a hold by how long it lasted.
        binding.pdfContentLayout.pdfView.CallbackForMotionEvent {
            when (it) {

                MotionEvent.ACTION_DOWN -> {
                    // The zero check keeps the first press time, so a repeated down event in the
                    // same gesture does not restart the tap timer.
                    if (pdfStartClickTime == 0L) {
                        pdfStartClickTime = Calendar.getInstance().timeInMillis
                    }
                    // In sync mode the minimum zoom is pinned to the shared "zmR" value for the
                    // duration of the gesture. This stops the user zooming out past the synced
                    // level.
                    if (viewModel.syncStateValue) {
                        binding.pdfContentLayout.pdfView.setMinZoom(
                            viewModel.getPDFStateValue("zmR")
                        )
                    }
                    // While a finger is on the page, the pager is asked to hold input so a pan is
                    // not taken as a page swipe. Full screen skips this.
                    if (!isFullScreenState) {
                        stateChangeListener?.onPagerInputStateRequest(true)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (viewModel.syncStateValue) {
                        // If the gesture ended below the synced zoom, snap back to it before the
                        // minimum is relaxed.
                        if (binding.pdfContentLayout.pdfView.getZoom() <
                            viewModel.getPDFStateValue("zmR")
                        ) {
                            binding.pdfContentLayout.pdfView.zoomTo(
                                viewModel.getPDFStateValue("zmR")
                            )
                        }
                        // The minimum goes back to 1f only after the snap above. Relaxing it first
                        // would leave the view below the synced zoom.
                        binding.pdfContentLayout.pdfView.setMinZoom(1f)
                    }
                    if (!isFullScreenState) {
                        stateChangeListener?.onPagerInputStateRequest(false)
                    }
                    val endClickTime: Long = Calendar.getInstance().timeInMillis
                    // A release within PDF_MAX_CLICK_DURATION ms of the press counts as a tap, and
                    // ACTION_CANCEL counts too. If no down was seen, the start time is 0, so the
                    // elapsed time is the whole clock value and never a tap.
                    if (endClickTime - pdfStartClickTime < PDF_MAX_CLICK_DURATION) {
                        showingFullScreenRestoreIcon(true)
                    }
                    pdfStartClickTime = 0L
                }
            }
        }
        // A size change re-applies the PDF layout only when sync mode is off.
        binding.pdfContentLayout.pdfView.CallBackForSizeChangeEvent {
            if (!viewModel.syncStateValue) {
                pdfStateSyncMode(binding.pdfContentLayout.pdfView)
            }
        }
    }

    /**
     * This method initiate process for view the PDF.
     * @param isFileDownloaded :true if PDF file is downloaded and ready to render.
     */
    private fun handlePDFFileDownload(isFileDownloaded: Boolean) {
        if (isFileDownloaded) {
            // A finished download renders only while the state is PDF_LOADING_IN_PROGRESS. A
            // download that completes in any other state is ignored.
            if (this.pdfState == PDFState.PDF_LOADING_IN_PROGRESS) {
                renderPDFContent()
            }
        }
    }

    /**
     * If PDF file Download/viewing fails in any case.
     * @param toShowFailureMsg : If true the PDF loading indicator is hidden.
     */
    private fun handlePDFFileDownloadFailed(toShowFailureMsg: Boolean) {
        if (toShowFailureMsg) {
            binding.pdfContentLayout.pdfLoading.visibility = View.GONE
        }
    }

    /**
     * Show PDF view after downloading/rendering PDF file.
     */
    private fun showPdfView() {
        binding.pdfContentLayout.pdfLoadingMain.visibility = View.GONE
        binding.pdfContentLayout.pdfRenderView?.visibility = View.VISIBLE
        binding.pdfContentLayout.pdfView.visibility = View.VISIBLE
        binding.pdfContentLayout.pdfLoaderLayout.visibility = View.VISIBLE
    }

    /**
     * Show PDF view while downloading PDF file.
     */
    private fun showPdfLoadingView() {
        binding.pdfContentLayout.pdfLoadingMain.visibility = View.GONE
        binding.pdfContentLayout.pdfView.visibility = View.GONE
        binding.pdfContentLayout.pdfRenderView?.visibility = View.VISIBLE
        if (this::pdfOverlay.isInitialized) {
            pdfOverlay.visibility = View.GONE
        }
        binding.pdfContentLayout.pdfLoaderLayout?.visibility = View.VISIBLE
    }

    /**
     * startX and startY are shared by the whiteboard, PDF and screen-share touch handlers. Each
     * ACTION_DOWN overwrites them.
     */
    private var startX = 0f
    private var startY = 0f
    private val TOUCH_THRESHOLD: Float
    private var isContentStarted = false

    /**
     * Handle touch events of a ZoomableView to detect single clicks and update the pager input state.
     * @param whiteboardView : the touched ZoomableView.
     */
    private fun attachZoomableViewListener(whiteboardView: ZoomableView, event: MotionEvent?) {
        // ACTION_UP is handled first and returns, so the multi-pointer check at the end never runs
        // for a release.
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                val endX = event?.x ?: 0f
                val endY = event?.y ?: 0f
                val deltaX = abs(endX - startX)
                val deltaY = abs(endY - startY)
                // This is a tap when either axis moved less than TOUCH_THRESHOLD. A diagonal drag
                // is rejected only if both axes reach the threshold.
                if (deltaX < TOUCH_THRESHOLD || deltaY < TOUCH_THRESHOLD) {
                    // Single click event detected (finger lifted without significant movement on one axis)
                    showingFullScreenRestoreIcon(isSingleCLickEventWhenInFullState)
                    // The pager is released only at scale 1 or below. A zoomed-in view keeps the
                    // pager held so panning works.
                    if (!isFullScreenState && whiteboardView.getScaleValue() <= 1.0F) {
                        stateChangeListener?.onPagerInputStateRequest(false)
                    }
                }
                return
            }
        }
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // Moving keeps the current single click state.
            }

            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // `action` is compared unmasked, so ACTION_POINTER_DOWN and ACTION_POINTER_UP fall
                // into else. A second finger therefore clears the tap flag, and a pinch is not
                // shown as a tap.
                isSingleCLickEventWhenInFullState = true
            }

            else -> {
                isSingleCLickEventWhenInFullState = false
            }
        }
        // More than one pointer holds the pager so a pinch is not read as a swipe. Full screen
        // skips this.
        if (event?.pointerCount!! > 1 && !isFullScreenState) {
            stateChangeListener?.onPagerInputStateRequest(true)
        }
    }

    private fun attachZoomableViewListenerForPDF(whiteboardView: ZoomableView, event: MotionEvent?) {
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                val endX = event?.x ?: 0f
                val endY = event?.y ?: 0f
                val deltaX = abs(endX - startX)
                val deltaY = abs(endY - startY)
                // This is the inverse of the tap test: it bails out only when both axes moved at
                // least TOUCH_THRESHOLD.
                if (deltaX >= TOUCH_THRESHOLD && deltaY >= TOUCH_THRESHOLD) {
                    return
                }
                // Single click event detected (finger lifted without significant movement on one axis)
                showingFullScreenRestoreIcon(isSingleCLickEventWhenInFullState)
                if (!isFullScreenState && whiteboardView.getScaleValue() <= 1.0F) {
                    stateChangeListener?.onPagerInputStateRequest(false)
                }

                // The PDF layout is re-synced on a tap only while the current share state is
                // PDF_LOADER.
                if (viewModel.getCurrentShareState() == ShareState.PDF_LOADER.toString()) {
                    syncPDFLayout()
                }

                // Re-sync the share pointer after the touch ends.
                handleSharePointerSync(viewModel.getCurrentPointerDescription())
                return
            }
        }
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // Moving keeps the current single click state.
            }

            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                isSingleCLickEventWhenInFullState = true
            }

            else -> {
                isSingleCLickEventWhenInFullState = false
            }
        }
        if (event?.pointerCount!! > 1 && !isFullScreenState) {
            stateChangeListener?.onPagerInputStateRequest(true)
        }
    }

    private fun handlePDFURLEvent(pdfURL: String) {
        if (pdfURL.isEmpty()) return
        Timber.i("PDF URL to load is %s : ${viewModel.getPDFURLToLoad()}")
    }

    /**
     * Handle touch events on the screen share view to detect single clicks and update the pager input state.
     */

    private fun attachClickListenerForScreenShare(event: MotionEvent?) {

        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                val endX = event?.x ?: 0f
                val endY = event?.y ?: 0f
                val deltaX = abs(endX - startX)
                val deltaY = abs(endY - startY)
                if (deltaX >= TOUCH_THRESHOLD && deltaY >= TOUCH_THRESHOLD) {
                    return
                }
                // Single click event detected (finger lifted without significant movement on one axis)
                showingFullScreenRestoreIcon(isSingleCLickEventWhenInFullState)
                if (!isFullScreenState && binding.screenContentLayout.screenShareZoomableView.getScaleValue() <= 1.0F) {
                    stateChangeListener?.onPagerInputStateRequest(false)
                }
                return
            }
        }

        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // Moving keeps the current single click state.
            }

            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                isSingleCLickEventWhenInFullState = true
            }

            else -> {
                isSingleCLickEventWhenInFullState = false
            }
        }

        if (event?.pointerCount!! > 1 && !isFullScreenState) {
            stateChangeListener?.onPagerInputStateRequest(true)
        }
    }

    private fun handleScreenShareEventState(event: ScreenShareDescriptor) {
        TimberJ.i(TAG, "Handle Screen Share Event State${event.getEventName()}  and share state is${viewModel.getCurrentShareState()}")
        // Screen-share events are acted on only when the pod shows SCREEN_SHARE or
        // SCREEN_SHARE_WEBRTC. In every other state they are dropped.
        if (viewModel.getCurrentShareState().toString() == ShareState.SCREEN_SHARE.toString() || viewModel.getCurrentShareState().toString() == ShareState.SCREEN_SHARE_WEBRTC.toString()) {
            // An event with no name is ignored.
            val eventName = event.getEventName() ?: return
            when (eventName) {
                ScreenShareContentEvent.PAUSE_SCREEN_SHARE -> {
                    pauseScreenShare()
                }

                ScreenShareContentEvent.RESUME_SCREEN_SHARE -> {
                    resumeScreenShare()
                }

                ScreenShareContentEvent.SCREEN_SHARE_FRAME_EVENT -> handleScreenShareStreamState(event)
                ScreenShareContentEvent.WEBRTC_SS_INFO -> {
                    val contentType = event.getWebRTCStreamInfo()
                    handleWebRTCStreamInfo(contentType!!)
                }

                ScreenShareContentEvent.LOADING_SCREEN_EVENT -> {
                    // The WebRTC or non-WebRTC loading layout is picked by meeting type, not by
                    // the event.
                    if (viewModel.isWebRTCMeeting()) {
                        handleScreenShareWebRTCLoadingState(event.getSharerName())
                    } else {
                        handleScreenShareLoadingState(event.getSharerName())
                    }
                }

                ScreenShareContentEvent.WEBRTC_SS_VIEW -> {
                    handleWebRTCSSView(event)
                }

                ScreenShareContentEvent.WEBRTC_SS_STOPPED -> {
                    handleWebRTCSSStopped()
                }

                ScreenShareContentEvent.WEBRTC_STREAM_INFO -> {
                    initWebRTCStreamInfo()
                }

                ScreenShareContentEvent.SCREEEN_STARTS_RENDERING -> {
                    binding.screenWebRTCContentLayout.screenLoadingMainWebRTC.visibility = View.GONE
                }

                else -> {
                    Timber.w("Not Required this event: $eventName")
                }
            }.exhaustive
        }
    }

    override fun setApplicationLifeCycleState(appState: AppStateEvent) {
        if (appState == AppStateEvent.BACKGROUND) {
            // With LiveKit, going to the background re-shows the WebRTC loading overlay. Nothing
            // here hides it again on return to the foreground.
            if (AppConfig.getInstance().useLivekit()) {
                updateScreenShareLoaderView()
            }
            Timber.i("Share Pod, APP is in background state.")
        } else if (appState == AppStateEvent.FOREGROUND) {
            Timber.i("Share Pod, APP is in foreground state.")
        }
    }

    private fun updateScreenShareLoaderView() {
        if (AppConfig.getInstance().useLivekit()) {
            binding.screenWebRTCContentLayout?.screenLoadingMainWebRTC?.visibility = View.VISIBLE
        }
    }

    private fun resumeScreenShare() {
        // Resume and pause act only while the non-WebRTC zoomable view is visible. While the
        // loading layout is shown they do nothing.
        if (binding.screenContentLayout.screenShareZoomableView.visibility == View.VISIBLE) {
            binding.screenContentLayout.screenShareLoadingIcon.visibility = View.GONE
            videoPlayer?.screenSharePlayStream()
        }
    }

    private fun pauseScreenShare() {
        if (binding.screenContentLayout.screenShareZoomableView.visibility == View.VISIBLE) {
            // The last frame is cleared so a stale image is not left under the loading icon.
            binding.screenContentLayout.screenStreamView.setImageDrawable(null)
            binding.screenContentLayout.screenShareLoadingIcon.visibility = View.VISIBLE
            videoPlayer?.screenSharePauseStream()
        }
    }

    private fun handleScreenShareLoadingState(sharerName: String) {
        val txt = context.getString(R.string.user_started_screen_share, sharerName)
        binding.screenContentLayout.screenSharerName.text = txt
        binding.screenContentLayout.screenSharerName.contentDescription = txt
        binding.screenContentLayout.screenLoadingMain.visibility = View.VISIBLE
        binding.screenContentLayout.screenShareZoomableView.visibility = View.GONE
    }

    private fun handleScreenShareWebRTCLoadingState(sharerName: String) {
        val txt = context.getString(R.string.user_started_screen_share, sharerName)
        // In picture-in-picture mode the visible sharer text is left alone, but the accessibility
        // description is still updated.
        if (!PictureInPictureManager.isInPictureInPictureMode()) {
            binding.screenWebRTCContentLayout.screenSharerNameWebRTC.text = txt
        }
        binding.screenWebRTCContentLayout.screenSharerNameWebRTC.contentDescription = txt
        binding.screenWebRTCContentLayout.screenLoadingMainWebRTC.visibility = View.VISIBLE
        binding.screenWebRTCContentLayout.screenShareWebRTCZoomable.visibility = View.GONE
    }

    private fun handleWebRTCSSView(descriptor: ScreenShareDescriptor?) {
        TimberJ.i(TAG, "HandleWebRTCSSVIEW method to get SSView called")
        val ssView = viewModel.getSSView()
        val shareRenderingState = viewModel.getScreenshareRenderingState()
        // With no share view there is nothing to attach, so no visibility changes are made.
        if (ssView == null) {
            TimberJ.i(TAG, "HandleWebRTCSSVIEW method to get SSView is null")
            return
        }
        binding.screenWebRTCContentLayout.screenLoadingMainWebRTC.visibility = View.GONE
        binding.screenWebRTCContentLayout.screenShareWebRTCZoomable.visibility = View.VISIBLE
        // The loader was hidden above. With LiveKit it comes back only when the rendering state is
        // explicitly false, and a null state leaves it hidden.
        if (shareRenderingState != null && !shareRenderingState) {
            if (AppConfig.getInstance().useLivekit()) {
                binding.screenWebRTCContentLayout.screenLoadingMainWebRTC.visibility = View.VISIBLE
            }
        }
        adjustScreenShareRatio(context.isPort, R.id.screenWebRTCContentLayout, R.id.screenShareWebRTCZoomable)
        val streamInfo = viewModel.getScreenStreamInfo()
        // A new player is created on every call. The old one is just overwritten.
        screenShareWebRTCPlayer = ScreenShareWebRTCPlayer()

        if (streamInfo != null) {
            screenShareWebRTCPlayer?.setStreamInfo(streamInfo)
            screenShareWebRTCPlayer?.resumeStream()

            // The publisher's width and height set the content size for the overlay. For example,
            // a 1920x1080 share gives 1920.0 and 1080.0.
            val xVisibility = streamInfo.getStreamDescriptor().getPublishWidth().toDouble()
            val yVisibility = streamInfo.getStreamDescriptor().getPublishHeight().toDouble()
            initContentDimensionsForOverlay(xVisibility, yVisibility)

            isContentStarted = true
            // When stream info is present, the descriptor must be non-null, or `!!` throws.
            handleWbOverlayChanged(descriptor!!.isOverlaid)
        }
        if (AppConfig.getInstance().useLivekit()) {
            layoutManagerLivekit?.removeAllViews()
            // A view can have only one parent, and addView throws IllegalStateException if it is
            // still attached. So ssView is detached first.
            if (ssView.parent != null) {
                (ssView.parent as ViewGroup).removeView(ssView)
            }
            binding.screenWebRTCContentLayout.containerWebRTC.removeAllViews()
            // A fresh wrapper is created on each call, with wrap-content size and centred in the
            // container, so the share keeps its own size.
            layoutManagerLivekit = RelativeLayout(binding.screenWebRTCContentLayout.containerWebRTC.context)
            (layoutManagerLivekit as RelativeLayout).setBackgroundColor(Color.TRANSPARENT)
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            layoutManagerLivekit?.layoutParams = params
            binding.screenWebRTCContentLayout.containerWebRTC.addView(layoutManagerLivekit)
            layoutManagerLivekit?.addView(ssView)
        } else {
            // The same "SS_ID" key removes the previous remote view and adds the new one, so the
            // two must stay equal.
            layoutManager?.removeRemoteView("SS_ID")
            if (ssView.parent != null) {
                (ssView.parent as ViewGroup).removeView(ssView)
            }
            binding.screenWebRTCContentLayout.containerWebRTC.removeAllViews()
            layoutManager = LayoutManager(binding.screenWebRTCContentLayout.containerWebRTC as ViewGroup?)
            layoutManager?.addRemoteView("SS_ID", ssView)
        }
    }

    private fun handleWebRTCSSStopped() {
        binding.screenWebRTCContentLayout.screenLoadingMainWebRTC.visibility = View.VISIBLE
        binding.screenWebRTCContentLayout.screenShareWebRTCZoomable.visibility = View.GONE
    }

    private fun handleWebRTCStreamInfo(webRTCStreamInfo: WebRTCStreamInfo) {
        // Raw stream details are shown only when the WebRTC info setting is on. Otherwise the
        // field is hidden.
        if (AppConfig.getInstance().isVideoWebRTCInfoEnabled()) {
            binding.screenWebRTCContentLayout.streamInfo.visibility = View.VISIBLE
            binding.screenWebRTCContentLayout.streamInfo.text =
                webRTCStreamInfo.toString()
        } else {
            binding.screenWebRTCContentLayout.streamInfo.visibility = View.GONE
        }
    }

}
