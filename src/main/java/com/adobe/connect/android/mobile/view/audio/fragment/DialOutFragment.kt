/*
 * Lets the user enter a phone number for the meeting to call, with the calling country picked from
 * a tray. Each text change is checked by the local view model. Valid input enables Continue and
 * stores the number. Invalid input disables Continue and shows an error toast. Tray items each
 * carry their ICountryCodes in the view tag, and selecting one updates both the label and the view
 * model's country. Continue builds DialoutParams from the assembled number and hands them to the
 * shared view model to save and request.
 */
package com.adobe.connect.android.mobile.view.audio.fragment

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentDialOutBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.afterTextChanged
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.removeInputTextError
import com.adobe.connect.android.mobile.util.showInputTextError
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.audio.viewmodel.DialOutViewModel
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.OptionParams
import com.adobe.connect.common.data.contract.ICountryCodes
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectListItem
import com.adobe.spectrum.spectrumtoast.SpectrumToast
import com.adobe.spectrum.spectrumtoast.SpectrumToastType

/**
 * Fragment for "Dial Out" audio option.
 * @property toast Reference to toast view.
 * @property localViewModel The ViewModel related to this view.
 */
class DialOutFragment :
    AudioSetupFragment<FragmentDialOutBinding>(R.layout.fragment_dial_out) {

    /**
     * Kept so the previous toast can be dismissed before a new one is shown or once input turns
     * valid.
     */
    private var toast: SpectrumToast? = null
    private val localViewModel: DialOutViewModel by viewModels()

    override fun initViewModel() {
        super.initViewModel()
        // The local view model receives the country list from the shared view model, and later
        // reads countryInfo and countryInfoList from it.
        localViewModel.init(sharedViewModel.availableCountryCodes())
    }

    override val displayName: String
        get() = TAG

    override fun initLayout() {
        super.initLayout()
        binding.traySource.text = localViewModel.countryInfo.shortName
        // Continue stays disabled until the first valid entry.
        binding.buttonContinue.isEnabled = false
        binding.phoneInput.afterTextChanged { phoneNumber ->
            if (localViewModel.validateInput(phoneNumber)) {
                toast?.dismiss()
                binding.buttonContinue.isEnabled = true
                binding.phoneInput.removeInputTextError()
                binding.phoneInput.showAsValid(true)
                // Only one leading zero is stripped before trimming, so "0412" is stored as "412",
                // but " 0412" keeps its zero because the space comes first.
                localViewModel.phoneNumber = phoneNumber.removePrefix("0").trim()
            } else {
                binding.buttonContinue.isEnabled = false
                binding.phoneInput.showInputTextError()
                getString(R.string.receive_call_error)
                // Dismissing first keeps repeated invalid keystrokes from stacking toasts.
                toast?.dismiss()
                toast = showToast(
                    binding.phoneInput,
                    SpectrumToastType.NEGATIVE,
                    getString(R.string.receive_call_error),
                    TOAST_LENGTH_DEFAULT
                )
            }
        }
    }

    override fun onClick(view: View) {
        ErrorHandler.run {
            when (view.id) {
                R.id.button_continue -> {
                    val params = OptionParams.DialoutParams().apply {
                        defaultNumber = localViewModel.assemblePhoneNumber()
                    }
                    sharedViewModel.saveAudioOption(params)
                    // The same params object is both saved as the chosen audio option and sent as
                    // the action request.
                    sharedViewModel.requestAction(params)
                }
                else -> super.onClick(view)
            }.exhaustive
        }
    }

    override fun populateTrayContent(options: MutableCollection<SpectrumSelectListItem>) {
        localViewModel.countryInfoList.forEach { codes ->
            createTrayItem().apply {
                // The tag holds the ICountryCodes entry that onItemSelect casts back when the item
                // is picked.
                tag = codes
                text = codes.displayName
                options.add(SpectrumSelectListItem(this))
            }
        }
    }

    override fun populateTrayTitle(title: TextView) {
        title.text = getString(R.string.receive_call_country_label)
    }

    override fun onItemSelect(adapterView: AdapterView<*>, view: View, pos: Int, id: Long) {
        ErrorHandler.run {
            // This cast relies on every tray item having been tagged with an ICountryCodes in
            // populateTrayContent.
            val countryInfo: ICountryCodes = view.tag as ICountryCodes
            binding.traySource?.text = countryInfo.shortName
            localViewModel.countryInfo = countryInfo
            super.onItemSelect(adapterView, view, pos, id)
        }
    }
}
