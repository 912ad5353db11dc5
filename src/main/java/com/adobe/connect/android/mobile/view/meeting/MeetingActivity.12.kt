package com.adobe.connect.android.mobile.view.meeting

import android.content.pm.ActivityInfo
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.Notifications
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.getNotificationBackground
import com.adobe.connect.android.mobile.util.getNotificationParams
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.removeBottomInsetsFromSnackBar
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.fragment.meeting.MeetingFragment
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.ModeState
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.Notification
import com.adobe.connect.common.notification.NotificationAction
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationSource
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.spectrum.spectrumtoast.SpectrumToast

class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider, ConnectListener,
    InteractionContract.ControlListener,
    NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener,
    NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
    PipBroadcastReceiver.PipReceiverListener {
    private val notificationManager: NotificationManager

    lateinit var binding: ActivityMeetingBinding
    private var audioJoiningToast: SpectrumToast? = null
    private var toast: SpectrumToast? = null

    companion object

    private fun showDialogForUnMuteRequestFromHost() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "showDialogForUnMuteRequestFromHost called"
            )
        )
        val notification =
            Notification(
                NotificationType.ACTIONABLE_NOTIFICATION,
                NotificationSubType.REQUESTED_UNMUTE_MIC,
                NotificationStyle.INFO,
                NotificationSource.GENERAL
            )
        notification.setAutoHide(true)
        notification.setActionButtons(arrayListOf(NotificationAction.REQUEST_UNMUTE_MIC))
        notification.setPersistentForSession(false)
        // The unmute request uses its own auto-hide time rather than TOAST_LENGTH_DEFAULT.
        notification.setAutoHideTime(10000)
        notification.setResourcePlaceholder(getString(R.string.notification_unmute_mic))
        notificationManager.addNotification(notification)
    }

    private fun onRequestToUnmuteMic(micUnMutedRequest: Boolean) {
        // A false value does nothing; a true one queues the notification and then resets the view
        // model state.
        if (micUnMutedRequest) {
            showDialogForUnMuteRequestFromHost()
            connectViewModel.resetState()
        }
    }

    private fun showRequestMicAccessNotification(canRequestToAccessTheMicrophone: Boolean) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "showRequestMicAccessNotification called with value: $canRequestToAccessTheMicrophone"
            )
        )
        // Both branches dismiss the reactions tooltip, so it never stays open over the changed
        // controls.
        if (canRequestToAccessTheMicrophone) {
            binding.interactionController.addControl(InteractionContract.Control.REQUESTMIC)
            connectViewModel.auxStates.setRequestMicStarted(true)
            reactionsTooltip.dismiss()
        } else {
            binding.interactionController.removeControl(InteractionContract.Control.REQUESTMIC)
            connectViewModel.auxStates.setRequestMicStarted(false)
            reactionsTooltip.dismiss()
        }
    }

    private fun changesInLayoutForRequestMicAccessResponse(response: Boolean) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "changesInLayoutForRequestMicAccessResponse called with response: $response"
            )
        )
        // A null value of requestMicAccessChanged counts as changed, so only an accepted response
        // with the flag explicitly false removes the control and clears the started state; every
        // other case leaves REQUESTMIC visible but disabled.
        if (response && connectViewModel.requestMicAccessChanged.value == false) {
            binding.interactionController.removeControl(InteractionContract.Control.REQUESTMIC)
            connectViewModel.auxStates.setRequestMicStarted(false)
        } else {
            binding.interactionController.disableControl(InteractionContract.Control.REQUESTMIC)
        }
    }

    private fun showMicMutedNotification(muted: Boolean) {
        val notification =
            Notification(
                NotificationType.INFO,
                NotificationSubType.MIC_MUTED_BY_HOST,
                NotificationStyle.INFO
            )
        notification.setAutoHide(true)
        notification.setPersistentForSession(false)
        notification.setAutoHideTime(TOAST_LENGTH_DEFAULT)
        // Both states share the MIC_MUTED_BY_HOST subtype; only the message text differs.
        notification.setResourcePlaceholder(getString(if (muted) R.string.notification_mic_muted_by_host else R.string.notification_mic_unmuted_by_host))
        notificationManager.addNotification(notification)
    }

    /**
     * Routes each notification by type and subtype to a toast, a dialog, or nothing.
     */
    private fun displayNotification(notification: INotification) = when (notification.notificationType) {
        NotificationType.NONE -> nop()
        NotificationType.INFO,
        NotificationType.WARNING
        -> when (notification.notificationSubType) {
            NotificationSubType.QUEUED_BREAKOUT_ROOM_STARTING,
            NotificationSubType.QUEUED_BREAKOUT_ROOM_ENDING
            -> {
                // Queued breakout start and end notices are silent in commute mode; any other
                // mode, or no mode yet, shows them.
                if (connectViewModel.modeMeeting.value?.status == ModeState.MeetingMode.COMMUTE_MODE) {
                    nop()
                } else {
                    showToastAsNotification(notification)
                }
            }
            else -> showToastAsNotification(notification)
        }
        NotificationType.TOAST_NOTIFICATION -> {
            // The notification is stored before updateRecordingNotification runs because that
            // method reads it back from auxStates to update the toolbar.
            connectViewModel.auxStates.setRecordingNotification(notification)
            updateRecordingNotification()

            // A recording notification is shown as a toast only when it differs from the last one shown
            val firstRecordingNotification = connectViewModel.auxStates.getFirstRecordingNotification()
            if (firstRecordingNotification == null) {
                connectViewModel.auxStates.setFirstRecordingNotification(notification)
                showToastAsNotification(notification)
            } else if (firstRecordingNotification != notification) {
                connectViewModel.auxStates.setFirstRecordingNotification(notification)
                showToastAsNotification(notification)
            } else {
                nop()
            }
        }
        NotificationType.DIALOG_NOTIFICATION -> showDialogAsNotification(notification)
        NotificationType.ACTIONABLE_NOTIFICATION -> when (notification.notificationSubType) {
            NotificationSubType.PERMISSION_DENIED_BREAKOUT,
            NotificationSubType.FORM_FILL_REQUEST,
            NotificationSubType.FORM_FILL_PHOTO_REQUEST,
            NotificationSubType.HOST_ACCEPTED_MIC_ACCESS_FOR_USER,
            NotificationSubType.MIC_ACCESS_REVOKED
            -> showToastAsNotification(notification)
            NotificationSubType.REQUESTED_UNMUTE_MIC,
            NotificationSubType.HOST_CONFIRMATION_REQUESTED_MIC_ACCESS,
            NotificationSubType.HOST_ACCEPTED_YOUR_REQUEST
            -> {
                // The second argument decides visibility; a missing array or one shorter than two
                // elements leaves isUpVisible false, so no toast appears. A second element that is
                // not a Boolean makes the cast throw.
                val arguments = notification.arguments as? Array<*>
                var isUpVisible = false
                arguments?.let {
                    if (it.size >= 2) {
                        isUpVisible = it[1] as Boolean
                    } else {
                        nop()
                    }
                } ?: nop()

                // These subtypes are only shown while the meeting fragment is the current
                // destination; on any other screen they are dropped, not queued.
                if (isUpVisible) {
                    navController.currentDestination?.let {
                        if (it.id == R.id.meetingFragment) {
                            showToastAsNotification(notification)
                        } else {
                            nop()
                        }
                    } ?: nop()
                } else {
                    nop()
                }
            }
            NotificationSubType.PUBLIC_CHAT_DISABLED -> showToastAsNotification(notification)
            NotificationSubType.BREAKOUT_ROOM_HOST_JOINED -> showToastAsNotification(notification)
            else -> nop()
        }
        else -> throw IllegalArgumentException("Unknown Notification Type: " + notification.notificationType)
    }.exhaustive

    private fun showToastAsNotification(notification: INotification) {

        // No toast is shown in picture-in-picture mode, and nothing is kept for later display.
        if (isInPictureInPictureMode) {
            return
        }

        navController.currentDestination?.let { destinationFragment ->
            when (destinationFragment.id) {
                // On the commute screen only REQUESTED_UNMUTE_MIC is suppressed; every other
                // subtype still falls through to the toast.
                R.id.commuteFragment -> when (notification.notificationSubType) {
                    NotificationSubType.REQUESTED_UNMUTE_MIC -> return
                }
            }
        }


        val message = Notifications.getMessage(this, notification)
        val toastType = Notifications.getSpectrumToastType(notification)

        val actionButtonTexts = Notifications.getActionButtonText(this, notification)
        // The toast's dismiss button is enabled only when the notification carries no action
        // buttons, either null or empty.
        val dismissActionButton = notification.actionButtons.isNullOrEmpty()
        // Only the first action button text is used; any further texts are ignored.
        val actionButtonText: String? = if (actionButtonTexts.isEmpty()) null else actionButtonTexts[0]

        toast = SpectrumToast(binding.coordinatorSnackbar, this, message)
        toast?.apply {
            setType(toastType)
            setActionButtonText(actionButtonText)
            dismissActionButton(dismissActionButton)
            setToastListener(ShowToastAsNotificationListener(toast, this@MeetingActivity, notification))
            toastView.layoutParams = getNotificationParams(this@MeetingActivity, toastView)
            toastView.background = getNotificationBackground(this@MeetingActivity)
            toastView.removeBottomInsetsFromSnackBar(padding = 8)
            show(notification.notificationAutoHideTime)
            // audioJoiningToast refers to the same toast as toast, not to a separate instance.
            audioJoiningToast = toast
        }
    }

    private fun showDialogAsNotification(notification: INotification) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "showDialogAsNotification called with notification: $notification"
            )
        )

        when (notification.notificationSubType) {
            // An upload failure for a recording file is handled the same way as a lost connection.
            NotificationSubType.FAILED_TO_UPLOAD_RECORDING_FILE,
            NotificationSubType.CONNECTION_LOST -> {
                // Clearing the first recording notification means that, after reconnecting, the
                // next recording notification is treated as new and shown as a toast again.
                connectViewModel.auxStates.setFirstRecordingNotification(null)
                createNetConnectionLostDialog()
            }
            // These dialog subtypes are accepted here without any action; unlisted subtypes are
            // only logged as warnings.
            NotificationSubType.WHITEBOARD_REMOVED,
            NotificationSubType.DOWNLOAD_PDF_LIMIT_EXCEEDED,
            NotificationSubType.BROADCAST_MESSAGE,
            NotificationSubType.CHASING_STATE_FROM_NORMAL_TO_HIGH -> Unit
            else -> {
                KMPLogger.w(
                    LogMessage.instance(
                        category = LogCategory.MEETING,
                        tag = TAG,
                        message = "showDialogAsNotification called with unknown notificationSubType: ${notification.notificationSubType}"
                    )
                )
            }
        }.exhaustive
    }

    private fun createNetConnectionLostDialog() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "createNetConnectionLostDialog called"
            )
        )
        connectViewModel.auxStates.setSpeakersMuted(connectViewModel.isSpeakerMuted)
        val dialog = NetConnectionLostDialog()
        // The dialog cannot be dismissed by back or outside taps, and orientation is locked while
        // it is up.
        dialog.isCancelable = false
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        addDialog(dialog, isPictureInPictureModeEnabled = isInPictureInPictureMode)
        // The reconnect flag is set even outside picture-in-picture; in picture-in-picture the pip
        // list is also cleared and the custom view replaces it.
        PictureInPictureManager.setHasToReconnect(true)
        if (isInPictureInPictureMode) {
            PictureInPictureManager.clearList()
            showCustomPipView()
        }
    }

    private fun handlePipAfterReconnection() {
        // The reconnect flag is cleared first, and pip content is handled again only when the
        // meeting fragment is current.
        PictureInPictureManager.setHasToReconnect(false)
        if (isInPictureInPictureMode && (currentFragment() is MeetingFragment)) {
            (currentFragment() as MeetingFragment).handlePipBasedOnPriority(1000)
        }
    }

    private fun updateRecordingNotification() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "updateRecordingNotification with state"
            )
        )
        val recordingNotification = connectViewModel.auxStates.getRecordingNotification()
        recordingNotification?.let { notification ->
            KMPLogger.i(
                LogMessage.instance(
                    category = LogCategory.MEETING,
                    tag = TAG,
                    message = "updateRecordingNotification called with notification: ${notification.notificationSubType}"
                )
            )
            when (notification.notificationSubType) {
                // Other subtypes leave the toolbar recording indicator unchanged.
                NotificationSubType.RECORDING_ON -> binding.meetingToolbar?.recordingOn()
                NotificationSubType.BACKEND_RECORDING_PAUSED -> binding.meetingToolbar?.recordingPaused()
                NotificationSubType.RECORDING_OFF -> binding.meetingToolbar?.recordingOff()
                else -> nop()
            }.exhaustive
            // The listener is set again on every update, so tapping the toolbar indicator re-shows
            // the latest recording notification.
            binding.meetingToolbar.setToolbarNotificationOnClickListener {
                showToastAsNotification(notification)
            }
        }
    }

    private fun onAudioModeChange() {
        val actionJoined = actionJoined()()
        val options = audioViewModel.optionsAvailabilityArray()
        // The current option stays valid when no audio is joined or when it is still in the
        // available options; `or` evaluates both sides.
        val isCurrentOptionValid =
            (actionJoined == AudioOption.NONE) or (options.contains(actionJoined))
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "onAudioModeChange called isCurrentOptionValid : $isCurrentOptionValid"
            )
        )
        if (isCurrentOptionValid.not()) {
            val isVertoEnable = audioViewModel.isSupported(AudioOption.VoIP)
            val micPermission = permissions.observe(*Permissions.MIC_PERMISSIONS).check()

            // The fallback is VoIP only when it is supported and the mic permission check passes;
            // otherwise audio falls back to NONE.
            applyOption(
                if (isVertoEnable && micPermission) AudioOption.VoIP else AudioOption.NONE,
                false
            )
        }
    }
}
