/*
 * Runs the meeting sign-in screen: initLayout fills the views from the shared loginViewModel
 * (meeting name, passcode lock, guest options) and then attaches listeners, input watchers and
 * insets. A sign-in click checks the input and then either hands the credentials to
 * loginViewModel.startUserSignIn or navigates to the Okta screen. The result comes back as string
 * events on the observed loginStatus, and onUserStatus routes each one to the base-class handlers
 * plus local progress and input-error updates. Leaving the e-mail field also runs the Okta check,
 * and every navigation away clears both input fields first.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.view.View
import android.widget.Toast
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentLoginBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.extractServerURL
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.removeInputTextError
import com.adobe.connect.android.mobile.util.removeProtocolAndSlash
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showInputTextError
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.login.base.BaseLoginFragment
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.spectrum.spectrumtoast.SpectrumToastType

class LoginFragment : BaseLoginFragment<FragmentLoginBinding>(R.layout.fragment_login) {

    override val displayName: String
        get() = TAG

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initViewModel() {
        // Nothing to do here.
    }


    /**
     * super.initLayout runs before the local setup, and initViews must run before toggleFunction:
     * it gives the password field its masked transformation, which matches the toggle's starting
     * hidden state.
     */
    override fun initLayout() {
        super.initLayout()
        initViews()
        initTermsOfUse()
        initViewsVisibility()
        initEmailInputFocus()
        initInputTextWatcher()
        setClickListeners()
        toggleFunction()
        setUIInsets()
    }

    private fun setUIInsets() {
        binding.meetingName.setOnApplyWindowInsetsListenerForSystemBars(top = Inset())
        binding.termsOfUserLabel.setOnApplyWindowInsetsListenerForSystemBars(bottom = Inset(32))
        binding.signingInProgress.title.setOnApplyWindowInsetsListenerForSystemBars(top = Inset(24))
    }

    private fun setClickListeners() {
        binding.signInButton.setOnClickListener { onSignInClicked() }
        binding.forgotPassword.setOnClickListener { onForgotPasswordClicked() }
        binding.back.setOnClickListener {
            // popBackStack returns false when there is no earlier destination, so finishing the
            // activity is the only way back out in that case.
            if (!navigation.popBackStack()) {
                requireActivity().finish()
            }
        }
        binding.joinAsGuest.setOnClickListener {
            navigation.popBackStack()
        }
    }

    /**
     * Initializes the password input, the meeting name and the lock icon.
     */
    private fun initViews() {
        binding.passwordInput.transformationMethod = PasswordTransformationMethod()
        binding.meetingName.setText(loginViewModel.meetingName)
        // When meeting metadata is null, the passcode flag counts as off and the lock icon is
        // hidden.
        binding.lockIcon.visibility =
            if (loginViewModel.meetingMetaData?.isPassCodeEnabled == true) View.VISIBLE else View.GONE
    }

    /**
     * Initialize login status observer
     */
    override fun initObservers() {
        loginViewModel.loginStatus.observe(viewLifecycleOwner) { value -> onUserStatus(value) }
    }

    /**
     * Both "invalid credentials" and "invalid-passcode" land here, so they give the same result:
     * both inputs are marked as errors and the same toast as for missing credentials appears. The
     * next edit in either field clears the marks.
     */
    override fun onStatusInvalidCredentials() {
        hideKeyboard(binding.emailInput)
        setProgress(false)
        showInputTextError()
        showToast(
            binding.fragmentLoginCoordinator,
            SpectrumToastType.NEGATIVE,
            getString(R.string.login_toast_error_message)
        )
    }

    override fun onStatusInProgress(view: View) {
        super.onStatusInProgress(view)
        setProgress(true)
    }

    override fun onStatusFailed(view: View) {
        super.onStatusFailed(view)
        setProgress(false)
    }

    /**
     * Disabling the sign-in button while the overlay is shown blocks a second sign-in request.
     * Every status that hides the overlay also re-enables the button.
     */
    private fun setProgress(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.signingInProgress.signingInAsContainerLayout.visibility = visibility
        binding.signInButton.isEnabled = !isVisible
    }

    /**
     * Clears the input error state as soon as the e-mail or password text changes.
     */
    private fun initInputTextWatcher() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing to do here.
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // One watcher serves both fields, so typing in either field clears the error marks
                // on both.
                removeInputTextError()
            }

            override fun afterTextChanged(s: Editable?) {
                // Nothing to do here.
            }
        }
        binding.emailInput.addTextChangedListener(textWatcher)
        binding.passwordInput.addTextChangedListener(textWatcher)
    }

    private fun initTermsOfUse() {
        setTermsOfUseTextView(binding.termsOfUserLabel)
    }

    private fun initViewsVisibility() {
        // guestsNoLongerAllowed overrides the metadata. When metadata is null, the inner else
        // branch runs and the guest option is hidden, just as when guests are disallowed.
        if (loginViewModel.guestsNoLongerAllowed) {
            binding.joinAsGuest.visibility = View.GONE
            binding.orText.visibility = View.GONE
            binding.notRegisteredText.visibility = View.GONE
            binding.guestNotAllowed.visibility = View.VISIBLE
        } else {
            if (loginViewModel.meetingMetaData?.guestsAllowed == true) {
                binding.joinAsGuest.visibility = View.VISIBLE
                binding.orText.visibility = View.VISIBLE
                binding.notRegisteredText.visibility = View.VISIBLE
                binding.guestNotAllowed.visibility = View.GONE
            } else {
                binding.joinAsGuest.visibility = View.GONE
                binding.orText.visibility = View.GONE
                binding.notRegisteredText.visibility = View.GONE
                binding.guestNotAllowed.visibility = View.VISIBLE
            }
        }
    }

    private fun initEmailInputFocus() {
        binding.emailInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                // The trimmed e-mail is checked only when the field loses focus, and this can
                // happen before any password is typed. If Okta is required, navigateTo wipes both
                // fields and leaves at once.
                if (loginViewModel.shouldStartOkta(binding.emailInput.text.toString().trim())) {
                    navigateTo(
                        R.id.okta_fragment
                    )
                }
            }
        }
    }

    private fun onUserStatus(value: Event<String>) {
        val loginStatus = value.getContentIfNotHandledFirstTime()
        // A null content is skipped, so no handler runs for that event.
        if (loginStatus != null) {
            // An unknown status string throws IllegalArgumentException instead of being ignored.
            // "guests_no_longer_allowed" and "webrtc-meeting" are accepted here but do nothing on
            // this screen.
            when (loginStatus) {
                "invalid credentials" -> onStatusInvalidCredentials()
                "in progress" -> onStatusInProgress(binding.emailInput)
                "ok" -> {
                    onStatusOk()
                    // The overlay is hidden after the base handling for "ok", and this also
                    // re-enables the sign-in button.
                    setProgress(false)
                }

                "invalid-passcode" -> onStatusInvalidCredentials()
                "guests_no_longer_allowed" -> nop()
                "failed" -> onStatusFailed(binding.emailInput)
                "webrtc-meeting" -> nop()
                else -> throw IllegalArgumentException("Unknown Login Status: $loginStatus")
            }.exhaustive
        }
    }

    /**
     * Validates the entered credentials and starts the sign-in, or the Okta flow when the
     * e-mail requires it; shows a toast if a credential is missing.
     */
    private fun onSignInClicked() {
        KMPLogger.i(
            LogMessage.instance(LogCategory.LOGIN, TAG, "onSignInClicked Button called")
        )
        // The button is disabled at the start and re-enabled directly only on the
        // missing-credentials path. On the sign-in path it stays disabled until a status event
        // calls setProgress(false).
        binding.signInButton.isEnabled = false
        val username = binding.emailInput.text.toString().trim()
        // The password is trimmed as well, so "  secret " is sent as "secret".
        val password = binding.passwordInput.text.toString().trim()

        val meetingMetaData = loginViewModel.meetingMetaData
        // Without meeting metadata the sign-in cannot go ahead, so the whole activity is closed.
        if (meetingMetaData == null) {
            KMPLogger.w(
                LogMessage.instance(
                    LogCategory.LOGIN,
                    TAG,
                    "Meeting meta data not initialized"
                )
            )
            requireActivity().finish()
            return
        }

        // Whitespace-only input trims to empty. For example, a username of "   " shows the toast
        // and re-enables the button.
        if (username.isEmpty() || password.isEmpty()) {
            binding.signInButton.isEnabled = true
            showEnterCredentialsToast()
            return
        }

        // This check runs after the emptiness check, so the button reaches the Okta flow only when
        // a password has also been entered.
        if (loginViewModel.shouldStartOkta(username)) {
            navigateTo(
                R.id.okta_fragment
            )
            return
        }

        // The overlay labels are filled before the request starts. The overlay itself appears only
        // when the "in progress" status sets it visible.
        setSigningInProgressUI(username)
        loginViewModel.startUserSignIn(username, password)
    }

    private fun setSigningInProgressUI(username: String) {
        // A null metadata or sessionLink leaves serverURL null. The nullable value goes straight
        // into removeProtocolAndSlash, which is called without a safe-call.
        val serverURL = loginViewModel.meetingMetaData?.sessionLink?.extractServerURL()
        binding.signingInProgress.orgName.text = serverURL.removeProtocolAndSlash()
        binding.signingInProgress.userLoginId.text = username
    }

    private fun onForgotPasswordClicked() {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(loginViewModel.getResetPasswordURL()))
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            // If no app can handle ACTION_VIEW, ActivityNotFoundException is caught and logged,
            // and a short toast replaces the browser.
            startActivity(browserIntent)
        } catch (ex: ActivityNotFoundException) {
            KMPLogger.w(
                LogMessage.instance(
                    LogCategory.LOGIN,
                    TAG,
                    "No web browser found to open onForgotPasswordLink."
                )
            )
            Toast.makeText(context, "No web browser found to open the link.", Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun showEnterCredentialsToast() {
        hideKeyboard(binding.emailInput)
        showToast(
            binding.fragmentLoginCoordinator,
            SpectrumToastType.NEGATIVE,
            getString(R.string.login_toast_error_message)
        )
    }

    private fun navigateTo(actionId: Int) {
        hideKeyboard(binding.emailInput)
        // Both fields are cleared before leaving, so entered credentials are not left in the
        // inputs.
        binding.emailInput.text?.clear()
        binding.passwordInput.text?.clear()
        navigation.navigate(actionId)
    }

    private fun showInputTextError() {
        binding.emailInput.showInputTextError()
        binding.passwordInput.showInputTextError()
    }

    private fun removeInputTextError() {
        binding.emailInput.removeInputTextError()
        binding.passwordInput.removeInputTextError()
    }

    private fun toggleFunction() {
        // The flag lives in the click-listener closure and starts false, which matches the masked
        // transformation set in initViews. Both are reset whenever initLayout runs again.
        var isPasswordVisible = false
        binding.passwordToggle.setOnClickListener {
            isPasswordVisible = !isPasswordVisible

            val toggleBackgroundResId =
                if (isPasswordVisible) R.drawable.showpassword_icon else R.drawable.hidepassword_icon
            val descriptionResId = if (isPasswordVisible) {
                R.string.content_description_toggle_password_visible
            } else {
                R.string.content_description_toggle_password_hidden
            }
            val transformationMethod = if (isPasswordVisible) {
                SingleLineTransformationMethod()
            } else {
                PasswordTransformationMethod()
            }
            binding.passwordToggle.contentDescription = getString(descriptionResId)
            binding.passwordToggle.setImageResource(toggleBackgroundResId)
            binding.passwordInput.transformationMethod = transformationMethod
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text. An empty or null text gives position 0.
            binding.passwordInput.setSelection(binding.passwordInput.text?.length ?: 0)
        }
    }
}
