/*
 * Guest-join screen of the login flow. It shows the meeting name and a name field, checks the
 * trimmed name, and then either opens the passcode screen or asks the shared login view model to
 * join as a guest. initLayout fills the views from the view model, wires the listeners and may
 * submit a name that came from a deeplink. initObservers passes login status strings to
 * onUserStatus, which hands each one to a handler that sets the continue button and the progress
 * overlay. The continue button is disabled while a request is pending and re-enabled on each
 * failure path.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import android.view.View
import androidx.core.view.isVisible
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentGuestBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.afterTextChanged
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.notNullOrEmpty
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.homepage.fragment.EnterPassCodeType
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.login.base.BaseLoginFragment
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import timber.log.Timber

class GuestFragment : BaseLoginFragment<FragmentGuestBinding>(R.layout.fragment_guest) {

    /**
     * The limit applies to the trimmed name: 60 characters passes, 61 is rejected and the field is
     * cleared.
     */
    private val guestNameMaxChars = 60

    override val displayName: String get() {
        return TAG
    }

    override fun initViewModel() {
    }

    override fun initLayout() {
        super.initLayout()
        initViews()
        setClickListeners()
        // This must run after setClickListeners so that performClick reaches the continue
        // listener. It must also run after initViews so the deeplink name replaces the last stored
        // guest name.
        checkGuestNameFromDeeplink()
        setUIInsets()
    }

    private fun setUIInsets() {
        binding.run {
            meetingName.setOnApplyWindowInsetsListenerForSystemBars(top = Inset())
            termsOfUserLabel.setOnApplyWindowInsetsListenerForSystemBars(bottom = Inset(32))
        }
    }

    private fun checkGuestNameFromDeeplink() {
        if (loginViewModel.meetingMetaData?.guestNameFromDeeplink?.isNotEmpty() == true) {
            binding.nameInput.setText(loginViewModel.meetingMetaData?.guestNameFromDeeplink)
            // The auto-submit goes through requestGuestLogin, so the same length and passcode
            // checks apply to deeplink names.
            binding.continueButton.performClick()
        }
    }

    private fun setClickListeners() {
        binding.continueButton.setOnClickListener {
            requestGuestLogin()
        }

        binding.back.setOnClickListener {
            // Back finishes the whole activity instead of returning to an earlier fragment.
            requireActivity().finish()
        }

        binding.joinAsRegisteredUser.setOnClickListener {
            navigation.navigate(R.id.login_fragment)
        }
    }

    private fun initViews() {
        binding.nameInput.setText(loginViewModel.getLastGuestName())
        binding.meetingName.text = loginViewModel.meetingName
        // Null metadata counts as no passcode and hides the lock.
        binding.lockIcon.isVisible = loginViewModel.meetingMetaData?.isPassCodeEnabled == true
        with(binding) {
            setTermsOfUseTextView(termsOfUserLabel)
        }
        setNameInputTextChangedListener()

        // This only enables the button for a prefilled name. After that, the text listener keeps
        // the enabled state in step with the field.
        if (binding.nameInput.text?.isNotEmpty() == true) {
            binding.continueButton.isEnabled = true
        }
    }

    private fun setNameInputTextChangedListener() {
        binding.nameInput.afterTextChanged {
            // A name made only of spaces keeps the button disabled, because the trimmed text must
            // still be non-empty.
            binding.continueButton.isEnabled =
                binding.nameInput.notNullOrEmpty && binding.nameInput.text.toString().trim().isNotEmpty()
        }
    }

    override fun initObservers() {
        loginViewModel.loginStatus.observe(viewLifecycleOwner) { loginStatus ->
            onUserStatus(loginStatus)
        }
    }

    /**
     * The argument is ignored. The toast always anchors to the guest coordinator, and the form is
     * restored so the user can try again.
     */
    override fun onStatusInvalidPasscode(coordinatorLayout: View?) {
        binding.continueButton.isEnabled = true
        setProgress(false)
        hideKeyboard(binding.nameInput)
        showToast(
            binding.fragmentGuestCoordinator,
            SpectrumToastType.NEGATIVE,
            getString(R.string.login_toast_error_message)
        )
    }

    private fun setProgress(visible: Boolean) {
        binding.fullviewTranslucentProgress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * On top of the base handling, this blocks a second submit and covers the screen with the
     * translucent progress view.
     */
    override fun onStatusInProgress(view: View) {
        super.onStatusInProgress(view)
        binding.continueButton.isEnabled = false
        setProgress(true)
    }

    /**
     * Each status is read through getContentIfNotHandledFirstTime. A null result skips the when
     * block entirely.
     */
    private fun onUserStatus(loginStatus: Event<String>) =
        loginStatus.getContentIfNotHandledFirstTime()?.run {
            when (this) {
                "in progress" -> {
                    onStatusInProgress(binding.nameInput)
                }
                "failed" -> {
                    onStatusFailed(binding.nameInput)
                }
                "ok" -> {
                    onStatusOk()
                }
                "guests_no_longer_allowed" -> {
                    onStatusGuestNoLongerAllowed()
                }
                "invalid-passcode" -> {
                    onStatusInvalidPasscode(null)
                }
                "webrtc-meeting" -> this@GuestFragment.nop()
                "invalid credentials" -> this@GuestFragment.nop()
                else -> {
                    // Any other status string is treated as a programming error and throws.
                    throw IllegalArgumentException("Unknown Login Status: $this")
                }
            }.exhaustive
        }

    override fun onStatusFailed(view: View) {
        super.onStatusFailed(view)
        binding.continueButton.isEnabled = true
        setProgress(false)
    }

    override fun onStatusOk() {
        // Launch the entry screen or the green screen, then close the login activity
        (activity as? LoginActivity)?.let {
            if (loginViewModel.showEntryScreen()) {
                it.launchEntryScreen()
            } else {
                it.launchGreenScreenActivity()
            }

            it.finish()
        }
    }

    private fun requestGuestLogin() {
        Timber.i("requestGuestLogin called")
        val guestName: String = binding.nameInput.text.toString().trim()

        // The button is disabled before validation. The empty and too-long paths re-enable it,
        // while a sent request waits for a status handler to do so.
        binding.continueButton.isEnabled = false

        if (guestName.isEmpty()) {
            onEmptyNameInput()
        } else if (guestName.length > guestNameMaxChars) {
            onNameCharLimitInput()
        } else {
            // With a passcode, the name is stored in enterPassCodeType for the passcode screen
            // instead of being sent now.
            if (loginViewModel.meetingMetaData?.isPassCodeEnabled == true) {
                loginViewModel.enterPassCodeType = EnterPassCodeType.Guest(guestName)
                navigation.navigate(R.id.enter_passcode_fragment)
            } else {
                loginViewModel.requestGuestLogin(guestName)
            }
        }
    }

    private fun onEmptyNameInput() {
        binding.continueButton.isEnabled = true

        hideKeyboard(binding.nameInput)

        showToast(
            binding.fragmentGuestCoordinator,
            SpectrumToastType.NEGATIVE,
            getString(R.string.please_enter_name)
        )
    }

    private fun onNameCharLimitInput() {
        // Clearing the field two lines below fires the text listener, which disables the button
        // again because the field is now empty.
        binding.continueButton.isEnabled = true

        hideKeyboard(binding.nameInput)
        binding.nameInput.text?.clear()

        showToast(
            binding.fragmentGuestCoordinator,
            SpectrumToastType.NEGATIVE,
            getString(R.string.guest_name_character_limit_exceeded_error_message)
        )
    }
}
