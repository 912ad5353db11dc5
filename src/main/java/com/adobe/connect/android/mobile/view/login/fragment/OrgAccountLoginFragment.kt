/*
 * Runs the organization-account sign-in screen. It fills in the organization name, banner logo,
 * prefilled user ID and terms text, then wires up the fields and buttons. A sign-in click takes
 * one of three paths: it moves to the Okta screen, rejects empty fields, or passes the trimmed
 * credentials to startUserSignIn. Status strings from loginViewModel.loginStatus then set the
 * progress panel, whether the sign-in button is enabled, and the error marks on the fields.
 * initLayout sets up the views before the click listeners and insets.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.view.View
import android.widget.Toast

import androidx.annotation.IdRes

import coil.decode.SvgDecoder
import coil.load

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentOrgAccountLoginBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.afterTextChanged
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.extractServerURL
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.removeInputTextError
import com.adobe.connect.android.mobile.util.removeProtocolAndSlash
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showInputTextError
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.login.base.BaseLoginFragment
import com.adobe.spectrum.spectrumtoast.SpectrumToastType

import timber.log.Timber

class OrgAccountLoginFragment :
    BaseLoginFragment<FragmentOrgAccountLoginBinding>(R.layout.fragment_org_account_login) {

    override val displayName: String get() {
        return TAG
    }

    override fun initObservers() {
        loginViewModel.loginStatus.observe(viewLifecycleOwner, this::onUserStatus)
    }

    override fun initViewModel() {

    }

    override fun initLayout() {
        super.initLayout()
        initViews()
        setClickListeners()
        setUIInsets()
    }

    private fun setUIInsets() {
        binding.run {
            signInTv
                .setOnApplyWindowInsetsListenerForSystemBars(top = Inset())
            // The top title, the bottom terms label and the progress title are each given
            // system-bar insets on one side only.
            termsOfUserLabel.setOnApplyWindowInsetsListenerForSystemBars(bottom = Inset(32))
            signingInProgress.title.setOnApplyWindowInsetsListenerForSystemBars(top = Inset(24))
        }
    }

    private fun onUserStatus(loginStatus: Event<String>) {
        // A null result from the event is ignored. A string that is not listed here throws
        // IllegalArgumentException. "invalid-passcode" and "invalid credentials" share one
        // handler.
        when (val status = loginStatus.getContentIfNotHandledFirstTime()) {
            "ok" -> {
                onStatusOk()
                setProgress(false)
            }
            "in progress" -> onStatusInProgress(binding.userIdInput)
            "failed" -> onStatusFailed(binding.userIdInput)
            "guests_no_longer_allowed" -> nop()
            "invalid-passcode" -> onStatusInvalidCredentials()
            "webrtc-meeting" -> nop()
            "invalid credentials" -> onStatusInvalidCredentials()
            null -> nop()
            else -> throw IllegalArgumentException("Unknown Login Status: $status")
        }.exhaustive
    }

    private fun setProgress(show: Boolean) {
        binding.signingInProgress.signingInAsContainerLayout.apply {
            // GONE rather than INVISIBLE, so the hidden panel takes up no layout space.
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun onStatusInProgress(view: View) {
        super.onStatusInProgress(view)
        // The panel is only made visible by the "in progress" status. setSigningInProgressUI only
        // fills in its text.
        setProgress(true)
    }

    override fun onStatusFailed(view: View) {
        super.onStatusFailed(view)
        // Re-enables the button that onSignInButtonClicked disabled, so the user can try again.
        binding.signInButton.isEnabled = true
        setProgress(false)
    }

    /**
     * Does not call super. It marks both fields as wrong because a single status cannot tell which
     * one failed. The afterTextChanged listeners clear each mark once that field is edited.
     */
    override fun onStatusInvalidCredentials() {
        hideKeyboard(binding.userIdInput)
        setProgress(false)
        binding.signInButton.isEnabled = true
        binding.userIdInput.showInputTextError()
        binding.passwordInput.showInputTextError()
        showToast(
            binding.fragmentOrgSignInCoordinator,
            SpectrumToastType.NEGATIVE,
            getString(R.string.login_toast_error_message)
        )
    }

    private fun initViews() {
        initOrganizationViews()
        initUserIDTextField()
        initPasswordTextField()
        initTermsOfUse()
        initSigningInProgressViews()
    }

    private fun initSigningInProgressViews() {
        // The chain is null-safe, so a missing accountMetaData passes null to
        // removeProtocolAndSlash.
        binding.signingInProgress.orgName.text =
            loginViewModel.accountMetaData?.organizationUrl.removeProtocolAndSlash()
    }

    private fun initOrganizationViews() {
        // Runs only when accountMetaData is non-null; otherwise the URL label and logo keep their
        // layout defaults.
        loginViewModel.accountMetaData?.run {
            binding.orgAccountUrl.text = organizationUrl.removeProtocolAndSlash()
            // Loads an SVG logo from a fixed path under the server URL through Coil's SvgDecoder.
            // If the load fails, connect_login_icon is shown.
            binding.orgImage.load(organizationUrl.extractServerURL() + "webappBannerNcui/custom/images/logos/ncui_app_logo.svg") {
                decoderFactory(SvgDecoder.Factory())
                crossfade(true)
                error(R.drawable.connect_login_icon)
            }
        }
    }

    private fun initTermsOfUse() = setTermsOfUseTextView(binding.termsOfUserLabel)

    private fun initUserIDTextField() {
        binding.userIdInput.append(loginViewModel.prefilledUserId)
        // The Okta check runs when focus leaves a non-empty user ID field.
        binding.userIdInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !binding.userIdInput.text.isNullOrEmpty()) {
                if (loginViewModel.shouldStartOkta(binding.userIdInput.text.toString().trim()))
                    navigateTo(R.id.okta_fragment)
            }
        }

        // The same check also runs when the password field gains focus. This covers moving
        // straight into the password without a separate blur step.
        binding.passwordInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !binding.userIdInput.text.isNullOrEmpty()) {
                if (loginViewModel.shouldStartOkta(binding.userIdInput.text.toString().trim()))
                    navigateTo(R.id.okta_fragment)
            }
        }

        binding.userIdInput.afterTextChanged {
            binding.userIdInput.removeInputTextError()
        }
    }

    private fun initPasswordTextField() {
        // Starts masked, which matches the initial false value of isPasswordVisible in
        // setClickListeners.
        binding.passwordInput.transformationMethod = PasswordTransformationMethod()
        binding.passwordInput.afterTextChanged {
            binding.passwordInput.removeInputTextError()
        }
    }

    private fun setClickListeners() {
        binding.signInButton.setOnClickListener { onSignInButtonClicked() }
        binding.cancelText.setOnClickListener { requireActivity().finish() }
        binding.forgotPassword.setOnClickListener { onForgotPasswordClicked() }

        // This local is captured by the toggle lambda and holds its state. It assumes the field
        // starts masked, which initPasswordTextField sets earlier in initLayout.
        var isPasswordVisible = false
        binding.passwordToggle.setOnClickListener {
            isPasswordVisible = !isPasswordVisible
            binding.passwordToggle.setImageResource(
                if (isPasswordVisible) R.drawable.showpassword_icon else R.drawable.hidepassword_icon
            )

            binding.passwordToggle.contentDescription = getString(
                if (isPasswordVisible) R.string.content_description_toggle_password_visible else R.string.content_description_toggle_password_hidden
            )

            binding.passwordInput.transformationMethod =
                if (isPasswordVisible) SingleLineTransformationMethod()
                else PasswordTransformationMethod()

            // Puts the cursor after the last character once the transformation has been swapped.
            // If the text is null, it uses position 0.
            binding.passwordInput.setSelection(binding.passwordInput.text?.length ?: 0)
        }
    }

    // Handles clicking the forgot password link. Opens the password reset
    // link in an external browser app.
    private fun onForgotPasswordClicked() {
        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(loginViewModel.getResetPasswordURL())
            // If no activity can handle ACTION_VIEW, startActivity throws
            // ActivityNotFoundException. That case is logged and shown to the user as a short
            // toast.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(viewIntent)
        } catch (e: ActivityNotFoundException) {
            Timber.i("No web browser found to open the link.")
            Toast.makeText(context, "No web browser found to open the link.", Toast.LENGTH_SHORT).show()
        }
    }

    // Handles clicking the 'Sign In' button.  Attempts to start sign in with
    // the email and password provided to the fields.  If sign in is started,
    // shows sign in progress UI.
    private fun onSignInButtonClicked() {
        // Disabled first to block repeated taps. Only the empty-field branch re-enables it here.
        // After a real attempt, the failed and invalid-credentials handlers re-enable it. The Okta
        // branch leaves it disabled.
        binding.signInButton.isEnabled = false

        val userId = binding.userIdInput.text.toString().trim()
        // The password is trimmed too, so "  " becomes "" and takes the empty-field toast branch.
        val password = binding.passwordInput.text.toString().trim()

        // Without account metadata the screen cannot sign in, so the whole activity is closed.
        if (loginViewModel.accountMetaData == null) {
            Timber.i("Account meta data not initialized")
            requireActivity().finish()
            return
        }

        // The Okta check comes before the empty check, so an Okta user ID moves on even with no
        // password.
        if (loginViewModel.shouldStartOkta(userId)) {
            navigateTo(R.id.okta_fragment)
        } else if (userId.isEmpty() || password.isEmpty()) {
            binding.signInButton.isEnabled = true // enable the sign in button
            showEnterCredentialsToast()
        } else {
            // The progress panel's text is filled before sign-in starts. The panel's visibility is
            // left to the "in progress" status.
            setSigningInProgressUI(userId)
            loginViewModel.startUserSignIn(userId, password)
        }
    }

    private fun setSigningInProgressUI(userId: String) {
        binding.signingInProgress.orgName.text =
            loginViewModel.accountMetaData?.organizationUrl.removeProtocolAndSlash()
        binding.signingInProgress.userLoginId.text = userId
    }

    private fun showEnterCredentialsToast() {
        hideKeyboard(binding.userIdInput)
        showToast(
            binding.fragmentOrgSignInCoordinator,
            SpectrumToastType.NEGATIVE,
            getString(R.string.login_toast_error_message)
        )
    }

    /**
     * Clears both fields before navigating, so the typed credentials are not left on this screen.
     */
    private fun navigateTo(@IdRes id: Int) {
        hideKeyboard(binding.userIdInput)
        binding.userIdInput.text?.clear()
        binding.passwordInput.text?.clear()
        navigation.navigate(id)
    }

}
