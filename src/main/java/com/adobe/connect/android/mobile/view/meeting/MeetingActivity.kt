/*
 * Runs the meeting screen. It lays out the toolbar, the interaction bar, the caption box, the
 * timer overlays and the picture-in-picture (PiP) view, and keeps them in step with
 * MeetingViewModel, AudioSetupViewModel, ClosedCaptionViewModel and the notification view model.
 * initObservers subscribes to their live data and flows, and each value goes to an onX handler
 * that updates controls, toasts, dialogs or the navigation graph. Clicks on the bar come back
 * through onControlClicked and turn into view-model calls. Every navigation change re-applies
 * which bars, timers and info bars may show. PiP, audio focus and entry-screen choices keep flags
 * across lifecycle callbacks, so work skipped in one callback is finished in onResume or in a
 * later focus change.
 */
package com.adobe.connect.android.mobile.view.meeting

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.base.ConnectApplication
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.base.OptionProvider
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.service.foreground.KeepAliveService
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.Notifications
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.captions.CaptionTextSizes
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.util.connectApplication
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.dismissAllDialogs
import com.adobe.connect.android.mobile.util.dismissDialog
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.getDialogByTag
import com.adobe.connect.android.mobile.util.getNotificationBackground
import com.adobe.connect.android.mobile.util.getNotificationParams
import com.adobe.connect.android.mobile.util.ifNull
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.isTablet
import com.adobe.connect.android.mobile.util.memory.HeapDumpster
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.openLink
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.util.permission.Permissions.Companion.CAMERA_PERMISSIONS
import com.adobe.connect.android.mobile.util.permission.Permissions.Companion.MIC_PERMISSIONS
import com.adobe.connect.android.mobile.util.permission.Permissions.Companion.TELEPHONY_PERMISSIONS
import com.adobe.connect.android.mobile.util.reactions.ReactionUtils
import com.adobe.connect.android.mobile.util.removeBottomInsetsFromSnackBar
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.util.getStatusBarHeight
import com.adobe.connect.android.mobile.view.audio.viewmodel.AudioSetupViewModel
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.ActionRequest
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.OptionParams
import com.adobe.connect.android.mobile.view.component.navigation.AdobeToolbar
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control.MIC
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control.SPEAKER
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control.VIDEO
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.State
import com.adobe.connect.android.mobile.view.component.pod.share.ContentViewCache
import com.adobe.connect.android.mobile.view.greenscreen.fragment.NotificationFragment
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.RaiseHandDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceViewModel
import com.adobe.connect.android.mobile.view.meeting.fragment.meeting.MeetingFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.SettingsFragment
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PIPState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.closedCaption.ClosedCaptionViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.BreakoutTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.BreakoutTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.GreenRoomTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.GreenRoomTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.ModeState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveMeetingState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.TimerKinds
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.UiState
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.android.platform.media.audio.AudioParams
import com.adobe.connect.android.platform.media.contentmedia.ContentMediaCore
import com.adobe.connect.android.platform.media.contentmedia.WebViewPoolManager
import com.adobe.connect.android.platform.receiver.OutputDevice
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.constants.ActivityCenter
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.constants.AudioOption.DIAL_IN
import com.adobe.connect.common.constants.AudioOption.DIAL_OUT
import com.adobe.connect.common.constants.AudioOption.NONE
import com.adobe.connect.common.constants.AudioOption.VoIP
import com.adobe.connect.common.constants.RaiseHand
import com.adobe.connect.common.contentType.descriptor.BreakoutDescriptor
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.GreenScreenState
import com.adobe.connect.common.data.JResult
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.notification_tray.ITrayItem
import com.adobe.connect.common.data.notification_tray.TrayItemType
import com.adobe.connect.common.data.notification_tray.guest.IUserEntry
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.event.breakoutEvent.BreakoutManagerEvent
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.media.interfaces.IStream
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.Notification
import com.adobe.connect.common.notification.NotificationAction
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationSource
import com.adobe.connect.common.notification.NotificationState
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.manager.contract.mgr.ISimuliveManager
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.spectrum.spectrumtoast.SpectrumToast
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import com.adobe.spectrum.spectrumtoast.ToastListener
import com.google.android.material.snackbar.Snackbar
import com.skydoves.balloon.Balloon
import fm.liveswitch.MutablePair
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * On top of the base pod-host behaviour, the activity takes the audio-join callbacks
 * (ActionProvider, ConnectListener), interaction bar clicks, the connection-lost and breakout
 * broadcast dialog replies, navigation changes, the exit-or-switch dialog and the PiP receiver's
 * mic and end-meeting actions, so most callbacks of the meeting screen arrive here.
 */
@Suppress("UnusedPrivateMember", "LargeClass")
class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider, ConnectListener, InteractionContract.ControlListener,
    NetConnectionLostDialog.OnDialogClickListener, BreakoutBroadCastMessageDialog.OnDialogClickListener,
    NavController.OnDestinationChangedListener, ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
    PipBroadcastReceiver.PipReceiverListener {

    /**
     * Read once, on first use. PiP entry, reactions, the mic icon states and the hand control all
     * branch on it, and a configuration change after that first read is not seen by this instance.
     */
    private val isWebRtc by lazy { AppConfig.getInstance().isWebRTCMeeting() }
    /**
     * Set by a fragment through setOnUserLeaveHintListener. onUserLeaveHint passes PiP entry to it
     * while the meeting fragment is current, and if no fragment ever set it, nothing happens
     * there.
     */
    private var userLeaveHintListener: OnUserLeaveHintListener? = null
    /**
     * Set when PiP ends before the activity is started. onResume then runs
     * performPipExitTasksWhenResumed once and clears the flag, so the foreground work is neither
     * lost nor repeated.
     */
    private var pendingPipExitHandlingWhenResumed = false
    internal lateinit var binding: ActivityMeetingBinding
    /**
     * The last toast built by showToastAsNotification, kept so dismissActiveToastAndDialogs can
     * close it before the PiP window opens.
     */
    private var toast: SpectrumToast? = null
    /**
     * Toast that is displayed while audio joining is in progress.
     */
    private var audioJoiningToast: SpectrumToast? = null
    /**
     * True only when the last focus request made in registerAudioFocusRequestListener returned
     * AUDIOFOCUS_REQUEST_GRANTED. A call that skips the request leaves it false.
     */
    private var focusGrantedBySystem = false
    /**
     * The cast needs the nav host fragment from the meeting layout, so this must not be read
     * before the content view is set in initDataBinding. Being lazy, the lookup waits until the
     * first navigation call.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.meeting_nav_host_fragment) as NavHostFragment).navController
    }

    /**
     * Name of the private preferences file that holds the caption on/off flag
     * ("closedCaptionEnabled") and the caption text size ("closedCaptionSize") read and written
     * below.
     */
    private val PREFS_NAME = "MyPrefs"
    /**
     * Whether speaker playback is believed to be running. Losing audio focus sets it false and
     * regaining or being granted focus sets it true. While it is false,
     * registerAudioFocusRequestListener asks the system for focus again.
     */
    private var isPlayingAudio: Boolean = true

    /**
     * Comes from MeetingViewModelProvider rather than a viewModels() delegate. The breakout
     * details collector at the end asks the same provider for this activity's model, so both see
     * one instance.
     */
    override val connectViewModel: MeetingViewModel by lazy {
        MeetingViewModelProvider.viewModel(this)
    }

    /**
     * Given to the view model in initViewModel, so the model can check permissions through this
     * activity. Each call builds a fresh Permissions helper and returns check() for the given
     * permission set.
     */
    private val permissionsDelegate: (Array<String>) -> Boolean = { permissions ->
        getPermissions().observe(*permissions).check()
    }

    private val audioViewModel: AudioSetupViewModel by viewModels()

    /**
     * Shared by upstream and downstream loss, so at most three "connection lost" toasts appear per
     * activity instance; it is never reset.
     */
    private var toastCountWebRTCAudioVideoLost: Int = 3

    /**
     * Scoped to this activity through ViewModelProvider and created lazily. initViewModel checks
     * that it is ready before any caption observer relies on it.
     */
    private val closedCaptionViewModel: ClosedCaptionViewModel by lazy {
        ViewModelProvider(this)[ClosedCaptionViewModel::class.java]
    }

    /**
     * Offset from the finger to the caption box's corner, taken on ACTION_DOWN (item1 for x, item2
     * for y). Adding it to each raw move position keeps the box at the same place under the finger
     * while dragging.
     */
    private var captionTextDragTouchWRTLeftEdge = MutablePair(0f, 0f)

    /**
     * Built on first use with the orientation current at that moment; a later rotation does not
     * rebuild it. Handlers that add or remove bar controls dismiss it so it never stays open over
     * a changed bar.
     */
    private val reactionsTooltip: Balloon by lazy {
        ReactionUtils.getReactionTooltip(this, this, resources.configuration.orientation).apply {
            // Step away is hidden when the server version does not support it
            if (!connectViewModel.isVersionSupportedForStepAway()) {
                getContentView().findViewById<ConstraintLayout>(R.id.action_step_away).visibility = View.GONE
                getContentView().findViewById<View>(R.id.divider_2).visibility = View.GONE
            }
        }
    }

    /**
     * The same tooltip view is reused for every show, so showReactionPopup attaches the click
     * listeners only while this is true and then clears it.
     */
    private var isReactionPopoverShownFirstTime: Boolean = true
    private val experienceViewModel: RateExperienceViewModel by viewModels()

    /**
     * Runs after the camera permission is granted: the grant is recorded, then the video click
     * that needed it is repeated.
     */
    private val onCameraGranted: (String) -> Unit = { permission ->
        getPermissions().onGrantRequest(permission)
        onVideoControlClick()
    }

    /**
     * Runs after the mic or media permission is granted: the grant is recorded, then the mic click
     * that needed it is repeated.
     */
    private val onMicGranted: (String) -> Unit = { permission ->
        KMPLogger.i(
            LogMessage.instance(LogCategory.MEETING, TAG, "onMicGranted called with permission: $permission")
        )
        getPermissions().onGrantRequest(permission)
        onMicControlClick()
    }

    /**
     * Values shared by every instance of the activity.
     */
    companion object {
        /**
         * Held in the companion, so the focus request is shared by every instance of this
         * activity; cleared in removeAudioStateFocusListener.
         */
        private var mFocusRequest: AudioFocusRequest? = null
        private const val MEETING_TIMER_DURATION_SEC = 4
        private const val MEETING_TIMER_INTERVAL_MILLIS = 1000L
        /**
         * Keys for the meeting intent bundle. handleFirstLaunch, actionContinue and onDialOutRetry
         * use the same strings as literals, so a key renamed in only one place is no longer found
         * in the other.
         */
        const val ARG_AUDIO_OPTION = "audioOption"
        const val ARG_DIALOUT_NUMBER = "dialOutNumber"
        const val ARG_DIALOUT_REGION = "dialOutRegion"

        /**
         * Divisor used by initControlMinimumHeight: in landscape each control gets at least one
         * sixth of the display height left after the status bar.
         */
        const val MINIMUM_TOUCH_AREA_HEIGHT = 6
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnUserLeaveHintListener(listener: OnUserLeaveHintListener) {
        userLeaveHintListener = listener
    }

    /**
     * Called when the user leaves the app, for example with Home. Only WebRTC meetings enter PiP,
     * and not while the green screen notification fragment is showing.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (!isWebRtc) return
        if (currentFragment() is NotificationFragment) return

        // While a reconnect is pending, the PiP speaker list is emptied before entry, so the PiP
        // window does not show speakers from before the connection was lost.
        if (PictureInPictureManager.hasToReconnect().first) {
            PictureInPictureManager.clearList()
        }

        // PiP is prepared before entry: the anonymous mode is applied, no toast or dialog is left
        // over the small window, and the PiP actions match the current mic state (Invisible when
        // none is known).
        handleAnonymousModeForPip(connectViewModel.isAnonymousModeForPIP)
        dismissActiveToastAndDialogs()
        handleShowMicInPIP(connectViewModel.micStateInPIP.value ?: MicState.Invisible)
        // The meeting fragment chooses its own PiP content through the listener. Every other
        // screen enters PiP with the custom pipView and marks the state as custom view sharing.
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

    /**
     * Keeps the PiP manager and the pipView in step. Called from onUserLeaveHint and from the
     * anonymous-mode flow collector.
     */
    internal fun handleAnonymousModeForPip(isAnonymousModeForPIP: Boolean) {
        KMPLogger.i(
            LogMessage.instance(LogCategory.PIP, TAG, "handleAnonymousModeForPip called with value $isAnonymousModeForPIP")
        )
        if (isAnonymousModeForPIP) {
            PictureInPictureManager.setIsAnonymousMode(true)
            binding.pipView.setIsAnonymousMode(true)
        } else {
            PictureInPictureManager.setIsAnonymousMode(false)
            binding.pipView.setIsAnonymousMode(false)
        }
    }

    /**
     * Closes what would otherwise show over the PiP window: both toasts, the mic access dialog,
     * and the dialogs that dismissAllDialogs covers.
     */
    private fun dismissActiveToastAndDialogs() {
        toast?.dismiss()
        audioJoiningToast?.dismiss()
        // The dialog is lateinit and built only on the first request-mic click, so it is read only
        // after isInitialized; reading it before that throws.
        if (::MicAccessDialog.isInitialized && MicAccessDialog.isShowing) {
            MicAccessDialog.dismiss()
        }
        dismissAllDialogs()
    }

    /**
     * Entering PiP hides the overlays, shows the custom view on any screen but the meeting one,
     * and tells the published streams the app is in the background. Leaving PiP goes through
     * handleOnPIPModeChangedToFalse.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        KMPLogger.i(
            LogMessage.instance(LogCategory.PIP, TAG, "onPictureInPictureModeChanged called $isInPictureInPictureMode")
        )

        // The manager's flag is set first, so every handler called after it reads the new mode.
        PictureInPictureManager.setIsInPictureInPictureMode(isInPictureInPictureMode)
        if (isInPictureInPictureMode) {
            hideViewsForPIP()
            if (!isMeetingFragment()) {
                showCustomPipView()
            }

            KMPLogger.i(LogMessage.instance(LogCategory.PIP, TAG, "handlePublishedStreamState called : BACKGROUND"))
            // Background state lets the view model adjust what this client publishes while it
            // shows only as a small window.
            connectViewModel.handlePublishedStreamState(AppStateEvent.BACKGROUND)
        } else {
            handleOnPIPModeChangedToFalse()
        }
    }

    /**
     * Resets the PiP state and views and restores the meeting fragment's views. The foreground
     * work then runs now, or is deferred to onResume when the activity has not started yet.
     */
    private fun handleOnPIPModeChangedToFalse() {
        PictureInPictureManager.updatePipState(PIPState.None)
        hideCustomPipView()
        if (currentFragment() is MeetingFragment) {
            (currentFragment() as MeetingFragment).showViewsForPIP()
        }
        // Uses the activity's own flag rather than false, because this also runs from onResume
        // when the manager and the activity disagree.
        PictureInPictureManager.setIsInPictureInPictureMode(isInPictureInPictureMode)
        // Foreground stream handling and the exit tasks need a started activity; before that, the
        // flag in the else branch defers them to onResume.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            KMPLogger.i(LogMessage.instance(LogCategory.PIP, TAG, "handlePublishedStreamState called : FOREGROUND"))
            connectViewModel.handlePublishedStreamState(AppStateEvent.FOREGROUND)
            performPipExitTasksWhenResumed()
        } else{
            pendingPipExitHandlingWhenResumed = true
        }
    }

    /**
     * Work that follows a PiP exit. Audio focus is asked for again when the speaker is muted, a
     * reconnect recorded in PiP runs, and the timers and simulive bar hidden for PiP are shown
     * again from saved state.
     */
    private fun performPipExitTasksWhenResumed() {
        if (connectViewModel.isSpeakerMuted) {
            registerAudioFocusRequestListener()
        }
        handleReconnectionForPIP()
        handleMeetingTimerResume()
        handleSimuliveInfoBarState(connectViewModel.simuliveMeetingState.value)
    }

    /**
     * Acts on a reconnect recorded while in PiP. With a known notification subtype it retries as
     * the Try again button would; with none it shows the connection-lost dialog. Either way the
     * pending reconnect is cleared afterwards.
     */
    private fun handleReconnectionForPIP() {
        if (PictureInPictureManager.hasToReconnect().first) {
            PictureInPictureManager.hasToReconnect().second?.let {
                onTryAgainClicked(it)
            } ?: kotlin.run {
                createNetConnectionLostDialog()
            }
            PictureInPictureManager.setHasToReconnect(false, null)
        }
    }

    /**
     * Hides overlays that do not fit the PiP window. handleMeetingTimerResume and
     * handleSimuliveInfoBarState bring them back after PiP ends.
     */
    private fun hideViewsForPIP() {
        val greenRoomWebinar = binding.root.findViewById<AppCompatTextView>(R.id.horizontal_bar_green_room_webinar)
        greenRoomWebinar?.visibility = View.GONE
        binding.meetingEndingTimerId.visibility = View.GONE
        binding.meetingEntryTransitionEntryLayout.visibility = View.GONE
        binding.simuliveInfoBar.visibility = View.GONE
    }

    /**
     * Decides whether PiP content and PiP priority handling are passed to MeetingFragment.
     */
    internal fun isMeetingFragment(): Boolean = currentFragment() is MeetingFragment

    /**
     * Rebuilt by showAlertDialogButtonClicked on each request-mic click; only the most recent
     * dialog is held.
     */
    private lateinit var MicAccessDialog: AlertDialog
    private var unmuteMicRequestDialog: AlertDialog? = null
    /**
     * Set when an audio focus loss muted a live mic. When focus returns, only a mic muted that way
     * is unmuted; a mic the user muted stays muted.
     */
    private var micMutedByAudioFocus = false
    private var audioManager: AudioManager? = null
    private var audioPlayStopped = false
    /**
     * Last (reaction code, size flag) pair applied by updateHandControl. It lets a repeated
     * identical update return early and gives onReactionsSettingsChanged the code to redraw from.
     */
    private var previousHandType: Pair<Int, Boolean>? = null
    /**
     * The circular countdown animator from showMeetingStartingTimer; onExitOrSwitch cancels it.
     */
    private var rotationAnimator: ObjectAnimator? = null
    private var pipBroadcastReceiver: PipBroadcastReceiver? = null

    /**
     * Kept as fields because removeObserver needs the same instances that were registered;
     * clearObservers removes them and sets both back to null.
     */
    private var entriesViewedObserver: Observer<Unit>? = null
    private var notificationTrayObserver: Observer<Event<JResult<Map<TrayItemType, ITrayItem>>>>? = null
    /**
     * Set from UI state events. While true, updateMicControl shows the ALERT mic type; the
     * downstream flag below does the same for the speaker in updateSpeakerControl.
     */
    private var isWebRTCUpstreamConnectionLost: Boolean = false

    private var isWebRTCDownstreamConnectionLost: Boolean = false
    private val notificationManager: NotificationManager = NotificationManager.getInstance()

    /**
     * Job of the top-bar countdown. A new top timer or a cancel event cancels the running job, so
     * at most one countdown updates the bar.
     */
    internal var endingTimer: Job? = null

    /**
     * Builds a new helper on each call and attaches the snackbar coordinator when the layout has
     * one, so permission prompts can show there.
     */
    private fun getPermissions(): Permissions {
        return if (binding.coordinatorSnackbar == null) {
            Permissions(this)
        } else {
            Permissions(this, binding.coordinatorSnackbar)
        }
    }

    /**
     * Read from the current display metrics, so the value follows rotation. Caption placement and
     * the drag limits use it.
     */
    fun getScreenWidth(): Int {
        return resources.displayMetrics.widthPixels
    }

    /**
     * Same source as the width; the vertical drag limit and the caption's starting y use it.
     */
    fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    /**
     * Runs the toolbar's back action at once, with no checks of its own.
     */
    override fun onToolbarBack(exec: () -> Unit) {
        exec()
    }

    override fun getActivityToolbar(): AdobeToolbar = binding.meetingToolbar

    /**
     * When the meeting model is ready it gets the camera provider, the content cache, breakout
     * setup, the permission delegate and storage. When any of the three models is not ready, the
     * user is routed to the first screen after exit and the activity finishes.
     */
    override fun initViewModel() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "initViewModel called"))
        // readyToInit is asked before any call that uses the model's meeting state.
        if (connectViewModel.readyToInit()) {
            connectViewModel.initCameraProvider(this, lifecycleOwner())
            (ContentViewCache.getInstance(applicationContext)).also {
                connectViewModel.injectCacheObject(it)
            }
            connectViewModel.initBreakout()
            connectViewModel.setPermissions(permissionsDelegate)
            connectViewModel.setStorage(PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY))
            connectViewModel.resetPauseVideoTargetValue()
        } else {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.MEETING,
                    connectViewModel.TAG,
                    "Connect view model is not ready. Taking user to home activity"
                )
            )
            resolveFirstScreenAfterExit()
            finish()
        }

        // The audio model needs only storage here; its option and action live data are observed in
        // initObservers.
        if (audioViewModel.readyToInit()) {
            audioViewModel.setStorage(PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY))
        } else {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.MEETING,
                    audioViewModel.TAG,
                    "Audio view model is not ready. Taking user to home activity"
                )
            )
            resolveFirstScreenAfterExit()
            finish()
        }

        // The caption model is only checked here; its values are wired in initObservers.
        if (!closedCaptionViewModel.readyToInit()) {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.MEETING,
                    closedCaptionViewModel.TAG,
                    "Closed Caption view model is not ready. Taking user to home activity"
                )
            )
            resolveFirstScreenAfterExit()
            finish()
        }
    }

    /**
     * Sets the content view and keeps the generated binding. Every view access in this class goes
     * through it, so nothing may read binding before this runs.
     */
    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView<ActivityMeetingBinding>(this, R.layout.activity_meeting)
    }

    // Subscribes the activity to the view models' live data and flows and routes each value to its handler.
    override fun initObservers() {
        super.initObservers()
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "initObservers called"))
        // System UI changes are reported to the view model, and onFullScreenState turns the
        // emitted value into bar visibility.
        initFullScreenListener()
        // Any audio option change re-runs the refresh of every control, not only the mic.
        connectViewModel.audioOption.observe(this) { onAudioOptionChange() }
        connectViewModel.uiState.observe(this) { onUiStateChange(it) }

        connectViewModel.notificationData.run {
            observe(this@MeetingActivity) {
                onNotificationData(it)
            }
        }

        connectViewModel.breakoutChangedEvent.observe(this@MeetingActivity) {
            onBreakoutEvent(it)
        }

        connectViewModel.fullScreenState.observe(this@MeetingActivity) {
            onFullScreenState(it)
        }
        connectViewModel.isNetworkAvailable().observe(this@MeetingActivity) {
            onNetworkStateChanged(it)
        }
        connectViewModel.userRoleChanged.observe(this@MeetingActivity) {
            onUserRoleChanged(it)
        }
        connectViewModel.dockstateChanged.observe(this@MeetingActivity) {
            onDockStateChange(it)
        }

        connectViewModel.greenRoomWebinarStateChanged.observe(this@MeetingActivity) {
            onGreenRoomWebinarState(it)
        }

        connectViewModel.unmutedByHost.observe(this@MeetingActivity) {
          onRequestToUnmuteMic(it)
        }

        connectViewModel.holdunholdforgreenRoom.observe(this@MeetingActivity) {
            onGreenRoomWebinarState(it)
        }
        connectViewModel.requestMicAccessChanged.observe(this@MeetingActivity) {
            showRequestMicAccessNotification(it)
        }
        connectViewModel.micRequestResponse.observe(this@MeetingActivity) {
            changesInLayoutForRequestMicAccessResponse(it)
        }
        connectViewModel.unreadDockChat.observe(this@MeetingActivity) {
            onUnreadDockChatChange(it)
        }

        connectViewModel.dockConnectionChanged.observe(this@MeetingActivity) {
            onDockConnectionChanged(it)
        }
        connectViewModel.dockBreakoutChanged.observe(this@MeetingActivity) {
            onDockBreakoutChanged(it)
        }
        connectViewModel.notificationTrayEntries.observe(this@MeetingActivity) {
            onCreateNotificationTray(it)
        }
        // Only the first speaker in the PiP list drives the custom view; an empty list shows its
        // default state.
        PictureInPictureManager.pipSpeakerList.observe(this) {
            handlePipCustomView(it.firstOrNull())
        }

        connectViewModel.micStateInPIP.observe(this) {
            handleShowMicInPIP(it)
        }
        // collectLatest abandons handling of an older value when a newer one arrives. Both
        // collectors run for as long as lifecycleScope lives.
        lifecycleScope.launch {
            connectViewModel.anonymousModeForPIP
                .collectLatest(anonymousModeForPIPCollector(this@MeetingActivity))
        }
        lifecycleScope.launch {
            PictureInPictureManager.showCustomView
                .collectLatest(showCustomViewCollector(this@MeetingActivity))
        }
        // Reaction settings and reactions chosen in the content pod are followed only on WebRTC,
        // where the hand control shows reactions.
        if (isWebRtc) connectViewModel.reactionsEnabled.observe(this@MeetingActivity) { reactionsEnabled ->
            onReactionsSettingsChanged(
                reactionsEnabled
            )
        }
        closedCaptionViewModel.closedCaptionString.observe(this) {
            onClosedCaptionString(it)
        }

        closedCaptionViewModel.closedCaptionVisible.observe(this) {
            onClosedCaptionToggle(it)
        }

        closedCaptionViewModel.closedCaptionInactive.observe(this) {
            onClosedCaptionToggleActive(it)
        }

        closedCaptionViewModel.mainCaptionFontOptions.observe(this) {
            onCaptionFontSettingsChanged(it)
        }

        closedCaptionViewModel.closedCaptionXY.observe(this) {
            onCaptionXYChanged(it)
        }
        closedCaptionViewModel.closedCaptionUpdateToSharedPref.observe(this) {
            updateSharedPrefValueForClosedCaptions(it)
        }

        // Caption box size and text are restored from the same private preferences file that holds
        // the on/off flag.
        closedCaptionViewModel.updateClosedCaptionBoxSizeAndText(
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        )
        if (isWebRtc) {
            connectViewModel.myreactionsChangedFromCP.observe(this@MeetingActivity) {
                handleMyReactionsClickedFromCP(it)
            }
        }
        connectViewModel.meetingTitle.observe(this) {
            setToolbarTitle(it)
        }
        initTrayObservers()

        audioViewModel.optionsAvailability.observe(this) {
            updateMicControl()
        }
        audioViewModel.actionRequest.observe(this@MeetingActivity) {
            onActionResult(it)
        }
        // This activity hears every destination change and re-applies bars, timers and the
        // simulive bar in onDestinationChanged.
        navController.addOnDestinationChangedListener(this)
        if (isWebRtc) {
            observeReactions()
        }
        observeBreakoutRoomTimer()
        observerGreenRoomTimers()
        observeOnUserBreakoutDetailsChanged()
        observeSimuliveState()
        observeSimuliveTimer()
    }

    /**
     * collect, not collectLatest, so every simulive timer event is handled in order; the collector
     * starts or cancels the top-bar countdown.
     */
    private fun observeSimuliveTimer() {
        lifecycleScope.launch {
            connectViewModel.simuliveTimerEvent.collect(
                ObserveSimuliveTimerCollector(this@MeetingActivity)
            )
        }
    }

    /**
     * Each simulive state updates the info bar, then lets the view model decide whether a simulive
     * timer has to start.
     */
    private fun observeSimuliveState() {
        val stateObserver = connectViewModel.simuliveMeetingState
        stateObserver.observe(this) { simuliveState ->
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.SIMULIVE,
                    TAG,
                    "observeSimuliveState called with simuliveState: $simuliveState"
                )
            )
            handleSimuliveInfoBarState(simuliveState)
            connectViewModel.checkAndTriggerSimuliveTimer(simuliveState!!)
        }
    }

    /**
     * Shows the simulive bar only on the meeting, breakout and dock panel screens, and only for a
     * paused live playback or for a live outro whose end time has passed; every other case hides
     * it.
     */
    private fun handleSimuliveInfoBarState(simuliveState: SimuliveMeetingState?) {
        simuliveState ?: return
        val currentDestinationId = navController.currentDestination?.id
        if (currentDestinationId != R.id.meetingFragment && currentDestinationId != R.id.breakoutFragment && currentDestinationId != R.id.dockpanelFragment) {
            binding.simuliveInfoBar.visibility = View.GONE
            return
        }

        // Paused live playback: the text differs for hosts and participants.
        if (simuliveState.mode == ISimuliveManager.Mode.LIVE.modeValue && simuliveState.isPaused && simuliveState.layoutType == ISimuliveManager.LayoutType.PLAYBACK) {
            binding.simuliveInfoBar.text = getString(
                if (connectViewModel.isHost())
                    R.string.simulive_session_paused_host
                else R.string.simulive_session_paused_participant
            )
            binding.simuliveInfoBar.visibility = View.VISIBLE
        } else if (simuliveState.mode == ISimuliveManager.Mode.LIVE.modeValue && simuliveState.layoutType == ISimuliveManager.LayoutType.OUTRO) {
            // No end delay (a missing one counts as 0): hosts see that the event ended,
            // participants see no bar.
            if ((simuliveState.endDelay?.toInt() ?: 0) <= 0) {
                if (connectViewModel.isHost()) {
                    binding.simuliveInfoBar.text = getString(R.string.simulive_event_ended)
                    binding.simuliveInfoBar.visibility = View.VISIBLE
                } else {
                    binding.simuliveInfoBar.visibility = View.GONE
                }

            } else {
                // With an end delay, the session counts as ended only when now is past the
                // playback end plus the delay. Example: an end of 1,000,000 ms and a 30 s delay
                // give 1,030,000 ms; at 1,020,000 the bar stays hidden, at 1,040,000 it shows.
                val currentTime = System.currentTimeMillis()
                val playbackEndTime = connectViewModel.getSimulivePlaybackEndTime()?.toLong() ?: 0L
                val playbackEndTimePlusEndDelay = playbackEndTime + ((simuliveState.endDelay?.toInt() ?: 0) * 1000)
                if (currentTime > playbackEndTimePlusEndDelay) {
                    if (connectViewModel.isHost()) {
                        binding.simuliveInfoBar.text = getString(R.string.simulive_event_ended)
                    } else {
                        binding.simuliveInfoBar.text = getString(R.string.simulive_session_ended)
                    }
                    binding.simuliveInfoBar.visibility = View.VISIBLE
                } else {
                    binding.simuliveInfoBar.visibility = View.GONE
                }
            }
        } else {
            binding.simuliveInfoBar.visibility = View.GONE
        }
    }

    /**
     * Keeps the manager's speaking flag in step with the pipView animation.
     */
    fun stopSpeakingAnimation() {
        PictureInPictureManager.setIsSpeakingAnimationRunning(false)
        binding.pipView.stopAnimation()
    }

    fun startSpeakingAnimation() {
        PictureInPictureManager.setIsSpeakingAnimationRunning(true)
        binding.pipView.startAnimation()
    }

    /**
     * Has an effect only while in PiP. Passing false for hideMeetingView keeps the meeting layout
     * visible under the custom view.
     */
    fun showCustomPipView(hideMeetingView: Boolean = true) {
        if (isInPictureInPictureMode) {
            binding.pipView.visibility = View.VISIBLE

            if (hideMeetingView) binding.meetingLayout.visibility = View.GONE
        }
    }

    /**
     * launchWhenStarted suspends the collection while the activity is below STARTED, so green room
     * timer events wait until it is visible again.
     */
    private fun observerGreenRoomTimers() {
        lifecycleScope.launchWhenStarted {
            connectViewModel.greenRoomWebinarTimerStartedState.collect(
                ObserverGreenRoomTimersCollector(this@MeetingActivity)
            )
        }
    }

    /**
     * Also started only when visible. Each emission prunes the PiP speaker list for a breakout
     * move.
     */
    private fun observeOnUserBreakoutDetailsChanged() {
        lifecycleScope.launchWhenStarted {
            connectViewModel.userBreakoutDetailsChanged.collect(
                ObserveOnUserBreakoutDetailsChangedCollector(this@MeetingActivity)
            )
        }
    }

    /**
     * The event's content is used once. A reaction name with no drawable is ignored; otherwise the
     * reaction is animated and stored as the user's own.
     */
    private fun handleMyReactionsClickedFromCP(reactionValueEvent: Event<String>) {
        reactionValueEvent.getContentIfNotHandledFirstTime()?.let { reactionValue ->
            val drawable = ReactionUtils.getReactionDrawable(reactionValue)
            drawable?.let {
                addAnimatedImageView(it)
                connectViewModel.setUserReaction(reactionValue)
            }
        }
    }

    /**
     * Collected only while resumed, so no reaction animates while the activity is paused. Each
     * value is a drawable resource id.
     */
    private fun observeReactions() {
        lifecycleScope.launchWhenResumed {
            connectViewModel.reactions.collect(
                ObserveReactionsCollector(this@MeetingActivity)
            )
        }
    }

    private fun observeBreakoutRoomTimer() {
        lifecycleScope.launchWhenStarted {
            connectViewModel.breakoutRoomTimerEvent.collect(breakoutRoomTimerCollector(this@MeetingActivity))
        }
    }

    /**
     * The nav graph is set with the intent extras before the first-launch handling and the
     * toolbar, because both read the current destination and the extras.
     */
    override fun initLayout(savedInstanceState: Bundle?) {
        super.initLayout(savedInstanceState)
        // Start tracking output devices if no receiver has been registered yet
        if (!OutputDeviceReceiver.isOutputDeviceReceiverRegistered){
            // Register receiver
            OutputDeviceReceiver().register(this)

            // From Android 12, Bluetooth access needs runtime permissions, so the headset name is
            // observed through the permission helper; earlier versions observe it directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                getPermissions().observe(*Permissions.BLUETOOTH_PERMISSIONS).run {
                    OutputDeviceReceiver.observeBluetoothHeadsetName(applicationContext, true)
                }
            } else {
                OutputDeviceReceiver.observeBluetoothHeadsetName(applicationContext, true)
            }
        }
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "initLayout called"))
        // The intent must carry extras; an intent without them throws here.
        navController.setGraph(R.navigation.nav_graph_meeting, intent.extras!!)
        // Only on a fresh start, not after recreation: the meeting URL is stored and the
        // first-launch notice runs 200 ms later.
        savedInstanceState.ifNull {
            connectViewModel.storeMeetingUrl(notificationViewModel.meetingRoomLink)
            UiDispatcher().dispatchDelayed(200) {
                handleFirstLaunch(intent.extras!!)
            }
        }
        // Restores the toolbar recording icon from the recording notice kept in the view model's
        // auxStates.
        updateRecordingNotification()

        initToolbar()

        // Caption visibility from the previous meeting is read from preferences and pushed into
        // the caption model.
        val isCCToggledPrevMeeting = checkToggleButtonState()

        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "initLayout called with isCCToggledPrevMeeting = $isCCToggledPrevMeeting"))
        updateClosedCaptionState(isCCToggledPrevMeeting)

        // Builds the interaction bar, then applies the current state of every control.
        binding.initInteractionController()
        // An exit dialog restored by the fragment manager has no listener after recreation, so it
        // is bound to this new instance.
        val dialog =
            getDialogByTag("ExitDialog") as ExitOrSwitchRoomConfirmationDialog?
        dialog?.setListener(this)
        startKeepAliveService()

        ContentMediaCore.init(applicationContext)

        WebViewPoolManager.init(applicationContext)

        // The application remembers whether the connection-lost dialog was showing; it is shown
        // again here after recreation.
        if (connectApplication().isNetDialogPresent())
            createNetConnectionLostDialog()

        val meetingType = if (isWebRtc) "WebRTC" else "RTMP"
        reportManager.setCustomKey(Key.MEETING_NAME, notificationViewModel.meetingRoomLink)
        reportManager.setCustomKey(Key.MEETING_TYPE, meetingType)

        // Shared meeting flag for other parts of the app; onDestroy and onExitOrSwitch clear it.
        GlobalMeetingParams.activeMeeting = true
        setClosedCaptionBoxSize()
        //-----Simulive-----//
        handleMeetingTimerResume()
        //-----Simulive-----//
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "initLayout called with activeMeeting = ${GlobalMeetingParams.activeMeeting}"))
        // The receiver is kept so onDestroy can unregister it; its listener receives the PiP mic
        // toggle and end-meeting actions.
        val receiver = PipBroadcastReceiver()
        pipBroadcastReceiver = receiver
        receiver.setListener(this)
        // The manager's scope is set up before the receiver is registered.
        PictureInPictureManager.initializeScope()
        receiver.registerReceiver(this)
        setUIInsets()
    }

    /**
     * The interaction bar always applies system bar insets; the root view applies them only when
     * the activity is created in landscape.
     */
    private fun setUIInsets() {
        val currentOrientation = resources.configuration.orientation
        binding.interactionController.setOnApplyWindowInsetsListenerForSystemBars(Inset(), Inset(), Inset(), Inset())
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.root.setOnApplyWindowInsetsListenerForSystemBars(Inset(), Inset(), Inset(), Inset())
        }
    }

    /**
     * Redraws the timer saved in the view model after PiP or recreation, resuming from the stored
     * progress: starting timers use the circular overlay, breakout ending and simulive timers use
     * the top bar.
     */
    private fun handleMeetingTimerResume() {
        val timerState = connectViewModel.meetingRoomTimerState
        timerState?.let {
            val timerType = it.timerType
            if (timerType == BreakoutTimerType.BREAKOUT_STARTING)
                showMeetingStartingTimer(it.timerProgress, TimerKinds.BREAKOUT)
            else if (timerType == BreakoutTimerType.BREAKOUT_ENDING)
                showTopHorizontalTimer(it.timerProgress, TimerKinds.BREAKOUT)
            else if (timerType == GreenRoomTimerType.GREENROOM_STARTING)
                showMeetingStartingTimer(it.timerProgress, TimerKinds.GREENROOM)
            else if (timerType == SimuliveTimerType.LOBBY_STARTING)
                showTopHorizontalTimer(it.timerProgress, TimerKinds.SIMULIVE_LOBBY_STARTING)
            else if (timerType == SimuliveTimerType.OUTRO_STARTING)
                showTopHorizontalTimer(it.timerProgress, TimerKinds.SIMULIVE_OUTRO_STARTING)
        }
    }

    /**
     * Declared as an extension but acts on the activity argument: sets platform output, the
     * receiver's recorded device and device index 0 for speakers in the view model.
     */
    private fun MeetingActivity.handleSpeakerDeviceSelection(activity: MeetingActivity) {
        PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.SPEAKERS)
        OutputDeviceReceiver.currentDeviceState = OutputDevice.SPEAKERS
        activity.connectViewModel.setAudioDevice(0)
    }

    /**
     * Wired output (index 1) only when a wired headset is present; otherwise speakers are used.
     */
    private fun MeetingActivity.handleWiredDeviceSelection(activity: MeetingActivity) {
        if (OutputDeviceReceiver.hasWiredHeadset(activity)) {
            PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.WIRED)
            OutputDeviceReceiver.currentDeviceState = OutputDevice.WIRED
            activity.connectViewModel.setAudioDevice(1)
        } else {
            handleSpeakerDeviceSelection(activity)
        }
    }

    /**
     * Bluetooth output (index 2) only when a Bluetooth headset is present; otherwise speakers are
     * used.
     */
    private fun MeetingActivity.handleBluetoothDeviceSelection(activity: MeetingActivity) {
        if (OutputDeviceReceiver.hasBluetoothHeadset(activity)) {
            PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.BLUETOOTH)
            OutputDeviceReceiver.currentDeviceState = OutputDevice.BLUETOOTH
            activity.connectViewModel.setAudioDevice(2)
        } else {
            handleSpeakerDeviceSelection(activity)
        }
    }


    // Applies the output device selected on the entry screen, falling back to the speaker
    private fun handleOutputDeviceSelection() {
        val selectedOutputDevice =
            notificationViewModel.entryScreenPreferences.entryScreenSelectedOutputDevice
        // The entry screen stores 0, 1 or 2 for speakers, wired and Bluetooth; any other value
        // falls back to speakers.
        when (selectedOutputDevice) {
            0 -> handleSpeakerDeviceSelection(this)
            1 -> handleWiredDeviceSelection(this)
            2 -> handleBluetoothDeviceSelection(this)
            else -> handleSpeakerDeviceSelection(this)
        }
        // Marked as handled so later onResume calls do not apply the entry selection again.
        connectViewModel.entryScreenDeviceSelectionHandled = true
    }

    /**
     * On every start: the wake lock is released, the camera is asked for again when enabled, focus
     * is logged, app state callbacks are bound, audio focus is requested and the caption drag
     * handler is installed.
     */
    override fun onStart() {
        super.onStart()

        // onStop takes a wake lock while the activity is hidden but not finishing; it is released
        // once the activity is visible again.
        releaseWakeLock()
        if (connectViewModel.isCameraEnabled) {
            connectViewModel.requestCamera()
        }
        connectViewModel.logEngagement(ActivityCenter.ACTIVITY.HAS_BROWSER_FOCUS)
        (applicationContext as ConnectApplication).registerMeetingActivityCallBack { appStateEvent ->
            callBackFromConnectApplication(appStateEvent)
        }
        registerAudioFocusRequestListener()
        ContentViewCache.getInstance(applicationContext) // Initialization
        // The caption box is dragged by hand: ACTION_DOWN stores the finger offset, ACTION_MOVE
        // moves the box only inside the screen limits, and ACTION_UP saves the position.
        binding.captionTextBox.setOnTouchListener { view, motionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    captionTextDragTouchWRTLeftEdge.item1 = view.x - motionEvent.rawX
                    captionTextDragTouchWRTLeftEdge.item2 = view.y - motionEvent.rawY
                    toggledCaptionBoxPressDisplayState(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    enableCaptionToggleActive(true) // enable cc toggle button
                    // Example: grabbed 20 px right of the box's left edge gives an offset of -20,
                    // so a finger at raw x 300 places the box at x 280.
                    val x = motionEvent.rawX + captionTextDragTouchWRTLeftEdge.item1
                    val y = motionEvent.rawY + captionTextDragTouchWRTLeftEdge.item2
                    KMPLogger.i(
                        LogMessage.instance(
                            LogCategory.MEETING,
                            TAG,
                            "Caption - Action Move Event drag x y are ${motionEvent.rawX} ${motionEvent.rawY}"
                        )
                    )
                    // Each axis is checked on its own, so the box still slides along one edge
                    // while the other axis is out of bounds.
                    if (checkCaptionWithinHorizonalBoundary(
                            x.toInt(),
                            view.width
                        )
                    ) view.x = x // check the physical boundary
                    if (checkCaptionWithinVeriticalBoundary(
                            y.toInt(),
                            view.height
                        )
                    ) view.y = y
                }
                MotionEvent.ACTION_UP -> {
                    // Only the release saves the position in the view model; moves change the view
                    // alone.
                    closedCaptionViewModel.setClosedCaptionXY(Pair(view.left, view.top))
                    toggledCaptionBoxPressDisplayState(false)
                }
                else -> {
                    // Other actions are not consumed, so they reach the view's default handling.
                    return@setOnTouchListener false
                }
            }
            true
        }
    }

    /**
     * Restores what a pause may have changed: PiP state, deferred PiP exit work, the Bluetooth
     * device, every control icon and, on the first resume, the entry-screen choices.
     */
    override fun onResume() {
        super.onResume()

        // The manager still marking PiP as on while the activity is not means PiP ended without
        // the exit path having run, so it runs here; otherwise the manager just takes the
        // activity's flag.
        if (PictureInPictureManager.isInPictureInPictureMode && !isInPictureInPictureMode) {
            handleOnPIPModeChangedToFalse()
        } else {
            PictureInPictureManager.setIsInPictureInPictureMode(isInPictureInPictureMode)
        }

        if (!isInPictureInPictureMode) {
            hideCustomPipView()
        }

        // Work deferred by handleOnPIPModeChangedToFalse while the activity was not yet started.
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

        // Entry-screen choices are applied once per meeting; each handler sets its own handled
        // flag in the view model, and the camera choice waits for video rights in onUiStateChange.
        if (notificationViewModel.entryScreenPreferences.fromEntryScreen){
            if (!connectViewModel.entryScreenMicToggleHandled) {
                handleEntryScreenMicToggle(binding);
            }
            if (!connectViewModel.entryScreenSpeakerToggleHandled) {
                handleEntryScreenSpeakerToggle(binding);
            }
            if(!connectViewModel.entryScreenDeviceSelectionHandled){
               handleOutputDeviceSelection()
            }
        }
    }

    /**
     * Reverses showCustomPipView: the meeting layout replaces the PiP view.
     */
    fun hideCustomPipView() {
        binding.pipView.visibility = View.GONE
        binding.meetingLayout.visibility = View.VISIBLE
    }

    /**
     * Runs when video rights arrive. With the entry toggle on, video is clicked on from OFF or
     * NEUTRAL when video is visible and the broadcast is disabled or live; with it off and video
     * already on, the state is reported and video is clicked off.
     */
    private fun handleEntryScreenCameraToggle(activityBinding: ActivityMeetingBinding) {
        // Pre-initialize the lens chosen on the entry screen, if one was selected
        if(notificationViewModel.entryScreenPreferences.cameraToggle &&
            notificationViewModel.entryScreenPreferences.selectedLensState != -1) {
            connectViewModel.preInitializeCameraLensState(notificationViewModel.entryScreenPreferences.selectedLensState)
        }

        if (notificationViewModel.entryScreenPreferences.cameraToggle &&
            (activityBinding.interactionController
                .getState(InteractionContract.Control.VIDEO) == InteractionContract.State.OFF || InteractionContract.State.NEUTRAL == activityBinding.interactionController
                .getState(InteractionContract.Control.VIDEO))) {
            if (connectViewModel.isVideoVisible && (connectViewModel.broadcastState == "disabled" || connectViewModel.broadcastState == "live")) {
                onControlClicked(InteractionContract.Control.VIDEO)
            }
        } else if (!notificationViewModel.entryScreenPreferences.cameraToggle && activityBinding.interactionController
                .getState(InteractionContract.Control.VIDEO) == InteractionContract.State.ON) {
            ErrorHandler.reportException(
                "Unexpected state! Camera was turned on by default and the entry screen toggle was off.");
            if (connectViewModel.isVideoVisible && connectViewModel.broadcastState == "disabled") {
                onControlClicked(InteractionContract.Control.VIDEO)
            }
        }
        // Mark the entry-screen camera toggle as handled.
        connectViewModel.entryScreenCameraToggleHandled = true
    }

    /**
     * Uses the normal click path so the control matches the entry choice: on when the toggle was
     * set and the mic is OFF or NEUTRAL, off with a report when it was not set but the mic is ON;
     * only when the mic control is visible.
     */
    private fun handleEntryScreenMicToggle(activityBinding: ActivityMeetingBinding) {
        if (notificationViewModel.entryScreenPreferences.micToggle &&
            (activityBinding.interactionController
                .getState(InteractionContract.Control.MIC) == InteractionContract.State.OFF || (InteractionContract.State.NEUTRAL == activityBinding.interactionController
                .getState(InteractionContract.Control.MIC)))) {
            if (connectViewModel.isMicVisible()) {
                onControlClicked(InteractionContract.Control.MIC)
            }
        } else if (!notificationViewModel.entryScreenPreferences.micToggle && activityBinding.interactionController
                .getState(InteractionContract.Control.MIC) == InteractionContract.State.ON) {
            ErrorHandler.reportException(
                "Unexpected state! Mic was turned on by default and the entry screen toggle was off.");
            if (connectViewModel.isMicVisible()) {
                onControlClicked(InteractionContract.Control.MIC)
            }
        }
        // Set a flag to ensure mic is not toggled every time onResume is called.
        connectViewModel.entryScreenMicToggleHandled = true
    }

    /**
     * Same for the speaker, with no visibility check: a speaker ON against an off toggle is muted
     * without a report, while OFF or NEUTRAL against an on toggle is reported and unmuted.
     */
    private fun handleEntryScreenSpeakerToggle(activityBinding: ActivityMeetingBinding) {
        if (!notificationViewModel.entryScreenPreferences.speakerToggle && activityBinding.interactionController
                .getState(InteractionContract.Control.SPEAKER) == InteractionContract.State.ON) {
            onControlClicked(InteractionContract.Control.SPEAKER)
        } else if (notificationViewModel.entryScreenPreferences.speakerToggle &&
            (activityBinding.interactionController
                .getState(InteractionContract.Control.SPEAKER) == InteractionContract.State.OFF || InteractionContract.State.NEUTRAL == activityBinding.interactionController
                .getState(InteractionContract.Control.SPEAKER))) {
            ErrorHandler.reportException(
                "Unexpected state! Speaker was turned off by default and the entry screen toggle was on.");
            onControlClicked(InteractionContract.Control.SPEAKER)
        }
        // Set a flag to ensure speaker is not toggled every time onResume is called.
        connectViewModel.entryScreenSpeakerToggleHandled = true
    }

    /**
     * Refreshes the Bluetooth headset name only on Android 12 and later and only when the
     * permission is already granted.
     */
    private fun updateBluetoothDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (getPermissions().observe(*Permissions.BLUETOOTH_PERMISSIONS).check()) {
                OutputDeviceReceiver.observeBluetoothHeadsetName(applicationContext, true)
            }
        }
    }

    /**
     * Logs the loss of focus. While the activity keeps running hidden, a wake lock is held; when
     * finishing, the exit dialog is removed without saving state.
     */
    override fun onStop() {
        super.onStop()
        connectViewModel.logEngagement(ActivityCenter.ACTIVITY.NO_BROWSER_FOCUS)
        if (!isFinishing) {
            acquireWakeLock()
        } else {
            val exitDialog = getDialogByTag("ExitDialog")
            exitDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Releases what this instance set up: PiP manager, receiver, wake lock, keep-alive service,
     * the shared audio focus request and both mic dialogs, then clears the shared meeting flags.
     */
    override fun onDestroy() {
        super.onDestroy()
        PictureInPictureManager.release()
        PictureInPictureManager.setIsInPictureInPictureMode(isInPictureInPictureMode)
        pipBroadcastReceiver?.unregisterReceiver(this)
        releaseWakeLock()
        stopKeepAliveService()
        removeAudioStateFocusListener()
        if (::MicAccessDialog.isInitialized && MicAccessDialog.isShowing) {
            MicAccessDialog.dismiss()
        }
        unmuteMicRequestDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        GlobalMeetingParams.activeMeeting = false
        GlobalMeetingParams.isBackCameraEnabledByDefault = false
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onDestroy called isMeetingActive : ${GlobalMeetingParams.activeMeeting}"
            )
        )
    }

    /**
     * Reads the flag written by updateSharedPrefValueForClosedCaptions; false when nothing is
     * stored.
     */
    private fun checkToggleButtonState(): Boolean {
        val sharedPreferences =
            getBaseContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return sharedPreferences?.getBoolean("closedCaptionEnabled", false) ?: false
    }

    /**
     * Seeds the caption model with the saved value, then shows or hides the box to match.
     */
    private fun updateClosedCaptionState(isClicked: Boolean) {
        closedCaptionViewModel.updateInitialValueFromSharedPreferences(isClicked)
        closedCaptionViewModel.triggerCCVisibility(isClicked)
    }

    /**
     * Stores the caption toggle in the private preferences file; apply writes in the background.
     */
    private fun updateSharedPrefValueForClosedCaptions(isClicked: Boolean) {
        KMPLogger.d(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "updateSharedPrefValueForClosedCaptions called with isClicked: $isClicked"
            )
        )
        val sharedPreferences =
            getBaseContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        sharedPreferences?.edit()?.putBoolean("closedCaptionEnabled", isClicked)?.apply()
    }

    /**
     * Sets the unread badge, and also sets the dock control ON only while the dock panel is the
     * current screen.
     */
    private fun onUnreadDockChatChange(unreadCount: Int) {
        KMPLogger.d(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onUnreadDockChatChange called with count: $unreadCount"
            )
        )
        val interactionController = binding.interactionController
        interactionController.setChatChatUnreadDockCount(unreadCount)
        val currentDestination = navController.currentDestination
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

    /**
     * Back is handled in this order: the settings screen handles its own back; an ended or ejected
     * green screen leaves the meeting; screens other than meeting and notification pop; otherwise
     * the exit confirmation dialog opens.
     */
    override fun onBackPressed() {
        // Check if the current destination is the SettingsFragment
        val currentDestination = navController.currentDestination
        if (currentDestination != null && currentDestination.id == R.id.settingFragment) {
            val settingsFragment = currentFragment() as SettingsFragment?
            settingsFragment?.onBackPressed()
            return
        }

        val greenScreenEvent =
            notificationViewModel.greenScreenState.value
        val greenScreenStatus = greenScreenEvent?.peekContent()?.greenScreenStatus

        // The status strings "Ejected" and "ended" leave no meeting to return to, so back exits at
        // once.
        if (navController.currentDestination?.id == R.id.notificationFragment && ((greenScreenStatus == "Ejected") || (greenScreenStatus == "ended"))) {
            onExitOrSwitch()
            return
        }

        if (navController.currentDestination?.id != R.id.meetingFragment) {
            // popBackStack returns false when nothing could be popped; the exit dialog below then
            // shows instead.
            if (navController.currentDestination?.id != R.id.notificationFragment && navController.popBackStack()) {
                return
            }
        }

        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onBackPressed called and exit confirmation dialog is shown"
            )
        )

        // Shown under the tag "ExitDialog", which initLayout, onStop and onNewIntent use to find
        // it again.
        val dialog = ExitOrSwitchRoomConfirmationDialog()
        dialog.setListener(this)
        addDialog(dialog, "ExitDialog", isInPictureInPictureMode)
    }

    /**
     * Starts the keep-alive service as soon as RECORD_AUDIO is granted, then sends each request
     * code to its handler. Mic and media share one handler, and any other code goes to the base
     * class.
     */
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

        // The helper's handlers run the matching grant lambda, which repeats the click that asked
        // for the permission.
        with(getPermissions()) {
            when (code) {
                Permissions.PERMISSION_REQUEST_CODE_MIC, Permissions.PERMISSION_REQUEST_CODE_MEDIA -> handleRequestResult(
                    code, grants, onMicGranted
                )

                Permissions.PERMISSION_REQUEST_CODE_CAMERA -> handleRequestResult(
                    code, grants, onCameraGranted
                )

                Permissions.PERMISSION_REQUEST_BLUETOOTH_CONNECT_SCAN -> handleRequestResultForBlueTooth(
                    code, grants, applicationContext
                )

                Permissions.PERMISSIONS_REQUEST_WRITE_STORAGE -> handleRequestResultForFileStorage(
                    code, grants, applicationContext,
                )

                else -> super.onRequestPermissionsResult(code, array, grants)
            }

        }
    }

    /**
     * Reply from the breakout broadcast dialog: the stack is popped back to the meeting screen,
     * and the breakout screen opens only if that pop landed there.
     */
    override fun onDialogReplyClicked() {
        // Return to the meeting screen before navigating to the breakout room
        navController.popBackStack(R.id.meetingFragment, false)
        val currentDestination = navController.currentDestination
        if (currentDestination != null && currentDestination.id == R.id.meetingFragment) {
            navController.navigate(R.id.action_meeting_to_breakout)
        }
    }

    /**
     * WebRTC media loss reconnects LiveSwitch directly; any other subtype reconnects the meeting
     * on a background coroutine.
     */
    override fun onTryAgainClicked(notificationSubType: NotificationSubType) {
        if(notificationSubType == NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST) {
            notificationViewModel.tryLiveSwitchReconnecting()
        } else CoroutineScope(Dispatchers.IO).launch {
            notificationViewModel.tryReconnecting()
        }
    }

    /**
     * Every touch in the window is logged as a click for engagement before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        connectViewModel.logEngagement(ActivityCenter.ACTIVITY.MOUSE_CLICK)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A RESUME_MEETING intent only brings the activity back from PiP. A link to another meeting,
     * or END_MEETING from the PiP end action, asks the user through the exit-or-switch dialog.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent.apply {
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

            // Compared with the intent that started the activity; onNewIntent does not replace
            // that intent here.
            val hasOpenedNewMeeting = isNewMeeting(intent, this@MeetingActivity.intent)

            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.MEETING,
                    this@MeetingActivity.TAG,
                    "onNewIntent called with hasOpenedNewMeeting: $hasOpenedNewMeeting"
                )
            )

            if (hasOpenedNewMeeting || action == "END_MEETING") {
                showSwitchMeetingDialog(this)
            }
        }
    }

    /**
     * Gives the dialog the new room link and SWF parameters, so confirming a switch can open that
     * room.
     */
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
        // Example: old "host/room" and new "host/room/" differ only by a trailing slash, so the
        // slash is cut and the equal strings give false.
        val oldMeetId = oldIntent?.extras?.getString("roomLink", String.EMPTY)
        val newMeetId = newIntent?.extras?.getString("roomLink", String.EMPTY)

        // Any length difference other than one trailing slash counts as a new meeting.
        return when {
            newMeetId?.length == oldMeetId?.length?.plus(1)
                    && newMeetId?.get(newMeetId.length - 1) == '/' ->
                !oldMeetId.equals(newMeetId.substring(0, newMeetId.length - 1), false)

            // Equal lengths are compared case-sensitively, so "Room" and "room" count as different
            // meetings.
            newMeetId?.length == oldMeetId?.length ->
                !oldMeetId.equals(newMeetId, false)

            else ->
                newMeetId?.length != oldMeetId?.length
        }
    }

    /**
     * When the window regains focus during full screen, the state is emitted again so the bars are
     * hidden once more.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && connectViewModel.fullScreenState.value!!) {
            connectViewModel.emitFullScreenState(true)
        }
    }

    /**
     * In PiP a request to show the toolbar is ignored, while hiding it still applies.
     */
    override fun onToolbarVisibilityChange(visibility: Int) {
        if (isInPictureInPictureMode && visibility == View.VISIBLE) {
            return
        }
        binding.appBarLayout?.visibility = visibility
    }

    /**
     * Same PiP rule. On the listed screens the bar is always hidden, whatever is requested.
     */
    override fun onInteractionVisibilityChange(visibility: Int) {
        if (isInPictureInPictureMode && visibility == View.VISIBLE) {
            return
        }
        var modifiedVisibility = visibility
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

    /**
     * Re-applies the controls from view-model state; called after reconnects, audio option changes
     * and the end of a starting timer.
     */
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
     * Read from the view model's delegates on every access.
     */
    override val pods: Collection<IPod> get() = connectViewModel.podDelegates()


    /**
     * The back arrow shows on the listed screens whatever is requested; elsewhere the requested
     * visibility stands.
     */
    override fun onLeftBackVisibilityChange(visibility: Int) {
        var modifiedVisibility = visibility
        val toolbar = binding.meetingToolbar
        when (navController.currentDestination?.id) {
            R.id.aboutFragment,
            R.id.settingFragment,
            R.id.breakoutFragment,
            R.id.notificationTrayFragment,
            R.id.userEntryDetailFragment -> modifiedVisibility = View.VISIBLE
        }
        toolbar.setToolbarLeftBackIconVisibility(modifiedVisibility)
    }

    /**
     * On the meeting screen the bell follows the host role (userRoleChanged true), overriding the
     * requested value.
     */
    override fun onNotificationBellVisibilityChange(visibility: Int) {
        var modifiedVisibility = visibility
        val toolbar = binding.meetingToolbar
        when (navController.currentDestination?.id) {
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
     * Returns a function the audio join flow calls with the chosen option: it records the option
     * for the keep-alive service, adds it to args under "audioOption" and navigates on.
     */
    override fun actionContinue(args: Bundle): (AudioOption) -> Unit = { option ->
        KeepAliveService.joinOption = option
        args.putSerializable("audioOption", option)
        navController.navigate(R.id.action_continue, args)
    }

    /**
     * Reads the joined option when called, not when built; NONE while nothing is joined.
     */
    override fun actionJoined(): () -> AudioOption = {
        connectViewModel.audioOption.value ?: AudioOption.NONE
    }

    /**
     * The array is not used; navigation alone opens the chooser.
     */
    override fun onShowOptions(options: Array<AudioOption>) {
        navController.navigate(R.id.action_audio_chooser)
    }

    /**
     * Only a screen implementing OptionProvider can take the option; any other screen throws.
     */
    override fun onSelectOption(option: AudioOption) {
        if (currentFragment() !is OptionProvider) {
            throw IllegalArgumentException("Parent must implement ConnectListener")
        }
        val fragment = currentFragment()
        (fragment as OptionProvider).onSelectOption(option)
    }

    /**
     * Sends a bar click to its handler. On non-WebRTC meetings the hand control opens the raise
     * hand dialog instead of the reaction popup.
     */
    override fun onControlClicked(type: Control) {
        when (type) {
            Control.VIDEO -> onVideoControlClick()
            Control.BREAKOUT -> onBreakoutIconClick()
            Control.HAND -> {
                if (isWebRtc) {
                    onHandIconClicked(type)
                } else {
                    addDialog(RaiseHandDialog(), isInPictureInPictureMode = isInPictureInPictureMode)
                }
            }

            Control.MIC -> onMicControlClick()
            Control.SETTINGS -> onSettingsControlClick()
            Control.SPEAKER -> onSpeakerControlClick()
            Control.DOCK_PANEL -> onDockPanelControlClick()
            Control.REQUESTMIC -> onRequestMicAccessClick()
        }
    }

    /**
     * A hand click first clears whichever status is set, checked as hand, agree, disagree, then
     * step away. With none set it opens the reaction popup, or raises the hand when only hands are
     * supported.
     */
    private fun onHandIconClicked(type: Control) {
        val reactionHandView = binding.interactionController.getView(type)
        reactionHandView?.let {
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

                connectViewModel.isReactionsSupported -> {
                    showReactionPopup(reactionHandView)
                }

                connectViewModel.isHandSupported -> {
                    connectViewModel.changeRaiseHandStatus(RaiseHand.HAND)
                }

                else -> {
                    ErrorHandler.reportException(
                        "Reaction button visible even though " +
                                "the Reactions and Raise Hand is disabled"
                    )
                }
            }
        } ?: nop()
    }

    /**
     * After an accepted reconnect: the camera is released, network-lost notices are hidden,
     * rotation is unlocked, the dialog closes, notification and dock screens are left, the meeting
     * name is reloaded and both models come off hold.
     */
    override fun onAcceptedReceived() {
        connectViewModel.reconnectionReleaseCamera()
        if(NotificationManager.getInstance() != null) {
            notificationManager.allNotifications.toList().forEach { notification ->
                if(notification.notificationSubType == NotificationSubType.NETWORK_CONNECTION_LOST)
                    NotificationManager.getInstance()?.hideNotification(notification.id)
            }
            // Reverses the rotation lock set in createNetConnectionLostDialog.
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
            // The stored meeting name feeds both the notification model and the toolbar title.
            notificationViewModel.meetingName = (
                PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
                    .retrieveMeetingName()
            )
            val name =
                PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
                    .retrieveMeetingName()
            connectViewModel.updateMeetingTitle(name)
            binding.appBarLayoutLandscape?.visibility = View.GONE
            connectViewModel.removeFromHold()
            connectViewModel.emitPendingPollCount()
            closedCaptionViewModel.removeFromHold()

            if (isWebRtc) {
                connectViewModel.clearUserReaction()
            }
        }

    }

    /**
     * Green screen: in PiP an on-hold state brings the activity forward with RESUME_MEETING and
     * any other state sends the task back. Then the models go on hold if needed and the
     * notification screen opens unless it is already current.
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
        when (navController.currentDestination?.id) {
            R.id.notificationFragment -> {

            }
            else -> {
                navController.navigate(R.id.action_notification)
            }
        }
    }

    /**
     * Gives the memory level to HeapDumpster along with a callback that shows a long low-memory
     * toast.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        HeapDumpster.onTrimMemory(level) {
            Toast.makeText(
                baseContext,
                "App is running low on memory",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * Every destination change first hides the reactions, entry timer and ending timer overlays,
     * then shows again only what belongs on the new screen.
     */
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        Timber.d("Destination changed fragmentName: ${destination.label} fragmentId: ${destination.id}")
        binding.reactionAnimationContainer?.visibility = View.GONE
        binding.meetingEntryTransitionEntryLayout.visibility = View.GONE
        binding.meetingEndingTimerId.visibility = View.GONE
        handleSimuliveInfoBarState(connectViewModel.simuliveMeetingState.value)

        // Works out which kind of timer is saved, so canShowParticularMeetingTimer can decide
        // whether it may show here; a simulive cancel type or no timer gives null.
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


        if (destination.id == R.id.notificationFragment) {
            notificationViewModel.updateShouldSustainNotificationViewConfigChange(true)
        } else {
            notificationViewModel.updateShouldSustainNotificationViewConfigChange(false)
        }
        // Screens not listed keep whatever the bars showed before.
        when (destination.id) {
            R.id.meetingFragment -> {
                // In full screen the meeting screen hides both bars; otherwise both show. The
                // bell, back arrow and breakout and dock toggles are reset on this screen.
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
                    if (isWebRtc) View.VISIBLE else View.GONE
            }
            // Secondary screens show the toolbar with a back arrow and hide the interaction bar.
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
            // The notification screen hides captions and the interaction bar and shows the
            // landscape app bar; the back arrow appears only after an ejection or an end.
            R.id.notificationFragment -> {
                onClosedCaptionToggle(View.GONE)
                onToolbarVisibilityChange(View.VISIBLE)
                onInteractionVisibilityChange(View.GONE)
                onNotificationBellVisibilityChange(View.GONE)
                binding.meetingToolbar.setToolbarNotificationVisibility(View.GONE)
                binding.appBarLayoutLandscape?.visibility = View.VISIBLE

                val greenScreenState =
                    notificationViewModel.greenScreenState.value?.peekContent()?.greenScreenStatus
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
                    if (isWebRtc) View.VISIBLE else View.GONE

            }
            // The console screen hides both bars.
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
                    if (isWebRtc) View.VISIBLE else View.GONE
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
            BreakoutTimerType.BREAKOUT_STARTING -> {
                binding.meetingEntryTransitionEntryLayout.visibility = View.VISIBLE
            }
            // Ending and simulive timers use the top bar; starting timers use the entry overlay.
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
     * On the notification screen the title is the app name; elsewhere it is the meeting name
     * stored in preferences.
     */
    private fun initToolbar() {
        when (navController.currentDestination?.id) {
            R.id.notificationFragment -> {
                connectViewModel.updateMeetingTitle(getString(R.string.app_name))
            }
            else -> {
                notificationViewModel.meetingName = (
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
        // A triple tap on the toolbar opens the console screen.
        binding.meetingToolbar.setToolbarContainerTripleClickListener {
            navController.navigate(R.id.action_console)
        }
        // The toolbar back arrow follows the same rules as the system back button.
        binding.meetingToolbar.toolbarLeftBackIconSetOnClickListener {
            onBackPressed()
        }

    }

    //region interactionController

    private fun ActivityMeetingBinding.initInteractionController() {

        // Controls are added in this order: speaker, mic, video, hand, dock panel, settings,
        // request mic. The minimum height passed with the listener is non-zero only in landscape.
        with(interactionController) {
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

    private fun initControlMinimumHeight(): Int {
        var controlToolbarHeight = 0
        val displayMetrics = DisplayMetrics()
        // From API 30 the real metrics of the window manager's display are read, and earlier
        // versions read its usable metrics. The base context carries the app's language and is
        // bound to no display, so the window manager's display is the one asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        } else {
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // Portrait returns 0. Example: a landscape height of 1080 px with a 60 px status bar gives
        // (1080 - 60) / 6 = 170 px.
        if (!isPort()) {
            controlToolbarHeight =
                (displayMetrics.heightPixels - getStatusBarHeight()) / MINIMUM_TOUCH_AREA_HEIGHT
        }
        return controlToolbarHeight
    }
    //endregion interactionController

    // Reports full screen state whenever the system UI visibility changes
    private fun initFullScreenListener() {
        // Reports whether the fullscreen flag is set; the view model's value then reaches
        // onFullScreenState.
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
        // Only CHANGE statuses act, and each source maps to one control update. A MIC_STATE value
        // carries the broadcast mute flag that updateMicControl uses while the stream is
        // connected.
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "onUiStateChange called with status: ${state.status} and source: ${state.source}"))
        when (state.status) {
            UiState.UiStatus.CHANGE -> {
                when (state.source) {
                    UiState.UiSource.PHONE_DISCONNECTED -> onPhoneDisconnected()
                    UiState.UiSource.MIC_STATE -> updateMicControl(state.data as Boolean)
                    UiState.UiSource.MIC_RIGHTS, UiState.UiSource.CONFERENCE, UiState.UiSource.PHONE_STATE -> updateMicControl()
                    UiState.UiSource.AUDIO_MODE_CHANGED -> {
                        onAudioModeChange()
                        updateMicControl()
                    }
                    UiState.UiSource.SPEAKER_STATE -> updateSpeakerControl()
                    // The host mute notice is skipped while the meeting is on hold.
                    UiState.UiSource.MIC_BY_HOST -> {
                        if (!connectViewModel.isOnHold()) {
                            showMicMutedNotification(state.data as Boolean)
                        } else {
                            nop()
                        }
                    }
                    UiState.UiSource.VIDEO_RIGHTS, UiState.UiSource.VIDEO_STATE, UiState.UiSource.VIDEO_PREFERENCE -> {
                        updateVideoControl()
                        // Video rights are when the entry-screen camera choice can apply; it runs
                        // once, guarded by its handled flag.
                        if (state.source == UiState.UiSource.VIDEO_RIGHTS && notificationViewModel.entryScreenPreferences.fromEntryScreen && !connectViewModel.entryScreenCameraToggleHandled) {
                            handleEntryScreenCameraToggle(binding)
                        } else {
                            nop()
                        }
                    }
                    UiState.UiSource.HAND_STATE -> {
                        // The payload is checked to be an (Int, Boolean) pair before the cast.
                        val data = state.data as Pair<*, *>
                        @Suppress("UNCHECKED_CAST")
                        val handData = if (data.first is Int && data.second is Boolean) data as Pair<Int, Boolean> else null
                        updateHandControl(handData!!)
                    }
                    UiState.UiSource.BATON_HOLDER -> onBatonHolderChange(state.data as String)
                    UiState.UiSource.SINGLE_SPEAKER -> onSsmChange(state.data as Boolean)
                    UiState.UiSource.DOCK_STATE -> updateDockControl()
                    // A reconnect refreshes every control.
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

    /**
     * Fills missing user fields from the view model. isDataChanged stays true only when the data
     * already held registration, name and subtitle; any lookup sets it false before setData.
     */
    private fun handlePipCustomView(pipUserData: PipUserData?) {
                if(pipUserData != null){

                    var isDataChanged = true;

                    if(pipUserData.isRegisteredUser == null){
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

    /**
     * Rebuilds the PiP window actions for the given mic state.
     */
    private fun handleShowMicInPIP(micState: MicState){
        PictureInPictureManager.setActions(this, this, micState)
    }

    /**
     * Upstream loss changes only the mic icon and may show one of the limited loss toasts.
     */
    private fun onWebRTCUpstreamStateChange(isConnectionLost: Boolean) {
        Timber.d("MeetingActivity -> onWebRTCUpstreamStateChange. Is upstream connection lost: %b", isConnectionLost)
        isWebRTCUpstreamConnectionLost = isConnectionLost
        updateMicControl()
        if (isConnectionLost){
            showToastOnWebRTCAudioVideoLost()
        }
    }

    /**
     * Opens the link with the base context.
     */
    private fun onForceLinkOpen(state: String) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onForceLinkOpen called with state: $state"))
        state.openLink(baseContext)
    }

    /**
     * Downstream loss changes only the speaker icon.
     */
    private fun onWebRTCDownstreamStateChange(isConnectionLost: Boolean) {
        Timber.d("MeetingActivity -> onWebRTCDownstreamStateChange. Is downstream connection lost: %b", isConnectionLost)
        isWebRTCDownstreamConnectionLost = isConnectionLost
        updateSpeakerControl()
        if (isConnectionLost){
            showToastOnWebRTCAudioVideoLost()
        }
    }

    private fun showToastOnWebRTCAudioVideoLost() {
        // A loss reported while in picture-in-picture shows nothing and does not use up a toast,
        // so a later loss outside PiP still shows one.
        if (toastCountWebRTCAudioVideoLost > 0 && !isInPictureInPictureMode) {
            showToast(
                binding.coordinatorSnackbar,
                SpectrumToastType.NEUTRAL,
                getString(R.string.webrtc_audio_video_connection_lost)
            )
            toastCountWebRTCAudioVideoLost--
        }

    }


    /**
     * Every notification is first checked for a pending PiP reconnect; only SHOW events are then
     * displayed.
     */
    private fun onNotificationData(notificationData: Pair<NotificationEvent, INotification>) {
        val (event, notification) = notificationData
        handleOnTryAgainForNetworkReconnectionForPIP(notification, event)
        when (event) {
            NotificationEvent.SHOW_NOTIFICATION -> {
                displayNotification(notification)
            }

            else -> nop()
        }.exhaustive
    }

    /**
     * A shown network or media connection-lost notice in its Try again state records a pending
     * reconnect with its subtype, which handleReconnectionForPIP uses after PiP.
     */
    private fun handleOnTryAgainForNetworkReconnectionForPIP(notification: INotification, event: NotificationEvent) {
        val notificationSubType = notification.getNotificationSubType()
        if( event == NotificationEvent.SHOW_NOTIFICATION && (notification.getNotificationSubType() == NotificationSubType.NETWORK_CONNECTION_LOST || notification.getNotificationSubType() == NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST) && notification.getArguments() == NotificationState.SHOW_TRY_AGAIN){
           PictureInPictureManager.setHasToReconnect(true,notificationSubType )
        }
    }

    /**
     * 0 turns recording off, 1 on, 2 paused; any other value leaves the icon.
     */
    private fun handleRecordingIcon(it: Int?) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "handleRecordingIcon called with value: $it"))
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

    /**
     * Takes a View visibility constant, not a boolean.
     */
    private fun onClosedCaptionToggle(isCaptionVisible: Int) {
        binding.captionTextBox.visibility =
            isCaptionVisible//caption toggle visiblity open and closed
    }

    /**
     * Only alpha changes between fully opaque and fully transparent, so the box keeps its layout.
     */
    private fun onClosedCaptionToggleActive(isCaptionActive: Boolean) {
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "onClosedCaptionToggleActive called with isCaptionActive: $isCaptionActive"))
        if (isCaptionActive) {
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
        // Dragging activates the caption box; false does nothing.
        if(isCaptionActive) {
            closedCaptionViewModel.activateCaptionBox()
        }
    }

    private fun onAudioOptionChange() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onAudioOptionChange called"))
        onInteractionContentRefresh()
    }

    /**
     * The text size comes from preferences, not from the pair. The pair's second value picks the
     * text and background colours, falling back to white on black when it has no mapping.
     */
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
                (closedCaptionViewModel.buttonFontColorMapping
                    .get(mainCaptionFontSettings.second)?.first
                    ?: ClosedCaptionViewModel.CUSTOMIZE_CAPTION_FONT_TEXT_COLOR.CUSTOMIZE_CAPTION_FONT_TEXT_WHITE).textColor
            )
        )

        //captions font change
        binding.captionTextBox.setBackgroundColor(
            binding.captionTextBox.context.getColor(
                (closedCaptionViewModel.buttonFontColorMapping
                    .get(mainCaptionFontSettings.second)?.second
                    ?: ClosedCaptionViewModel.CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR.CUSTOMIZE_CAPTION_TEXT_BG_BLACK).textBGColor
            )
        )
    }

    /**
     * Applies the position saved by ACTION_UP through left and top.
     */
    private fun onCaptionXYChanged(coordXY: Pair<Int, Int>) {
        binding.captionTextBox.setLeft(coordXY.first)
        binding.captionTextBox.setTop(coordXY.second)
    }

    /**
     * True when the whole box fits across the screen. Example: a 1080 px screen and an 864 px box
     * allow x from 0 to 216.
     */
    fun checkCaptionWithinHorizonalBoundary(xCoord: Int, viewWidth: Int): Boolean {
        val screenWidth = getScreenWidth()
        return ((xCoord < 0) || (xCoord > screenWidth - viewWidth)).not()
    }

    /**
     * Half the box may go past the top or the bottom. Example: a 2000 px screen and a 100 px box
     * allow y from -50 to 1950.
     */
    fun checkCaptionWithinVeriticalBoundary(yCoord: Int, viewHeight: Int): Boolean {
        val screenHeight = getScreenHeight()
        return ((yCoord < (-viewHeight / 2)) || (yCoord > screenHeight - (viewHeight / 2))).not()
    }

    /**
     * While pressed, a drag background matching the current background colour shows; when
     * released, the plain colour returns. An unmapped colour counts as black, and a colour not
     * listed keeps the white drawable.
     */
    private fun toggledCaptionBoxPressDisplayState(isPressed: Boolean) {
        val textBGColor = closedCaptionViewModel.buttonFontColorMapping[closedCaptionViewModel.mainCaptionFontOptions.value?.second]?.second?.textBGColor ?: R.color.customize_caption_black_bg_color

        if (isPressed) {
            var drawableColor = R.drawable.caption_textbox_drag_white_bg_select

            when (textBGColor) {
                R.color.customize_caption_black_bg_color -> {
                    drawableColor = R.drawable.caption_textbox_drag_black_bg_select
                }

                R.color.customize_caption_white_bg_color -> {
                    drawableColor = R.drawable.caption_textbox_drag_white_bg_select
                }

                R.color.customize_caption_yellow_bg_color -> {
                    drawableColor = R.drawable.caption_textbox_drag_yellow_bg_select
                }

                R.color.customize_caption_blue_bg_color -> {
                    drawableColor = R.drawable.caption_textbox_drag_blue_bg_select
                }
            }
            binding.captionTextBox.setBackgroundResource(drawableColor)
        } else {
            binding.captionTextBox.setBackgroundColor(binding.captionTextBox.context.getColor(textBGColor))
        }
    }


    private fun onShowCaptionsFromNotification() {
        closedCaptionViewModel.triggerCCVisibility(true)
    }

    /**
     * Width and height placement depend on orientation and device class. Example: a portrait phone
     * 1080 px wide gets scale 0.8, so width 864, x 108 (half the 20% margin) and y at 80% of the
     * screen height.
     */
    private fun setClosedCaptionBoxSize() {
        val isTablet = isTablet()

        val resolutionScale: Float
        val positionScaleY: Float

        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                resolutionScale = if (isTablet) 0.5f else 0.8f
                positionScaleY = 0.8f
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                resolutionScale = if (isTablet) 0.4f else 0.5f
                positionScaleY = 0.7f
            }

            else -> {
                resolutionScale = 0.80f
                positionScaleY = 0.80f
            }
        }

        val width = (getScreenWidth() * resolutionScale).toInt()
        // The parent's own params are kept (it casts them to its type); only the size changes.
        binding.captionTextBox.layoutParams = binding.captionTextBox.layoutParams.apply {
            this.width = width
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.captionTextBox.x = (getScreenWidth() * ((1 - resolutionScale) * 0.5f))
        binding.captionTextBox.y = getScreenHeight() * positionScaleY
    }


    /**
     * Queues a short in-queue notice, disables the request button and uses up one request; at zero
     * the button stays disabled. The view model then sends the request.
     */
    private fun onRequestAccessButtonClicked() {
        val notification = Notification(
            NotificationType.INFO,
            NotificationSubType.MIC_REQUEST_ACCESS_IN_QUEUE,
            NotificationStyle.POSITIVE,
            NotificationSource.GENERAL
        )
        notification.isAutoHide = true
        notification.isPersistentForSession = false
        notification.autoHideTime = TOAST_LENGTH_DEFAULT
        notification.resourcePlaceholder = getString(R.string.mice_request_in_queue)
        notificationManager.addNotification(notification)
        connectViewModel.isRequestMicEnabled = false
        // onRequestMicAccessClick opens the dialog only while this counter is above zero.
        connectViewModel.counterForMicRequest = connectViewModel.counterForMicRequest - 1
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING, TAG,
                "onRequestAccessButtonClicked counterForMicRequest: ${connectViewModel.counterForMicRequest}"
            )
        )
        if (connectViewModel.counterForMicRequest == 0) {
            connectViewModel.isRequestMicEnabled = false
        }
        connectViewModel.onRequestToAccessMicButtonCLicked()
    }


    /**
     * Host broadcasts show a dialog except on breakout, console and commute screens. Session and
     * toggle events start or end breakout, and a toggle to ended also closes the broadcast dialog
     * and leaves the breakout screen.
     */
    private fun onBreakoutEvent(descriptor: BreakoutDescriptor) {
        val event = descriptor.breakoutManagerEvent
        KMPLogger.i(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Received breakout event : $event"))
        when (event) {
            BreakoutManagerEvent.BROADCAST_MESSAGE_FROM_HOST -> {
                if (isBroadcastDialogRequired().not()) nop()
                else addDialog(BreakoutBroadCastMessageDialog(), isInPictureInPictureMode = isInPictureInPictureMode)
            }

            BreakoutManagerEvent.BREAKOUT_SESSION -> {
                if (descriptor.isBreakoutStarted) {
                    onBreakoutStarted()
                } else {
                    onBreakoutEnded()
                }
            }

            BreakoutManagerEvent.BREAKOUT_TOGGLED -> {
                KMPLogger.i(
                    LogMessage.instance(
                        LogCategory.BREAKOUT,
                        TAG,
                        "breakout event: BREAKOUT_TOGGLED with code: ${descriptor.breakoutSessionCode}"
                    )
                )
                // The session code "Started" means started; any other code ends breakout.
                if (descriptor.breakoutSessionCode == "Started") {
                    onBreakoutStarted()
                } else {
                    dismissDialog(BreakoutBroadCastMessageDialog())
                    val destination = navController.currentDestination
                    if (destination?.id == R.id.breakoutFragment) {
                        navController.popBackStack()
                    }
                    onBreakoutEnded()
                }
            }

            else -> {
                KMPLogger.w(
                    LogMessage.instance(
                        LogCategory.BREAKOUT,
                        TAG,
                        "Not handled breakout event: $event"
                    )
                )
            }
        }.exhaustive
    }

    /**
     * API 30 and later hide the bars through the insets controller, older versions through UI
     * flags. In full screen only the meeting fragment hides the toolbar and interaction bar.
     */
    private fun onFullScreenState(isFullScreen: Boolean) {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onFullScreenState called with value: $isFullScreen"
            )
        )
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            applyFullScreenPostAPI30(isFullScreen)
        } else {
            applyFullScreenPreAPI30(isFullScreen)
        }
        val visibility = when {
            isFullScreen.not() -> View.VISIBLE
            currentFragment() is MeetingFragment -> View.GONE
            else -> View.VISIBLE
        }
        onToolbarVisibilityChange(visibility)
        onInteractionVisibilityChange(visibility)
    }

    /**
     * Immersive flags hide both bars; leaving full screen replaces every flag with the light
     * status bar alone.
     */
    private fun applyFullScreenPreAPI30(isFullScreen: Boolean) {
        window.decorView.systemUiVisibility = if (isFullScreen) {
            View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Full screen hides status and navigation bars, which reappear for a moment on swipe;
     * otherwise they show.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun applyFullScreenPostAPI30(isFullScreen: Boolean) =
        window.insetsController?.let { controller ->
            val type = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            if (isFullScreen) {
                controller.hide(type)
            } else {
                controller.show(type)
            }
            controller.systemBarsBehavior = if (isFullScreen) {
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_TOUCH
            }
        }

    /**
     * Each network event is acted on once, and its value goes to the view model.
     */
    private fun onNetworkStateChanged(event: Event<Boolean>) {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onNetworkStateChanged called with value: $event"
            )
        )
        event.getContentIfNotHandledFirstTime()?.let { connectViewModel.notifyConnectionChange(it) }
    }

    /**
     * Gaining the host role shows the bell and adds the tray observers; losing it hides the bell
     * and removes them.
     */
    private fun onUserRoleChanged(amIaHost: Boolean) {
        if (amIaHost) {
            showNotificationBell()
            initTrayObservers()
        } else {
            hideNotificationBell()
            clearObservers()
        }
    }

    /**
     * Adds or removes the dock control; turning the dock off also leaves the dock screen.
     * auxStates records the dock state.
     */
    private fun onDockStateChange(isDockOn: Boolean) {
        if(isDockOn) {
            binding.interactionController.run {
                addControl(InteractionContract.Control.DOCK_PANEL)
            }
            reactionsTooltip.dismiss()
            connectViewModel.auxStates.dockpanelStarted = true
        } else {
            val destination = navController.currentDestination

            if (destination?.id == R.id.dockpanelFragment) {
                navController.popBackStack()
            }

            binding.interactionController.run {
                removeControl(InteractionContract.Control.DOCK_PANEL)
            }
            reactionsTooltip.dismiss()
            connectViewModel.auxStates.dockpanelStarted = false
        }
    }

    /**
     * A dock reconnect closes the dock screen if it is open; false does nothing.
     */
    private fun onDockConnectionChanged(isReconnected: Boolean) {
        if(isReconnected) {
            val destination = navController.currentDestination

            if (destination?.id == R.id.dockpanelFragment) {
                navController.popBackStack()
            }
        }
    }

    /**
     * A breakout change closes the dock screen if it is open; false does nothing.
     */
    private fun onDockBreakoutChanged(isBreakoutChanged: Boolean) {
        if(isBreakoutChanged) {
            val destination = navController.currentDestination

            if (destination?.id == R.id.dockpanelFragment) {
                navController.popBackStack()
            }
        }
    }

    /**
     * The bell icon shows only on the meeting screen, but its click handler is set on any screen.
     */
    private fun showNotificationBell() {
        val toolbar = binding.meetingToolbar
        val destination = navController.currentDestination

        if (destination?.id == R.id.meetingFragment) {
            toolbar.setNotificationBellIconVisibility(View.VISIBLE)
            toolbar.setNotificationBellIcon(R.drawable.bell)
        }

        toolbar.setOnNotificationBellClick {
            navController.navigate(R.id.action_guest_entry)
        }
    }

    /**
     * Also removes the tray observers, so a non-host gets no tray updates.
     */
    private fun hideNotificationBell() {
        val toolbar = binding.meetingToolbar
        toolbar.setNotificationBellIconVisibility(View.GONE)
        toolbar.setOnNotificationBellClick(null)
        clearObservers()
    }

    /**
     * Registers both tray observers against this activity and keeps them for clearObservers.
     */
    private fun initTrayObservers() {
        val activity = this
        notificationTrayObserver = Observer(activity::onNotificationEntriesReceived)
        entriesViewedObserver = Observer { activity.onEntriesViewed() }
        with(connectViewModel) {
            notificationTrayEntriesTimed.observe(activity, notificationTrayObserver!!)
            entriesViewed.observe(activity, entriesViewedObserver!!)
        }
    }

    private fun clearObservers() {
        with(connectViewModel) {
            notificationTrayObserver?.let(notificationTrayEntriesTimed::removeObserver)
            entriesViewedObserver?.let(entriesViewed::removeObserver)
        }
        notificationTrayObserver = null
        entriesViewedObserver = null
    }

    /**
     * The first unviewed entry lights the bell and posts an actionable notice; only user entry
     * items create one.
     */
    private fun onCreateNotificationTray(state: JResult<Map<TrayItemType, ITrayItem>>) {
        when (state) {
            is JResult.Data -> {
                state.data.values.firstOrNull{ !it.isViewed }?.let {
                    binding.meetingToolbar.setNotificationBellIcon(R.drawable.bell_noti)
                    createTrayEntryNotification(it)
                }
            }
            else -> nop()
        }
    }

    /**
     * Timed tray updates only light the bell; each event is used once.
     */
    private fun onNotificationEntriesReceived(event: Event<JResult<Map<TrayItemType, ITrayItem>>>) {
        when (val result = event.getContentIfNotHandledFirstTime()) {
            null -> Unit
            is JResult.Data -> {
                val firstUnviewedEntry = result.data.values.firstOrNull { !it.isViewed() }
                firstUnviewedEntry?.let {
                    binding.meetingToolbar?.setNotificationBellIcon(R.drawable.bell_noti)
                }
            }
            else -> nop()
        }
    }

    /**
     * A user entry request becomes a notice that stays until acted on, with a Review button and
     * the number of waiting users.
     */
    private fun createTrayEntryNotification(entry: ITrayItem) {
        when (entry) {
            is IUserEntry -> {
                val notification = Notification(
                    NotificationType.ACTIONABLE_NOTIFICATION,
                    NotificationSubType.USER_REQUESTED_ENTRY,
                    NotificationStyle.INFO
                ).apply {
                    setAutoHide(false)
                    setPersistentForSession(false)
                    setAutoHideTime(Snackbar.LENGTH_INDEFINITE)
                    setActionButtons(object : ArrayList<NotificationAction>() {
                        init {
                            add(NotificationAction.REVIEW)
                        }
                    })
                    setNumberPlaceholder(entry.userList.size)
                }
                notificationManager.addNotification(notification)
            }
        }
    }

    private fun onEntriesViewed() {
        binding.meetingToolbar?.setNotificationBellIcon(R.drawable.bell)
    }

    /**
     * Audio setup results: success finishes the join, progress shows the joining toast, failure
     * falls back after dial-out.
     */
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

    /**
     * Only the first action button decides. Downloads opens the system downloads screen; chat
     * notices go to the dock panel when redirectable; RETRY passes download ids back; mute and
     * unmute both unmute the user's mic; CC shows captions; TRY_AGAIN and EXTEND on dial-out
     * failures retry the call.
     */
    internal fun onToastActionClick(notification: INotification) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onToastActionClick called with notification: $notification"))
        if (!notification.actionButtons.isNullOrEmpty()) {
            when (notification.actionButtons[0]) {
                NotificationAction.DOWNLOADS,
                NotificationAction.SHOW,
                NotificationAction.REVIEW,
                NotificationAction.JOIN -> {
                    when (notification.notificationSubType) {
                        NotificationSubType.FILE_DOWNLOAD -> showDownloadsFolder()
                        NotificationSubType.PUBLIC_CHAT, NotificationSubType.PRIVATE_CHAT, NotificationSubType.MODERATOR_CHAT -> {
                            // Redirect needs an array of at least two items whose second is the
                            // Boolean flag; otherwise there is no redirect.
                            val arguments = notification.arguments as? Array<*>
                            val isChatRedirectable = if (arguments != null && arguments.size >= 2) arguments[1] as Boolean else false
                            if (isChatRedirectable) {
                                goToDockPanel()
                            }
                        }
                        else -> {}
                    }
                }

                NotificationAction.RETRY -> {
                    @Suppress("UNCHECKED_CAST")
                    connectViewModel.onRetryDownload(notification.arguments as ArrayList<Long>)
                }

                NotificationAction.MUTE, NotificationAction.REQUEST_UNMUTE_MIC -> unmuteMicForUser()

                NotificationAction.CC -> onShowCaptionsFromNotification()
                NotificationAction.TRY_AGAIN -> onDialOutRetry()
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

    /**
     * Avoids pushing a second dock panel over one already open.
     */
    private fun goToDockPanel() {
        if (navController.currentDestination?.id != R.id.dockpanelFragment) {
            navController.navigate(R.id.action_dock_panel)
        }
    }

    /**
     * NEW_TASK opens the downloads app in its own task.
     */
    private fun showDownloadsFolder() {
        val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    /**
     * PiP is disabled and pods are deleted at once, while the disconnect and routing wait one
     * second. The shared meeting flags are cleared immediately, before that delayed work.
     */
    override fun onExitOrSwitch(switchMeetingLink: String?, switchMeetingSWFParams: String?) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onExitOrSwitch called"))
        PictureInPictureManager.disablePictureInPictureMode()
        connectViewModel.deletePods()
        rotationAnimator?.cancel()
        UiDispatcher().dispatchDelayed(1000) {
            KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "User clicked on 'Exit room' button in exit dialog. Taking user to home screen."))
            notificationViewModel.disconnect()
            val isFeedbackDialogRequired = experienceViewModel.isDialogRequired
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
     * Only while the broadcast is live; with no name the placeholder is empty.
     */
    private fun showSsmNotification(value: String = String.EMPTY) {
        val isbroadcastLive = connectViewModel.isBroadcastLive()
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "showSsmNotification called with Broadcast is Live : ${connectViewModel.isBroadcastLive()}"))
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


    /**
     * A non-empty conference token is shown until dismissed; with no dial-in details the dial-in
     * failure path runs, and an empty token shows nothing.
     */
    private fun showDialinNotification() {
        connectViewModel.dialinDetails?.let { dialinInfo ->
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

    /**
     * Started, paused or ended broadcasts show the green room bar (hidden in landscape and in
     * PiP), clear the PiP list and remove the video, mic and request-mic controls. Any other state
     * hides the bar and restores video and mic.
     */
    private fun onGreenRoomWebinarState(state: String) {
        val bgroomTitle = binding.root.findViewById<AppCompatTextView?>(R.id.horizontal_bar_green_room_webinar)
        val orientation = resources.configuration.orientation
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
            // The recording icon shows paused only for a paused broadcast with recording paused.
            if (connectViewModel.broadcastState == "paused" && connectViewModel.currentState == MeetingViewModel.State.RECORDING_PAUSED) handleRecordingIcon(2)
            if (binding.interactionController.containsControl(InteractionContract.Control.VIDEO)) {
                binding.interactionController.removeControl(InteractionContract.Control.VIDEO)
                reactionsTooltip.dismiss()
            }
            if (binding.interactionController.containsControl(InteractionContract.Control.MIC)) {
                connectViewModel.updateMicStateInPIP(MicState.Invisible)
                binding.interactionController.removeControl(InteractionContract.Control.MIC)
                reactionsTooltip.dismiss()
            }
            if (binding.interactionController.containsControl(InteractionContract.Control.REQUESTMIC)) {
                binding.interactionController.removeControl(InteractionContract.Control.REQUESTMIC)
                reactionsTooltip.dismiss()
            }
        } else {
            bgroomTitle?.visibility = View.GONE
            if (!binding.interactionController.containsControl(InteractionContract.Control.VIDEO)) {
                binding.interactionController.addControl(InteractionContract.Control.VIDEO)
                updateVideoControl()
            }
            // When live or disabled, a pending mic request control is shown again.
            if (connectViewModel.broadcastState == "live" || connectViewModel.broadcastState == "disabled") {
                if (connectViewModel.auxStates.requestMicStarted) {
                    showRequestMicAccessNotification(connectViewModel.requestMicAccessChanged.value!!)
                }
            }
            if (!binding.interactionController.containsControl(InteractionContract.Control.MIC)) {
                binding.interactionController.addControl(InteractionContract.Control.MIC)
                updateMicControl()
            }
            // The recording icon turns on only when live with recording in progress.
            if (connectViewModel.currentState == MeetingViewModel.State.RECORDING_IN_PROGRESS && connectViewModel.broadcastState == "live") {
                KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "only if broadcast is live and recording in progress"))
                handleRecordingIcon(1)
            }
        }
    }

    /**
     * Resets view-model state, then publishes an unmuted mic.
     */
    private fun unmuteMicForUser() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "unmuteMicForUser called to user asking for unmute mic"))
        connectViewModel.resetState()
        connectViewModel.unmuteMicPublish()
    }

    /**
     * Ten-second actionable notice; its REQUEST_UNMUTE_MIC button leads through onToastActionClick
     * to unmuteMicForUser.
     */
    private fun showDialogForUnMuteRequestFromHost() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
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
        notification.setAutoHideTime(10000)
        notification.setResourcePlaceholder(getString(R.string.notification_unmute_mic))
        notificationManager.addNotification(notification)
    }

    /**
     * Shows the notice, then resets view-model state; false does nothing.
     */
    private fun onRequestToUnmuteMic(micUnMutedRequest: Boolean) {
        if (micUnMutedRequest) {
            showDialogForUnMuteRequestFromHost()
            connectViewModel.resetState()
        }
    }

    /**
     * true adds the request-mic control and false removes it; auxStates records which.
     */
    private fun showRequestMicAccessNotification(canRequestToAccessTheMicrophone: Boolean) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "showRequestMicAccessNotification called with value: $canRequestToAccessTheMicrophone"
            )
        )
        if (canRequestToAccessTheMicrophone) {
            binding.interactionController.addControl(InteractionContract.Control.REQUESTMIC)
            connectViewModel.auxStates.requestMicStarted = true
            reactionsTooltip.dismiss()
        } else {
            binding.interactionController.removeControl(InteractionContract.Control.REQUESTMIC)
            connectViewModel.auxStates.requestMicStarted = false
            reactionsTooltip.dismiss()
        }
    }

    /**
     * A positive response while requests are no longer allowed removes the control; any other
     * response only disables it.
     */
    private fun changesInLayoutForRequestMicAccessResponse(response: Boolean) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "changesInLayoutForRequestMicAccessResponse called with response: $response"
            )
        )
        if (response && connectViewModel.requestMicAccessChanged.value == false) {
            binding.interactionController.removeControl(InteractionContract.Control.REQUESTMIC)
            connectViewModel.auxStates.requestMicStarted = false
        } else {
            binding.interactionController.disableControl(InteractionContract.Control.REQUESTMIC)
        }
    }

    /**
     * Short info toast telling whether the host muted or unmuted the mic.
     */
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
        notification.setResourcePlaceholder(getString(if (muted) R.string.notification_mic_muted_by_host else R.string.notification_mic_unmuted_by_host))
        notificationManager.addNotification(notification)
    }

    /**
     * Picks how each type is shown: activity notices are dropped; info and error become toasts,
     * except queued breakout notices in commute mode; recording notices update the toolbar and
     * toast when changed; dialog types go to showDialogAsNotification; actionable ones toast for
     * listed subtypes; other types throw.
     */
    private fun displayNotification(notification: INotification) = when (notification.notificationType) {
        NotificationType.ACTIVITY -> nop()
        NotificationType.INFO,
        NotificationType.ERROR
        -> when (notification.notificationSubType) {
            NotificationSubType.QUEUED_BREAKOUT_ROOM_STARTING,
            NotificationSubType.QUEUED_BREAKOUT_ROOM_ENDING
            -> {
                if (connectViewModel.modeMeeting.value?.status == ModeState.MeetingMode.COMMUTE_MODE) {
                    nop()
                } else {
                    showToastAsNotification(notification)
                }
            }
            else -> showToastAsNotification(notification)
        }
        NotificationType.RECORDING -> {
            connectViewModel.auxStates.recordingNotification = notification
            updateRecordingNotification()

            // A recording notification is shown as a toast only when it differs from the last one shown
            val firstRecordingNotification = connectViewModel.auxStates.firstRecordingNotification
            // Example: two equal RECORDING_ON notices in a row toast once; a following
            // RECORDING_PAUSED toasts and becomes the new reference.
            if (firstRecordingNotification == null) {
                connectViewModel.auxStates.firstRecordingNotification = notification
                showToastAsNotification(notification)
            } else if (firstRecordingNotification != notification) {
                connectViewModel.auxStates.firstRecordingNotification = notification
                showToastAsNotification(notification)
            } else {
                nop()
            }
        }
        NotificationType.ACTIONABLE_DIALOG_NOTIFICATION -> showDialogAsNotification(notification)
        NotificationType.ACTIONABLE_NOTIFICATION -> when (notification.notificationSubType) {
            NotificationSubType.PERMISSION_DENIED_BREAKOUT,
            NotificationSubType.FORM_FILL_REQUEST,
            NotificationSubType.FORM_FILL_PHOTO_REQUEST,
            NotificationSubType.HOST_ACCEPTED_MIC_ACCESS_FOR_USER,
            NotificationSubType.MIC_ACCESS_REVOKED
            -> showToastAsNotification(notification)
            // These show only when the second argument is true and the meeting screen is current.
            NotificationSubType.REQUESTED_UNMUTE_MIC,
            NotificationSubType.HOST_CONFIRMATION_REQUESTED_MIC_ACCESS,
            NotificationSubType.HOST_ACCEPTED_YOUR_REQUEST
            -> {
                val arguments = notification.arguments as? Array<*>
                var isUpVisible = false
                arguments?.let {
                    if (it.size >= 2) {
                        isUpVisible = it[1] as Boolean
                    } else {
                        nop()
                    }
                } ?: nop()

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

    /**
     * No toasts in PiP, and unmute requests are not toasted on the commute screen. Otherwise a
     * Spectrum toast is built with message, type and the first action text, and shown for the
     * notice's auto-hide time.
     */
    private fun showToastAsNotification(notification: INotification) {

        if (isInPictureInPictureMode) {
            return
        }

        navController.currentDestination?.let { destinationFragment ->
            when (destinationFragment.id) {
                R.id.commuteFragment -> when (notification.notificationSubType) {
                    NotificationSubType.REQUESTED_UNMUTE_MIC -> return
                    else -> nop()
                }
            }
        }


        val message = Notifications.getMessage(this, notification)
        val toastType = Notifications.getSpectrumToastType(notification)

        val actionButtonTexts = Notifications.getActionButtonText(this, notification)
        val dismissActionButton = notification.actionButtons.isNullOrEmpty()
        val actionButtonText: String? = if (actionButtonTexts.isEmpty()) null else actionButtonTexts[0]

        toast = SpectrumToast(binding.coordinatorSnackbar, this, message)
        toast?.apply {
            setType(toastType)
            setActionButtonText(actionButtonText)
            dismissActionButton(dismissActionButton)
            setToastListener(ShowToastAsNotificationListener(toast, this@MeetingActivity, notification))
            toastView.layoutParams = this@MeetingActivity.getNotificationParams(toastView)
            toastView.background = this@MeetingActivity.getNotificationBackground()
            toastView.removeBottomInsetsFromSnackBar(bottomMargin = 8)
            show(notification.notificationAutoHideTime)
            // The toast is also stored as audioJoiningToast, so the next audio success or dial-out
            // progress dismisses it.
            audioJoiningToast = toast
        }
    }

    /**
     * Connection-lost and failed-upload subtypes open the connection-lost dialog after forgetting
     * the last recording notice, so the next one toasts. A listed set is ignored and any other
     * subtype is logged.
     */
    private fun showDialogAsNotification(notification: INotification) {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "showDialogAsNotification called with notification: $notification"
            )
        )

        when (notification.notificationSubType) {
            NotificationSubType.FAILED_TO_UPLOAD_RECORDING_FILE,
            NotificationSubType.NETWORK_CONNECTION_LOST,
            NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST -> {
                connectViewModel.auxStates.firstRecordingNotification = null
                createNetConnectionLostDialog()
            }
            NotificationSubType.WHITEBOARD_REMOVED,
            NotificationSubType.DOWNLOAD_PDF_LIMIT_EXCEEDED,
            NotificationSubType.BROADCAST_MESSAGE,
            NotificationSubType.CHASING_STATE_FROM_NORMAL_TO_HIGH -> Unit
            else -> {
                KMPLogger.w(
                    LogMessage.instance(
                        category = LogCategory.MEETING,
                        fileName = TAG,
                        message = "showDialogAsNotification called with unknown notificationSubType: ${notification.notificationSubType}"
                    )
                )
            }
        }.exhaustive
    }

    /**
     * Remembers the speaker mute state, locks rotation and shows a dialog that cannot be
     * cancelled; in PiP it also clears the speakers and shows the custom view.
     */
    private fun createNetConnectionLostDialog() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "createNetConnectionLostDialog called"
            )
        )
        connectViewModel.auxStates.speakersMuted = connectViewModel.isSpeakerMuted
        val dialog = NetConnectionLostDialog()
        dialog.isCancelable = false
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        addDialog(dialog, isInPictureInPictureMode = isInPictureInPictureMode)
        // Marks a reconnect as pending for the PiP exit path; onAcceptedReceived and
        // showNotification clear it.
        PictureInPictureManager.setHasToReconnect(true)
        if (isInPictureInPictureMode) {
            PictureInPictureManager.clearList()
            showCustomPipView()
        }
    }

    /**
     * Clears the pending reconnect; in PiP on the meeting screen the fragment is asked to choose
     * its PiP content again.
     */
    private fun handlePipAfterReconnection() {
        PictureInPictureManager.setHasToReconnect(false)
        if (isInPictureInPictureMode && (currentFragment() is MeetingFragment)) {
            (currentFragment() as MeetingFragment).handlePipBasedOnPriority(1000)
        }
    }

    /**
     * Sets the toolbar recording icon from the saved notice, and a tap on the indicator shows that
     * notice again as a toast; before any recording notice arrives nothing happens.
     */
    private fun updateRecordingNotification() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "updateRecordingNotification with state"
            )
        )
        val recordingNotification = connectViewModel.auxStates.recordingNotification
        recordingNotification?.let { notification ->
            KMPLogger.i(
                LogMessage.instance(
                    category = LogCategory.MEETING,
                    fileName = TAG,
                    message = "updateRecordingNotification called with notification: ${notification.notificationSubType}"
                )
            )
            when (notification.notificationSubType) {
                // Other subtypes leave the toolbar recording indicator unchanged.
                // The recorder reports IN_PROGRESS/PAUSED/STOPPED; ON/BACKEND_PAUSED/OFF mean the same.
                NotificationSubType.RECORDING_ON, NotificationSubType.RECORDING_IN_PROGRESS -> binding.meetingToolbar?.recordingOn()
                NotificationSubType.BACKEND_RECORDING_PAUSED, NotificationSubType.RECORDING_PAUSED -> binding.meetingToolbar?.recordingPaused()
                NotificationSubType.RECORDING_OFF, NotificationSubType.RECORDING_STOPPED -> binding.meetingToolbar?.recordingOff()
                else -> nop()
            }.exhaustive
            binding.meetingToolbar.setToolbarNotificationOnClickListener {
                showToastAsNotification(notification)
            }
        }
    }

    /**
     * When the joined option is no longer offered (NONE always counts as offered), the user falls
     * back to VoIP if it is supported and the mic is granted, otherwise to NONE.
     */
    private fun onAudioModeChange() {
        val actionJoined = actionJoined()()
        val options = audioViewModel.optionsAvailabilityArray()
        val isCurrentOptionValid =
            (actionJoined == AudioOption.NONE) or (options.contains(actionJoined))
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "onAudioModeChange called isCurrentOptionValid : $isCurrentOptionValid"
            )
        )
        if (isCurrentOptionValid.not()) {
            val isVertoEnable = audioViewModel.isSupported(AudioOption.VoIP)
            val micPermission = getPermissions().observe(*Permissions.MIC_PERMISSIONS).check()

            applyOption(
                if (isVertoEnable && micPermission) AudioOption.VoIP else AudioOption.NONE,
                false
            )
        }
    }

    /** When Single Speaker Mode changes update the mic control and notify about the baton holder. */
    private fun onSsmChange(singleSpeaker: Boolean) {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "Single Speaker Mode changed to $singleSpeaker"))
        updateMicControl()
        if (singleSpeaker && connectViewModel.isMicVisible()) {
            showSsmNotification(connectViewModel.batonHolderName())
        }
    }

    /** When Baton holder changes update the mic control and notify about the new holder. */
    private fun onBatonHolderChange(batonHolder: String) {
        updateMicControl()
        if (batonHolder.isNotEmpty() &&
            connectViewModel.isMicVisible() &&
            connectViewModel.isSingleSpeakerMode
        ) {
            showSsmNotification(batonHolder)
        }
    }

    /**
     * Phone hang-up: falls back to VoIP when supported and the mic is granted, else NONE, with the
     * speaker unmuted.
     */
    private fun onPhoneDisconnected() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onPhoneDisconnected called"))
        val voipSupported = audioViewModel.isSupported(VoIP)
        val micGranted = getPermissions().observe(*MIC_PERMISSIONS).check()
        val requestType = when {
            voipSupported && micGranted -> VoIP

            else -> NONE
        }
        updateAudioOption(requestType, false)
    }

    /**
     * A finished join: a connected phone starts with the speaker and the mic on; a dial-in still
     * waiting shows its token; VoIP and other options keep the speaker state and start with the
     * mic muted.
     */
    private fun onActionSuccess(audioOption: AudioOption) {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onActionSuccess of audio joining called with option: $audioOption",
            ),
        )

        val isSpeakerMuted = connectViewModel.isSpeakerMuted
        audioJoiningToast?.dismiss()
        when (audioOption) {
            DIAL_IN -> {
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
                updateAudioOption(audioOption, isSpeakerMuted)
                connectViewModel.muteMicPublish()
            }
        }
    }

    /**
     * Replaces any earlier joining toast with a new one.
     */
    private fun onDialOutProgress() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onDialOut is in progress"))
        audioJoiningToast?.dismiss()

        audioJoiningToast = showToast(
            binding.coordinatorSnackbar,
            SpectrumToastType.INFO,
            getString(R.string.dialog_joining_in_progress),
            -2,
        )
    }

    /**
     * Dial-in failure: a short error notice names the fallback (VoIP or none), the option switches
     * and the speaker is unmuted.
     */
    private fun onDialinFail() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onDialinFail called"))
        val voipSupported = audioViewModel.isSupported(VoIP)
        val micGranted = getPermissions().observe(*MIC_PERMISSIONS).check()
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
                isAutoHide = true
                autoHideTime = TOAST_LENGTH_DEFAULT
                isPersistentForSession = false
            }

        notificationManager.addNotification(notification)
        updateAudioOption(requestedType, connectViewModel.isSpeakerMuted)
        connectViewModel.unmuteSpeakerPublish()
    }

    /**
     * Dial-out failure: same fallback, but the notice carries Try again, which leads to
     * onDialOutRetry.
     */
    private fun onDialOutFail() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onDialOutFail called"))
        audioJoiningToast?.dismiss()
        val voipSupported = audioViewModel.isSupported(VoIP)
        val micGranted = getPermissions().observe(*MIC_PERMISSIONS).check()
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
                autoHideTime = 5000
                isAutoHide = false
                isPersistentForSession = false
                actionButtons = arrayListOf(NotificationAction.TRY_AGAIN)
            }

        notificationManager.addNotification(notification)
        updateAudioOption(requestedType, connectViewModel.isSpeakerMuted)
        connectViewModel.unmuteSpeakerPublish()
    }

    /**
     * Updates the view model, then runs actionContinue with its default arguments, which navigates
     * with the option.
     */
    private fun updateAudioOption(requestedType: AudioOption, isSpeakerMuted: Boolean) {
        connectViewModel.updateAudioOption(requestedType, isSpeakerMuted)
        actionContinue().invoke(requestedType)
    }

    /**
     * Retries with the number from the last action request, written as number/code; without one it
     * uses the number and region from the intent, which must be present.
     */
    private fun onDialOutRetry() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onDialOutRetry called"))
        val actionEvent: Event<ActionRequest>? = audioViewModel.actionRequest.value
        val actionRequest: ActionRequest? = actionEvent?.peekContent()
        val action = actionRequest?.action
        val defaultNumber = action?.defaultNumber
        // Example: a default of "123/AB" splits into number "123" and code "AB".
        val (phoneNumber, countryCode) = when {
            actionRequest == null ||
                action == null ||
                defaultNumber.isNullOrEmpty() -> {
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
        // Options the user could switch to; the current one is left out.
        val requests = audioViewModel.optionsAvailabilityArray()
            .filter { it != option }
            .toTypedArray()
        when (option) {
            // Phone options act only after the phone connects; before that the click is ignored.
            DIAL_IN, DIAL_OUT -> {
                if (connectViewModel.isPhoneConnected()) {
                    handleStandardMicClick()
                } else {
                    Timber.d(
                        "Joining with $option in progress, do not react...",
                    )
                }
            }
            // Not joined: a single option launches directly, several open the chooser, none does
            // nothing.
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
                // Joined over VoIP: single speaker mode passes the baton, otherwise a plain mute
                // or unmute.
                getPermissions().observe(*MIC_PERMISSIONS).run {
                    when {
                        // when audio type was already set proceed with mic control
                        connectViewModel.isSingleSpeakerMode -> handleSsmMicClick()
                        else -> handleStandardMicClick()
                    }
                }
            }
        }.exhaustive
    }

    /** Speaker control click handler. */
    private fun onSpeakerControlClick() {
        // ON mutes both the platform speaker and the published stream and tells the share pod; OFF
        // and NEUTRAL undo the same three.
        val speakerState = binding.interactionController.getState(SPEAKER)

        when (speakerState) {
            State.ON -> {
                KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onSpeakerControlClick: Mute speakers"))
                PlatformCore.getInstance().speakerMuted()
                connectViewModel.sendSpeakerStateToSharePod(true)
                connectViewModel.muteSpeakerPublish()
            }
            State.OFF, State.NEUTRAL -> {
                KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "onSpeakerControlClick: Unmute speakers"))
                PlatformCore.getInstance().speakerUnmuted()
                connectViewModel.sendSpeakerStateToSharePod(false)
                connectViewModel.unmuteSpeakerPublish()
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
        // The state shown on the video control picks the action.
        getPermissions().observe(*CAMERA_PERMISSIONS).run {
            when (binding.interactionController.getState(VIDEO)) {
                // if video is active, mute it
                State.ON -> {
                    connectViewModel.muteVideoPublish()
                }
                // if video is muted, unmute it
                State.OFF -> connectViewModel.unmuteVideoPublish()
                // NEUTRAL means paused, so local video resumes.
                State.NEUTRAL -> connectViewModel.pauseLocalPublishVideo(false)
            }.exhaustive
        }
    }

    /**
     * VoIP joins through the audio model after the mic permission check.
     */
    private fun launchVoip() {
        getPermissions().observe(*MIC_PERMISSIONS).run {
            val request = OptionParams.VoipParams()
            audioViewModel.requestAction(request)
        }
    }

    /**
     * Opens the dial-out screen after the telephony permission check.
     */
    private fun launchDialOut() {
        getPermissions().observe(*TELEPHONY_PERMISSIONS).run {
            navController.navigate(R.id.action_dialout)
        }
    }

    /**
     * Opens the dial-in screen after the telephony permission check.
     */
    private fun launchDialIn() {
        getPermissions().observe(*TELEPHONY_PERMISSIONS).run {
            navController.navigate(R.id.action_dialin)
        }
    }

    /** Standard mic button click handler. */
    private fun handleStandardMicClick() {
        // ON mutes, OFF unmutes, NEUTRAL asks for the mic.
        val state: InteractionContract.State = binding.interactionController.getState(MIC)
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "handleStandardMicClick with state: $state"))
        when (binding.interactionController.getState(MIC)) {
            State.ON -> connectViewModel.muteMicPublish()
            State.OFF -> connectViewModel.unmuteMicPublish()
            State.NEUTRAL -> connectViewModel.requestMic()
        }
    }

    /** Defines appropriate action in Single Speaker Mode. */
    private fun handleSsmMicClick() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "handleSsmMicClick called"))
        when (binding.interactionController.getState(MIC)) {
            State.ON -> connectViewModel.releaseMic()
            State.OFF -> connectViewModel.requestMic()
            State.NEUTRAL -> showSsmNotification()
        }
    }

    /**
     * The speaker icon is OFF exactly when the view model says muted; the ALERT subtype marks a
     * lost downstream. Output routing is applied afterwards.
     */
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

    /**
     * Computes a (state, type, visible) triple. With no options and no single speaker mode the mic
     * is hidden and OFF. Phone options show TELEPHONY, NEUTRAL until connected; VoIP shows LOADING
     * while connecting, ALERT after upstream loss, and a state from the baton or the mute flag;
     * NONE shows a neutral mic.
     */
    private fun updateMicControl(usesBroadCastMicStatus: Boolean? = null) {
        val isMicVisible: Boolean
        val option = actionJoined().invoke()
        val optionsAvailable = audioViewModel.optionsAvailabilityArray()
        val isSSM = connectViewModel.isSingleSpeakerMode
        val areOptionsAvailable = isSSM || optionsAvailable.isNotEmpty()
        val streamStatus = connectViewModel.micStreamStatus
        // CONNECTING means a click is being processed.
        val isMicClicked = streamStatus == IStream.CONNECTING
        val isMicStreamConnected = streamStatus == IStream.CONNECTED
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "updateMicControl called with option: $option, isSSM: $isSSM, areOptionsAvailable: $areOptionsAvailable, streamStatus: $streamStatus"
            )
        )
        val (micState, micType, isVisible) = if (areOptionsAvailable) {
            val isAPIMicEnable = connectViewModel.isMicVisible()
            // A connected stream uses the broadcast value when one is given; true means muted, so
            // the icon is OFF.
            val isMicEnable =
                if (isMicStreamConnected && usesBroadCastMicStatus != null) usesBroadCastMicStatus else connectViewModel.isMicMuted()
            val isVoipConnected = connectViewModel.isVoipConnected()
            val isPhoneConnected = connectViewModel.isPhoneConnected()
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
                        isMicClicked -> InteractionContract.MicType.LOADING
                        // show Alert if 'isWebRTCUpStreamConnection' is lost.
                        isWebRTCUpstreamConnectionLost -> InteractionContract.MicType.ALERT
                        else -> InteractionContract.MicType.MICROPHONE
                    }


                    // In single speaker mode a free baton shows OFF, holding it ON, someone else
                    // holding it NEUTRAL.
                    val micIconState = when {
                        isSSM -> {
                            when {
                                connectViewModel.isBatonFree() -> InteractionContract.State.OFF
                                connectViewModel.isBatonHolder() -> InteractionContract.State.ON
                                else -> InteractionContract.State.NEUTRAL
                            }
                        }
                        !isVoipConnected -> {
                            // On WebRTC a granted mic permission shows the mic as off instead of neutral
                            if (isWebRtc) {
                                if (getPermissions().observe(*Permissions.MIC_PERMISSIONS).check()) {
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
        // PiP shows the mic only for a visible microphone icon, outside single speaker mode, with
        // a live or absent broadcast.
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
        // The platform is told whether the mic shows as on.
        PlatformCore.updateMicStreamConnectionStatus(micState == InteractionContract.State.ON)
        binding.interactionController.setSubType(
            InteractionContract.SubType.MicSubType(micType)
        )
        binding.interactionController.setVisibility(InteractionContract.Control.MIC, isVisible)

        applyOutputDevice()

        reactionsTooltip.dismiss()
    }

    /**
     * Mic types that get no PiP toggle.
     */
    private fun isMicTypeHidingForPIP(micType: InteractionContract.MicType) =
        micType == InteractionContract.MicType.NONE || micType == InteractionContract.MicType.TELEPHONY ||
            micType == InteractionContract.MicType.ALERT

    /**
     * Broadcast states in which the mic is not offered; "live" and "disabled" are not among them.
     */
    private fun isBroadcastStateNotLive() = connectViewModel.broadcastState == "paused"
            || connectViewModel.broadcastState == "ended" ||
            connectViewModel.broadcastState == "started"

    /**
     * Muted wins over paused: a video both muted and paused shows OFF. Visibility is left
     * unchanged while in PiP.
     */
    private fun updateVideoControl() {
        val videoControlState = when {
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
        val lastSizeChange = previousHandType?.second ?: false
        if (lastReaction == latestReaction && lastSizeChange == afterSizeChange) {
            return
        }
        
        // Cached before handling, so the same pair arriving again returns early.
        previousHandType = Pair(latestReaction, afterSizeChange)
        
        // Example: 120 gives category 1 and becomes AWAY after muting an open mic; 30 gives
        // category 0 and code 3, matched against the RaiseHand statuses; 1 alone is the raised
        // hand.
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
                        if (isWebRtc) {
                            getDefaultIcon()
                        } else {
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
                        if (isWebRtc) {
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
    
    /**
     * Redraws the hand icon from the cached code when reactions are turned on or off; the view
     * model's support flags decide, not allowReactions. Only agree and disagree keep their icons
     * here, other codes show the default.
     */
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
     * Hand and reactions both give DEFAULT_HAND, hand only a raise hand, reactions only a thumbs
     * up, neither DEFAULT_HAND.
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

    /**
     * WebRTC only: the popup's raise hand row follows hand support, an open popup closes once
     * reactions stop, and the hand control shows while either is supported.
     */
    private fun updateReactionPopupUI() {
        if (!isWebRtc) return
        val raiseHandLayout =
            reactionsTooltip.getContentView().findViewById<ConstraintLayout>(R.id.action_raise_hand)

        if (!connectViewModel.isHandSupported) {
            raiseHandLayout.visibility = View.GONE
        } else {
            raiseHandLayout.visibility = View.VISIBLE
        }

        // Close the reactions popup once reactions are no longer supported
        if (reactionsTooltip.isShowing && !connectViewModel.isReactionsSupported) {
            reactionsTooltip.dismiss()
        }

        if (connectViewModel.isHandSupported || connectViewModel.isReactionsSupported) {
            binding.interactionController.setVisibility(InteractionContract.Control.HAND, true)
        } else {
            binding.interactionController.setVisibility(InteractionContract.Control.HAND, false)
        }
    }

    /**
     * getAndSet clears the flag as it reads it, so a saved phone disconnect is handled once.
     */
    private fun updateStates() {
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

    /**
     * Toggles the dock panel; opening it from the breakout screen pops breakout first so the two
     * never stack.
     */
    private fun onDockPanelControlClick() {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "User clicked on dock panel icon"
            )
        )
        if (navController.currentDestination?.id == R.id.dockpanelFragment) {
            navController.popBackStack()
            binding.interactionController.setState(
                InteractionContract.Control.DOCK_PANEL,
                InteractionContract.State.OFF
            )
        } else {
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

    private fun onRequestMicAccessClick() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "User clicked on request mic access icon"
            )
        )
        if (findViewById<View>(InteractionContract.Control.REQUESTMIC.ordinal) != null) {
            if (connectViewModel.isRequestMicEnabled && connectViewModel.counterForMicRequest > 0) {
                showAlertDialogButtonClicked()
            }
        }
    }

    /**
     * Builds a new non-dimming dialog at the bottom, 300 px up in portrait, with close and request
     * buttons; it closes itself after five seconds unless the activity is finishing.
     */
    fun showAlertDialogButtonClicked() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        // set the custom layout
        val customLayout: View = layoutInflater.inflate(R.layout.mic_access_request_dialog, null)
        builder.setView(customLayout)

        // Replaces any earlier dialog held in the field.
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
        if(isPort()) {
            MicAccessDialog.window?.attributes?.y = 300
        } else {
            MicAccessDialog.window?.attributes?.y = 0
        }
        MicAccessDialog.show()
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (MicAccessDialog.isShowing && !isFinishing) {
                MicAccessDialog.dismiss()
            }
        }, (5 * 1000).toLong()) // 5 seconds

    }


    /**
     * Toggles the breakout screen; opening it from the dock panel pops that screen and turns the
     * dock control off first.
     */
    private fun onBreakoutIconClick() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "User clicked on breakout icon"
            )
        )
        if (navController.currentDestination?.id == R.id.breakoutFragment) {
            navController.popBackStack()
        } else {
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
     * True unless on the breakout, console or commute screen.
     */
    private fun isBroadcastDialogRequired() =
            listOf(R.id.breakoutFragment, R.id.consoleFragment, R.id.commuteFragment)
                    .contains(navController.currentDestination?.id).not()

    /**
     * Adds the breakout control and titles the bar with the user's room; the meeting fragment
     * re-picks its PiP content.
     */
    private fun onBreakoutStarted() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.BREAKOUT,
                fileName = TAG,
                message = "Breakout started"
            )
        )
        if (isMeetingFragment()) {
            (currentFragment() as MeetingFragment)
                    .handlePipBasedOnPriority(1000L)
        }
        binding.interactionController.addControl(InteractionContract.Control.BREAKOUT)
        connectViewModel.auxStates.breakoutStarted = true
        reactionsTooltip.dismiss()
        connectViewModel.updateMeetingTitle(connectViewModel.getMyBreakoutRoomName(this))
    }

    /**
     * Removes the control and restores the stored meeting name as title.
     */
    private fun onBreakoutEnded() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.BREAKOUT,
                fileName = TAG,
                message = "Breakout ended"
            )
        )
        if (isMeetingFragment()) {
            (currentFragment() as MeetingFragment)
                    .handlePipBasedOnPriority(1000L)
        }
        binding.interactionController.removeControl(InteractionContract.Control.BREAKOUT)
        connectViewModel.auxStates.breakoutStarted = false
        reactionsTooltip.dismiss()
        connectViewModel.updateMeetingTitle(PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
                .retrieveMeetingName())
    }

    /**
     * The default title, the stored meeting name, is read at call time.
     */
    private fun setToolbarTitle(title: String = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
            .retrieveMeetingName()) {
        binding.meetingToolbar?.setTitle(title)
    }

    /**
     * The option comes from the bundle, or KeepAliveService.joinOption when absent: dial-in shows
     * its token, and VoIP shows the single speaker notice when that mode is on.
     */
    private fun handleFirstLaunch(bundle: Bundle) {
        val option =
                if (bundle.containsKey("audioOption")) {
                    bundle.getSerializable("audioOption") as AudioOption
                } else {
                    KeepAliveService.joinOption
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

    /**
     * Starts the keep-alive service with room link, title and status from the intent; an intent
     * without extras throws.
     */
    private fun startKeepAliveService() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "Starting 'keep alive' service"
            )
        )
        val extras = intent.extras!!
        val roomName = extras.getString("roomName", String.EMPTY)
        val roomLink = extras.getString("roomLink", String.EMPTY)

        val keepAliveStatus = getString(R.string.keep_alive_notification_status)
        KeepAliveService.start(this) {
            it.putExtra("extra_room_link", roomLink)
            it.putExtra("extra_room_title", roomName)
            it.putExtra("extra_room_status", keepAliveStatus)
            it.putExtra("extra_meeting_intent", true)
        }
    }

    private fun stopKeepAliveService() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "Stopping 'keep alive' service"
            )
        )
        KeepAliveService.stop(this)
    }

    /**
     * Published stream handling follows app state only outside PiP, where PiP entry has already
     * sent BACKGROUND; the lifecycle state is always stored.
     */
    private fun callBackFromConnectApplication(appStateEvent: AppStateEvent) {
        if (!isInPictureInPictureMode) {
            KMPLogger.i(
                LogMessage.instance(
                    category = LogCategory.MEETING,
                    fileName = TAG,
                    message = "callBackFromConnectApplication: appStateEvent is $appStateEvent"
                )
            )
            connectViewModel.handlePublishedStreamState(appStateEvent)
        }
        connectViewModel.setAppLiveCycleState(appStateEvent)
    }

    /**
     * Skipped entirely while the user has muted audio. The first call builds the shared focus
     * request; later calls ask again only while playback is stopped. A grant resumes the speaker.
     */
    private fun registerAudioFocusRequestListener() {
        if (PlatformCore.getInstance().isMutedByUser) {
            return
        }
        val playbackAttributes: AudioAttributes = AudioParams.getAudioTrackAttributes()
        val audioFocusChangeListener =
                AudioManager.OnAudioFocusChangeListener { focusChange ->
                    when (focusChange) {
                        // Any loss, lasting or short, mutes the speaker and an unmuted mic,
                        // remembering that focus muted the mic.
                        AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                            KMPLogger.i(
                                LogMessage.instance(
                                    category = LogCategory.MEETING,
                                    fileName = TAG,
                                    message = "Audio focus lost, pausing audio playback"
                                )
                            )
                            connectViewModel.muteSpeakerPublish()
                            audioPlayStopped = true
                            isPlayingAudio = false
                            if (!connectViewModel.isMicMuted()) {
                                KMPLogger.i(
                                    LogMessage.instance(
                                        category = LogCategory.MEETING,
                                        fileName = TAG,
                                        message = "Audio focus lost, muting microphone"
                                    )
                                )
                                connectViewModel.muteMicPublish()
                                micMutedByAudioFocus = true
                            }
                        }

                        // Gain unmutes the speaker unless the user muted it, and unmutes the mic
                        // only when focus loss muted it and it is still muted.
                        AudioManager.AUDIOFOCUS_GAIN -> {
                            if (!PlatformCore.getInstance().isMutedByUser) {
                                KMPLogger.i(
                                    LogMessage.instance(
                                        category = LogCategory.MEETING,
                                        fileName = TAG,
                                        message = "Audio focus gained, resuming audio playback"
                                    )
                                )
                                connectViewModel.unmuteSpeakerPublish()
                                audioPlayStopped = false
                                isPlayingAudio = true
                            }
                            if (micMutedByAudioFocus && connectViewModel.isMicMuted()) {
                                KMPLogger.i(
                                    LogMessage.instance(
                                        category = LogCategory.MEETING,
                                        fileName = TAG,
                                        message = "Audio focus gained, resuming microphone"
                                    )
                                )
                                connectViewModel.unmuteMicPublish()
                                micMutedByAudioFocus = false
                            }
                        }
                    }
                }
        // The platform gets the same listener as the focus request.
        PlatformCore.getInstance().setAudioFocusListener(audioFocusChangeListener)
        audioManager = applicationContext.getSystemService(
            AUDIO_SERVICE
        ) as AudioManager

        // When no request is made, the result is not GRANTED, so focusGrantedBySystem ends false.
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
                    fileName = TAG,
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
                    fileName = TAG,
                    message = "Audio focus request result: $res"
                )
            )
            focusGrantedBySystem =
                    res != AudioManager.AUDIOFOCUS_REQUEST_FAILED &&
                            res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        if (focusGrantedBySystem && !isPlayingAudio) {
            connectViewModel.unmuteSpeakerPublish()
            audioPlayStopped = false
            isPlayingAudio = true
        }
    }

    /**
     * Abandons the shared request and clears it, so the next instance builds a new one.
     */
    private fun removeAudioStateFocusListener() {
        KMPLogger.d(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "Removing audio focus request listener"
            )
        )
        mFocusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        mFocusRequest = null
    }

    /**
     * Above the hand button in portrait, to its left in landscape.
     */
    private fun showReactionPopup(anchorView: View) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            reactionsTooltip.showAlignTop(anchorView)
        } else reactionsTooltip.showAlignLeft(anchorView)
        if (isReactionPopoverShownFirstTime) {
            setReactionsTooltipClickListeners()
            isReactionPopoverShownFirstTime = false
        }
    }

    /**
     * Each row changes the hand status and each icon sends a named reaction; both close the popup.
     */
    private fun setReactionsTooltipClickListeners() {
        reactionsTooltip.getContentView().run {
            findViewById<ConstraintLayout>(R.id.action_raise_hand).setOnClickListener {
                handleActionClick(RaiseHand.HAND)
            }
            findViewById<ConstraintLayout>(R.id.action_agree).setOnClickListener {
                handleActionClick(RaiseHand.AGREE)
            }
            findViewById<ConstraintLayout>(R.id.action_disagree).setOnClickListener {
                handleActionClick(RaiseHand.DISAGREE)
            }
            findViewById<ConstraintLayout>(R.id.action_step_away).setOnClickListener {
                handleActionClick(RaiseHand.STEP_AWAY)
            }
            findViewById<AppCompatImageView>(R.id.reaction_1).setOnClickListener {
                handleReactionClick(ReactionUtils.getReactionDrawable("speechLiked")!!, "speechLiked")
            }
            findViewById<AppCompatImageView>(R.id.reaction_2).setOnClickListener {
                handleReactionClick(
                    ReactionUtils.getReactionDrawable("speechLaughter")!!,
                    "speechLaughter"
                )
            }
            findViewById<AppCompatImageView>(R.id.reaction_3).setOnClickListener {
                handleReactionClick(ReactionUtils.getReactionDrawable("speechLoved")!!, "speechLoved")
            }
            findViewById<AppCompatImageView>(R.id.reaction_4).setOnClickListener {
                handleReactionClick(
                    ReactionUtils.getReactionDrawable("speechApplause")!!,
                    "speechApplause"
                )
            }
            findViewById<AppCompatImageView>(R.id.reaction_5).setOnClickListener {
                handleReactionClick(
                    ReactionUtils.getReactionDrawable("speechSurprised")!!,
                    "speechSurprised"
                )
            }
        }
    }

    private fun handleActionClick(action: RaiseHand) {
        connectViewModel.changeRaiseHandStatus(action)
        reactionsTooltip.dismiss()
    }

    private fun handleReactionClick(resId: Int, reaction: String) {
        addAnimatedImageView(resId)
        connectViewModel.setUserReaction(reaction)
        reactionsTooltip.dismiss()
    }

    /**
     * The view is added first; post waits for layout so the container size is known before a
     * random path is chosen. The view removes itself when the animation ends.
     */
    fun addAnimatedImageView(resId: Int) {
        val imageView = ReactionUtils.getImageViewForReaction(this, resId)
        binding.reactionAnimationContainer.addView(imageView)
        binding.reactionAnimationContainer.post {
            val height = binding.reactionAnimationContainer.height
            val width = binding.reactionAnimationContainer.width
            val path = ReactionUtils.getReactionPath(
                height,
                width,
                imageView,
                ReactionUtils.PathType.values().random(),
            )
            val animator = ReactionUtils.getReactionAnimator(
                imageView,
                path,
                {
                    imageView.visibility = View.VISIBLE
                },
                {
                    imageView.visibility = View.GONE
                    binding.reactionAnimationContainer.removeView(imageView)
                }
            )
            animator.start()
        }
    }

    /**
     * Each status sits at a decimal position: integer division by 10 to the power of bit, compared
     * with the status. Example: with bit 2 and status 1, a value of 120 gives 1 and matches.
     */
    private fun isRaiseHandStatusSet(): Boolean {
        return (connectViewModel.raiseHandStatus / (10.0.pow(RaiseHand.HAND.bit)).toInt()) == RaiseHand.HAND.status
    }

    private fun isAgreeStatusSet(): Boolean {
        return (connectViewModel.raiseHandStatus / (10.0.pow(RaiseHand.AGREE.bit)).toInt()) == RaiseHand.AGREE.status
    }

    private fun isDisagreeStatusSet(): Boolean {
        return (connectViewModel.raiseHandStatus / (10.0.pow(RaiseHand.DISAGREE.bit)).toInt()) == RaiseHand.DISAGREE.status
    }

    private fun isStepAwayStatusSet(): Boolean {
        return (connectViewModel.raiseHandStatus / (10.0.pow(RaiseHand.STEP_AWAY.bit)).toInt()) == RaiseHand.STEP_AWAY.status
    }

    // Hide the timer

    fun hideTopHorizontalTimer() {
        binding.meetingEndingTimerId.visibility = View.GONE

        // Clearing the saved timer keeps handleMeetingTimerResume and onDestinationChanged from
        // showing it again.
        connectViewModel.updateMeetingRoomTimerCurrentState(newMeetingRoomTimerState = null)
    }

    // Show the timer -- Breakout or Simulive
    fun showTopHorizontalTimer(timerStartCount: Int, timerKind: TimerKinds) {
        // Text and saved state update even where the bar may not show, so it can appear later on
        // an allowed screen.
        if (canShowParticularMeetingTimer(timerKind)) {
            binding.meetingEndingTimerId.visibility = View.VISIBLE
        }

        // Setting the timer text as a Spannable string
        binding.meetingEndingTimerId.text = getHorizontalTopTimerSpannable(timerStartCount, timerKind)

        // Breakout uses black on the ending colour, the simulive lobby grey for hosts and blue for
        // others, the outro grey; each saves its timer state.
        if (timerKind == TimerKinds.BREAKOUT) {
            binding.meetingEndingTimerId.setBackgroundColor(
                ContextCompat.getColor(this, R.color.breakout_ending_background_color)
            )
            binding.meetingEndingTimerId.setTextColor(
                ContextCompat.getColor(this, R.color.general_color_black)
            )
            connectViewModel.updateMeetingRoomTimerCurrentState(BreakoutTimerState(timerType = BreakoutTimerType.BREAKOUT_ENDING, timerProgress = timerStartCount))
        } else if (timerKind == TimerKinds.SIMULIVE_LOBBY_STARTING) {
            binding.meetingEndingTimerId.apply {
                setBackgroundColor(
                    ContextCompat.getColor(
                        this@MeetingActivity,
                        if (connectViewModel.isHost()) R.color.color_6d6d6d else R.color.general_color_blue1
                    )
                )
                setTextColor(ContextCompat.getColor(this@MeetingActivity, R.color.general_color_white))
            }
            connectViewModel.updateMeetingRoomTimerCurrentState(
                newMeetingRoomTimerState = SimuliveTimerState(timerType = SimuliveTimerType.LOBBY_STARTING, timerProgress = timerStartCount)
            )
        } else if (timerKind == TimerKinds.SIMULIVE_OUTRO_STARTING) {
            binding.meetingEndingTimerId.apply {
                setBackgroundColor(ContextCompat.getColor(this@MeetingActivity, R.color.color_6d6d6d))
                setTextColor(ContextCompat.getColor(this@MeetingActivity, R.color.general_color_white))
            }

            connectViewModel.updateMeetingRoomTimerCurrentState(
                newMeetingRoomTimerState = SimuliveTimerState(timerType = SimuliveTimerType.OUTRO_STARTING, timerProgress = timerStartCount)
            )
        }

        // The previous countdown is cancelled before a new one starts.
        endingTimer?.cancel()
        endingTimer = lifecycleScope.launch {
            showTopHorizontalTimerCountdown(
                timerStartCount = timerStartCount,
                context = this@MeetingActivity,
                timerKind = timerKind,
            )
        }
    }

    fun getHorizontalTopTimerSpannable(timerCount: Int, timerKind: TimerKinds?): Spannable {
        // Example: 125 gives minute 2 and seconds 5; simulive texts get "2m" and "5s", and "2m 5s"
        // is bolded. Breakout shows seconds only, e.g. 42 gives "42 s".
        val minute = timerCount / 60
        val seconds = timerCount % 60

        val timerString = when (timerKind) {
            TimerKinds.BREAKOUT -> "${resources.getString(R.string.breakout_ending_in)} $seconds s"
            TimerKinds.SIMULIVE_LOBBY_STARTING -> getString(
                if (connectViewModel.isHost()) {
                    R.string.simulive_intro_layout_timer_host
                } else {
                    R.string.simulive_intro_layout_timer_participant
                },
                "${minute}m",
                "${seconds}s"
            )

            TimerKinds.SIMULIVE_OUTRO_STARTING -> getString(
                if (connectViewModel.isHost()) {
                    R.string.simulive_outro_layout_timer_string
                } else {
                    R.string.simulive_outro_layout_timer_string_participant
                },
                "${minute}m",
                "${seconds}s"
            )

            else -> ""
        }

        val boldTextStr = when (timerKind) {
            TimerKinds.BREAKOUT -> "$seconds s"
            else -> "${minute}m $seconds" + "s"
        }

        val spannableString = SpannableString(timerString)
        if (timerString.isNotEmpty()) {
            // The bold range is found by searching the formatted text; an empty text gets no span.
            val startIndex = timerString.indexOf(boldTextStr)
            val endIndex = startIndex + boldTextStr.length
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    // Show the MeetingStarting animator
    fun showMeetingStartingTimer(timerStartCount: Int, timerKind: TimerKinds) {
        val circularProgressBar = binding.meetingEntryTransitionEntryLayout
            .findViewById<ProgressBar>(R.id.circularProgressBar)
        val timerText = binding.meetingEntryTransitionEntryLayout.findViewById<TextView>(R.id.timerText)
        val timerSubTitleText = binding.meetingEntryTransitionEntryLayout.findViewById<TextView>(R.id.subtitleText)
        val timerTitleText = binding.meetingEntryTransitionEntryLayout.findViewById<TextView>(R.id.titleText)

        // Each animator cycle lasts one second and repeatCount is the start count, so the overlay
        // runs count + 1 seconds. Example: 4 shows 4, then 3, 2, 1, 0 on repeats, and ends after 5
        // seconds.
        var timerDuration = timerStartCount

        if (timerKind == TimerKinds.BREAKOUT) {
            timerTitleText.visibility = View.VISIBLE

            timerSubTitleText?.text =
                if (connectViewModel.isHostOrPresenter()) {
                    getString(R.string.breakout_starting_text_host)
                } else {
                    getString(R.string.breakout_starting_text_viewer)
                }

            timerTitleText?.text = getString(R.string.starting_breakout)
        } else if (timerKind == TimerKinds.GREENROOM) {
            timerSubTitleText?.text =
                if (connectViewModel.isHostOrPresenter()) {
                    getString(R.string.broadcast_get_ready_message)
                } else {
                    getString(R.string.broadcast_get_ready_message)
                }

            timerTitleText.visibility = View.GONE
        }

        rotationAnimator = ObjectAnimator.ofInt(circularProgressBar, "progress", 0, 100)
        rotationAnimator?.duration = 1000
        rotationAnimator?.repeatCount = timerDuration

        rotationAnimator?.addListener(
            meetingStartingTimerAnimatorListener(
                timerInitTime = timerDuration,
                timerText = timerText,
                activity = this@MeetingActivity,
                context = this@MeetingActivity,
                listener = this@MeetingActivity,
                connectViewModel = connectViewModel,
                timerKind = timerKind
            )
        )
        rotationAnimator?.start()
    }

    /**
     * Never in PiP. The meeting, breakout and dock screens allow any timer, and the settings
     * screen only the green room one.
     */
    fun canShowParticularMeetingTimer(timerKind: TimerKinds): Boolean {
        if (isInPictureInPictureMode) {
            return false
        }

        val allowedDestinations = mutableListOf<Int?>(
            R.id.dockpanelFragment,
            R.id.breakoutFragment,
            R.id.meetingFragment
        )

        // The green room timer is also shown on the settings screen
        if (timerKind == TimerKinds.GREENROOM) {
            allowedDestinations.add(R.id.settingFragment)
        }

        return allowedDestinations.contains(navController.currentDestination?.id)
    }
    /**
     * PiP mic button: flips the mute state, then rebuilds the PiP actions from the view model's
     * mic state.
     */
    override fun onMicrophoneToggle() {
        if (connectViewModel.isMicMuted()){
            connectViewModel.unmuteMicPublish()
        } else {
            connectViewModel.muteMicPublish()
        }
        val state = connectViewModel.micStateInPIP.value ?: MicState.Invisible
        handleShowMicInPIP(state)
    }
    /**
     * From PiP, END_MEETING is sent to this activity so onNewIntent shows the exit dialog; outside
     * PiP nothing happens.
     */
    override fun onEndMeeting() {
        if (isInPictureInPictureMode) {
            val restartIntent = Intent(this@MeetingActivity, MeetingActivity::class.java).apply {
                action = "END_MEETING"
            }
            startActivity(restartIntent)
        }
    }

    /**
     * Applies an audio option picked for the user, as a completed join does.
     */
    private fun applyOption(option: AudioOption, isSpeakerMuted: Boolean) {
        updateAudioOption(option, isSpeakerMuted)
    }

    /**
     * Counts the top bar down once a second, keeps the count in the view model so it can be
     * restored, and hides the bar at zero.
     */
    private suspend fun showTopHorizontalTimerCountdown(timerStartCount: Int, context: Context, timerKind: TimerKinds) {
        var count = timerStartCount
        // Example: 3 shows 2, 1 and 0 at one-second steps, then the bar hides and the saved timer
        // clears; a cancelled job stops at its next delay.
        while (count > 0) {
            delay(MEETING_TIMER_INTERVAL_MILLIS)
            count--
            binding.meetingEndingTimerId.text = getHorizontalTopTimerSpannable(count, timerKind)
            connectViewModel.updateMeetingRoomTimerCurrentState(
                when (val state = connectViewModel.meetingRoomTimerState) {
                    is BreakoutTimerState -> state.copy(timerProgress = count)
                    is SimuliveTimerState -> state.copy(timerProgress = count)
                    else -> state
                }
            )
        }
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "Timer $timerKind ended in ${context.javaClass.simpleName}"))
        hideTopHorizontalTimer()
    }

    private fun updateDockControl() {
    }

    private fun updateRequestMicAccessControl() {
    }
}

/**
 * Shows the simulive lobby and outro countdowns on the top bar; a cancel stops the running one.
 */
internal class ObserveSimuliveTimerCollector(private val activity: MeetingActivity) : FlowCollector<SimuliveTimerState> {
    override suspend fun emit(value: SimuliveTimerState) {
        when (value.timerType) {
            SimuliveTimerType.LOBBY_STARTING ->
                activity.showTopHorizontalTimer(value.timerProgress, TimerKinds.SIMULIVE_LOBBY_STARTING)
            SimuliveTimerType.OUTRO_STARTING ->
                activity.showTopHorizontalTimer(value.timerProgress, TimerKinds.SIMULIVE_OUTRO_STARTING)
            // Stops the countdown job, then clears the bar and the saved timer.
            SimuliveTimerType.CANCEL_RUNNING_TIMER -> {
                activity.endingTimer?.cancel()
                activity.hideTopHorizontalTimer()
            }
        }
    }
}

/**
 * Each green room timer value starts the circular starting countdown.
 */
internal class ObserverGreenRoomTimersCollector(private val activity: MeetingActivity) : FlowCollector<GreenRoomTimerState> {
    override suspend fun emit(value: GreenRoomTimerState) {
        activity.showMeetingStartingTimer(value.timerProgress, TimerKinds.GREENROOM)
    }
}

/**
 * When users move between breakout rooms, PiP keeps only the speakers of the user's own room.
 */
internal class ObserveOnUserBreakoutDetailsChangedCollector(private val activity: MeetingActivity) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The activity's meeting model decides which speakers stay.
        val viewModel = MeetingViewModelProvider.viewModel(activity)
        PictureInPictureManager.handleBreakoutChange { viewModel.isInSameRoom(it) }
    }
}

/**
 * Each value is a drawable id animated in the reactions container.
 */
internal class ObserveReactionsCollector(private val activity: MeetingActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        activity.addAnimatedImageView(value)
    }
}

/**
 * Starting timers use the circular overlay, ending timers the top bar; a cancel stops and hides
 * the top bar.
 */
internal fun breakoutRoomTimerCollector(activity: MeetingActivity) = FlowCollector<BreakoutTimerState> {
    when (it.timerType) {
        BreakoutTimerType.BREAKOUT_STARTING -> activity.showMeetingStartingTimer(it.timerProgress, TimerKinds.BREAKOUT)
        BreakoutTimerType.BREAKOUT_ENDING -> activity.showTopHorizontalTimer(it.timerProgress, TimerKinds.BREAKOUT)
        BreakoutTimerType.CANCEL_RUNNING_TIMER -> {
            activity.endingTimer?.cancel()
            activity.hideTopHorizontalTimer()
        }
    }
}

/**
 * Passes the anonymous-mode flow to the activity's PiP handler.
 */
internal fun anonymousModeForPIPCollector(activity: MeetingActivity): suspend (Boolean) -> Unit = {
    activity.handleAnonymousModeForPip(it)
}

/**
 * Maps PiP events to showing or hiding the custom view and starting or stopping its speaking
 * animation.
 */
internal fun showCustomViewCollector(activity: MeetingActivity): suspend (CustomPipViewEvents) -> Unit = {
    when (it) {
        is CustomPipViewEvents.ShowCustomView -> activity.showCustomPipView(it.hideMeetingView)
        CustomPipViewEvents.HideCustomView -> activity.hideCustomPipView()
        CustomPipViewEvents.StartSpeakingAnimation -> activity.startSpeakingAnimation()
        CustomPipViewEvents.StopSpeakingAnimation -> activity.stopSpeakingAnimation()
    }
}

/**
 * Closing the toast takes the notification off the screen; its action button runs the
 * notification's action.
 */
internal class ShowToastAsNotificationListener(
    private val toast: SpectrumToast?,
    private val activity: MeetingActivity,
    private val notification: INotification
) : ToastListener {
    /**
     * The notification manager is told the notice left the screen.
     */
    override fun onClose() {
        toast?.dismiss()
        NotificationManager.getInstance().notificationRemovedFromUi(notification.id)
    }

    /**
     * The toast closes before the action runs.
     */
    override fun onActionButtonClicked() {
        toast?.dismiss()
        activity.onToastActionClick(notification)
    }
}

/**
 * Drives the circular "starting" countdown: one sweep a second, the count kept in the view model
 * so it can be restored, and the overlay hidden when the sweeps end.
 */
internal fun meetingStartingTimerAnimatorListener(
    timerInitTime: Int,
    timerText: TextView,
    activity: MeetingActivity,
    context: Context,
    listener: ConnectListener,
    connectViewModel: MeetingViewModel,
    timerKind: TimerKinds
) = object : AnimatorListenerAdapter() {
    // Counts down from the start value, one step per repeat.
    private var count = timerInitTime

    // Breakout saves a breakout starting state, any other kind a green room starting state.
    private fun store() = connectViewModel.updateMeetingRoomTimerCurrentState(
        if (timerKind == TimerKinds.BREAKOUT) BreakoutTimerState(BreakoutTimerType.BREAKOUT_STARTING, count)
        else GreenRoomTimerState(GreenRoomTimerType.GREENROOM_STARTING, count)
    )

    override fun onAnimationStart(animation: Animator) {
        timerText.text = count.toString()
        // Shown only where the timer kind is allowed, but the count is saved either way.
        if (activity.canShowParticularMeetingTimer(timerKind)) {
            activity.binding.meetingEntryTransitionEntryLayout.visibility = View.VISIBLE
        }
        store()
    }

    // One decrement per second-long cycle.
    override fun onAnimationRepeat(animation: Animator) {
        count--
        timerText.text = count.toString()
        store()
    }

    // At the end the overlay hides, the saved timer clears and the control bar refreshes.
    override fun onAnimationEnd(animation: Animator) {
        activity.binding.meetingEntryTransitionEntryLayout.visibility = View.GONE
        connectViewModel.updateMeetingRoomTimerCurrentState(null)
        listener.onInteractionContentRefresh()
    }
}
