/*
 * Shows a yes/no dialog for leaving the room, built by inflating a layout and wrapping it in an
 * AlertDialog, and passes the user's choice to a listener the caller supplies. setListener must
 * run before either button is tapped. Once the root is laid out, the widths are measured, and the
 * cancel button is moved above the confirm button when the two do not fit side by side. The attach
 * flag kept by onAttach and onDetach guards that late re-layout.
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
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.DialogFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver

class ConfirmExitRoomDialog : DialogFragment() {

    /**
     * Read by arrangeButtons, whose posted work can run after onDetach, when the fragment can no
     * longer reach resources.
     */
    private var isAttachedToContext: Boolean = false
    /**
     * lateinit, so a click before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnExitRoomListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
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

    fun setListener(listener: OnExitRoomListener) {
        this.listener = listener
    }

    /**
     * Inflates with a null parent, so the layout's root params come from no container; the buttons
     * are wired before the view is handed to the builder.
     */
    private fun createConfirmExitDialog() =
        LayoutInflater
            .from(context)
            .inflate(R.layout.confirm_exit_bottom_sheet_dialog,null)
            .apply { configureDialogButtons(this) }
            .let {
                AlertDialog.Builder(requireContext()).setView(it).create()
            }

    private fun configureDialogButtons(dialogView: View) {
        val dialogRoot = dialogView.findViewById<ConstraintLayout>(R.id.exit_dialog_root)
        val confirmExitButton = dialogView.findViewById<FrameLayout>(R.id.confirm_exit_button)
        val cancelButton = dialogView.findViewById<FrameLayout>(R.id.cancel_exit_button)
        // Once laid out, stack the buttons if they don't fit side by side
        dialogRoot.post {
            // Space inside the padding, e.g. a 600px root with 24px padding on each side leaves
            // 552px.
            val confirmExitDialogWidth = dialogRoot.width - ( dialogRoot.paddingLeft + dialogRoot.paddingRight )
            // The cancel button's end margin is counted only when its params carry margins, e.g.
            // 300 + 240 + 16 = 556 >= 552, so the buttons get stacked.
            val buttonsWidth = confirmExitButton.width + cancelButton.width +
                    cancelButton.layoutParams.let {
                        if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(it) else 0
                    }
            if ( buttonsWidth >= confirmExitDialogWidth ) {
                arrangeButtons(dialogRoot, confirmExitButton, cancelButton)
            }
        }
        confirmExitButton.setOnClickListener {
            listener.onExit()
            dismiss()
            // Clears the shared registration flag on the receiver only on the exit path, after the
            // dialog is dismissed.
            OutputDeviceReceiver.isOutputDeviceReceiverRegistered = false
        }
        cancelButton.setOnClickListener {
            listener.onCancel()
            dismiss()
        }
    }

    private fun arrangeButtons(
        dialogRoot: ConstraintLayout,
        confirmExitButton: FrameLayout,
        cancelButton: FrameLayout
    ) {
        if (!isAttachedToContext){
            return
        }
        // Clones the root's current constraints so that only the cancel button's placement changes
        // when the set is applied.
        val constraintSet = ConstraintSet()
        val confirmMessageBody = dialogRoot.findViewById<LinearLayout>(R.id.confirm_message_body)
        constraintSet.clone(dialogRoot)
        // Drops all of the cancel button's old side-by-side constraints so they cannot conflict
        // with the stacked ones.
        constraintSet.clear(cancelButton.id)
        // Sits above the confirm button, spaced by the end-margin dimension, which is reused here
        // as a vertical gap.
        constraintSet.connect(
            cancelButton.id,
            ConstraintSet.BOTTOM,
            confirmExitButton.id,
            ConstraintSet.TOP,
            resources.getDimension(R.dimen.exit_dialog_cancel_button_end_margin).toInt()
        )
        constraintSet.connect(
            cancelButton.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        // Hangs below the message body with the top-margin dimension, so the button keeps a gap
        // from the text.
        constraintSet.connect(
            cancelButton.id,
            ConstraintSet.TOP,
            confirmMessageBody.id,
            ConstraintSet.BOTTOM,
            resources.getDimension(R.dimen.exit_dialog_cancel_button_top_margin).toInt()
        )
        constraintSet.constrainWidth(cancelButton.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(cancelButton.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.applyTo(dialogRoot)
    }

    companion object {
        const val TAG = "ExitDialog"
    }

    interface OnExitRoomListener {
        fun onExit()
        fun onCancel()
    }
}
