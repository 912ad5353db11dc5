/*
 * Shows whichever kind of content is being shared in a meeting pod: slides in a web view, a PDF,
 * an image, a whiteboard, audio or video media, a screen share as frames or over WebRTC, or a
 * custom pod page. initViewModelAndPods must run first because it assigns viewModel and calls
 * initView; initObservers then connects each view-model stream to a handler. handleSharePodEvent
 * tears down the previous content and builds the layout for the new share state. Most content
 * types also get a whiteboard overlay web view, which handleWbOverlayChanged and
 * handleWbOverlayEvent keep loaded, sized and scrolled through javascript: calls. Several fields
 * are shared by many handlers (isContentStarted, isContentOverlaid, startX, startY and
 * isSingleCLickEventWhenInFullState), so a write in one handler changes what the others do.
 */
package com.adobe.connect.android.mobile.view.component.pod.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.util.Size
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodShareBinding
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.mobile.view.meeting.OnScreenSharingStopped
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import com.adobe.connect.android.platform.media.video.ScreenShareWebRTCPlayer
import com.adobe.connect.android.platform.media.video.VideoPlayerZ
import com.adobe.connect.common.data.PDFState
import com.adobe.connect.common.data.ShareState
import com.adobe.connect.common.notification.INotification
import com.google.android.material.bottomsheet.BottomSheetDialog
import fm.liveswitch.android.LayoutManager
import org.json.JSONObject
import android.annotation.SuppressLint
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.announceForAccessibilityWhenTalkBackEnabled
import com.adobe.connect.android.mobile.util.dp2px
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.margin
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListHolders
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListsRecyclerAdaptor
import com.adobe.connect.android.mobile.view.meeting.PictureInPictureManager
import com.adobe.connect.android.platform.content.CacheManager
import com.adobe.connect.android.platform.media.contentmedia.ContentMediaCore
import com.adobe.connect.android.platform.media.contentmedia.WebViewPoolManager
import com.adobe.connect.android.platform.media.video.VideoContainer
import com.adobe.connect.common.constants.PDFStateName
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent
import com.adobe.connect.common.event.contentTypeEvent.ScreenShareContentEvent
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.media.video.WebRTCStreamInfo
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.common.share.CurrentPointerDescriptor
import com.adobe.connect.common.util.TimberJ
import com.adobe.connect.pdfviewer.PDFView
import com.adobe.connect.pdfviewer.link.DefaultLinkHandler
import com.adobe.connect.pdfviewer.scroll.DefaultScrollHandle
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONTokener
import timber.log.Timber


/**
 * A pod view that also receives clicks from the share list dialog and acts as a media3
 * Player.Listener. It only registers itself on a player for mp3 media, in startMediaPlayer, and
 * there the listener drives the audio animation shown in mediaWebView.
 */
class SharePodView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PodView<SharePodViewModel>(context, attrs, defStyleAttr), SharePodListClickViewInterface,
    Player.Listener {

    // Constants shared by the pointer, list dialog and layout code. SS_WEBRTC_ID holds the same
    // text as the "SS_ID" key that handleWebRTCSSView and disconnectScreenShare pass to
    // LayoutManager.
    companion object {
        private const val SS_WEBRTC_ID = "SS_ID"
        /**
         * Milliseconds. In registerPDFEventCallback, a PDF touch released sooner than this after
         * its first ACTION_DOWN counts as a tap and toggles the full-screen control strip.
         */
        private val PDF_MAX_CLICK_DURATION = 100
        private const val BOTTOM_SHEET_PEEK_HEIGHT_IN_PERCENTAGE = 50
        private const val SPEAKING_MARGIN_HEIGHT = 30
        private const val KEY_INSTANCE_STATE = "instance_state"
        private const val ZOOMABLE_VIEW_ID = 11
        /**
         * Fixed view id given to whichever slide web view is attached. ConstraintSet connections
         * and the accessibilityTraversalAfter of the previous-page arrow refer to the web view by
         * this id, so each attach path assigns it before connecting constraints.
         */
        private const val PPT_WEB_VIEW_ID = 10
    }

    // Created on first use and then reused each time the share list is opened.
    // onVisibilityAggregated, onItemClick and dismissBottomSheet dismiss it.
    private val listsDialog by lazy {
        BottomSheetDialog(context)
    }

    // Assigned in initViewModelAndPods. Almost every method reads it, so the host must call that
    // method before initObservers or any other entry point.
    lateinit var viewModel: SharePodViewModel

    // Inflated in the init block and attached to this view, so it exists before any other member
    // runs.
    lateinit var binding: ViewPodShareBinding

    private var onScreenSharingStopped: OnScreenSharingStopped? = null
    // Owner passed to initObservers, kept so removeObserversForPodView can detach every observer
    // that was registered against it.
    private var observersOwner: LifecycleOwner? = null

    // Frame-based screen share player. handleScreenShareStreamState creates it on the first frame,
    // and disconnectScreenShare stops it and sets it back to null.
    private var videoPlayer: VideoPlayerZ? = null

    // WebRTC screen share player. handleWebRTCSSView creates a new one each time the stream view
    // is delivered, and disconnectScreenShare disconnects it and clears the field.
    private var screenShareWebRTCPlayer: ScreenShareWebRTCPlayer? = null

    // Last notification with the SPEAKING subtype seen by setPodNotification. A HIDE event only
    // clears the speaking label when its id matches this one.
    private var currentSpeakingNotification: INotification? = null

    // Wrapper that holds the screen share view when AppConfig.useLivekit() is true. The
    // LayoutManager field below holds the view on the other path.
    private var layoutManagerLivekit: ViewGroup? = null

    // Remote-view manager over containerWebRTC on the path where useLivekit() is false. It is
    // rebuilt each time a screen share view arrives.
    private var layoutManager: LayoutManager? = null

    // Either "mp4" or "mp3", set by startMediaPlayer. It decides whether the animation page or the
    // player view is visible, whether the media overlay can show, and whether player state changes
    // reach the web view.
    private var mediaType = "mp4"

    // Width and height read from the last media start payload. The value stays 0 by 0 until media
    // starts.
    var mediaPlayerSize: Size = Size(0, 0)

    // The web views below are lateinit and are filled per content type by the initializeWebView*
    // methods and initPPTWebView, mostly from WebViewPoolManager. A method that can run before its
    // content type was set up must check isInitialized first.
    private lateinit var wbWebView: WhiteboardWebView

    private lateinit var imageWebView: WebView

    private lateinit var pptOverlay: WhiteboardWebView

    private lateinit var pdfOverlay: WhiteboardWebView

    // Points at the overlay that belongs to the current share state. initOverlayView reassigns it
    // on every handleWbOverlayChanged call, and that call also sets its type, which
    // handleWbOverlayEvent and the slide touch logic read.
    private lateinit var overlayWebView: WhiteboardWebView

    private lateinit var imageOverlay: WhiteboardWebView

    private lateinit var screenShareOverlay: WhiteboardWebView

    private lateinit var screenShareWebRTCOverlay: WhiteboardWebView

    private lateinit var mediaOverlay: WhiteboardWebView

    private lateinit var mediaWebView: WebView

    // Slide web view, taken from ContentViewCache by pod id. The cache also reports whether the
    // slides had already started, which initPPTWebView copies into isContentStarted.
    private lateinit var webViewPPT: WebView

    /** WebView Variables **/


    private lateinit var customPodWebView: WebView

    // Player this view was added to as a listener. It is kept so removePlayerEventListener can
    // detach the listener even after the current pod has changed.
    private var mediaPlayerEventRemoval: Player? = null

    var minZoomLevel = 1f

    // Mirrors setFullScreenState. While it is false, touches on the content ask the pager to stop
    // intercepting on press and to resume on a tap.
    private var isFullScreenState = false

    // True once the shared content is ready to carry an overlay. handleWbOverlayChanged only sets
    // up and loads the whiteboard overlay while this is true, so each content path sets it after
    // its content is in place: on render, on the first frame, or on a started payload.
    private var isContentStarted = false

    // Last overlay flag passed to handleWbOverlayChanged. It is also saved in the view model,
    // which handleSharePodEvent reads back when a content type is rebuilt.
    private var isContentOverlaid = false

    // True when ContentViewCache already holds a loaded custom web view for the current pod.
    // handleCustomUrl then skips building and loading the page again.
    private var isCustomPodFoundinCache = false

    // Set through setOverViewMode before initViewModelAndPods. In this mode the delegates are not
    // loaded from the host, the full-screen controls stay hidden, and pooled web views are
    // requested with the overview flag.
    private var isOverviewMode = false

    // True while the slides are in individual-control mode, set by handlePPTSoSyncState. With a
    // slide overlay active, the zoomable slide container only takes touches while this is true.
    private var pptSyncOn = false

    // Content size set through initContentDimensionsForOverlay. alignConstraints uses it as the
    // dimension ratio, and handleWbOverlayEvent uses it as the default RESIZE size.
    private var currentContentWidth = 0.0

    private var currentContentHeight = 0.0

    // Last overlay sync payload received. pdfStateSyncMode resends it once the PDF has been laid
    // out again.
    var lastSavedOverlayData = JSONObject()

    // Shared by every touch listener. DOWN and MOVE set it, most other actions clear it, and UP
    // passes it to showingFullScreenRestoreIcon to decide whether the touch toggles the
    // full-screen strip.
    private var isSingleCLickEventWhenInFullState = true

    // Position of the last ACTION_DOWN. All tap detectors share it to measure movement at
    // ACTION_UP, so a DOWN on one view followed by an UP on another is measured against the first
    // view's press.
    private var startX = 0f

    private var startY = 0f

    // Pixels of movement on an axis that a touch may still cover and count as a tap. Each detector
    // combines the two axes in its own way, noted at each listener.
    private val TOUCH_THRESHOLD = 10f

    /** PDF State Configuration **/
    var pdfState : PDFState = PDFState.INITIAL

    // Time of the first ACTION_DOWN of a PDF gesture, with 0 meaning unset. It is reset to 0 on UP
    // or CANCEL, so the next DOWN records a new start time.
    private var pdfStartClickTime : Long = 0

    // Set by onViewActive and onViewInactive. The overview-mode relayout methods only act while
    // this is true, and the frame player renders according to it.
    private var isViewActive = false

    // Image size and margins that the image page reports through ImageJavaScriptInterface and the
    // view model. handleSharePointerSync reads it to place the pointer over an image.
    private var webViewData = WebViewData(0f, 0f, 0f, 0f)

    fun setOnScreenSharingStoppedListener(onScreenSharingStopped: OnScreenSharingStopped) {
        this.onScreenSharingStopped = onScreenSharingStopped
    }

    // Only the binding is created here. viewModel does not exist yet, so nothing in this block may
    // touch it.
    init {
        initBinding()
    }

    // Registers one handler for each view-model stream, all tied to lifeCycleOwner.
    // removeObserversForPodView removes observers from its own list of streams, so a stream added
    // here must also be added there.
    override fun initObservers(lifeCycleOwner: LifecycleOwner) {
        observersOwner = lifeCycleOwner
        // The layout's data-binding expressions read the view model, and setting lifecycleOwner
        // lets them observe its LiveData.
        binding.stateBinding = viewModel
        binding.lifecycleOwner = lifeCycleOwner
        /** ************* Observe states **************/
        viewModel.state.observe(lifeCycleOwner, Observer {
            handleStateEvent(it)
        })

        viewModel.shareState.observe(lifeCycleOwner, Observer {
            handleSharePodEvent(it)

        })

        /**PPT View Model**/
        viewModel.pptSOState.observe(lifeCycleOwner, Observer {
            handlePPTContentEvent(it)
        })
        viewModel.pptURL.observe(lifeCycleOwner, Observer {
            handlePPTURLEvent(it)
        })
        viewModel.pptSoSync.observe(lifeCycleOwner, Observer {
            handlePPTSoSyncState(it)
        })

        /*** View Model **/
        viewModel.wbSoSync.observe(lifeCycleOwner, Observer {
            // Takes items from the end of the emitted list and removes each one, so commands are
            // handled in reverse list order and the list is left empty. If the same list is
            // emitted again, none of them are sent a second time.
            while (!it.isEmpty()) {
                val data = it.last()
                handleWBSoSyncState(data)
                it.removeLast()
            }

        })
        viewModel.wbOverlayChanged.observe(lifeCycleOwner, Observer {
            handleWbOverlayChanged(it)
        })
        viewModel.wbOverlaySoSync.observe(lifeCycleOwner, Observer {
            // Same draining as the whiteboard stream above: items are taken from the end and
            // removed from the list, so a repeated emission of this list resends nothing.
            while (!it.isEmpty()) {
                val data = it.last()
                handleWbOverlayEvent(data)
                it.removeLast()
            }
        })
        /** ****** View Model ***********/
        /**CP View Model **/
        viewModel.cploadurl.observe(lifeCycleOwner, Observer {
            handleCustomUrl(it)
        })
        viewModel.cploadinitialparams.observe(lifeCycleOwner, Observer {
            loadInitialParams(it)
        })
        viewModel.cpupdateparams.observe(lifeCycleOwner, Observer {
            updateCustomParams(it)
        })
        viewModel.cpsyncevent.observe(lifeCycleOwner, Observer {
            updatesyncParams(it)
        })
        viewModel.cphistorysyncevent.observe(lifeCycleOwner, Observer {
            syncHistory(it)
        })
        /** ******** CP View Model ************/

        /* PDF View Changes*/
        viewModel.pdfSOState.observe(lifeCycleOwner, Observer {
            // The PDF state and PDF sync streams trigger the same full re-evaluation. The emitted
            // payload is ignored, and handlePDFStateChange reads current values from the view
            // model.
            handlePDFStateChange()
        })

        viewModel.pdfSoSync.observe(lifeCycleOwner, Observer {
            handlePDFStateChange()
        })

        viewModel.pdfIndividualData.observe(lifeCycleOwner, Observer {
            handleIndividualControl(it)
        })

        viewModel.pdfLoading.observe(lifeCycleOwner, Observer {
            handlePDFLoading(it)
        })

        viewModel.pdfFileDownloaded.observe(lifeCycleOwner, Observer {
            handlePDFFileDownload(it)
        })
        viewModel.pdfFileDownloadedFailed.observe(lifeCycleOwner, Observer {
            handlePDFFileDownloadFailed(it)
        })

        viewModel.screenShareEvent.observe(lifeCycleOwner, Observer {
            handleScreenShareEventState(it)
        })
        
        viewModel.mediaSOState.observe(lifeCycleOwner, Observer {
            handleMediaShareEventState(it)
        })

        viewModel.sharePointerSync.observe(lifeCycleOwner, Observer {
            // The emitted value only acts as a trigger. The pointer is read from
            // viewModel.getCurrentPointerDescription() when this runs.
            handleSharePointerSync(viewModel.getCurrentPointerDescription())
        })

        // Only stores the latest image layout. The pointer uses it the next time it is synced.
        viewModel.webViewLayoutState.observe(lifeCycleOwner, Observer {
            webViewData = it
        })

        viewModel.imageLoadedEvent.observe(lifeCycleOwner, Observer {
            // An image-loaded event records whether content started and re-applies the current
            // overlay flag. The pointer is placed 100 ms later on the UI dispatcher, after the new
            // image layout values have arrived.
            isContentStarted = it
            handleWbOverlayChanged(isContentOverlaid)
            val uiDispatcher = UiDispatcher()
            uiDispatcher.dispatchDelayed(100) {
                handleSharePointerSync(viewModel.getCurrentPointerDescription())
            }
        })

        // Opens the stored room link in the default browser for content this view cannot show. The
        // link is read from shared preferences at the moment of the click.
        binding.unSupportedLayout.shareSwitchToBrowser.setOnClickListener {
            val storage = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
            val meetingURL: String? = storage.retrieveRoomLink()
            val defaultBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(meetingURL))
            context.startActivity(defaultBrowser)
        }
    }

    // Picks the pointer frame that sits inside the current content's layout. States without a
    // frame of their own, such as screen share or custom content, fall back to the image layout's
    // frame. The media frame is found by id because it is not reached through a nested binding.
    private fun getCurrentStateSharePointer() : FrameLayout {
        val state = viewModel.getCurrentShareState().toString()

        return when {
            state == ShareState.IMAGE_LOADER.toString() -> {
                binding.imageContentLayout.sharePointerImage
            }
            state == ShareState.WB_SHARE.toString() -> {
                binding.WBContentLayout.sharePointerWhiteBoard
            }
            state == ShareState.PPTLOADER.toString() -> {
                binding.pptContentLayout.sharePointerPPT
            }
            state == ShareState.PDF_LOADER.toString() -> {
                binding.pdfContentLayout.sharePointerPDF
            }
            state == ShareState.MEDIA_LOADER.toString() -> {
                binding.root.findViewById<FrameLayout>(R.id.sharePointerMedia)
            }
            else -> {
                binding.imageContentLayout.sharePointerImage
            }
        }
    }

    // Places the presenter's pointer over the current content. The descriptor holds x and y as
    // percentages of the content. Each branch works out where the content sits inside its
    // container, scales the percentages by the content size and zoom, and subtracts the scroll.
    // The result is then clamped at zero and shifted by the frame's fixed offset. Callers run this
    // after any change to layout, zoom, scroll or mode.
    private fun handleSharePointerSync(currentSharePointerDescriptor: CurrentPointerDescriptor?) {
        val sharePointerFrame = getCurrentStateSharePointer() ?: return
        // With no descriptor the pointer is hidden. A descriptor marked invisible is still
        // positioned, so the frame is already in the right place when it is shown.
        if (currentSharePointerDescriptor == null) {
            sharePointerFrame.visibility = View.INVISIBLE
            return
        } else {
            if (currentSharePointerDescriptor.isVisible) {
                sharePointerFrame.visibility = View.VISIBLE
            } else {
                sharePointerFrame.visibility = View.INVISIBLE
            }
        }
        // Keeps the pointer frame above its sibling content and overlay views.
        sharePointerFrame.bringToFront()

        var currentShareState = viewModel.getCurrentShareState().toString()
        var finalX = 0f
        var finalY = 0f

        when (currentShareState) {
            // Example: a container 1000 wide with an image 800 wide at scale 1 gives a side band
            // of (1000 - 800) / 2 = 100. A pointer at x 50% then lands at 100 + 50 * 800 / 100 -
            // scrollX - 5, which is 495 with no scroll.
            ShareState.IMAGE_LOADER.toString() -> {
                if (!::imageWebView.isInitialized) return
                val container = binding.imageContentLayout.root
                val containerHeight = container.height.toFloat()
                val imageContentHeight = webViewData.imageHeight
                val imageContentWidth = webViewData.imageWidth
                val containerWidth = container.width.toFloat()

                // Offsets of the scaled image inside the image content layout
                finalX = (containerWidth - (imageContentWidth * imageWebView.scale)) / 2
                val initialYCutOff = (containerHeight - (imageContentHeight * imageWebView.scale)) / 2

                // Add the x and y position percentages to find the final X and Y pos of the pointer,
                // minus the scroll position and a further offset of 5
                finalY = (initialYCutOff + ((currentSharePointerDescriptor.y * (webViewData.imageHeight * imageWebView.scale)) / 100) - imageWebView.scrollY - 5).toFloat()
                finalX += (((((currentSharePointerDescriptor.x * webViewData.imageWidth) * imageWebView.scale) / 100) - imageWebView.scrollX - 5).toFloat())
            }

            ShareState.PDF_LOADER.toString() -> {
                // The pointer is hidden while getSyncStateValue() is true, the mode that
                // pdfStateUnsyncMode handles, and also before a PDF file is loaded.
                if (binding.pdfContentLayout.pdfView == null) return
                if (viewModel.getSyncStateValue() || binding.pdfContentLayout.pdfView.pdfFile == null) {
                    sharePointerFrame.visibility = View.INVISIBLE
                    return
                }

                // y is measured from the PDF view's own top, so the view's top margin is added.
                // Example: height 1000, margin 50 and y 20% give 50 + 200 = 250.
                val lp = binding.pdfContentLayout.pdfView.layoutParams as? ViewGroup.MarginLayoutParams
                val marginTop = lp?.topMargin ?: 0
                val width = binding.pdfContentLayout.pdfView.width.toFloat()
                val height = binding.pdfContentLayout.pdfView.height.toFloat()

                finalY = (marginTop + ((height * currentSharePointerDescriptor.y) / 100)).toFloat()
                finalX = ((width * currentSharePointerDescriptor.x) / 100).toFloat()
            }

            ShareState.PPTLOADER.toString() -> {
                if (!::webViewPPT.isInitialized) return
                if (!isContentStarted) {
                    sharePointerFrame.visibility = View.INVISIBLE
                    return
                }
                // Size of the PPT content container
                val containerWidth = binding.pptContentLayout.root.width
                val containerHeight = binding.pptContentLayout.root.height
                val pptWidth: Float
                val pptHeight: Float

                // PPT sync content uses a 3:2 aspect ratio
                pptWidth = containerWidth.toFloat()
                pptHeight = containerWidth.toFloat() / 1.5f

                val finalMassWidth: Float
                val finalMassHeight: Float
                // Fits a 3:2 box into the container. Example: a 900 by 500 container gives 900 /
                // 1.5 = 600, which is taller than 500, so the box becomes 750 by 500. That leaves
                // an x band of (900 - 750) / 2 = 75 and no y band. The web view's scale is divided
                // by display density before it scales the percentage.
                if (pptHeight > containerHeight) {
                    // The content height equals the view height, otherwise the content width equals the view width.
                    // By this check, we can determine the complete mass of the shared content.
                    finalMassHeight = containerHeight.toFloat()
                    finalMassWidth = finalMassHeight * 1.5f
                } else {
                    finalMassWidth = containerWidth.toFloat()
                    finalMassHeight = pptHeight
                }
                val xCutOff = ((binding.pptContentLayout.root.width - finalMassWidth) / 2)
                val yCutOff = ((binding.pptContentLayout.root.height - finalMassHeight) / 2)
                finalY = (yCutOff + ((finalMassHeight * currentSharePointerDescriptor.y * webViewPPT.scale / resources.displayMetrics.density) / 100) - webViewPPT.scrollY - 5).toFloat()
                finalX = xCutOff + ((((finalMassWidth * currentSharePointerDescriptor.x) * webViewPPT.scale / resources.displayMetrics.density) / 100) - webViewPPT.scrollX - 5).toFloat()
            }

            // The whiteboard web view is centred in its layout, and the cut-offs are the empty
            // bands on each side. As for slides, the web view's scale is divided by density.
            ShareState.WB_SHARE.toString() -> {
                if (!::wbWebView.isInitialized) return
                val heightCutOff = ((binding.WBContentLayout.root.height - wbWebView.height) / 2f)
                val widthCutOff = ((binding.WBContentLayout.root.width - wbWebView.width) / 2f)
                finalY = (heightCutOff + ((wbWebView.height * currentSharePointerDescriptor.y * wbWebView.scale / resources.displayMetrics.density) / 100) - wbWebView.scrollY - 5).toFloat()
                finalX = (widthCutOff + ((((wbWebView.width * currentSharePointerDescriptor.x) * wbWebView.scale / resources.displayMetrics.density) / 100) - wbWebView.scrollX - 5).toFloat())
            }

            // Builds "H,w:h" or "W,w:h" from the container size. getAspectRatioForPlayerView
            // ignores the prefix, so aspectRatio is containerWidth / containerHeight and
            // calculatedWidth works out to the container height. Example: 1200 by 600 gives
            // "W,1200:600" and a ratio of 2.0. calculatedWidth is 600, which is not greater than
            // the height, so the box is 1200 by 600 with no bands, and x 25% lands at 300.
            ShareState.MEDIA_LOADER.toString() -> {
                val container = binding.mediaContentLayout
                val containerHeight = container.height
                val containerWidth = container.width
                val dimension = if (context.isPort()) {
                    String.format(Locale.getDefault(), "H,%d:%d", containerWidth, containerHeight)
                } else {
                    String.format(Locale.getDefault(), "W,%d:%d", containerWidth, containerHeight)
                }
                val calculatedWidth: Float
                val calculatedHeight: Float

                val aspectRatio = getAspectRatioForPlayerView(dimension)
                calculatedWidth = containerWidth.toFloat() / aspectRatio
                calculatedHeight = containerHeight.toFloat()

                val finalMassWidth: Float
                val finalMassHeight: Float
                if (calculatedWidth > calculatedHeight) {
                    finalMassHeight = containerHeight.toFloat()
                    finalMassWidth = finalMassHeight * aspectRatio
                } else {
                    finalMassWidth = containerWidth.toFloat()
                    finalMassHeight = calculatedWidth
                }
                val finalMassWidthCutOff = ((binding.mediaContentLayout.width - finalMassWidth) / 2)
                val finalMassHeightCutOff = ((binding.mediaContentLayout.height - finalMassHeight) / 2)

                finalY = (finalMassHeightCutOff + ((finalMassHeight * currentSharePointerDescriptor.y) / 100)).toFloat()
                finalX = (finalMassWidthCutOff + ((finalMassWidth * currentSharePointerDescriptor.x) / 100)).toFloat()
            }

            else -> {
                sharePointerFrame.visibility = View.INVISIBLE
            }
        }

        // Finally, making sure final x and y are always greater than 0 and reflect same in UI
        finalX = finalX.coerceAtLeast(0f)
        finalY = finalY.coerceAtLeast(0f)

        // Reflect the same on UI, shifted by a fixed offset of the pointer
        sharePointerFrame.x = finalX - 14f
        sharePointerFrame.y = finalY - 10f
    }

    /**
     * Reads the digits from index 2 up to the first ':' as the numerator and every character after
     * it as the denominator, so the leading "H," or "W," prefix is never parsed. Throws if there
     * is no ':' or a non-digit appears. A zero denominator gives an infinite or NaN ratio. A null
     * string falls back to 1.33.
     */
    private fun getAspectRatioForPlayerView(dimension: String?): Float {
        if (dimension == null) return 1.33f
        // Example: "W,1200:600" reads 1200 in the first loop and 600 in the second, giving 2.0.
        var aspectRatio = 0
        var divisor = 0
        var startIndex = 2
        while (dimension[startIndex] != ':') {
            aspectRatio = aspectRatio * 10 + dimension[startIndex].digitToInt()
            startIndex++
        }
        while (++startIndex < dimension.length) {
            divisor = divisor * 10 + dimension[startIndex].digitToInt()
        }
        return (aspectRatio.toFloat()) / divisor
    }

    // Inflates the layout with data binding and attaches it to this view, so binding.root is a
    // child of the pod view from construction onward.
    private fun initBinding() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.view_pod_share, this, true)
    }

    // Called from initViewModelAndPods once viewModel is set. It wires the header, the full-screen
    // enter and restore buttons and the tap handling on the pod chrome, gives the view model the
    // content cache, and loads the saved started flag.
    override fun initView() {
        initializeComponents()
        viewModel.initModel()
        // Gives the view model the same ContentViewCache instance that this view uses for the
        // slide and custom pod web views.
        viewModel.injectCacheObject(ContentViewCache.getInstance(context.applicationContext))
        binding.fullScreenID?.setOnClickListener {
            this@SharePodView.stateChangeListener?.onFullScreenRequest(true)
        }
        binding.fullScreenRestore?.setOnClickListener {
            this@SharePodView.stateChangeListener?.onFullScreenRequest(false)
        }
        // DOWN and MOVE keep the touch counted as a tap, and UP toggles the strip with that flag.
        // Any other action, such as CANCEL, clears the flag. Returning true consumes every event
        // that reaches the pod background.
        binding.sharePodView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isSingleCLickEventWhenInFullState = true
                }

                MotionEvent.ACTION_MOVE -> {
                    isSingleCLickEventWhenInFullState = true
                }

                MotionEvent.ACTION_UP -> {
                    showingFullScreenRestoreIcon(isSingleCLickEventWhenInFullState)
                }

                else -> {
                    isSingleCLickEventWhenInFullState = false
                }
            }
            true
        }
        // The full-screen control strip uses the same rule, so tapping the strip itself also hides
        // or shows it.
        binding.fullScreenControlStrip.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isSingleCLickEventWhenInFullState = true
                }

                MotionEvent.ACTION_MOVE -> {
                    isSingleCLickEventWhenInFullState = true
                }

                MotionEvent.ACTION_UP -> {
                    showingFullScreenRestoreIcon(isSingleCLickEventWhenInFullState)
                }

                else -> {
                    isSingleCLickEventWhenInFullState = false
                }
            }
            true
        }
        // Restores isContentStarted from the value that onItemClick and onSaveInstanceState store
        // in the view model.
        initOverlayFlags()
    }

    private fun initializeComponents() {
        initializeListsHeader()
    }

    /**
     * Makes the header open the dialog listing multiple shares.
     */
    private fun initializeListsHeader() {
        binding.title.setOnClickListener { onShareHeaderAnchorClicked() }
    }

    private fun onShareHeaderAnchorClicked() {
        // Early return to avoid unnecessarily showing the lists when there's only single share.
        if (getPodDelegates().size <= 1) return

        Timber.i("SHAREPODUSERACTION : Share Pod Header Anchor Clicked.")

        // The dialog's content is rebuilt each time it opens, with a new adapter that marks the
        // current pod. The current delegate is read with !!, so it must be set whenever there are
        // two or more pods.
        val rootView = View.inflate(context, R.layout.dialog_share_pod_lists, null)
        listsDialog.setContentView(rootView)

        (rootView.findViewById<View>(R.id.sharePodListsRecycler) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = SharePodListsRecyclerAdaptor(
                SharePodListHolders(
                    viewModel.podDelegates
                ),
                viewModel.currentPodDelegate.value!!.id,
                this@SharePodView,
                viewModel
            )
        }
        val displayMetrics = resources.displayMetrics
        // Peek height as a share of screen height. On a display 2000 pixels tall, 2000 * 50 / 100
        // = 1000 pixels.
        listsDialog.behavior.peekHeight = (displayMetrics.heightPixels * BOTTOM_SHEET_PEEK_HEIGHT_IN_PERCENTAGE / 100)
        listsDialog.show()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun getType(): PodType {
        return PodType.SHARE_POD
    }

    override fun getPodDelegates(): Collection<IPod> {
        return viewModel.podDelegates
    }

    // Replaces the delegate list. The header shows the drop-down arrow only when there are at
    // least two pods.
    override fun setPodDelegates(delegates: Collection<IPod>) {
        viewModel.podDelegates = delegates

        if (getPodDelegates().size <= 1) {
            binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.share_lists_anchor,
                0
            )
        }

        // If the current pod was removed from the list, the first remaining pod becomes current.
        // With an empty list nothing is selected.
        if (viewModel.checkCurrentPodIsDeleted() && viewModel.podDelegates.isNotEmpty()) {
            viewModel.podIDClicked(
                viewModel.podDelegates.first()
            )
        }

        setContentDescriptionForHeader()
    }

    // With several pods, the description tells screen readers that the header switches pods. With
    // one pod it repeats the title.
    private fun setContentDescriptionForHeader() {
        if (getPodDelegates().size <= 1) {
            binding.title.contentDescription = binding.title.text
        } else {
            binding.title.contentDescription = context.getString(
                R.string.switch_pod_header_content_description,
                binding.title.text
            )
        }
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> {
        return viewModel.podNotificationData
    }

    // Stores the pair and updates the speaking label. SHOW only applies to notifications of type
    // ACTIVITY with subtype SPEAKING. HIDE only clears the label when its id matches the speaking
    // notification shown last.
    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
        val notification = binding.speakingNotification

        val speakingNotificationTV = notification as? TextView
        when (viewModel.podNotificationData.first) {
            NotificationEvent.SHOW_NOTIFICATION -> {
                // Only show this notification if notification type is Activity and type is Speaking
                // IE: The notification is meant for "[x] Speaking" display.
                if (viewModel.podNotificationData.second.getNotificationType() == NotificationType.ACTIVITY
                    && viewModel.podNotificationData.second.getNotificationSubType() == NotificationSubType.SPEAKING
                ) {
                    speakingNotificationTV?.visibility = View.VISIBLE
                    updateSpeakingNotification(
                        viewModel.podNotificationData.second,
                        speakingNotificationTV
                    )
                }
            }

            NotificationEvent.HIDE_NOTIFICATION -> {
                // Clear the notification label if we Hide for the current Speaking Notification
                // IE: [x] stopped speaking
                if (currentSpeakingNotification?.getId() == viewModel.podNotificationData.second.getId()) {
                    speakingNotificationTV?.let {
                        it.text = String.EMPTY
                        it.contentDescription = String.EMPTY
                    }
                }
            }
        }

        // Runs after the SHOW and HIDE handling, so a HIDE is compared with the previous speaking
        // notification before this one replaces it.
        if (viewModel.podNotificationData.second.getNotificationSubType() == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = viewModel.podNotificationData.second
        }
    }

    // DELETE changes are ignored here. Every other change, and every other status, goes to the
    // base class.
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

    // Only the name is formatted into the title. The accessibility description is then rebuilt
    // from the new text.
    override fun updateTitle(name: String, count: Int) {
        binding.title.text =
            context.getString(R.string.pod_title_placeholder_1, name)
        setContentDescriptionForHeader()
    }

    // Dismisses the share list whenever the pod stops being visible.
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!isVisible) {
            listsDialog.dismiss()
        }
    }

    /**
     * Uppercased with the default locale. The result is empty when there is no current delegate.
     */
    override fun getName(): String {
        val sharePod: IPod? = viewModel.currentPodDelegate.value
        return sharePod?.let {
            viewModel.getTitleForSharePod(it.getId()).uppercase(Locale.getDefault())
        } ?: String.EMPTY
    }

    // Runs on every share state emission. It first tears down what the previous state set up:
    // screen share players, the media listener, detached web views and bridges, and the PDF
    // renderer. It then builds the views for the new state and connects that state's shared-object
    // stream in the view model. The order matters. Teardown removes web views from their parents
    // before the initializers add them again, and handleWbOverlayChanged runs after the state's
    // overlay exists, because initOverlayView reads lateinit overlays.
    @SuppressLint("ClickableViewAccessibility")
    private fun handleSharePodEvent(shareState: ShareStateData) {
        val provisionalState = shareState.getPodStateValue()
        // The full-screen button comes back unless full screen, overview mode or
        // picture-in-picture applies.
        if (!isFullScreenState && !isOverviewMode && !PictureInPictureManager.isInPictureInPictureMode) {
            binding.fullScreenID.visibility = VISIBLE
        }
        updateTitle()

        Timber.i("SHAREPODUSERACTION : Share Pod State Changed to - > $provisionalState")
        disconnectScreenShare()
        removePlayerEventListener()
        removeWBViewFromFragment()
        binding.pdfContentLayout.pdfView?.shutdownPDF()
        // Reloads the saved started flag, so that returning to a pod keeps its overlay behaviour.
        isContentStarted = viewModel.getContentStarted() ?: false
        when (provisionalState) {
            ShareState.UNSUPPORTED.toString() -> {
                binding.unSupportedLayout.shareFileName.text =
                    shareState.getShareFileName()
            }

            // pptOverlay is created before initPPTWebView because handleWbOverlayChanged below
            // points overlayWebView at it. initPPTWebView may set isContentStarted from the cache
            // before the overlay is applied.
            ShareState.PPTLOADER.toString() -> {
                initializeWebViewPPT()
                initPPTWebView()
                viewModel.initAndConnectPPTSO()
                // A flag saved in the view model takes precedence. The field's current value is
                // used only when nothing was saved.
                handleWbOverlayChanged(viewModel.getContentOverlaid() ?: isContentOverlaid)
                attachClickListenerForWV()
                announceForAccessibilityWhenTalkBackEnabled(R.string.presentation_shared)
            }

            ShareState.CONTENT_LANDING.toString() -> {
                // Falls back to id 0 when there is no current delegate.
                onScreenSharingStopped?.onScreenSharingStopped(viewModel.currentPodDelegate.value?.id ?: 0)
                binding.fullScreenID.setAccessibilityTraversalAfter(R.id.shareTitle)
                resetOverlayFlags()
            }

            // Raw touches on the frame-based screen share view go to the screen share tap
            // detector.
            ShareState.SCREEN_SHARE.toString() -> {
                initializeWebViewScreenStandard()
                viewModel.initAndConnectScreenShareSO()
                binding.screenContentLayout.screenShareZoomableView.setOnTouchTransformListener { motionEvent: MotionEvent ->
                    attachClickListenerForScreenShare(
                        motionEvent
                    )
                }
                handleWbOverlayChanged(viewModel.getContentOverlaid() ?: isContentOverlaid)
                announceForAccessibilityWhenTalkBackEnabled(R.string.screen_shared)
            }

            // No overlay is applied here. handleWebRTCSSView applies the descriptor's overlay flag
            // once the stream view arrives with stream info.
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

            // handleImageURL applies the URL's own overlay flag. The call below then applies the
            // saved flag, so the later call decides which one holds.
            ShareState.IMAGE_LOADER.toString() -> {
                initializeWebViewImage()
                initImageWebView()
                handleImageURL()
                attachClickListenerForImageWV()
                handleWbOverlayChanged(viewModel.getContentOverlaid() ?: isContentOverlaid)
                announceForAccessibilityWhenTalkBackEnabled(R.string.image_shared)
            }

            ShareState.MEDIA_LOADER.toString() -> {
                initializeWebViewMedia()
                viewModel.initAndConnectMediaSO()
                handleWbOverlayChanged(viewModel.getContentOverlaid() ?: isContentOverlaid)
                announceForAccessibilityWhenTalkBackEnabled(R.string.media_shared)
            }

            // CacheManager is set up before the PDF view and stream. initPDFView resets pdfState
            // to INITIAL, so the next handlePDFStateChange starts a new download.
            ShareState.PDF_LOADER.toString() -> {
                initializeWebViewPDF()
                CacheManager.init(context.applicationContext)
                initPDFView()
                viewModel.initAndConnectPDFSO()
                handleWbOverlayChanged(viewModel.getContentOverlaid() ?: isContentOverlaid)
                announceForAccessibilityWhenTalkBackEnabled(R.string.pdf_shared)
            }

            // The whiteboard page loads from assets, and its zoomable container's touches go to
            // the generic tap detector. Only then does the view model connect the whiteboard
            // stream.
            ShareState.WB_SHARE.toString() -> {
                initializeWebViewWhiteboard()
                initWBWebView()
                handleWBURL()
                // The cast requires the whiteboard layout's root to be a ZoomableView.
                val zoomableView = binding.WBContentLayout.root as ZoomableView
                zoomableView.setOnTouchTransformListener { motionEvent: MotionEvent ->
                    attachZoomableViewListener(zoomableView, motionEvent)
                }
                viewModel.initAndConnectWBSO()
                announceForAccessibilityWhenTalkBackEnabled(R.string.whiteboard_shared)
            }

            // When custom pods are disabled, any cached custom web view is detached and a
            // placeholder layout is added to the custom content layout.
            ShareState.CUSTOM_CONTENT_EVENT.toString() -> {
                if (viewModel.isCustomPodEnabled()) {
                    TimberJ.d(TAG, "in custom pod")
                    initCustomWebView()
                    viewModel.initAndConnectCPSO()
                    attachClickListenerForCustomPod()
                    announceForAccessibilityWhenTalkBackEnabled(R.string.custom_pod_shared)
                } else {
                    TimberJ.d(TAG, "when custom pod not enabled ")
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
                Timber.w("Not Required this event: $provisionalState")
            }
        }.exhaustive
    }

    private fun initOverlayFlags() {
        isContentStarted = viewModel.getContentStarted() ?: false
    }

    // The landing page clears the flag, so no overlay loads until a content path sets it again.
    private fun resetOverlayFlags() {
        isContentStarted = false
    }

    // Handles three payload shapes. An "FnCall" payload is passed on to the slide page's
    // callFromMoble function. A "pptStarted" payload records the started state in the cache and
    // applies the overlay. Any other payload turns the overlay off. Every shape disables touch on
    // the zoomable slide container.
    private fun handlePPTContentEvent(data: JSONObject) {
        if (data.opt("FnCall") != null) {
            if (::webViewPPT.isInitialized) {
                findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
                // A forwarded command leaves individual-control mode off.
                pptSyncOn = false
                // JSONObject.toString() produces JSON text, which the page receives as an object
                // literal argument.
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
            handleSharePointerSync(viewModel.getCurrentPointerDescription())
        } else {
            findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
            handleWbOverlayChanged(false)
        }
    }

    // An empty payload is ignored. Otherwise its width and height become the ratio that
    // alignConstraints gives both the slide view and its overlay, for example 960 and 720 give
    // "960:720". The URL in "value" is then handed to the view model.
    private fun handlePPTURLEvent(event: JSONObject) {
        if (event.length() == 0) {
            return
        }
        Timber.i("PPTX URL to load in WebView : $event")
        initContentDimensionsForOverlay(
            event.optDouble("width"),
            event.optDouble("height")
        )
        // Constraints can only change once the slide web view exists. The URL still goes to the
        // view model when it does not.
        if (::webViewPPT.isInitialized) {
            val contentLayout = findViewById<ConstraintLayout>(R.id.pptConstraintLayout)
            alignConstraints(contentLayout, webViewPPT, pptOverlay)
            constrainPPTPageIndication(contentLayout, webViewPPT)
        }
        handleSharePointerSync(viewModel.getCurrentPointerDescription())
        val url = event.optString("value")
        viewModel.loadPPTURL(url)
    }

    // In portrait, the page number sits under the slide view, with the arrows on either side of it
    // and also below the view. Otherwise the arrows pin to the parent's left and right edges, and
    // the slide view is chained between them with its top and bottom pinned to the parent.
    private fun constrainPPTPageIndication(
        contentLayout: ConstraintLayout,
        anchorView: View
    ) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentLayout)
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

    // A total of 0 hides the page label. Otherwise the back arrow is drawn disabled on the first
    // page and the forward arrow on the last, and the label shows the current and total pages.
    private fun handlePPTNumberView(event: JSONObject) {
        val numberOfPages = event.optInt("totalPageNumber")
        // The page index arrives zero-based and is shown one-based. Index 0 of 12 pages is shown
        // as page 1 of 12.
        val currentPageNumber = event.optInt("currentPageNumber") + 1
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

    // Payloads without individualControl are ignored. When it is true, navigation is hidden, the
    // pointer is placed again and the overlay follows isOverlaid. When it is false, navigation and
    // the page numbers are shown and the overlay is turned off.
    private fun handlePPTSoSyncState(data: JSONObject) {
        if (data.opt("individualControl") == null) {
            return
        }
        if (data.optBoolean("individualControl")) {
            binding.pptContentLayout.pptLeftID.visibility = GONE
            binding.pptContentLayout.pptRightID.visibility = GONE
            binding.pptContentLayout.pptPageNumber?.visibility = GONE
            pptSyncOn = true
            handleSharePointerSync(viewModel.getCurrentPointerDescription())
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

    // Each command is passed to the whiteboard page's callFromMobile. A RESIZE with a fixed size
    // follows every command, and then the pointer is placed again.
    private fun handleWBSoSyncState(event: JSONObject) {
        if (!::wbWebView.isInitialized) {
            return
        }
        val cqToWb = event.toString()
        wbWebView.loadUrl("javascript:callFromMobile($cqToWb)")
        // Sent after each command, so the page size is reapplied every time a command arrives.
        wbWebView.loadUrl(
            """javascript:callFromMobile({EVENT : "COMMAND_REQUEST", COMMAND: "RESIZE", data : {width :800.5, height :600.5}})"""
        )
        handleSharePointerSync(viewModel.getCurrentPointerDescription())
    }

    // Builds a local HTML page that frames the custom pod URL in a sandboxed iframe and includes
    // the bundled Custom.js, then loads it with the meeting host as its base URL. Nothing happens
    // if the pod was found in the cache or the URL is empty.
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun handleCustomUrl(data:JSONObject) {
        if (!::customPodWebView.isInitialized) return
        // Host of the meeting URL. It is used both for the base URL and to decide whether the
        // session cookie is set.
        val host = Uri.parse(AppConfig.getInstance().getMeetingUrl()).host
        val customPodUrl = data.optString("url")
            if (!isCustomPodFoundinCache && customPodUrl.isNotEmpty()) {
                TimberJ.d(TAG, " loading the url of customPod to the iframe of webview")
                val customPodSession = viewModel.getCustomUrlSessionToLoad()
                // The URL is HTML-escaped before it goes into the src attribute, so quotes in it
                // cannot end the attribute early.
                val htmlContnet =
                    "<html>\n" +
                            "    <head>\n" +
                            "        <meta name='viewport'\n" +
                            "            content='width=device-width,initial-scale=1.0,text/html,charset=utf-8'>\n" +
                            "    </head>\n" +
                            "    <body>\n" +
                            "        <iframe src='${TextUtils.htmlEncode(customPodUrl)}'\n" +
                            "                role='application'\n" +
                            "                frameborder='0' title='Custom Pod'\n" +
                            "                sandbox='allow-scripts allow-same-origin allow-forms allow-modals'\n" +
                            "                style='border: none; max-height: 100%; max-width: 100%; width : 100% ; height : 100%'\n" +
                            "                name='syncConnector'\n" +
                            "                id='customPod'>\n" +
                            "        </iframe>\n" +
                            "        <script src='file:///android_asset/Custom.js'>\n" +
                            "         </script>\n" +
                            "  </body>\n" +
                            "  </html>"

                val jsCustomData = context.assets.open("Custom.js").bufferedReader().use { it.readText() }

                WebView.setWebContentsDebuggingEnabled(true)
                // The page reaches the view model by calling fire on the bridge named "Mobile",
                // which WebAppInterface implements.
                customPodWebView.addJavascriptInterface(
                    WebAppInterface(viewModel),
                    "Mobile"
                )
                customPodWebView.requestFocus()
                customPodWebView.setInitialScale(1)
                customPodWebView.settings.domStorageEnabled = true
                customPodWebView.settings.javaScriptEnabled = true
                customPodWebView.settings.allowContentAccess = true
                customPodWebView.settings.allowFileAccess = true
                customPodWebView.settings.allowFileAccessFromFileURLs = true
                customPodWebView.settings.loadWithOverviewMode = true
                customPodWebView.settings.useWideViewPort = true
                customPodWebView.settings.builtInZoomControls = true
                customPodWebView.settings.displayZoomControls = false
                customPodWebView.settings.mediaPlaybackRequiresUserGesture = false
                customPodWebView.settings.setPluginState(WebSettings.PluginState.ON);
                customPodWebView.settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                customPodWebView.webViewClient = object : WebViewClient() {}
                CookieManager.getInstance().setAcceptCookie(true)
                // The session cookie is only set for a custom pod URL whose host matches the
                // meeting host, compared without regard to case.
                if (host != null && Uri.parse(customPodUrl).host.equals(host, ignoreCase = true)) {
                    CookieManager.getInstance().setCookie(customPodUrl, "BREEZESESSION=$customPodSession")
                }
                customPodWebView.isFocusableInTouchMode = true
                customPodWebView.isFocusable = true
                customPodWebView.isHapticFeedbackEnabled = true
                customPodWebView.isClickable = true
                customPodWebView.requestFocus(FOCUS_DOWN)
                // Requests focus on press and release so the page can take keyboard input.
                // Returning false lets the web view handle the event as usual.
                customPodWebView.setOnTouchListener { view, motionEvent ->
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP ->
                            if (!view.hasFocus()) {
                                view.requestFocus()
                            }
                    }
                    false
                }
                customPodWebView.loadDataWithBaseURL("https://${host}", htmlContnet, "text/html", "utf-8", null)
            }
    }

    // Sends the initial parameters to the page's loadParams, then invokes 'config'. The payload is
    // compared with the last one stored for this pod. JSONObject does not override equals, so only
    // the same object instance is skipped, such as a LiveData value delivered again to a new
    // observer. After sending, the payload is stored as the new last value.
    private fun loadInitialParams(data:JSONObject) {
        if (!::customPodWebView.isInitialized) return
        if(data.length() != 0) {
           // Skip data that was already applied to the cached web view
           if(data == ContentViewCache.getInstance(context.applicationContext).getLastJsonValueForCustomPod(viewModel.currentPodDelegate.value!!.getId())){
               return
           }
            customPodWebView.evaluateJavascript("loadParams($data);",null)
            customPodWebView.evaluateJavascript("invoke('config',{});",null)
            if (::customPodWebView.isInitialized) {
                ContentViewCache.getInstance(context.applicationContext).addcustomWV(viewModel.currentPodDelegate.value!!.getId(),customPodWebView,data)
            }
        }
    }

   // A non-empty "config" goes to updateParams, followed by invoke with args.type when that type
   // is non-empty. Without config, invoke alone runs when args has a non-empty type. The payload
   // is cached in either case, and the same-instance check used by loadInitialParams applies.
   private fun updateCustomParams(data: JSONObject){
        if (!::customPodWebView.isInitialized) return
       if(data.length() != 0) {
           if(data == ContentViewCache.getInstance(context.applicationContext).getLastJsonValueForCustomPod(viewModel.currentPodDelegate.value!!.getId())){
               return
           }
           val config = data.optString("config")
           val args = data.optJSONObject("args")
           var method = args?.optString("type")
           // optString returns an empty string for a missing key, so this branch tests for a
           // config that is present and non-empty.
           if(config.length > 0) {
               customPodWebView.evaluateJavascript("updateParams(${toJsonLiteral(config)});", null)
               if(method != null && method.length>0){
                   // The method name is quoted with JSONObject.quote, and args is inlined as JSON
                   // text.
                   customPodWebView.evaluateJavascript("invoke(${JSONObject.quote(method)},${args});",null)
               }
            } else if(config.length == 0 && args != null && method !=null&& method.length>0) {
                TimberJ.d(TAG,"invoke called for the $method method from updateParams fucntion")
                customPodWebView.evaluateJavascript("invoke(${JSONObject.quote(method)},${args});", null)
           }
           if (::customPodWebView.isInitialized) {
               ContentViewCache.getInstance(context.applicationContext).addcustomWV(viewModel.currentPodDelegate.value!!.getId(),customPodWebView,data)
           }
       }
    }

   // Turns config text into a JavaScript literal. Text that parses as an object, array, number or
   // boolean is written back in its parsed form, for example "true" stays true. Text that parses
   // to a string, or that fails to parse, is quoted: "abc" becomes "\"abc\"".
   private fun toJsonLiteral(value: String): String {
       return try {
           when (val parsed = JSONTokener(value).nextValue()) {
               is String -> JSONObject.quote(parsed)
               else -> parsed.toString()
           }
       } catch (e: JSONException) {
           JSONObject.quote(value)
       }
   }

   // Replays a history entry by invoking args.type with args. When args is missing, nothing is
   // invoked, but the payload is still stored as the last value.
   private fun syncHistory(data: JSONObject){
        if (!::customPodWebView.isInitialized) return
       if(data.length() != 0) {
           if(data == ContentViewCache.getInstance(context.applicationContext).getLastJsonValueForCustomPod(viewModel.currentPodDelegate.value!!.getId())){
               return
           }
           val args = data.optJSONObject("args")
           val method = args?.optString("type")
           TimberJ.d(TAG,"invoke called for the $method method from syncHistory function")
           if(method != null) {
               customPodWebView.evaluateJavascript("invoke(${JSONObject.quote(method)},${args});", null)
           }
           if (::customPodWebView.isInitialized) {
               ContentViewCache.getInstance(context.applicationContext).addcustomWV(viewModel.currentPodDelegate.value!!.getId(),customPodWebView,data)
           }
       }
    }

    // Passes args.syncModeChanged to the page as invoke('syncModeChanged', ...). A missing
    // syncModeChanged is inlined as the text null. The last-value check and caching match the
    // other custom pod handlers.
    private fun updatesyncParams(data: JSONObject){
        if (!::customPodWebView.isInitialized) return
        if(data.length() != 0) {
            if (data == ContentViewCache.getInstance(context.applicationContext).getLastJsonValueForCustomPod(
                    viewModel.currentPodDelegate.value!!.getId()
                )
            ) {

                return
            }
            var obj = data.optJSONObject("args")
            if (obj != null) {
                var jsonObject = obj.optJSONObject("syncModeChanged")
                   var script = "invoke('syncModeChanged',$jsonObject);"
                    customPodWebView.evaluateJavascript(script, null)
               }
            if (::customPodWebView.isInitialized) {
                ContentViewCache.getInstance(context.applicationContext).addcustomWV(viewModel.currentPodDelegate.value!!.getId(),customPodWebView, data)
            }
        }
    }

    // Bridge exposed to the custom pod page as "Mobile". WebView calls JavascriptInterface methods
    // on a background thread. A string that is not valid JSON makes JSONObject throw inside the
    // call.
    class WebAppInterface(private val model : SharePodViewModel) {
        @JavascriptInterface
        fun fire(json: String) {
            val obj = JSONObject(json)
           model.callCPEvent(obj)
        }
    }

    // Central overlay switch. It records and saves the flag, picks the overlay for the current
    // state, and attaches the tap detector to the image or PDF layout. Only once content has
    // started does it configure the overlay and load or blank the whiteboard page, and then it
    // tells the view model. initOverlayView reads the lateinit overlay for the current state, so
    // that state's initializer must have run first.
    private fun handleWbOverlayChanged(isOverlaid: Boolean) {
        isContentOverlaid = isOverlaid
        Timber.i(TAG, "is Content Overlaid$isContentOverlaid")
        viewModel.saveContentOverlaid(isContentOverlaid)
        initOverlayView()
        initContentLayout()

        // Before content starts, the flag is only stored and saved. The next call after content
        // starts applies it.
        if (isContentStarted) {
            // The slide container only takes touches in individual-control mode.
            if(overlayWebView.type == WhiteboardWebView.OverlayType.PPT){
                if(pptSyncOn){
                    findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(true)
                }else{
                    findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
                }
            }
            initWBOverlay(isOverlaid)
            handleWBOverlayURL(isOverlaid, overlayWebView.type)
            viewModel.handleWBOverlay(isOverlaid)
        }
    }

    // Gives the content view and its overlay the same dimension ratio,
    // currentContentWidth:currentContentHeight, and pins both to all four parent edges so the
    // overlay covers the content exactly. For example, content 1024 by 768 gives "1024:768" to
    // both views. Both views must already hold ConstraintLayout params.
    private fun alignConstraints(
        contentLayout: ConstraintLayout,
        contentView: View,
        overlayView: WebView?
    ) {
        (overlayView?.layoutParams as ConstraintLayout.LayoutParams).apply {
            dimensionRatio = "${currentContentWidth.toInt()}:${currentContentHeight.toInt()}"
            overlayView.layoutParams = this
        }
        (contentView.layoutParams as ConstraintLayout.LayoutParams).apply {
            dimensionRatio = "${currentContentWidth.toInt()}:${currentContentHeight.toInt()}"
            contentView.layoutParams = this
        }
        ConstraintSet().apply {
            clone(contentLayout)
            connect(contentView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(contentView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(contentView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(contentView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            connect(overlayView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(overlayView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(overlayView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(overlayView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }.applyTo(contentLayout)
    }

    // Bridge registered on the slide web view as "Mobile". Each event string is parsed to JSON and
    // passed to the view model's callPrEvent.
    class PPTJavaScriptInterface(private val model: SharePodViewModel) {

        @JavascriptInterface
        fun disPatchPrEvent(json: String) = JSONObject(json).let { model.callPrEvent(it) }

    }

    // Keeps the whiteboard overlay's size, zoom and scroll in step with the shared content.
    private fun handleWbOverlayEvent(data: JSONObject? = null) {

        // Stored so pdfStateSyncMode can resend it after a relayout. A call with null keeps the
        // stored payload and still sends the commands.
        data?.let {
            lastSavedOverlayData = it
        }

        // The default RESIZE size is the content size from initContentDimensionsForOverlay. The
        // PDF and image branches replace it.
        var heightScale = currentContentHeight
        var widthScale = currentContentWidth

        var scrollLeft = 0
        var scrollTop = 0
        if (!this::overlayWebView.isInitialized) return
        when (overlayWebView.type) {
            // For PDF, the RESIZE size is page 0's original size at the screen's dpi. ZOOM is the
            // scaled width of page 0 in dp divided by that width. VIEWRECT is the overlay size in
            // dp, and SCROLL is the sync-mode start offsets negated and in dp. Example: an overlay
            // 1080 pixels wide at density 3 gives a view width of 360. These commands are only
            // sent once a file is loaded.
            WhiteboardWebView.OverlayType.PDF -> {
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
            // The overlay copies the slide view's zoom as a percentage, so scale 1.5 becomes 150,
            // and copies its scroll position.
            WhiteboardWebView.OverlayType.PPT -> {
                val webViewScale: Float = webViewPPT.scale
                overlayWebView.setInitialScale((webViewScale * 100).toInt())

                scrollLeft = webViewPPT.getScrollX()
                scrollTop = webViewPPT.getScrollY()

                overlayWebView.setScrollX(scrollLeft)
                overlayWebView.setScrollY(scrollTop)
            }
            WhiteboardWebView.OverlayType.IMAGE ->{
                widthScale  =   imageOverlay.width.toDouble()
                heightScale  =   imageOverlay.height.toDouble()
                // Examples: 1600 by 900 has ratio about 1.78 and becomes 800 by 450, while 600 by
                // 1200 has ratio 0.5 and becomes 300 by 600.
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

        // The raw payload goes first, and the RESIZE follows it.
        overlayWebView.loadUrl("javascript:callFromMobile($data)")
        overlayWebView.loadUrl(resizeCommand)
    }

    // Detaches the slide web view from the slide layout, and also from any other parent it still
    // has, because a view taken from the cache can be attached somewhere else.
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

    // Gets the current pod's slide web view from ContentViewCache, together with whether its
    // slides had started. It attaches the view to the slide layout pinned to all edges, installs
    // the bridge, settings and client, and hides the navigation until a sync payload shows it.
    private fun initPPTWebView() {

        removeExistingWV()
        val instance = ContentViewCache.getInstance(context.applicationContext)
        webViewPPT = instance.getWebView(
            viewModel.currentPodDelegate.value!!.id,
            context.isPort(), context.getString(R.string.content_description_web_content)
        )

        // Restores whether these slides had already started, so an overlay can apply without
        // waiting for another start payload.
        isContentStarted = instance.getWebViewLoadedState(viewModel.currentPodDelegate.value!!.id)
        webViewPPT.id = PPT_WEB_VIEW_ID


        var prevScreenBtn = binding.pptContentLayout.pptLeftID
        prevScreenBtn.accessibilityTraversalAfter = webViewPPT.id


        val constraintLayout = findViewById<ConstraintLayout>(R.id.pptConstraintLayout)

        removeExistingWV()

        findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)

        pptSyncOn = false
        // The pointer stays hidden until a started payload places it.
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

        // Bridge name "Mobile", the same name that removeWBViewFromFragment removes during
        // teardown.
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
            // Logs the error and cancels the request.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Timber.e("onReceivedSslError with error", Throwable(error.toString()))
                super.onReceivedSslError(view, handler, error)
                handler?.cancel()
            }

            // Once the page finishes loading, the presenter script is injected, unless the view
            // model reports the latest mobile file format.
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
            // The script is base64-encoded so its text fits inside the quoted javascript: URL. The
            // page decodes it with atob and appends it as a script element. Errors are only
            // logged.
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

    // A press asks the pager to stop intercepting when not in full screen. A release counts as a
    // tap unless it moved at least TOUCH_THRESHOLD on both axes; a tap toggles the strip and gives
    // input back to the pager. For example, 30 pixels across and 4 down is still a tap. Returning
    // false lets the web view scroll and zoom as usual.
    private fun attachClickListenerForWV() {
        webViewPPT.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    isSingleCLickEventWhenInFullState = true

                    if (!isFullScreenState) stateChangeListener?.onPagerInputStateRequest(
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

                        if (!isFullScreenState) stateChangeListener?.onPagerInputStateRequest(
                            false
                        )
                    }
                }
                else -> isSingleCLickEventWhenInFullState = false
            }

            false
        }
    }

    // Same tap rule as the slide listener: a release is a tap unless both axes moved at least
    // TOUCH_THRESHOLD. Unlike the other listeners, every other action keeps the tap flag true.
    private fun attachClickListenerForCustomPod() {
        if (::customPodWebView.isInitialized) {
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

    // Entry point for every PDF change. It does nothing unless the PDF layout is visible and no
    // download is running. The first call in INITIAL starts the download instead of laying out.
    // Once a file is loaded, it applies the shared rotation, shows the view and lays it out in the
    // mode chosen by getSyncStateValue().
    private fun handlePDFStateChange() {
        // !! throws when shareState has no value yet.
        val isPDFLoaded = viewModel.shareState.value?.isPDFLoaderLayoutVisible()!!

        if (!isPDFLoaded) {
            return
        }

        if (pdfState == PDFState.PDF_LOADING_IN_PROGRESS) {
            return
        }

        // INITIAL moves to PDF_LOADING_IN_PROGRESS here. handlePDFFileDownload renders the file
        // when the download completes.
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

        // Rotation comes from "rotn" and is only set when it differs from the view's, for example
        // 90 when the view is at 0.
        if (binding.pdfContentLayout.pdfView.getPageRotation() != viewModel.getPDFStateValue("rotn").toInt()) {
            binding.pdfContentLayout.pdfView.setPageRotation(
                viewModel.getPDFStateValue("rotn").toInt(),
            )
        }

        showPdfView()

        val isSyncMode = viewModel.pdfSoSync
        Timber.d("PDF State has been updated to -> %s", isSyncMode.value)

        // true selects free navigation with touch off on the zoomable container. false selects the
        // layout built from the shared PDF values.
        if (viewModel.getSyncStateValue()) {
            Timber.d("PDF is in currently un-sync mode")
            findViewById<ZoomableView>(R.id.pdfContentLayout).setTouchEnabled(false)
            binding.pdfContentLayout.pdfView.pdfStateUnsyncMode()
        } else {
            // Set touch is enabled only for Sync mode
            Timber.d("PDF is in currently sync mode")
            findViewById<ZoomableView>(R.id.pdfContentLayout).setTouchEnabled(true)
            pdfStateSyncMode(binding.pdfContentLayout.pdfView)
        }

    }

    // Free navigation: swipe, double tap, fling and the scroll handle are on, zoom goes back to 1,
    // and the position is restored from pdfOffsetValueUnsync, which onPageScroll updates once the
    // first layout has happened. The overlay is hidden in this mode.
    private fun PDFView.pdfStateUnsyncMode() {

        if (getPDFFile() == null) {
            return
        }

        // Marking the first render complete lets onPageScroll start saving offsets.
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
        // !! throws if no offset for free navigation has been stored yet.
        setPositionOffset(
            viewModel.pdfOffsetValueUnsync.value!!,
        )
        updatePdfViewMarginsUnSyncMode()
        handleSharePointerSync(
            viewModel.getCurrentPointerDescription(),
        )
        updateOverlayVisibiltyForPDF(viewModel.getSyncStateValue())
    }

    // Only acts when the PDF overlay exists and the overlay is on. true hides overlayWebView, and
    // false shows it.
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

    // The PDF view is as tall as the PDF layout and as wide as the display, with a 50 dp top
    // margin in portrait and none in landscape. The render view's start and top margins are
    // cleared.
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

    // Rebuilds the presenter's view from the shared PDF values. tPgNum and tPgPct give the top
    // page and the fraction into it, bPgNum and bPgPct the bottom, tLPct the horizontal start, AR
    // the aspect ratio, zmSt whether the view was fit-page, and rotn the rotation. It sizes the
    // PDF view and overlay to AR inside the layout, zooms so the span from top to bottom fills the
    // height, then moves to the top position.
    private fun pdfStateSyncMode(pdfView: PDFView) {

        if (pdfView.getPDFFile() == null) {
            return
        }

        pdfState = PDFState.PDF_FIRST_RENDER_COMPLETE

        minZoomLevel = 1.0f

        // Each value is read again from the view model, so this must run after the latest PDF
        // state has arrived.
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

        // If the layout width divided by AR is taller than the layout, the width shrinks instead.
        // Example: a layout 1080 by 1500 with AR 1.33 gives 812, which fits, so the view is 1080
        // by 812 with a top margin of (1500 - 812) / 2 = 344. A layout 2000 by 800 gives 1504,
        // which is too tall, so the width becomes 800 * 1.33 = 1064 and the render view gets a
        // start margin of 468.
        val readScreenAspectRatio = currentAspectRatioWidth / aspectRatio
        val isScreenHeightToBeChanged = if (readScreenAspectRatio > currentAspectRatioHeight) true else false

        var newWidth: Float
        var newHeight: Float

        val currentDeviceWindowWidth = binding.pdfContentLayout.root.width.toFloat()
        val adjustedHeight = currentDeviceWindowWidth / aspectRatio
        val currentDeviceWindowHeight = binding.pdfContentLayout.root.height.toFloat()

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

            // newHeight keeps the exact adjusted height, not the rounded one, for the zoom
            // calculation below.
            newHeight = adjustedHeight
        } else {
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

        // The zoom makes the span between the top and bottom positions fill the view height.
        // Example: a view 812 tall, page height 600, top at 2 + 0.25 and bottom at 3 + 0.0 give a
        // span of 0.75 page, so zoom = 812 / 450, about 1.80. Fit-page uses the whole page: 812 /
        // 600, about 1.35. At 90 or 270 degrees, the page width takes the place of its height.
        val maxZoomValue = if ((rotation == 90 || rotation == 270)) {
            if (!PDFStateName.isFitPage(zoomState)) {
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
        // The same value was set as the minimum just above, so pinching cannot go below the shared
        // view while in this mode. registerPDFEventCallback only changes the minimum in the other
        // mode.
        pdfView.zoomTo(maxZoomValue)

        // Step 3 - Jump to the topIndex of page
        pdfView.jumpTo(topPageIndex)

        // Calculate Height of current Page
        val currentPageHeightScaled = pdfView.getPDFFile().getPageLength(topPageIndex, maxZoomValue) +
            pdfView.getPDFFile().getPageSpacing(topPageIndex, maxZoomValue)

        // One page's scaled length plus its spacing: the distance between page tops, and the step
        // used to turn a page index and fraction into an offset.
        val currentPageWidthScaled = pdfView.getPDFFile().maxPageSize.width.times(maxZoomValue) +
            pdfView.getPDFFile().getPageSpacing(topPageIndex, maxZoomValue)

        //move to the left edge in case the top line percent is zero
        if (topLinePercent == 0f) {
            pdfView.moveTo(
                0f,
                pdfView.currentYOffset,
            )
        }

        // Portrait example: a step of 1000, top page 2 and tPgPct 0.25 give y = -(2 * 1000) - 0.25
        // * 1000 = -2250. For rotated pages the axes swap: y steps by the scaled width, and x
        // centres pages wider than the view before applying tLPct.
        if (rotation == 90 || rotation == 270) {
            //calculation of landscape
            if (currentPageHeightScaled < newWidth) {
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
            // The stored payload is resent, so RESIZE, ZOOM and SCROLL are computed from the new
            // layout values.
            handleWbOverlayEvent(lastSavedOverlayData)
        }
    }

    // The flag itself is not used. Any change runs the full PDF re-evaluation again.
    private fun handleIndividualControl(control: Boolean) {
        handlePDFStateChange()
    }

    // A loading signal shows the loader. It starts a download only if none is running, so repeated
    // signals start only one retrieval.
    private fun handlePDFLoading(state: Boolean) {
        if (state && pdfState != PDFState.PDF_CONTENT_READY) {
            showPdfLoadingView()
            if (pdfState != PDFState.PDF_LOADING_IN_PROGRESS) {
                pdfState = PDFState.PDF_LOADING_IN_PROGRESS
                viewModel.retrievePDFContent()
            }
        }
    }

    // An empty path means nothing has been downloaded yet. Rendering only proceeds from
    // PDF_LOADING_IN_PROGRESS, so a download signal that arrives after rendering is ignored.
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

    // Loads the file into the PDF view. isContentStarted is cleared so the overlay waits for
    // onRender. onRender runs handlePDFStateChange, which is now past INITIAL and lays out the
    // page, then marks content started and applies the overlay. If loading from the file fails,
    // loadPDFFromBytes retries with the view model's bytes.
    private fun showRenderedPDFPages(uri: String) {
        pdfState = PDFState.PDF_CONTENT_READY
        showPdfView()

        val fileUri = File(uri)
        Timber.i("Received URI for pdf view is -> %s", fileUri)

        isContentStarted = false

        updateOverlayVisibiltyForPDF(true)

        // Called while isContentStarted is false, so only the overlay flag is recorded and the
        // overlay is chosen. The overlay page loads after the first render.
        handleWbOverlayChanged(isOverlaid = viewModel.pdfOverlayed)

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
                handlePDFStateChange()
                this.isContentStarted = true
                handleWbOverlayChanged(
                    this.viewModel.pdfOverlayed,
                )
            }
            .spacing(5)
            .enableSwipe(true)
            .onPageScroll { _, positionOffset ->
                if (pdfState == PDFState.PDF_FIRST_RENDER_COMPLETE) {
                    // Offsets are only saved after the first layout, so scroll events during
                    // loading do not overwrite the stored position.
                    viewModel.setPageOffsetValue(
                        positionOffset,
                    )
                }
            }.onError { error ->
                Timber.e("Error while loading PDF First Time {%s}, message -> %s", uri, error.message)
                ErrorHandler.reportException(error, error.message)
                Timber.i("Trying to Load PDF again with Bytes if size is less than 50 mb")
                this.loadPDFFromBytes()
            }.load()

        // Touch and size callbacks are registered right after load() is requested, not after
        // rendering finishes.
        registerPDFEventCallback()
    }

    // Same pipeline as the file load, but from the view model's bytes. A second failure is
    // reported and the loader is hidden.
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
                    this.viewModel.pdfOverlayed,
                )
            }
            .spacing(5)
            .enableSwipe(true)
            .onPageScroll { _, positionOffset ->
                if (pdfState == PDFState.PDF_FIRST_RENDER_COMPLETE) {
                    viewModel.setPageOffsetValue(
                        positionOffset,
                    )
                }
            }
            .onError { error ->
                Timber.e("Error while loading PDF Second Time  message -> %s", error.message)
                ErrorHandler.reportException(error, error.message)
                UiDispatcher().dispatch {
                    binding.pdfContentLayout.pdfLoaderLayout.visibility = View.GONE
                }
            }.load()
    }

    /**
     * Register callback for view touch events to get taps and zoom related events.
     */
    private fun registerPDFEventCallback() {
        // Receives the PDF view's touch actions for tap detection, pager input and temporary zoom
        // limits.
        binding.pdfContentLayout.pdfView.CallbackForMotionEvent {
            when (it) {

                MotionEvent.ACTION_DOWN -> {
                    // Only the first DOWN of a gesture sets the start time. Example: DOWN at 1000
                    // ms and UP at 1080 ms is 80 ms, under 100, so the touch counts as a tap.
                    if (pdfStartClickTime == 0L) {
                        pdfStartClickTime = Calendar.getInstance().timeInMillis
                    }
                    if (viewModel.getSyncStateValue()) {
                        binding.pdfContentLayout.pdfView.setMinZoom(
                            viewModel.getPDFStateValue("zmR")
                        )
                    }
                    if (!isFullScreenState) {
                        stateChangeListener?.onPagerInputStateRequest(true)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // While getSyncStateValue() is true, the shared zoom zmR is the minimum only
                    // while a finger is down. On release, a smaller zoom snaps back to zmR and the
                    // minimum returns to 1.
                    if (viewModel.getSyncStateValue()) {
                        if (binding.pdfContentLayout.pdfView.getZoom() <
                            viewModel.getPDFStateValue("zmR")
                        ) {
                            binding.pdfContentLayout.pdfView.zoomTo(
                                viewModel.getPDFStateValue("zmR")
                            )
                        }
                        binding.pdfContentLayout.pdfView.setMinZoom(1f)
                    }
                    if (!isFullScreenState) {
                        stateChangeListener?.onPagerInputStateRequest(false)
                    }
                    val endClickTime: Long = Calendar.getInstance().timeInMillis
                    // Measured from the first DOWN, so a long press or a drag is not counted as a
                    // tap.
                    if (endClickTime - pdfStartClickTime < PDF_MAX_CLICK_DURATION) {
                        showingFullScreenRestoreIcon(true)
                    }
                    pdfStartClickTime = 0L
                }
            }
        }
        // A size change lays out the shared view again, but only when getSyncStateValue() is
        // false.
        binding.pdfContentLayout.pdfView.CallBackForSizeChangeEvent {
            if (!viewModel.getSyncStateValue()) {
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
     * Handle touch events of a ZoomableView to detect single clicks and update the pager input state.
     * @param whiteboardView : the touched ZoomableView.
     */
    private fun attachZoomableViewListener(whiteboardView: ZoomableView, event: MotionEvent?) {
        // UP returns early. It is a tap if either axis moved less than TOUCH_THRESHOLD, for
        // example 15 pixels across and 3 down. Input goes back to the pager only when the view's
        // scale is 1 or below.
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                val endX = event?.x ?: 0f
                val endY = event?.y ?: 0f
                val deltaX = abs(endX - startX)
                val deltaY = abs(endY - startY)
                if (deltaX < TOUCH_THRESHOLD || deltaY < TOUCH_THRESHOLD) {
                    // Single click event detected (finger lifted without significant movement on one axis)
                    showingFullScreenRestoreIcon(isSingleCLickEventWhenInFullState)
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
                isSingleCLickEventWhenInFullState = true
            }

            else -> {
                isSingleCLickEventWhenInFullState = false
            }
        }
        // A second finger asks the pager to stop intercepting, so pinches reach the view.
        if (event?.pointerCount!! > 1 && !isFullScreenState) {
            stateChangeListener?.onPagerInputStateRequest(true)
        }
    }

    // Same tap rule as attachZoomableViewListener. A tap also lays the PDF out again for the
    // current mode and places the pointer again, and a release after a drag on both axes does
    // neither.
    private fun attachZoomableViewListenerForPDF(whiteboardView: ZoomableView, event: MotionEvent?) {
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
                if (!isFullScreenState && whiteboardView.getScaleValue() <= 1.0F) {
                    stateChangeListener?.onPagerInputStateRequest(false)
                }

                // getCurrentShareState() is compared with the state's text form, as elsewhere in
                // this class.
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

    // Events are ignored unless one of the two screen share states is current. An event without a
    // name is dropped.
    private fun handleScreenShareEventState(event: ScreenShareDescriptor) {
        TimberJ.i(TAG, "Handle Screen Share Event State${event.getEventName()}  and share state is${viewModel.getCurrentShareState()}")
        if (viewModel.getCurrentShareState().toString() == ShareState.SCREEN_SHARE.toString() || viewModel.getCurrentShareState().toString() == ShareState.SCREEN_SHARE_WEBRTC.toString()) {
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
                    // !! throws when this event carries no stream info.
                    handleWebRTCStreamInfo(contentType!!)
                }

                ScreenShareContentEvent.LOADING_SCREEN_EVENT -> {
                    // The loading screen is chosen by meeting type: the WebRTC one for WebRTC
                    // meetings, otherwise the frame one.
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

    // Going to the background shows the WebRTC loading cover when useLivekit() is true. Coming to
    // the foreground only logs.
    override fun setApplicationLifeCycleState(appState: AppStateEvent) {
        if (appState == AppStateEvent.BACKGROUND) {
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

    // Only acts while the frame view is visible. It hides the spinner and restarts the frame
    // player.
    private fun resumeScreenShare() {
        if (binding.screenContentLayout.screenShareZoomableView.visibility == View.VISIBLE) {
            binding.screenContentLayout.screenShareLoadingIcon.visibility = View.GONE
            videoPlayer?.screenSharePlayStream()
        }
    }

    // Clears the last frame and shows the spinner. The visibility check means it does nothing
    // while the loading screen is showing.
    private fun pauseScreenShare() {
        if (binding.screenContentLayout.screenShareZoomableView.visibility == View.VISIBLE) {
            binding.screenContentLayout.screenStreamView.setImageDrawable(null)
            binding.screenContentLayout.screenShareLoadingIcon.visibility = View.VISIBLE
            videoPlayer?.screenSharePauseStream()
        }
    }

    // Shows the sharer's name on the loading screen and hides the stream view until the first
    // frame arrives.
    private fun handleScreenShareLoadingState(sharerName: String) {
        val txt = context.getString(R.string.user_started_screen_share, sharerName)
        binding.screenContentLayout.screenSharerName.text = txt
        binding.screenContentLayout.screenSharerName.contentDescription = txt
        binding.screenContentLayout.screenLoadingMain.visibility = View.VISIBLE
        binding.screenContentLayout.screenShareZoomableView.visibility = View.GONE
    }

    private fun handleScreenShareWebRTCLoadingState(sharerName: String) {
        val txt = context.getString(R.string.user_started_screen_share, sharerName)
        // In picture-in-picture the name text is not set, but the screen reader description still
        // is.
        if (!PictureInPictureManager.isInPictureInPictureMode) {
            binding.screenWebRTCContentLayout.screenSharerNameWebRTC.text = txt
        }
        binding.screenWebRTCContentLayout.screenSharerNameWebRTC.contentDescription = txt
        binding.screenWebRTCContentLayout.screenLoadingMainWebRTC.visibility = View.VISIBLE
        binding.screenWebRTCContentLayout.screenShareWebRTCZoomable.visibility = View.GONE
    }

    // Attaches the WebRTC view that the view model holds. It shows the zoomable container, fixes
    // its ratio, creates a new player and, when stream info exists, sizes the overlay to the
    // published size and applies the descriptor's overlay flag. Nothing happens if there is no
    // view yet.
    private fun handleWebRTCSSView(descriptor: ScreenShareDescriptor?) {
        TimberJ.i(TAG, "HandleWebRTCSSVIEW method to get SSView called")
        val ssView = viewModel.getSSView()
        val shareRenderingState = viewModel.getScreenshareRenderingState()
        if (ssView == null) {
            TimberJ.i(TAG, "HandleWebRTCSSVIEW method to get SSView is null")
            return
        }
        binding.screenWebRTCContentLayout.screenLoadingMainWebRTC.visibility = View.GONE
        binding.screenWebRTCContentLayout.screenShareWebRTCZoomable.visibility = View.VISIBLE
        // Under useLivekit(), the loading cover stays on when the view model reports that
        // rendering has not started.
        if (shareRenderingState != null && !shareRenderingState) {
            if (AppConfig.getInstance().useLivekit()) {
                binding.screenWebRTCContentLayout.screenLoadingMainWebRTC.visibility = View.VISIBLE
            }
        }
        adjustScreenShareRatio(context.isPort(), R.id.screenWebRTCContentLayout, R.id.screenShareWebRTCZoomable)
        val streamInfo = viewModel.getScreenStreamInfo()
        screenShareWebRTCPlayer = ScreenShareWebRTCPlayer()

        if (streamInfo != null) {
            screenShareWebRTCPlayer?.setStreamInfo(streamInfo)
            screenShareWebRTCPlayer?.resumeStream()

            val xVisibility = streamInfo.getStreamDescriptor().getPublishWidth().toDouble()
            val yVisibility = streamInfo.getStreamDescriptor().getPublishHeight().toDouble()
            initContentDimensionsForOverlay(xVisibility, yVisibility)

            isContentStarted = true
            handleWbOverlayChanged(descriptor!!.isOverlaid)
        }
        // A view can have only one parent, so it is detached first. Under useLivekit() it is
        // centred in a new transparent RelativeLayout. Otherwise a new LayoutManager holds it
        // under the "SS_ID" key after the old entry is removed.
        if (AppConfig.getInstance().useLivekit()) {
            layoutManagerLivekit?.removeAllViews()
            if (ssView.parent != null) {
                (ssView.parent as ViewGroup).removeView(ssView)
            }
            binding.screenWebRTCContentLayout.containerWebRTC.removeAllViews()
            layoutManagerLivekit = RelativeLayout(binding.screenWebRTCContentLayout.containerWebRTC.context)
            (layoutManagerLivekit as RelativeLayout).setBackgroundColor(Color.TRANSPARENT)
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            layoutManagerLivekit?.layoutParams = params
            binding.screenWebRTCContentLayout.containerWebRTC.addView(layoutManagerLivekit)
            layoutManagerLivekit?.addView(ssView)
        } else {
            layoutManager?.removeRemoteView("SS_ID")
            if (ssView.parent != null) {
                (ssView.parent as ViewGroup).removeView(ssView)
            }
            binding.screenWebRTCContentLayout.containerWebRTC.removeAllViews()
            layoutManager = LayoutManager(binding.screenWebRTCContentLayout.containerWebRTC as ViewGroup?)
            layoutManager?.addRemoteView("SS_ID", ssView)
        }
    }

    // The loading cover returns and the stream view is hidden.
    private fun handleWebRTCSSStopped() {
        binding.screenWebRTCContentLayout.screenLoadingMainWebRTC.visibility = View.VISIBLE
        binding.screenWebRTCContentLayout.screenShareWebRTCZoomable.visibility = View.GONE
    }

    // Shows the stream info as text only when AppConfig enables it.
    private fun handleWebRTCStreamInfo(webRTCStreamInfo: WebRTCStreamInfo) {
        if (AppConfig.getInstance().isVideoWebRTCInfoEnabled()) {
            binding.screenWebRTCContentLayout.streamInfo.visibility = View.VISIBLE
            binding.screenWebRTCContentLayout.streamInfo.text =
                webRTCStreamInfo.toString()
        } else {
            binding.screenWebRTCContentLayout.streamInfo.visibility = View.GONE
        }
    }

        // Updates an existing player. Before a player exists, this does nothing.
        private fun initWebRTCStreamInfo() {
            viewModel.getScreenStreamInfo()?.let { screenStreamInfo ->
                screenShareWebRTCPlayer?.setStreamInfo(screenStreamInfo)
            }
        }

        // Only the first-frame event acts. It shows the view, builds VideoPlayerZ on the image
        // view with the current stream info, starts playback, then pauses or resumes based on
        // connection quality, and sizes and applies the overlay. Without stream info the view is
        // shown but nothing plays.
        private fun handleScreenShareStreamState(state: ScreenShareDescriptor) {
            if (state.firstFrame) {
               
                binding.screenContentLayout.screenLoadingMain.visibility =
                    View.GONE
                binding.screenContentLayout.screenShareZoomableView.visibility =
                    View.VISIBLE
    
                adjustScreenShareRatio(
                    context.isPort(),
                    R.id.screenContentLayout,
                    R.id.screenShareZoomableView,
                )
    
                viewModel.getScreenStreamInfo()?.let { streamInfo ->
                    videoPlayer =
                        VideoPlayerZ(
                            VideoContainer(
                                binding.screenContentLayout.screenStreamView
                                    as ImageView,
                            ),
                            streamInfo,
                            false,
                        ).apply {
                            // Rendering follows whether the pod is active, and onViewActive and
                            // onViewInactive update it later.
                            setRenderScreenVideoCell(isViewActive)
                        }
                    videoPlayer?.setImageView(
                        binding.screenContentLayout.screenStreamView
                            as ImageView,
                    )
                    videoPlayer?.playScreenShare(
                        binding.screenContentLayout.screenShareLoadingIcon,
                    )
    
                    // A poor connection pauses at once, which clears the frame and shows the
                    // spinner.
                    if (viewModel.isConnectionPoor()) {
                        pauseScreenShare()
                    } else {
                        resumeScreenShare()
                    }
    
                    initContentDimensionsForOverlay(
                        streamInfo.streamDescriptor.publishWidth
                            .toDouble(),
                        streamInfo.streamDescriptor.publishHeight
                            .toDouble(),
                    )

                    isContentStarted = true
                    handleWbOverlayChanged(state.isOverlaid)
                }
            }
        }

        // In portrait the view is full width with height from "H, 4:3": 1080 wide gives 810 tall.
        // In landscape, 0 by 0 with all four edges pinned fills the container.
        private fun adjustScreenShareRatio(
            isPort: Boolean,
            parentID: Int,
            screenShareViewID: Int,
        ) {
            val container = findViewById<ConstraintLayout>(parentID)
            val screenShareView = findViewById<ZoomableView>(screenShareViewID)
            screenShareView.layoutParams =
                if (isPort) {
                    ConstraintLayout
                        .LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            0,
                        ).apply { dimensionRatio = "H, 4:3" }
                } else {
                    ConstraintLayout.LayoutParams(0, 0)
                }
    
            ConstraintSet().apply {
                clone(container)
                connect(screenShareView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(screenShareView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(screenShareView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(screenShareView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                applyTo(container)
            }
        }

        // Stops both players, clears the frame and swaps touch and click listeners for no-ops. It
        // blanks and hides whichever overlay is current and releases the WebRTC view holders. It
        // runs on every share state change and in removeObserversForPodView.
        private fun disconnectScreenShare() {
            videoPlayer?.disconnectScreenShareStream()
            screenShareWebRTCPlayer?.disconnect()
            binding.screenContentLayout.screenStreamView
            .setImageDrawable(null)
            binding.screenContentLayout.screenShareZoomableView.setOnTouchTransformListener { nop() }
            binding.screenContentLayout.screenStreamView.setOnClickListener { nop() }
            // Acts on the current overlay, whatever its type, not only the screen share overlays.
            handleWBOverlayURL(false)
            videoPlayer = null
            screenShareWebRTCPlayer = null
            layoutManager?.removeRemoteView("SS_ID")
            layoutManagerLivekit?.removeAllViews()
        }

        // Saves the started flag before switching, so it can be restored later, then makes the
        // chosen pod current and closes the list.
        override fun onItemClick(
            position: Int,
            pod: IPod,
        ) {
            Timber.i("SHAREPODUSERACTION : User wants to naviate to another share pod : $position")

            viewModel.saveContentStarted(isContentStarted)
            viewModel.podIDClicked(pod)
            listsDialog.dismiss()
    
        }

        // Applies the full-screen colours and visibility, moves the image content's bottom anchor,
        // updates the media background, then places the pointer again and resets the PDF margins.
        // The PDF is laid out again when it is the current content.
        override fun setFullScreenState(fullScreen: Boolean) {
            isFullScreenState = fullScreen

            val notificationView = binding.speakingNotification.findViewById<TextView>(R.id.notification_speaking)
    
            setImageFullScreenState(fullScreen)
            changeMediaBackGroundColor(fullScreen)
            if (fullScreen) {
                Timber.d("$this is entering full screen mode")
                binding.fullScreenID.visibility = View.GONE
                binding.title.visibility = View.GONE

                binding.sharePodView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.share_pod_bg_color_full_screen),
                )
                notificationView?.setTextColor(ContextCompat.getColor(context, R.color.share_user_speaking_full_screen))
            } else {
                Timber.d("$this is exiting full screen mode")
                binding.fullScreenControlStrip.visibility = View.GONE
                if (!isOverviewMode && !PictureInPictureManager.isInPictureInPictureMode) {
                    binding.fullScreenID.visibility = View.VISIBLE
                }
                binding.title.visibility = View.VISIBLE
                binding.sharePodView.setBackgroundColor(ContextCompat.getColor(context, R.color.share_pod_bg_color))
                notificationView?.setTextColor(ContextCompat.getColor(context, R.color.share_user_speaking_default))
            }
    
            handleSharePointerSync(viewModel.getCurrentPointerDescription())
            changePDFLayout(isFullScreenState)
        }

        // Only applies once an image web view exists. In full screen the content reaches the
        // bottom; otherwise it stops above the speaking notification.
        private fun setImageFullScreenState(isFullScreenState: Boolean) {
            if (::imageWebView.isInitialized) {
                ConstraintSet().apply {
                    clone(binding.sharePodView)
                    clear(binding.contentContainer.id, ConstraintSet.BOTTOM)
                    if (isFullScreenState) {
                        connect(binding.contentContainer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    } else {
                        connect(binding.contentContainer.id, ConstraintSet.BOTTOM, binding.speakingNotification.id, ConstraintSet.TOP)
                    }
                    applyTo(binding.sharePodView)
                }
            }
        }

        // Lays the PDF out again for its current mode.
        private fun syncPDFLayout() {
            when (viewModel.getSyncStateValue()) {
                true -> binding.pdfContentLayout.pdfView.pdfStateUnsyncMode()
                false -> pdfStateSyncMode(binding.pdfContentLayout.pdfView)
            }
        }

        // A tap in full screen toggles the control strip and the interaction controller. In
        // overview mode the strip is never shown, but the controller is still told. Tap or not,
        // the pointer is placed again 200 ms later.
        private fun showingFullScreenRestoreIcon(isSingleClickEvent: Boolean) {
            if (isSingleClickEvent && isFullScreenState == true) {
                if (binding.fullScreenControlStrip.visibility == VISIBLE) {
                    binding.fullScreenControlStrip.visibility = GONE
                    stateChangeListener?.showInteractionController(false)
                } else {
                    if (!isOverviewMode) binding.fullScreenControlStrip.visibility = VISIBLE
                    binding.fullScreenShareTitle.text = binding.title.text
                    stateChangeListener?.showInteractionController(true)
                }
            }
            // The pointer is placed again after each touch release, including drags, so it follows
            // any scroll or zoom the gesture caused.
            UiDispatcher().dispatchDelayed(200) {
                handleSharePointerSync(viewModel.getCurrentPointerDescription())
            }
        }

        // data must be an Int pod id. The first matching pod becomes current, and an unknown id
        // changes nothing.
        override fun setPodDestinationChangeData(data: Any?) {
            Timber.d(this.toString() + " setPodDestinationChangeData called")
            for (podDel in getPodDelegates()) {
                if (podDel.id == data as Int) {
                    viewModel.podIDClicked(podDel)
                    break
                }
            }
        }

        // Resumes the WebRTC stream, calls pauseScreenShare, which only acts while the frame view
        // is visible, and restores frame rendering. 50 ms later it re-attaches the cached media,
        // custom pod and slide views and reconnects screen share.
        override fun onViewActive() {
            Timber.d("Share Pod onViewActive called")
            isViewActive = true
            pauseScreenShare()
            screenShareWebRTCPlayer?.resumeStream()
            videoPlayer?.setRenderScreenVideoCell(isViewActive)
            // Each step checks its own cache, so these calls do nothing for content types that
            // were never loaded.
            UiDispatcher().dispatchDelayed(50) {
                setCacheLayoutForMp4PlayerView()
                setCacheLayoutForCustomPodView()
                setCacheLayoutForPPTPodView()
                setScreenSharePlayer()
            }
        }

        // Reconnects the screen share stream only when one of the two screen share states is
        // current.
        private fun setScreenSharePlayer() {
            viewModel.getCurrentShareState()?.let { shareState ->
                if (shareState.equals(ShareState.SCREEN_SHARE_WEBRTC.toString())
                    || shareState.equals(ShareState.SCREEN_SHARE.toString())
                ) {
                    viewModel.initAndConnectScreenShareSO()
                }
            }
        }

        // Re-attaches the cached slide view only when the cache marks this pod's slides as loaded.
        // In overview mode the view is requested at the slide layout's size. It is pinned to all
        // edges, like in initPPTWebView.
        private fun setCacheLayoutForPPTPodView() {
            val pptViewCache = ContentViewCache.getInstance(context.applicationContext)
            if (!pptViewCache.isPPTLoaded(viewModel.currentPodDelegate.value!!.id)) return
            webViewPPT = if (isOverviewMode) {
                pptViewCache.getWebViewForOverviewMode(
                    viewModel.currentPodDelegate.value!!.id,
                    context.isPort(),
                    context.getString(R.string.content_description_web_content),
                    binding.pptContentLayout.root.width,
                    binding.pptContentLayout.root.height,
                )
            } else {
                pptViewCache.getWebView(
                    viewModel.currentPodDelegate.value!!.id,
                    context.isPort(),
                    context.getString(R.string.content_description_web_content),
                )
            }
    
            removeExistingWV()
            webViewPPT.id = PPT_WEB_VIEW_ID
            binding.pptContentLayout.pptLeftID.accessibilityTraversalAfter = webViewPPT.id
            val container = findViewById<ConstraintLayout>(R.id.pptConstraintLayout)
            removeExistingWV()
            findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
            pptSyncOn = false
            (findViewById<FrameLayout>(R.id.sharePointerPPT)).visibility = View.INVISIBLE
            findViewById<ZoomableView>(R.id.pptContentLayout).setOnTouchTransformListener {
                attachZoomableViewListener(findViewById<View>(R.id.pptContentLayout) as ZoomableView, it)
            }
            container.addView(webViewPPT)
            ConstraintSet().apply {
                clone(container)
                connect(webViewPPT.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(webViewPPT.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(webViewPPT.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(webViewPPT.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                applyTo(container)
            }
        }

        // Re-attaches the cached custom web view only when the cache holds one for this pod, and
        // records that result in isCustomPodFoundinCache.
        private fun setCacheLayoutForCustomPodView() {
            val customPodViewCache = ContentViewCache.getInstance(context.applicationContext)
            isCustomPodFoundinCache = customPodViewCache.isCPLoaded(
                viewModel.currentPodDelegate.value!!.id,
            )
            if (!isCustomPodFoundinCache) return
            customPodWebView =
            customPodViewCache.getCustomWebView(
                viewModel.currentPodDelegate.value!!.id,
                    context.isPort(),
                    context.getString(R.string.content_description_web_content),
                )
            // Same fixed id 13 that initCustomWebView uses for its constraints.
            customPodWebView.id = 13
            val container =
                findViewById<ConstraintLayout>(R.id.CustomContentLayout)
            removeExistingCustomWV()
            container.addView(customPodWebView)
            ConstraintSet().apply {
                clone(container)
                connect(
                    customPodWebView.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet
                        .START,
                )
                connect(
                    customPodWebView.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                )
                connect(
                    customPodWebView.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet
                        .END,
                )
                connect(
                    customPodWebView.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                )
                applyTo(container)
            }
        }

        // Moves the pod's player view from ContentMediaCore into the media layout, pinned to all
        // edges. It runs whatever the current share state is. Nothing happens if the pod has no
        // player view.
        private fun setCacheLayoutForMp4PlayerView() {
            val contentMediaCore = ContentMediaCore.getInstance()
            val playerView = contentMediaCore.getPlayerView(viewModel.currentPodDelegate.value!!.id)
            if (playerView == null) {
                Timber.i("Cannot Start Media Player,PlayerView is null")
                return
            }
    
            val container = findViewById<ConstraintLayout>(R.id.mediaContentLayout)
            container.removeView(playerView)
            if (playerView.parent != null) {
                (playerView.parent as ViewGroup).removeView(playerView)
            }
            container.addView(playerView)
            ConstraintSet().apply {
                clone(container)
                connect(playerView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(playerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(playerView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(playerView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                applyTo(container)
            }
        }

        // Clears the active pod id in the view model, pauses the WebRTC stream and stops frame
        // rendering.
        override fun onViewInactive() {
            Timber.d("Share Pod onViewInactive called")
            isViewActive = false
            viewModel.resetActivePodId()
            screenShareWebRTCPlayer?.pauseStream()
            videoPlayer?.setRenderScreenVideoCell(isViewActive)
        }

        // Wraps the base state in a Bundle under "instance_state" and saves the started and
        // overlay flags to the view model, which outlives this view.
        override fun onSaveInstanceState(): Parcelable {
            val bundle = Bundle()
            bundle.putParcelable("instance_state", super.onSaveInstanceState())
            viewModel.saveContentStarted(isContentStarted)
            viewModel.saveContentOverlaid(isContentOverlaid)
            super.onSaveInstanceState()
            return bundle
        }

        // Unwraps the Bundle written by onSaveInstanceState. !! throws if the key is missing.
        override fun onRestoreInstanceState(state: Parcelable) {
            var restoredState = state
            if (restoredState is Bundle) {
                restoredState = restoredState.getParcelable<Parcelable>("instance_state")!!
            }
            super.onRestoreInstanceState(restoredState)
        }

    // Bridge for whiteboard pages, registered as "Mobile" on wbWebView and on every active
    // overlay. The call carries no data.
    inner class WBJavaScriptInterface(private val model: SharePodViewModel) {
        @JavascriptInterface
        fun disPatchWBEvent() {
            model.callWBEvent()
        }
    }

    // Detaches the PDF view from its parent during final teardown.
    private fun removePDFView() {
        binding.pdfContentLayout.pdfView?.let { pv ->
            pv.parent?.let { (it as ViewGroup).removeView(pv) }
        }
    }

    // Detaches every web view that has been created from its parent, and drops its touch listener.
    // It removes the "Mobile" bridge from all of them except the custom pod view. The whiteboard
    // and PDF overlay pages are also set to about:blank.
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

    // Installs the bridge, settings and a plain client on the pooled whiteboard view before
    // handleWBURL loads the page.
    private fun initWBWebView() {
        wbWebView.let { webView ->
            webView.apply {
                addJavascriptInterface(
                    WBJavaScriptInterface(viewModel),
                    "Mobile"
                )
                requestFocus()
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
                    displayZoomControls = false
                }
            }.webViewClient = object : WebViewClient() {}
        }
    }

    // Takes the pod's custom web view from ContentViewCache and records whether it was already
    // loaded, which makes handleCustomUrl skip reloading. It then pins the view to all edges of
    // the custom layout.
    private fun initCustomWebView() {
        removeExistingCustomWV()
        TimberJ.d(this.TAG, "in the initcustomwebview")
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
        constraintLayout.addView(customPodWebView)
        val constraintSet = ConstraintSet()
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

    // Bridge for the image page. Every report updates the layout data, but the image only counts
    // as loaded when both width and height are non-zero and not NaN.
    class ImageJavaScriptInterface(private val model: SharePodViewModel) {
        @JavascriptInterface
        fun loadData(imgWidth: Float, imgHeight: Float, marginTop: Float, marginLeft: Float) {
            model.updateWebViewData(imgWidth, imgHeight, marginTop, marginLeft)

            // Example: a report of 0 by 0 or NaN by 600 still updates the layout data but does not
            // fire onImageLoaded.
            if (!imgWidth.isNaN() && imgWidth != 0f && !imgHeight.isNaN() && imgHeight != 0f) {
                model.onImageLoaded(true)
            }
        }
    }

    // Picks the overlay for the current state and tags it with its type. These are lateinit, so
    // the state's initializer must have created them. For images a pooled view is fetched again by
    // pod id rather than read from imageOverlay. States with no overlay get a separate pooled
    // view.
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

            // The overview flag is passed to the pool together with the pod id, the same way
            // initializeWebViewImage requests its views.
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

    // The image and PDF layouts send raw touches to the tap detectors. For states other than
    // slides and media, a new ZoomableView that is never added to the layout receives the
    // listener.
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

    // Configures the overlay only when it is about to be shown: the whiteboard bridge, a
    // transparent background, JavaScript and storage.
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

    // Loads the whiteboard page bundled in the app's assets.
    private fun handleWBURL() {
        wbWebView.loadUrl("file:///android_asset/wb/index.html")
    }

    // Shows the whiteboard page as a transparent overlay and loads it, or hides the overlay and
    // loads about:blank. Nothing happens before any overlay exists.
    private fun handleWBOverlayURL(
        isOverlaid: Boolean,
        whiteBoardOverlayType: WhiteboardWebView.OverlayType = WhiteboardWebView.OverlayType.UNDEFINED
    ) {
        if (::overlayWebView.isInitialized) {
            if (isOverlaid) {
                if (whiteBoardOverlayType == WhiteboardWebView.OverlayType.PDF) {
                    if (::pdfOverlay.isInitialized) {
                        // On the PDF overlay the page is still loaded while getSyncStateValue() is
                        // true, but the view stays invisible.
                        if (overlayWebView.id == pdfOverlay.id && viewModel.getSyncStateValue()) {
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
                // The PDF overlay page is told autofit=false, because handleWbOverlayEvent sends
                // it explicit ZOOM, VIEWRECT and SCROLL commands.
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

    // Installs the image bridge, settings and a plain client before handleImageURL loads the page.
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

    // Shows the loader and resets pdfState, so the next handlePDFStateChange starts a download.
    // Zoom is limited to between 1 and 4.
    private fun initPDFView() {
        showPdfLoadingView()
        pdfState = PDFState.INITIAL
        binding.pdfContentLayout.pdfView.maxZoom = 4f
        binding.pdfContentLayout.pdfView.minZoom = 1F
        binding.pdfContentLayout.pdfView.enableAntialiasing(true)
        binding.pdfContentLayout.pdfView.useBestQuality(true)
    }

    // Full screen removes the margins. Otherwise the render view gets 40 dp at the bottom and the
    // PDF view 50 dp at the top.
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

        // Both PDF modes overwrite these margins, so the current mode's layout runs again
        // afterwards when the PDF is the current content.
        if (viewModel.getCurrentShareState() == ShareState.PDF_LOADER.toString()) {
            syncPDFLayout()
        }
    }

    // Nothing happens when the view model has no image URL. Otherwise the size sets the ratio
    // shared by the image view and overlay, and the overlay flag from the URL is applied.
    private fun handleImageURL() {
        viewModel.getImageURLToLoad()?.let {
            Timber.i("Image URL to load in WebView : $it")
            initContentDimensionsForOverlay(it.width, it.height)
            val layout =
                findViewById<ConstraintLayout>(R.id.imageConstraintLayout)
            alignConstraints(layout!!, imageWebView, imageOverlay)

            // "&fullscreen=0" is appended to the URL exactly as given.
            imageWebView.loadUrl(it.url + "&fullscreen=0")
            handleWbOverlayChanged(it.isOverlaid)
        }
    }

    // Returning false lets the web view scroll and zoom as usual. The tap rule matches
    // attachZoomableViewListener.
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

    // Tells the media animation page and ContentMediaCore about full-screen state. It does nothing
    // before a media web view exists.
    private fun changeMediaBackGroundColor(inFullScreen: Boolean) {
        if (!::mediaWebView.isInitialized) return
        mediaWebView.loadUrl("javascript:changeColor($inFullScreen)")
        ContentMediaCore.getInstance()
            ?.changeBackground(viewModel.currentPodDelegate.value!!.id, isFullScreenState)
    }

    // Events need EVENT_NAME, which must be a MediaPlayerEvent, and a Data object. Data's width
    // and height set the ratio shared by the media view and overlay, and only VIEW_CONTENT starts
    // playback.
    private fun handleMediaShareEventState(mediaEvent: JSONObject) {
        if (mediaEvent.opt("EVENT_NAME") != null) {
            // The cast throws if EVENT_NAME holds anything other than a MediaPlayerEvent.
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

    // Uses the pod's player view from ContentMediaCore. For "mp3" it shows an animation page in
    // mediaWebView that follows player state; for anything else it shows the player view with tap
    // handling. The player view is moved into the media layout, an mp4 overlay copies its layout,
    // a player in STATE_ENDED is re-seeked to its current position, and the overlay flag is
    // applied.
    private fun startMediaPlayer(mediaObject: JSONObject) {

        if (ContentMediaCore.getInstance() == null) {
            Timber.i("Cannot Start Media Player, ContentMediaCore Object is null")
            return
        }
        val playerView: PlayerView? = ContentMediaCore.getInstance()
                .getPlayerView(viewModel.currentPodDelegate.value!!.id)
        if (playerView == null) {
            Timber.i("Cannot Start Media Player,PlayerView is null")
            return
        }

        // A player view without a player stops here, before any state or layout changes.
        val newPlayer = playerView.player ?: return

        // getInt throws when width or height is missing.
        mediaPlayerSize = Size(mediaObject.getInt("width"), mediaObject.getInt("height"))

        if (mediaObject.getString("theType") == "mp3") {
            mediaType = "mp3"
            mediaWebView.visibility = View.VISIBLE
            playerView.visibility = View.GONE
            initMediaWebView()
            // The page reads full-screen and play state from the query string, for example
            // fullscreen=1&playState=true.
            mediaWebView.loadUrl("file:///android_asset/MediaPlayerLoader.html?fullscreen=${if (isFullScreenState) 1 else 0}&playState=${newPlayer.isPlaying}")
        } else {
            initMP4TouchListener(playerView)
            mediaType = "mp4"
            mediaWebView.visibility = View.GONE
            playerView.visibility = View.VISIBLE
        }
        ContentMediaCore.getInstance().changeBackground(viewModel.currentPodDelegate.value!!.id, isFullScreenState)
        val mediaContentLayout: ConstraintLayout = findViewById(R.id.mediaContentLayout)
        val playerViewExistingParent = playerView as View
        // Removed from this layout and from any other parent before being added, because a view
        // can have only one parent.
        mediaContentLayout.removeView(playerViewExistingParent)
        if (playerView.parent != null) {
            (playerView.parent as ViewGroup).removeView(playerViewExistingParent)
        }
        mediaContentLayout.addView(playerViewExistingParent)
        val mediaContentLayoutConstraints = ConstraintSet()
        mediaContentLayoutConstraints.clone(mediaContentLayout)

        mediaContentLayoutConstraints.connect(playerView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        mediaContentLayoutConstraints.connect(playerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        mediaContentLayoutConstraints.connect(playerView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        mediaContentLayoutConstraints.connect(playerView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        mediaContentLayoutConstraints.applyTo(mediaContentLayout)
        if (playerView.player?.playbackState == Player.STATE_ENDED) {
            playerView.player?.seekTo(playerView.player?.currentPosition ?: 0L)
        }
        if (mediaType == "mp4") {
            val existingLayoutParam: ViewGroup.LayoutParams? =
                    ContentMediaCore.getInstance().getPlayerView(viewModel.currentPodDelegate.value!!.id).layoutParams
            val newOLayoutParam = existingLayoutParam as? ConstraintLayout.LayoutParams
            // The overlay takes the player view's layout params, then alignConstraints gives both
            // of them the content ratio.
            mediaOverlay.layoutParams = newOLayoutParam
            val contentLayout: ConstraintLayout = findViewById(R.id.mediaContentLayout)
            alignConstraints(contentLayout, playerViewExistingParent, mediaOverlay)
        }
        mediaPlayerEventRemoval = newPlayer
        if (mediaObject.getString("theType") ==
                "mp3") {
            // Only mp3 registers this view as a listener, so onPlayerStateChanged only affects the
            // animation page.
            newPlayer.addListener(this)
            if (newPlayer.isPlaying) {
                mediaWebView.loadUrl("javascript:showAnimation(true)")
            } else {
                mediaWebView.loadUrl("javascript:showAnimation(false)")
            }
        }

        isContentStarted = true

        handleWbOverlayChanged(mediaObject.optBoolean("isOverlaid"))
        // The overlay is only visible for mp4 with the overlay on. mp3 always hides it.
        if (mediaType == "mp4") {
            if (isContentOverlaid) {
                mediaOverlay.visibility = View.VISIBLE
            } else {
                mediaOverlay.visibility = View.GONE
            }
        } else {
            mediaOverlay.visibility = View.GONE
        }

        handleSharePointerSync(viewModel.getCurrentPointerDescription())

    }

    // Detaches this view from the last player it was added to. Nothing happens if none was.
    private fun removePlayerEventListener() {
        mediaPlayerEventRemoval?.let {
            it.removeListener(this)
        }
    }

    // Same tap rule as the slide listener: a release is a tap unless both axes moved at least
    // TOUCH_THRESHOLD. Returning false leaves the player view's own touch handling in place.
    private fun initMP4TouchListener(
        player: PlayerView
    ) {
        player.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    this@SharePodView.startX = event.x
                    this@SharePodView.startY = event.y
                    this@SharePodView.isSingleCLickEventWhenInFullState = true
                    if (!isFullScreenState) {
                        stateChangeListener?.onPagerInputStateRequest(true)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    this@SharePodView.isSingleCLickEventWhenInFullState = true
                }
                MotionEvent.ACTION_UP -> {
                    val endX = event.x
                    val endY = event.y
                    val diffX = abs(endX - this@SharePodView.startX)
                    val diffY = abs(endY - this@SharePodView.startY)
                    if ((diffX >= this@SharePodView.TOUCH_THRESHOLD)
                            && (diffY >= this@SharePodView.TOUCH_THRESHOLD)) {
                    } else {
                        showingFullScreenRestoreIcon(this@SharePodView.isSingleCLickEventWhenInFullState)
                        if (!isFullScreenState) {
                            stateChangeListener?.onPagerInputStateRequest(false)
                        }
                    }

                }
                else -> {
                    this@SharePodView.isSingleCLickEventWhenInFullState = false
                }
            }
            return@setOnTouchListener false
        }

    }

    // Drives the mp3 animation from player changes. STATE_ENDED stops it, playing with STATE_READY
    // starts it for mp3, and a pause stops it for mp3.
    override fun onPlayerStateChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        if (reason == Player.STATE_ENDED)
            mediaWebView.loadUrl("javascript:showAnimation(false)")
        else if (playWhenReady) {
            if (reason == Player.STATE_READY) {
                if (mediaType == "mp3") {
                    mediaWebView.loadUrl("javascript:showAnimation(true)")
                }
            } else {
                Timber.d("Buffering State for $mediaType")
            }
        } else { // Player paused in any state
            if (mediaType == "mp3") {
                mediaWebView.loadUrl("javascript:showAnimation(false)")
            }
        }
    }

    // Configures the animation page's web view and attaches the same tap rule as the player view.
    @SuppressLint("ClickableViewAccessibility")
    private fun initMediaWebView() {
        mediaWebView.visibility = View.VISIBLE
        mediaWebView.requestFocus()
        mediaWebView.setInitialScale(1)
        with(mediaWebView.settings) {
            javaScriptEnabled = true
            setAllowContentAccess(true)
            setAllowFileAccess(true)
            setAllowFileAccessFromFileURLs(true)
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
        }
        mediaWebView.webViewClient = object : WebViewClient() {
        }
        mediaWebView.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    this@SharePodView.startX = event.x
                    this@SharePodView.startY = event.y
                    this@SharePodView.isSingleCLickEventWhenInFullState = true
                    if (!isFullScreenState) {
                        stateChangeListener?.onPagerInputStateRequest(true)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    this@SharePodView.isSingleCLickEventWhenInFullState = true
                }
                MotionEvent.ACTION_UP -> {
                    val endX = event.x
                    val endY = event.y
                    val diffX = abs(endX - this@SharePodView.startX)
                    val diffY = abs(endY - this@SharePodView.startY)
                    if ((diffX >= this@SharePodView.TOUCH_THRESHOLD)
                            && (diffY >= this@SharePodView.TOUCH_THRESHOLD)) {
                    } else {
                        showingFullScreenRestoreIcon(this@SharePodView.isSingleCLickEventWhenInFullState)
                        if (!isFullScreenState) {
                            stateChangeListener?.onPagerInputStateRequest(false)
                        }
                    }

                }
                else -> {
                    this@SharePodView.isSingleCLickEventWhenInFullState = false
                }
            }
            return@setOnTouchListener false
        }
    }

    // initialize content width and height for overlays
    private fun initContentDimensionsForOverlay(width: Double, height: Double) {
        this.currentContentWidth = width
        this.currentContentHeight = height
    }

    // Must be called before initObservers. It assigns the view model and, unless in overview mode,
    // loads the share pods from the host. The context is only cast to PodHost outside overview
    // mode, so it must implement PodHost there. It then runs initView and, in overview mode,
    // shrinks the chrome.
    override fun initViewModelAndPods(podViewModel: ViewModel) {
        viewModel = podViewModel as SharePodViewModel
        // Lazy, so the cast only runs when the delegates are actually loaded.
        val podHost: Lazy<PodHost> = lazy { context as PodHost }

        if (!isOverviewMode) {
            viewModel.podDelegates = podHost.value.pods.filterByType(PodType.SHARE_POD)
        }
        initView()
        if (isOverviewMode) {
            setTextSizesandLayoutParamsForOverviewMode()
        }
    }

    // Overview mode hides the notification, the full-screen controls and the slide navigation, and
    // shrinks the title.
    private fun setTextSizesandLayoutParamsForOverviewMode() {
        binding.speakingNotification.visibility = View.GONE
        binding.title.setTextSize(
                context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity)
        binding.title.setPadding(0, 5, 0, 8)
        val iconLayoutParams = binding.shareTitle.getLayoutParams() as ConstraintLayout.LayoutParams

        iconLayoutParams.setMarginStart(5)
        iconLayoutParams.topMargin = 0
        iconLayoutParams.bottomMargin = 0
        binding.shareTitle.setLayoutParams(iconLayoutParams)
        binding.fullScreenID.visibility = View.GONE
        binding.fullScreenControlStrip.visibility = View.GONE
        binding.pptContentLayout.pptLeftID.visibility = View.GONE
        binding.pptContentLayout.pptRightID.visibility = View.GONE
        binding.pptContentLayout.pptPageNumber?.visibility = View.GONE
    }

    // Must be set before initViewModelAndPods for that method to honour it.
    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    // Only while the view is active. Performs the same move and pinning as
    // setCacheLayoutForMp4PlayerView.
    fun updateLayoutForMediaLoaderForOverviewMode() {
        if (isViewActive) {
            val playerView: PlayerView = ContentMediaCore.getInstance()
                    .getPlayerView(viewModel.currentPodDelegate.value!!.id)
                    ?: run {
                        Timber.i("Cannot Start Media Player,PlayerView is null")
                        return
                    }

            val mediaContentLayout: ConstraintLayout = findViewById(R.id.mediaContentLayout)
            val playerViewExistingParent = playerView as View
            mediaContentLayout.removeView(playerViewExistingParent)
            if (playerView.parent != null) {
                (playerView.parent as ViewGroup).removeView(playerViewExistingParent)
            }
            mediaContentLayout.addView(playerViewExistingParent)
            val mediaContentLayoutConstraints = ConstraintSet()
            mediaContentLayoutConstraints.clone(mediaContentLayout)

            mediaContentLayoutConstraints.connect(playerView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            mediaContentLayoutConstraints.connect(playerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            mediaContentLayoutConstraints.connect(playerView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            mediaContentLayoutConstraints.connect(playerView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            mediaContentLayoutConstraints.applyTo(mediaContentLayout)

        }
    }

    // Only while the view is active and the slides are loaded in the cache. It fetches a view
    // sized to the slide layout and pins it to all edges.
    fun updateLayoutForPPTLoaderForOverviewMode() {
        if (isViewActive) {
            if (!ContentViewCache.getInstance(context.applicationContext).isPPTLoaded(viewModel.currentPodDelegate.value!!.id)) {
                return
            }
            webViewPPT = ContentViewCache.getInstance(context.applicationContext).getWebViewForOverviewMode(viewModel.currentPodDelegate.value!!.id,
                    context.isPort(), context.getString(R.string.content_description_web_content), binding.pptContentLayout.root.width, binding.pptContentLayout.root.height)
            removeExistingWV()

            webViewPPT.id = PPT_WEB_VIEW_ID
            binding.pptContentLayout.pptLeftID.accessibilityTraversalAfter = webViewPPT.id
            val mediaContentLayout: ConstraintLayout = findViewById(R.id.pptConstraintLayout)
            removeExistingWV()
            findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
            pptSyncOn = false
            findViewById<FrameLayout>(R.id.sharePointerPPT).setVisibility(View.INVISIBLE)
            findViewById<ZoomableView>(R.id.pptContentLayout).setOnTouchTransformListener { event: MotionEvent ->
                attachZoomableViewListener(findViewById(R.id.pptContentLayout), event)
            }
            mediaContentLayout.addView(webViewPPT)
            val mediaContentLayoutConstraints = ConstraintSet()
            mediaContentLayoutConstraints.clone(mediaContentLayout)

            mediaContentLayoutConstraints.connect(webViewPPT.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            mediaContentLayoutConstraints.connect(webViewPPT.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            mediaContentLayoutConstraints.connect(webViewPPT.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            mediaContentLayoutConstraints.connect(webViewPPT.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            mediaContentLayoutConstraints.applyTo(mediaContentLayout)
        }

    }

    // Only while the view is active and a cached custom web view exists for the pod. It moves that
    // view into the custom layout and pins it.
    fun updateLayoutForCustomPodForOverviewMode() {
        if (isViewActive) {
            isCustomPodFoundinCache =
                ContentViewCache.getInstance(getContext().applicationContext)
                    .isCPLoaded(viewModel.currentPodDelegate.value!!.id)

            if (!isCustomPodFoundinCache) return

            val cache = ContentViewCache.getInstance(getContext().applicationContext)
            customPodWebView = cache.getCustomWebView(
                viewModel.currentPodDelegate.value!!.id, getContext().isPort(), getContext().getString(R.string.content_description_web_content)
            )
            customPodWebView!!.id = 13

            val customContentLayout = this.findViewById<ConstraintLayout>(R.id.CustomContentLayout)
            removeExistingCustomWV()
            customContentLayout.addView(customPodWebView)

            val constraintSet = ConstraintSet()
            constraintSet.clone(customContentLayout)

            // Pin the custom web view to all four edges of the parent layout
            constraintSet.connect(
                customPodWebView!!.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )

            constraintSet.connect(
                customPodWebView!!.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )

            constraintSet.connect(
                customPodWebView!!.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                customPodWebView!!.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )

            // Apply the constraints to the layout
            constraintSet.applyTo(customContentLayout)
        }
    }

    // Lays the PDF out again for its current mode at the new size.
    fun updateLayoutForPDFForOverviewMode() {
        if (binding.pdfContentLayout.pdfView == null)
            return

        syncPDFLayout()
    }

    // The landing icon is a square half the length of the shorter side: 800 by 600 gives 300 by
    // 300.
    fun updateShareInitView(width: Int, height: Int) {
        val layoutParams = binding.contentLandingLayout.contentLandingIcon.layoutParams
        if (width < height) {
            layoutParams.width = (width / 2f).toInt()
            layoutParams.height = layoutParams.width
            binding.contentLandingLayout.contentLandingIcon.layoutParams = layoutParams
        } else {
            layoutParams.height = (height / 2.0).toInt()
            layoutParams.width = layoutParams.height
            binding.contentLandingLayout.contentLandingIcon.layoutParams = layoutParams
        }
        binding.contentLandingLayout.pleaseWithTillSharing.textSize =
            (context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity).toInt()
                .toFloat()
        binding.contentLandingLayout.pleaseWithTillSharing.margin(0, 5, 0, 0)
    }

    // Detaches any previous overlay and gets the pod's pooled overlay. It gives the overlay a
    // fresh id, full-size params, an elevation and a hidden state, then inserts it at index 1 of
    // the WebRTC parent.
    private fun initializeWebViewScreenWebRTC() {
        // Remove if already attached to another view
        if (::screenShareWebRTCOverlay.isInitialized) {
            val parent: ViewParent? = screenShareWebRTCOverlay!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(screenShareWebRTCOverlay)
            }
        }

        screenShareWebRTCOverlay = WebViewPoolManager.getInstance()
            .getOverlayShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)

        if (screenShareWebRTCOverlay!!.parent != null) {
            (screenShareWebRTCOverlay!!.parent as ViewGroup).removeView(screenShareWebRTCOverlay)
        }
        screenShareWebRTCOverlay!!.id = View.generateViewId()
        val layoutParams: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        screenShareWebRTCOverlay!!.layoutParams = layoutParams
        screenShareWebRTCOverlay!!.setElevation(resources.getDimension(R.dimen.spacing_answers_list_item_overview))
        screenShareWebRTCOverlay!!.visibility = GONE
        // Index 1 places it directly after the parent's first child in drawing order.
        binding.screenWebRTCContentLayout.screenWebRTCParent.addView(screenShareWebRTCOverlay, 1)

    }

    // Same steps as the WebRTC overlay, inserted at index 1 of the frame-based screen share
    // parent.
    private fun initializeWebViewScreenStandard() {
        // Remove if already attached to another view
        if (::screenShareOverlay.isInitialized) {
            val parent: ViewParent? = screenShareOverlay!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(screenShareOverlay)
            }
        }

        screenShareOverlay = WebViewPoolManager.getInstance()
            .getOverlayShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)

        if (screenShareOverlay!!.parent != null) {
            (screenShareOverlay!!.parent as ViewGroup).removeView(screenShareOverlay)
        }
        screenShareOverlay!!.id = View.generateViewId()
        val layoutParams: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        screenShareOverlay!!.layoutParams = layoutParams
        screenShareOverlay!!.setElevation(resources.getDimension(R.dimen.spacing_answers_list_item_overview))
        screenShareOverlay!!.visibility = GONE
        binding.screenContentLayout.screenParent.addView(screenShareOverlay, 1)
    }

    // Detaches any previous overlay and takes the pod's pooled overlay. It inserts it at index 1
    // of the render view with a transparent background, invisible until the overlay is enabled.
    private fun initializeWebViewPDF() {
        // Remove if already attached to another view
        if (::pdfOverlay.isInitialized) {
            val parent: ViewParent? = pdfOverlay!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(pdfOverlay)
            }
        }

        pdfOverlay = WebViewPoolManager.getInstance()
            .getOverlayShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)

        if (pdfOverlay!!.parent != null) {
            (pdfOverlay!!.parent as ViewGroup).removeView(pdfOverlay)
        }
        pdfOverlay!!.id = View.generateViewId()
        pdfOverlay!!.contentDescription =
            resources.getString(R.string.content_description_web_content)
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The top margin here is replaced by whichever PDF mode runs next.
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.pdf_view_margin_top)
        pdfOverlay!!.layoutParams = layoutParams
        pdfOverlay!!.setBackgroundColor(resources.getColor(android.R.color.transparent))
        pdfOverlay!!.visibility = INVISIBLE
        binding.pdfContentLayout.pdfRenderView.addView(pdfOverlay, 1)

    }

    // Detaches any previous whiteboard view and takes the pooled one. It sizes it to a 4:3 box
    // centred by its parent constraints and inserts it at index 0 of the zoomable view.
    private fun initializeWebViewWhiteboard() {
        // Remove if already attached to another view
        if (::wbWebView.isInitialized) {
            val parent: ViewParent? = wbWebView!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(wbWebView)
            }
        }

        wbWebView = WebViewPoolManager.getInstance()
            .getOverlayShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)

        if (wbWebView!!.parent != null) {
            (wbWebView!!.parent as ViewGroup).removeView(wbWebView)
        }
        wbWebView!!.id = View.generateViewId()
        wbWebView!!.contentDescription =
            resources.getString(R.string.content_description_web_content)
        val constraintLayoutParams: ViewGroup.LayoutParams = ConstraintLayout.LayoutParams(
            0, 0
        )
        (constraintLayoutParams as ConstraintLayout.LayoutParams).leftToLeft =
            ConstraintLayout.LayoutParams.PARENT_ID
        constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        constraintLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        // For example, a 1200 by 600 area gives an 800 by 600 box.
        constraintLayoutParams.dimensionRatio = "4:3"
        wbWebView!!.layoutParams = constraintLayoutParams
        binding.WBContentLayout.whiteboardZoomableView.addView(wbWebView, 0)
    }

    // Detaches the previous web view and overlay, takes fresh ones from the pool and adds them
    // to the image layout.
    private fun initializeWebViewImage() {
        if (::imageWebView.isInitialized) {
            imageWebView.apply {
                (parent as ViewGroup?)?.removeView(imageWebView)
            }
        }
        if (::imageOverlay.isInitialized) {
            imageOverlay.apply {
                (parent as ViewGroup?)?.removeView(imageOverlay)
            }
        }
        imageWebView = WebViewPoolManager.getInstance()
            .getShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)
        imageWebView.apply {
            (parent as ViewGroup?)?.removeView(imageWebView)
        }
        imageWebView.id = View.generateViewId()
        imageWebView.contentDescription =
            resources.getString(R.string.content_description_web_content)
        imageWebView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // The web view and overlay start with the same 16:9 box pinned to the parent, so the
        // overlay covers the image web view. alignConstraints later changes both to the image's
        // own ratio.
        val webLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        webLayoutParams.apply {
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            this.dimensionRatio = "W,16:9"
        }
        imageWebView.layoutParams = webLayoutParams
        binding.imageContentLayout.imageConstraintLayout.addView(imageWebView, 0)

        imageOverlay = WebViewPoolManager.getInstance()
            .getOverlayShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)
        imageOverlay.apply {
            (parent as ViewGroup?)?.removeView(imageOverlay)
        }
        imageOverlay.id = View.generateViewId()
        imageOverlay.translationZ =
            resources.getDimension(R.dimen.spacing_answers_list_item_overview)
        imageOverlay.visibility = View.INVISIBLE
        val layoutParamsOverlay = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        layoutParamsOverlay.apply {
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            this.dimensionRatio = "W,16:9"
        }
        imageOverlay.layoutParams = layoutParamsOverlay
        // Index 1 puts the overlay after the image web view at index 0, and translationZ lifts it
        // further.
        binding.imageContentLayout.imageConstraintLayout.addView(imageOverlay, 1)
    }

    // Detaches any previous media views and takes pooled ones. The animation web view and overlay
    // are full-width 16:9 boxes, hidden until startMediaPlayer; the web view goes at index 0 and
    // the overlay at index 1.
    private fun initializeWebViewMedia() {
        if (::mediaWebView.isInitialized) {
            mediaWebView.apply {
                (parent as ViewGroup?)?.removeView(mediaWebView)
            }
        }
        if (::mediaOverlay.isInitialized) {
            mediaOverlay.apply {
                (parent as ViewGroup?)?.removeView(mediaOverlay)
            }
        }
        mediaWebView = WebViewPoolManager.getInstance()
            .getShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)
        mediaWebView.apply {
            (parent as ViewGroup?)?.removeView(mediaWebView)
        }
        mediaWebView.id = View.generateViewId()
        val webLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        mediaWebView.contentDescription =
            resources.getString(R.string.content_description_web_content)
        mediaWebView.visibility = View.GONE
        webLayoutParams.apply {
            this.dimensionRatio = "H,16:9"
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        mediaWebView.layoutParams = webLayoutParams
        val mediaContentLayout = findViewById<ConstraintLayout>(R.id.mediaContentLayout)
        mediaContentLayout.addView(mediaWebView, 0)

        mediaOverlay = WebViewPoolManager.getInstance()
            .getOverlayShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)
        mediaOverlay.apply {
            (parent as ViewGroup?)?.removeView(mediaOverlay)
        }
        mediaOverlay.id = View.generateViewId()
        mediaOverlay.translationZ =
            resources.getDimension(R.dimen.spacing_answers_list_item_overview)
        val layoutParamsOverlay = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        mediaOverlay.contentDescription =
            resources.getString(R.string.content_description_web_content)
        mediaOverlay.visibility = View.GONE
        layoutParamsOverlay.apply {
            this.dimensionRatio = "H,16:9"
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        mediaOverlay.layoutParams = layoutParamsOverlay
        mediaContentLayout.addView(mediaOverlay, 1)
    }

    // Detaches any previous slide overlay and takes a pooled one sized to a 3:2 box, the same
    // ratio handleSharePointerSync assumes for slides. It stays hidden until the overlay is
    // enabled.
    private fun initializeWebViewPPT() {
        if (::pptOverlay.isInitialized) {
            pptOverlay.apply {
                (parent as ViewGroup?)?.removeView(pptOverlay)
            }
        }
        pptOverlay = WebViewPoolManager.getInstance()
            .getOverlayShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)
        pptOverlay.apply {
            (parent as ViewGroup?)?.removeView(pptOverlay)
        }
        pptOverlay.id = View.generateViewId()
        val layoutParamsOverlay = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        pptOverlay.translationZ =
            resources.getDimension(R.dimen.divider_top_margin_overview)
        pptOverlay.visibility = View.GONE
        layoutParamsOverlay.apply {
            // For example, a 900-wide layout gives a 600-tall box.
            this.dimensionRatio = "H,3:2"
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        pptOverlay.layoutParams = layoutParamsOverlay
        binding.pptContentLayout.pptConstraintLayout.addView(pptOverlay, 1)
    }

    override fun getCount(): Int = 0

    // Besides removing observers, it stops screen share, detaches the player listener, shuts down
    // the PDF, detaches and unbinds the web views, and pulls every pod's player view out of its
    // parent.
    override fun removeObserversForPodView() {
        // Every observer initObservers added is tied to its owner, so they all go with it.
        observersOwner?.let { owner ->
            listOf(
                viewModel.state, viewModel.shareState, viewModel.pptSOState, viewModel.pptURL, viewModel.pptSoSync,
                viewModel.wbSoSync, viewModel.wbOverlayChanged, viewModel.wbOverlaySoSync, viewModel.screenShareEvent,
                viewModel.mediaSOState, viewModel.cploadurl, viewModel.cploadinitialparams, viewModel.cpupdateparams,
                viewModel.cphistorysyncevent, viewModel.cpsyncevent, viewModel.pdfSOState, viewModel.pdfSoSync,
                viewModel.pdfIndividualData, viewModel.pdfLoading, viewModel.pdfFileDownloaded,
                viewModel.pdfFileDownloadedFailed, viewModel.sharePointerSync, viewModel.webViewLayoutState,
                viewModel.imageLoadedEvent
            ).forEach { it.removeObservers(owner) }
        }
        disconnectScreenShare()
        removePlayerEventListener()

        //Dispose PDF
        if (binding.pdfContentLayout.pdfView != null) binding.pdfContentLayout.pdfView.shutdownPDF()
        //Dispose WebBoard
        removeWBViewFromFragment()

        // Touch listeners are only cleared on player views that had a parent.
        viewModel.podDelegates.forEach {
            ContentMediaCore.getInstance().getPlayerView(it.id)?.apply {
                if (this.parent != null) {
                    (this.parent as ViewGroup).removeView(this)
                    this.setOnTouchListener(null)
                }
            }
        }
        removePDFView()
    }

    // Null when no pod is current.
    fun getCurrentPodId(): Int? {
        return viewModel.currentPodDelegate.value?.id
    }

    fun dismissBottomSheet() {
        listsDialog.dismiss()
    }
}
