/*
 * Hosts the survey pod inside the meeting screen and connects it both ways to an activity-scoped
 * SurveyViewModelContract. The companion keeps one shared fragment instance until onDestroy clears
 * it. LiveData from the contract (pod data, full-screen state, lifecycle, notifications,
 * destination changes, pager transitions) is pushed into the SurveyPodView. Callbacks from the pod
 * (state, full screen, pager input, destination changes) are sent back to the contract. Both
 * directions read the lateinit viewModelContract, so initViewModel must run before observers are
 * attached or any pod callback fires.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.survey

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentSurveyBinding
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.survey.SurveyPodView
import com.adobe.connect.android.mobile.view.component.pod.survey.SurveyPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.android.mobile.view.meeting.viewmodel.data.PodTransition

class SurveyFragment : PodHostFragment<FragmentSurveyBinding, SurveyPodViewModel, SurveyPodView>(R.layout.fragment_survey) {
    companion object {
        // Single shared instance, cleared again in onDestroy
        private var podFragment: SurveyFragment? = null

        /**
         * Returns the shared instance. Arguments are set only while its state is not saved,
         * because setting arguments on a fragment whose state is saved throws
         * IllegalStateException.
         */
        fun <T: SurveyViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            return getSurveyFragment().apply {
                if (!podFragment!!.isStateSaved)
                    arguments= registerViewModelContract(contract)
            }
        }

        /**
         * Creates the instance lazily. Repeated calls return the same object until onDestroy sets
         * it back to null.
         */
        private fun getSurveyFragment(): PodHostFragment<*, *, *> {
            if (podFragment == null)
                podFragment = SurveyFragment()

            return podFragment!!
        }

        /**
         * Never creates an instance. Returns null before the first creation and after onDestroy.
         */
        fun getFragmentInstance(): PodHostFragment<*, *, *>? {
            podFragment ?: return null
            return podFragment
        }
    }

    override lateinit var podView: SurveyPodView

    private lateinit var viewModelContract: SurveyViewModelContract

    override val displayName: String
        get() = TAG

    /**
     * Content is requested only when state is not saved, so no refresh is triggered while the
     * fragment is in a saved state.
     */
    override fun initViewModel() {
        viewModelContract = activityViewModelContract<SurveyViewModelContract>()

        if (!isStateSaved)
            requestRefresh()
    }

    override fun initLayout() {
        podView = binding.surveyPodView
        // The pod view model is scoped to viewModelOwner(), so it lives as long as that owner
        // rather than this view.
        val podViewModel = ViewModelProvider(viewModelOwner()) [SurveyPodViewModel::class.java]
        podView.initViewModelAndPods(podViewModel)
    }

    override fun initObservers() {
        super.initObservers()

        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()

        viewModelContract.podData.observe(lifecycleOwner(), {
            // peekContent reads the event without marking it handled. Each delivery, including a
            // re-delivery after the view is recreated, reapplies the pod list filtered to this
            // fragment's podType.
            podView.setPodDelegates(it.peekContent().second.filterByType(podType))

        })

        viewModelContract.fullScreenState.observe(lifecycleOwner(), Observer {
            podView.setFullScreenState(it)
        })

        viewModelContract.appLifeCycleState.observe(lifecycleOwner(), Observer {
            podView.setApplicationLifeCycleState(it)
        })

        viewModelContract.notificationData.observe(lifecycleOwner(), Observer {
            podView.setPodNotification(it)
        })

        viewModelContract.podDestinationChange.observe(lifecycleOwner(), Observer {
            // Only changes aimed at the survey fragment are considered. Nothing is applied when
            // getContentIfNotHandledSecondTime yields null.
            if (it.peekContent().first == PodFragmentId.FRAGMENT_SURVEY) {
                it.getContentIfNotHandledSecondTime()?.let { dataPair ->
                    podView.setPodDestinationChangeData(dataPair.second)
                }
            }
        })
        // Overview destination changes pass the same survey filter and feed the same setter as the
        // normal destination changes above.
        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner(), {
            if (it.peekContent().first == PodFragmentId.FRAGMENT_SURVEY) {
                it.getContentIfNotHandledSecondTime()?.let { dataPair ->
                    podView.setPodDestinationChangeData(dataPair.second)
                }
            }
        })

        // Moving from another pod to survey calls onViewActive. Moving from survey to another pod
        // calls onViewInactive. Moves between two other pods do nothing.
        viewModelContract.podTransition.observe(lifecycleOwner(), Observer<PodTransition> { transitionData ->
            if (transitionData.currentDestinationId == podViewId) {
                podView.onViewActive()
            } else if (transitionData.previousDestinationId == podViewId) {
                podView.onViewInactive()
            }

        })
    }

    override val podViewId: Int
        get() = PodFragmentId.FRAGMENT_SURVEY.id

    override val podIcon: Int
        get() = R.drawable.survey_icon

    override val podOrderPositionInTabLayout: Int
        get() = TabLayoutOrder.SURVEY.ordinal

    override fun dismissViewsForPictureInPicture() {
        // podView is assigned in initLayout. The check avoids UninitializedPropertyAccessException
        // if picture-in-picture starts before the layout exists.
        if (::podView.isInitialized)
            podView.dismissDialogs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers and the state listener are detached so the pod view stops calling into a
        // fragment whose view is gone.
        if (::podView.isInitialized) {
            podView.removeObserversForPodView()
            podView.setOnPodStateChangeListener(null)
        }
    }

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // The fragment class tags the content change, so the contract can tell which pod sent it.
        viewModelContract.emitContentChange(Pair(SurveyFragment::class.java, data))
    }

    override fun onFullScreenRequest(enterFullScreen: Boolean) {
        super.onFullScreenRequest(enterFullScreen)
        viewModelContract.emitFullScreenState(enterFullScreen)
    }

    override fun onPagerInputStateRequest(disablePager: Boolean) {
        super.onPagerInputStateRequest(disablePager)
        viewModelContract.emitPagerInputState(disablePager)
    }

    override fun onPodDestinationChange(data: Pair<PodFragmentId, Any>) {
        super.onPodDestinationChange(data)
        viewModelContract.emitPodDestinationChange(data)
    }

    override fun requestRefresh() {
        // The refresh request is tagged with this fragment's class, like content changes.
        viewModelContract.emitContentRefresh(Pair(SurveyFragment::class.java, true))
    }

    override fun showInteractionController(showIt: Boolean) {
        super.showInteractionController(showIt)
        // The flag becomes View.VISIBLE when true and View.GONE when false.
        connectListener.onInteractionVisibilityChange(if (showIt) View.VISIBLE else View.GONE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared instance makes the next newInstance build a new fragment instead of
        // returning this destroyed one.
        podFragment = null
    }


}
