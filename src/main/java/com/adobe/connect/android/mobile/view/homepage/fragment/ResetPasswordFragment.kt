/*
 * Shows a password-reset page in an embedded WebView, using the URL passed in the fragment
 * arguments under "resetUrl". The base class drives setup through initLayout, which configures the
 * WebView and loads that URL; the view model and observer hooks do nothing here.
 */
package com.adobe.connect.android.mobile.view.homepage.fragment

import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentResetPasswordBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.homepage.viewmodel.HomeViewModel
import com.adobe.connect.common.exception.ErrorHandler
import timber.log.Timber

class ResetPasswordFragment: ConnectFragment<FragmentResetPasswordBinding>(R.layout.fragment_reset_password) {

    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun initViewModel() {
    }

    override fun initObservers() {
    }

    override val displayName: String get() = TAG

    override fun initLayout() {
       initResetPasswordLink()
    }

    private fun initResetPasswordLink() {
        // requireArguments throws if the fragment was created without a Bundle; a Bundle lacking
        // the key yields null, handled below.
        val resetUrl = requireArguments().getString("resetUrl")
        // The !! throws unless the view already exists and contains this WebView, so this must run
        // after the layout is inflated.
        val webSettings = view?.findViewById<WebView>(R.id.reset_password_webView)!!.settings
        webSettings.defaultTextEncodingName = "utf-8"
        // JavaScript is enabled before any page loads, so the reset page's scripts run from the
        // start.
        webSettings.javaScriptEnabled = true
        view?.findViewById<WebView>(R.id.reset_password_webView)?.apply {
            settings.builtInZoomControls = false
            isVerticalScrollBarEnabled = true
            isHorizontalScrollBarEnabled = true

            if (resetUrl != null) {
                Timber.i("Reset password url to load in webView is $resetUrl")
                loadUrl(resetUrl)
            } else {
                // No url to show, so drop this fragment and report the missing argument
                parentFragmentManager.beginTransaction().remove(this@ResetPasswordFragment).commit()
                ErrorHandler.reportException("Reset Password url is null which is passed as argueemnts from homeActivity")
            }
        }
    }
}
