package com.adobe.connect.android.mobile.view.component.pod.share

import android.annotation.SuppressLint
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModel
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.platform.media.contentmedia.ContentMediaCore
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import com.adobe.connect.common.constants.PodType
import org.json.JSONObject
import timber.log.Timber
import kotlin.math.abs

// Media playback in the share pod: starting the media player, touch handling on
// the media views, and the layout updates used in overview mode.
@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
class SharePodView : PodView<SharePodViewModel>(), SharePodListClickViewInterface, Player.Listener {
    private lateinit var mediaOverlay: WhiteboardWebView
    private lateinit var mediaWebView: WebView
    private var mediaPlayerSize: Size? = null
    private val TOUCH_THRESHOLD: Float = 0f
    private var startX: Float = 0F
    private var startY: Float = 0F
    private var mediaType: String? = null
    private var isOverviewMode = false
    private var isViewActive = false
    private var pptSyncOn = false
    private lateinit var webViewPPT: WebView
    private var currentContentWidth = 0.0
    private var currentContentHeight = 0.0
    private var isContentOverlaid = false
    private var isFullScreenState = false
    private var isContentStarted: Boolean = false

    private var isSingleCLickEventWhenInFullState = false
    private var mediaPlayerEventRemoval: Player? = null

    /**
     * Needs "width", "height" and "theType" in mediaObject, because getInt and getString throw
     * JSONException when a key is missing. "isOverlaid" is optional and defaults to false. Returns
     * without changing anything if the core, the PlayerView or its player is null.
     * currentPodDelegate must be set before this is called.
     */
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

        val newPlayer = playerView.player ?: return

        mediaPlayerSize = Size(mediaObject.getInt("width"), mediaObject.getInt("height"))

        // Only "mp3" uses the web loader page; every other type is handled as mp4 through the
        // PlayerView.
        if (mediaObject.getString("theType") == "mp3") {
            mediaType = "mp3"
            mediaWebView.visibility = View.VISIBLE
            playerView.visibility = View.GONE
            initMediaWebView()
            // The query carries the current state, e.g. "fullscreen=1&playState=false" when full
            // screen and paused.
            mediaWebView.loadUrl("file:///android_asset/MediaPlayerLoader.html?fullscreen=${if (isFullScreenState) 1 else 0}&playState=${newPlayer.isPlaying}")
        } else {
            initMP4TouchListener(playerView)
            mediaType = "mp4"
            mediaWebView.visibility = View.GONE
            playerView.visibility = View.VISIBLE
        }
        ContentMediaCore.getInstance().changeBackground(viewModel.currentPodDelegate.value!!.id, isFullScreenState)
        val mediaContentLayout: ConstraintLayout = findViewById(R.id.mediaContentLayout)
        // A view can have only one parent, and addView throws IllegalStateException otherwise. So
        // the player is detached from this layout and from any other parent before it is added
        // back.
        val playerViewExistingParent = playerView as View
        mediaContentLayout.removeView(playerViewExistingParent)
        if (playerView.parent != null) {
            (playerView.parent as ViewGroup).removeView(playerViewExistingParent)
        }
        mediaContentLayout.addView(playerViewExistingParent)
        // Cloning keeps the constraints of the other children. The four connections pin the player
        // to the parent on every side. applyTo runs after addView because the set refers to the
        // child by id.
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
            // The overlay takes the player's layout params, so it covers the same area as the
            // video.
            val existingLayoutParam: ViewGroup.LayoutParams? =
                    ContentMediaCore.getInstance().getPlayerView(viewModel.currentPodDelegate.value!!.id).layoutParams
            val newOLayoutParam = existingLayoutParam as? ConstraintLayout.LayoutParams
            mediaOverlay.layoutParams = newOLayoutParam
            val contentLayout: ConstraintLayout = findViewById(R.id.mediaContentLayout)
            alignConstraints(contentLayout, playerViewExistingParent, mediaOverlay)
        }
        // Kept so removePlayerEventListener can later detach this listener from the same player.
        mediaPlayerEventRemoval = newPlayer
        if (mediaObject.getString("theType") ==
                "mp3") {
            // Only mp3 listens for player changes, because its web page animation follows play
            // state. The call below sets the animation for the current state, since the listener
            // reports only later changes.
            newPlayer.addListener(this)
            if (newPlayer.isPlaying) {
                mediaWebView.loadUrl("javascript:showAnimation(true)")
            } else {
                mediaWebView.loadUrl("javascript:showAnimation(false)")
            }
        }

        isContentStarted = true

        // Runs before isContentOverlaid is read below to choose the overlay visibility.
        handleWbOverlayChanged(mediaObject.optBoolean("isOverlaid"))
        // The overlay is shown only for mp4 content with the overlay on. It is always hidden for
        // mp3.
        if (mediaType == "mp4") {
            if (isContentOverlaid) {
                mediaOverlay.visibility = View.VISIBLE
            } else {
                mediaOverlay.visibility = View.GONE
            }
        } else {
            mediaOverlay.visibility = View.GONE
        }

        handleSharePointerSync(viewModel.currentPointerDescription)

    }

    /**
     * Does nothing if no player was recorded by startMediaPlayer.
     */
    private fun removePlayerEventListener() {
        mediaPlayerEventRemoval?.let {
            it.removeListener(this)
        }
    }
    /**
     * On down, records the start point. Outside full screen, it requests pager input state true on
     * down and false on a tap release. The click flag is set on down and move and cleared on any
     * other action, such as cancel.
     */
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
            // Returning false leaves the event unconsumed, so PlayerView still runs its own touch
            // handling.
            return@setOnTouchListener false
        }

    }


    /**
     * Drives only the mp3 loader animation. For mp4, the buffering case is just logged.
     */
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

    /**
     * JavaScript must be on for the later "javascript:showAnimation(...)" calls. Initial scale 1
     * with overview mode and a wide viewport fits the loader page to the view.
     */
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
        // Same gesture handling as initMP4TouchListener. It also returns false, so the WebView
        // keeps scrolling and zooming.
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
    /**
     * podHost is lazy, so context is cast to PodHost only outside overview mode. The cast throws
     * if context is not a PodHost. setOverViewMode must be called before this, because
     * isOverviewMode is read here.
     */
    override fun initViewModelAndPods(podViewModel: ViewModel) {
        viewModel = podViewModel as SharePodViewModel
        val podHost: Lazy<PodHost> = lazy { context as PodHost }

        if (!isOverviewMode) {
            viewModel.setPodDelegates(podHost.value.pods.filterByType(PodType.SHARE_POD))
        }
        initView()
        if (isOverviewMode) {
            setTextSizesandLayoutParamsForOverviewMode()
        }
    }

    private fun setTextSizesandLayoutParamsForOverviewMode() {
        binding.speakingNotification.visibility = View.GONE
        binding.title.setTextSize(
                context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity)
        // Padding and margins here are raw pixels, not dp.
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

    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    /**
     * Does nothing unless the view is active. It re-parents the player and pins it to all four
     * sides, as startMediaPlayer does.
     */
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

    /**
     * Does nothing unless the view is active and the PPT for the current pod is loaded. The web
     * view is requested at the current size of pptContentLayout.
     */
    fun updateLayoutForPPTLoaderForOverviewMode() {
        if (isViewActive) {
            if (!ContentViewCache.getInstance(context.applicationContext).isPPTLoaded(viewModel.currentPodDelegate.value!!.id)) {
                return
            }
            webViewPPT = ContentViewCache.getInstance(context.applicationContext).getWebViewForOverviewMode(viewModel.currentPodDelegate.value!!.id,
                    context.isPort(), context.getString(R.string.content_description_web_content), binding.pptContentLayout.root.width, binding.pptContentLayout.root.height)
            removeExistingWV()

            // The id must be set before it is used for accessibility traversal order and for the
            // ConstraintSet connections below.
            webViewPPT.id = 10
            binding.pptContentLayout.pptLeftID.accessibilityTraversalAfter = webViewPPT.id
            val mediaContentLayout: ConstraintLayout = findViewById(R.id.pptConstraintLayout)
            removeExistingWV()
            // In overview mode, touch on the zoomable view and pointer sync are turned off. The
            // pointer layer is made INVISIBLE, so it keeps its place in the layout.
            findViewById<ZoomableView>(R.id.pptContentLayout).isTouchEnabled = false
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

}
