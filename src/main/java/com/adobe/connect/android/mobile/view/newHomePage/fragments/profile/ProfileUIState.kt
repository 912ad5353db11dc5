/*
 * Immutable snapshot of the profile screen, replaced through copy; null fields hold values not
 * loaded or absent.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.profile

data class ProfileUIState(
    val profilePicture: String? = null,
    val userName: String? = null,
    val email: String? = null,
    val loading: Boolean = false,
    val accountName : String? = null,
    val accountOrgUrl : String? = null
)
