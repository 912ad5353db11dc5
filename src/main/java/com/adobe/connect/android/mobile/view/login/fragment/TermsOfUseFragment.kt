/*
 * Hosts a web view that shows the terms of use page. initLayout configures the view's settings and
 * then loads the page, while the view model and observer hooks do nothing.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import android.view.View
import android.webkit.WebView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentTermsOfUseBinding
import com.adobe.connect.android.mobile.util.TAG

class TermsOfUseFragment :
    ConnectFragment<FragmentTermsOfUseBinding>(R.layout.fragment_terms_of_use) {
    override val displayName: String get() {
        return TAG
    }

    override fun initViewModel() {

    }

    override fun initObservers() {

    }

    override fun initLayout() {
        initTermsOfUse()
    }

    private fun initTermsOfUse() {
        // requireView throws IllegalStateException if it is called before the fragment's view is
        // created or after the view is destroyed, so each of these lookups needs a live view.
        requireView().findViewById<WebView>(R.id.terms_of_use_web_view).settings.javaScriptEnabled =
            true
        requireView().findViewById<WebView>(R.id.terms_of_use_web_view).settings.defaultTextEncodingName =
            "utf-8"
        requireView().findViewById<WebView>(R.id.terms_of_use_web_view)
            .setAccessibilityDelegate(View.AccessibilityDelegate())
        requireView().findViewById<WebView>(R.id.terms_of_use_web_view).settings.builtInZoomControls =
            true

        val tOUPage = "https://www.vendor.example/products/eulas/connectmobile/tou/android/" +
                "ACM_TOU_Android_en_US.htm"
        // The settings are applied before loadUrl so the page is rendered with them.
        requireView().findViewById<WebView>(R.id.terms_of_use_web_view).loadUrl(tOUPage)
    }
}
