package com.adobe.connect.android.mobile.view.meeting

import android.animation.ObjectAnimator
import android.app.DownloadManager
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.ActionRequest
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.JResult
import com.adobe.connect.common.data.notification_tray.ITrayItem
import com.adobe.connect.common.data.notification_tray.TrayItemType
import com.adobe.connect.common.data.notification_tray.guest.IUserEntry
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.Notification
import com.adobe.connect.common.notification.NotificationAction
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.google.android.material.snackbar.Snackbar

@Suppress("UnusedPrivateMember", "LargeClass")
class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider, ConnectListener, InteractionContract.ControlListener,
    NetConnectionLostDialog.OnDialogClickListener, BreakoutBroadCastMessageDialog.OnDialogClickListener,
    NavController.OnDestinationChangedListener, ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
    PipBroadcastReceiver.PipReceiverListener {
    internal lateinit var binding: ActivityMeetingBinding
    private var rotationAnimator: ObjectAnimator? = null
    private val experienceViewModel: RateExperienceViewModel by viewModels()
    private lateinit var notificationManager: NotificationManager

    private fun onNotificationEntriesReceived(event: Event<JResult<Map<TrayItemType, ITrayItem>>>) {
        // Gives null when this event was already handled, so the same tray result is not applied
        // twice.
        when (val result = event.getContentIfNotHandledFirstTime()) {
            null -> Unit
            is JResult.Data -> {
                // Switches to the unread bell only when some tray item is unviewed. The plain bell
                // is restored only by onEntriesViewed.
                val firstUnviewedEntry = result.data.values.firstOrNull { !it.isViewed() }
                firstUnviewedEntry?.let {
                    binding.meetingToolbar?.setNotificationBellIcon(R.drawable.bell_noti)
                }
            }
            else -> nop()
        }
    }

    private fun createTrayEntryNotification(entry: ITrayItem) {
        when (entry) {
            is IUserEntry -> {
                val notification = Notification(
                    NotificationType.ACTIONABLE_NOTIFICATION,
                    NotificationSubType.USER_REQUESTED_ENTRY,
                    NotificationStyle.INFO
                ).apply {
                    // An entry request stays on screen until acted on: no auto-hide and an
                    // indefinite snackbar length.
                    setAutoHide(false)
                    setPersistentForSession(false)
                    setAutoHideTime(Snackbar.LENGTH_INDEFINITE)
                    setActionButtons(object : ArrayList<NotificationAction>() {
                        init {
                            add(NotificationAction.REVIEW)
                        }
                    })
                    // The number shown is the count of users in the entry, so three waiting users
                    // show 3.
                    setNumberPlaceholder(entry.userList.size)
                }
                notificationManager.addNotification(notification)
            }
        }
    }

    private fun onEntriesViewed() {
        binding.meetingToolbar?.setNotificationBellIcon(R.drawable.bell)
    }

    private fun onActionResult(request: Event<ActionRequest>) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onActionResult called with request: $request"))
        when (val actionRequest = request.getContentIfNotHandledFirstTime()) {
            is ActionRequest -> {
                when (actionRequest.state) {
                    ActionRequest.State.SUCCESS -> onActionSuccess(actionRequest.action.option)
                    ActionRequest.State.PROGRESS -> onDialOutProgress()
                    ActionRequest.State.FAILURE -> onDialOutFail()
                }.exhaustive
            }
            null -> {

            }
        }
    }

    internal fun onToastActionClick(notification: INotification) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onToastActionClick called with notification: $notification"))
        // Only the first action button decides what a tap does. Notifications with no buttons are
        // ignored.
        if (!notification.actionButtons.isNullOrEmpty()) {
            when (notification.actionButtons[0]) {
                NotificationAction.DOWNLOADS,
                NotificationAction.SHOW,
                NotificationAction.REVIEW,
                NotificationAction.JOIN -> {
                    when (notification.notificationSubType) {
                        NotificationSubType.FILE_DOWNLOAD -> showDownloadsFolder()
                        NotificationSubType.PUBLIC_CHAT, NotificationSubType.PRIVATE_CHAT, NotificationSubType.MODERATOR_CHAT -> {
                            val arguments = notification.arguments as? Array<*>
                            // For chat notifications, index 1 of the arguments holds the redirect
                            // flag. A missing array, or one with fewer than two entries, means no
                            // redirect.
                            val isChatRedirectable = if (arguments != null && arguments.size >= 2) arguments[1] as Boolean else false
                            if (isChatRedirectable) {
                                goToDockPanel()
                            }
                        }
                        else -> {}
                    }
                }

                NotificationAction.RETRY -> {
                    // Retry notifications carry the download ids as their arguments. The list is
                    // cast without a check.
                    @Suppress("UNCHECKED_CAST")
                    connectViewModel.onRetryDownload(notification.arguments as ArrayList<Long>)
                }

                NotificationAction.MUTE -> unmuteMicForUser()

                NotificationAction.CC -> onShowCaptionsFromNotification()
                NotificationAction.EXTEND -> {
                    when (notification.notificationSubType) {
                        NotificationSubType.DIALOUT_CALL_FAIL, NotificationSubType.DIALOUT_DIAL_RETRY -> onDialOutRetry()
                        else -> nop()
                    }
                }

                else -> throw NullPointerException("First notification button is NULL!")
            }
        }
    }

    private fun goToDockPanel() {
        // Skips navigation when the dock panel is already the current destination, so it is not
        // navigated to again.
        if (navController.currentDestination?.id != R.id.dockpanelFragment) {
            navController.navigate(R.id.action_dock_panel)
        }
    }

    private fun showDownloadsFolder() {
        val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    override fun onExitOrSwitch(switchMeetingLink: String?, switchMeetingSWFParams: String?) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onExitOrSwitch called"))
        // These three steps run at once, before the delayed block, so picture-in-picture, pods and
        // the rotation animation stop while the screen is still showing.
        PictureInPictureManager.disablePictureInPictureMode()
        connectViewModel.deletePods()
        rotationAnimator?.cancel()
        // The teardown runs later on the UI dispatcher, so the two GlobalMeetingParams flags below
        // are already cleared by the time disconnect, exit routing and finish() run.
        UiDispatcher().dispatchDelayed(1000) {
            KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "User clicked on 'Exit room' button in exit dialog. Taking user to home screen."))
            notificationViewModel.disconnect()
            val isFeedbackDialogRequired = experienceViewModel.isDialogRequired()
            // peekContent reads the green screen status without consuming the event, and gives
            // null if no state has been posted.
            val greenScreenStatus = notificationViewModel.greenScreenState.value?.peekContent()?.greenScreenStatus
            resolveFirstScreenAfterExit(switchMeetingLink, switchMeetingSWFParams, greenScreenStatus, isFeedbackDialogRequired)
            finish()
        }
        GlobalMeetingParams.activeMeeting = false
        GlobalMeetingParams.isBackCameraEnabledByDefault = false
    }

    override fun onCancel() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "User clicked on 'cancel' button in exit dialog"))
    }

    /**
     * With the default empty value, the placeholder stays empty instead of using the single
     * speaker insert text.
     */
    private fun showSsmNotification(value: String = String.EMPTY) {
        val isbroadcastLive = connectViewModel.isBroadcastLive()
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "showSsmNotification called with Broadcast is Live : ${connectViewModel.isBroadcastLive()}"))
        // The single speaker message is shown only while the broadcast is live.
        if (isbroadcastLive) {
            val notification = Notification(
                NotificationType.INFO,
                NotificationSubType.SINGLE_SPEAKER_MESSAGE,
                NotificationStyle.NEUTRAL
            ).apply {
                setAutoHide(true)
                setPersistentForSession(false)
                setResourcePlaceholder(if (value.isEmpty()) String.EMPTY else getString(R.string.dialog_single_speaker_insert, value))
            }
            notificationManager.addNotification(notification)
        }
    }


    private fun showDialinNotification() {
        connectViewModel.getDialinDetails()?.let { dialinInfo ->
            if (dialinInfo.conferenceToken?.isNullOrEmpty() == false) {
                val notification = Notification(
                    NotificationType.INFO,
                    NotificationSubType.DIALIN_IDENTIFIER_INFO,
                    NotificationStyle.INFO
                ).apply {
                    setAutoHide(false)
                    setAutoHideTime(Snackbar.LENGTH_INDEFINITE)
                    setPersistentForSession(false)
                    setResourcePlaceholder(dialinInfo.conferenceToken)
                }
                notificationManager.addNotification(notification)
            }
        } ?: run {
            onDialinFail()
        }
    }

    private fun onGreenRoomWebinarState(state: String) {
        val bgroomTitle = binding.root.findViewById<AppCompatTextView?>(R.id.horizontal_bar_green_room_webinar)
        val orientation = resources.configuration.orientation
        // In started, paused and ended broadcasts the banner is shown. It is hidden in landscape,
        // and in portrait it is set visible only outside picture-in-picture; in picture-in-picture
        // its visibility is left as it was.
        if (connectViewModel.broadcastState == "started"
            || connectViewModel.broadcastState == "paused"
            || connectViewModel.broadcastState == "ended"
        ) {
            if (bgroomTitle != null) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bgroomTitle.visibility = View.GONE
                } else {
                    if (!isInPictureInPictureMode) {
                        bgroomTitle.visibility = View.VISIBLE
                    }
                }
            }
            // Given the outer check, any state that falls to the else branch is "ended".
            when (connectViewModel.broadcastState) {
                "started" -> {
                    PictureInPictureManager.clearList()
                    bgroomTitle?.text = getString(R.string.green_room_webinar_willstart_shortly)
                }
                "paused" -> {
                    PictureInPictureManager.clearList()
                    bgroomTitle?.text = getString(R.string.green_room_webinar_willresume_shortly)
                }
                else -> {
                    PictureInPictureManager.clearList()
                    bgroomTitle?.text = getString(R.string.green_room_webinar_ended)
                }
            }
            if (connectViewModel.broadcastState == "paused" && connectViewModel.currentState == MeetingViewModel.State.RECORDING_PAUSED) handleRecordingIcon(2)
            // Each control is removed only if present, so repeated state callbacks do not remove
            // it twice.
            if (binding.interactionController.containsControl(InteractionContract.Control.VIDEO)) {
                binding.interactionController.removeControl(InteractionContract.Control.VIDEO)
                reactionsTooltip.dismiss()
            }
            if (binding.interactionController.containsControl(InteractionContract.Control.MIC)) {
                // The picture-in-picture mic state is made invisible before the mic control goes
                // away.
                connectViewModel.updateMicStateInPIP(MicState.Invisible)
                binding.interactionController.removeControl(InteractionContract.Control.MIC)
                reactionsTooltip.dismiss()
            }
            if (binding.interactionController.containsControl(InteractionContract.Control.REQUESTMIC)) {
                binding.interactionController.removeControl(InteractionContract.Control.REQUESTMIC)
                reactionsTooltip.dismiss()
            }
        } else {
            // Any other broadcast state restores the video and mic controls. Each is added once
            // and then refreshed.
            bgroomTitle?.visibility = View.GONE
            if (!binding.interactionController.containsControl(InteractionContract.Control.VIDEO)) {
                binding.interactionController.addControl(InteractionContract.Control.VIDEO)
                updateVideoControl()
            }
            if (connectViewModel.broadcastState == "live" || connectViewModel.broadcastState == "disabled") {
                if (connectViewModel.auxStates.requestMicStarted) {
                    // requestMicAccessChanged must hold a value whenever requestMicStarted is
                    // true, because the non-null assertion throws otherwise.
                    showRequestMicAccessNotification(connectViewModel.requestMicAccessChanged.value!!)
                }
            }
            if (!binding.interactionController.containsControl(InteractionContract.Control.MIC)) {
                binding.interactionController.addControl(InteractionContract.Control.MIC)
                updateMicControl()
            }
            // The recording icon is updated here only when recording is in progress and the
            // broadcast is live.
            if (connectViewModel.currentState == MeetingViewModel.State.RECORDING_IN_PROGRESS && connectViewModel.broadcastState == "live") {
                KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "only if broadcast is live and recording in progress"))
                handleRecordingIcon(1)
            }
        }
    }

    private fun unmuteMicForUser() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "unmuteMicForUser called to user asking for unmute mic"))
        // The state is reset before the unmute is published.
        connectViewModel.resetState()
        connectViewModel.unmuteMicPublish()
    }

    companion object
}
