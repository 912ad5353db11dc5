package com.adobe.connect.android.mobile.view.component.pod.share

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.platform.media.contentmedia.ContentMediaCore
import org.json.JSONObject

class SharePodView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PodView<SharePodViewModel>(mContext, attrs, defStyleAttr), SharePodListClickViewInterface, Player.Listener {

    private var webViewData: WebViewData? = null
    private var isContentStarted: Boolean = false
    private var isContentOverlaid: Boolean = false

    /**
     * This view always reports zero items.
     */
    override val count: Int
        get() = 0

    override fun removeObserversForPodView() {
        viewModel.state.removeObserver { this.handleStateEvent(it) }
        viewModel.shareState.removeObserver { this.handleSharePodEvent(it) }
        viewModel.pptSOState.removeObserver { this.handlePPTContentEvent(it) }
        viewModel.pptURL.removeObserver { this.handlePPTURLEvent(it) }
        viewModel.pptSoSync.removeObserver { this.handlePPTSoSyncState(it) }
        viewModel.wbSoSync.removeObserver { it ->
            while (it.isNotEmpty()) {
                this.handleWBSoSyncState(it.last())
                it.removeLast()
            }
        }
        viewModel.wbOverlayChanged.removeObserver { this.handleWbOverlayChanged(it) }
        viewModel.wbOverlaySoSync.removeObserver { it ->
            while (it.isNotEmpty()) {
                this.handleWbOverlayEvent(it.last())
                it.removeLast()
            }
        }
        viewModel.screenShareEvent.removeObserver { this.handleScreenShareEventState(it) }
        viewModel.mediaSOState.removeObserver { this.handleMediaShareEventState(it) }

        viewModel.cploadurl.removeObserver { this.handleCustomUrl(it) }
        viewModel.cploadinitialparams.removeObserver { this.loadInitialParams(it) }
        viewModel.cpupdateparams.removeObserver { this.updateCustomParams(it) }
        viewModel.cphistorysyncevent.removeObserver { this.syncHistory(it) }
        viewModel.cpsyncevent.removeObserver { this.updatesyncParams(it) }
        viewModel.pdfSOState.removeObserver { this.handlePDFStateChange() }
        viewModel.pdfSoSync.removeObserver { this.handlePDFStateChange() }
        viewModel.pdfIndividualData.removeObserver { handleIndividualControl(it) }
        viewModel.pdfLoading.removeObserver { this.handlePDFLoading(it) }
        viewModel.pdfFileDownloaded.removeObserver { this.handlePDFFileDownload(it) }
        viewModel.pdfFileDownloadedFailed.removeObserver { this.handlePDFFileDownloadFailed(it) }
        viewModel.sharePointerSync.removeObserver {
            this.handleSharePointerSync(viewModel.currentPointerDescription)
        }
        viewModel.webViewLayoutState.removeObserver {
            this.webViewData = it
        }
        viewModel.imageLoadedEvent.removeObserver {
            isContentStarted = it
            handleWbOverlayChanged(isContentOverlaid)
            // The pointer sync runs 100 ms later, after the overlay update above.
            UiDispatcher().dispatchDelayed(100) {
                this.handleSharePointerSync(viewModel.currentPointerDescription)
            }
        }
        disconnectScreenShare()
        removePlayerEventListener()

        //Dispose PDF
        if (binding.pdfContentLayout.pdfView != null) binding.pdfContentLayout.pdfView.shutdownPDF()
        //Dispose WebBoard
        removeWBViewFromFragment()

        viewModel.podDelegates.forEach {
            ContentMediaCore.getInstance().getPlayerView(it.id)?.apply {
                // Only player views that are still attached are removed from their parent and lose
                // their touch listener.
                if (this.parent != null) {
                    (this.parent as ViewGroup).removeView(this)
                    this.setOnTouchListener(null)
                }
            }
        }
        removePDFView()
    }

    /**
     * Null when there is no current pod delegate.
     */
    fun getCurrentPodId(): Int? {
        return viewModel.currentPodDelegate.value?.id
    }

    fun dismissBottomSheet() {
        listsDialog.dismiss()
    }

    companion object

    class ImageJavaScriptInterface(private val model: SharePodViewModel) {
        @JavascriptInterface
        fun loadData(
            imgWidth: Float,
            imgHeight: Float,
            marginTop: Float,
            marginLeft: Float,
        ) {
            model.updateWebViewData(imgWidth, imgHeight, marginTop, marginLeft)
            // The geometry is stored even when it is NaN or zero. Only a width and height that are
            // both non-zero and not NaN mark the image as loaded.
            if (!(imgWidth.isNaN() || imgWidth == 0.0f || imgHeight.isNaN() || imgHeight == 0.0f)) {
                model.onImageLoaded(true)
            }
        }
    }

    class PPTJavaScriptInterface(private val model: SharePodViewModel) {
        @JavascriptInterface
        fun disPatchPrEvent(json: String) {
            // Malformed JSON makes the JSONObject constructor throw JSONException, so the model is
            // not called.
            val eventObj = JSONObject(json)
            model.callPrEvent(eventObj)
        }
    }

    /**
     * As an inner class, this holds a reference to the enclosing SharePodView, unlike the other
     * bridge classes.
     */
    inner class WBJavaScriptInterface(private val model: SharePodViewModel) {
        @JavascriptInterface
        fun disPatchWBEvent() {
            model.callWBEvent()
        }
    }

    class WebAppInterface(private val model: SharePodViewModel) {
        @JavascriptInterface
        fun fire(json: String) {
            // Malformed JSON makes the JSONObject constructor throw JSONException before
            // callCPEvent runs.
            val eventObj = JSONObject(json)
            model.callCPEvent(eventObj)
        }
    }
}
