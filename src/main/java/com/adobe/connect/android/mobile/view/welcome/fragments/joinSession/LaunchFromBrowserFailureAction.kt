/*
 * Turns off the join-session progress indicator by emitting UpdateProgress(false), wrapped as a
 * join-session event, on the view model's one-time events.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

class LaunchFromBrowserFailureAction(
    private val viewModel: WelcomeJoinSessionFragmentViewModel
) {
    suspend operator fun invoke() {
        viewModel._oneTimeEvents.emit(
            UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
                WelcomeJoinSessionOneTimeEvents.UpdateProgress(false)
            )
        )
    }
}
