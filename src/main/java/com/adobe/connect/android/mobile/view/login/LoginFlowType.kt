package com.adobe.connect.android.mobile.view.login

/**
 * The two sign-in flows, carried in intent extras by name.
 */
enum class LoginFlowType {
    ORG_SIGN_IN,
    MEETING_SIGN_IN,
}
