/*
 * Sends the sign-out success signal on the view model's one-time event stream so that collectors
 * can react to it.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects

/**
 * Broadcasts the successful sign-out event.
 */
class EmitSignOutSuccessfulEvent(
    private val viewModel: RecentMeetingsViewModel
) {
    suspend operator fun invoke() {
        // Because emit suspends, this call can pause the caller until the event stream accepts the
        // value.
        viewModel._oneTimeEvents.emit(
            GeneralFragmentSignInProcessSideEffects.OnUserSignOutSuccessful
        )
    }
}
