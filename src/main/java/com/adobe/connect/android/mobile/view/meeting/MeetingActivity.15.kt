package com.adobe.connect.android.mobile.view.meeting

import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavController

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.service.foreground.KeepAliveService
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.fragment.meeting.MeetingFragment
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.android.platform.media.audio.AudioParams
import com.adobe.connect.common.constants.AudioOption
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

class MeetingActivity : PodHostActivity<MeetingViewModel>(),
        ActionProvider,
        ConnectListener,
        InteractionContract.ControlListener,
        NetConnectionLostDialog.OnDialogClickListener,
        BreakoutBroadCastMessageDialog.OnDialogClickListener,
        NavController.OnDestinationChangedListener,
        ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
        PipBroadcastReceiver.PipReceiverListener {
    internal lateinit var binding: ActivityMeetingBinding
    private lateinit var MicAccessDialog: androidx.appcompat.app.AlertDialog
    private var audioManager: AudioManager? = null

    private var audioPlayStopped = false
    private var isPlayingAudio = false
    private var focusGrantedBySystem = false
    private var micMutedByAudioFocus = false

    private var isReactionPopoverShownFirstTime = false


    private fun onRequestMicAccessClick() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "User clicked on request mic access icon"
            )
        )
        // The dialog opens only when the request-mic control is present, requests are enabled and
        // the counter is above zero.
        if (findViewById<View>(InteractionContract.Control.REQUESTMIC.ordinal) != null) {
            if (connectViewModel.isRequestMicEnabled && connectViewModel.counterForMicRequest > 0) {
                showAlertDialogButtonClicked()
            }
        }
    }

    fun showAlertDialogButtonClicked() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        // set the custom layout
        val customLayout: View = layoutInflater.inflate(R.layout.mic_access_request_dialog, null)
        builder.setView(customLayout)

        // The field is reassigned on every call. The delayed dismissal below reads it when it
        // runs, so it acts on the most recent dialog.
        MicAccessDialog = builder.create()
        MicAccessDialog.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )
        val crossSignIcon = customLayout.findViewById<ImageView>(R.id.imageViewone)
        crossSignIcon.setOnClickListener {
            MicAccessDialog.dismiss()
        }
        val button: TextView = customLayout.findViewById(R.id.mic_reqquest_buttom)
        button.setOnClickListener {
            MicAccessDialog.dismiss()
            onRequestAccessButtonClicked()
        }

        MicAccessDialog.window?.setGravity(Gravity.BOTTOM);
        // In portrait the bottom-gravity dialog is lifted by 300 from the bottom edge. In
        // landscape it sits on the edge.
        if(isPort(this)) {
            MicAccessDialog.window?.attributes?.y = 300
        } else {
            MicAccessDialog.window?.attributes?.y = 0
        }
        MicAccessDialog.show()
        // Auto-dismisses after 5000 ms. It skips the dismiss if the dialog is already closed or
        // the activity is finishing.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (MicAccessDialog.isShowing && !isFinishing) {
                MicAccessDialog.dismiss()
            }
        }, (5 * 1000).toLong()) // 5 seconds

    }


    private fun onBreakoutIconClick() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "User clicked on breakout icon"
            )
        )
        // A click while on breakout closes it, so the icon acts as a toggle.
        if (navController.currentDestination?.id == R.id.breakoutFragment) {
            navController.popBackStack()
        } else {
            // An open dock panel is popped first and its control is switched off, so the control
            // state matches the back stack before navigating to breakout.
            if (navController.currentDestination?.id == R.id.dockpanelFragment) {
                navController.popBackStack()
                binding.interactionController.setState(
                    InteractionContract.Control.DOCK_PANEL,
                    InteractionContract.State.OFF
                )

            }
            navController.navigate(R.id.action_meeting_to_breakout)
        }
    }

    /**
     * True unless the destination is breakout, console or commute. A null destination counts as
     * not in the list, so the dialog is required.
     */
    private fun isBroadcastDialogRequired() =
            listOf(R.id.breakoutFragment, R.id.consoleFragment, R.id.commuteFragment)
                    .contains(navController.currentDestination?.id).not()

    private fun onBreakoutStarted() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.BREAKOUT,
                tag = TAG,
                message = "Breakout started"
            )
        )
        // The cast depends on the isMeetingFragment check just above.
        if (isMeetingFragment()) {
            (currentFragment() as MeetingFragment)
                    .handlePipBasedOnPriority(1000L)
        }
        binding.interactionController.addControl(InteractionContract.Control.BREAKOUT)
        connectViewModel.auxStates.setBreakoutStarted(true)
        reactionsTooltip.dismiss()
        connectViewModel.updateMeetingTitle(connectViewModel.getMyBreakoutRoomName(this))
    }

    private fun onBreakoutEnded() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.BREAKOUT,
                tag = TAG,
                message = "Breakout ended"
            )
        )
        if (isMeetingFragment()) {
            (currentFragment() as MeetingFragment)
                    .handlePipBasedOnPriority(1000L)
        }
        binding.interactionController.removeControl(InteractionContract.Control.BREAKOUT)
        connectViewModel.auxStates.setBreakoutStarted(false)
        reactionsTooltip.dismiss()
        // After breakout, the title goes back to the meeting name stored in shared preferences.
        connectViewModel.updateMeetingTitle(PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
                .retrieveMeetingName())
    }

    private fun setToolbarTitle(title: String = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
            .retrieveMeetingName()) {
        binding.meetingToolbar?.setTitle(title)
    }

    /**
     * An audioOption in the bundle takes priority over the option held by KeepAliveService.
     * Options other than DIAL_IN and VoIP do nothing here.
     */
    private fun handleFirstLaunch(bundle: Bundle) {
        val option =
                if (bundle.containsKey("audioOption")) {
                    bundle.getSerializable("audioOption") as AudioOption
                } else {
                    KeepAliveService.getJoinOption()
                }
        when (option) {
            AudioOption.DIAL_IN -> {
                showDialinNotification()
            }
            AudioOption.VoIP -> {
                onSsmChange(connectViewModel.isSingleSpeakerMode)
            }
            else -> {
                nop()
            }
        }
    }

    private fun startKeepAliveService() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "Starting 'keep alive' service"
            )
        )
        // Throws if the activity was started without extras. Missing room keys fall back to
        // String.EMPTY.
        val extras = intent.extras!!
        val roomName = extras.getString("roomName", String.EMPTY)
        val roomLink = extras.getString("roomLink", String.EMPTY)

        val keepAliveStatus = getString(R.string.keep_alive_notification_status)
        KeepAliveService.start(this) {
            putExtra("extra_room_link", roomLink)
            putExtra("extra_room_title", roomName)
            putExtra("extra_room_status", keepAliveStatus)
            putExtra("extra_meeting_intent", true)
        }
    }

    private fun stopKeepAliveService() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "Stopping 'keep alive' service"
            )
        )
        KeepAliveService.stop(this)
    }

    private fun callBackFromConnectApplication(appStateEvent: AppStateEvent) {
        // Published stream state is handled only outside picture-in-picture, but the lifecycle
        // state is always recorded.
        if (!isInPictureInPictureMode) {
            KMPLogger.i(
                LogMessage.instance(
                    category = LogCategory.MEETING,
                    tag = TAG,
                    message = "callBackFromConnectApplication: appStateEvent is $appStateEvent"
                )
            )
            connectViewModel.handlePublishedStreamState(appStateEvent)
        }
        connectViewModel.setAppLiveCycleState(appStateEvent)
    }

    private fun registerAudioFocusRequestListener() {
        // When the user has muted, nothing is registered and focus is not requested.
        if (PlatformCore.getInstance().isMutedByUser) {
            return
        }
        val playbackAttributes: AudioAttributes = AudioParams.getAudioTrackAttributes()
        val audioFocusChangeListener =
                AudioManager.OnAudioFocusChangeListener { focusChange ->
                    when (focusChange) {
                        // Permanent and transient losses are handled the same way. Other focus
                        // changes, such as a duckable loss, match no branch and change nothing.
                        AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                            KMPLogger.i(
                                LogMessage.instance(
                                    category = LogCategory.MEETING,
                                    tag = TAG,
                                    message = "Audio focus lost, pausing audio playback"
                                )
                            )
                            connectViewModel.muteSpeakerPublish_2()
                            audioPlayStopped = true
                            isPlayingAudio = false
                            // The mic is muted only if it was live, and the flag records that, so
                            // a later gain undoes only what this loss did.
                            if (!connectViewModel.isMicMuted) {
                                KMPLogger.i(
                                    LogMessage.instance(
                                        category = LogCategory.MEETING,
                                        tag = TAG,
                                        message = "Audio focus lost, muting microphone"
                                    )
                                )
                                connectViewModel.muteMicPublish()
                                micMutedByAudioFocus = true
                            }
                        }

                        AudioManager.AUDIOFOCUS_GAIN -> {
                            // Speaker playback is not resumed on gain while the user has muted.
                            if (!PlatformCore.getInstance().isMutedByUser) {
                                KMPLogger.i(
                                    LogMessage.instance(
                                        category = LogCategory.MEETING,
                                        tag = TAG,
                                        message = "Audio focus gained, resuming audio playback"
                                    )
                                )
                                connectViewModel.unmuteSpeakerPublish_2()
                                audioPlayStopped = false
                                isPlayingAudio = true
                            }
                            // The mic is restored only if a focus loss muted it and it is still
                            // muted. A mute the user set before the loss is left alone.
                            if (micMutedByAudioFocus && connectViewModel.isMicMuted) {
                                KMPLogger.i(
                                    LogMessage.instance(
                                        category = LogCategory.MEETING,
                                        tag = TAG,
                                        message = "Audio focus gained, resuming microphone"
                                    )
                                )
                                connectViewModel.unmuteMicPublish()
                                micMutedByAudioFocus = false
                            }
                        }
                    }
                }
        // The same listener is given to PlatformCore and to the focus request built below.
        PlatformCore.getInstance().setAudioFocusListener(audioFocusChangeListener)
        audioManager = applicationContext.getSystemService(
            AUDIO_SERVICE
        ) as AudioManager

        // mFocusRequest lives in the companion object, so it is shared by every MeetingActivity
        // instance. The first call builds the request and always asks for focus. Later calls ask
        // again only when audio is not playing and the user has not muted. Otherwise res is -999,
        // which is neither GRANTED nor FAILED.
        val res = if (mFocusRequest == null) {
            mFocusRequest =
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(playbackAttributes)
                            .setOnAudioFocusChangeListener(audioFocusChangeListener)
                            .build()
            audioManager!!.requestAudioFocus(mFocusRequest!!)
        } else if (!isPlayingAudio && !PlatformCore.getInstance().isMutedByUser) {
            KMPLogger.i(
                LogMessage.instance(
                    category = LogCategory.MEETING,
                    tag = TAG,
                    message = "Requesting audio focus from system"
                )
            )
            audioManager!!.requestAudioFocus(mFocusRequest!!)
        } else {
            -999
        }
        synchronized(Any()) {
            KMPLogger.i(
                LogMessage.instance(
                    category = LogCategory.MEETING,
                    tag = TAG,
                    message = "Audio focus request result: $res"
                )
            )
            // Only AUDIOFOCUS_REQUEST_GRANTED sets this true. FAILED, DELAYED and the -999
            // sentinel all leave it false.
            focusGrantedBySystem =
                    res != AudioManager.AUDIOFOCUS_REQUEST_FAILED &&
                            res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        // Playback resumes here only on a fresh grant while not already playing, so a repeated
        // grant does not unmute the speaker twice.
        if (focusGrantedBySystem && !isPlayingAudio) {
            connectViewModel.unmuteSpeakerPublish_2()
            audioPlayStopped = false
            isPlayingAudio = true
        }
    }

    private fun removeAudioStateFocusListener() {
        KMPLogger.d(
            LogMessage.instance(
                category = LogCategory.MEETING,
                tag = TAG,
                message = "Removing audio focus request listener"
            )
        )
        // Focus is abandoned before the shared request is cleared, so the next registration builds
        // a new request with a new listener.
        mFocusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        mFocusRequest = null
    }

    private fun showReactionPopup(anchorView: View) {
        // Portrait shows the tooltip above the anchor. Any other orientation shows it to the left.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            reactionsTooltip.showAlignTop(anchorView)
        } else reactionsTooltip.showAlignLeft(anchorView)
        // Click listeners are attached only while the flag is set. The flag is then cleared so
        // they are not attached again.
        if (isReactionPopoverShownFirstTime) {
            setReactionsTooltipClickListeners()
            isReactionPopoverShownFirstTime = false
        }
    }

    companion object {
        /**
         * Shared across instances; cleared in removeAudioStateFocusListener.
         */
        private var mFocusRequest: AudioFocusRequest? = null
    }

}
