/*
 * Enumerates app visibility states: none, foreground and background.
 */
package com.adobe.connect.android.mobile.base

enum class AppStateEvent {
    NONE, FOREGROUND, BACKGROUND
}
