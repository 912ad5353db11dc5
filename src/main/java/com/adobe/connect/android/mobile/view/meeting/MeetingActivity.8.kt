package com.adobe.connect.android.mobile.view.meeting

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.dismissDialog
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.statusBarHeight
import com.adobe.connect.android.mobile.util.memory.HeapDumpster
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.BreakoutTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.BreakoutTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.GreenRoomTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.GreenRoomTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.TimerKinds
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.GreenScreenState
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationSubType
import timber.log.Timber

class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider,
    BreakoutBroadCastMessageDialog.OnDialogClickListener,
    NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
    ConnectListener,
    InteractionContract.ControlListener,
    PipBroadcastReceiver.PipReceiverListener,
    NetConnectionLostDialog.OnDialogClickListener {

    companion object {
        /**
         * This is used as a divisor in initControlMinimumHeight, not as a pixel height, so it must
         * stay non-zero.
         */
        const val MINIMUM_TOUCH_AREA_HEIGHT = 6
    }

    private lateinit var notificationManager: NotificationManager
    lateinit var binding: ActivityMeetingBinding


    /**
     * Runs when the connection comes back. The camera is released first and always. Everything
     * after it runs only when the NotificationManager singleton exists.
     */
    override fun onAcceptedReceived() {
        connectViewModel.reconnectionReleaseCamera()
        if(NotificationManager.getInstance() != null) {
            // Walks a snapshot of the notifications, so hiding the connection-lost entries can't
            // change the collection being iterated.
            notificationManager.allNotifications.toList().forEach { notification ->
                if(notification.notificationSubType == NotificationSubType.NETWORK_CONNECTION_LOST)
                    NotificationManager.getInstance()?.hideNotification(notification.id)
            }
            requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
            dismissDialog(NetConnectionLostDialog())
            handlePipAfterReconnection()
            // Leave the notification or dock panel screen once the connection is back.
            when (navController.currentDestination?.id) {
                R.id.notificationFragment -> {
                    navController.popBackStack()
                }
                R.id.dockpanelFragment -> {
                    navController.popBackStack()
                }
            }
            // The stored meeting name feeds both the notification view and the toolbar title.
            notificationViewModel.setMeetingName(
                PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
                    .retrieveMeetingName()
            )
            val name =
                PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
                    .retrieveMeetingName()
            connectViewModel.updateMeetingTitle(name)
            // The landscape app bar is shown only on the notification screen and is null in
            // layouts without it.
            binding.appBarLayoutLandscape?.visibility = View.GONE
            // These undo the placeOnHold calls made in showNotification for the "onHold" status.
            connectViewModel.removeFromHold()
            connectViewModel.emitPendingPollCount()
            closedCaptionViewModel.removeFromHold()

            if (isWebRtc()) {
                connectViewModel.clearUserReaction()
            }
        }

    }

    /**
     * In picture-in-picture mode, "onHold" brings the meeting back to the front through a
     * RESUME_MEETING intent. Any other status sends the task to the back.
     */
    override fun showNotification(greenScreenState: GreenScreenState) {
        if (isInPictureInPictureMode) {
            if (greenScreenState.greenScreenStatus == "onHold") {
                val intent = Intent(this, MeetingActivity::class.java).setAction("RESUME_MEETING")
                startActivity(intent)
            } else {
                moveTaskToBack(false)
            }
        }

        if (greenScreenState.greenScreenStatus == "onHold") {
            connectViewModel.placeOnHold()
            closedCaptionViewModel.placeOnHold()
        }
        requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
        dismissDialog(NetConnectionLostDialog())
        handlePipAfterReconnection()
        // Navigates to the notification screen only when it is not already current, so repeated
        // states don't stack duplicate entries.
        when (navController.currentDestination?.id) {
            R.id.notificationFragment -> {

            }
            else -> {
                navController.navigate(R.id.action_notification)
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // The toast appears only when HeapDumpster calls back for this trim level.
        HeapDumpster.onTrimMemory(level) {
            Toast.makeText(
                baseContext,
                "App is running low on memory",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        Timber.d("Destination changed fragmentName: ${destination.label} fragmentId: ${destination.id}")
        // Every destination change first hides the reactions and both timer layouts. A timer
        // layout comes back only if the current timer kind may be shown.
        binding.reactionAnimationContainer?.visibility = View.GONE
        binding.meetingEntryTransitionEntryLayout.visibility = View.GONE
        binding.meetingEndingTimerId.visibility = View.GONE
        handleSimuliveInfoBarState(connectViewModel.simuliveMeetingState.value)

        // Only breakout, green room and the two simulive "starting" timers map to a kind. Other
        // simulive timers and a null state give null, so no timer layout is restored.
        val kind = when (val timerState = connectViewModel.meetingRoomTimerState) {
            is BreakoutTimerState -> TimerKinds.BREAKOUT
            is GreenRoomTimerState -> TimerKinds.GREENROOM
            is SimuliveTimerState -> when (timerState.timerType) {
                SimuliveTimerType.LOBBY_STARTING -> TimerKinds.SIMULIVE_LOBBY_STARTING
                SimuliveTimerType.OUTRO_STARTING -> TimerKinds.SIMULIVE_OUTRO_STARTING
                else -> {
                    null
                }
            }
            else -> null
        }

        if (kind != null && canShowParticularMeetingTimer(kind)) {
            handleMeetingTimerVisibilityOnFragmentChange()
        }


        // The notification view should survive a configuration change only while it is the current
        // destination.
        if (destination.id == R.id.notificationFragment) {
            notificationViewModel.updateShouldSustainNotificationViewConfigChange(true)
        } else {
            notificationViewModel.updateShouldSustainNotificationViewConfigChange(false)
        }
        when (destination.id) {
            R.id.meetingFragment -> {
                // Full-screen meeting view hides both the toolbar and the interaction controls.
                if (connectViewModel.isFullScreen()!!) {
                    onToolbarVisibilityChange(View.GONE)
                    onInteractionVisibilityChange(View.GONE)
                } else {
                    onToolbarVisibilityChange(View.VISIBLE)
                    onInteractionVisibilityChange(View.VISIBLE)
                }
                onNotificationBellVisibilityChange(View.GONE)
                onLeftBackVisibilityChange(View.GONE)
                onBreakoutToggleChange(false)
                onDockerToggleChange(false)
                binding.reactionAnimationContainer?.visibility =
                    if (isWebRtc()) View.VISIBLE else View.GONE
            }
            // Secondary screens share one layout: toolbar with back arrow, no interaction controls
            // and no bell.
            R.id.dialOutFragment,
            R.id.dialInFragment,
            R.id.aboutFragment,
            R.id.userEntryDetailFragment,
            R.id.settingFragment,
            R.id.audioChooserFragment,
            R.id.notificationTrayFragment
            -> {
                onNotificationBellVisibilityChange(View.GONE)
                onToolbarVisibilityChange(View.VISIBLE)
                onLeftBackVisibilityChange(View.VISIBLE)
                onInteractionVisibilityChange(View.GONE)
            }
            R.id.notificationFragment -> {
                onClosedCaptionToggle(View.GONE)
                onToolbarVisibilityChange(View.VISIBLE)
                onInteractionVisibilityChange(View.GONE)
                onNotificationBellVisibilityChange(View.GONE)
                binding.meetingToolbar.setToolbarNotificationVisibility(View.GONE)
                binding.appBarLayoutLandscape?.visibility = View.VISIBLE

                val greenScreenState =
                    notificationViewModel.greenScreenState.value?.peekContent()?.greenScreenStatus
                // The back arrow appears only when the meeting is over for this user. The status
                // strings are matched exactly, including case.
                if (greenScreenState == "Ejected" || greenScreenState == "ended") {
                    onLeftBackVisibilityChange(View.VISIBLE)
                } else {
                    onLeftBackVisibilityChange(View.GONE)
                }
            }
            R.id.breakoutFragment -> {
                onToolbarVisibilityChange(View.VISIBLE)
                onLeftBackVisibilityChange(View.VISIBLE)
                onInteractionVisibilityChange(View.VISIBLE)
                onBreakoutToggleChange(true)
                onNotificationBellVisibilityChange(View.GONE)
                binding.reactionAnimationContainer?.visibility =
                    if (isWebRtc()) View.VISIBLE else View.GONE

            }
            // The console screen hides all meeting chrome.
            R.id.consoleFragment->{
                onToolbarVisibilityChange(View.GONE)
                onInteractionVisibilityChange(View.GONE)
                onNotificationBellVisibilityChange(View.GONE)
                onLeftBackVisibilityChange(View.GONE)

            }
            R.id.dockpanelFragment -> {
                onToolbarVisibilityChange(View.VISIBLE)
                onInteractionVisibilityChange(View.VISIBLE)
                onLeftBackVisibilityChange(View.GONE)
                binding.reactionAnimationContainer?.visibility =
                    if (isWebRtc()) View.VISIBLE else View.GONE
            }
            R.id.commuteFragment -> {
                onToolbarVisibilityChange(View.VISIBLE)
                onLeftBackVisibilityChange(View.GONE)
                onInteractionVisibilityChange(View.GONE)
                onNotificationBellVisibilityChange(View.GONE)
            }
            else -> nop()
        }.exhaustive
    }

    // Shows the timer layout that matches the current meeting room timer.
    private fun handleMeetingTimerVisibilityOnFragmentChange(): Any =
        when (connectViewModel.meetingRoomTimerState?.timerType) {
            // Breakout and green room "starting" timers use the entry transition layout. Ending
            // and simulive timers use the ending timer layout.
            BreakoutTimerType.BREAKOUT_STARTING -> {
                binding.meetingEntryTransitionEntryLayout.visibility = View.VISIBLE
            }
            BreakoutTimerType.BREAKOUT_ENDING,
            SimuliveTimerType.LOBBY_STARTING, SimuliveTimerType.OUTRO_STARTING -> {
                binding.meetingEndingTimerId.visibility = View.VISIBLE
            }
            GreenRoomTimerType.GREENROOM_STARTING -> {
                binding.meetingEntryTransitionEntryLayout.visibility = View.VISIBLE
            }
            else -> nop()
        }

    /**
     * The notification screen shows the app name as title instead of the stored meeting name.
     */
    private fun initToolbar() {
        when (navController.currentDestination?.id) {
            R.id.notificationFragment -> {
                connectViewModel.updateMeetingTitle(getString(R.string.app_name))
            }
            else -> {
                notificationViewModel.setMeetingName(
                    PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
                        .retrieveMeetingName()
                )
                val name =
                    PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
                        .retrieveMeetingName()
                connectViewModel.updateMeetingTitle(name)
            }
        }

        onLeftBackVisibilityChange(View.GONE)
        // A triple click on the toolbar is the only entry point to the console screen here.
        binding.meetingToolbar.setToolbarContainerTripleClickListener {
            navController.navigate(R.id.action_console)
        }
        binding.meetingToolbar.toolbarLeftBackIconSetOnClickListener {
            onBackPressed()
        }

    }

    //region interactionController

    private fun ActivityMeetingBinding.initInteractionController() {

        with(interactionController) {
            // The listener and minimum height are set before the controls are added, and the
            // content is refreshed only after all controls exist.
            setActionListener(this@MeetingActivity, initControlMinimumHeight())
            addControl(InteractionContract.Control.SPEAKER)
            addControl(InteractionContract.Control.MIC)
            addControl(InteractionContract.Control.VIDEO)
            addControl(InteractionContract.Control.HAND)
            addControl(InteractionContract.Control.DOCK_PANEL)
            addControl(InteractionContract.Control.SETTINGS)
            addControl(InteractionContract.Control.REQUESTMIC)
        }

        onInteractionContentRefresh()

    }

    /**
     * Gives the interaction controller its minimum height. In landscape it is a sixth of the
     * display height left after the status bar, and in portrait it stays 0. For example, a 1080 px
     * display with a 60 px status bar gives (1080 - 60) / 6 = 170 px, with integer division
     * dropping any remainder.
     */
    private fun initControlMinimumHeight(): Int {
        var controlToolbarHeight = 0
        val displayMetrics = DisplayMetrics()
        // From API 30 the metrics come from the activity's display, and earlier versions read the
        // window manager's default display. If display is null, the metrics keep their unset
        // values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(displayMetrics)
        } else {
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        if (!isPort) {
            controlToolbarHeight =
                (displayMetrics.heightPixels - statusBarHeight) / MINIMUM_TOUCH_AREA_HEIGHT
        }
        return controlToolbarHeight
    }
    //endregion interactionController
}
