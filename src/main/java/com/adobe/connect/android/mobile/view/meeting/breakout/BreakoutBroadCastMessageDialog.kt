/*
 * Shows the latest breakout broadcast from the shared MeetingViewModel as a bold host name
 * followed by the message, and refreshes it each time breakoutChangedEvent fires. Reply calls back
 * into the hosting activity through OnDialogClickListener and then closes. Both buttons log a user
 * action after dismissing. The host activity must implement OnDialogClickListener, because
 * onAttach casts the context to it.
 */
package com.adobe.connect.android.mobile.view.meeting.breakout

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.logUserAction
import com.adobe.connect.android.mobile.util.UserAction
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.common.contentType.descriptor.BreakoutDescriptor
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton

import timber.log.Timber

class BreakoutBroadCastMessageDialog : DialogFragment() {

    interface OnDialogClickListener {
        fun onDialogReplyClicked()
    }

    private lateinit var listener: OnDialogClickListener
    private lateinit var contentMessage: AppCompatTextView

    /**
     * Taken from the activity, so the dialog reads the same meeting state as the screen that shows
     * it.
     */
    private val connectViewModel: MeetingViewModel by lazy {
        MeetingViewModelProvider.viewModel(requireActivity())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as OnDialogClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back press and outside taps are ignored, so only the two buttons close the dialog.
        isCancelable = false
        val view: View = inflater.inflate(
            R.layout.dialog_breakout_broadcast,
            container
        )
        contentMessage = view.findViewById(R.id.dialog_breakout_message_content)
        // Lets long messages scroll inside the text view.
        contentMessage.movementMethod = ScrollingMovementMethod()
        view.findViewById<SpectrumActionButton>(R.id.dialog_breakout_button_reply)
            .setOnClickListener {
                listener.onDialogReplyClicked()
                dismiss()
                context?.logUserAction(
                        "ATTENDEE_POD",
                        null,
                        UserAction.CLICK,
                        message = "BOR - Reply clicked on breakout message pop up"
                )
            }

        view.findViewById<TextView>(R.id.dialog_breakout_button_clear)
            .setOnClickListener {
                dismiss()
                context?.logUserAction(
                        "ATTENDEE_POD",
                        null,
                        UserAction.CLICK,
                        message = "BOR - Cancel clicked on breakout message pop up"
                )
            }

        // The dialog itself is the lifecycle owner, so updates keep arriving until the dialog is
        // destroyed, not just its view.
        connectViewModel.breakoutChangedEvent.observe(this) { onBreakoutEvent(it!!) }
        return view
    }

    private fun onBreakoutEvent(descriptor: BreakoutDescriptor) {
        Timber.d("BreakoutDialog -> OnBreakoutEvent")
        val msgList = connectViewModel.breakoutMessages
        // Example: if the last entry has hostName Host and message Join now, the string is
        // <b>Host:</b> Join now, which renders as a bold "Host:" before the text.
        val msg: String =
            "<b>" + msgList[msgList.size - 1].hostName + ":</b> " + msgList[msgList.size - 1].message
        contentMessage.text = fromHtml(msg)
    }

    /**
     * Flag 0 is the legacy HTML mode. The message part is parsed as HTML too, so any tags in it
     * also render.
     */
    private fun fromHtml(source: String): Spanned = Html.fromHtml(source, 0)
}
