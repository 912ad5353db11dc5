/*
 * Hosts the poll pod view in a fragment and connects it to an activity-scoped
 * PollViewModelContract. initLayout binds the view and gives it a PollPodViewModel from
 * viewModelOwner(). initObservers forwards the contract's LiveData streams into the view:
 * delegates, full screen, app lifecycle, notifications, destination changes and tab transitions.
 * View callbacks flow back out through the contract's emit methods, so initViewModel must run
 * before any of these. The companion keeps one lazily created fragment that newInstance reuses and
 * onDestroy clears.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.poll

import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentPollBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.poll.PollPodView
import com.adobe.connect.android.mobile.view.component.pod.poll.PollPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.util.TimberJ

class PollFragment :
    PodHostFragment<FragmentPollBinding, PollPodViewModel, PollPodView>(R.layout.fragment_poll) {

    override lateinit var podView: PollPodView

    private lateinit var viewModelContract: PollViewModelContract

    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        viewModelContract = activityViewModelContract<PollViewModelContract>()
    }

    override fun initLayout() {
        podView = binding.pollPodView
        // The pod view model is scoped to viewModelOwner(), while the contract comes from the
        // activity, so both can outlive this view.
        podView.initViewModelAndPods(ViewModelProvider(viewModelOwner())[PollPodViewModel::class.java])
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()
        // peekContent reads the event without consuming it, so other pod hosts sharing the same
        // contract still see it. Only delegates matching this fragment's podType reach the view.
        viewModelContract.podData.observe(lifecycleOwner()) { eventIt ->
            podView
                .setPodDelegates(eventIt.peekContent().second.filterByType(podType))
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

        // Peeking first leaves events meant for other pods unconsumed. Only poll-targeted events
        // are taken through getContentIfNotHandledSecondTime, and a null result means the view
        // gets nothing.
        viewModelContract.podDestinationChange.observe(lifecycleOwner()) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_POLL) {
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }

        // Overview navigation uses the same poll-only filter and feeds the same view setter as
        // ordinary destination changes.
        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner()) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_POLL) {
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }
        // A move from poll to another pod marks the view inactive, and a move into poll marks it
        // active. A move between two other pods leaves the view untouched.
        viewModelContract.podTransition.observe(lifecycleOwner()) {
            if (it.currentDestinationId == podViewId) {
                podView.onViewActive()
            } else if (it.previousDestinationId == podViewId) {
                podView.onViewInactive()
            }
        }
    }

    /**
     * The tab slot is the POLL constant's ordinal, so reordering TabLayoutOrder moves the poll
     * tab.
     */
    override val podOrderPositionInTabLayout: Int
        get() = TabLayoutOrder.POLL.ordinal
    override val podIcon: Int
        get() = R.drawable.poll_icon
    override val podViewId: Int
        get() = PodFragmentId.FRAGMENT_POLL.id

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // The payload is paired with this class so receivers can tell which pod changed.
        viewModelContract.emitContentChange(Pair(PollFragment::class.java, data))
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


    override fun dismissViewsForPictureInPicture() {
        // Picture-in-picture can arrive before initLayout has set podView, and reading an unset
        // lateinit would throw.
        if (this::podView.isInitialized) {
            podView.dismissDialogs()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing observers and the state listener here keeps the destroyed view from receiving
        // later updates.
        if (this::podView.isInitialized && podView != null) {
            podView.removeObserversForPodView()
            podView.setOnPodStateChangeListener(null)
            TimberJ.d("onDestroyViewFragment", "on destory view called for polls")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared instance makes the next newInstance build a new fragment.
        podfragment = null
        TimberJ.i("onDestroyFragment", "on destory  called for polls")
    }

    companion object {
        private var fragmentInitPair: Pair<Boolean, Long>? = null


        fun setFragmentInitialized() {
            // Records true with the current time in milliseconds.
            fragmentInitPair = Pair(true, System.currentTimeMillis())
        }


        // Single shared instance, created lazily and cleared in onDestroy
        var podfragment: PollFragment? = null
        /**
         * Repeated calls return the same fragment. Arguments are set only while its state is
         * unsaved, because Android throws IllegalStateException when arguments are set on a
         * fragment whose state is saved.
         */
        fun <T : PollViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            return getPollFragment().apply {
                if (!(podfragment as PollFragment).isStateSaved) {
                    arguments = registerViewModelContract(contract)
                }
            }
        }

        private fun getPollFragment(): PodHostFragment<*, *, *> {
            if (podfragment == null)
                podfragment = PollFragment()
            return podfragment as PollFragment

        }

        /**
         * Unlike getPollFragment, this never creates an instance and returns null after onDestroy.
         */
        fun getFragmentInstance(): PodHostFragment<*, *, *>? {
            if (podfragment == null)
                return null
            else
                return podfragment;
        }
    }
}
