/*
 * Gives the navigation directions out of the login screen: two parameterless actions built from
 * ids in R, and a console action reused from the login graph's directions. The private constructor
 * leaves the companion functions as the only entry points.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphLoginDirections
import com.adobe.connect.android.mobile.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionGuestFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_guest_fragment)

        fun actionOktaFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_okta_fragment)

        fun actionConsole(): NavDirections = NavGraphLoginDirections.actionConsole()
    }
}
