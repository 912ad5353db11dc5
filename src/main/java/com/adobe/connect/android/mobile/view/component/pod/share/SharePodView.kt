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

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that Android uses when
 * inflating this view from XML.
 */
class SharePodView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PodView<SharePodViewModel>(context, attrs, defStyleAttr), SharePodListClickViewInterface,
    Player.Listener {

    companion object {
        private const val SS_WEBRTC_ID = "SS_ID"
        private val PDF_MAX_CLICK_DURATION = 100
        private const val BOTTOM_SHEET_PEEK_HEIGHT_IN_PERCENTAGE = 50
        private const val SPEAKING_MARGIN_HEIGHT = 30
        private const val KEY_INSTANCE_STATE = "instance_state"
        private const val ZOOMABLE_VIEW_ID = 11
        private const val PPT_WEB_VIEW_ID = 10
    }

    // The dialog is built on first use with this view's context, not when the view is constructed.
    private val listsDialog by lazy {
        BottomSheetDialog(context)
    }

    lateinit var viewModel: SharePodViewModel
    lateinit var binding: ViewPodShareBinding

    private var onScreenSharingStopped: OnScreenSharingStopped? = null
    private var videoPlayer: VideoPlayerZ? = null
    private var screenShareWebRTCPlayer: ScreenShareWebRTCPlayer? = null
    private var currentSpeakingNotification: INotification? = null
    private var layoutManagerLivekit: ViewGroup? = null
    private var layoutManager: LayoutManager? = null
    private var mediaType = "mp4"
    // This stays 0x0 until a player size is assigned.
    var mediaPlayerSize: Size = Size(0, 0)


    private var wbWebView: WhiteboardWebView? = null
    private var imageWebView: WebView? = null
    private var pptOverlay: WhiteboardWebView? = null
    private var pdfOverlay: WhiteboardWebView? = null
    private var overlayWebView: WhiteboardWebView? = null
    private var imageOverlay: WhiteboardWebView? = null
    private var screenShareOverlay: WhiteboardWebView? = null
    private var screenShareWebRTCOverlay: WhiteboardWebView? = null
    private var mediaOverlay: WhiteboardWebView? = null
    private var mediaWebView: WebView? = null
    private var webViewPPT: WebView? = null
    /** WebView Variables **/


    private var customPodWebView: WebView? = null
    private var mediaPlayerEventRemoval: Player? = null
    var minZoomLevel = 1f

    private var isFullScreenState = false
    private var isContentStarted = false
    private var isContentOverlaid = false
    private var isCustomPodFoundinCache = false
    private var isOverviewMode = false
    private var pptSyncOn = false

    private var currentContentWidth = 0.0
    private var currentContentHeight = 0.0
    var lastSavedOverlayData = JSONObject()

    private var isSingleCLickEventWhenInFullState = true
    private var startX = 0f
    private var startY = 0f
    private val TOUCH_THRESHOLD = 10f

    /** PDF State Configuration **/
    var pdfState : PDFState = PDFState.INITIAL
    private var pdfStartClickTime : Long = 0
    private var isViewActive = false
    // All zeros until the first webViewLayoutState arrives.
    private var webViewData = WebViewData(0f, 0f, 0f, 0f)

    fun setOnScreenSharingStoppedListener(onScreenSharingStopped: OnScreenSharingStopped) {
        this.onScreenSharingStopped = onScreenSharingStopped
    }


    init {
        // The binding is created at construction, so it exists before initObservers assigns
        // stateBinding and the click listener.
        initBinding()
    }

    override fun initObservers(lifeCycleOwner: LifecycleOwner) {
        // viewModel is lateinit and must be assigned before initObservers runs, or this line
        // throws UninitializedPropertyAccessException.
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
            // This drains the emitted list in place from last to first, so the newest entry is
            // handled first. The list is left empty, so if the same list is delivered again,
            // nothing is replayed.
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
            // This drains the list from newest to oldest, as with wbSoSync, so a repeated delivery
            // of the same list does nothing.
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
            // The emitted value is ignored. State and sync changes both trigger the same full PDF
            // refresh.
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
            // viewModel.currentPointerDescription when this runs.
            handleSharePointerSync(viewModel.currentPointerDescription)
        })

        viewModel.webViewLayoutState.observe(lifeCycleOwner, Observer {
            // This only stores the layout; nothing is redrawn here.
            webViewData = it
        })

        viewModel.imageLoadedEvent.observe(lifeCycleOwner, Observer {
            // isContentStarted must be updated before handleWbOverlayChanged so the overlay sees
            // the new loaded state.
            isContentStarted = it
            handleWbOverlayChanged(isContentOverlaid)
            val uiDispatcher = UiDispatcher()
            // The pointer is resynced 100 ms later on the UI dispatcher, after the overlay update
            // above has run.
            uiDispatcher.dispatchDelayed(100) {
                handleSharePointerSync(viewModel.currentPointerDescription)
            }
        })

        binding.unSupportedLayout.shareSwitchToBrowser.setOnClickListener {
            // This opens the stored room link in whichever app handles ACTION_VIEW for that URI.
            val app = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
            val meetingURL: String? = app.retrieveRoomLink()
            val defaultBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(meetingURL))
            context.startActivity(defaultBrowser)
        }
    }

    // Returns the pointer layer for the current share type. States are matched by their string
    // form, and any state not listed falls back to the image pointer.
    private fun getCurrentStateSharePointer() : FrameLayout {
        val state = viewModel.currentShareState.toString()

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
                // The media pointer is looked up by id under the root, unlike the others, which
                // come from typed binding fields.
                binding.root.findViewById<FrameLayout>(R.id.sharePointerMedia)
            }
            else -> {
                binding.imageContentLayout.sharePointerImage
            }
        }
    }

}
