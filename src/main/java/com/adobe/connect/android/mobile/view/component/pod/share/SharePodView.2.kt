package com.adobe.connect.android.mobile.view.component.pod.share

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.media3.common.Player
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodShareBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListHolders
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListsRecyclerAdaptor
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.ShareState
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.common.share.CurrentPointerDescriptor
import timber.log.Timber
import java.util.Locale

class SharePodView : PodView<SharePodViewModel>, SharePodListClickViewInterface, Player.Listener {
    /**
     * Set on DOWN and MOVE and read on UP to decide whether the full-screen restore icon is shown.
     */
    private var isSingleCLickEventWhenInFullState = false
    private var isContentStarted = false

    private fun handleSharePointerSync(currentSharePointerDescriptor: CurrentPointerDescriptor?) {
        val sharePointerFrame = currentStateSharePointer ?: return
        // A null descriptor hides the pointer and leaves its position untouched. A non-null one
        // sets visibility first, and the branches below may override it.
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
        sharePointerFrame.bringToFront()

        // Share states are matched by their string form, so any state without a branch falls to
        // the else case.
        var currentShareState = viewModel.getCurrentShareState().toString()
        var finalX = 0f
        var finalY = 0f

        when (currentShareState) {
            ShareState.IMAGE_LOADER.toString() -> {
                if (!::imageWebView.isInitialized) return
                val container = binding.imageContentLayout.root
                val containerHeight = container.height.toFloat()
                val imageContentHeight = webViewData.imageHeight
                val imageContentWidth = webViewData.imageWidth
                val containerWidth = container.width.toFloat()

                // Offsets of the scaled image inside the image content layout
                finalX = (containerWidth - (imageContentWidth * imageWebView.scale)) / 2
                // Example: a 1000-wide container with an 800-wide image at scale 1 leaves 100 on
                // each side, so finalX starts at 100.
                val initialYCutOff = (containerHeight - (imageContentHeight * imageWebView.scale)) / 2

                // Add the x and y position percentages to find the final X and Y pos of the pointer,
                // minus the scroll position and a further offset of 5
                finalY = (initialYCutOff + ((currentSharePointerDescriptor.y * (webViewData.imageHeight * imageWebView.scale)) / 100) - imageWebView.scrollY - 5).toFloat()
                finalX += (((((currentSharePointerDescriptor.x * webViewData.imageWidth) * imageWebView.scale) / 100) - imageWebView.scrollX - 5).toFloat())
            }

            ShareState.PDF_LOADER.toString() -> {
                if (binding.pdfContentLayout.pdfView == null) return
                // The pointer stays hidden while the sync state value is true or no PDF file is
                // loaded.
                if (viewModel.getSyncStateValue() || binding.pdfContentLayout.pdfView.pdfFile == null) {
                    sharePointerFrame.visibility = View.INVISIBLE
                    return
                }

                // Only the top margin shifts the pointer; x is measured from the PDF view's left
                // edge with no margin added.
                val lp = binding.pdfContentLayout.pdfView.layoutParams as? ViewGroup.MarginLayoutParams
                val marginTop = lp?.topMargin ?: 0
                val width = binding.pdfContentLayout.pdfView.width.toFloat()
                val height = binding.pdfContentLayout.pdfView.height.toFloat()

                finalY = (marginTop + ((height * currentSharePointerDescriptor.y) / 100)).toFloat()
                finalX = ((width * currentSharePointerDescriptor.x) / 100).toFloat()
            }

            ShareState.PPTLOADER.toString() -> {
                if (!::webViewPPT.isInitialized) return
                // Until the PPT content has started, the pointer stays hidden and is not
                // repositioned.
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
                // Example: a container 900 wide gives a 600 tall slide. If the container is only
                // 500 tall, the slide is height-bound at 500x750 and xCutOff is (900 - 750) / 2 =
                // 75.
                pptHeight = containerWidth.toFloat() / 1.5f

                val finalMassWidth: Float
                val finalMassHeight: Float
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
                // The percentage is scaled by the WebView zoom and divided by screen density, then
                // shifted by the scroll offset. The same fixed 5px offset as the image branch is
                // subtracted.
                finalY = (yCutOff + ((finalMassHeight * currentSharePointerDescriptor.y * webViewPPT.scale / resources.displayMetrics.density) / 100) - webViewPPT.scrollY - 5).toFloat()
                finalX = xCutOff + ((((finalMassWidth * currentSharePointerDescriptor.x) * webViewPPT.scale / resources.displayMetrics.density) / 100) - webViewPPT.scrollX - 5).toFloat()
            }

            ShareState.WB_SHARE.toString() -> {
                if (!::wbWebView.isInitialized) return
                // Half the difference between container and WebView size centres the whiteboard
                // inside its layout.
                val heightCutOff = ((binding.WBContentLayout.root.height - wbWebView.height) / 2f)
                val widthCutOff = ((binding.WBContentLayout.root.width - wbWebView.width) / 2f)
                finalY = (heightCutOff + ((wbWebView.height * currentSharePointerDescriptor.y * wbWebView.scale / resources.displayMetrics.density) / 100) - wbWebView.scrollY - 5).toFloat()
                finalX = (widthCutOff + ((((wbWebView.width * currentSharePointerDescriptor.x) * wbWebView.scale / resources.displayMetrics.density) / 100) - wbWebView.scrollX - 5).toFloat())
            }

            ShareState.MEDIA_LOADER.toString() -> {
                val container = binding.mediaContentLayout
                val containerHeight = container.height
                val containerWidth = container.width
                // Both prefixes parse the same way, so the orientation only changes the format
                // string, not the ratio.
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
                // Chooses width-bound or height-bound letterboxing from the ratio parsed out of
                // the container's own size, then centres the content with the cut-offs below.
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
                // finalX and finalY stay 0 here, so the hidden frame is still moved to (-14, -10)
                // below.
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
     * Reads the digits from index 3 up to the first ':' as the numerator and every character after
     * it as the denominator, so the leading "H," or "W," prefix is never parsed. Throws if there
     * is no ':' or a non-digit appears. A zero denominator gives an infinite or NaN ratio. A null
     * string falls back to 1.33.
     */
    private fun getAspectRatioForPlayerView(dimension: String?): Float {
        if (dimension == null) return 1.33f
        var aspectRatio = 0
        var divisor = 0
        var startIndex = 3
        while (dimension[startIndex] != ':') {
            aspectRatio = aspectRatio * 10 + dimension[startIndex].digitToInt()
            startIndex++
        }
        while (++startIndex < dimension.length) {
            divisor = divisor * 10 + dimension[startIndex].digitToInt()
        }
        return (aspectRatio.toFloat()) / divisor
    }

    private fun initBinding() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.view_pod_share, this, true)
    }

    override fun initView() {
        initializeComponents()
        viewModel.initModel()
        viewModel.injectCacheObject(ContentViewCache.getInstance(context.applicationContext))
        binding.fullScreenID?.setOnClickListener {
            this@SharePodView.stateChangeListener?.onFullScreenRequest(true)
        }
        binding.fullScreenRestore?.setOnClickListener {
            this@SharePodView.stateChangeListener?.onFullScreenRequest(false)
        }
        // DOWN and MOVE arm the flag, and UP passes it to showingFullScreenRestoreIcon. Any other
        // action, such as CANCEL, clears it. Returning true consumes every event, so the view's
        // own click handling never sees them.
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
        // Same handling as the share pod view, so taps on the control strip behave like taps on
        // the content.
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
        initOverlayFlags()
    }

    private fun initializeComponents() {
        initializeListsHeader()
    }

    private lateinit var wbWebView: WhiteboardWebView
    private lateinit var imageWebView: WebView
    private lateinit var webViewPPT: WebView
    private lateinit var webViewData: WebViewData

    /**
     * Makes the header open the dialog listing multiple shares.
     */
    private fun initializeListsHeader() {
        binding.title.setOnClickListener { onShareHeaderAnchorClicked() }
    }

    private fun onShareHeaderAnchorClicked() {
        // Early return to avoid unnecessarily showing the lists when there's only single share.
        if (podDelegates.size <= 1) return

        Timber.i("SHAREPODUSERACTION : Share Pod Header Anchor Clicked.")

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
        // The sheet peeks at half the screen height in integer arithmetic, for example 2001 * 50 /
        // 100 = 1000.
        listsDialog.behavior.peekHeight = (displayMetrics.heightPixels * 50 / 100)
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

    override fun setPodDelegates(delegates: Collection<IPod>) {
        viewModel.podDelegates = delegates

        // The anchor icon appears only when the header click actually opens the list, which needs
        // more than one delegate.
        if (podDelegates.size <= 1) {
            binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.share_lists_anchor,
                0
            )
        }

        // If the shown share was removed, fall back to the first remaining one. With no delegates
        // left, nothing is selected.
        if (viewModel.checkCurrentPodIsDeleted() && viewModel.podDelegates.isNotEmpty()) {
            viewModel.podIDClicked(
                viewModel.podDelegates.first()
            )
        }

        // Runs after the drawable update so the description matches the same delegate count.
        setContentDescriptionForHeader()
    }

    private fun setContentDescriptionForHeader() {
        if (podDelegates.size <= 1) {
            // With a single share the header only reads its title. With several, the description
            // also announces that it can switch pods.
            binding.title.contentDescription = binding.title.text
        } else {
            binding.title.contentDescription = context.getString(
                R.string.switch_pod_header_content_description,
                binding.title.text
            )
        }
    }

    private var currentSpeakingNotification: INotification? = null

    override fun getPodNotification(): Pair<NotificationEvent, INotification> {
        return viewModel.podNotificationData
    }

    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
        val notification = binding.speakingNotification

        // If the view is not a TextView, nothing is shown, but the notification data and speaking
        // tracking are still updated.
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

        // Tracks every SPEAKING notification, including hide events and ones that were not
        // ACTIVITY type and so were never displayed.
        if (viewModel.podNotificationData.second.getNotificationSubType() == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = viewModel.podNotificationData.second
        }
    }

}
