/*
 * Collects a meeting passcode and hands the trimmed value to the activity-scoped LoginViewModel.
 * initLayout shows the meeting name, keeps the OK button enabled only while the input is
 * non-blank, and wires the back, OK and insets handling. On submit, the code checks the input and
 * the network, then branches on the view model's enterPassCodeType. The terms-of-use phrase inside
 * its label is underlined, and a tap inside that phrase opens the view model's link.
 */
package com.adobe.connect.android.mobile.view.homepage.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.EnterPasscodeFragmentBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.afterTextChanged
import com.adobe.connect.android.mobile.util.getClickedIndexForTextView
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.openLink
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.login.viewmodel.LoginViewModel
import com.adobe.spectrum.spectrumtoast.SpectrumToastType

class EnterPasscodeFragment : ConnectFragment<EnterPasscodeFragmentBinding>(R.layout.enter_passcode_fragment) {


    /**
     * Scoped to the activity, so meetingName and enterPassCodeType are read from the same instance
     * the activity and its other fragments share.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    companion object {
        // Arguments are set to an empty Bundle, so this fragment reads no arguments.
        fun newInstance() = EnterPasscodeFragment().apply { arguments = Bundle() }
    }


    override val displayName: String get() = TAG

    override fun initViewModel() {}

    override fun initObservers() {}

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initLayout() {
        initViews()
        setClickListeners()
        setUIInsets()
    }

    private fun setUIInsets() {
        binding.meetingName.setOnApplyWindowInsetsListenerForSystemBars(top = Inset())
    }

    private fun setClickListeners() {
        binding.okButton.setOnClickListener { onContinueButtonClicked() }
        with(binding.back) {
            safeClickListener {
                // popBackStack returns false when nothing is left to pop, so leaving the screen
                // closes the whole activity instead.
                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            }
        }
    }

    private fun initViews() {
        binding.meetingName.text = loginViewModel.meetingName
        setPassCodeInputTextChangedListener()
        initTermsOfUseLabel()
    }

    private fun setPassCodeInputTextChangedListener() {
        binding.passCodeInput.afterTextChanged {
            // Whitespace-only input such as "  " trims to empty and keeps the button disabled.
            binding.okButton.isEnabled = binding.passCodeInput.text.toString().trim().isNotEmpty()
        }
    }

    private fun onContinueButtonClicked() {
        val passcode = binding.passCodeInput.text.toString().trim()
        hideKeyboard(binding.passCodeInput)
        // Blank input is still checked here because the button's enabled state is only refreshed
        // after a text change.
        if (passcode.isEmpty()) {
            showToast(binding.fragmentGuestCoordinator, SpectrumToastType.NEGATIVE, getString(R.string.please_enter_passcode))
        } else if (isNetworkAvailable()) checkAndLaunchMeeting(passcode)
        else showNoInternetToast()
    }

    private fun showNoInternetToast() {
        hideKeyboard(binding.fragmentGuestCoordinator)
        showToast(binding.fragmentGuestCoordinator, SpectrumToastType.NEGATIVE, getString(R.string.no_internet_connection), TOAST_LENGTH_DEFAULT)
    }

    private fun checkAndLaunchMeeting(passCode: String) {
        // If enterPassCodeType is null, the click does nothing beyond hiding the keyboard.
        loginViewModel.enterPassCodeType?.run {
            when (this) {
                is EnterPassCodeType.Guest -> {
                    loginViewModel.requestGuestLogin(this.name, passCode)
                    // The Guest branch leaves this screen immediately, while the Login branch
                    // stays here after starting the fetch.
                    findNavController().popBackStack()
                }
                EnterPassCodeType.Login -> {
                    loginViewModel.fetchLaunchParameters(passCode = passCode)
                }
            }
        }
    }

    /**
     *  Setup label for Terms of Use
     */
    private fun initTermsOfUseLabel() {
        val termsOfUse = getString(R.string.general_terms_of_use) // term of use
        val termsOfUseString = getString(R.string.general_terms_of_use_label) // whole term of use string
        val spannableString = SpannableString(termsOfUseString)
        // indexOf returns -1 when the phrase is missing, so the guard below then skips both the
        // underline and the touch listener. Example: in "Read Terms of Use" the phrase "Terms of
        // Use" gives start 5 and end 17.
        val touStart = termsOfUseString.indexOf(termsOfUse)
        val touEnd = touStart + termsOfUse.length
        if (touStart >= 0 && touStart < spannableString.length && touStart <= touEnd && touEnd <= termsOfUseString.length) {
            val underlineSpan = UnderlineSpan()
            spannableString.setSpan(underlineSpan, touStart, touEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.termsOfUserLabel.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    val index = getClickedIndexForTextView(binding.termsOfUserLabel, motionEvent)
                    // The end index is exclusive, matching the span, so only taps on the phrase
                    // itself open the link.
                    if (touStart <= index && index < touEnd) {
                        onTermsOfUseLabelClick()
                    }
                }
                // Every touch is consumed, not only ACTION_UP inside the phrase, so the label gets
                // no default touch handling.
                true
            }
        }
        // The text is assigned even when no phrase was found, so the label then shows plain,
        // non-clickable text.
        binding.termsOfUserLabel.text = spannableString
    }

    private fun onTermsOfUseLabelClick() {
        val context = binding.root.context
        val touLink = loginViewModel.getTOULink()
        touLink.openLink(context)
    }
}
