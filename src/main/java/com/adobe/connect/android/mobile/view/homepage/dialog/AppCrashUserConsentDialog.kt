/*
 * Shows a dialog that cannot be cancelled and asks whether to send pending crash reports. The host
 * context must implement OnCrashConsentClickListener, which onAttach casts and stores. Either
 * button then deletes or sends the unsent reports through the lazily fetched crashlytics, notifies
 * the host and dismisses the dialog.
 */
package com.adobe.connect.android.mobile.view.homepage.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.report.ReportInjector
import com.adobe.connect.android.mobile.report.crashlytics.Crashlytics

class AppCrashUserConsentDialog : DialogFragment() {

    interface OnCrashConsentClickListener {
        fun onDialogAppCrashAction()
    }

    private val crashlytics: Crashlytics by lazy {
        ReportInjector.crashlytics
    }
    private lateinit var listener: OnCrashConsentClickListener
    private lateinit var title: String
    private lateinit var content: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement the listener interface.
        listener = context as OnCrashConsentClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back press and outside touches cannot dismiss it, so a button must be chosen.
        isCancelable = false
        val view = layoutInflater.inflate(R.layout.dialog_confirmation_crash_log, container)

        title = getString(R.string.app_center_crash_title)
        content = getString(R.string.app_center_crash_message)

        view.findViewById<TextView>(R.id.dialog_confirmation_title).text = title
        view.findViewById<TextView>(R.id.dialog_confirmation_content).text = content

        // Cancel discards unsent reports before the host is told and the dialog closes.
        view.findViewById<TextView>(R.id.dialog_confirmation_button_cancel).setOnClickListener {
            crashlytics.deleteUnsentReports()
            listener.onDialogAppCrashAction()
            dismiss()
        }

        // Send mirrors cancel but uploads the reports instead.
        view.findViewById<TextView>(R.id.dialog_confirmation_button_send).setOnClickListener {
            crashlytics.sendUnsentReports()
            listener.onDialogAppCrashAction()
            dismiss()
        }

        return view
    }
}
