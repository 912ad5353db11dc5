/*
 * Hosts the overview pod view inside a PodHostFragment and keeps one cached instance in the
 * companion object, which onDestroy clears. initViewModel fetches the activity-level contract, and
 * initLayout binds the pod view to its own view model. initObservers then relays pod lists,
 * notifications and transitions from the contract to the pod view. It needs both podView and
 * viewModelContract set, so it must run after the other two. Destination changes flow back out to
 * the contract through onOverviewPodDestinationChange.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.overview

import androidx.lifecycle.ViewModelProvider

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.overview.OverviewPodView
import com.adobe.connect.android.mobile.view.component.pod.overview.OverviewPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId

import timber.log.Timber

/**
 * A simple [Fragment] subclass.
 * Use the [OverviewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OverviewFragment :
    PodHostFragment<FragmentOverviewBinding, OverviewPodViewModel, OverviewPodView>(R.layout.fragment_overview) {

    /**
     * Assigned only in initLayout, which is why onDestroyView checks isInitialized before touching
     * it.
     */
    override lateinit var podView: OverviewPodView

    private lateinit var viewModelContract: OverViewModelContract

    companion object {

        /**
         * Returns the cached fragment rather than always building a new one. Arguments are set
         * only while the fragment's state is not saved, because Android throws
         * IllegalStateException when arguments change after the state of an added fragment is
         * saved.
         */
        fun <T : OverViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            return getOverviewFragment().apply {
                // This cast cannot fail, since getOverviewFragment has just made podfragment
                // non-null.
                if (!(podfragment as OverviewFragment).isStateSaved) {
                    arguments = registerViewModelContract(contract)
                }
            }
        }

        /**
         * Shared across callers. It stays null until the first getOverviewFragment call and goes
         * back to null in onDestroy.
         */
        var podfragment: OverviewFragment? = null

        fun getOverviewFragment(): PodHostFragment<*, *, *> {
            if (podfragment == null) {
                podfragment = OverviewFragment()
            }
            return podfragment as OverviewFragment
        }

        /**
         * Unlike getOverviewFragment, this never creates an instance, so callers get null when
         * none is cached.
         */
        fun getFragmentInstance(): PodHostFragment<*, *, *>? {
            if (podfragment == null) {
                return null
            }
            return podfragment as OverviewFragment
        }
    }

    override val displayName: String
        get() {
        return TAG
    }

    override fun initViewModel() {
        viewModelContract = activityViewModelContract<OverViewModelContract>()
    }

    override fun initLayout() {
        podView = binding.overviewPodView
        // ViewModelProvider returns the same OverviewPodViewModel for the same viewModelOwner(),
        // so the pod state outlives view recreation.
        val model = ViewModelProvider(viewModelOwner()).get(OverviewPodViewModel::class.java)
        podView.initViewModelAndPods(model)
    }

    override val podViewId: Int
        get() {
        return PodFragmentId.FRAGMENT_OVERVIEW.id
    }

    override val podIcon: Int
        get() {
        return R.drawable.overview_icon
    }

    override val podOrderPositionInTabLayout: Int
        get() {
        return TabLayoutOrder.OVERVIEW.ordinal
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())

        podView.initIcon()
        podView.initTitle()

        viewModelContract.podData.observe(lifecycleOwner(), {
            // The second element of the event's content is the list of pods to show; it is handed
            // to setPodDelegates and logged.
            val currentPods = it.peekContent().second
            podView.setPodDelegates(currentPods)
            Timber.i("PodIds [$podType]: %s", currentPods.toString())
        })

        viewModelContract.notificationData.observe(lifecycleOwner(), {
            podView.setPodNotification(it)
        })

        viewModelContract.podTransition.observe(lifecycleOwner(), {
            // Transitions that don't involve this fragment are ignored. For example, leaving
            // overview for another tab has previousDestinationId equal to podViewId, so only
            // onViewInactive runs.
            if (it.currentDestinationId == podViewId) {
                podView.onViewActive()
            } else if (it.previousDestinationId == podViewId) {
                podView.onViewInactive()
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters observers and the state listener so the destroyed view no longer receives
        // callbacks.
        if (::podView.isInitialized) {
            podView.removeObserversForPodView()
            podView.setOnPodStateChangeListener(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the cache so the next getOverviewFragment call builds a fresh fragment.
        podfragment = null
    }

    override fun dismissViewsForPictureInPicture() {
    }

    override fun onOverviewPodDestinationChange(data: Pair<PodFragmentId, Any>) {
        // Runs the base handling first, then publishes the change through the contract.
        super.onOverviewPodDestinationChange(data)
        viewModelContract.emitPodOverviewDestinationChange(data)
    }
}
