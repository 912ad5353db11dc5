package com.adobe.connect.android.mobile.view.meeting

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectApplication
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.connectApplication
import com.adobe.connect.android.mobile.util.getDialogByTag
import com.adobe.connect.android.mobile.util.ifNull
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.component.pod.share.ContentViewCache
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.BreakoutTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.GreenRoomTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.TimerKinds
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.media.contentmedia.ContentMediaCore
import com.adobe.connect.android.platform.media.contentmedia.WebViewPoolManager
import com.adobe.connect.android.platform.receiver.OutputDevice
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.constants.ActivityCenter
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import fm.liveswitch.MutablePair

class MeetingActivity : PodHostActivity<MeetingViewModel>(),
    ActionProvider,
    ConnectListener, InteractionContract.ControlListener,
    NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener,
    NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
    PipBroadcastReceiver.PipReceiverListener {

    lateinit var binding: ActivityMeetingBinding

    private lateinit var pipBroadcastReceiver: PipBroadcastReceiver
    private var captionTextDragTouchWRTLeftEdge = MutablePair(0f, 0f)

    companion object

    private fun observeBreakoutRoomTimer() {
        lifecycleScope.launchWhenStarted {
            connectViewModel.breakoutRoomTimerEvent.collect(breakoutRoomTimerCollector(this@MeetingActivity))
        }
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        super.initLayout(savedInstanceState)
        // Start tracking output devices if no receiver has been registered yet
        if (!OutputDeviceReceiver.isOutputDeviceReceiverRegistered()){
            // Register receiver
            OutputDeviceReceiver().register(this)

            // From Android 12 (S), Bluetooth access needs runtime permissions, so those are
            // observed before the headset name is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                getPermissions().observe(*Permissions.BLUETOOTH_PERMISSIONS).run {
                    OutputDeviceReceiver.observeBluetoothHeadsetName(applicationContext, true)
                }
            } else {
                OutputDeviceReceiver.observeBluetoothHeadsetName(applicationContext, true)
            }
        }
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "initLayout called"))
        // This throws if the activity was started without extras.
        getNavController().setGraph(R.navigation.nav_graph_meeting, intent.extras!!)
        // savedInstanceState is null only on first creation, so the meeting URL is stored and the
        // first launch handled once, not again after recreation such as rotation.
        savedInstanceState.ifNull {
            connectViewModel.storeMeetingUrl(notificationViewModel.getMeetingRoomLink())
            // First-launch handling is deferred by 200 ms, so it runs after the rest of this
            // method has set up the UI.
            UiDispatcher().dispatchDelayed(200) {
                handleFirstLaunch(intent.extras!!)
            }
        }
        updateRecordingNotification()

        initToolbar()

        val isCCToggledPrevMeeting = checkToggleButtonState()

        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "initLayout called with isCCToggledPrevMeeting = $isCCToggledPrevMeeting"))
        updateClosedCaptionState(isCCToggledPrevMeeting)

        initInteractionController(binding)
        // A dialog restored after recreation has lost its listener, so it is reattached here.
        val dialog =
            getDialogByTag("ExitDialog") as ExitOrSwitchRoomConfirmationDialog?
        dialog?.setListener(this)
        startKeepAliveService()

        ContentMediaCore.init(applicationContext)

        WebViewPoolManager.init(applicationContext)

        if (connectApplication().isNetDialogPresent)
            createNetConnectionLostDialog()

        val isWebRtc = isWebRtc()
        val meetingType = if (isWebRtc) "WebRTC" else "RTMP"
        reportManager.setCustomKey(Key.MEETING_NAME, notificationViewModel.getMeetingRoomLink())
        reportManager.setCustomKey(Key.MEETING_TYPE, meetingType)

        GlobalMeetingParams.activeMeeting = true
        setClosedCaptionBoxSize()
        //-----Simulive-----//
        handleMeetingTimerResume()
        //-----Simulive-----//
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "initLayout called with activeMeeting = ${GlobalMeetingParams.activeMeeting}"))
        // The listener is set and the PiP scope initialised before registering, so broadcasts
        // received right after registration have a target.
        pipBroadcastReceiver = PipBroadcastReceiver()
        pipBroadcastReceiver.setListener(this)
        PictureInPictureManager.initializeScope()
        pipBroadcastReceiver.registerReceiver(this)
        setUIInsets()
    }

    private fun setUIInsets() {
        val currentOrientation = resources.configuration.orientation
        binding.interactionController.setOnApplyWindowInsetsListenerForSystemBars(Inset(), Inset(), Inset(), Inset())
        // In landscape the root also receives system bar insets; in portrait only the interaction
        // controller does.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.root.setOnApplyWindowInsetsListenerForSystemBars(Inset(), Inset(), Inset(), Inset())
        }
    }

    /**
     * This restores the timer UI from the view model's saved state. "Starting" breakout and green
     * room timers use the meeting-starting timer, and the others use the top horizontal bar. A
     * null state shows nothing.
     */
    private fun handleMeetingTimerResume() {
        val timerState = connectViewModel.getMeetingRoomTimerState()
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
     * Device codes are 0 = speakers, 1 = wired and 2 = Bluetooth, the same values the entry screen
     * stores.
     */
    private fun MeetingActivity.handleSpeakerDeviceSelection(activity: MeetingActivity) {
        PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.SPEAKERS)
        OutputDeviceReceiver.setCurrentDeviceState(OutputDevice.SPEAKERS)
        activity.connectViewModel.setAudioDevice(0)
    }

    private fun MeetingActivity.handleWiredDeviceSelection(activity: MeetingActivity) {
        // If the chosen headset is not connected, output falls back to the speakers.
        if (OutputDeviceReceiver.hasWiredHeadset(activity)) {
            PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.WIRED)
            OutputDeviceReceiver.setCurrentDeviceState(OutputDevice.WIRED)
            activity.connectViewModel.setAudioDevice(1)
        } else {
            handleSpeakerDeviceSelection(activity)
        }
    }

    private fun MeetingActivity.handleBluetoothDeviceSelection(activity: MeetingActivity) {
        if (OutputDeviceReceiver.hasBluetoothHeadset(activity)) {
            PlatformCore.getInstance().changeAudioOutputDevice(OutputDevice.BLUETOOTH)
            OutputDeviceReceiver.setCurrentDeviceState(OutputDevice.BLUETOOTH)
            activity.connectViewModel.setAudioDevice(2)
        } else {
            handleSpeakerDeviceSelection(activity)
        }
    }


    // Applies the output device selected on the entry screen, falling back to the speaker
    private fun handleOutputDeviceSelection() {
        val selectedOutputDevice =
            notificationViewModel.getEntryScreenPreferences().entryScreenSelectedOutputDevice
        // Any unknown code also falls back to the speakers.
        when (selectedOutputDevice) {
            0 -> handleSpeakerDeviceSelection(this)
            1 -> handleWiredDeviceSelection(this)
            2 -> handleBluetoothDeviceSelection(this)
            else -> handleSpeakerDeviceSelection(this)
        }
        // Selection is marked handled even when a fallback replaced the entry screen choice.
        connectViewModel.setEntryScreenDeviceSelectionHandled(true)
    }

    override fun onStart() {
        super.onStart()

        releaseWakeLock()
        if (connectViewModel.isCameraEnabled) {
            connectViewModel.requestCamera()
        }
        connectViewModel.logEngagement(ActivityCenter.ACTIVITY.HAS_BROWSER_FOCUS)
        (applicationContext as ConnectApplication).registerMeetingActivityCallBack { appStateEvent ->
            callBackFromConnectApplication(appStateEvent)
        }
        registerAudioFocusRequestListener()
        // This is called only for its side effect of creating the cache instance.
        ContentViewCache.getInstance(applicationContext) // Initialization
        binding.captionTextBox.setOnTouchListener { view, motionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Store the offset from the finger to the box's top-left corner so the box
                    // keeps that offset while dragged instead of jumping under the finger.
                    // Example: view.x = 100 and rawX = 150 give -50; a later move to rawX = 200
                    // places the box at x = 150.
                    captionTextDragTouchWRTLeftEdge.item1 = view.x - motionEvent.rawX
                    captionTextDragTouchWRTLeftEdge.item2 = view.y - motionEvent.rawY
                    toggledCaptionBoxPressDisplayState(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Dragging the caption box also turns the CC toggle on.
                    enableCaptionToggleActive(true) // enable cc toggle button
                    val x = motionEvent.rawX + captionTextDragTouchWRTLeftEdge.item1
                    val y = motionEvent.rawY + captionTextDragTouchWRTLeftEdge.item2
                    KMPLogger.i(
                        LogMessage.instance(
                            LogCategory.MEETING,
                            TAG,
                            "Caption - Action Move Event drag x y are ${motionEvent.rawX} ${motionEvent.rawY}"
                        )
                    )
                    // Each axis is checked on its own, so the box can still slide along one edge
                    // when the other axis would leave the bounds.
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
                    // The position is saved only on release, not on every move event.
                    getClosedCaptionViewModel().setClosedCaptionXY(Pair(view.left, view.top))
                    toggledCaptionBoxPressDisplayState(false)
                }
                else -> {
                    // Other actions, such as ACTION_CANCEL, are not consumed and leave the pressed
                    // display state unchanged.
                    return@setOnTouchListener false
                }
            }
            true
        }
    }

}
