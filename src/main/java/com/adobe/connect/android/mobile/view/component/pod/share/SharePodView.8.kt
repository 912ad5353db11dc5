package com.adobe.connect.android.mobile.view.component.pod.share

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.mobile.view.meeting.PictureInPictureManager
import com.adobe.connect.android.platform.media.contentmedia.ContentMediaCore
import com.adobe.connect.android.platform.media.video.ScreenShareWebRTCPlayer
import com.adobe.connect.android.platform.media.video.VideoContainer
import com.adobe.connect.android.platform.media.video.VideoPlayerZ
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor
import com.adobe.connect.common.data.ShareState
import com.adobe.connect.common.data.contract.IPod
import fm.liveswitch.android.LayoutManager
import timber.log.Timber

class SharePodView :
    PodView<SharePodViewModel>(),
    SharePodListClickViewInterface,
    Player.Listener {
        private lateinit var customPodWebView: WebView
        private var imageWebView: WebView? = null
        private var isContentStarted = false
        private var isCustomPodFoundinCache = false
        private var isFullScreenState = false
        private var isViewActive: Boolean = false
        private var layoutManager: LayoutManager? = null
        private var layoutManagerLivekit: ViewGroup? = null
        private var isOverviewMode: Boolean = false
        private var pptSyncOn = false
        private var videoPlayer: VideoPlayerZ? = null
        private var screenShareWebRTCPlayer: ScreenShareWebRTCPlayer? = null
        private var isContentOverlaid = false
        private lateinit var webViewPPT: WebView

        private fun initWebRTCStreamInfo() {
            viewModel.screenStreamInfo?.let { screenStreamInfo ->
                screenShareWebRTCPlayer?.setStreamInfo(screenStreamInfo)
            }
        }
    
        private fun handleScreenShareStreamState(state: ScreenShareDescriptor) {
            // Nothing is shown and no player is built until the first frame arrives. The loading
            // indicator stays until then.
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
    
                // Without stream info no player is created, and isContentStarted stays false.
                viewModel.screenStreamInfo?.let { streamInfo ->
                    videoPlayer =
                        VideoPlayerZ(
                            VideoContainer(
                                binding.screenContentLayout.screenStreamView
                                    as ImageView,
                            ),
                            streamInfo,
                            false,
                        ).apply {
                            // The new player takes the current active state, so a player built
                            // while the pod is inactive does not render.
                            setRenderScreenVideoCell(isViewActive)
                        }
                    videoPlayer?.setImageView(
                        binding.screenContentLayout.screenStreamView
                            as ImageView,
                    )
                    videoPlayer?.playScreenShare(
                        binding.screenContentLayout.screenShareLoadingIcon,
                    )
    
                    // On a poor connection a new stream starts paused rather than playing.
                    if (viewModel.isConnectionPoor) {
                        pauseScreenShare()
                    } else {
                        resumeScreenShare()
                    }
    
                    // Overlay sizing uses the publisher's resolution, for example 1280 by 720, not
                    // the size of the view.
                    initContentDimensionsForOverlay(
                        streamInfo.streamDescriptor.publishWidth
                            .toDouble(),
                        streamInfo.streamDescriptor.publishHeight
                            .toDouble(),
                    )

                    // The flag is set before the overlay is handled, and onItemClick and
                    // onSaveInstanceState persist it.
                    isContentStarted = true
                    handleWbOverlayChanged(state.isOverlaid)
                }
            }
        }
    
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
                    // In landscape, 0 by 0 means match-constraints, so the view fills the parent
                    // through the four connections below.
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
    
        /**
         * Streams are disconnected before the references are dropped. The last frame is cleared,
         * and the listeners are replaced with no-ops so stale callbacks do nothing.
         */
        private fun disconnectScreenShare() {
            videoPlayer?.disconnectScreenShareStream()
            screenShareWebRTCPlayer?.disconnect()
            binding.screenContentLayout.screenStreamView
            .setImageDrawable(null)
            binding.screenContentLayout.screenShareZoomableView.setOnTouchTransformListener { nop() }
            binding.screenContentLayout.screenStreamView.setOnClickListener { nop() }
            handleWBOverlayURL(false)
            videoPlayer = null
            screenShareWebRTCPlayer = null
            layoutManager?.removeRemoteView("SS_ID")
            layoutManagerLivekit?.removeAllViews()
        }
    
        override fun onItemClick(
            position: Int,
            pod: IPod,
        ) {
            Timber.i("SHAREPODUSERACTION : User wants to naviate to another share pod : $position")

            // The started flag is saved before the pod switch so the current state is kept.
            viewModel.saveContentStarted(isContentStarted)
            viewModel.podIDClicked(pod)
            listsDialog.dismiss()
    
        }
    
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
                // The full-screen button stays hidden in overview mode and in picture-in-picture
                // mode.
                if (!isOverviewMode && !PictureInPictureManager.isInPictureInPictureMode()) {
                    binding.fullScreenID.visibility = View.VISIBLE
                }
                binding.title.visibility = View.VISIBLE
                binding.sharePodView.setBackgroundColor(ContextCompat.getColor(context, R.color.share_pod_bg_color))
                notificationView?.setTextColor(ContextCompat.getColor(context, R.color.share_user_speaking_default))
            }
    
            // The pointer and PDF layout are recomputed after every full-screen change, because
            // the content bounds have moved.
            handleSharePointerSync(viewModel.currentPointerDescription)
            changePDFLayout(isFullScreenState)
        }
    
        private fun setImageFullScreenState(isFullScreenState: Boolean) {
            // This only applies when an image web view exists. The old bottom constraint is
            // cleared first, so only one bottom anchor is ever set.
            if (imageWebView != null) {
                ConstraintSet().apply {
                    clone(binding.sharePodView)
                    clear(binding.contentContainer.id, ConstraintSet.BOTTOM)
                    // In full screen the content reaches the parent bottom. Otherwise it stops
                    // above the speaking notification.
                    if (isFullScreenState) {
                        connect(binding.contentContainer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    } else {
                        connect(binding.contentContainer.id, ConstraintSet.BOTTOM, binding.speakingNotification.id, ConstraintSet.TOP)
                    }
                    applyTo(binding.sharePodView)
                }
            }
        }
     
        private fun syncPDFLayout() {
            // True selects the unsynced layout and false the synced one.
            when (viewModel.syncStateValue) {
                true -> pdfStateUnsyncMode(binding.pdfContentLayout.pdfView)
                false -> pdfStateSyncMode(binding.pdfContentLayout.pdfView)
            }
        }
    
        private fun showingFullScreenRestoreIcon(isSingleClickEvent: Boolean) {
            // Only a single click in full screen toggles the control strip.
            if (isSingleClickEvent && isFullScreenState == true) {
                if (binding.fullScreenControlStrip.visibility == VISIBLE) {
                    binding.fullScreenControlStrip.visibility = GONE
                    stateChangeListener?.showInteractionController(false)
                } else {
                    // In overview mode the strip stays hidden, but the interaction controller is
                    // still shown.
                    if (!isOverviewMode) binding.fullScreenControlStrip.visibility = VISIBLE
                    binding.fullScreenShareTitle.text = binding.title.text
                    stateChangeListener?.showInteractionController(true)
                }
            }
            // This runs on every call, so the pointer is repositioned 200 ms after any visibility
            // change has been applied.
            UiDispatcher().dispatchDelayed(200) {
                handleSharePointerSync(viewModel.currentPointerDescription)
            }
        }
    
        override fun setPodDestinationChangeData(data: Any) {
            Timber.d(this.toString() + " setPodDestinationChangeData called")
            for (podDel in podDelegates) {
                // data must be an Int, or the cast throws ClassCastException. Only the first
                // delegate with a matching id is selected.
                if (podDel.id == data as Int) {
                    viewModel.podIDClicked(podDel)
                    break
                }
            }
        }
    
        override fun onViewActive() {
            Timber.d("Share Pod onViewActive called")
            isViewActive = true
            pauseScreenShare()
            screenShareWebRTCPlayer?.resumeStream()
            videoPlayer?.setRenderScreenVideoCell(isViewActive)
            // The overview-mode PPT path reads pptContentLayout's width and height. These are 0
            // until the layout has been measured.
            UiDispatcher().dispatchDelayed(50) {
                setCacheLayoutForMp4PlayerView()
                setCacheLayoutForCustomPodView()
                setCacheLayoutForPPTPodView()
                setScreenSharePlayer()
            }
        }
    
        private fun setScreenSharePlayer() {
            viewModel.currentShareState?.let { shareState ->
                if (shareState.equals(ShareState.SCREEN_SHARE_WEBRTC.toString())
                    || shareState.equals(ShareState.SCREEN_SHARE.toString())
                ) {
                    // The screen-share connection is only started when the current share state is
                    // a screen-share type.
                    viewModel.initAndConnectScreenShareSO()
                }
            }
        }
    
        private fun setCacheLayoutForPPTPodView() {
            val pptViewCache = ContentViewCache.getInstance(context.applicationContext)
            // Nothing is attached unless the cache has loaded a PPT for the current pod. The !!
            // expects a current pod delegate to be set.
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
            // The id has to be set before it is used as the accessibility traversal anchor and in
            // the ConstraintSet, because both refer to the view by id.
            webViewPPT.id = 10
            binding.pptContentLayout.pptLeftID.accessibilityTraversalAfter = webViewPPT.id
            val container = findViewById<ConstraintLayout>(R.id.pptConstraintLayout)
            removeExistingWV()
            findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
            pptSyncOn = false
            (findViewById<FrameLayout>(R.id.sharePointerPPT)).visibility = View.INVISIBLE
            findViewById<ZoomableView>(R.id.pptContentLayout).setOnTouchTransformListener {
                attachZoomableViewListener(findViewById<View>(R.id.pptContentLayout) as ZoomableView, it)
            }
            // The web view must be a child of the container before clone(), or the constraints
            // below have no view to apply to.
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
            customPodWebView.id = 13
            val container =
                findViewById<ConstraintLayout>(R.id.CustomContentLayout)
            // The cached web view is reused across attachments, so any earlier copy is removed
            // before it is added again.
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
    
        private fun setCacheLayoutForMp4PlayerView() {
            val contentMediaCore = ContentMediaCore.getInstance()
            // The player view is found by pod id. If the current pod has none, nothing is
            // attached.
            val playerView = contentMediaCore.getPlayerView(viewModel.currentPodDelegate.value!!.id)
            if (playerView == null) {
                Timber.i("Cannot Start Media Player,PlayerView is null")
                return
            }
    
            val container = findViewById<ConstraintLayout>(R.id.mediaContentLayout)
            // addView throws IllegalStateException if the view still has a parent, so the player
            // view is detached from this container and from any other parent first.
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
    
        override fun onViewInactive() {
            Timber.d("Share Pod onViewInactive called")
            // onViewActive reads this flag, and the video player gets it through
            // setRenderScreenVideoCell.
            isViewActive = false
            viewModel.resetActivePodId()
            screenShareWebRTCPlayer?.pauseStream()
            videoPlayer?.setRenderScreenVideoCell(isViewActive)
        }
    
        override fun onSaveInstanceState(): Parcelable {
            val bundle = Bundle()
            bundle.putParcelable("instance_state", super.onSaveInstanceState())
            // The bundle holds only the superclass state, so the started and overlaid flags are
            // kept in the view model to outlive recreation.
            viewModel.saveContentStarted(isContentStarted)
            viewModel.saveContentOverlaid(isContentOverlaid)
            super.onSaveInstanceState()
            return bundle
        }
    
        override fun onRestoreInstanceState(state: Parcelable) {
            var restoredState = state
            if (restoredState is Bundle) {
                // Only a Bundle built by onSaveInstanceState is unwrapped, to the superclass state
                // stored under "instance_state". Any other Parcelable goes to the superclass
                // unchanged.
                restoredState = restoredState.getParcelable<Parcelable>("instance_state")!!
            }
            super.onRestoreInstanceState(restoredState)
        }
    
}
