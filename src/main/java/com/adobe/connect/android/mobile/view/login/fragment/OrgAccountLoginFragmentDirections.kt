/*
 * Gives the console navigation action by passing the call to
 * NavGraphLoginDirections.actionConsole. The private constructor allows no instances.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import androidx.navigation.NavDirections

import com.adobe.connect.android.mobile.NavGraphLoginDirections

class OrgAccountLoginFragmentDirections private constructor() {
  companion object {
    fun actionConsole(): NavDirections = NavGraphLoginDirections.actionConsole()
  }
}
