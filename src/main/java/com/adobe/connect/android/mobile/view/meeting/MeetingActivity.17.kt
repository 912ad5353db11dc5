package com.adobe.connect.android.mobile.view.meeting

import android.content.Intent
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.TimerKinds

class MeetingActivity : PodHostActivity<MeetingViewModel>(),
    ActionProvider,
    ConnectListener,
    InteractionContract.ControlListener,
    NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener,
    NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
    PipBroadcastReceiver.PipReceiverListener {

    companion object

    fun canShowParticularMeetingTimer(timerKind: TimerKinds): Boolean {
        // Picture-in-picture mode hides every timer kind, before any destination check.
        if (isInPictureInPictureMode) {
            return false
        }

        val allowedDestinations = mutableListOf<Int?>(
            R.id.dockpanelFragment,
            R.id.breakoutFragment,
            R.id.meetingFragment
        )

        // The green room timer is also shown on the settings screen
        if (timerKind == TimerKinds.GREENROOM) {
            allowedDestinations.add(R.id.settingFragment)
        }

        // With no current destination the id is null, which none of the listed ids match, so no
        // timer is shown.
        return allowedDestinations.contains(navController.currentDestination?.id)
    }
    override fun onMicrophoneToggle() {
        if (connectViewModel.isMicMuted){
            connectViewModel.unmuteMicPublish()
        } else {
            connectViewModel.muteMicPublish()
        }
        // A null PiP mic state falls back to Invisible, so the PiP mic control is always updated
        // after a toggle.
        val state = connectViewModel.micStateInPIP.value ?: MicState.Invisible
        handleShowMicInPIP(state)
    }
    /**
     * Outside picture-in-picture mode this does nothing.
     */
    override fun onEndMeeting() {
        if (isInPictureInPictureMode) {
            // Starts this activity again with the "END_MEETING" action instead of ending the
            // meeting here.
            val restartIntent = Intent(this@MeetingActivity, MeetingActivity::class.java).apply {
                action = "END_MEETING"
            }
            startActivity(restartIntent)
        }
    }

    private fun updateDockControl() {
    }

    private fun updateRequestMicAccessControl() {
    }
}
