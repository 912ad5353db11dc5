package com.adobe.connect.android.mobile.view.newHomePage.sideEffects

/**
 * Sealed class representing side effects related to the sign-in/sign-out process in the general fragment.
 */
sealed class GeneralFragmentSignInProcessSideEffects {

    /**
     * Event triggered when the sign-out process is successfully completed.
     */
    object OnUserSignOutSuccessful : GeneralFragmentSignInProcessSideEffects()

    /**
     * Event triggered when the sign-out process fails.
     */
    object OnUserSignOutUnSuccessful : GeneralFragmentSignInProcessSideEffects()
}
