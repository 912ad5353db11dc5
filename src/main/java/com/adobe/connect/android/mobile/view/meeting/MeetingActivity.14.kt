package com.adobe.connect.android.mobile.view.meeting

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.constants.RaiseHand
import com.adobe.connect.common.media.interfaces.IStream
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import timber.log.Timber

class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider, ConnectListener,
    InteractionContract.ControlListener, NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener, NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener, PipBroadcastReceiver.PipReceiverListener {

    lateinit var binding: ActivityMeetingBinding

    /**
     * Read by updateSpeakerControl to choose the alert speaker sub type.
     */
    private var isWebRTCDownstreamConnectionLost = false

    /**
     * Read by updateMicControl to show the alert mic type on VoIP.
     */
    private var isWebRTCUpstreamConnectionLost = false

    /**
     * Last (reaction code, size flag) pair applied to the hand control, or null before the first
     * update.
     */
    private var previousHandType: Pair<Int, Boolean>? = null



    private fun updateSpeakerControl() {
        val speakerState = when (connectViewModel.isSpeakerMuted) {
            true -> InteractionContract.State.OFF
            else -> InteractionContract.State.ON
        }

        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "Updating speaker state, current state -> $speakerState"
            )
        )

        // Show an alert sub type while the WebRTC downstream connection is lost.
        if (isWebRTCDownstreamConnectionLost) {
            binding.interactionController.setSubType(
                InteractionContract.SubType.SpeakerSubType(InteractionContract.SpeakerType.ALERT)
            )
        } else {
            // Show a normal sub type by default.
            binding.interactionController.setSubType(
                InteractionContract.SubType.SpeakerSubType(InteractionContract.SpeakerType.SPEAKER)
            )
        }

        binding.interactionController.setState(
            InteractionContract.Control.SPEAKER,
            speakerState
        )
        applyOutputDevice()
    }

    private fun updateMicControl(usesBroadCastMicStatus: Boolean? = null) {
        val isMicVisible: Boolean
        val option = actionJoined().invoke()
        val optionsAvailable = audioViewModel.optionsAvailabilityArray()
        val isSSM = connectViewModel.isSingleSpeakerMode
        // Single speaker mode counts as having options even when the availability array is empty.
        val areOptionsAvailable = isSSM || optionsAvailable.isNotEmpty()
        val streamStatus = connectViewModel.micStreamStatus
        val isMicClicked = streamStatus == IStream.CONNECTING
        val isMicStreamConnected = streamStatus == IStream.CONNECTED
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "updateMicControl called with option: $option, isSSM: $isSSM, areOptionsAvailable: $areOptionsAvailable, streamStatus: $streamStatus"
            )
        )
        // Each branch yields (state, type, visible). Only these three values drive the controller
        // and PIP updates below.
        val (micState, micType, isVisible) = if (areOptionsAvailable) {
            val isAPIMicEnable = connectViewModel.isMicVisible
            // True here means muted: it maps to State.OFF below. The broadcast value replaces the
            // view model's flag only while the mic stream is connected.
            val isMicEnable =
                if (isMicStreamConnected && usesBroadCastMicStatus != null) usesBroadCastMicStatus else connectViewModel.isMicMuted
            val isVoipConnected = connectViewModel.isVoipConnected
            val isPhoneConnected = connectViewModel.isPhoneConnected
            when (option) {
                AudioOption.DIAL_IN, AudioOption.DIAL_OUT -> {
                    val micIconType = InteractionContract.MicType.TELEPHONY

                    // if the phone is not connected then show a neutral state
                    val micIconState = when (isPhoneConnected) {
                        true -> {
                            when (isMicEnable) {
                                true -> InteractionContract.State.OFF // Mic is muted
                                else -> InteractionContract.State.ON
                            }
                        }
                        else -> InteractionContract.State.NEUTRAL
                    }

                    Triple(micIconState, micIconType, isAPIMicEnable)
                }

                AudioOption.VoIP -> {
                    // if the the mic button is not visible then hide it.
                    isMicVisible = isAPIMicEnable
                    val micIconType = when {
                        // Loading wins over alert, so a connecting mic shows a spinner even while
                        // the upstream connection is lost.
                        isMicClicked -> InteractionContract.MicType.LOADING
                        // show Alert if 'isWebRTCUpStreamConnection' is lost.
                        isWebRTCUpstreamConnectionLost -> InteractionContract.MicType.ALERT
                        else -> InteractionContract.MicType.MICROPHONE
                    }


                    val micIconState = when {
                        isSSM -> {
                            when {
                                // A free baton shows OFF, holding it shows ON, and anyone else
                                // holding it shows NEUTRAL.
                                connectViewModel.isBatonFree -> InteractionContract.State.OFF
                                connectViewModel.isBatonHolder -> InteractionContract.State.ON
                                else -> InteractionContract.State.NEUTRAL
                            }
                        }
                        !isVoipConnected -> {
                            // On WebRTC a granted mic permission shows the mic as off instead of neutral
                            if (isWebRtc()) {
                                // The permission is checked afresh on every update, so a grant
                                // made mid-meeting changes the icon on the next call.
                                if (permissions.observe(*Permissions.MIC_PERMISSIONS).check()) {
                                    InteractionContract.State.OFF
                                } else {
                                    InteractionContract.State.NEUTRAL
                                }
                            } else {
                                InteractionContract.State.NEUTRAL
                            }
                        }
                        else -> {
                            when (isMicEnable) {
                                true -> InteractionContract.State.OFF // Mic is muted show mic off icon
                                else -> InteractionContract.State.ON // Mic is not muted show mic on icon
                            }
                        }
                    }

                    Triple(micIconState, micIconType, isMicVisible)
                }

                AudioOption.NONE -> {
                    // if the the mic button is not visible then hide it.
                    isMicVisible = isAPIMicEnable
                    val micIconType = InteractionContract.MicType.NONE
                    val micIconState = InteractionContract.State.NEUTRAL
                    Triple(micIconState, micIconType, isMicVisible)
                }
            }
        } else {
            // With no audio options and no single speaker mode, the mic is hidden and forced OFF
            // whatever the stream state.
            isMicVisible = false
            val micIconType = InteractionContract.MicType.NONE
            val micIconState = InteractionContract.State.OFF
            Triple(micIconState, micIconType, isMicVisible)
        }

        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "Updating mic state, current state -> $micState, type -> $micType, isVisible -> $isVisible"
            )
        )
        // PIP gets a mic state only for a visible mic of type MICROPHONE or LOADING, outside
        // single speaker mode, with the broadcast live. Loading takes precedence over muted or
        // unmuted.
        if (isVisible && !isMicTypeHidingForPIP(micType) && !isSSM && !isBroadcastStateNotLive()) {
            if (micType == InteractionContract.MicType.LOADING)
                connectViewModel.updateMicStateInPIP(MicState.Loading)
            else connectViewModel.updateMicStateInPIP(
                if (micState == InteractionContract.State.ON) MicState.UnMuted else MicState.Muted
            )
        } else connectViewModel.updateMicStateInPIP(MicState.Invisible)

        Timber.i("isMicVisible $isVisible live data value ${connectViewModel.greenRoomWebinarStateChanged.value} and broadcast state ${connectViewModel.broadcastState}")

        binding.interactionController.setAudioOptions(audioViewModel.optionsAvailabilityArray())
        binding.interactionController.setState(
            InteractionContract.Control.MIC,
            micState
        )
        // Only ON reports the stream as connected, so NEUTRAL and OFF both report false.
        PlatformCore.updateMicStreamConnectionStatus(micState == InteractionContract.State.ON)
        binding.interactionController.setSubType(
            InteractionContract.SubType.MicSubType(micType)
        )
        binding.interactionController.setVisibility(InteractionContract.Control.MIC, isVisible)

        applyOutputDevice()

        reactionsTooltip.dismiss()
    }

    private fun isMicTypeHidingForPIP(micType: InteractionContract.MicType) =
        micType == InteractionContract.MicType.NONE || micType == InteractionContract.MicType.TELEPHONY ||
            micType == InteractionContract.MicType.ALERT

    /**
     * Broadcast state is compared as a raw string. Any other value, including null, counts as
     * live.
     */
    private fun isBroadcastStateNotLive() = connectViewModel.broadcastState == "paused"
            || connectViewModel.broadcastState == "ended" ||
            connectViewModel.broadcastState == "started"

    private fun updateVideoControl() {
        val videoControlState = when {
            // Muted is checked before paused, so a muted and paused video shows OFF.
            connectViewModel.isVideoMuted -> InteractionContract.State.OFF
            connectViewModel.isVideoPaused -> InteractionContract.State.NEUTRAL
            else -> InteractionContract.State.ON
        }

        val visibility = connectViewModel.isVideoVisible
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "updateVideoControl called with state: $videoControlState, visible: $visibility"
            )
        )

        binding.interactionController.run {
            setState(
                InteractionContract.Control.VIDEO,
                videoControlState
            )
            // In picture-in-picture mode the state is still updated, but visibility is left as it
            // was.
            if (!isInPictureInPictureMode()) {
                setVisibility(
                    InteractionContract.Control.VIDEO,
                    visibility
                )
            }
        }
        reactionsTooltip.dismiss()
    }

    /**
     * Updates the UI for the hand/reaction control.
     * @param data Pair<Int, Boolean> where the Int is the reaction code and the Boolean picks the
     * default hand over the thumbs-up icon when not on WebRTC.
     */
    private fun updateHandControl(data: Pair<Int, Boolean>) {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "updateHandControl called with data: $data"
            )
        )
        
        val afterSizeChange = data.second
        val latestReaction = data.first
        
        // Prevent duplicate icon update calls: Call guard
        val lastReaction = previousHandType?.first
        // A missing previous pair counts as size flag false. The first call always passes the
        // guard, because a null last reaction never equals an Int.
        val lastSizeChange = previousHandType?.second ?: false
        if (lastReaction == latestReaction && lastSizeChange == afterSizeChange) {
            return
        }
        
        // The pair is cached before the icon is resolved, so onReactionsSettingsChanged can reuse
        // the last code later.
        previousHandType = Pair(latestReaction, afterSizeChange)
        
        // Decodes the reaction code by digits: 123 gives category 1 and reaction code 2, and 45
        // gives category 0 and reaction code 4. The units digit is ignored except for the exact
        // value 1.
        val raisedReactionCategory = latestReaction / 100
        val raisedReactionCode = (latestReaction % 100) / 10
        val handType: InteractionContract.HandType =
            if (latestReaction == 1) {
                InteractionContract.HandType.HAND
            } else if (raisedReactionCategory == 1) {
                // Stepping away stops the user's own mic
                if (binding.interactionController.getState(InteractionContract.Control.MIC) ==
                    InteractionContract.State.ON
                ) {
                    // In single speaker mode the baton is released rather than the publish being
                    // muted. The check reads the mic state shown on the controller, not the view
                    // model.
                    if (connectViewModel.isSingleSpeakerMode) {
                        connectViewModel.releaseMic()
                    } else {
                        connectViewModel.muteMicPublish()
                    }
                }
                InteractionContract.HandType.AWAY
            } else {
                when (raisedReactionCode) {
                    0 -> {
                        if (isWebRtc()) {
                            getDefaultIcon()
                        } else {
                            // Off WebRTC, the size flag alone picks the hand or the thumbs-up
                            // icon, and getDefaultIcon is not consulted.
                            when (afterSizeChange) {
                                true -> InteractionContract.HandType.DEFAULT_HAND
                                else -> InteractionContract.HandType.DEFAULT_THUMBS_UP
                            }
                        }
                    }

                    RaiseHand.LAUGH.status -> {
                        InteractionContract.HandType.LAUGH
                    }

                    RaiseHand.APPLAUD.status -> {
                        InteractionContract.HandType.APPLAUD
                    }

                    RaiseHand.DISAGREE.status -> {
                        InteractionContract.HandType.DISAGREE
                    }

                    RaiseHand.AGREE.status -> {
                        InteractionContract.HandType.AGREE
                    }

                    RaiseHand.SLOW_DOWN.status -> {
                        InteractionContract.HandType.SLOW_DOWN
                    }

                    RaiseHand.SPEED_UP.status -> {
                        InteractionContract.HandType.SPEED_UP
                    }

                    RaiseHand.SPEAK_SOFTLY.status -> {
                        InteractionContract.HandType.VOLUME_DOWN
                    }

                    RaiseHand.SPEAK_LOUDER.status -> {
                        InteractionContract.HandType.VOLUME_UP
                    }

                    else -> {
                        // Unknown reaction code: fall back to the default icon.
                        if (isWebRtc()) {
                            getDefaultIcon()
                        } else {
                            when (afterSizeChange) {
                                true -> InteractionContract.HandType.DEFAULT_HAND
                                else -> InteractionContract.HandType.DEFAULT_THUMBS_UP
                            }
                        }
                    }
                }
            }
        binding.interactionController.setSubType(
            InteractionContract.SubType.HandSubType(
                handType.exhaustive
            )
        )
        updateReactionPopupUI()
    }
    
    private fun onReactionsSettingsChanged(allowReactions: Boolean) {
        // Use the locally cached reaction code for re-updates.

        
        val optimisticReactionCode = previousHandType?.first ?: 0

        val raisedReactionCategory = optimisticReactionCode / 100
        val raisedReactionCode = (optimisticReactionCode % 100) / 10
        val handType: InteractionContract.HandType =
            if (optimisticReactionCode == 1) {
                InteractionContract.HandType.HAND
            } else if (raisedReactionCategory == 1) {
                if (binding.interactionController.getState(InteractionContract.Control.MIC) ==
                    InteractionContract.State.ON
                ) {
                    if (connectViewModel.isSingleSpeakerMode) {
                        connectViewModel.releaseMic()
                    } else {
                        connectViewModel.muteMicPublish()
                    }
                }
                InteractionContract.HandType.AWAY
            } else {
                // Only AGREE and DISAGREE are mapped here. Every other code, on any transport,
                // falls back to getDefaultIcon, unlike updateHandControl.
                when (raisedReactionCode) {
                    0 -> {
                        getDefaultIcon()
                    }

                    RaiseHand.DISAGREE.status -> {
                        InteractionContract.HandType.DISAGREE
                    }

                    RaiseHand.AGREE.status -> {
                        InteractionContract.HandType.AGREE
                    }

                    else -> { getDefaultIcon() }
                }
            }


        binding.interactionController.setSubType(
            InteractionContract.SubType.HandSubType(
                handType.exhaustive
            )
        )
        updateReactionPopupUI()
    }
    
    /**
     * Priority: both hand and reactions supported gives DEFAULT_HAND, hand only gives
     * DEFAULT_RAISE_HAND, and reactions only gives DEFAULT_THUMBS_UP. When neither is supported it
     * also returns DEFAULT_HAND.
     */
    private fun getDefaultIcon(): InteractionContract.HandType {
        return when {
            connectViewModel.isHandSupported && connectViewModel.isReactionsSupported -> {
                InteractionContract.HandType.DEFAULT_HAND
            }

            connectViewModel.isHandSupported -> {
                InteractionContract.HandType.DEFAULT_RAISE_HAND
            }

            connectViewModel.isReactionsSupported -> {
                InteractionContract.HandType.DEFAULT_THUMBS_UP
            }

            else -> {
                InteractionContract.HandType.DEFAULT_HAND
            }
        }
    }

    private fun updateReactionPopupUI() {
        // Off WebRTC the popup rows and the hand control's visibility are left untouched.
        if (!isWebRtc()) return
        val raiseHandLayout =
            reactionsTooltip.contentView.findViewById<ConstraintLayout>(R.id.action_raise_hand)

        if (!connectViewModel.isHandSupported) {
            raiseHandLayout.visibility = View.GONE
        } else {
            raiseHandLayout.visibility = View.VISIBLE
        }

        // Close the reactions popup once reactions are no longer supported
        if (reactionsTooltip.isShowing && !connectViewModel.isReactionsSupported) {
            reactionsTooltip.dismiss()
        }

        // The hand control stays visible while either raising hands or reactions are supported.
        if (connectViewModel.isHandSupported || connectViewModel.isReactionsSupported) {
            binding.interactionController.setVisibility(InteractionContract.Control.HAND, true)
        } else {
            binding.interactionController.setVisibility(InteractionContract.Control.HAND, false)
        }
    }

    private fun updateStates() {
        // Reads and clears the flag in one call, so onPhoneDisconnected runs once per flag set
        // even if updateStates is called repeatedly.
        if (connectViewModel.auxStates.phoneDisconnect.getAndSet(false)) onPhoneDisconnected()
    }

    private fun onSettingsControlClick() {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "User clicked on settings icon"
            )
        )
        navController.navigate(R.id.action_settings)
    }

    private fun onDockPanelControlClick() {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "User clicked on dock panel icon"
            )
        )
        // The dock panel icon works as a toggle: tapping it while the panel is shown pops it and
        // turns the icon off.
        if (navController.currentDestination?.id == R.id.dockpanelFragment) {
            navController.popBackStack()
            binding.interactionController.setState(
                InteractionContract.Control.DOCK_PANEL,
                InteractionContract.State.OFF
            )
        } else {
            // An open breakout screen is popped first, so the dock panel replaces it instead of
            // stacking on top of it.
            if (navController.currentDestination?.id == R.id.breakoutFragment) {
                navController.popBackStack()
            }
            binding.interactionController.setState(
                InteractionContract.Control.DOCK_PANEL,
                InteractionContract.State.ON
            )
            navController.navigate(R.id.action_dock_panel)
        }
    }


}
