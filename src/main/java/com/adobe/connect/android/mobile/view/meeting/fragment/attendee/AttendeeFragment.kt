/*
 * Hosts the attendee pod inside the meeting pager and relays data between the pod view and an
 * activity-scoped view model contract. initLayout binds the pod view to an AttendeePodViewModel.
 * initObservers forwards the contract's pod list, notification, full-screen, lifecycle and
 * destination streams into that view, and the pod's callbacks go back out through the contract's
 * emit methods. The companion keeps one shared instance, created on demand and dropped in
 * onDestroy.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.attendee

import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentAttendeeBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.attendee.AttendeePodView
import com.adobe.connect.android.mobile.view.component.pod.attendee.AttendeePodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.util.TimberJ
import timber.log.Timber

class AttendeeFragment :
    PodHostFragment<FragmentAttendeeBinding, AttendeePodViewModel, AttendeePodView>(
        R.layout.fragment_attendee
    ) {

    /**
     * Set in initViewModel. initObservers and every emit callback read it, so they throw if they
     * run before that assignment.
     */
    private lateinit var viewModelContract: AttendeeViewModelContract

    override lateinit var podView: AttendeePodView

    override val displayName: String
        get() = this.TAG

    override val talkbackStringForFragmentOpen: Int
        get() = R.string.content_description_attendee_screen_opened

    override fun initViewModel() {
        viewModelContract = activityViewModelContract()
    }

    override fun initLayout() {
        podView = binding.attendeePodView
        // Scoped to viewModelOwner(), so the pod view model outlives this view and is the same
        // instance for anything else asking that owner for this class.
        val viewModel = ViewModelProvider(viewModelOwner()).get(AttendeePodViewModel::class.java)
        podView.initViewModelAndPods(viewModel)
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()
        viewModelContract.podData.observe(lifecycleOwner()) { event ->
            val list = event.peekContent().second.filterByType(podType)
            podView.setPodDelegates(list)
            Timber.i("PodIds [$podType]: %s", list.toString())
        }
        viewModelContract.notificationData.observe(lifecycleOwner()) { (id, podReference) ->
            podView.setPodNotification(id to podReference)
        }
        viewModelContract.fullScreenState.observe(lifecycleOwner()) { state ->
            podView.setFullScreenState(state)
        }
        viewModelContract.appLifeCycleState.observe(lifecycleOwner()) { event ->
            podView.setApplicationLifeCycleState(event)
        }

        viewModelContract.podDestinationChange.observe(lifecycleOwner()) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_ATTENDEE) {
                event.getContentIfNotHandledSecondTime()?.let { podView.setPodDestinationChangeData(it.second) }
            }
        }
        viewModelContract.podTransition.observe(lifecycleOwner()) { transition ->
            if(transition.currentDestinationId == podViewId)
                announceFragmentOpenedIfTalkBackEnabled()
        }
    }

    override val podOrderPositionInTabLayout: Int
        get() {
        // Tied to enum order, so reordering TabLayoutOrder moves this tab.
        return TabLayoutOrder.ATTENDEE.ordinal
    }

    override val podIcon: Int
        get() = R.drawable.attendee_icon

    override val podViewId: Int
        get() = PodFragmentId.FRAGMENT_ATTENDEE.id

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // Tags the change with this class so that receivers can tell which pod fragment emitted
        // it.
        viewModelContract.emitContentChange(AttendeeFragment::class.java to data)
    }

    override fun onFullScreenRequest(enterFullScreen:Boolean) {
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

    override fun onOverviewPodDestinationChange(data: Pair<PodFragmentId, Any>) {
        super.onOverviewPodDestinationChange(data)
        viewModelContract.emitPodOverviewDestinationChange(data)
    }

    override fun dismissViewsForPictureInPicture() {
        // podView is assigned only in initLayout, so this can run before the layout exists and
        // must not touch the view then.
        if (::podView.isInitialized)
            podView.dismissDialogs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
            if (::podView.isInitialized && podView != null) {
                // Detaches the observers and the state listener so that the destroyed view stops
                // receiving updates and stops reporting back to this fragment.
                podView.removeObserversForPodView()
                podView.setOnPodStateChangeListener(null)

            }
        TimberJ.d("onDestroyViewFragment", "on destory view called for attendee")
    }

    override fun onDestroy() {
        super.onDestroy()
        TimberJ.d("onDestroyFragment", "on destory  called for attendee")
        // Dropping the shared reference makes the next newInstance build a fresh fragment instead
        // of reusing a destroyed one.
        podfragment = null
    }
    companion object {
        var podfragment: AttendeeFragment? = null

        /**
         * Returns the shared instance, creating it first if needed, and attaches the contract as
         * arguments. Fragment rejects setArguments after its state has been saved, so arguments
         * are set only before then; otherwise the earlier arguments stay.
         */
        fun <T : AttendeeViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            val fragment = this.attendeeFragment
                if (!(podfragment as AttendeeFragment).isStateSaved) {
                    fragment.arguments = registerViewModelContract(contract)
            }
            return fragment
        }

        private val attendeeFragment: PodHostFragment<*, *, *>
            get() {
                if (podfragment == null) {
                    podfragment = AttendeeFragment()
                }
                return podfragment as AttendeeFragment
            }

        /**
         * Unlike newInstance, this never creates a fragment. It returns null when no instance
         * exists, including after onDestroy.
         */
        val fragmentInstance: PodHostFragment<*, *, *>?
            get() {
                if (podfragment == null)
                    return null
                return podfragment as AttendeeFragment
            }
    }
}
