/*
 * Hosts one video pod view in overview mode, built from a pod passed in the fragment arguments.
 * The fragment marks its own view model as overview mode and binds that view model to the pod
 * view. Lifecycle and overview callbacks are passed on to the pod view as active, inactive or
 * layout changes.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.video

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentVideoOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.video.VideoPodView
import com.adobe.connect.android.mobile.view.component.pod.video.VideoPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

/**
 * Fragment to show video views in Overview Mode.
 * It has [VideoPodView] for overview mode.
 *
 */
class VideoOverviewFragment :
        PodHostFragment<FragmentVideoOverviewBinding, VideoPodViewModel, VideoPodView>(R.layout.fragment_video_overview),
        OverViewFragmentInstance {
    private val viewModel: VideoPodViewModel by viewModels()
    override lateinit var podView: VideoPodView
    override val podIcon: Int
        get() = 0
    override val podViewId: Int
        get() = 0
    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        // The arguments must hold a serializable IPod under "podData". If the key is missing, the
        // cast fails and throws.
        viewModel.podDelegates = listOf(arguments?.getSerializable("podData") as IPod)
        viewModel.isOverviewMode = true
        viewModel.initModel()
    }

    override fun initLayout() {
        // podView is lateinit, so this must run before initObservers or onResume use it. Otherwise
        // they throw UninitializedPropertyAccessException.
        podView = binding.videoOverviewPodView
    }

    override fun initObservers() {
        super.initObservers()
        // Overview mode is set on the view before the view model is bound to it.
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

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resuming marks the pod view active again, but onPause does not mark it inactive.
        podView.onViewActive()
    }

    override val podOrderPositionInTabLayout: Int
        get() {
        return 0
    }

    override fun updateViewOnReSizeLayout() {
        podView.onVideoLayoutChanged()
    }

    override fun dismissViewsForPictureInPicture() {
    }
}
