/*
 * Publishes the sign-out-successful side effect, wrapped as a general sign-out, on the sign-in
 * one-time events flow.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects

internal suspend fun WelcomeViewModel.emitSignOutSuccessful() {
    _oneTimeEventsForSignIn.emit(
        UnifiedSignInOutSideEffects.GeneralSignOut(GeneralFragmentSignInProcessSideEffects.OnUserSignOutSuccessful)
    )
}
