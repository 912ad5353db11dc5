/*
 * Hosts the Q&A pod view in a fragment and connects it to an activity-scoped contract in both
 * directions. LiveData from the contract (pod data, full screen, lifecycle, notifications,
 * destinations, transitions) is pushed into the pod view, while pod view callbacks are re-emitted
 * on the contract. The companion keeps one cached fragment instance, which is cleared in
 * onDestroy, and a static flag so the content refresh is requested on first init only.
 * initViewModel must run before initObservers and requestRefresh, since both read the lateinit
 * contract.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.qa

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentQaBinding
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.qa.QnAPodView
import com.adobe.connect.android.mobile.view.component.pod.qa.QnAPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.util.TimberJ

class QnAFragment : PodHostFragment<FragmentQaBinding, QnAPodViewModel, QnAPodView>(R.layout.fragment_qa) {

    override val displayName: String
        get() = TAG
    override val podOrderPositionInTabLayout: Int
        get() = TabLayoutOrder.QA.ordinal
    override val podIcon: Int
        get() = R.drawable.qa_icon
    override val podViewId: Int
        get() = PodFragmentId.FRAGMENT_QA.id

    override lateinit var podView: QnAPodView
    private lateinit var viewModelContract: QaViewModelContract

    companion object {
        /**
         * Only whether this is null is ever read, so the stored timestamp goes unused here. Being
         * static, it outlives each fragment instance, and nothing in this class sets it back to
         * null.
         */
        private var fragmentInitPair: Pair<Boolean, Long>? = null
        /**
         * Cached instance reused by newInstance and returned by getFragmentInstance. It is nulled
         * in onDestroy.
         */
        var podfragment: QnAFragment? = null
        val isFragmentInitialized : Boolean
            get() = fragmentInitPair != null


        fun setFragmentInitialized() {
            fragmentInitPair = Pair(true, System.currentTimeMillis())
        }
        /**
         * Reuses the cached fragment or creates one, so podfragment is non-null at the check.
         * Arguments are skipped once state is saved, because Fragment.setArguments throws
         * IllegalStateException for an added fragment in that state.
         */
        fun <T: QaViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            val fragment = this.getQnAFragment()
            if (!podfragment!!.isStateSaved) {
                fragment.arguments = registerViewModelContract(contract)
            }
            return fragment
        }
        private fun getQnAFragment(): PodHostFragment<*, *, *> {
            if (podfragment == null) {
                podfragment = QnAFragment()
            }
            return podfragment!!
        }

        fun getFragmentInstance(): PodHostFragment<*, *, *>? {
            if (podfragment == null) {
                return null
            }
            return podfragment!!
        }
    }

    /**
     * The contract is assigned first because requestRefresh, just below, and initObservers both
     * dereference it.
     */
    override fun initViewModel() {
        viewModelContract = activityViewModelContract()
        if(!isFragmentInitialized){
            setFragmentInitialized()
            requestRefresh()
        }

    }

    override fun initLayout() {
        podView = binding.qaPodView
        // The view model is scoped to viewModelOwner(), so its lifetime follows that owner rather
        // than this view.
        val viewModel = ViewModelProvider(viewModelOwner()).get(QnAPodViewModel::class.java)
        podView.initViewModelAndPods(viewModel)
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()

        viewModelContract.podData.observe(lifecycleOwner(), Observer {
            // Only the delegates whose type matches this fragment's podType are handed to the
            // view.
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
            // The destination stream is shared by all pods, so events aimed at other fragments are
            // ignored. An event is applied only when getContentIfNotHandledSecondTime returns
            // non-null.
            if(it.peekContent().first == PodFragmentId.FRAGMENT_QA) {
                it.getContentIfNotHandledSecondTime()?.let { destinationData ->
                    podView.setPodDestinationChangeData(destinationData.second)
                }
            }
        })

        // Overview destination events are filtered and applied the same way, through the same
        // setter.
        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner(), Observer {
            if(it.peekContent().first == PodFragmentId.FRAGMENT_QA) {
                it.getContentIfNotHandledSecondTime()?.let { destinationData ->
                    podView.setPodDestinationChangeData(destinationData.second)
                }
            }
        })

        viewModelContract.podTransition.observe(lifecycleOwner(), Observer {
            // If the current and previous destination IDs are both this pod, only onViewActive
            // runs, because that branch is checked first.
            if (it.currentDestinationId == podViewId) {
                podView.onViewActive()
            }else if (it.previousDestinationId == podViewId){
                podView.onViewInactive()
            }
        })


    }

    override fun dismissViewsForPictureInPicture() {
        // Picture-in-picture can be entered before initLayout has assigned podView.
        if(this::podView.isInitialized)
            podView.dismissDialogs()
    }

    override fun requestRefresh() {
        // The Boolean is always true here.
        viewModelContract.emitContentRefresh(Pair(QnAFragment::class.java, true))
    }

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // Each pod callback below runs the base handler first and then republishes the event on
        // the shared contract.
        viewModelContract.emitContentChange(Pair(QnAFragment::class.java, data))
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers and the state listener are detached so the pod view stops calling back into
        // this fragment after its view is gone.
        if (this::podView.isInitialized && podView != null) {
            podView.removeObserversForPodView()
            podView.setOnPodStateChangeListener(null)
        }
        TimberJ.d("onDestroyViewFragment", "on destory view called for qna")
    }

    override fun onDestroy() {
        super.onDestroy()
        TimberJ.d("onDestroyFragment", "on destory called for qna")
        // Clearing the cache makes the next newInstance build a new fragment instead of returning
        // a destroyed one.
        podfragment = null
    }
}
