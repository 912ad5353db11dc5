package com.adobe.connect.android.mobile.view.component.pod.share

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.margin
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.platform.media.contentmedia.WebViewPoolManager
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView

class SharePodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PodView<SharePodViewModel>(context, attrs, defStyleAttr),
    SharePodListClickViewInterface, Player.Listener {
    private var isOverviewMode: Boolean = false
    private var customPodWebView: WebView? = null
    private var wbWebView: WhiteboardWebView? = null
    private var pdfOverlay: WhiteboardWebView? = null
    private var screenShareOverlay: WhiteboardWebView? = null
    private var screenShareWebRTCOverlay: WhiteboardWebView? = null
    private var isCustomPodFoundinCache = false
    private var isViewActive: Boolean = false


    /**
     * Does nothing unless the view is active, and returns early when the custom pod is not in the
     * cache, leaving any attached web view as it is.
     */
    fun updateLayoutForCustomPodForOverviewMode() {
        if (isViewActive) {
            isCustomPodFoundinCache =
                ContentViewCache.getInstance(getContext().applicationContext)
                    .isCPLoaded(viewModel.currentPodDelegate.value!!.id)

            if (!isCustomPodFoundinCache) return

            val cache = ContentViewCache.getInstance(getContext().applicationContext)
            customPodWebView = cache.getCustomWebView(
                viewModel.currentPodDelegate.value!!.id, isPort(
                    getContext()
                ), getContext().getString(R.string.content_description_web_content)
            )
            // ConstraintSet matches views by id, so the id must be set before clone and connect
            // below. Otherwise the constraints would target View.NO_ID.
            customPodWebView!!.id = 13

            val customContentLayout = this.findViewById<ConstraintLayout>(R.id.CustomContentLayout)
            // Detach the previous custom web view before adding the new one so the layout never
            // holds two.
            removeExistingCustomWV()
            customContentLayout.addView(customPodWebView)

            val constraintSet = ConstraintSet()
            // Clone after addView so the new child is part of the set. Constraints not changed
            // here keep their cloned values.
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

    fun updateLayoutForPDFForOverviewMode() {
        // Skips syncing when no PDF view is bound.
        if (binding.pdfContentLayout.pdfView == null)
            return

        syncPDFLayout()
    }

    fun updateShareInitView(width: Int, height: Int) {
        val layoutParams = binding.contentLandingLayout.contentLandingIcon.layoutParams
        // The landing icon is a square half the shorter side. For example, 1080x1920 gives a
        // 540x540 icon.
        if (width < height) {
            layoutParams.width = (width / 2f).toInt()
            layoutParams.height = layoutParams.width
            binding.contentLandingLayout.contentLandingIcon.layoutParams = layoutParams
        } else {
            layoutParams.height = (height / 2.0).toInt()
            layoutParams.width = layoutParams.height
            binding.contentLandingLayout.contentLandingIcon.layoutParams = layoutParams
        }
        // getDimension returns pixels. Dividing by scaledDensity gives sp, which the textSize
        // setter expects, truncated to a whole sp. For example, 42px at scaledDensity 3 gives
        // 14sp.
        binding.contentLandingLayout.pleaseWithTillSharing.textSize =
            (context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity).toInt()
                .toFloat()
        binding.contentLandingLayout.pleaseWithTillSharing.margin(0, 5, 0, 0)
    }

    private fun initializeWebViewScreenWebRTC() {
        // Remove if already attached to another view
        if (screenShareWebRTCOverlay != null) {
            // Detach the old overlay before the field is replaced, so it is not left inside its
            // previous parent.
            val parent: ViewParent? = screenShareWebRTCOverlay!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(screenShareWebRTCOverlay)
            }
        }

        screenShareWebRTCOverlay = WebViewPoolManager.getInstance()
            .getOverlayShareWBView(viewModel.currentPodDelegate.value!!.id, isOverviewMode)

        // A pooled view may still be attached elsewhere, and addView throws IllegalStateException
        // for a child that already has a parent.
        if (screenShareWebRTCOverlay!!.parent != null) {
            (screenShareWebRTCOverlay!!.parent as ViewGroup).removeView(screenShareWebRTCOverlay)
        }
        // A fresh generated id keeps this overlay from clashing with ids in the layout.
        screenShareWebRTCOverlay!!.id = View.generateViewId()
        val layoutParams: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        screenShareWebRTCOverlay!!.layoutParams = layoutParams
        // Elevation draws the overlay above siblings with lower elevation.
        screenShareWebRTCOverlay!!.setElevation(resources.getDimension(R.dimen.spacing_answers_list_item_overview))
        screenShareWebRTCOverlay!!.visibility = GONE
        // Index 1 puts the overlay after the first child. The parent must already hold at least
        // one child, or addView throws IndexOutOfBoundsException.
        binding.screenWebRTCContentLayout.screenWebRTCParent.addView(screenShareWebRTCOverlay, 1)

    }

    private fun initializeWebViewScreenStandard() {
        // Remove if already attached to another view
        if (screenShareOverlay != null) {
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

    private fun initializeWebViewPDF() {
        // Remove if already attached to another view
        if (pdfOverlay != null) {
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
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.pdf_view_margin_top)
        pdfOverlay!!.layoutParams = layoutParams
        pdfOverlay!!.setBackgroundColor(resources.getColor(android.R.color.transparent))
        // INVISIBLE, not GONE, so the overlay keeps its measured size while hidden.
        pdfOverlay!!.visibility = INVISIBLE
        // Index 1 places the overlay after the first child of the render view, which must already
        // exist.
        binding.pdfContentLayout.pdfRenderView.addView(pdfOverlay, 1)

    }

    private fun initializeWebViewWhiteboard() {
        // Remove if already attached to another view
        if (wbWebView != null) {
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
        // Size 0 means match constraints. With all four edges pinned and a 4:3 ratio, the view
        // takes the largest centred 4:3 box. For example, a 1200x600 parent gives 800x600.
        val constraintLayoutParams: ViewGroup.LayoutParams = ConstraintLayout.LayoutParams(
            0, 0
        )
        (constraintLayoutParams as ConstraintLayout.LayoutParams).leftToLeft =
            ConstraintLayout.LayoutParams.PARENT_ID
        constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        constraintLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        constraintLayoutParams.dimensionRatio = "4:3"
        wbWebView!!.layoutParams = constraintLayoutParams
        // Index 0 puts the whiteboard beneath the zoomable view's other children.
        binding.WBContentLayout.whiteboardZoomableView.addView(wbWebView, 0)
    }

}
