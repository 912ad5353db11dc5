package com.adobe.connect.android.mobile.view.meeting

import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.permission.Permissions.Companion.CAMERA_PERMISSIONS
import com.adobe.connect.android.mobile.util.permission.Permissions.Companion.MIC_PERMISSIONS
import com.adobe.connect.android.mobile.util.permission.Permissions.Companion.TELEPHONY_PERMISSIONS
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.ActionRequest
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.OptionParams
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control.MIC
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control.SPEAKER
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control.VIDEO
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.State
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.constants.AudioOption.DIAL_IN
import com.adobe.connect.common.constants.AudioOption.DIAL_OUT
import com.adobe.connect.common.constants.AudioOption.NONE
import com.adobe.connect.common.constants.AudioOption.VoIP
import com.adobe.connect.common.notification.Notification
import com.adobe.connect.common.notification.NotificationAction
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.spectrum.spectrumtoast.SpectrumToast
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import timber.log.Timber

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

    /**
     * Notification manager reference.
     */
    private val notificationManager: NotificationManager = NotificationManager.getInstance()

    /**
     * Toast that is displayed while audio joining is in progress.
     */
    private var audioJoiningToast: SpectrumToast? = null

    /** Binding reference. */
    internal lateinit var binding: ActivityMeetingBinding

    /** When Single Speaker Mode changes update the mic control and notify about the baton holder. */
    private fun onSsmChange(singleSpeaker: Boolean) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "Single Speaker Mode changed to $singleSpeaker"))
        updateMicControl()
        // The baton notice is shown only when the mic control is visible and the mode was switched
        // on.
        if (singleSpeaker && connectViewModel.isMicVisible()) {
            showSsmNotification(connectViewModel.batonHolderName())
        }
    }

    /** When Baton holder changes update the mic control and notify about the new holder. */
    private fun onBatonHolderChange(batonHolder: String) {
        updateMicControl()
        // An empty name means nobody holds the baton, so no notice is shown. The mic control is
        // still refreshed.
        if (batonHolder.isNotEmpty() &&
            connectViewModel.isMicVisible() &&
            connectViewModel.isSingleSpeakerMode()
        ) {
            showSsmNotification(batonHolder)
        }
    }

    private fun onPhoneDisconnected() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onPhoneDisconnected called"))
        val voipSupported = audioViewModel.isSupported(VoIP)
        val micGranted = permissions.observe(*MIC_PERMISSIONS).check()
        // After the phone leg drops, fall back to VoIP only when it is supported and mic
        // permission is granted; otherwise audio is left with no option.
        val requestType = when {
            voipSupported && micGranted -> VoIP

            else -> NONE
        }
        // Passing false here means the speaker is recorded as not muted after the phone drops,
        // whatever it was before.
        updateAudioOption(requestType, false)
    }

    private fun onActionSuccess(audioOption: AudioOption) {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onActionSuccess of audio joining called with option: $audioOption",
            ),
        )

        // Read before any update, so the branches below that keep the speaker state use the value
        // from before joining.
        val isSpeakerMuted = connectViewModel.isSpeakerMuted()
        audioJoiningToast?.dismiss()
        when (audioOption) {
            DIAL_IN -> {
                // Once the phone leg is connected the speaker is marked not muted and the mic is
                // published unmuted. While it is still pending, the previous speaker state is
                // kept.
                if (connectViewModel.isPhoneConnected()) {
                    updateAudioOption(audioOption, false)
                    connectViewModel.unmuteMicPublish()
                } else {
                    updateAudioOption(audioOption, isSpeakerMuted)
                    showDialinNotification()
                }
            }
            DIAL_OUT -> {
                if (connectViewModel.isPhoneConnected()) {
                    updateAudioOption(audioOption, false)
                    connectViewModel.unmuteMicPublish()
                } else {
                    updateAudioOption(audioOption, isSpeakerMuted)
                }
            }
            else -> {
                // Joining with any other option always starts with the mic muted.
                updateAudioOption(audioOption, isSpeakerMuted)
                connectViewModel.muteMicPublish()
            }
        }
    }

    private fun onDialOutProgress() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onDialOut is in progress"))
        // Any earlier joining toast is dismissed before the reference is replaced, so at most one
        // stays on screen and the old one is not left orphaned.
        audioJoiningToast?.dismiss()

        audioJoiningToast = showToast(
            this,
            binding.coordinatorSnackbar,
            SpectrumToastType.INFO,
            getString(R.string.dialog_joining_in_progress),
            -2,
        )
    }

    private fun onDialinFail() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onDialinFail called"))
        val voipSupported = audioViewModel.isSupported(VoIP)
        val micGranted = permissions.observe(*MIC_PERMISSIONS).check()
        // Same fallback rule as after a phone disconnect: VoIP only when supported and the mic
        // permission is granted.
        val requestedType = when {
            voipSupported && micGranted -> VoIP

            else -> NONE
        }

        val type = if (requestedType == VoIP) {
            NotificationSubType.DIALIN_FAIL_TO_JOIN_FALLBACK_VOIP
        } else {
            NotificationSubType.DIALIN_FAIL_TO_JOIN_FALLBACK_NONE
        }

        val notification =
            Notification(NotificationType.ERROR, type, NotificationStyle.NEGATIVE).apply {
                autoHide = true
                autoHideTime = TOAST_LENGTH_DEFAULT
                persistentForSession = false
            }

        notificationManager.addNotification(notification)
        updateAudioOption(requestedType, connectViewModel.isSpeakerMuted())
        // The failed option is replaced first, then the speaker is unmuted, so the fallback option
        // is in place before audio resumes.
        connectViewModel.unmuteSpeakerPublish_2()
    }

    private fun onDialOutFail() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onDialOutFail called"))
        audioJoiningToast?.dismiss()
        val voipSupported = audioViewModel.isSupported(VoIP)
        val micGranted = permissions.observe(*MIC_PERMISSIONS).check()
        val requestedType = when {
            voipSupported && micGranted -> VoIP

            else -> NONE
        }

        val type = if (requestedType == VoIP) {
            NotificationSubType.DIALOUT_FAIL_TO_JOIN_FALLBACK_VOIP
        } else {
            NotificationSubType.DIALOUT_FAIL_TO_JOIN_FALLBACK_NONE
        }

        val notification =
            Notification(
                NotificationType.ACTIONABLE_NOTIFICATION,
                type,
                NotificationStyle.NEGATIVE,
            ).apply {
                // A dial-out failure notice stays on screen until the user acts on it, and offers
                // a Try again action.
                autoHideTime = 5000
                autoHide = false
                persistentForSession = false
                actionButtons = arrayListOf(NotificationAction.TRY_AGAIN)
            }

        notificationManager.addNotification(notification)
        updateAudioOption(requestedType, connectViewModel.isSpeakerMuted())
        connectViewModel.unmuteSpeakerPublish_2()
    }

    /**
     * The option is stored in the view model before the continue action runs with the same option,
     * so handlers of that action see the updated state.
     */
    private fun updateAudioOption(requestedType: AudioOption, isSpeakerMuted: Boolean) {
        connectViewModel.updateAudioOption(option = requestedType, isSpeakerMuted = isSpeakerMuted)
        actionContinue().invoke(requestedType)
    }

    private fun onDialOutRetry() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onDialOutRetry called"))
        val actionEvent: Event<ActionRequest>? = audioViewModel.actionRequest.value
        val actionRequest: ActionRequest? = actionEvent?.peekContent()
        val action = actionRequest?.action
        val defaultNumber = action?.defaultNumber
        val (phoneNumber, countryCode) = when {
            actionRequest == null ||
                action == null ||
                defaultNumber.isNullOrEmpty() -> {
                // The launching intent must carry both "dialOutNumber" and "dialOutRegion" extras
                // whenever the pending request has no default number, because the !! operators
                // throw if either is absent.
                intent.getStringExtra("dialOutNumber")!! to intent.getStringExtra("dialOutRegion")!!
            }

            else -> defaultNumber.split("/").let { it[0] to it[1] }
        }
        connectViewModel.requestCall(phoneNumber, countryCode)
    }

    /** Mic control click handler. */
    private fun onMicControlClick() {
        // publisher limit reached bypass
        if (connectViewModel.isPublisherLimitReached()) {
            KMPLogger.i(
                LogMessage.instance(LogCategory.MEETING, TAG, "onMicControlClick publisher limit reached bypassed"),
            )
            connectViewModel.notifyPublisherLimitReached()
            return
        }
        // get the audio option joined with
        val option = actionJoined().invoke()
        // The option already joined is excluded, so an empty array means nothing else is
        // available.
        val requests = audioViewModel.optionsAvailabilityArray()
            .filter { it != option }
            .toTypedArray()
        when (option) {
            DIAL_IN, DIAL_OUT -> {
                // A phone option counts as joined only once the phone is connected. Until then
                // clicks are ignored so an ongoing join is not disturbed.
                if (connectViewModel.isPhoneConnected()) {
                    handleStandardMicClick()
                } else {
                    Timber.d(
                        "Joining with $option in progress, do not react...",
                    )
                }
            }
            NONE -> {
                // in case there have been provided some available options to proceed with
                if (requests.isNotEmpty()) {
                    // if multiple available
                    if (requests.size != 1) {
                        // let the user pick one of them
                        onShowOptions(requests)
                    } else {
                        when (requests[0]) {
                            DIAL_IN -> launchDialIn()
                            DIAL_OUT -> launchDialOut()
                            VoIP -> launchVoip()
                            else -> Timber.w("Tyring to join with option ${requests[0]}!")
                        }
                    }
                } else {
                    Timber.w("Trying to join without available options!")
                }
            }
            else -> {
                permissions.observe(*MIC_PERMISSIONS).run {
                    when {
                        // when audio type was already set proceed with mic control
                        connectViewModel.isSingleSpeakerMode() -> handleSsmMicClick()
                        else -> handleStandardMicClick()
                    }
                }
            }
        }.exhaustive
    }

    /** Speaker control click handler. */
    private fun onSpeakerControlClick() {
        val speakerState = binding.interactionController.getState(SPEAKER)

        // NEUTRAL is handled like OFF, so a click from it always unmutes.
        when (speakerState) {
            State.ON -> {
                KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onSpeakerControlClick: Mute speakers"))
                // The platform, the share pod and the publisher are updated in the same order for
                // mute and unmute.
                PlatformCore.getInstance().speakerMuted()
                connectViewModel.sendSpeakerStateToSharePod(true)
                connectViewModel.muteSpeakerPublish_2()
            }
            State.OFF, State.NEUTRAL -> {
                KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onSpeakerControlClick: Unmute speakers"))
                PlatformCore.getInstance().speakerUnmuted()
                connectViewModel.sendSpeakerStateToSharePod(false)
                connectViewModel.unmuteSpeakerPublish_2()
            }
        }.exhaustive
    }

    /** Video control click handler. */
    private fun onVideoControlClick() {
        // publisher limit reached bypass
        if (connectViewModel.isPublisherLimitReached()) {
            KMPLogger.i(
                LogMessage.instance(LogCategory.MEETING, TAG, "onVideoControlClick publisher limit reached bypassed"),
            )
            connectViewModel.notifyPublisherLimitReached()
            return
        }
        permissions.observe(*CAMERA_PERMISSIONS).run {
            when (binding.interactionController.getState(VIDEO)) {
                // if video is active, mute it
                State.ON -> {
                    connectViewModel.muteVideoPublish_2()
                }
                // if video is muted, unmute it
                State.OFF -> connectViewModel.unmuteVideoPublish_2()
                // NEUTRAL does not toggle publishing; it calls pauseLocalPublishVideo(false)
                // instead.
                State.NEUTRAL -> connectViewModel.pauseLocalPublishVideo(false)
            }.exhaustive
        }
    }

    private fun launchVoip() {
        permissions.observe(*MIC_PERMISSIONS).run {
            val request = OptionParams.VoipParams()
            audioViewModel.requestAction(request)
        }
    }

    private fun launchDialOut() {
        permissions.observe(*TELEPHONY_PERMISSIONS).run {
            navController.navigate(R.id.action_dialout)
        }
    }

    private fun launchDialIn() {
        permissions.observe(*TELEPHONY_PERMISSIONS).run {
            navController.navigate(R.id.action_dialin)
        }
    }

    /** Standard mic button click handler. */
    private fun handleStandardMicClick() {
        val state: InteractionContract.State = binding.interactionController.getState(MIC)
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "handleStandardMicClick with state: $state"))
        when (binding.interactionController.getState(MIC)) {
            State.ON -> connectViewModel.muteMicPublish()
            State.OFF -> connectViewModel.unmuteMicPublish()
            // NEUTRAL means the mic is not yet granted, so a click asks for it rather than
            // unmuting.
            State.NEUTRAL -> connectViewModel.requestMic()
        }
    }

    /** Defines appropriate action in Single Speaker Mode. */
    private fun handleSsmMicClick() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "handleSsmMicClick called"))
        when (binding.interactionController.getState(MIC)) {
            // With the mic ON a click gives it up, with it OFF a click asks for it, and with it
            // NEUTRAL only the notice is shown.
            State.ON -> connectViewModel.releaseMic()
            State.OFF -> connectViewModel.requestMic()
            State.NEUTRAL -> showSsmNotification()
        }
    }

}
