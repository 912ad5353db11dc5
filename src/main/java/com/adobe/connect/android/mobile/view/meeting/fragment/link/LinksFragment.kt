/*
 * Hosts the links pod in the meeting screen, sitting between a LinksPodView and an activity-scoped
 * LinksViewModelContract. Events raised by the pod view (state changes, full screen, pager input,
 * destination changes) are forwarded to the contract, and the contract's LiveData streams are
 * observed and pushed back into the view. A companion object keeps one shared fragment instance
 * plus a flag that makes only the first initViewModel request a content refresh. viewModelContract
 * is lateinit, so initViewModel has to run before initObservers or any emit call.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.link

import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentLinksBinding
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.link.LinksPodView
import com.adobe.connect.android.mobile.view.component.pod.link.LinksPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId

class LinksFragment : PodHostFragment<FragmentLinksBinding, LinksPodViewModel, LinksPodView>(R.layout.fragment_links) {

    companion object {

        /**
         * Only its nullness is read. It lives in the companion and onDestroy does not clear it, so
         * it outlives each fragment instance.
         */
        private var fragmentInitPair: Pair<Boolean, Long>? = null

        /**
         * Shared instance returned by newInstance and getFragmentInstance. onDestroy sets it back
         * to null, so the next newInstance builds a fresh fragment.
         */
        var podfragment: LinksFragment? = null

        // Reuses a single fragment instance, creating it on first use
        private fun getLinksFragment(): PodHostFragment<*, *, *> {
            if (podfragment == null)
                podfragment = LinksFragment()
            return podfragment!!
        }

        fun <T : LinksViewModelContract> newInstance(contract: Class<T>):
                PodHostFragment<*, *, *> {
            return getLinksFragment().apply {
                // Fragment arguments cannot be replaced after state is saved. In that case the
                // previous contract registration is kept instead.
                if (!(podfragment as LinksFragment).isStateSaved)
                    arguments = registerViewModelContract(contract)
            }
        }

        fun getFragmentInstance(): PodHostFragment<*, *, *>? {
            return podfragment
        }

        fun isFragmentInitialized(): Boolean {
            return this.fragmentInitPair != null
        }

        fun setFragmentInitialized() {
            this.fragmentInitPair = Pair(true, System.currentTimeMillis())
        }
    }

    private lateinit var viewModelContract: LinksViewModelContract

    override lateinit var podView: LinksPodView

    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        viewModelContract =
            activityViewModelContract() as LinksViewModelContract
        // The flag is never reset, so the refresh is requested only the first time any
        // LinksFragment instance initialises, not when a recreated one does.
        if (!isFragmentInitialized()) {
            setFragmentInitialized()
            requestRefresh()
        }
    }

    override fun initLayout() {
        podView = binding.linksPodView
        podView.initViewModelAndPods(
            ViewModelProvider(
                viewModelOwner()
            ).get(LinksPodViewModel::class.java),
        )
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()
        // peekContent reads the event without consuming it, and the list in its second element is
        // narrowed to this pod's type before reaching the view.
        viewModelContract.podData.observe(
            lifecycleOwner()
        ) { event ->
            podView.setPodDelegates(
                event.peekContent().second.filterByType(podType))
        }
        viewModelContract.fullScreenState.observe(
            lifecycleOwner()
        ) { state ->
            podView.setFullScreenState(state)
        }
        viewModelContract.appLifeCycleState.observe(
            lifecycleOwner()
        ) { state ->
            podView.setApplicationLifeCycleState(state)
        }
        viewModelContract.notificationData.observe(
            lifecycleOwner()
        ) { data ->
            podView.setPodNotification(data)
        }
        // peekContent checks the target without consuming the event, so events for other pods stay
        // untouched. The payload is applied only when getContentIfNotHandledSecondTime yields a
        // value.
        viewModelContract.podDestinationChange.observe(
            lifecycleOwner()
        ) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_LINK) {
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }
        viewModelContract.podOverviewDestinationChange.observe(
            lifecycleOwner()
        ) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_LINK) {
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }
        viewModelContract.podTransition.observe(
            lifecycleOwner()
        ) {
            // Branches are tried in order. If this pod is both the current and the previous
            // destination, only onViewActive runs.
            when (podViewId){
                it.currentDestinationId -> podView.onViewActive()
                it.previousDestinationId -> podView.onViewInactive()
            }
        }
    }

    override val podOrderPositionInTabLayout: Int
        get() {
        // The tab position is the enum ordinal, so reordering TabLayoutOrder moves this tab.
        return TabLayoutOrder.WEBLINKS.ordinal
    }

    override val podIcon: Int
        get() {
        return R.drawable.links_icon
    }

    override val podViewId: Int
        get() {
        return PodFragmentId.FRAGMENT_LINK.id
    }

    override fun requestRefresh() {
        // The request is tagged with this fragment's class and the flag true.
        viewModelContract.emitContentRefresh(Pair(LinksFragment::class.java, true))
    }

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // Base handling runs first, then the new state is published keyed by this fragment's
        // class.
        viewModelContract.emitContentChange(Pair(LinksFragment::class.java, data))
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
        // This can be called before initLayout assigns podView. The check avoids reading an
        // uninitialised lateinit property.
        if (::podView.isInitialized) {
            podView.dismissDialogs()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (::podView.isInitialized && podView != null) {
            // Observers and the state listener are detached so the pod view stops calling back
            // into a fragment whose view is gone.
            podView.removeObserversForPodView()
            podView.setOnPodStateChangeListener(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference, so getFragmentInstance returns null until newInstance runs
        // again.
        podfragment = null
    }
}
