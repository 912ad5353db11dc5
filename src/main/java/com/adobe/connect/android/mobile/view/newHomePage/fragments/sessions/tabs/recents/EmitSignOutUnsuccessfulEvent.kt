/*
 * Sends the sign-out failure signal on the view model's one-time event stream, where collectors
 * handle it.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects

/**
 * Broadcasts the unsuccessful sign-out event.
 */
class EmitSignOutUnsuccessfulEvent(
    private val viewModel: RecentMeetingsViewModel
) {
    suspend operator fun invoke() {
        // As a suspending emit, this call can hold the calling coroutine until the stream takes
        // the value.
        viewModel._oneTimeEvents.emit(
            GeneralFragmentSignInProcessSideEffects.OnUserSignOutUnSuccessful
        )
    }
}
