/*
 * Wraps each one-time event the join-session screen handles in one sealed type: a join-session
 * event, a sign-in-process side effect, or a force-update request that carries no data.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects

sealed class UnifiedWelcomeJoinSessionOneTimeEvents {
    data class JoinSessionEvent(val event: WelcomeJoinSessionOneTimeEvents): UnifiedWelcomeJoinSessionOneTimeEvents()
    data object ShowForceUpdateScreen : UnifiedWelcomeJoinSessionOneTimeEvents()
    data class SignInProcessEvent(val event: GeneralFragmentSignInProcessSideEffects): UnifiedWelcomeJoinSessionOneTimeEvents()
}
