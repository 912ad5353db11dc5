/*
 * Shows the reset-password page in a WebView. initLayout reads the "resetUrl" argument set by the
 * hosting activity, enables JavaScript and UTF-8 default text encoding, and loads that URL. When
 * the argument is absent, the fragment removes itself from its parent manager and reports the case
 * through ErrorHandler. It also applies a top system-bar inset to the root view.
 */
package com.adobe.connect.android.mobile.view.resetPassword

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentResetPasswordBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.common.exception.ErrorHandler
import timber.log.Timber

class ResetPasswordFragment :
    ConnectFragment<FragmentResetPasswordBinding>(R.layout.fragment_reset_password) {

    override val displayName: String get() {
        return TAG
    }

    override fun initLayout() {
        initResetPasswordLink()
        setUIInsets()
    }

    private fun setUIInsets() {
        // Only the top edge gets an Inset, so the content clears the status bar area.
        binding.root.setOnApplyWindowInsetsListenerForSystemBars(top = Inset())
    }

    private fun initResetPasswordLink() {

        // This is null only if the key was never set; an empty string from the activity is still
        // loaded as a URL.
        val resetPasswordUrl = requireArguments().getString("resetUrl")
        binding.resetPasswordWebView.settings.apply {
            defaultTextEncodingName = "utf-8"
            // JavaScript is switched on before loadUrl runs, so the page's scripts run from the
            // first load.
            javaScriptEnabled = true
        }
        binding.resetPasswordWebView?.let {
            it.apply {
                settings.builtInZoomControls = false
                isVerticalScrollBarEnabled = true
                isHorizontalScrollBarEnabled = true
                if (resetPasswordUrl != null) {
                    Timber.i("Reset password url to load in webView is $resetPasswordUrl")
                    loadUrl(resetPasswordUrl)
                } else {
                    // commit() is scheduled, not immediate, so the report below runs while the
                    // fragment is still attached.
                    parentFragmentManager.beginTransaction().remove(this@ResetPasswordFragment)
                        .commit()
                    ErrorHandler.reportException("Reset Password url is null which is passed as argueemnts from homeActivity")

                }
            }
        }
    }

    override fun initObservers() {}

    override fun initViewModel() {}
}
