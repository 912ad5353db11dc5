/*
 * Hosts an SSO sign-in page in a WebView and turns the redirect back to the Connect server into a
 * login request. initLayout clears session cookies, loads the SSO URL for the current login flow,
 * and installs a client that watches each navigation. When a navigated URL matches the meeting or
 * organization address, the session cookies for that URL are parsed and handed to the login view
 * model. The outcome returns through loginStatus, where failures show a toast and pop this screen
 * off the back stack.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentOktaBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.view.login.LoginFlowType
import com.adobe.connect.android.mobile.view.login.base.BaseLoginFragment
import com.adobe.connect.common.constants.MeetingConstants
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import java.util.regex.Pattern
import timber.log.Timber

class OktaFragment : BaseLoginFragment<FragmentOktaBinding>(R.layout.fragment_okta) {

    override val displayName: String get() = TAG

    override fun initViewModel() {}

    override fun initObservers() {
        // Bound to the view lifecycle, so the observer stops receiving statuses once this
        // fragment's view is destroyed.
        loginViewModel.loginStatus.observe(viewLifecycleOwner) {
            onUserStatus(it)
        }
    }

    override fun initLayout() {
        super.initLayout()
        initWebView()
        setUIInsets()
    }

    private fun setUIInsets() {
        binding.oktaWebView.setOnApplyWindowInsetsListenerForSystemBars(top = Inset(), bottom = Inset())
    }

    override fun onStatusInvalidPasscode(coordinatorLayout: View?) {
        hideKeyboard(binding.oktaWebView)
        loginListener.onShowToast(
            SpectrumToastType.NEGATIVE,
            getString(R.string.invalid_passcode_error_message)
        )
        navigation.popBackStack()
    }

    override fun onStatusFailed(view: View) {
        super.onStatusFailed(view)
        navigation.popBackStack()
    }

    override fun onStatusInvalidCredentials() {
        hideKeyboard(binding.oktaWebView)
        loginListener.onShowToast(
            SpectrumToastType.NEGATIVE,
            getString(R.string.login_toast_error_message)
        )
        navigation.popBackStack()
    }

    private fun onUserStatus(statusEvent: Event<String>) {
        // Nothing is dispatched when the event yields null. Any status not listed throws, so every
        // new status string must be added here.
        statusEvent.getContentIfNotHandledFirstTime()?.let {
            when (it) {
                "webrtc-meeting" -> nop()
                "in progress" -> nop()
                "guests_no_longer_allowed" -> nop()
                "invalid-passcode" -> onStatusInvalidCredentials()
                "ok" -> onStatusOk()
                "failed" -> onStatusFailed(binding.oktaWebView)
                "invalid credentials" -> onStatusInvalidCredentials()
                else -> throw IllegalArgumentException("Unknown Login Status: $it")
            }.exhaustive
        }
    }

    private fun initWebView() {
        val mCM: CookieManager = CookieManager.getInstance()
        // Dropping old session cookies means the cookie read after the redirect can only come from
        // this sign-in.
        mCM.removeSessionCookies(null)
        binding.oktaWebView.settings.javaScriptEnabled = true
        binding.oktaWebView.settings.defaultTextEncodingName = "utf-8"
        binding.oktaWebView.settings.builtInZoomControls = false
        binding.oktaWebView.isVerticalScrollBarEnabled = true
        binding.oktaWebView.isHorizontalScrollBarEnabled = true
        binding.oktaWebView.settings.userAgentString = MeetingConstants.USER_AGENT_VALUE
        // A meeting sign-in takes its URL from the meeting metadata, and every other flow takes it
        // from the account metadata. If that URL is null, nothing is loaded.
        if (loginViewModel.loginType == LoginFlowType.MEETING_SIGN_IN) {
            loginViewModel.meetingMetaData?.ssoLoginUrl?.let {
                binding.oktaWebView.loadUrl(it)
            }
        } else {
            loginViewModel.accountMetaData?.ssoLoginUrl?.let {
                binding.oktaWebView.loadUrl(it)
            }
        }

        binding.oktaWebView.webViewClient = object : WebViewClient() {
            // Once the SSO flow redirects back to Connect, take over and log in with its session cookies
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Returning true stops the WebView from loading the matched URL, because the app
                // logs in itself. Returning false lets the SSO pages keep navigating.
                return if (isValidUrl(request.url.toString())) {
                    val cookieManager = CookieManager.getInstance()
                    val cookie: String = cookieManager.getCookie(request.url.toString())
                    requestOktaLogin(cookie)
                    true
                } else {
                    false
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The error is logged and the handler cancelled, so a page with a certificate
                // error is not loaded.
                Timber.e("onReceivedSslError with error", Throwable(error.toString()))
                super.onReceivedSslError(view, handler, error)
                handler?.cancel()
            }
        }
    }

    private fun isValidUrl(url: String): Boolean {
        // Each check returns false outside its own flow type, so at most one of them can match.
        return handleMeetingSignInUrlValidation(url) || handleOrgSignInUrlValidation(url)
    }

    private fun handleOrgSignInUrlValidation(url: String?): Boolean {
        return if (loginViewModel.loginType == LoginFlowType.ORG_SIGN_IN) {
            val urlProcessed = url?.split("//")
            val accountUrl =
                loginViewModel.accountMetaData?.organizationUrl?.split("//")?.get(1) ?: ""
            urlProcessed?.size!! >= 2 && urlProcessed[1].contains(accountUrl)
        } else {
            false
        }
    }

    private fun handleMeetingSignInUrlValidation(url: String?): Boolean {
        return if (loginViewModel.loginType == LoginFlowType.MEETING_SIGN_IN) {
            val urlProcessed = url?.split("//")
            val meetingUrl = loginViewModel.processedMeetingUrl.split("//")[1] + "/"
            urlProcessed?.size!! >= 2 && meetingUrl.equals(urlProcessed[1], true)
        } else {
            false
        }
    }

    private fun requestOktaLogin(cookiesStr: String) {
        var breezeSession: String? = null
        var refreshSession: String? = null
        // The group captures everything up to the next semicolon. For example, "a=1;
        // BREEZESESSION=abc; REFRESHSESSION=xyz" gives "abc" and "xyz".
        val breezeRegex = "BREEZESESSION=([^;]*)"
        val refreshRegex = "REFRESHSESSION=([^;]*)"
        val breezePattern = Pattern.compile(breezeRegex)
        val refreshPattern = Pattern.compile(refreshRegex)
        val breezeMatch = breezePattern.matcher(cookiesStr)
        val refreshMatch = refreshPattern.matcher(cookiesStr)

        if (breezeMatch.find()) {
            breezeSession = breezeMatch.group(1)
        }
        if (refreshMatch.find()) {
            refreshSession = refreshMatch.group(1)
        }
        // The login needs the session value, while the refresh value may stay null. Without a
        // session value the user is sent back with an error toast.
        breezeSession?.let {
            loginViewModel.requestOktaLogin(sessionCookie = it, refreshToken = refreshSession)
        } ?: run {
            navigation.popBackStack()
            loginListener.onShowToast(
                SpectrumToastType.NEGATIVE,
                getString(R.string.login_okta_authentication_error_message)
            )
        }
    }
}
