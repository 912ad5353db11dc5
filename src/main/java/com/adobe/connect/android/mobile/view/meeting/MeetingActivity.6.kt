package com.adobe.connect.android.mobile.view.meeting

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.getDialogByTag
import com.adobe.connect.android.mobile.util.getTAG
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.SettingsFragment
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.constants.ActivityCenter
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.GreenScreenState
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import timber.log.Timber

class MeetingActivity : PodHostActivity<MeetingViewModel>(),
    NavController.OnDestinationChangedListener,
    InteractionContract.ControlListener, ConnectListener, ActionProvider,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
    NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener, PipBroadcastReceiver.PipReceiverListener {

    lateinit var binding: ActivityMeetingBinding

    private val PREFS_NAME: String

    private val onMicGranted: ((String) -> Unit)
    private var MicAccessDialog: AlertDialog? = null
    private var unmuteMicRequestDialog: AlertDialog? = null
    /**
     * Consumed and cleared in onResume.
     */
    private var pendingPipExitHandlingWhenResumed = false
    private var pipBroadcastReceiver: PipBroadcastReceiver? = null

    override fun onResume() {
        super.onResume()

        // The shared manager can still report PiP after the activity has left it, because the exit
        // happened while the activity was paused. Run the exit handling in that case. Otherwise,
        // copy the activity's own PiP state into the manager so the two agree.
        if (PictureInPictureManager.isInPictureInPictureMode() && !isInPictureInPictureMode) {
            handleOnPIPModeChangedToFalse()
        } else {
            PictureInPictureManager.setIsInPictureInPictureMode(isInPictureInPictureMode)
        }

        if (!isInPictureInPictureMode) {
            hideCustomPipView()
        }

        // Deferred PiP-exit work runs once here. The flag is cleared afterwards so later resumes
        // do not repeat it.
        if (pendingPipExitHandlingWhenResumed) {
            performPipExitTasksWhenResumed()
            pendingPipExitHandlingWhenResumed = false
        }

        updateBluetoothDevice()

        // Restore the views to reflect current states
        updateMicControl()
        updateVideoControl()
        updateStates()
        updateSpeakerControl()

        // Each entry-screen preference is applied only once. The mic and speaker handlers set
        // their handled flags, so later onResume calls skip them.
        if (getNotificationViewModel().entryScreenPreferences.fromEntryScreen){
            if (!getConnectViewModel().entryScreenMicToggleHandled) {
                handleEntryScreenMicToggle(binding);
            }
            if (!getConnectViewModel().entryScreenSpeakerToggleHandled) {
                handleEntryScreenSpeakerToggle(binding);
            }
            if(!getConnectViewModel().entryScreenDeviceSelectionHandled){
               handleOutputDeviceSelection()
            }
        }
    }

    fun hideCustomPipView() {
        binding.pipView.visibility = View.GONE
        binding.meetingLayout.visibility = View.VISIBLE
    }

    private fun handleEntryScreenCameraToggle(activityBinding: ActivityMeetingBinding) {
        // Pre-initialize the lens chosen on the entry screen, if one was selected
        if(getNotificationViewModel().entryScreenPreferences.cameraToggle &&
            getNotificationViewModel().entryScreenPreferences.selectedLensState != -1) {
            getConnectViewModel().preInitializeCameraLensState(getNotificationViewModel().entryScreenPreferences.selectedLensState)
        }

        // Camera was requested and the control is OFF or NEUTRAL. It is turned on only while video
        // is visible and the broadcast state is "disabled" or "live".
        if (getNotificationViewModel().entryScreenPreferences.cameraToggle &&
            (activityBinding.interactionController
                .getState(InteractionContract.Control.VIDEO) == InteractionContract.State.OFF || InteractionContract.State.NEUTRAL == activityBinding.interactionController
                .getState(InteractionContract.Control.VIDEO))) {
            if (getConnectViewModel().isVideoVisible() && (getConnectViewModel().getBroadcastState() == "disabled" || getConnectViewModel().getBroadcastState() == "live")) {
                onControlClicked(InteractionContract.Control.VIDEO)
            }
        } else if (!getNotificationViewModel().entryScreenPreferences.cameraToggle && activityBinding.interactionController
                .getState(InteractionContract.Control.VIDEO) == InteractionContract.State.ON) {
            ErrorHandler.reportException(
                "Unexpected state! Camera was turned on by default and the entry screen toggle was off.");
            // The corrective turn-off is narrower than the turn-on above. It applies only when the
            // broadcast state is "disabled".
            if (getConnectViewModel().isVideoVisible() && getConnectViewModel().getBroadcastState() == "disabled") {
                onControlClicked(InteractionContract.Control.VIDEO)
            }
        }
        // Mark the entry-screen camera toggle as handled.
        getConnectViewModel().entryScreenCameraToggleHandled = true
    }

    private fun handleEntryScreenMicToggle(activityBinding: ActivityMeetingBinding) {
        // Mic was requested and the control is OFF or NEUTRAL. The click turns it on only when the
        // mic control is visible.
        if (getNotificationViewModel().entryScreenPreferences.micToggle &&
            (activityBinding.interactionController
                .getState(InteractionContract.Control.MIC) == InteractionContract.State.OFF || (InteractionContract.State.NEUTRAL == activityBinding.interactionController
                .getState(InteractionContract.Control.MIC)))) {
            if (getConnectViewModel().isMicVisible()) {
                onControlClicked(InteractionContract.Control.MIC)
            }
        } else if (!getNotificationViewModel().entryScreenPreferences.micToggle && activityBinding.interactionController
                .getState(InteractionContract.Control.MIC) == InteractionContract.State.ON) {
            ErrorHandler.reportException(
                "Unexpected state! Mic was turned on by default and the entry screen toggle was off.");
            if (getConnectViewModel().isMicVisible()) {
                onControlClicked(InteractionContract.Control.MIC)
            }
        }
        // Set a flag to ensure mic is not toggled every time onResume is called.
        getConnectViewModel().entryScreenMicToggleHandled = true
    }

    private fun handleEntryScreenSpeakerToggle(activityBinding: ActivityMeetingBinding) {
        // The speaker checks run in the opposite order to mic and camera. Here the
        // OFF/NEUTRAL-while-requested case is the one reported as unexpected. Neither branch
        // checks visibility.
        if (!getNotificationViewModel().entryScreenPreferences.speakerToggle && activityBinding.interactionController
                .getState(InteractionContract.Control.SPEAKER) == InteractionContract.State.ON) {
            onControlClicked(InteractionContract.Control.SPEAKER)
        } else if (getNotificationViewModel().entryScreenPreferences.speakerToggle &&
            (activityBinding.interactionController
                .getState(InteractionContract.Control.SPEAKER) == InteractionContract.State.OFF || InteractionContract.State.NEUTRAL == activityBinding.interactionController
                .getState(InteractionContract.Control.SPEAKER))) {
            ErrorHandler.reportException(
                "Unexpected state! Speaker was turned off by default and the entry screen toggle was on.");
            onControlClicked(InteractionContract.Control.SPEAKER)
        }
        // Set a flag to ensure speaker is not toggled every time onResume is called.
        getConnectViewModel().entryScreenSpeakerToggleHandled = true
    }

    private fun updateBluetoothDevice() {
        // Bluetooth headset observation starts only on API 31 (S) and above, and only once the
        // permissions are granted. Below S nothing is observed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (getPermissions().observe(*Permissions.BLUETOOTH_PERMISSIONS).check()) {
                OutputDeviceReceiver.observeBluetoothHeadsetName(applicationContext, true)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        getConnectViewModel().logEngagement(ActivityCenter.ACTIVITY.NO_BROWSER_FOCUS)
        // When backgrounded but not finishing, a wake lock keeps the meeting running. When
        // finishing, state is already saved, so the exit dialog must be dismissed allowing state
        // loss.
        if (!isFinishing) {
            acquireWakeLock()
        } else {
            val exitDialog = getDialogByTag(this, "ExitDialog")
            exitDialog?.dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PictureInPictureManager.release()
        // Runs after release() so the manager ends up holding the activity's final PiP state.
        PictureInPictureManager.setIsInPictureInPictureMode(isInPictureInPictureMode)
        pipBroadcastReceiver?.unregisterReceiver(this)
        releaseWakeLock()
        stopKeepAliveService()
        removeAudioStateFocusListener()
        MicAccessDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        unmuteMicRequestDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        // Reset process-wide meeting flags so the next meeting starts inactive with the back
        // camera off by default. The log below therefore always reports false.
        GlobalMeetingParams.activeMeeting = false
        GlobalMeetingParams.isBackCameraEnabledByDefault = false
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                getTAG(),
                "onDestroy called isMeetingActive : ${GlobalMeetingParams.activeMeeting}"
            )
        )
    }

    /**
     * Returns false when there is no base context or the key was never written.
     */
    private fun checkToggleButtonState(): Boolean {
        val sharedPreferences =
            getBaseContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return sharedPreferences?.getBoolean("closedCaptionEnabled", false) ?: false
    }

    private fun updateClosedCaptionState(isClicked: Boolean) {
        getClosedCaptionViewModel().updateInitialValueFromSharedPreferences(isClicked)
        getClosedCaptionViewModel().triggerCCVisibility(isClicked)
    }

    private fun updateSharedPrefValueForClosedCaptions(isClicked: Boolean) {
        KMPLogger.d(
            LogMessage.instance(
                LogCategory.MEETING,
                getTAG(),
                "updateSharedPrefValueForClosedCaptions called with isClicked: $isClicked"
            )
        )
        val sharedPreferences =
            getBaseContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Writes asynchronously with apply(). The key and file must match
        // checkToggleButtonState().
        sharedPreferences?.edit()?.putBoolean("closedCaptionEnabled", isClicked)?.apply()
    }

    private fun onUnreadDockChatChange(unreadCount: Int) {
        KMPLogger.d(
            LogMessage.instance(
                LogCategory.MEETING,
                getTAG(),
                "onUnreadDockChatChange called with count: $unreadCount"
            )
        )
        val interactionController = binding.interactionController
        // The dock-panel control shows ON only while the dock panel is the current destination,
        // whatever the unread count.
        interactionController.setChatChatUnreadDockCount(unreadCount)
        val currentDestination = getNavController().currentDestination
        if (currentDestination != null && currentDestination.id == R.id.dockpanelFragment) {
            interactionController.setState(
                InteractionContract.Control.DOCK_PANEL, InteractionContract.State.ON
            )
        } else {
            interactionController.setState(
                InteractionContract.Control.DOCK_PANEL, InteractionContract.State.OFF
            )
        }
    }

    override fun onBackPressed() {
        // Check if the current destination is the SettingsFragment
        val currentDestination = getNavController().currentDestination
        // Settings handles back itself, and nothing else in this method runs.
        if (currentDestination != null && currentDestination.id == R.id.settingFragment) {
            val settingsFragment = currentFragment(this) as SettingsFragment?
            settingsFragment?.onBackPressed()
            return
        }

        val greenScreenEvent =
            getNotificationViewModel().getGreenScreenState().value as Event<GreenScreenState>?
        val greenScreenStatus = greenScreenEvent?.peekContent()?.greenScreenStatus

        val currentDestination1 = getNavController().currentDestination
        // After an eject or end on the notification screen, exit directly without the confirmation
        // dialog. peekContent reads the event without consuming it.
        if (currentDestination1 != null && currentDestination1.id == R.id.notificationFragment && ((greenScreenStatus == "Ejected") || (greenScreenStatus == "ended"))) {
            onExitOrSwitch()
            return
        }

        val currentDestination2 = getNavController().currentDestination
        if (currentDestination2 == null || currentDestination2.id != R.id.meetingFragment) {
            val currentDestination3 = getNavController().currentDestination
            // Outside the meeting and notification screens, back pops the navigation stack. The
            // exit dialog appears only when there is nothing to pop or when on those two screens.
            if ((currentDestination3 == null || currentDestination3.id != R.id.notificationFragment) && getNavController().popBackStack()) {
                return
            }
        }

        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                getTAG(),
                "onBackPressed called and exit confirmation dialog is shown"
            )
        )

        val dialog = ExitOrSwitchRoomConfirmationDialog()
        dialog.setListener(this)
        // The "ExitDialog" tag is the one onStop looks up to dismiss this dialog.
        addDialog(this, dialog, "ExitDialog", isInPictureInPictureMode)
    }

    override fun onRequestPermissionsResult(
        code: Int, array: Array<out String>, grants: IntArray
    ) {
        Timber.d("onRequestPermissionsResult called with code: $code, permissions: ${array.joinToString()}, grantResults: ${grants.joinToString()}")

        // Start KeepAliveService once the microphone permission is granted
        if (array.contains(Manifest.permission.RECORD_AUDIO) &&
            grants[array.indexOf(Manifest.permission.RECORD_AUDIO)] == PackageManager.PERMISSION_GRANTED
        ) {
            startKeepAliveService()
        }

        getPermissions().run {
            // These codes must match the ones used when the permissions were requested. Any other
            // code is passed to the superclass.
            when (code) {
                2025 -> handleRequestResult(
                    code, grants, onMicGranted
                )

                2026 -> handleRequestResultForBlueTooth(
                    code, grants, applicationContext
                )

                2027 -> handleRequestResultForFileStorage(
                    code, grants, applicationContext,
                )

                else -> super.onRequestPermissionsResult(code, array, grants)
            }

        }
    }

    override fun onDialogReplyClicked() {
        // Return to the meeting screen before navigating to the breakout room
        getNavController().popBackStack(R.id.meetingFragment, false)
        val currentDestination = getNavController().currentDestination
        if (currentDestination != null && currentDestination.id == R.id.meetingFragment) {
            getNavController().navigate(R.id.action_meeting_to_breakout)
        }
    }
}
