package com.adobe.connect.android.mobile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavGraphLoginDirections private constructor() {
    /**
     * Only one action leaves this graph, and it carries no arguments.
     */
    companion object {
        fun actionConsole(): NavDirections = ActionOnlyNavDirections(R.id.action_console)
    }
}
