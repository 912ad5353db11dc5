/*
 * Routes the terms-of-use screen's two actions to the login graph's shared directions; the private
 * constructor blocks instances.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphLoginDirections

class TermsOfUseFragmentDirections private constructor() {
    companion object {
        fun actionTermsOfUseFragment(): NavDirections = NavGraphLoginDirections.actionTermsOfUseFragment()
        fun actionConsole(): NavDirections =
                NavGraphLoginDirections.actionConsole()
    }
}
