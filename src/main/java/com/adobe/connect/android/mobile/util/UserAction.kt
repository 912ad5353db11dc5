/*
 * Lists the kinds of user input gesture, with NOT_SPECIFIED_ACTION when none applies.
 */
package com.adobe.connect.android.mobile.util

enum class UserAction {
    NOT_SPECIFIED_ACTION,
    CLICK,
    SWIPE,
    SELECT,
    DRAG
}
