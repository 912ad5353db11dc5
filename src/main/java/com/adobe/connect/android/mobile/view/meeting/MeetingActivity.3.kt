package com.adobe.connect.android.mobile.view.meeting

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MeetingActivity :
    PodHostActivity<MeetingViewModel>(),
    ActionProvider,
    ConnectListener,
    InteractionContract.ControlListener,
    NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener,
    NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener,
    PipBroadcastReceiver.PipReceiverListener {

    private val PREFS_NAME: String

    companion object

    // Subscribes the activity to the view models' live data and flows and routes each value to its handler.
    override fun initObservers() {
        // Base class observers are registered before this activity's own observers.
        super.initObservers()
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "initObservers called"))
        initFullScreenListener()
        // LiveData observers bound to this activity get values only while it is at least STARTED
        // and are removed on destroy. Each call adds new lambdas, so this method must run once per
        // activity instance or every handler fires twice.
        connectViewModel.audioOption.observe(this) { onAudioOptionChange() }
        connectViewModel.uiState.observe(this) { onUiStateChange(it) }

        // Inside run the receiver is the LiveData, so the activity must be named as
        // this@MeetingActivity to act as lifecycle owner.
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

        // Hold and unhold events use the same handler as green room webinar state changes, so that
        // handler must accept both sources.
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
        PictureInPictureManager.pipSpeakerList.observe(this) {
            // Only the first PiP speaker is shown. An empty list passes null.
            handlePipCustomView(it.firstOrNull())
        }

        connectViewModel.micStateInPIP.observe(this) {
            handleShowMicInPIP(it)
        }
        // These collectors live until the activity is destroyed, not just while it is visible.
        // collectLatest cancels unfinished handling of an older value when a newer one arrives.
        lifecycleScope.launch {
            connectViewModel.isAnonymousModeForPIP()
                .collectLatest(anonymousModeForPIPCollector(this@MeetingActivity))
        }
        lifecycleScope.launch {
            PictureInPictureManager.showCustomView
                .collectLatest(showCustomViewCollector(this@MeetingActivity))
        }
        // Reaction observers are registered only for WebRTC sessions, so their handlers never run
        // otherwise.
        if (isWebRtc()) connectViewModel.reactionsEnabled.observe(this@MeetingActivity) { reactionsEnabled ->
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

        // Restores the caption box size and text from the private preferences file PREFS_NAME,
        // after the caption observers are registered.
        closedCaptionViewModel.updateClosedCaptionBoxSizeAndText(
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        )
        if (isWebRtc()) {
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
        // If the NavController already has a destination, the listener is called right away.
        navController.addOnDestinationChangedListener(this)
        if (isWebRtc()) {
            observeReactions()
        }
        observeBreakoutRoomTimer()
        observerGreenRoomTimers()
        observeOnUserBreakoutDetailsChanged()
        observeSimuliveState()
        observeSimuliveTimer()
    }
}
