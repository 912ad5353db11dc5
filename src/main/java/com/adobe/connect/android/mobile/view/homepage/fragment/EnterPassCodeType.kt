/*
 * Passcode entry is either login or guest; only guest carries a name.
 */
package com.adobe.connect.android.mobile.view.homepage.fragment

sealed class EnterPassCodeType {
    data object Login: EnterPassCodeType()
    data class Guest(val name: String): EnterPassCodeType()
}
