/*
 * Shows a compliance notice and the meeting name, both read from the NotificationViewModel shared
 * with the host activity, and reports acceptance back to that activity. The host activity must
 * implement ComplianceListener, because onAttach casts the context to it and throws
 * ClassCastException for any other context. Accepting calls the listener. Cancelling only shows an
 * error toast and leaves this screen in place.
 */
package com.adobe.connect.android.mobile.view.greenscreen.fragment

import android.content.Context
import androidx.fragment.app.activityViewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentComplianceBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.greenscreen.viewmodel.NotificationViewModel
import com.adobe.spectrum.spectrumtoast.SpectrumToastType

class ComplianceFragment : ConnectFragment<FragmentComplianceBinding>(R.layout.fragment_compliance) {
    /**
     * Scoped to the activity, so fields set by earlier screens on the same activity are visible
     * here.
     */
    private val viewModel by activityViewModels<NotificationViewModel>()
    private lateinit var listener: ComplianceListener

    override val displayName: String
        get() = TAG

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as ComplianceListener
    }

    override fun initViewModel() {
    }

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initLayout() {
        // These are plain fields, not LiveData, so the text is a snapshot taken when the layout is
        // initialised.
        binding.complianceNoticeText.text = viewModel.complianceText
        binding.meetingNameTextView.text = viewModel.meetingName
    }

    override fun initObservers() {
        binding.acceptComplianceButton.setOnClickListener {
            listener.onComplianceAccepted()
        }
        binding.cancelButton.setOnClickListener {
            showToast(binding.coordinatorRoot,
                SpectrumToastType.NEGATIVE,
                getString(R.string.compliance_toast_error_message),
                TOAST_LENGTH_DEFAULT)
        }
    }



    interface ComplianceListener {
        fun onComplianceAccepted()
    }
}
