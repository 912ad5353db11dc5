package com.adobe.connect.android.mobile.view.meeting

import android.animation.ObjectAnimator
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.util.dismissAllDialogs
import com.adobe.connect.android.mobile.util.getTAG
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.util.reactions.ReactionUtils
import com.adobe.connect.android.mobile.view.audio.viewmodel.AudioSetupViewModel
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.greenscreen.fragment.NotificationFragment
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceViewModel
import com.adobe.connect.android.mobile.view.meeting.fragment.meeting.MeetingFragment
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PIPState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.closedCaption.ClosedCaptionViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.common.data.JResult
import com.adobe.connect.common.data.notification_tray.ITrayItem
import com.adobe.connect.common.data.notification_tray.TrayItemType
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.spectrum.spectrumtoast.SpectrumToast
import com.skydoves.balloon.Balloon
import fm.liveswitch.MutablePair
import kotlinx.coroutines.Job

class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider, ConnectListener, InteractionContract.ControlListener,
    NetConnectionLostDialog.OnDialogClickListener, BreakoutBroadCastMessageDialog.OnDialogClickListener,
    NavController.OnDestinationChangedListener, ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
    PipBroadcastReceiver.PipReceiverListener {

    private val isWebRtc by lazy { AppConfig.getInstance().isWebRTCMeeting() }
    private var userLeaveHintListener: OnUserLeaveHintListener? = null
    private var pendingPipExitHandlingWhenResumed = false
    internal lateinit var binding: ActivityMeetingBinding
    private var toast: SpectrumToast? = null
    private var audioJoiningToast: SpectrumToast? = null
    private var focusGrantedBySystem = false
    /**
     * The cast throws if the nav host fragment is missing, so this must not be read before the
     * layout is set.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.meeting_nav_host_fragment) as NavHostFragment).navController
    }

    private val PREFS_NAME = "MyPrefs"
    private var isPlayingAudio: Boolean = true

    override val connectViewModel: MeetingViewModel by lazy {
        MeetingViewModelProvider.viewModel(this)
    }

    private val permissionsDelegate: (Array<String>) -> Boolean = { permissions ->
        getPermissions().observe(*permissions).check()
    }

    private val audioViewModel: AudioSetupViewModel by viewModels()

    private var toastCountWebRTCAudioVideoLost: Int = 3

    private val closedCaptionViewModel: ClosedCaptionViewModel by lazy {
        ViewModelProvider(this)[ClosedCaptionViewModel::class.java]
    }

    private var captionTextDragTouchWRTLeftEdge = MutablePair(0f, 0f)

    /**
     * Built on first use, so the tooltip keeps the orientation in effect at that moment.
     */
    private val reactionsTooltip: Balloon by lazy {
        ReactionUtils.getReactionTooltip(this, this, resources.configuration.orientation).apply {
            // Step away is hidden when the server version does not support it
            if (!connectViewModel.isVersionSupportedForStepAway()) {
                contentView.findViewById<ConstraintLayout>(R.id.action_step_away).visibility = View.GONE
                contentView.findViewById<View>(R.id.divider_2).visibility = View.GONE
            }
        }
    }

    private var isReactionPopoverShownFirstTime: Boolean = true
    private val experienceViewModel: RateExperienceViewModel by viewModels()

    /**
     * Once granted, the grant is recorded and the control click runs again so the user's action
     * completes.
     */
    private val onCameraGranted: (String) -> Unit = { permission ->
        getPermissions().onGrantRequest(permission)
        onVideoControlClick()
    }

    private val onMicGranted: (String) -> Unit = { permission ->
        KMPLogger.i(
            LogMessage.instance(LogCategory.MEETING, getTAG(), "onMicGranted called with permission: $permission")
        )
        getPermissions().onGrantRequest(permission)
        onMicControlClick()
    }

    companion object {
        /**
         * Held in the companion, so the focus request is shared by every instance of this
         * activity.
         */
        private var mFocusRequest: AudioFocusRequest? = null
        private const val MEETING_TIMER_DURATION_SEC = 4
        private const val MEETING_TIMER_INTERVAL_MILLIS = 1000L
        const val ARG_AUDIO_OPTION = "audioOption"
        const val ARG_DIALOUT_NUMBER = "dialOutNumber"
        const val ARG_DIALOUT_REGION = "dialOutRegion"
    }

    fun setOnUserLeaveHintListener(listener: OnUserLeaveHintListener) {
        userLeaveHintListener = listener
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // PiP handling applies only to WebRTC meetings; for any other meeting type leaving the app
        // just runs the default behaviour.
        if (!isWebRtc) return
        // No PiP is entered while the notification screen is showing.
        if (currentFragment() is NotificationFragment) return

        // A reconnect still pending from an earlier PiP session clears the manager's list before a
        // new one starts.
        if (PictureInPictureManager.hasToReconnect().first) {
            PictureInPictureManager.clearList()
        }

        handleAnonymousModeForPip(connectViewModel.isAnonymousModeForPIP)
        dismissActiveToastAndDialogs()
        handleShowMicInPIP(connectViewModel.micStateInPIP.value ?: MicState.Invisible)
        // On the meeting screen, PiP entry is handed to the registered listener; anywhere else the
        // activity enters PiP itself with the custom PiP view and marks the state as
        // CustomViewSharing.
        if (isMeetingFragment()) {
            userLeaveHintListener?.onUserLeaveHintListener()
        } else {
            PictureInPictureManager.enterPictureInPictureMode(
                this,
                binding.pipView,
                resources.configuration.orientation
            )
            PictureInPictureManager.updatePipState(PIPState.CustomViewSharing)
        }
    }

    internal fun handleAnonymousModeForPip(isAnonymousModeForPIP: Boolean) {
        KMPLogger.i(
            LogMessage.instance(LogCategory.PIP, getTAG(), "handleAnonymousModeForPip called with value $isAnonymousModeForPIP")
        )
        // The manager and the PiP view are always given the same anonymous-mode value.
        if (isAnonymousModeForPIP) {
            PictureInPictureManager.setIsAnonymousMode(true)
            binding.pipView.setIsAnonymousMode(true)
        } else {
            PictureInPictureManager.setIsAnonymousMode(false)
            binding.pipView.setIsAnonymousMode(false)
        }
    }

    private fun dismissActiveToastAndDialogs() {
        toast?.dismiss()
        audioJoiningToast?.dismiss()
        // The lateinit check is needed because the mic access dialog may never have been built;
        // reading it uninitialized would throw.
        if (::MicAccessDialog.isInitialized && MicAccessDialog.isShowing) {
            MicAccessDialog.dismiss()
        }
        dismissAllDialogs()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        KMPLogger.i(
            LogMessage.instance(LogCategory.PIP, getTAG(), "onPictureInPictureModeChanged called $isInPictureInPictureMode")
        )

        PictureInPictureManager.setIsInPictureInPictureMode(isInPictureInPictureMode)
        // Entering PiP hides the overlay views and tells the view model the app is in the
        // background, so published streams can react.
        if (isInPictureInPictureMode) {
            hideViewsForPIP()
            // The meeting screen draws its own PiP content, so the custom PiP view is shown only
            // for other screens.
            if (!isMeetingFragment()) {
                showCustomPipView()
            }

            KMPLogger.i(LogMessage.instance(LogCategory.PIP, getTAG(), "handlePublishedStreamState called : BACKGROUND"))
            connectViewModel.handlePublishedStreamState(AppStateEvent.BACKGROUND)
        } else {
            handleOnPIPModeChangedToFalse()
        }
    }

    private fun handleOnPIPModeChangedToFalse() {
        PictureInPictureManager.updatePipState(PIPState.None)
        hideCustomPipView()
        if (currentFragment() is MeetingFragment) {
            (currentFragment() as MeetingFragment).showViewsForPIP()
        }
        // This reads the activity's current PiP mode rather than the callback argument.
        PictureInPictureManager.setIsInPictureInPictureMode(isInPictureInPictureMode)
        // FOREGROUND and the exit tasks run only once the activity is at least STARTED; otherwise
        // the flag records that they are still owed.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            KMPLogger.i(LogMessage.instance(LogCategory.PIP, getTAG(), "handlePublishedStreamState called : FOREGROUND"))
            connectViewModel.handlePublishedStreamState(AppStateEvent.FOREGROUND)
            performPipExitTasksWhenResumed()
        } else{
            pendingPipExitHandlingWhenResumed = true
        }
    }

    private fun performPipExitTasksWhenResumed() {
        // Audio focus is requested again only while the speaker is muted.
        if (connectViewModel.isSpeakerMuted) {
            registerAudioFocusRequestListener()
        }
        handleReconnectionForPIP()
        handleMeetingTimerResume()
        handleSimuliveInfoBarState(connectViewModel.simuliveMeetingState.value)
    }

    private fun handleReconnectionForPIP() {
        // The second value is the argument for the retry; when it is null the connection-lost
        // dialog is shown instead. The reconnect flag is cleared afterwards so this runs once per
        // PiP exit.
        if (PictureInPictureManager.hasToReconnect().first) {
            PictureInPictureManager.hasToReconnect().second?.let {
                onTryAgainClicked(it)
            } ?: kotlin.run {
                createNetConnectionLostDialog()
            }
            PictureInPictureManager.setHasToReconnect(false, null)
        }
    }

    private fun hideViewsForPIP() {
        val greenRoomWebinar = binding.root.findViewById<AppCompatTextView>(R.id.horizontal_bar_green_room_webinar)
        // The safe call covers layouts that do not contain the green-room bar, where findViewById
        // returns null.
        greenRoomWebinar?.visibility = View.GONE
        binding.meetingEndingTimerId.visibility = View.GONE
        binding.meetingEntryTransitionEntryLayout.visibility = View.GONE
        binding.simuliveInfoBar.visibility = View.GONE
    }

    internal fun isMeetingFragment(): Boolean = currentFragment() is MeetingFragment

    private lateinit var MicAccessDialog: AlertDialog
    private var unmuteMicRequestDialog: AlertDialog? = null
    private var micMutedByAudioFocus = false
    private var audioManager: AudioManager? = null
    private var audioPlayStopped = false
    private var previousHandType: Pair<Int, Boolean>? = null
    private var rotationAnimator: ObjectAnimator? = null
    private var pipBroadcastReceiver: PipBroadcastReceiver? = null

    private var entriesViewedObserver: Observer<Unit>? = null
    private var notificationTrayObserver: Observer<Event<JResult<Map<TrayItemType, ITrayItem>>>>? = null
    private var isWebRTCUpstreamConnectionLost: Boolean = false
    private var isWebRTCDownstreamConnectionLost: Boolean = false
    private val notificationManager: NotificationManager = NotificationManager.getInstance()

    internal lateinit var endingTimer: Job

    private fun getPermissions(): Permissions {
        // The snackbar coordinator is nullable in the binding; without it, Permissions is built
        // from the activity alone.
        return if (binding.coordinatorSnackbar == null) {
            Permissions(this)
        } else {
            Permissions(this, binding.coordinatorSnackbar)
        }
    }

    /**
     * Pixels from the current resources, so the value follows orientation changes.
     */
    fun getScreenWidth(): Int {
        return resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }
}
