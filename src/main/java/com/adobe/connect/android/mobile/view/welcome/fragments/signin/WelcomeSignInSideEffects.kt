/*
 * Sign-in outcomes that lead to navigation: open home with the account metadata, or open OrgSignIn
 * with it plus an optional login ID to prefill.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.common.data.AccountMetaData

sealed class WelcomeSignInSideEffects {
    data class OpenHomeActivityScreen(
        val accountMetaData: AccountMetaData,
    ) : WelcomeSignInSideEffects()

    data class OpenOrgSignInScreen(
        val accountMetaData: AccountMetaData,
        val userLoginIdToPrefill: String?,
    ) : WelcomeSignInSideEffects()
}
