/*
 * Immutable account details for display; every field defaults to null or false, so partial states
 * can be built.
 */
package com.adobe.connect.android.mobile.view.accounts

data class AccountsUIState(
    val profilePicture: String? = null,
    val userEmailId: String? = null,
    val isActiveUser: Boolean = false,
    val accountOrg: String? = null,
    val userId: Int? = null,
    val orgId: Int? = null
)
