/*
 * Hosts the video pod view inside a pod-host fragment and connects it in both directions to a
 * view-model contract scoped to the activity. initViewModel obtains the contract and initLayout
 * binds the pod view to its VideoPodViewModel. initObservers then forwards the contract's LiveData
 * streams into the view: pod lists, notifications, full-screen and lifecycle state, destination
 * changes, transitions, pause requests and picture-in-picture updates. It reads both lateinit
 * fields, so it needs the other two init steps to have run first. Callbacks from the view go back
 * to the contract through its emit methods, and the companion keeps one shared instance until
 * onDestroy clears it.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.video

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.FragmentVideoBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.video.VideoPodView
import com.adobe.connect.android.mobile.view.component.pod.video.VideoPodViewModel
import com.adobe.connect.android.mobile.view.meeting.PictureInPictureManager
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.android.mobile.view.meeting.fragment.video.VideoViewModelContract.PauseTarget
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PIPState
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

class VideoFragment :
    PodHostFragment<FragmentVideoBinding, VideoPodViewModel, VideoPodView>(R.layout.fragment_video) {

    private lateinit var viewModelContract: VideoViewModelContract
    override lateinit var podView: VideoPodView

    /**
     * Lazy, so the activity and binding are only read on first use, once the fragment is attached
     * and bound. The cast throws if the host activity is not a ConnectActivity.
     */
    private val permissions by lazy { Permissions(requireActivity() as ConnectActivity, binding.videoFragment) }
    /**
     * Grant callback handed to handleRequestResult: it records the grant for the given permission
     * string and then starts camera publishing.
     */
    private val onCameraGranted = { it: String ->
        permissions.onGrantRequest(it)
        podView.publishCamera()
    }

    override val displayName: String
        get() {
        return TAG
    }

    override fun initViewModel() {
        viewModelContract = activityViewModelContract()
    }

    override fun initLayout() {
        podView = binding.videoPodView
        podView.initViewModelAndPods(ViewModelProvider(viewModelOwner())[VideoPodViewModel::class.java])
        // Sets the starting visibility from the current picture-in-picture mode; a null activity
        // counts as not in that mode.
        podView.setViewsVisibilityForPIP(activity?.isInPictureInPictureMode == true)
    }

    override fun initObservers() {
        super.initObservers()
        podView.apply {
            initObservers(lifecycleOwner())
            initIcon()
            initTitle()
        }

        // peekContent reads the event without consuming it, so every emission is filtered down to
        // this fragment's podType whether or not another observer has already handled it.
        viewModelContract.podData.observe(lifecycleOwner()) { event ->
            val filteredList = event.peekContent().second.filterByType(podType)
            podView.setPodDelegates(filteredList)
            KMPLogger.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG, "PodData [$podType]: $filteredList"))
        }

        viewModelContract.notificationData.observe(lifecycleOwner()) {
            podView.setPodNotification(it)
        }

        viewModelContract.fullScreenState.observe(lifecycleOwner()) {
            podView.setFullScreenState(it)
        }

        viewModelContract.appLifeCycleState.observe(lifecycleOwner()) {
            podView.setApplicationLifeCycleState(it)
        }

        // peekContent only checks the target here. Forwarding then depends on
        // getContentIfNotHandledSecondTime; when it returns null, nothing reaches the view.
        viewModelContract.podDestinationChange.observe(lifecycleOwner()) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_VIDEO) {
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }

        // Same gate as the destination stream above, and it also ends in
        // setPodDestinationChangeData.
        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner()) { event ->
            if (event.peekContent().first == PodFragmentId.FRAGMENT_VIDEO) {
                event.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }

        // The first matching branch wins. If the current and previous IDs both equal podViewId,
        // only onViewActive runs. If neither matches, nothing happens.
        viewModelContract.podTransition.observe(lifecycleOwner()) { podTransition ->
            when (podViewId) {
                podTransition.currentDestinationId -> podView.onViewActive()
                podTransition.previousDestinationId -> podView.onViewInactive()
            }
        }


        // The first element picks the target and the second is the pause flag. For example, (ALL,
        // true) pauses incoming videos and then the published one. Any other target is ignored.
        viewModelContract.pauseVideoTarget.observe(lifecycleOwner()) {
            when (it.first) {
                PauseTarget.PUBLISH -> pausePublishVideo(it.second)
                PauseTarget.INCOMING -> pauseIncomingVideos(it.second)
                PauseTarget.ALL -> pauseAllVideos(it.second)
                else -> nop()
            }
        }

        // Refreshes the PiP layout only while in picture-in-picture mode and in the VideoSharing
        // state.
        PictureInPictureManager.pipSpeakerList.observe(lifecycleOwner()) {
            if (PictureInPictureManager.isInPictureInPictureMode &&
                PictureInPictureManager.currentPipState == PIPState.VideoSharing) {
                podView.handlePip()
            }
        }

        // Relays the view's request to pause remote incoming videos to the contract; onDestroyView
        // swaps in an empty callback.
        podView.apply {
            onPauseIncomingVideos {
                viewModelContract.pauseRemoteIncomingVideos(it)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the media request code is handled here; `this.` picks the field over the parameter
        // of the same name. Other codes go to the superclass.
        if (requestCode == Permissions.PERMISSION_REQUEST_CODE_MEDIA)
            this.permissions.handleRequestResult(requestCode, grantResults, onCameraGranted)
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override val podOrderPositionInTabLayout: Int
        get() {
        return TabLayoutOrder.VIDEO.ordinal
    }

    override val podIcon: Int
        get() {
        return R.drawable.video_icon
    }

    override val podViewId: Int
        get() {
        return PodFragmentId.FRAGMENT_VIDEO.id
    }

    /**
     * Like the overrides below, this one runs the base behaviour first and then emits the change
     * to the contract.
     */
    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // Tags the content change with this fragment's class so receivers can tell where it came
        // from.
        viewModelContract.emitContentChange(Pair(VideoFragment::class.java, data))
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

    override fun showInteractionController(showIt: Boolean) {
        super.showInteractionController(showIt)
        // Maps the flag to VISIBLE or GONE for the listener.
        connectListener.onInteractionVisibilityChange(
            if (showIt) View.VISIBLE else View.GONE
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // podView is lateinit and set only in initLayout; without this check, touching it would
        // throw UninitializedPropertyAccessException.
        if (::podView.isInitialized) {
            podView.removeObserversForPodView()
            podView.setOnPodStateChangeListener(null)
            // Swaps in an empty callback so the view stops holding the lambda that captures this
            // fragment.
            podView.onPauseIncomingVideos { }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared instance so the next newInstance builds a new fragment.
        podfragment = null
    }

    /**
     * Pauses or resumes incoming videos first, then the published one.
     */
    private fun pauseAllVideos(pause: Boolean) {
        pauseIncomingVideos(pause)
        pausePublishVideo(pause)
    }

    private fun pausePublishVideo(pause: Boolean) = podView.pausePublishVideo(pause)

    private fun pauseIncomingVideos(pause: Boolean) = podView.pauseIncomingVideos(pause)

    override fun onResume() {
        super.onResume()
        // When not in picture-in-picture mode, restores the normal layout; while in that mode it
        // leaves it unchanged.
        if (activity?.isInPictureInPictureMode != true) {
            podView.setViewsVisibilityForPIP(false)
        }
    }

    override fun dismissViewsForPictureInPicture() {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.PIP,
                TAG,
                "dismissViewsForPictureInPicture called",
            )
        )
        // Guarded because this can be called before initLayout has set podView.
        if (this::podView.isInitialized) {
            podView.apply {
                dismissBottomSheet()
                onVideoFrameStateChanged()
            }
        }
    }

    /**
     * Called from outside this class when the PiP mode changes; does nothing until the pod view
     * exists.
     */
    fun onPictureInPicture(isInPictureInPictureMode: Boolean) {
        if (this::podView.isInitialized) podView.setViewsVisibilityForPIP(isInPictureInPictureMode)
    }

    companion object {
        /**
         * The single shared instance: created by getVideoFragment and reset to null in onDestroy.
         */
        var podfragment: VideoFragment? = null

        /**
         * Returns the shared instance. Setting arguments on a fragment whose state is already
         * saved throws IllegalStateException, so in that case the existing arguments are kept.
         */
        fun <T : VideoViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            return getVideoFragment().apply {
                if (!podfragment!!.isStateSaved) {
                    arguments = registerViewModelContract(contract)
                }
            }
        }

        /**
         * Null until an instance is created, and again after onDestroy.
         */
        fun getFragmentInstance(): PodHostFragment<*, *, *>? {
            return podfragment
        }

        /**
         * Creates the instance on first call and returns the same one on later calls.
         */
        private fun getVideoFragment(): PodHostFragment<*, *, *> {
            if (podfragment == null) {
                podfragment = VideoFragment()
            }
            return podfragment!!
        }
    }
}
