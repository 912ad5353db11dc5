package com.adobe.connect.android.mobile.view.meeting

/**
 * Lets the activity hand its onUserLeaveHint call to another component.
 */
interface OnUserLeaveHintListener {
    /**
     * Listener to handle the `onUserLeaveHint()` event, which is triggered when the user
     * navigates away from the activity.
     */
    fun onUserLeaveHintListener()
}
