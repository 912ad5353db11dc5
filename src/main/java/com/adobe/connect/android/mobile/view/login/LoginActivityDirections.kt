/*
 * Re-exposes the login graph's console action under this activity's name.
 */
package com.adobe.connect.android.mobile.view.login

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphLoginDirections

class LoginActivityDirections private constructor() {
    companion object {
        fun actionConsole(): NavDirections = NavGraphLoginDirections.actionConsole()
    }
}
