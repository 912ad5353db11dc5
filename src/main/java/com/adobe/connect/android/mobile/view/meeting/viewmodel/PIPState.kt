/*
 * Closed set of picture-in-picture states: none, or screen, video or custom-view sharing.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel

sealed class PIPState {
    data object None : PIPState()
    data object ScreenSharing : PIPState()
    data object VideoSharing : PIPState()
    data object CustomViewSharing : PIPState()
}
