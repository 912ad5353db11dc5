/*
 * Turns an array of active share-pod states into one flag per ShareState so views can ask whether
 * each layout should be shown, and also carries the shared file name and a state label. The
 * constructor fills the map once for every enum value, so each getter is a plain lookup on fixed
 * data.
 */
package com.adobe.connect.android.mobile.view.component.pod.share

import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.common.data.ShareState
import java.util.HashMap

class ShareStateData(state: Array<ShareState>, shareFileName: String) {
    /**
     * Holds an entry for every ShareState value after init, true only for states present in the
     * input array.
     */
    private val sharePodState = HashMap<ShareState, Boolean>()
    private var fileName: String = String.EMPTY
    /**
     * Ends up as the name of the last matching state in ShareState declaration order, not input
     * order; it stays EMPTY when the array matches nothing.
     */
    private var podStateValue: String = String.EMPTY

    init {
        fileName = shareFileName
        // Looping over the enum rather than the input means duplicates in state collapse and
        // absent states still get an explicit false.
        ShareState.values().forEach {
            if (state.contains(it)) {
                podStateValue = it.toString()
                sharePodState[it] = true
            } else {
                sharePodState[it] = false
            }
        }
    }

    fun getPodStateValue() = podStateValue

    fun getShareFileName() = fileName

    /**
     * The getOrDefault fallback is only a guard, since init already stores a value for every key.
     */
    fun isUnsupportedLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.UNSUPPORTED, false)

    fun isContentLoadingLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.CONTENT_LANDING, false)

    fun isPPTLoaderLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.PPTLOADER, false)

    fun isPDFLoaderLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.PDF_LOADER, false)

    fun isImageLoaderLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.IMAGE_LOADER, false)

    fun isMediaLoaderLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.MEDIA_LOADER, false)

    fun isLoadingLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.LOADING, false)

    fun isScreenShareLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.SCREEN_SHARE, false)

    fun isScreenShareWebRTCLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.SCREEN_SHARE_WEBRTC, false)

    fun isShareInitLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.SHARE_INIT, false)

    fun isWBInitLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.WB_SHARE, false)

    fun isCustomPodInitLayoutVisible(): Boolean = sharePodState.getOrDefault(ShareState.CUSTOM_CONTENT_EVENT, false)

    companion object {
        // Factory that forwards both arguments unchanged to the constructor.
        fun getShareStateData(state: Array<ShareState>, name: String) = ShareStateData(state, name)
    }
}
