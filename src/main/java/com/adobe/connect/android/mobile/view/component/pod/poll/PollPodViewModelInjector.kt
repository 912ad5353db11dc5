/*
 * Connects a poll view model to the pod host, which the given Context must also be. Construction
 * casts the context, fetches the PollPodViewModel scoped to the host's owner and gives it the
 * host's pods filtered for PodType.POLL_POD.
 */
package com.adobe.connect.android.mobile.view.component.pod.poll

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.ViewModelAccessor
import com.adobe.connect.common.constants.PodType

class PollPodViewModelInjector(val context: Context) :
    ViewModelAccessor<PollPodViewModel, PodHost> {
    /**
     * This is lazy, but init reads it, so a Context that is not a PodHost fails while the injector
     * is being constructed.
     */
    override val podHost: PodHost by lazy {
        try {
            context as PodHost
        } catch (e: ClassCastException) {
            throw ClassCastException("Ensure that the provided Context is a PodHost")
        }
    }
    override var viewModel: PollPodViewModel

    init {
        viewModel =
            ViewModelProvider(podHost.viewModelOwner()).get(PollPodViewModel::class.java).apply {
                podDelegates = podHost.pods.filterByType(PodType.POLL_POD)
            }
    }
}
