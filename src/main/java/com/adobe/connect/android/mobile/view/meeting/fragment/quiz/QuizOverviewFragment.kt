/*
 * Shows a single quiz pod on an overview screen. The pod passed in the fragment arguments goes
 * into a fragment-scoped view model as its only pod, and it is also set as the selected pod. The
 * pod view is taken from the layout, switched to overview mode, wired to the view model and
 * observed with the fragment's lifecycle owner. Activation and deactivation from the overview are
 * passed straight on to the pod view.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.quiz

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentQuizOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.quiz.QuizPodView
import com.adobe.connect.android.mobile.view.component.pod.quiz.QuizPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

class QuizOverviewFragment :
    PodHostFragment<FragmentQuizOverviewBinding, QuizPodViewModel, QuizPodView>(R.layout.fragment_quiz_overview),
    OverViewFragmentInstance {

    override val displayName: String
        get() = TAG

    private val viewModel: QuizPodViewModel by viewModels()
    /**
     * This is set only in initLayout. Reading it earlier throws, so initObservers and both
     * activation callbacks need initLayout to have run first.
     */
    override lateinit var podView: QuizPodView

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
            podDelegates = listOf(pod)
            // podDelegates must be assigned before this line, because first() reads it. The list
            // always has exactly one element, so the selected pod is the pod that was passed in.
            selectedPod = podDelegates.first()
            initModel()
        }
    }

    override fun initLayout() {
        podView = binding.quizOverviewPodView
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
