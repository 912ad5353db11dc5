/*
 * Shows a single Q&A pod on an overview screen. The pod passed in the fragment arguments goes into
 * a fragment-scoped view model, which is put in overview mode. The pod view is taken from the
 * layout, switched to overview mode, wired to that view model and observed with the fragment's
 * lifecycle owner. Activation and deactivation from the overview are passed straight on to the pod
 * view.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.qa

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentQaOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.qa.QnAPodView
import com.adobe.connect.android.mobile.view.component.pod.qa.QnAPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

class QnAOverviewFragment :
    PodHostFragment<FragmentQaOverviewBinding, QnAPodViewModel, QnAPodView>(R.layout.fragment_qa_overview),
    OverViewFragmentInstance {

    override val displayName: String
        get() = TAG

    private val viewModel: QnAPodViewModel by viewModels()
    /**
     * This is set only in initLayout. Reading it earlier throws, so initObservers and both
     * activation callbacks need initLayout to have run first.
     */
    override lateinit var podView: QnAPodView

    override val podIcon: Int
        get() = 0

    override val podOrderPositionInTabLayout: Int
        get() = 0

    override val podViewId: Int
        get() = 0

    override fun initViewModel() {
        viewModel.apply {
            // The "podData" argument is required. If the arguments or that key are missing, this
            // cast of null to IPod throws.
            val pod = arguments?.getSerializable("podData") as IPod
            // The view model receives a list holding exactly this one pod.
            podDelegates = listOf(pod)
            isOverviewMode = true
            initModel()
        }
    }

    override fun initLayout() {
        podView = binding.qaOverviewPodView
    }

    override fun dismissViewsForPictureInPicture() {
    }

    override fun initObservers() {
        super.initObservers()
        podView.setOverViewMode(true)
        podView.initViewModelAndPods(viewModel)
        podView.initObservers(lifecycleOwner())
    }

    override fun updateViewOnReSizeLayout() {
    }

    override fun onViewActiveOverviewFragment() {
        podView.onViewActive()
    }

    override fun onViewInActiveOverviewFragment() {
        podView.onViewInactive()
    }

}
