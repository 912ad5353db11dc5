package com.adobe.connect.android.mobile.view.component.pod.share

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.announceForAccessibilityWhenTalkBackEnabled
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.mobile.view.meeting.OnScreenSharingStopped
import com.adobe.connect.android.mobile.view.meeting.PictureInPictureManager
import com.adobe.connect.android.platform.content.CacheManager
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import com.adobe.connect.common.data.ShareState
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.TimberJ
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

class SharePodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PodView<SharePodViewModel>(context, attrs, defStyle), SharePodListClickViewInterface,
    Player.Listener {
    private lateinit var wbWebView: WhiteboardWebView
    private lateinit var pptOverlay: WhiteboardWebView
    private lateinit var webViewPPT: WebView
    private var onScreenSharingStopped: OnScreenSharingStopped? = null
    private var isContentOverlaid = false
    private var pptSyncOn = false
    private var isContentStarted = false
    private var isOverviewMode = false
    private var isFullScreenState = false
    var isCustomPodFoundinCache = false

    /**
     * Delete changes are swallowed here; every other state goes to the base pod handling.
     */
    override fun handleStateEvent(state: PodState<Any>) {
        when (state.status) {
            PodState.PodStatus.CHANGE -> {
                when (state.action) {
                    PodState.PodUiAction.DELETE -> nop()

                    else -> super.handleStateEvent(state)
                }.exhaustive
            }

            else -> {
                super.handleStateEvent(state)
            }
        }.exhaustive
    }

    override fun updateTitle(name: String, count: Int) {
        binding.title.text =
            context.getString(R.string.pod_title_placeholder_1, name)
        setContentDescriptionForHeader()
    }

    /**
     * The list dialog is dismissed whenever the pod stops being visible, so it does not outlive
     * its pod.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!isVisible) {
            listsDialog.dismiss()
        }
    }

    /**
     * Uppercased with the default locale. The result is empty when the current delegate is not an
     * IPod.
     */
    override fun getName(): String {
        val sharePod: IPod? = viewModel.currentPodDelegate.value as? IPod?
        return sharePod?.let {
            viewModel.getTitleForSharePod(it.getId()).uppercase(Locale.getDefault())
        } ?: String.EMPTY
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleSharePodEvent(shareState: ShareStateData) {
        val provisionalState = shareState.podStateValue
        // The full-screen button is shown only in the normal inline layout: not in full screen,
        // overview or picture-in-picture.
        if (!isFullScreenState && !isOverviewMode && !PictureInPictureManager.isInPictureInPictureMode) {
            binding.fullScreenID.visibility = VISIBLE
        }
        updateTitle()

        Timber.i("SHAREPODUSERACTION : Share Pod State Changed to - > $provisionalState")
        // Tear down whatever the previous share type left behind (screen share, player listener,
        // whiteboard view, PDF renderer) before building the new one, so two content types never
        // stay live together.
        disconnectScreenShare()
        removePlayerEventListener()
        removeWBViewFromFragment()
        binding.pdfContentLayout.pdfView?.shutdownPDF()
        // A null started flag from the view model counts as not started.
        isContentStarted = viewModel.contentStarted ?: false
        when (provisionalState) {
            ShareState.UNSUPPORTED.toString() -> {
                binding.unSupportedLayout.shareFileName.text =
                    shareState.shareFileName
            }

            ShareState.PPTLOADER.toString() -> {
                initializeWebViewPPT()
                initPPTWebView()
                viewModel.initAndConnectPPTSO()
                // The view model's overlay flag wins; the local flag is the fallback when it is
                // null.
                handleWbOverlayChanged(viewModel.contentOverlaid ?: isContentOverlaid)
                attachClickListenerForWV()
                announceForAccessibilityWhenTalkBackEnabled(R.string.presentation_shared)
            }

            ShareState.CONTENT_LANDING.toString() -> {
                // Falls back to id 0 when the current delegate is not an IPod.
                onScreenSharingStopped?.onScreenSharingStopped((viewModel.currentPodDelegate.value as? IPod)?.id ?: 0)
                binding.fullScreenID.setAccessibilityTraversalAfter(R.id.shareTitle)
                resetOverlayFlags()
            }

            ShareState.SCREEN_SHARE.toString() -> {
                initializeWebViewScreenStandard()
                viewModel.initAndConnectScreenShareSO()
                binding.screenContentLayout.screenShareZoomableView.setOnTouchTransformListener { motionEvent: MotionEvent ->
                    attachClickListenerForScreenShare(
                        motionEvent
                    )
                }
                handleWbOverlayChanged(viewModel.contentOverlaid ?: isContentOverlaid)
                announceForAccessibilityWhenTalkBackEnabled(R.string.screen_shared)
            }

            ShareState.SCREEN_SHARE_WEBRTC.toString() -> {
                initializeWebViewScreenWebRTC()
                viewModel.initAndConnectScreenShareSO()
                binding.screenWebRTCContentLayout.screenShareWebRTCZoomable.setOnTouchTransformListener { motionEvent: MotionEvent ->
                    attachZoomableViewListener(
                        binding.screenWebRTCContentLayout.screenShareWebRTCZoomable,
                        motionEvent
                    )
                }
                announceForAccessibilityWhenTalkBackEnabled(R.string.screen_shared)
            }

            ShareState.IMAGE_LOADER.toString() -> {
                initializeWebViewImage()
                initImageWebView()
                handleImageURL()
                attachClickListenerForImageWV()
                handleWbOverlayChanged(viewModel.contentOverlaid ?: isContentOverlaid)
                announceForAccessibilityWhenTalkBackEnabled(R.string.image_shared)
            }

            ShareState.MEDIA_LOADER.toString() -> {
                initializeWebViewMedia()
                viewModel.initAndConnectMediaSO()
                handleWbOverlayChanged(viewModel.contentOverlaid ?: isContentOverlaid)
                announceForAccessibilityWhenTalkBackEnabled(R.string.media_shared)
            }

            ShareState.PDF_LOADER.toString() -> {
                initializeWebViewPDF()
                // The cache manager is set up with the application context before the PDF view is
                // initialized.
                CacheManager.init(context.applicationContext)
                initPDFView()
                viewModel.initAndConnectPDFSO()
                handleWbOverlayChanged(viewModel.contentOverlaid ?: isContentOverlaid)
                announceForAccessibilityWhenTalkBackEnabled(R.string.pdf_shared)
            }

            ShareState.WB_SHARE.toString() -> {
                initializeWebViewWhiteboard()
                initWBWebView()
                handleWBURL()
                // The whiteboard layout root must be a ZoomableView, or this cast throws.
                val zoomableView = binding.WBContentLayout.root as ZoomableView
                zoomableView.setOnTouchTransformListener { motionEvent: MotionEvent ->
                    attachZoomableViewListener(zoomableView, motionEvent)
                }
                viewModel.initAndConnectWBSO()
                announceForAccessibilityWhenTalkBackEnabled(R.string.whiteboard_shared)
            }

            ShareState.CUSTOM_CONTENT_EVENT.toString() -> {
                if (viewModel.isCustomPodEnabled()) {
                    TimberJ.d(TAG, "in custom pod")
                    initCustomWebView()
                    viewModel.initAndConnectCPSO()
                    attachClickListenerForCustomPod()
                    announceForAccessibilityWhenTalkBackEnabled(R.string.custom_pod_shared)
                } else {
                    TimberJ.d(TAG, "when custom pod not enabled ")
                    // Drop any existing custom web view before inflating the unsupported notice.
                    // The notice is inflated with attachToRoot false and then added once.
                    removeExistingCustomWV()
                    val customContentLayout = findViewById<ConstraintLayout>(R.id.CustomContentLayout)
                    customContentLayout.addView(
                        LayoutInflater.from(context).inflate(
                            R.layout.view_pod_share_custompod_unsupported_content,
                            customContentLayout,
                            false
                        )
                    )
                }
            }

            else -> {
                // Unknown states are logged and ignored, so the previous content stays torn down.
                Timber.w("Not Required this event: $provisionalState")
            }
        }.exhaustive
    }

    /**
     * Uses the same null-to-false rule as the share event handler.
     */
    private fun initOverlayFlags() {
        isContentStarted = viewModel.contentStarted ?: false
    }

    /**
     * Called when returning to the landing state, so no started state carries over to the next
     * share.
     */
    private fun resetOverlayFlags() {
        isContentStarted = false
    }

    private fun handlePPTContentEvent(data: JSONObject) {
        // A FnCall payload is passed to the slide web view as is. It is dropped while that web
        // view is not yet initialized.
        if (data.opt("FnCall") != null) {
            if (::webViewPPT.isInitialized) {
                findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
                pptSyncOn = false
                val eventData = data.toString()
                webViewPPT.loadUrl("javascript:callFromMoble($eventData)")
            }
        } else if (data.has("pptStarted")) {
            findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
            val started = data.optBoolean("pptStarted")
            // Cache the state of PPT based on whether it is started or not.
            ContentViewCache.getInstance(context.applicationContext).updateWebViewState(
                viewModel.currentPodDelegate.value!!.id,
                started
            )
            // The overlay is only applied while the presentation is started.
            val updatedContentOverlaid: Boolean =
                if (started) data.optBoolean("isOverlaid") else false
            isContentStarted = started
            handleWbOverlayChanged(updatedContentOverlaid)
            handleSharePointerSync(viewModel.currentPointerDescription)
        } else {
            // A payload with neither FnCall nor pptStarted turns the overlay off.
            findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
            handleWbOverlayChanged(false)
        }
    }

    private fun handlePPTURLEvent(event: JSONObject) {
        // An empty event carries no URL or size, so nothing is reloaded.
        if (event.length() == 0) {
            return
        }
        Timber.i("PPTX URL to load in WebView : $event")
        // A missing width or height reaches this call as NaN from optDouble.
        initContentDimensionsForOverlay(
            event.optDouble("width"),
            event.optDouble("height")
        )
        // Constraints are only re-applied once the slide web view exists, but the URL below is
        // loaded either way.
        if (::webViewPPT.isInitialized) {
            val contentLayout = findViewById<ConstraintLayout>(R.id.pptConstraintLayout)
            alignConstraints(contentLayout, webViewPPT, pptOverlay)
            constrainPPTPageIndication(contentLayout, webViewPPT)
        }
        handleSharePointerSync(viewModel.currentPointerDescription)
        val url = event.optString("value")
        viewModel.loadPPTURL(url)
    }

    private fun constrainPPTPageIndication(
        contentLayout: ConstraintLayout,
        anchorView: View
    ) {
        // Cloning keeps every constraint already in the layout, so only the connections set here
        // change.
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentLayout)
        // In portrait, the page label sits under the slide across its width, with the arrows on
        // either side of it. Otherwise the arrows hug the parent's left and right edges and the
        // slide fills the space between them. A layout without the page label always takes the
        // second branch.
        if (context.isPort() && binding.pptContentLayout.pptPageNumber != null) {
            constraintSet.connect(
                binding.pptContentLayout.pptPageNumber!!.id, START,
                anchorView.id, START
            )
            constraintSet.connect(
                binding.pptContentLayout.pptPageNumber!!.id, END,
                anchorView.id, END
            )
            constraintSet.connect(
                binding.pptContentLayout.pptPageNumber!!.id, TOP,
                anchorView.id, BOTTOM
            )
            constraintSet.connect(
                binding.pptContentLayout.pptLeftID.id, END,
                binding.pptContentLayout.pptPageNumber!!.id, START
            )
            constraintSet.connect(
                binding.pptContentLayout.pptLeftID.id, TOP,
                anchorView.id, BOTTOM
            )
            constraintSet.connect(
                binding.pptContentLayout.pptRightID.id, START,
                binding.pptContentLayout.pptPageNumber!!.id, END
            )
            constraintSet.connect(
                binding.pptContentLayout.pptRightID.id, TOP,
                anchorView.id, BOTTOM
            )
        } else {
            constraintSet.connect(
                binding.pptContentLayout.pptLeftID.id, START, PARENT_ID, START
            )
            constraintSet.connect(
                binding.pptContentLayout.pptLeftID.id, TOP, PARENT_ID, TOP
            )
            constraintSet.connect(
                binding.pptContentLayout.pptLeftID.id, BOTTOM, PARENT_ID, BOTTOM
            )
            constraintSet.connect(
                binding.pptContentLayout.pptRightID.id, END, PARENT_ID, END
            )
            constraintSet.connect(
                binding.pptContentLayout.pptRightID.id, TOP, PARENT_ID, TOP
            )
            constraintSet.connect(
                binding.pptContentLayout.pptRightID.id, BOTTOM, PARENT_ID, BOTTOM
            )
            constraintSet.connect(
                anchorView.id, START,
                binding.pptContentLayout.pptLeftID.id, END
            )
            constraintSet.connect(
                anchorView.id, END,
                binding.pptContentLayout.pptRightID.id, START
            )
            constraintSet.connect(anchorView.id, TOP, PARENT_ID, TOP)
            constraintSet.connect(anchorView.id, BOTTOM, PARENT_ID, BOTTOM)
        }
        constraintSet.applyTo(contentLayout)
    }

    private fun handlePPTNumberView(event: JSONObject) {
        val numberOfPages = event.optInt("totalPageNumber")
        // The event's page index is zero-based. For example, currentPageNumber 0 with
        // totalPageNumber 5 shows page 1 of 5, with the left arrow disabled.
        val currentPageNumber = event.optInt("currentPageNumber") + 1
        // A total of zero, including a missing key, hides the page label.
        if (numberOfPages != 0) {
            binding.pptContentLayout.pptPageNumber?.visibility = VISIBLE
            if (currentPageNumber == 1) {
                binding.pptContentLayout.pptLeftID.setImageResource(R.drawable.share_ppt_left_disable_icon)
                binding.pptContentLayout.pptLeftID.setContentDescription(context.getString(R.string.content_description_previous))
            } else {
                binding.pptContentLayout.pptLeftID.setImageResource(R.drawable.share_ppt_left_icon)
                binding.pptContentLayout.pptLeftID.setContentDescription(context.getString(R.string.content_description_no_previous))
            }
            if (numberOfPages == currentPageNumber) {
                binding.pptContentLayout.pptRightID.setImageResource(
                    R.drawable.share_ppt_right_icon_disable
                )
                binding.pptContentLayout.pptRightID.setContentDescription(context.getString(R.string.content_description_next))
            } else {
                binding.pptContentLayout.pptRightID.setImageResource(R.drawable.share_ppt_right_icon)
                binding.pptContentLayout.pptRightID.setContentDescription(context.getString(R.string.content_description_no_next))
            }
            val currentPage = context.getString(
                R.string.ppt_bottom_bar_page_display,
                currentPageNumber, numberOfPages
            )
            val currentPageAccessibility = context.getString(
                R.string.content_description_ppt_bottom_bar_page_display,
                currentPageNumber, numberOfPages
            )
            binding.pptContentLayout.pptPageNumber?.text = currentPage
            binding.pptContentLayout.pptPageNumber?.setContentDescription(currentPageAccessibility)
        } else {
            binding.pptContentLayout.pptPageNumber?.visibility = GONE
        }
    }

    private fun handlePPTSoSyncState(data: JSONObject) {
        // Without an individualControl key the sync state is left unchanged.
        if (data.opt("individualControl") == null) {
            return
        }
        // With individual control on, navigation is hidden and the overlay follows the event. With
        // it off, navigation and page numbers come back and the overlay is removed.
        if (data.optBoolean("individualControl")) {
            binding.pptContentLayout.pptLeftID.visibility = GONE
            binding.pptContentLayout.pptRightID.visibility = GONE
            binding.pptContentLayout.pptPageNumber?.visibility = GONE
            pptSyncOn = true
            handleSharePointerSync(viewModel.currentPointerDescription)
            handleWbOverlayChanged(data.optBoolean("isOverlaid"))
        } else {
            binding.pptContentLayout.pptLeftID.visibility = VISIBLE
            binding.pptContentLayout.pptRightID.visibility = VISIBLE
            binding.pptContentLayout.pptPageNumber?.visibility = VISIBLE
            pptSyncOn = false
            handlePPTNumberView(data)
            handleWbOverlayChanged(false)
        }
    }

    private fun handleWBSoSyncState(event: JSONObject) {
        // Whiteboard sync events are ignored until the whiteboard web view is initialized.
        if (!::wbWebView.isInitialized) {
            return
        }
        val cqToWb = event.toString()
        // The event JSON is embedded directly into the script call.
        wbWebView.loadUrl("javascript:callFromMobile($cqToWb)")
        // A fixed resize command follows every forwarded event.
        wbWebView.loadUrl(
            """javascript:callFromMobile({EVENT : "COMMAND_REQUEST", COMMAND: "RESIZE", data : {width :800.5, height :600.5}})"""
        )
        handleSharePointerSync(viewModel.currentPointerDescription)
    }
}
