/*
 * Supplies the login graph's console and terms-of-use actions as NavDirections built from resource
 * ids. The private constructor leaves the companion as the only entry point.
 */
package com.adobe.connect.android.mobile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavGraphLoginDirections private constructor() {
    /**
     * The graph's global actions; neither carries arguments.
     */
    companion object {
        fun actionConsole(): NavDirections = ActionOnlyNavDirections(R.id.action_console)
        fun actionTermsOfUseFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_terms_of_use_fragment)
    }
}
