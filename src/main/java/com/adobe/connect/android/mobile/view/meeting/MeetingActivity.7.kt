package com.adobe.connect.android.mobile.view.meeting

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.base.OptionProvider
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.service.foreground.KeepAliveService
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.State
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.RaiseHandDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.common.constants.ActivityCenter
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.constants.RaiseHand
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider, ConnectListener,
    InteractionContract.ControlListener, NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener, NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener, PipBroadcastReceiver.PipReceiverListener {

    companion object

    lateinit var binding: ActivityMeetingBinding

    override fun onTryAgainClicked(notificationSubType: NotificationSubType) {
        if(notificationSubType == NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST) {
            notificationViewModel.tryLiveSwitchReconnecting()
        } else CoroutineScope(Dispatchers.IO).launch {
            notificationViewModel.tryReconnecting()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every motion event, not only taps, is logged as engagement before normal dispatch.
        connectViewModel.logEngagement(ActivityCenter.ACTIVITY.MOUSE_CLICK)
        return super.dispatchTouchEvent(ev)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent.apply {
            // Returning from picture-in-picture reuses this activity. The return exits
            // onNewIntent, because apply is inline, so no meeting comparison or dialog follows.
            if(action == "RESUME_MEETING") {
                KMPLogger.i(
                    LogMessage.instance(
                        LogCategory.PIP,
                        this@MeetingActivity.TAG,
                        "onNewIntent called RESUME_MEETING : App reopened from PIP"
                    )
                )
                return
            }

            val hasOpenedNewMeeting = isNewMeeting(intent, this@MeetingActivity.intent)

            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.MEETING,
                    this@MeetingActivity.TAG,
                    "onNewIntent called with hasOpenedNewMeeting: $hasOpenedNewMeeting"
                )
            )

            // END_MEETING always asks for confirmation, even when the room link is unchanged.
            if (hasOpenedNewMeeting || action == "END_MEETING") {
                showSwitchMeetingDialog(this)
            }
        }
    }

    private fun showSwitchMeetingDialog(intent: Intent?) {
        KMPLogger.i (
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "showSwitchMeetingDialog called"
            )
        )

        val exitOrSwitchRoomConfirmationDialog =
            ExitOrSwitchRoomConfirmationDialog().also {
                it.arguments = Bundle().apply {
                    // Missing keys become an empty string, but a null intent or null extras pass
                    // null into the dialog arguments.
                    putString("roomLink", intent?.extras?.getString("roomLink", String.EMPTY))
                    putString("roomSWFParams", intent?.extras?.getString("roomSWFParams", String.EMPTY))
                }
                it.setListener(this)
            }

        exitOrSwitchRoomConfirmationDialog.show(
            supportFragmentManager,
            "ExitDialog"
        )
    }

    // A new room link that only adds a trailing '/' to the old one counts as the same meeting.
    private fun isNewMeeting(newIntent: Intent?, oldIntent: Intent?): Boolean {
        val oldMeetId = oldIntent?.extras?.getString("roomLink", String.EMPTY)
        val newMeetId = newIntent?.extras?.getString("roomLink", String.EMPTY)

        // A link equal to the old one plus one trailing '/' counts as the same meeting. With old
        // "x/y" (3 chars) and new "x/y/" (4 chars), "x/y" matches "x/y", so the result is false.
        // All comparisons are case-sensitive.
        return when {
            newMeetId?.length == oldMeetId?.length?.plus(1)
                    && newMeetId?.get(newMeetId.length - 1) == '/' ->
                !oldMeetId.equals(newMeetId.substring(0, newMeetId.length - 1), false)

            newMeetId?.length == oldMeetId?.length ->
                !oldMeetId.equals(newMeetId, false)

            else ->
                newMeetId?.length != oldMeetId?.length
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The !! throws if fullScreenState has no value yet. Full screen is re-emitted each time
        // the window regains focus while it is on.
        if (hasFocus && connectViewModel.fullScreenState.value!!) {
            connectViewModel.emitFullScreenState(true)
        }
    }

    override fun onToolbarVisibilityChange(visibility: Int) {
        // In PIP mode, requests to show are ignored while requests to hide still apply.
        if (isInPictureInPictureMode && visibility == View.VISIBLE) {
            return
        }
        binding.appBarLayout?.visibility = visibility
    }

    override fun onInteractionVisibilityChange(visibility: Int) {
        if (isInPictureInPictureMode && visibility == View.VISIBLE) {
            return
        }
        var modifiedVisibility = visibility
        // These destinations always hide the interaction controller, whatever visibility was
        // requested.
        when (navController.currentDestination?.id) {
            R.id.aboutFragment,
            R.id.settingFragment,
            R.id.commuteFragment,
            R.id.notificationFragment,
            R.id.notificationTrayFragment,
            R.id.userEntryDetailFragment -> modifiedVisibility = View.GONE
        }
        binding.interactionController.setVisibility(modifiedVisibility)
    }

    override fun onInteractionContentRefresh() {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onInteractionContentRefresh called"
            )
        )
        updateMicControl()
        updateSpeakerControl()
        updateVideoControl()
        updateDockControl()
        updateRequestMicAccessControl()
    }

    /**
     * The pods are re-read from the view model on every access.
     */
    override val pods: Collection<IPod> get() = connectViewModel.podDelegates()


    override fun onLeftBackVisibilityChange(visibility: Int) {
        var modifiedVisibility = visibility
        val toolbar = binding.meetingToolbar
        // These destinations always show the back icon, whatever visibility was requested.
        when (navController.currentDestination?.id) {
            R.id.aboutFragment,
            R.id.settingFragment,
            R.id.breakoutFragment,
            R.id.notificationTrayFragment,
            R.id.userEntryDetailFragment -> modifiedVisibility = View.VISIBLE
        }
        toolbar.setToolbarLeftBackIconVisibility(modifiedVisibility)
    }

    override fun onNotificationBellVisibilityChange(visibility: Int) {
        var modifiedVisibility = visibility
        val toolbar = binding.meetingToolbar
        when (navController.currentDestination?.id) {
            // On the meeting screen the requested visibility is ignored. The bell shows only once
            // userRoleChanged is true.
            R.id.meetingFragment ->
                modifiedVisibility =
                    if (connectViewModel.userRoleChanged.value == true) View.VISIBLE else View.GONE
        }
        toolbar.setToolbarNotificationIcon(modifiedVisibility)
    }

    override fun onBreakoutToggleChange(value: Boolean) {
        binding.interactionController
            .setState(Control.BREAKOUT, if (value) State.ON else State.OFF)
    }

    override fun onDockerToggleChange(value: Boolean) {
        binding.interactionController
            .setState(Control.DOCK_PANEL, if (value) State.ON else State.OFF)
    }

    override fun onSettingToggleChange(value: Boolean) {
        binding.interactionController
            .setState(Control.SETTINGS, if (value) State.ON else State.OFF)
    }

    /**
     * This stores the chosen option for KeepAliveService before navigating. It also writes the
     * option into the caller's args bundle under "audioOption" for the destination.
     */
    override fun actionContinue(args: Bundle): (AudioOption) -> Unit = { option ->
        KeepAliveService.setJoinOption(option)
        args.putSerializable("audioOption", option)
        navController.navigate(R.id.action_continue, args)
    }

    /**
     * This falls back to NONE while no audio option has been chosen.
     */
    override fun actionJoined(): () -> AudioOption = {
        connectViewModel.audioOption.value ?: AudioOption.NONE
    }

    override fun onShowOptions(options: Array<AudioOption>) {
        navController.navigate(R.id.action_audio_chooser)
    }

    override fun onSelectOption(option: AudioOption) {
        // This throws IllegalArgumentException when the current fragment is not an OptionProvider.
        if (currentFragment() !is OptionProvider) {
            throw IllegalArgumentException("Parent must implement ConnectListener")
        }
        val fragment = currentFragment()
        (fragment as OptionProvider).onSelectOption(option)
    }

    override fun onControlClicked(type: Control) {
        when (type) {
            Control.VIDEO -> onVideoControlClick()
            Control.BREAKOUT -> onBreakoutIconClick()
            Control.HAND -> {
                // WebRTC meetings handle the hand control inline. Other meetings open a dialog,
                // which is told whether the activity is in PIP mode.
                if (isWebRtc()) {
                    onHandIconClicked(type)
                } else {
                    addDialog(RaiseHandDialog(), isPipMode = isInPictureInPictureMode)
                }
            }

            Control.MIC -> onMicControlClick()
            Control.SETTINGS -> onSettingsControlClick()
            Control.SPEAKER -> onSpeakerControlClick()
            Control.DOCK_PANEL -> onDockPanelControlClick()
            Control.REQUESTMIC -> onRequestMicAccessClick()
        }
    }

    private fun onHandIconClicked(type: Control) {
        val reactionHandView = binding.interactionController.getView(type)
        // If the controller has no view for this control, the click does nothing.
        reactionHandView?.let {
            // Branch order matters. One click clears only the first active status, checked in
            // order: raised hand, agree, disagree, step away. Reactions or raising the hand are
            // offered only when no status is set.
            when {
                isRaiseHandStatusSet() -> {
                    connectViewModel.resetHandIconStatus(RaiseHand.HAND)
                    connectViewModel.trackLowerHandForInternalAnalytics(
                        "Lower hand",
                        "self"
                    )
                }

                isAgreeStatusSet() -> {
                    connectViewModel.resetHandIconStatus(RaiseHand.AGREE)
                }

                isDisagreeStatusSet() -> {
                    connectViewModel.resetHandIconStatus(RaiseHand.DISAGREE)
                }

                isStepAwayStatusSet() -> {
                    connectViewModel.resetHandIconStatus(RaiseHand.STEP_AWAY)
                }

                connectViewModel.isReactionsSupported() -> {
                    showReactionPopup(reactionHandView)
                }

                connectViewModel.isHandSupported() -> {
                    connectViewModel.changeRaiseHandStatus(RaiseHand.HAND)
                }

                else -> {
                    // This is reported rather than thrown, so the click is simply ignored.
                    ErrorHandler.reportException(
                        "Reaction button visible even though " +
                                "the Reactions and Raise Hand is disabled"
                    )
                }
            }
        } ?: nop()
    }

}
