/*
 * Shows one survey pod inside an overview screen. initViewModel reads a serialized IPod from the
 * "podData" argument and makes it the only delegate and the selected pod of a fragment-scoped
 * SurveyPodViewModel. initLayout takes the SurveyPodView from the binding, and initObservers
 * connects that view to the view model. podView is lateinit and set only in initLayout, so
 * initObservers and the active/inactive callbacks throw if they run before it.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.survey

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentSurveyOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.survey.SurveyPodView
import com.adobe.connect.android.mobile.view.component.pod.survey.SurveyPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

class SurveyOverviewFragment :
    PodHostFragment<FragmentSurveyOverviewBinding, SurveyPodViewModel, SurveyPodView>(
        R.layout.fragment_survey_overview
    ), OverViewFragmentInstance {

    private val viewModel by viewModels<SurveyPodViewModel>()
    override lateinit var podView: SurveyPodView
    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        // A missing arguments bundle or "podData" entry yields null, and the cast to non-null IPod
        // then throws, so whoever creates this fragment must supply the pod.
        val pod = arguments?.getSerializable("podData") as IPod
        viewModel.run {
            podDelegates = listOf(pod)
            // With a one-element list, first() is always the pod just read.
            selectedPod = podDelegates.first()
            initModel()
        }
    }

    override fun initLayout() {
        podView = binding.surveyOverviewPodView
    }

    override fun initObservers() {
        // The base observers are registered before the pod view adds its own with this fragment's
        // lifecycle owner.
        super.initObservers()
        podView.run {
            // Overview mode is set before the view model is attached, so the view already knows
            // its mode when it first binds.
            setOverViewMode(true)
            initViewModelAndPods(viewModel)
            initObservers(lifecycleOwner())
        }
    }

    /**
     * The overview screen calls this when the fragment becomes visible, and visibility handling is
     * left to the pod view.
     */
    override fun onViewActiveOverviewFragment() {
        podView.onViewActive()
    }

    override fun onViewInActiveOverviewFragment() {
        podView.onViewInactive()
    }

    override fun dismissViewsForPictureInPicture() {
        // Only to satisfy abstract function
    }

    override val podIcon: Int
        get() = 0

    override val podOrderPositionInTabLayout: Int
        get() = 0

    override val podViewId: Int
        get() = 0


    override fun updateViewOnReSizeLayout() {
    }
}
