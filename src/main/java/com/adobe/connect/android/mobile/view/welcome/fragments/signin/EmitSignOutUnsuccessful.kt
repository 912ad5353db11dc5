/*
 * Publishes the sign-out-unsuccessful side effect, wrapped as a general sign-out, on the same
 * one-time events flow as success.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects

internal suspend fun WelcomeViewModel.emitSignOutUnsuccessful() {
    _oneTimeEventsForSignIn.emit(
        UnifiedSignInOutSideEffects.GeneralSignOut(GeneralFragmentSignInProcessSideEffects.OnUserSignOutUnSuccessful)
    )
}
