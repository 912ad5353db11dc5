/*
 * Posts a successful sign-out side effect, wrapped as a sign-in process event, to the view model's
 * one-time event stream, so it must be called from a coroutine.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects

/**
 * Send side effect of successful sign out
 */
internal suspend fun WelcomeJoinSessionFragmentViewModel.emitUserSignOutSuccessful() {
    _oneTimeEvents.emit(
        UnifiedWelcomeJoinSessionOneTimeEvents.SignInProcessEvent(
            GeneralFragmentSignInProcessSideEffects.OnUserSignOutSuccessful
        )
    )
}
