package com.adobe.connect.android.mobile.view.meeting.fragment.chat

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentChatOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodView
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

class ChatOverviewFragment :
    PodHostFragment<FragmentChatOverviewBinding, ChatPodViewModel, ChatPodView>
        (R.layout.fragment_chat_overview),
    OverViewFragmentInstance {
    private val viewModel: ChatPodViewModel by viewModels()

    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        viewModel.podDelegates = listOf(arguments?.getSerializable("podData") as IPod)
        viewModel.isOverviewMode = true
        viewModel.initModel()
    }

    override fun initLayout() {
        podView = binding.chatOverviewPodView
    }

    override fun initObservers() {
        super.initObservers()
        podView.setOverViewMode(true)
        podView.initViewModelAndPods(viewModel)
        podView.initObservers(lifecycleOwner())
    }

    override fun updateViewOnReSizeLayout() = Unit
    override fun dismissViewsForPictureInPicture() = Unit

    override fun onViewActiveOverviewFragment() {
        podView.onViewActive()
    }

    override fun onViewInActiveOverviewFragment() {
        podView.onViewInactive()
    }

    override lateinit var podView: ChatPodView
    override val podViewId: Int
        get() = 0
    override val podIcon: Int
        get() = 0
    override val podOrderPositionInTabLayout: Int
        get() = 0
}
