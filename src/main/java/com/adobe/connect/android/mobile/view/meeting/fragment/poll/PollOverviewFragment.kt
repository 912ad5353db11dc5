/*
 * Shows a single poll pod inside an overview tile, backed by its own fragment-scoped
 * PollPodViewModel. initViewModel wraps the pod from the "podData" argument in a one-item list and
 * builds the model's mapper from it. It then selects the pod, marks the model as overview mode and
 * initialises it. initLayout takes the pod view from the binding, and initObservers puts that view
 * in overview mode, hands it the view model and starts its observers. The overview's active and
 * inactive callbacks are passed straight to the pod view.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.poll

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentPollOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.poll.PollPodView
import com.adobe.connect.android.mobile.view.component.pod.poll.PollPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

/**
 * The poll pod as a tile of the overview layout; it shows the one pod passed as "podData".
 */
class PollOverviewFragment :
    PodHostFragment<FragmentPollOverviewBinding, PollPodViewModel, PollPodView>(R.layout.fragment_poll_overview),
    OverViewFragmentInstance {

    private val viewModel: PollPodViewModel by viewModels()
    override lateinit var podView: PollPodView
    override val displayName: String
        get() = TAG
    override val podIcon: Int = 0
    override val podViewId: Int = 0
    override val podOrderPositionInTabLayout: Int = 0

    override fun initViewModel() {
        // Requires a "podData" argument holding an IPod; if it is missing, the cast throws.
        val pods = listOf(arguments?.getSerializable("podData") as IPod)
        viewModel.apply {
            // The mapper is built from the same one-pod list before the pod is selected and the
            // model initialised.
            initModelMapper(pods)
            podDelegates = pods
            selectedPod = pods.first()
            isOverviewMode = true
            initModel()
        }
    }

    override fun initLayout() {
        podView = binding.pollOverviewPodView
    }

    override fun initObservers() {
        super.initObservers()
        podView.setOverViewMode(true)
        podView.initViewModelAndPods(viewModel)
        podView.initObservers(lifecycleOwner())
    }

    override fun onViewActiveOverviewFragment() {
        podView.onViewActive()
    }

    override fun onViewInActiveOverviewFragment() {
        podView.onViewInactive()
    }

    override fun dismissViewsForPictureInPicture() {}

    override fun updateViewOnReSizeLayout() {}
}
