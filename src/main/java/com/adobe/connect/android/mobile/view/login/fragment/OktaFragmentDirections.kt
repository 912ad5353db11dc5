/*
 * Gives this fragment access to the login graph's console navigation action and cannot be
 * instantiated.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphLoginDirections

class OktaFragmentDirections private constructor() {
    companion object {
        fun actionConsole(): NavDirections = NavGraphLoginDirections.actionConsole()
    }
}
