/*
 * Hosts the share pod view in the meeting's tab layout and links it to a view-model contract taken
 * from the activity. initViewModel fetches the contract. initLayout binds the pod view to a
 * SharePodViewModel and applies the current picture-in-picture state. initObservers then feeds pod
 * ids, notifications, full-screen, lifecycle, destination and transition data from the contract
 * into the view, so it needs both earlier steps to have run. In the other direction, pod callbacks
 * are re-emitted through the contract, and the companion hands out one shared instance until
 * onDestroy clears it.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.share

import android.view.View
import androidx.lifecycle.ViewModelProvider

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentShareBinding
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.share.SharePodView
import com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel
import com.adobe.connect.android.mobile.view.meeting.OnScreenSharingStopped
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.util.TimberJ

import timber.log.Timber

class ShareFragment() :
    PodHostFragment<FragmentShareBinding, SharePodViewModel, SharePodView>(R.layout.fragment_share),
    OnScreenSharingStopped {
    /**
     * Assigned in initLayout; methods that may run before that check isInitialized first.
     */
    protected override lateinit var podView: SharePodView
    private lateinit var viewModelContract: ShareViewModelContract

    /**
     * Callers must wait until initLayout has assigned podView, because reading the uninitialized
     * lateinit throws.
     */
    public fun getCurrentPodId(): Int? {
        return podView.getCurrentPodId()
    }

    override val displayName: String
        get() = TAG
    override fun initViewModel() {
        viewModelContract =
            activityViewModelContract<ShareViewModelContract>()
    }

    /**
     * Does nothing while podView is unset. initLayout calls this again with the activity's mode,
     * so the state is still applied.
     */
    fun onPictureInPicture(isInPictureInPictureMode: Boolean) {
        if (this::podView.isInitialized) {
            if (isInPictureInPictureMode) {
                hideViewsForPIP()
            } else {
                showViewsForPIP()
            }
        }
    }

    private fun hideViewsForPIP() {
        podView.binding.shareTitle.visibility = View.GONE
        podView.binding.fullScreenID.visibility = View.GONE
        podView.binding.dividerShare.visibility = View.GONE
        podView.binding.pBar.visibility = View.GONE
        podView.binding.speakingNotification.visibility = View.GONE
        podView.binding.screenWebRTCContentLayout.screenSharerNameWebRTC.visibility = View.GONE
    }

    private fun showViewsForPIP() {
        podView.binding.sharePodView.visibility = View.VISIBLE
        podView.binding.shareTitle.visibility = View.VISIBLE
        podView.binding.fullScreenID.visibility = View.VISIBLE
        podView.binding.dividerShare.visibility = View.VISIBLE
        podView.binding.speakingNotification.visibility = View.VISIBLE
        podView.binding.screenWebRTCContentLayout.screenSharerNameWebRTC.visibility = View.VISIBLE
    }

    override fun initLayout() {
        podView = binding.sharePodView
        podView.initViewModelAndPods(
            ViewModelProvider(viewModelOwner()).get(SharePodViewModel::class.java)
        )

        // A null activity counts as not in picture-in-picture, so the views are shown.
        onPictureInPicture(activity?.isInPictureInPictureMode ?: false)
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()
        podView.setOnScreenSharingStoppedListener(this)
        // Only ids matching this fragment's podType reach the view. peekContent reads the event
        // without consuming it.
        viewModelContract.podData.observe(lifecycleOwner()) { event ->
            val ids = event.peekContent().second.filterByType(podType)
            podView.setPodDelegates(ids)
            Timber.i("PodIds [$podType]: %s", ids.toString())
        }
        viewModelContract.notificationData.observe(lifecycleOwner()) { data ->
            podView.setPodNotification(data)
        }
        viewModelContract.fullScreenState.observe(lifecycleOwner()) { fullScreenState ->
            podView.setFullScreenState(fullScreenState)
        }
        viewModelContract.appLifeCycleState.observe(lifecycleOwner()) { event ->
            podView.setApplicationLifeCycleState(event)
        }
        // The payload is applied only for events aimed at FRAGMENT_SHARE, and only when
        // getContentIfNotHandledSecondTime returns non-null.
        viewModelContract.podDestinationChange.observe(lifecycleOwner()) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_SHARE) {
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }
        // Overview navigation follows the same rule and feeds the same view method as
        // podDestinationChange.
        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner()) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_SHARE) {
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }

        // The view is activated when the share pod becomes the destination and deactivated when it
        // is the one left. A move between two other pods is ignored.
        viewModelContract.podTransition.observe(lifecycleOwner()) {
            if (it.currentDestinationId == podViewId) {
                podView.onViewActive()
            } else if (it.previousDestinationId == podViewId) {
                podView.onViewInactive()
            }
        }
    }

    override val podOrderPositionInTabLayout: Int
        get() = TabLayoutOrder.SHARE.ordinal

    override val podIcon: Int
        get() = R.drawable.share_icon

    override val podViewId: Int
        get() = PodFragmentId.FRAGMENT_SHARE.id

    /**
     * The title is replaced only when the data reports a valid title. The change, keyed by
     * ShareFragment's class, is emitted to the contract in every case.
     */
    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        data?.let {
            if (data.validTitle()) {
                with(binding.sharePodView.binding.title) {
                    this?.text = resources.getString(it.titleRes)
                }
            }
        }
        viewModelContract.emitContentChange(ShareFragment::class.java to data)
    }

    /**
     * Relays the request to the contract after the base handling so other listeners learn the
     * full-screen state.
     */
    override fun onFullScreenRequest(enterFullScreen: Boolean) {
        super.onFullScreenRequest(enterFullScreen)
        viewModelContract.emitFullScreenState(enterFullScreen)
    }

    /**
     * Relays whether paging should be disabled, for example while the pod consumes swipes.
     */
    override fun onPagerInputStateRequest(disablePager: Boolean) {
        super.onPagerInputStateRequest(disablePager)
        viewModelContract.emitPagerInputState(disablePager)
    }

    /**
     * Forwards the destination pair unchanged to the contract after the base class sees it.
     */
    override fun onPodDestinationChange(data: Pair<PodFragmentId, Any>) {
        super.onPodDestinationChange(data)
        viewModelContract.emitPodDestinationChange(data)
    }

    /**
     * Converts the flag into View.VISIBLE or View.GONE for the connect listener.
     */
    override fun showInteractionController(showIt: Boolean) {
        super.showInteractionController(showIt)
        if (showIt) {
            connectListener.onInteractionVisibilityChange(View.VISIBLE)
        } else {
            connectListener.onInteractionVisibilityChange(View.GONE)
        }
    }

    /**
     * Skipped when the view was never laid out, since there is no bottom sheet to dismiss.
     */
    override fun dismissViewsForPictureInPicture() {
        if (this::podView.isInitialized) {
            podView.dismissBottomSheet()
        }
    }

    /**
     * Detaches the pod view's observers and state listener so the view stops calling into this
     * fragment once its view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this::podView.isInitialized && podView != null) {
            podView.removeObserversForPodView()
            podView.setOnPodStateChangeListener(null)
            TimberJ.d("onDestroyViewFragment", "on destory view called for share")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared instance makes the next newInstance build a new fragment.
        podfragment = null
        TimberJ.d("onDestroyFragment", "on destory  called for share")
    }

    companion object {
        // Single shared instance, reused until the fragment is destroyed
        var podfragment: ShareFragment? = null
        /**
         * Returns the shared fragment, creating it if needed. Arguments are set only while its
         * state is not saved, because Android rejects setArguments after the state is saved. A
         * reused, stopped instance therefore keeps its earlier arguments.
         */
        fun <T : ShareViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            return getShareFragment().apply {
                if (!podfragment!!.isStateSaved) {
                    arguments = registerViewModelContract(contract)
                }
            }

        }

        private fun getShareFragment(): PodHostFragment<*, *, *> {
            if (podfragment == null) {
                podfragment = ShareFragment()
            }
            return podfragment!!
        }

        /**
         * Reads the shared instance without creating one, so it returns null before newInstance or
         * after onDestroy.
         */
        fun getFragmentInstance(): PodHostFragment<*, *, *>? {
            return if (podfragment == null) {
                null
            } else {
                podfragment
            }
        }
    }
    /**
     * Passes the stopped sharing's pod id to the contract.
     */
    override fun onScreenSharingStopped(podId: Int) {
        viewModelContract.onScreenSharingStopped(podId)
    }

}
