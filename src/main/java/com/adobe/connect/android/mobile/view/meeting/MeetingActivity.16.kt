package com.adobe.connect.android.mobile.view.meeting

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.reactions.ReactionUtils
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.BreakoutTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.BreakoutTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveTimerState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.SimuliveTimerType
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.TimerKinds
import com.adobe.connect.common.constants.RaiseHand
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.pow

class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider,
    ConnectListener,
    InteractionContract.ControlListener, NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener, NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener, PipBroadcastReceiver.PipReceiverListener {
    lateinit var binding: ActivityMeetingBinding
    /**
     * Holds the running countdown so a new timer can cancel it before starting its own.
     */
    var endingTimer: Job? = null

    /**
     * Kept so the listener set up below is tied to the current meeting start animation.
     */
    private var rotationAnimator: ObjectAnimator? = null

    private fun setReactionsTooltipClickListeners() {
        getReactionsTooltip().contentView.run {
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
                // The !! throws if ReactionUtils has no drawable for the key. Each key passed here
                // must also be the one sent to the view model.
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
        // Sends the chosen status before the tooltip is dismissed.
        connectViewModel.changeRaiseHandStatus(action)
        getReactionsTooltip().dismiss()
    }

    /**
     * The animation plays locally at once, then the reaction is sent to the view model and the
     * tooltip closes.
     */
    private fun handleReactionClick(resId: Int, reaction: String) {
        addAnimatedImageView(resId)
        connectViewModel.setUserReaction(reaction)
        getReactionsTooltip().dismiss()
    }

    fun addAnimatedImageView(resId: Int) {
        val imageView = ReactionUtils.getImageViewForReaction(this, resId)
        binding.reactionAnimationContainer.addView(imageView)
        // Waits until the container has laid out the newly added view. Reading height and width
        // right after addView can give stale or zero sizes, which would put the path in the wrong
        // place.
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
                    // Each reaction adds its own view. Removing it when the animation ends keeps
                    // repeated taps from piling views up in the container.
                    binding.reactionAnimationContainer.removeView(imageView)
                }
            )
            animator.start()
        }
    }

    private fun isRaiseHandStatusSet(): Boolean {
        // raiseHandStatus is read as decimal digits. The whole quotient by 10^bit must equal the
        // flag's status, so for a bit of 2 and a status of 1, only values 100 to 199 match. The
        // other three checks use the same rule with their own bit.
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

        // A null state marks that no meeting room timer is active.
        connectViewModel.updateMeetingRoomTimerCurrentState(newMeetingRoomTimerState = null)
    }

    // Show the timer -- Breakout or Simulive
    fun showTopHorizontalTimer(timerStartCount: Int, timerKind: TimerKinds) {
        // Visibility depends on the kind being allowed. The text, colours and stored timer state
        // below are still updated either way.
        if (canShowParticularMeetingTimer(timerKind)) {
            binding.meetingEndingTimerId.visibility = View.VISIBLE
        }

        // Setting the timer text as a Spannable string
        binding.meetingEndingTimerId.text = getHorizontalTopTimerSpannable(timerStartCount, timerKind)

        if (timerKind == TimerKinds.BREAKOUT) {
            binding.meetingEndingTimerId.setBackgroundColor(
                ContextCompat.getColor(this, R.color.breakout_ending_background_color)
            )
            binding.meetingEndingTimerId.setTextColor(
                ContextCompat.getColor(this, R.color.general_color_black)
            )
            // Saves the type and starting count so the current timer can be described later.
            connectViewModel.updateMeetingRoomTimerCurrentState(BreakoutTimerState(
                type = BreakoutTimerType.BREAKOUT_ENDING,
                timerDuration = timerStartCount,
            ))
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
                newMeetingRoomTimerState = SimuliveTimerState(
                    type = SimuliveTimerType.LOBBY_STARTING,
                    timerDuration = timerStartCount,
                )
            )
        } else if (timerKind == TimerKinds.SIMULIVE_OUTRO_STARTING) {
            binding.meetingEndingTimerId.apply {
                setBackgroundColor(ContextCompat.getColor(this@MeetingActivity, R.color.color_6d6d6d))
                setTextColor(ContextCompat.getColor(this@MeetingActivity, R.color.general_color_white))
            }

            connectViewModel.updateMeetingRoomTimerCurrentState(
                newMeetingRoomTimerState = SimuliveTimerState(
                    type = SimuliveTimerType.OUTRO_STARTING,
                    timerDuration = timerStartCount,
                )
            )
        }

        // Only one countdown may run at a time. Without the cancel, an earlier countdown would
        // keep writing to the same view. lifecycleScope also cancels the job when the activity is
        // destroyed.
        endingTimer?.cancel()
        endingTimer = lifecycleScope.launch {
            showTopHorizontalTimerCountdown(
                timerStartCount = timerStartCount,
                context = this@MeetingActivity,
                timerKind = timerKind,
            )
        }
    }

    /**
     * For example, 125 seconds gives a minute value of 2 and a seconds value of 5.
     */
    fun getHorizontalTopTimerSpannable(timerCount: Int, timerKind: TimerKinds?): Spannable {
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
        // Kinds without a timer string get empty text, and no span is applied.
        if (timerString.isNotEmpty()) {
            // The bold text must appear exactly as it does in the formatted string. For 125
            // seconds in a simulive kind, it is "2m 5s", which assumes the resource puts the two
            // arguments one space apart. The breakout string gives only the seconds part, as "5
            // s".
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

            // Greenroom shows no title, unlike breakout, which makes it visible above.
            timerTitleText.visibility = View.GONE
        }

        rotationAnimator = ObjectAnimator.ofInt(circularProgressBar, "progress", 0, 100)
        rotationAnimator?.duration = 1000
        // repeatCount counts extra runs, so a value of 5 gives six one-second sweeps from 0 to
        // 100.
        rotationAnimator?.repeatCount = timerDuration

        // The listener gets the same starting count that set repeatCount, so the text it shows
        // follows the sweeps.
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
}
