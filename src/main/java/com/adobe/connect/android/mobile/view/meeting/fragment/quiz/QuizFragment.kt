/*
 * Shows the meeting's quiz pod in a QuizPodView and links it to the activity's view model through
 * QuizViewModelContract. initViewModel fetches the contract and initLayout binds the view to a
 * QuizPodViewModel. initObservers, which needs both, forwards pod lists, full-screen, lifecycle,
 * notification and destination events to the view, and turns PodTransition events into active or
 * inactive calls. In the other direction, the pod view's callbacks are re-emitted on the contract
 * for MeetingFragment. The companion keeps one shared instance, which newInstance reuses and
 * onDestroy clears.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.quiz

import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentQuizBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.quiz.QuizPodView
import com.adobe.connect.android.mobile.view.component.pod.quiz.QuizPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId

/**
 * The meeting's quiz tab, and the destination of the quiz pod's overview tile.
 */
class QuizFragment :
    PodHostFragment<FragmentQuizBinding, QuizPodViewModel, QuizPodView>(R.layout.fragment_quiz) {

    /**
     * Assigned in initLayout. PiP and onDestroyView check isInitialized because they can run
     * before initLayout has assigned it.
     */
    override lateinit var podView: QuizPodView

    /**
     * Assigned in initViewModel and used by every observer and callback below, so those require
     * initViewModel to have run first.
     */
    private lateinit var viewModelContract: QuizViewModelContract

    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        viewModelContract = activityViewModelContract<QuizViewModelContract>()
    }

    override fun initLayout() {
        podView = binding.quizPodView
        // ViewModelProvider returns the existing QuizPodViewModel for that owner if one exists, so
        // a rebuilt view reattaches to the same model.
        podView.initViewModelAndPods(ViewModelProvider(viewModelOwner())[QuizPodViewModel::class.java])
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()
        // Peeking leaves the event for the other pod fragments; only quiz pods are passed on.
        viewModelContract.podData.observe(lifecycleOwner()) { eventIt ->
            podView.setPodDelegates(eventIt.peekContent().second.filterByType(podType))
        }

        viewModelContract.fullScreenState.observe(lifecycleOwner()) {
            podView.setFullScreenState(it)
        }

        viewModelContract.appLifeCycleState.observe(lifecycleOwner()) { stateChange ->
            podView.setApplicationLifeCycleState(stateChange)
        }

        viewModelContract.notificationData.observe(lifecycleOwner()) {
            podView.setPodNotification(it)
        }

        viewModelContract.podDestinationChange.observe(lifecycleOwner()) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_QUIZ) {
                // The target is checked by peeking, so events meant for other pods are left for
                // their fragments.
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }

        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner()) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_QUIZ) {
                // This path handles overview tile taps: MeetingFragment reads the event with
                // getContentIfNotHandledFirstTime to switch tabs, and the quiz data is read here
                // with the second-time read.
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }
        viewModelContract.podTransition.observe(lifecycleOwner()) {
            // When currentDestinationId is 11 (this fragment's podViewId), the view becomes
            // active; when previousDestinationId is 11, it becomes inactive; any other transition
            // is ignored.
            if (it.currentDestinationId == podViewId) {
                podView.onViewActive()
            } else if (it.previousDestinationId == podViewId) {
                podView.onViewInactive()
            }
        }
    }

    /**
     * MeetingFragment sorts its pages by this value, so QUIZ's ordinal sets where the quiz tab
     * sits.
     */
    override val podOrderPositionInTabLayout: Int
        get() = TabLayoutOrder.QUIZ.ordinal
    override val podIcon: Int
        get() = R.drawable.quiz_icon
    /**
     * Value 11, which MeetingFragment's showPod and the PodTransition events are matched against.
     */
    override val podViewId: Int
        get() = PodFragmentId.FRAGMENT_QUIZ.id

    /**
     * The class in the pair is what MeetingFragment compares with each page fragment's class to
     * find the quiz tab.
     */
    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // The tab shows the icon and title that the pod reports.
        viewModelContract.emitContentChange(Pair(QuizFragment::class.java, data))
    }

    override fun onFullScreenRequest(enterFullScreen: Boolean) {
        super.onFullScreenRequest(enterFullScreen)
        viewModelContract.emitFullScreenState(enterFullScreen)
    }

    override fun onPagerInputStateRequest(disablePager: Boolean) {
        super.onPagerInputStateRequest(disablePager)
        // MeetingFragment's pagerInputState observer turns pager swiping off while this is true.
        viewModelContract.emitPagerInputState(disablePager)
    }

    override fun onPodDestinationChange(data: Pair<PodFragmentId, Any>) {
        super.onPodDestinationChange(data)
        // MeetingFragment switches to the requested pod's tab, and the target fragment then reads
        // the data from the same event.
        viewModelContract.emitPodDestinationChange(data)
    }

    override fun dismissViewsForPictureInPicture() {
        // Picture-in-picture can come before initLayout has assigned podView.
        if (this::podView.isInitialized) {
            podView.dismissDialogs()
        }
    }

    /**
     * The fragment instance stays in the companion and may get a new view later, so the old view's
     * observers and state listener are detached here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this::podView.isInitialized) {
            podView.removeObserversForPodView()
            podView.setOnPodStateChangeListener(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The next newInstance builds a new fragment instead of returning a destroyed one.
        podFragment = null
    }

    companion object {
        // Single shared instance, created lazily and cleared in onDestroy
        private var podFragment: QuizFragment? = null

        fun <T : QuizViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            // Reuses the shared instance when there is one, so every call between creation and
            // onDestroy returns the same fragment.
            val fragment = podFragment ?: QuizFragment().also { podFragment = it }
            // Arguments cannot be replaced once the fragment's state is saved.
            if (!fragment.isStateSaved) {
                fragment.arguments = registerViewModelContract(contract)
            }
            return fragment
        }

        /**
         * Null before the first newInstance and after onDestroy.
         */
        fun getFragmentInstance(): PodHostFragment<*, *, *>? = podFragment
    }
}
