package com.adobe.connect.android.mobile.view.meeting.viewmodel.provider

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.impl.MeetingRtcViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.impl.MeetingRtmpViewModel
import com.adobe.connect.common.devconsole.AppConfig

/**
 * Hands out the meeting view model of the meeting's transport. The pod fragments are registered
 * with the same class, so the screen and its pods share one instance.
 */
object MeetingViewModelProvider {

    fun viewModelClass(): Class<out MeetingViewModel> =
        if (AppConfig.getInstance().isWebRTCMeeting()) MeetingRtcViewModel::class.java
        else MeetingRtmpViewModel::class.java

    fun viewModel(owner: ViewModelStoreOwner): MeetingViewModel = ViewModelProvider(owner)[viewModelClass()]
}
