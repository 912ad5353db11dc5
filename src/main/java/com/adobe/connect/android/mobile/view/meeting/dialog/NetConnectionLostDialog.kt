/*
 * Shows a dialog while the meeting's network or WebRTC audio/video connection is down, driven by
 * the notificationData stream of the activity's MeetingViewModel. Each emission records its sub
 * type. For the two connection-lost sub types, the dialog shows either a spinner or a try-again
 * button with a failure message. A hide event for the WebRTC sub type dismisses it. Creating the
 * dialog sets a presence flag on the application object and dismissal clears it, while try-again
 * clicks go to the host activity through OnDialogClickListener.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.connectApplication
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationState
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton
import timber.log.Timber

class NetConnectionLostDialog : DialogFragment() {

    private val connectViewModel: MeetingViewModel by lazy {
        // Fetched on first use with the hosting activity, so the fragment must be attached by the
        // time this is read.
        MeetingViewModelProvider.viewModel(requireActivity())
    }

    private lateinit var tryAgain: SpectrumActionButton
    private lateinit var progressBar: RelativeLayout
    private lateinit var connectionLostTextView: AppCompatTextView
    private lateinit var listener: OnDialogClickListener
    /**
     * Sub type of the latest notification the observer saw; it is assigned before the filter
     * below, so it can hold a sub type this dialog otherwise ignores, and the try-again handler
     * reads it.
     */
    private lateinit var notificationSubType: NotificationSubType

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnDialogClickListener; any other context makes this
        // cast throw ClassCastException.
        listener = context as OnDialogClickListener
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = requireActivity().layoutInflater.inflate(R.layout.dialog_connection_lost, null)
        val builder = AlertDialog.Builder(requireContext())
            .setView(layout)
        tryAgain = layout.findViewById(R.id.dialog_connection_lost_try_again)
        progressBar = layout.findViewById(R.id.network_connection_lost_progress_bar)
        connectionLostTextView = layout.findViewById(R.id.connection_lost_text)

        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        connectViewModel.notificationData.observe(this, { pair ->
            val notification = pair.first
            val data = pair.second
            notificationSubType = data.notificationSubType

            // Both connection-lost sub types share this view: SHOW_TRY_AGAIN in the arguments
            // reveals the button, while any other argument value keeps the spinner and the default
            // lost-connection message.
            if (notification == NotificationEvent.SHOW_NOTIFICATION && (data.notificationSubType == NotificationSubType.NETWORK_CONNECTION_LOST ||
                        data.notificationSubType == NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST)) {
                if (data.arguments == NotificationState.SHOW_TRY_AGAIN) {
                    val buttonText = getString(R.string.notification_action_try_again)
                    val messageText = getString(R.string.notification_failed_to_reconnect_message)
                    showTryAgainOption(buttonText, messageText)
                } else {
                    hideTryAgainOption()
                }
            } else if (notification == NotificationEvent.HIDE_NOTIFICATION && data.notificationSubType == NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST) {
                dismiss()
            }
        })

        setListeners()

        val dialog = builder.setView(layout)
            .setCancelable(false)
            .create()

        // Makes the window background transparent so only the inflated layout's own drawing is
        // visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Marks a connection-lost dialog as present on the application; onDismiss undoes this, so
        // the two calls must stay paired.
        requireContext().connectApplication().setNetDialogPresent()
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clears the flag set in onCreateDialog; runs for every dismissal, including those
        // triggered by the observer and by the try-again click.
        requireContext().connectApplication().clearNetDialogPresent()
        super.onDismiss(dialog)
    }

    private fun setListeners() {
        tryAgain.setOnClickListener {
            // For the WebRTC sub type the dialog closes before the listener retries; for
            // NETWORK_CONNECTION_LOST it stays open, the listener is still called, and later
            // notifications keep updating it.
            if (notificationSubType == NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST) {
                Timber.i("Going to dismiss the liveswitch gateway notifier and try for reconnection")
                dismiss()
            }
            listener.onTryAgainClicked(notificationSubType)
        }
    }

    /**
     * Button and spinner are shown mutually exclusively; this state replaces the spinner with the
     * labelled button and the failure message.
     */
    private fun showTryAgainOption(buttonText: String, messageText: String){
        tryAgain.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        tryAgain.text = buttonText
        connectionLostTextView.text = messageText
    }

    /**
     * Reverses showTryAgainOption: the spinner returns, the button is hidden and the default
     * lost-connection text is restored.
     */
    private fun hideTryAgainOption(){
        tryAgain.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        connectionLostTextView.text = getString(R.string.notification_connection_lost_error_message)
    }

    /**
     * Implemented by the host activity; it receives the sub type the dialog last saw, so the
     * caller can tell which connection to retry.
     */
    interface OnDialogClickListener {
        fun onTryAgainClicked(notificationSubType: NotificationSubType)
    }
}
