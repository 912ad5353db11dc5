/*
 * Shows a confirmation dialog that asks whether to clear all recent rooms or all favourite rooms.
 * It picks its text and its action from a TabType stored in its arguments under DIALOG_TYPE_KEY.
 * The hosting context must implement OnDialogClickListener, which is captured in onAttach before
 * onCreateDialog runs. Pressing clear calls the matching listener method and then dismisses, while
 * cancel only dismisses.
 */
package com.adobe.connect.android.mobile.view.homepage.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.adobe.connect.android.mobile.R

class ClearConfirmationDialog : DialogFragment() {

    private lateinit var listener: OnDialogClickListener
    private lateinit var title: String
    private lateinit var content: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement the listener, so any
        // activity that shows this dialog must implement it.
        listener = context as OnDialogClickListener
    }

    interface OnDialogClickListener {
        fun onDialogClearAllRecents()
        fun onDialogClearAllFavourites()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Get the dialog type from the Bundle
        val tabType = arguments?.get(DIALOG_TYPE_KEY)
            ?: throw IllegalArgumentException("This Dialog requires DialogType to be provided through the bundle.")

        // Initialize the view to display the Dialog
        val dialogView = requireActivity().layoutInflater.inflate(
            R.layout.dialog_confirmation_home_page, null, false
        )
        val dialogBuilder = AlertDialog.Builder(this.requireContext())
            .setView(dialogView)

        // Title & Content of the Dialog according to the TYPE
        if (tabType == TabType.RECENTS) {
            // Only RECENTS and FAVOURITES assign title and content, and the lines below read both,
            // so the argument must be one of these two values.
            title = getString(R.string.dialog_title_recents)
            content = getString(R.string.dialog_content_recents)
        } else if (tabType == TabType.FAVOURITES) {
            title = getString(R.string.dialog_title_favorites)
            content = getString(R.string.dialog_content_favorites)
        }

        // Set Title & Content
        dialogView.findViewById<TextView>(R.id.dialog_confirmation_title).text = title
        dialogView.findViewById<TextView>(R.id.dialog_confirmation_content).text = content

        // Put the Cancel Button Click Listener
        dialogView.findViewById<TextView>(R.id.dialog_confirmation_button_cancel).apply {
            setOnClickListener {
                dismiss()
            }
        }

        dialogView.findViewById<TextView>(R.id.dialog_confirmation_button_clear).apply {
            setOnClickListener {
                // This checks the same captured tabType that chose the text, so the action always
                // matches the wording shown.
                if (tabType == TabType.RECENTS) {
                    listener.onDialogClearAllRecents()
                } else if (tabType == TabType.FAVOURITES) {
                    listener.onDialogClearAllFavourites()
                }
                dismiss()
            }
        }

        // Return the Dialog
        return dialogBuilder
            .setView(dialogView)
            .create()
    }
}

/**
 * Callers put the TabType under this key in the dialog's arguments; without it, onCreateDialog
 * throws IllegalArgumentException.
 */
const val DIALOG_TYPE_KEY = "DialogType"
