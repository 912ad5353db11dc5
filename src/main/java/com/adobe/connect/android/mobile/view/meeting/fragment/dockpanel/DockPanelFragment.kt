/*
 * Shows one chat pod in dock-panel mode as an overview page of the meeting screen. initViewModel
 * builds a single chat Pod descriptor and flags the chat view model for overview and dock-panel
 * modes. initLayout closes the fragment if the dock panel chat has not started, then binds
 * podView. initObservers connects that view to the view model and to meeting notifications.
 * Lifecycle and overview callbacks switch the pod view between active and inactive.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.dockpanel

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentDockPanelBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodView
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.manager.contract.descriptor.Pod

class DockPanelFragment : PodHostFragment<FragmentDockPanelBinding, ChatPodViewModel, ChatPodView>(R.layout.fragment_dock_panel),
        OverViewFragmentInstance {


    /**
     * Lateinit, so initLayout must assign it before initObservers or any lifecycle callback reads
     * it; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var podView: ChatPodView
    private val viewModel: ChatPodViewModel by viewModels()
    private val meetingViewModel: MeetingViewModel by lazy {
        MeetingViewModelProvider.viewModel(requireActivity())
    }

    /**
     * This and the two zero values below are fixed, whatever pod is shown.
     */
    override val podViewId: Int
        get() = 0

    private val navController by lazy {
        findNavController()
    }

    override val podIcon: Int
        get() = 0
    override val podOrderPositionInTabLayout: Int
        get() = 0

    override val displayName: String
        get() = TAG

    /**
     * The pod id comes from the view model's current chat panel pod id and the type is CHAT_POD.
     * The same object is both the only delegate and currentPod. Both mode flags are set before
     * initModel runs, so the model starts with them.
     */
    override fun initViewModel() {
        val pod = Pod(viewModel.currentChatPanelPodId, PodType.CHAT_POD,
            "dock",
            null, null, "",
            "", false, false, 0, 0)

        viewModel.podDelegates = arrayListOf(pod)
        viewModel.isOverviewMode = true
        viewModel.isDockPanelMode = true
        viewModel.currentPod = pod
        viewModel.initModel()
    }

    override fun initLayout() {
        // popBackStack does not end this method, so podView is still assigned even when the
        // fragment is being closed.
        handleEndedDockPanelChat()
        podView = binding.chatDockerPodView
    }

    private fun handleEndedDockPanelChat() {
        // If the dock panel chat is no longer running, pop this fragment from the back stack
        if (!meetingViewModel.auxStates.dockpanelStarted) {
            navController.popBackStack()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        podView.onViewInactive()
    }

    /**
     * onStart and onResume both activate the view, and onPause and onStop both deactivate it, so
     * the view can get the same call twice in a row.
     */
    override fun onStart() {
        super.onStart()
        podView.onViewActive()
    }

    override fun onPause() {
        super.onPause()
        podView.onViewInactive()
    }

    override fun onResume() {
        super.onResume()
        podView.onViewActive()
    }

    override fun onStop() {
        super.onStop()
        podView.onViewInactive()
    }

    override fun updateViewOnReSizeLayout() {
    }

    /**
     * Dock-panel mode is set on the view before it receives the view model and registers its
     * observers.
     */
    override fun initObservers() {
        super.initObservers()
        podView.setDockPanelMode(true)
        podView.initViewModelAndPods(viewModel)
        podView.initObservers(lifecycleOwner())
        // Each notificationData value is passed on to the pod view while this fragment's lifecycle
        // is active.
        meetingViewModel.notificationData.observe(this) { res ->
            podView.setPodNotification(res)
        }

    }

    /**
     * The overview host calls these two methods to switch the view on or off without a lifecycle
     * change.
     */
    override fun onViewActiveOverviewFragment() {
        podView.onViewActive()
    }

    override fun onViewInActiveOverviewFragment() {
        podView.onViewInactive()
    }

    override fun dismissViewsForPictureInPicture() {
    }


    override fun onDestroy() {
        super.onDestroy()
    }


}
