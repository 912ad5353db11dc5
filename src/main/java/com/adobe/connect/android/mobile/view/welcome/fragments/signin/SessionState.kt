/*
 * Session validity with three cases: valid, invalid, or not yet known.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

enum class SessionState {
    SESSIONVALID,
    SESSIONINVALID,
    SESSIONUNKNOWN,
}
