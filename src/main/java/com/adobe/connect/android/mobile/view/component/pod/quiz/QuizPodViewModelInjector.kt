/*
 * Wires a quiz pod to its host by casting the Context to PodHost, getting the QuizPodViewModel
 * from the host's ViewModelStoreOwner and giving it only the QUIZ_POD pods.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.ViewModelAccessor
import com.adobe.connect.common.constants.PodType

class QuizPodViewModelInjector(val context: Context) :
    ViewModelAccessor<QuizPodViewModel, PodHost> {
    override val podHost: PodHost by lazy {
        try {
            context as PodHost
        } catch (e: ClassCastException) {
            throw ClassCastException("Ensure that the provided Context is a PodHost")
        }
    }
    override var viewModel: QuizPodViewModel

    init {
        // The provider reuses a view model already stored for this owner, so a later injector on
        // the same host overwrites its podDelegates.
        viewModel =
            ViewModelProvider(podHost.viewModelOwner()).get(QuizPodViewModel::class.java).apply {
                podDelegates = podHost.pods.filterByType(PodType.QUIZ_POD)
            }
    }
}
