/*
 * Callbacks that refresh picture-in-picture video when the speaker changes, for local or remote
 * video Views, and remove the custom view.
 */
package com.adobe.connect.android.mobile.view.meeting

import android.view.View

interface OnSpeakerChangeUpdateVideoForPIPListener{
    fun onSpeakerChangeUpdateLocalVideoForPIP(pipUserData: PipUserData)
    fun onSpeakerChangeUpdateVideoForPIPLiveKit(videoView: View, pipUserData: PipUserData)
    fun onSpeakerChangeUpdateVideoForPIPLiveSwitch(videoView: View, pipUserData: PipUserData)
    fun removeCustomViewForLKMeeting()
}
