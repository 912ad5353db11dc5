/*
 * Shows the breakout room's message list and sends new messages through the activity's
 * MeetingViewModel. initViewModel asks the view model to start breakout handling. initLayout binds
 * the list to the view model's breakoutMessages and wires the send button. initObservers redraws
 * the list and scrolls it on each breakoutChangedEvent. initObservers uses the messages view that
 * initLayout assigns, so it must run after initLayout.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.breakout

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentBreakoutBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutMsgListsRecyclerAdaptor
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider

/**
 * The breakout room's exchange with the host: the host's broadcast messages and the user's
 * messages to the host, with a box to write a new one.
 */
class BreakoutFragment : ConnectFragment<FragmentBreakoutBinding>(R.layout.fragment_breakout) {

    override val displayName: String
        get() = TAG

    /**
     * The view model is taken from the activity, so this fragment sees the same breakout messages
     * and events as the other screens of the meeting.
     */
    private val connectViewModel: MeetingViewModel by lazy {
        MeetingViewModelProvider.viewModel(requireActivity())
    }

    private lateinit var messages: RecyclerView

    override fun initViewModel() {
        connectViewModel.initBreakout()
    }

    override fun initLayout() {
        val root = binding.breakoutMsgLayout.root
        messages = root.findViewById(R.id.breakout_msg_list)
        messages.layoutManager = LinearLayoutManager(requireContext())
        messages.adapter = BreakoutMsgListsRecyclerAdaptor(connectViewModel.breakoutMessages)
        val text = root.findViewById<EditText>(R.id.breakout_compose_area_message_text)
        root.findViewById<View>(R.id.breakout_compose_area_send_button).setOnClickListener {
            // The text is trimmed, and blank or whitespace-only input is ignored. The box is
            // cleared only after a message is actually sent.
            val message = text.text?.toString()?.trim().orEmpty()
            if (message.isNotEmpty()) {
                connectViewModel.sendBreakoutMessage(message)
                text.text?.clear()
            }
        }
    }

    override fun initObservers() {
        // Every breakout event may have added a message from the host or from this user.
        connectViewModel.breakoutChangedEvent.observe(viewLifecycleOwner) {
            messages.adapter?.notifyDataSetChanged()
            // Scrolls to the last index, so the newest message stays in view.
            messages.scrollToPosition(connectViewModel.breakoutMessages.size - 1)
        }
    }
}
