/*
 * Shows a pod of an unsupported type inside an overview screen. initViewModel reads a serialized
 * IPod from the "podData" argument, makes it the only delegate and selected pod of a
 * fragment-scoped UnSupportedViewModel, and flags that model as overview mode. initLayout takes
 * the UnSupportedPodView from the binding, and initObservers connects the view to the model.
 * podView is lateinit and set only in initLayout, so later callbacks depend on that step having
 * run.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.unsupported

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentUnsupportedOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.unSupported.UnSupportedPodView
import com.adobe.connect.android.mobile.view.component.pod.unSupported.UnSupportedViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

class UnSupportedOverviewFragment :
    PodHostFragment<FragmentUnsupportedOverviewBinding, UnSupportedViewModel, UnSupportedPodView>(
        R.layout.fragment_unsupported_overview
    ), OverViewFragmentInstance {

    private val viewModel by viewModels<UnSupportedViewModel>()
    override lateinit var podView: UnSupportedPodView
    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        // A missing bundle or "podData" entry makes this cast to non-null IPod throw.
        val pod = arguments?.getSerializable("podData") as IPod
        viewModel.run {
            podDelegates = listOf(pod)
            selectedPod = podDelegates.first()
            // Unlike the survey overview, the view model is marked as overview mode as well as the
            // view, and this happens before initModel runs.
            isOverviewMode = true
            initModel()
        }
    }

    override fun initLayout() {
        podView = binding.unSupportedOverviewPodView
    }

    override fun initObservers() {
        // The base observers come first, then the pod view registers its own against this
        // fragment's lifecycle owner.
        super.initObservers()
        podView.run {
            // The mode is set on the view before the model is attached.
            setOverViewMode(true)
            initViewModelAndPods(viewModel)
            initObservers(lifecycleOwner())
        }
    }

    override fun onViewActiveOverviewFragment() {
        podView.onViewActive()
    }

    /**
     * Called when the overview screen hides this fragment; the pod view handles the pause.
     */
    override fun onViewInActiveOverviewFragment() {
        podView.onViewInactive()
    }

    override fun dismissViewsForPictureInPicture() {
        // Only to satisfy abstract function
    }

    /**
     * The icon, tab position and view id are all 0 here.
     */
    override val podIcon: Int
        get() = 0

    override val podOrderPositionInTabLayout: Int
        get() = 0

    override val podViewId: Int
        get() = 0


    override fun updateViewOnReSizeLayout() {
    }
}
