/*
 * Exposes the login graph's console action through this fragment's directions by delegating to
 * NavGraphLoginDirections.
 */
package com.adobe.connect.android.mobile.view.login.fragment

import androidx.navigation.NavDirections
import com.adobe.connect.android.mobile.NavGraphLoginDirections

class GuestFragmentDirections private constructor() {
  companion object {
    fun actionConsole(): NavDirections = NavGraphLoginDirections.actionConsole()
  }
}
