/*
 * Exposes the login graph's console action under this fragment's name; the private constructor
 * prevents instances.
 */
package com.adobe.connect.android.mobile.view.homepage.fragment

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphLoginDirections

class EnterPasscodeFragmentDirections private constructor() {

    companion object {
        fun actionConsole(): NavDirections = NavGraphLoginDirections.actionConsole()
    }
}
