/*
 * Lists the screens WelcomeActivity can open first in its navigation graph.
 */
package com.adobe.connect.android.mobile.view.welcome

enum class WelcomeScreenStartDestination {
    WELCOME, JOIN_SESSION,
    ORG_SIGN_IN
}
