/*
 * Shows a non-cancelable dialog for editing an attendee's name and reports the outcome through
 * OnEditInfoListener. The caller must put the current name in the arguments under KEY_NAME, or
 * onCreateDialog throws, and must call setListener before either button is tapped, since the
 * listener is lateinit. Save stays usable only while the trimmed input is not blank.
 */
package com.adobe.connect.android.mobile.view.component.pod.attendee.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.afterTextChanged
import com.adobe.connect.android.mobile.util.getNotNullOrEmpty
import com.adobe.spectrum.spectrumbutton.SpectrumButton
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField

class EditInfoDialog : DialogFragment() {
    private lateinit var listener: OnEditInfoListener

    companion object {
        const val KEY_NAME = "keyAttendeeName"
    }

    fun setListener(listener: OnEditInfoListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val userName = arguments?.getString(KEY_NAME) ?: throw IllegalArgumentException("Missing argument under [keyAttendeeName]")
        return createEditInfoDialog(userName)
    }

    private fun createEditInfoDialog(userName: String): AlertDialog {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_edit_info, null)
        val userNameInput = view.findViewById<SpectrumTextField>(R.id.userNameInput)
        val saveButton = view.findViewById<SpectrumButton>(R.id.saveButton)
        val cancelButton = view.findViewById<SpectrumButton>(R.id.cancelDialogButton)
        userNameInput.setText(userName)
        userNameInput.afterTextChanged {
            // Runs on each edit, so a name made only of spaces disables Save.
            saveButton.isEnabled = userNameInput.getNotNullOrEmpty() && it.trim().isNotEmpty()
        }
        cancelButton.setOnClickListener {
            listener.onCancelEditDialogClicked()
            dismiss()
        }
        saveButton.setOnClickListener {
            val newName = userNameInput.text.toString().trim()
            // Only the new name is trimmed, so an original "Ann" with input "Ann " sends nothing,
            // while an original "Ann " with unchanged input sends "Ann".
            if (userName != newName) listener.onSaveEdit(newName)
            dismiss()
        }

        // Back presses and outside touches don't dismiss the dialog, so the two buttons are the
        // only way out.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .create()
    }


    interface OnEditInfoListener {
        fun onSaveEdit(newName: String)
        fun onCancelEditDialogClicked()
    }
}
