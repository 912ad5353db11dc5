package com.adobe.connect.android.mobile.view.meeting

import android.content.Context
import android.view.View
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.captions.CaptionTextSizes
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.getTAG
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.openLink
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.closedCaption.ClosedCaptionViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.UiState
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationState
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import timber.log.Timber

class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider, ConnectListener,
    InteractionContract.ControlListener, NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener, NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener, PipBroadcastReceiver.PipReceiverListener {

    private lateinit var binding: ActivityMeetingBinding
    
    private var isWebRTCUpstreamConnectionLost = false
    private var isWebRTCDownstreamConnectionLost = false

    /**
     * Shared by upstream and downstream loss, so at most one "connection lost" toast appears per
     * activity instance; it is never reset.
     */
    private var toastCountWebRTCAudioVideoLost = 1

    private val PREFS_NAME: String

    // Reports full screen state whenever the system UI visibility changes
    private fun initFullScreenListener() {
        // The full-screen flag is a bit in the visibility mask; for example, a mask with only
        // SYSTEM_UI_FLAG_FULLSCREEN set reports true, and 0 reports false.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            connectViewModel.emitFullScreenState((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0)
        }
    }

    /**
     * Called when UI state changes.
     *
     * @param state UI state.
     */
    private fun onUiStateChange(state: UiState) {
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, getTAG(), "onUiStateChange called with status: ${state.status} and source: ${state.source}"))
        when (state.status) {
            UiState.UiStatus.CHANGE -> {
                when (state.source) {
                    UiState.UiSource.PHONE_DISCONNECTED -> onPhoneDisconnected()
                    // These casts require the matching payload type for each source; a different
                    // type throws ClassCastException.
                    UiState.UiSource.MIC_STATE -> updateMicControl(state.data as Boolean)
                    UiState.UiSource.MIC_RIGHTS, UiState.UiSource.CONFERENCE, UiState.UiSource.PHONE_STATE -> updateMicControl()
                    UiState.UiSource.AUDIO_MODE_CHANGED -> {
                        onAudioModeChange()
                        // The mic control is refreshed after the audio mode change so it reflects
                        // the new mode.
                        updateMicControl()
                    }
                    UiState.UiSource.SPEAKER_STATE -> updateSpeakerControl()
                    UiState.UiSource.MIC_BY_HOST -> {
                        // No host-muted notice is shown while the call is on hold.
                        if (!connectViewModel.isOnHold()) {
                            showMicMutedNotification(state.data as Boolean)
                        } else {
                            nop()
                        }
                    }
                    UiState.UiSource.VIDEO_RIGHTS, UiState.UiSource.VIDEO_STATE, UiState.UiSource.VIDEO_PREFERENCE -> {
                        updateVideoControl()
                        // The entry-screen camera choice is applied only on a rights change, only
                        // when the user came from the entry screen, and only until the view model
                        // marks it handled.
                        if (state.source == UiState.UiSource.VIDEO_RIGHTS && notificationViewModel.getEntryScreenPreferences().getFromEntryScreen() && !connectViewModel.getEntryScreenCameraToggleHandled()) {
                            handleEntryScreenCameraToggle(binding)
                        } else {
                            nop()
                        }
                    }
                    UiState.UiSource.HAND_STATE -> {
                        // The payload must be a Pair<Int, Boolean>; any other pair gives null here
                        // and the !! below throws.
                        val data = state.data as Pair<*, *>
                        @Suppress("UNCHECKED_CAST")
                        val handData = if (data.first is Int && data.second is Boolean) data as Pair<Int, Boolean> else null
                        updateHandControl(handData!!)
                    }
                    UiState.UiSource.BATON_HOLDER -> onBatonHolderChange(state.data as String)
                    UiState.UiSource.SINGLE_SPEAKER -> onSsmChange(state.data as Boolean)
                    UiState.UiSource.DOCK_STATE -> updateDockControl()
                    UiState.UiSource.RECONNECTED -> onInteractionContentRefresh()
                    UiState.UiSource.WEBRTC_DOWNSTREAM_CONNECTION_CHANGED -> {
                        onWebRTCDownstreamStateChange(state.data as Boolean)
                    }
                    UiState.UiSource.WEBRTC_UPSTREAM_CONNECTION_CHANGED -> {
                        onWebRTCUpstreamStateChange(state.data as Boolean)
                    }
                    UiState.UiSource.PUBLISH_STREAM -> updateMicControl()
                    UiState.UiSource.FORCE_LINK_OPEN -> onForceLinkOpen(state.data as String)
                    else -> Timber.d("Ignored event: %s caused by %s", state.status, state.source)
                }.exhaustive
            }
            else -> Timber.d("Ignored event: %s caused by %s", state.status, state.source)
        }.exhaustive
    }

    private fun handlePipCustomView(pipUserData: PipUserData?) {
                if(pipUserData != null){

                    // Stays true only when every field arrived already filled; any field looked up
                    // here marks the data as not changed before it reaches the PiP view.
                    var isDataChanged = true;

                    if(pipUserData.isRegisteredUser == null){
                        // Fills the missing fields on the passed object itself, so the caller's
                        // instance keeps the looked-up values.
                        pipUserData.isRegisteredUser = connectViewModel.isRegisteredUser(pipUserData.userId)
                        isDataChanged = false
                    }

                    if(pipUserData.userName == null){
                        pipUserData.userName = connectViewModel.getUserName(pipUserData.userId)
                        isDataChanged = false
                    }

                    if(pipUserData.userSubtitle == null){
                        pipUserData.userSubtitle = connectViewModel.getUserSubtitle(pipUserData.userId)
                        isDataChanged = false
                    }

                    binding.pipView.setData(pipUserData, isDataChanged)
                } else {
                    binding.pipView.showDefaultState()
                }
    }

    private fun handleShowMicInPIP(micState: MicState?){
        PictureInPictureManager.setActions(this, this, micState)
    }

    /**
     * Upstream loss affects what is sent, so the mic control is refreshed; downstream loss
     * refreshes the speaker control instead.
     */
    private fun onWebRTCUpstreamStateChange(isConnectionLost: Boolean) {
        Timber.d("MeetingActivity -> onWebRTCUpstreamStateChange. Is upstream connection lost: %b", isConnectionLost)
        isWebRTCUpstreamConnectionLost = isConnectionLost
        updateMicControl()
        if (isConnectionLost){
            showToastOnWebRTCAudioVideoLost()
        }
    }

    private fun onForceLinkOpen(state: String) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, getTAG(), "onForceLinkOpen called with state: $state"))
        openLink(state,baseContext);
    }

    private fun onWebRTCDownstreamStateChange(isConnectionLost: Boolean) {
        Timber.d("MeetingActivity -> onWebRTCDownstreamStateChange. Is downstream connection lost: %b", isConnectionLost)
        isWebRTCDownstreamConnectionLost = isConnectionLost
        updateSpeakerControl()
        if (isConnectionLost){
            showToastOnWebRTCAudioVideoLost()
        }
    }

    private fun showToastOnWebRTCAudioVideoLost() {
        // A loss reported while in picture-in-picture shows nothing and does not use up the single
        // toast, so a later loss outside PiP still shows it.
        if (toastCountWebRTCAudioVideoLost > 0 && !isInPictureInPictureMode) {
            showToast(
                binding.coordinatorSnackbar,
                SpectrumToastType.NEUTRAL,
                getString(R.string.webrtc_audio_video_connection_lost)
            )
            toastCountWebRTCAudioVideoLost--
        }

    }


    private fun onNotificationData(notificationData: Pair<NotificationEvent, INotification>) {
        val (event, notification) = notificationData
        // Runs before the switch so every event is checked, not only the ones displayed.
        handleOnTryAgainForNetworkReconnectionForPIP(notification, event)
        when (event) {
            NotificationEvent.SHOW_NOTIFICATION -> {
                displayNotification(notification)
            }

            else -> nop()
        }.exhaustive
    }

    private fun handleOnTryAgainForNetworkReconnectionForPIP(notification: INotification, event: NotificationEvent) {
        val notificationSubType = notification.getNotificationSubType()
        // Flags a PiP reconnect only for a shown lost-connection notice, network or WebRTC, that
        // offers "try again".
        if( event == NotificationEvent.SHOW_NOTIFICATION && (notification.getNotificationSubType() == NotificationSubType.NETWORK_CONNECTION_LOST || notification.getNotificationSubType() == NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST) && notification.getArguments() == NotificationState.SHOW_TRY_AGAIN){
           PictureInPictureManager.setHasToReconnect(true,notificationSubType )
        }
    }

    private fun handleRecordingIcon(it: Int?) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, getTAG(), "handleRecordingIcon called with value: $it"))
        // Only 0 (off), 1 (on) and 2 (paused) change the icon; null or any other value leaves it
        // as it is. The toolbar may be absent in this layout.
        when(it){
            0 -> binding.meetingToolbar?.recordingOff()
            1 -> binding.meetingToolbar?.recordingOn()
            2 -> binding.meetingToolbar?.recordingPaused()
        }
    }

    //region closed caption code
    private fun onClosedCaptionString(closedCaptionString: String) {
        binding.captionTextBox.text = closedCaptionString
    }

    private fun onClosedCaptionToggle(isCaptionVisible: Int) {
        // The value is a View visibility constant such as View.VISIBLE or View.GONE, assigned as
        // is.
        binding.captionTextBox.visibility =
            isCaptionVisible//caption toggle visiblity open and closed
    }

    private fun onClosedCaptionToggleActive(isCaptionActive: Boolean) {
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, getTAG(), "onClosedCaptionToggleActive called with isCaptionActive: $isCaptionActive"))
        if (isCaptionActive) {
            // Only the exact opposite alpha is flipped; any other value, such as 0.5, is left
            // unchanged.
            if (binding.captionTextBox.alpha == 0.0f) {
                binding.captionTextBox.alpha = 1.0f
            }
        } else {
            if (binding.captionTextBox.alpha == 1.0f) {
                binding.captionTextBox.alpha = 0.0f
            }
        }
    }

    //closed caption handler
    private fun enableCaptionToggleActive(isCaptionActive: Boolean){
        // Passing false does nothing; the box is not deactivated here.
        if(isCaptionActive) {
            closedCaptionViewModel.activateCaptionBox()
        }
    }

    private fun onAudioOptionChange() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, getTAG(), "onAudioOptionChange called"))
        onInteractionContentRefresh()
    }

    private fun onCaptionFontSettingsChanged(mainCaptionFontSettings: Pair<Int, Int>) {
        //reset caption final size
        binding.captionTextBox.setTextSize(
            baseContext?.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE
            )
                ?.getFloat(
                    "closedCaptionSize",
                    CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.value
                ) ?: CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.value
        )

        //captions font change - color options
        binding.captionTextBox.setTextColor(
            binding.captionTextBox.context.getColor(
                (closedCaptionViewModel.getButtonFontColorMapping()
                    .get(mainCaptionFontSettings.second)?.first
                    ?: ClosedCaptionViewModel.CUSTOMIZE_CAPTION_FONT_TEXT_COLOR.CUSTOMIZE_CAPTION_FONT_TEXT_WHITE).textColor
            )
        )

        //captions font change
        binding.captionTextBox.setBackgroundColor(
            binding.captionTextBox.context.getColor(
                (closedCaptionViewModel.getButtonFontColorMapping()
                    .get(mainCaptionFontSettings.second)?.second
                    ?: ClosedCaptionViewModel.CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR.CUSTOMIZE_CAPTION_TEXT_BG_BLACK).textBGColor
            )
        )
    }

    private fun onCaptionXYChanged(coordXY: Pair<Int, Int>) {
        // These move only the left and top edges, so the width and height change as well, and the
        // next layout pass can override them.
        binding.captionTextBox.setLeft(coordXY.first)
        binding.captionTextBox.setTop(coordXY.second)
    }
}
