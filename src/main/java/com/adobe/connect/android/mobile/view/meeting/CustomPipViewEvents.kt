/*
 * Events that show or hide the custom picture-in-picture view and start or stop its speaking
 * animation.
 */
package com.adobe.connect.android.mobile.view.meeting

sealed class CustomPipViewEvents {
    data class ShowCustomView(val hideMeetingView: Boolean) : CustomPipViewEvents()
    data object HideCustomView : CustomPipViewEvents()

    data object StartSpeakingAnimation : CustomPipViewEvents()
    data object StopSpeakingAnimation : CustomPipViewEvents()
}
