/*
 * Confirmation dialog that ends the session or, when a room link or SWF parameters arrive in its
 * arguments, offers a switch to that room. onCreateDialog reads the arguments, builds the view and
 * wires the buttons. After the first layout pass the buttons are stacked if they do not fit side
 * by side. The exit and switch buttons both end in the confirm path, which passes the two values
 * to the listener, logs an exit event and dismisses. setListener must be called before either
 * button is tapped, because the listener is lateinit.
 */
package com.adobe.connect.android.mobile.view.component.navigation

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting
import com.adobe.connect.common.util.Pair
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton

class ExitOrSwitchRoomConfirmationDialog : DialogFragment() {
    companion object {
        const val TAG = "ExitDialog"
    }

    /**
     * Used with a safe call, so a null instance skips tracking.
     */
    private val analytics = InternalAnalyticsTrackerInsideMeeting.getInstance()
    private lateinit var listener: ExitOrSwitchRoomListener
    /**
     * Filled from the "roomLink" and "roomSWFParams" arguments; both stay null without arguments,
     * which gives the plain exit dialog.
     */
    private var switchMeetingLink: String? = null
    private var switchMeetingSWFParams: String? = null

    // Flag to check if Fragment is attached to some activity
    private var isAttachedToContext = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        switchMeetingLink = arguments?.getString("roomLink")
        switchMeetingSWFParams = arguments?.getString("roomSWFParams")

        return createConfirmExitDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttachedToContext = true
    }

    override fun onDetach() {
        super.onDetach()
        isAttachedToContext = false
    }

    fun setListener(listener: ExitOrSwitchRoomListener) {
        this.listener = listener
    }

    private fun createConfirmExitDialog(): AlertDialog {
        // Inflated without a parent; the AlertDialog then hosts it as its custom view.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.confirm_exit_bottom_sheet_dialog, null)
        configureDialogButtons(dialogView)
        return AlertDialog.Builder(requireContext()).setView(dialogView).create()
    }

    private fun configureDialogButtons(dialogView: View) {
        val dialogRoot = dialogView.findViewById<ConstraintLayout>(R.id.exit_dialog_root)
        val confirmExitButton = dialogView.findViewById<FrameLayout>(R.id.confirm_exit_button)
        val cancelButton = dialogView.findViewById<FrameLayout>(R.id.cancel_exit_button)

        // The switch layout is used when either value is non-empty; only when both are null or
        // empty does the exit layout stay.
        if (switchMeetingLink.isNullOrEmpty()) {
            if (!switchMeetingSWFParams.isNullOrEmpty()) {
                setDialogUIForMeetingSwitch(dialogView)
            }
        } else {
            setDialogUIForMeetingSwitch(dialogView)
        }

        // Posted so widths are read after layout; read earlier they would be zero.
        dialogRoot.post {
            val dialogContentWidth: Int = dialogRoot.width - (dialogRoot.paddingLeft + dialogRoot.paddingRight)

            // Calculate the total button width
            val confirmExitButtonWidth: Int = confirmExitButton.width
            val cancelButtonWidth: Int = cancelButton.width
            val cancelButtonStartMargin: Int = if (cancelButton.layoutParams is ViewGroup.MarginLayoutParams) {
                (cancelButton.layoutParams as ViewGroup.MarginLayoutParams).marginEnd
            } else {
                0
            }
            // Example: a width of 800 minus padding 40+40 gives 720; buttons of 400 and 300 plus a
            // margin of 24 total 724, which is at least 720, so the buttons are restacked.
            val totalButtonWidth: Int = confirmExitButtonWidth + cancelButtonWidth + cancelButtonStartMargin

            if (totalButtonWidth >= dialogContentWidth) {
                arrangeButtons(dialogRoot, confirmExitButton, cancelButton)
            }
        }

        // Passes the possibly null link and SWF params, so the listener tells exit from switch;
        // the receiver flag is reset after dismissal.
        confirmExitButton.setOnClickListener {
            listener.onExitOrSwitch(switchMeetingLink, switchMeetingSWFParams)
            postInternalAnalyticsData()
            dismiss()
            OutputDeviceReceiver.isOutputDeviceReceiverRegistered = false
        }
        cancelButton.setOnClickListener {
            listener.onCancel()
            dismiss()
        }
    }

    private fun setDialogUIForMeetingSwitch(dialogView: View) {
        // INVISIBLE keeps the confirm button's space and its width in the fit check; the switch
        // button reuses its handler through performClick, so switching takes the exit path.
        dialogView.findViewById<FrameLayout>(R.id.confirm_exit_button).visibility = View.INVISIBLE
        dialogView.findViewById<SpectrumActionButton>(R.id.switch_button).visibility = View.VISIBLE
        dialogView.findViewById<TextView>(R.id.cancel_text).text = getString(R.string.stay)
        dialogView.findViewById<TextView>(R.id.dialog_title).text = getString(R.string.adobe_connect)
        context?.let {
            dialogView.findViewById<TextView>(R.id.dialog_title).setTextColor(ContextCompat.getColor(it, R.color.general_color_black))
        }
        dialogView.findViewById<TextView>(R.id.question_are_you_sure_label).text = getString(R.string.switch_meeting_description)
        dialogView.findViewById<SpectrumActionButton>(R.id.switch_button).setOnClickListener {
            dialogView.findViewById<FrameLayout>(R.id.confirm_exit_button).performClick()
        }
    }

    private fun postInternalAnalyticsData() {
        analytics?.trackEvent(
            InternalAnalyticsFields.EVENT_SESSION_EXIT,
            Pair(InternalAnalyticsFields.TRACK_SOURCE_OF_EXIT, "exitRoomButton")
        )
    }

    interface ExitOrSwitchRoomListener {
        /**
         * Both parameters default to null, so a plain exit can omit them.
         */
        fun onExitOrSwitch(switchMeetingLink: String? = null, switchMeetingSWFParams: String? = null)
        fun onCancel()
    }

    private fun arrangeButtons(
        dialogRoot: ConstraintLayout,
        confirmExitButton: FrameLayout,
        cancelButton: FrameLayout
    ) {
        // The posted fit check can run after detach, when resources would throw; the flag set in
        // onAttach and cleared in onDetach guards that.
        if (!isAttachedToContext) return

        val constraints = ConstraintSet()
        val confirmMessageBody = dialogRoot.findViewById<LinearLayout>(R.id.confirm_message_body)

        // Cloning copies the current layout so only the cancel button's constraints are replaced.
        constraints.clone(dialogRoot)
        // Clear existing constraints
        constraints.clear(cancelButton.id)

        // Define new constraints
        constraints.connect(
            cancelButton.id,
            ConstraintSet.BOTTOM,
            confirmExitButton.id,
            ConstraintSet.TOP,
            resources.getDimension(R.dimen.exit_dialog_cancel_button_end_margin).toInt()
        )
        constraints.connect(
            cancelButton.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        // With the top tied to the message body and the bottom to the confirm button, cancel sits
        // between them, aligned to the end, instead of beside confirm.
        constraints.connect(
            cancelButton.id,
            ConstraintSet.TOP,
            confirmMessageBody.id,
            ConstraintSet.BOTTOM,
            resources.getDimension(R.dimen.exit_dialog_cancel_button_top_margin).toInt()
        )
        constraints.constrainWidth(
            cancelButton.id, ConstraintSet.WRAP_CONTENT
        )
        constraints.constrainHeight(
            cancelButton.id, ConstraintSet.WRAP_CONTENT
        )

        // Apply the new constraints
        constraints.applyTo(dialogRoot)
    }
}
