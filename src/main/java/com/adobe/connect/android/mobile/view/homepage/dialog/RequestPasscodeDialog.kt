/*
 * Asks for a passcode in a dialog that cannot be cancelled, and hands the trimmed text to the host
 * context. The host must implement PasscodeDialogListener, because onAttach casts it. Each button
 * tells the listener first, then dismisses.
 */
package com.adobe.connect.android.mobile.view.homepage.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.adobe.connect.android.mobile.R
import com.adobe.spectrum.spectrumbutton.SpectrumButton
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField

class RequestPasscodeDialog : DialogFragment() {

    private lateinit var listener: RequestPasscodeDialog.PasscodeDialogListener
    private lateinit var okButton: SpectrumButton
    private lateinit var cancelButton: SpectrumButton
    private lateinit var passcodeInput: SpectrumTextField

    interface PasscodeDialogListener {
        fun onOk(passcode : String)
        fun onCancel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement the listener.
        listener = context as PasscodeDialogListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The two-argument inflate attaches the view to container whenever container is non-null.
        val view = inflater.inflate(R.layout.request_passcode_dialog, container)
        // Back presses and outside taps do nothing, so only the two buttons can close the dialog.
        isCancelable = false
        okButton = view.findViewById(R.id.okButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        passcodeInput = view.findViewById(R.id.passCodeInput)

        okButton.setOnClickListener { okClicked() }
        cancelButton.setOnClickListener { cancelClicked() }

        return view
    }

    private fun cancelClicked() {
        listener.onCancel()
        dismiss()
    }

    private fun okClicked() {
        // Trims the ends only, so " 12 34 " becomes "12 34", and an empty field sends an empty
        // string.
        listener.onOk(passcodeInput.text.toString().trim())
        dismiss()
    }
}
