/*
 * Puts welcome sign-in effects and general sign-out effects under one sealed type, so one consumer
 * can handle both in a single exhaustive when.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects

sealed class UnifiedSignInOutSideEffects {
    data class WelcomeSignIn(
        val effect: WelcomeSignInSideEffects,
    ) : UnifiedSignInOutSideEffects()

    data class GeneralSignOut(
        val effect: GeneralFragmentSignInProcessSideEffects,
    ) : UnifiedSignInOutSideEffects()
}
