/*
 * Hosts the Q&A pod view in its tab and links it to a view model contract obtained at activity
 * scope. The view model contract, the pod view and the observers are each set up in their own init
 * method. Observers push contract data, such as pod delegates, full-screen state, app lifecycle
 * state, notifications and destination changes, into the pod view. Pod callbacks for state, full
 * screen, pager input and destination go back out through the contract. A flag in the companion
 * object ensures the first refresh request is made only once.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.qa

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.databinding.FragmentQaBinding
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.qa.QaPodView
import com.adobe.connect.android.mobile.view.component.pod.qa.QaPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId

/**
 * [PodHostFragment] implementation for qa Pod integration.
 * This class is at the front of the Q&A tab layout source of events, is here where all events and states of Q&A pod
 * are collected to initialize properly. This class passes all events and states to [QaPodView].
 */

class QaFragment :
    PodHostFragment<FragmentQaBinding, QaPodViewModel, QaPodView>(R.layout.fragment_qa) {
    override val displayName: String
        get() = TAG

    override lateinit var podView: QaPodView

    private lateinit var viewModelContract: QaViewModelContract

    override fun initViewModel() {
        viewModelContract = activityViewModelContract()
        // The flag lives in the companion object, so it is shared by every QaFragment instance.
        // Only the first instance to run this requests a refresh, and later recreated fragments
        // skip it.
        if (!isFragmentInitialized()) {
            setFragmentInitialized()
            requestRefresh()
        }
    }

    override fun initLayout() {
        // The non-null assertion throws if the fragment has no view yet or the layout lacks
        // qa_pod_view. podView is lateinit, so it must be assigned here before initObservers uses
        // it.
        podView = view?.findViewById<QaPodView>(R.id.qa_pod_view)!!
    }

    override fun initObservers() {
        super.initObservers()
        // Initialize synchronous observers in child view:
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()

        // Observe ViewModel states and results:
        viewModelContract.getPodData().observe(lifecycleOwner()) {
            // peekContent reads the event without consuming it, so each emission reapplies the
            // delegates, filtered down to this pod's type.
            podView.setPodDelegates(it.peekContent().second filterByType podType)
        }

        viewModelContract.getFullScreenState().observe(lifecycleOwner()) {
            podView.setFullScreenState(it)
        }

        viewModelContract.getAppLifeCycleState().observe(lifecycleOwner()) {
            podView.setApplicationLifeCycleState(it)
        }

        viewModelContract.getNotificationData().observe(lifecycleOwner()) {
            podView.setPodNotification(it)
        }

        viewModelContract.getPodDestinationChange().observe(lifecycleOwner()) {
            // The target is checked with a peek first, so events meant for other pods are left
            // unconsumed. Only matching events are taken, and a null result means nothing reaches
            // the view.
            if (it.peekContent().first == PodFragmentId.FRAGMENT_QA) {
                it.getContentIfNotHandledSecondTime()?.let { (_, data) ->
                    podView.setPodDestinationChangeData(data)
                }
            }
        }
    }

    override val podOrderPositionInTabLayout: Int
        get() {
        return TabLayoutOrder.QA.ordinal
    }

    override val podIcon: Int
        get() {
        return R.drawable.qa_icon
    }

    override val podViewId: Int
        get() {
        return PodFragmentId.FRAGMENT_QA.id
    }

    override fun requestRefresh() {
        // The pair of this class and true tells the receiver which fragment asked for the refresh.
        viewModelContract.emitContentRefresh(QaFragment::class.java to true)
    }

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // Each pod state change is tagged with this class so the contract side can tell where it
        // came from.
        viewModelContract.emitContentChange(QaFragment::class.java to data)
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

    companion object {
        /**
         * Stores true and the time of the first initialization. Only whether it is null is checked
         * in this class.
         */
        private var fragmentInitPair: Pair<Boolean, Long>? = null
        fun isFragmentInitialized() = fragmentInitPair != null
        /**
         * let runs on the companion object just to assign the pair. The function returns Unit.
         */
        fun setFragmentInitialized() = let { fragmentInitPair = true to System.currentTimeMillis() }

        /**
         * Factory function to get new [QaFragment] instances.
         *
         * @param[contract] is the view model contract class registered in the fragment arguments.
         */

        fun <T : QaViewModelContract> newInstance(contract: Class<T>): QaFragment {
            // The contract class is put into the fragment arguments here, and initViewModel later
            // resolves the contract through activityViewModelContract.
            val args = registerViewModelContract(contract)
            return QaFragment().apply { arguments = args }
        }
    }
}
