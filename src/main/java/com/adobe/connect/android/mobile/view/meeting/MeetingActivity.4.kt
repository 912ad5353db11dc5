package com.adobe.connect.android.mobile.view.meeting

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.reactions.ReactionUtils
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveMeetingState
import com.adobe.connect.manager.contract.mgr.ISimuliveManager
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import kotlinx.coroutines.launch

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

    private lateinit var binding: ActivityMeetingBinding

    private fun observeSimuliveTimer() {
        // Plain launch keeps collecting while the activity is stopped, until lifecycleScope is
        // cancelled on destroy.
        lifecycleScope.launch {
            getConnectViewModel().simuliveTimerEvent.collect(
                ObserveSimuliveTimerCollector(this@MeetingActivity)
            )
        }
    }

    private fun observeSimuliveState() {
        val stateObserver = getConnectViewModel().simuliveMeetingState
        stateObserver.observe(this) { simuliveState ->
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.SIMULIVE,
                    TAG,
                    "observeSimuliveState called with simuliveState: $simuliveState"
                )
            )
            handleSimuliveInfoBarState(simuliveState)
            getConnectViewModel().checkAndTriggerSimuliveTimer(simuliveState!!)
        }
    }

    private fun handleSimuliveInfoBarState(simuliveState: SimuliveMeetingState?) {
        // A null state returns early and leaves the bar as it was.
        simuliveState ?: return
        val currentDestinationId = navController.currentDestination?.id
        // The info bar is shown only on the meeting, breakout and dock panel screens. Any other
        // destination hides it, whatever the state.
        if (currentDestinationId != R.id.meetingFragment && currentDestinationId != R.id.breakoutFragment && currentDestinationId != R.id.dockpanelFragment) {
            binding.simuliveInfoBar.visibility = View.GONE
            return
        }

        // The paused text is used only for a live session paused in the playback layout. Hosts and
        // participants get different wording.
        if (simuliveState.mode == ISimuliveManager.Mode.LIVE.modeValue && simuliveState.isPaused && simuliveState.layoutType == ISimuliveManager.LayoutType.PLAYBACK) {
            binding.simuliveInfoBar.text = getString(
                if (getConnectViewModel().isHost())
                    R.string.simulive_session_paused_host
                else R.string.simulive_session_paused_participant
            )
            binding.simuliveInfoBar.visibility = View.VISIBLE
        } else if (simuliveState.mode == ISimuliveManager.Mode.LIVE.modeValue && simuliveState.layoutType == ISimuliveManager.LayoutType.OUTRO) {
            // A null endDelay counts as 0. With no delay the event is over at once, and only the
            // host sees a message for it.
            if ((simuliveState.endDelay?.toInt() ?: 0) <= 0) {
                if (getConnectViewModel().isHost()) {
                    binding.simuliveInfoBar.text = getString(R.string.simulive_event_ended)
                    binding.simuliveInfoBar.visibility = View.VISIBLE
                } else {
                    binding.simuliveInfoBar.visibility = View.GONE
                }

            } else {
                val currentTime = System.currentTimeMillis()
                val playbackEndTime = getConnectViewModel().getSimulivePlaybackEndTime()?.toLong() ?: 0L
                // endDelay is in seconds and the end time in milliseconds: an end time of
                // 1,000,000 with endDelay 30 gives 1,030,000. A missing end time counts as 0.
                val playbackEndTimePlusEndDelay = playbackEndTime + ((simuliveState.endDelay?.toInt() ?: 0) * 1000)
                // Until the delay runs out the bar stays hidden. Afterwards hosts read "event
                // ended" and participants read "session ended".
                if (currentTime > playbackEndTimePlusEndDelay) {
                    if (getConnectViewModel().isHost()) {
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

    fun stopSpeakingAnimation() {
        // The manager's flag is kept in step with the view's animation.
        PictureInPictureManager.setIsSpeakingAnimationRunning(false)
        binding.pipView.stopAnimation()
    }

    fun startSpeakingAnimation() {
        PictureInPictureManager.setIsSpeakingAnimationRunning(true)
        binding.pipView.startAnimation()
    }

    fun showCustomPipView(hideMeetingView: Boolean = true) {
        // This does nothing outside picture-in-picture mode. Passing false leaves the meeting
        // layout visible under the PiP view.
        if (isInPictureInPictureMode) {
            binding.pipView.visibility = View.VISIBLE

            if (hideMeetingView) binding.meetingLayout.visibility = View.GONE
        }
    }

    private fun observerGreenRoomTimers() {
        // Collection is suspended while the activity is below STARTED.
        lifecycleScope.launchWhenStarted {
            getConnectViewModel().greenRoomWebinarTimerStartedState.collect(
                ObserverGreenRoomTimersCollector(this@MeetingActivity)
            )
        }
    }

    private fun observeOnUserBreakoutDetailsChanged() {
        lifecycleScope.launchWhenStarted {
            getConnectViewModel().userBreakoutDetailsChanged.collect(
                ObserveOnUserBreakoutDetailsChangedCollector(this@MeetingActivity)
            )
        }
    }

    private fun handleMyReactionsClickedFromCP(reactionValueEvent: Event<String>) {
        // The event is consumed once, so a second delivery does nothing. A value with no drawable
        // is dropped and is not stored as the user's reaction.
        reactionValueEvent.getContentIfNotHandledFirstTime()?.let { reactionValue ->
            val drawable = ReactionUtils.getReactionDrawable(reactionValue)
            drawable?.let {
                addAnimatedImageView(it)
                getConnectViewModel().setUserReaction(reactionValue)
            }
        }
    }

    private fun observeReactions() {
        // Reactions are collected only while resumed, so none are animated when the activity is
        // not in the foreground.
        lifecycleScope.launchWhenResumed {
            getConnectViewModel().reactions.collect(
                ObserveReactionsCollector(this@MeetingActivity)
            )
        }
    }

}
