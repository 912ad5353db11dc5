/*
 * Shows a single links pod in overview mode. The pod arrives serialized in the fragment arguments
 * under "podData". initViewModel makes it the view-model's only delegate and selected pod.
 * initLayout takes the pod view from the binding, and initObservers hands the view-model to that
 * view and starts observing. initObservers reads the lateinit podView, so initLayout must run
 * before it, and activation callbacks are forwarded to the pod view.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.link

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentLinksOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.link.LinksPodView
import com.adobe.connect.android.mobile.view.component.pod.link.LinksPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

class LinksOverviewFragment :
    PodHostFragment<FragmentLinksOverviewBinding, LinksPodViewModel, LinksPodView>(R.layout.fragment_links_overview),
    OverViewFragmentInstance {

    private val viewModel: LinksPodViewModel by viewModels()
    override lateinit var podView: LinksPodView
    override fun initViewModel() {
        // The cast throws if the argument is missing or is not an IPod.
        val pod = arguments?.getSerializable("podData") as IPod
        viewModel.podDelegates = listOf(pod)
        // With a one-element list, first() is always the pod passed in.
        viewModel.selectedPod = viewModel.podDelegates.first()
        viewModel.isOverviewMode = true
        viewModel.initModel()
    }

    override fun initLayout() {
        podView = binding.linksOverviewPodView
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

    /**
     * Icon, view ID and tab position are all fixed at 0.
     */
    override val podIcon: Int
        get() {
        return 0
    }

    override val displayName: String
        get() {
        return TAG
    }

    override val podViewId: Int
        get() = 0

    override val podOrderPositionInTabLayout: Int
        get() {
        return 0
    }

    override fun updateViewOnReSizeLayout() {}
}
