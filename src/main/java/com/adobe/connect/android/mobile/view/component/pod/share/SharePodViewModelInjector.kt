/*
 * Gives the share pod's view model its data. The Context is cast to PodHost, SharePodViewModel is
 * fetched from the host's view model owner, and its podDelegates become the host's SHARE_POD pods.
 */
package com.adobe.connect.android.mobile.view.component.pod.share

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.ViewModelAccessor
import com.adobe.connect.common.constants.PodType

class SharePodViewModelInjector(val context: Context) :
    ViewModelAccessor<SharePodViewModel, PodHost> {
    override val podHost: PodHost by lazy {
        try {
            context as PodHost
        } catch (e: ClassCastException) {
            throw ClassCastException("Ensure that the provided Context is a PodHost")
        }
    }
    /**
     * This has no initializer because init assigns it; as a var it can be reassigned after
     * construction.
     */
    override var viewModel: SharePodViewModel

    init {
        viewModel =
            ViewModelProvider(podHost.viewModelOwner()).get(SharePodViewModel::class.java)
                .apply {
                    podDelegates = podHost.pods.filterByType(PodType.SHARE_POD)
                }
    }
}
