package com.adobe.connect.android.mobile.view.component.pod.share

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.platform.media.contentmedia.WebViewPoolManager
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView

class SharePodView : PodView<SharePodViewModel>, SharePodListClickViewInterface, Player.Listener {

    private var isOverviewMode: Boolean = false

    private lateinit var pptOverlay: WhiteboardWebView

    private lateinit var imageWebView: WebView

    private lateinit var mediaWebView: WebView

    private lateinit var imageOverlay: WhiteboardWebView

    private lateinit var mediaOverlay: WhiteboardWebView


    // Detaches the previous web view and overlay, takes fresh ones from the pool and adds them
    // to the image layout.
    private fun initializeWebViewImage() {
        // Views from a previous call are removed before being replaced, or they would stay in the
        // layout beside the new ones.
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
        // This throws if currentPodDelegate has no value, so a delegate must be set before this
        // runs.
        imageWebView = WebViewPoolManager.getInstance()
            .getShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)
        // A pooled view can still be attached to another parent, and addView throws if the view
        // already has one, so the view is detached first.
        imageWebView.apply {
            (parent as ViewGroup?)?.removeView(imageWebView)
        }
        // The reused view gets a fresh id, so it does not clash with an id left from an earlier
        // layout.
        imageWebView.id = View.generateViewId()
        imageWebView.contentDescription =
            resources.getString(R.string.content_description_web_content)
        imageWebView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        val webLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        webLayoutParams.apply {
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // "W" makes the width follow the height. For example, a height of 900 px gives a width
            // of 1600 px.
            this.dimensionRatio = "W,16:9"
        }
        imageWebView.layoutParams = webLayoutParams
        // Index 0 keeps the web content below the overlay added at index 1.
        binding.imageContentLayout.imageConstraintLayout.addView(imageWebView, 0)

        imageOverlay = WebViewPoolManager.getInstance()
            .getOverlayShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)
        imageOverlay.apply {
            (parent as ViewGroup?)?.removeView(imageOverlay)
        }
        imageOverlay.id = View.generateViewId()
        // Raising the elevation keeps the overlay drawn above the web view whatever the child
        // order.
        imageOverlay.translationZ =
            resources.getDimension(R.dimen.spacing_answers_list_item_overview)
        // INVISIBLE hides the overlay but still lays it out, unlike GONE used for the media and
        // PPT overlays.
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
        binding.imageContentLayout.imageConstraintLayout.addView(imageOverlay, 1)
    }

    /**
     * Detaches the previous media web view and overlay, takes fresh ones from the pool and adds
     * both, hidden, to mediaContentLayout.
     */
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
            // "H" makes the height follow the width. For example, a width of 1600 px gives a
            // height of 900 px.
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

    /**
     * Replaces only the PPT overlay, taking a fresh one from the pool and adding it, hidden, above
     * the first child of pptConstraintLayout.
     */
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
            // The height follows the width at 3:2. For example, a width of 1200 px gives a height
            // of 800 px.
            this.dimensionRatio = "H,3:2"
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        pptOverlay.layoutParams = layoutParamsOverlay
        // Index 1 requires pptConstraintLayout to already hold at least one child, because addView
        // throws when the index exceeds the child count.
        binding.pptContentLayout.pptConstraintLayout.addView(pptOverlay, 1)
    }

}
