/*
 * Builds a horizontal bar of equal-width text buttons, one per added control, each showing its
 * icon as a top drawable. Each button's view id is its control's ordinal, so getView,
 * containsControl and the setters all find buttons by that id. A per-control State map and the
 * current mic, speaker and hand variants decide each button's icon, selection and alpha, and
 * render reapplies them after each change.
 */
package com.adobe.connect.android.mobile.view.component.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.HandType
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.MicType
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.SpeakerType
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.State
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.SubType
import com.adobe.connect.common.constants.AudioOption

/**
 * The meeting's bottom control bar: one button per added control, with the control's ordinal as
 * its view id; a click goes to the [InteractionContract.ControlListener].
 */
class InteractionController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Read when a click happens, so buttons added before setActionListener still report to it once
     * it is set.
     */
    private var listener: InteractionContract.ControlListener? = null
    /**
     * getState gives NEUTRAL for any control missing here.
     */
    private val states = HashMap<Control, State>()
    private var micType = MicType.MICROPHONE
    private var speakerType = SpeakerType.SPEAKER
    private var handType = HandType.DEFAULT_HAND
    private var audioOptions: Array<AudioOption> = emptyArray()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setActionListener(listener: InteractionContract.ControlListener, minHeight: Int) {
        this.listener = listener
        minimumHeight = minHeight
    }

    fun addControl(control: Control) {
        if (containsControl(control)) return
        val button = TextView(context).apply {
            // The ordinal is the key getView later searches for.
            id = control.ordinal
            gravity = Gravity.CENTER
            // The screen-reader label is the enum's name, such as DOCK_PANEL.
            contentDescription = control.name
            setOnClickListener { listener?.onControlClicked(control) }
        }
        // Width 0 with weight 1 splits the bar evenly: four controls each get a quarter.
        addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // New buttons start NEUTRAL, drawn at half opacity until a state is set.
        states[control] = State.NEUTRAL
        render(control)
    }

    fun removeControl(control: Control) {
        // For a control not on the bar the view part does nothing; its state is dropped either
        // way.
        getView(control)?.let { removeView(it) }
        states.remove(control)
    }

    fun containsControl(control: Control): Boolean = getView(control) != null

    fun disableControl(control: Control) {
        // A disabled button stops passing clicks to the listener; its drawn state is left as it
        // was.
        getView(control)?.isEnabled = false
    }

    fun getView(control: Control): View? = findViewById(control.ordinal)

    fun getState(control: Control): State = states[control] ?: State.NEUTRAL

    fun setState(control: Control, state: State) {
        // The state is stored even for a control not on the bar, where render returns early; a
        // later addControl resets it to NEUTRAL.
        states[control] = state
        render(control)
    }

    fun setSubType(subType: SubType) {
        when (subType) {
            is SubType.MicSubType -> micType = subType.type
            is SubType.SpeakerSubType -> speakerType = subType.type
            is SubType.HandSubType -> handType = subType.type
        }
        // Any variant change redraws all three controls that use variants, so the caller need not
        // say which changed; controls not on the bar are skipped.
        render(Control.MIC)
        render(Control.SPEAKER)
        render(Control.HAND)
    }

    fun setVisibility(control: Control, isVisible: Boolean) {
        getView(control)?.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setAudioOptions(options: Array<AudioOption>) {
        audioOptions = options
    }

    /**
     * The count becomes the dock button's text; zero or less clears it.
     */
    fun setChatChatUnreadDockCount(count: Int) {
        (getView(Control.DOCK_PANEL) as? TextView)?.text = if (count > 0) count.toString() else null
    }

    private fun render(control: Control) {
        // Controls not on the bar are skipped.
        val button = getView(control) as? TextView ?: return
        val state = getState(control)
        button.isSelected = state == State.ON
        // NEUTRAL dims to 0.5; ON and OFF draw at full opacity, and ON is also marked selected.
        button.alpha = if (state == State.NEUTRAL) NEUTRAL_ALPHA else 1f
        // Only the top drawable is set; 0 clears the other sides.
        button.setCompoundDrawablesWithIntrinsicBounds(0, iconFor(control, state), 0, 0)
    }

    @DrawableRes
    private fun iconFor(control: Control, state: State): Int = when (control) {
        // TELEPHONY, ALERT and LOADING pick their icon whatever the state; MICROPHONE and NONE
        // fall through to the state, where only ON shows the live mic. Example: LOADING with state
        // ON gives mic_icon_0.
        Control.MIC -> when {
            micType == MicType.TELEPHONY -> R.drawable.phone_icon
            micType == MicType.ALERT -> R.drawable.ic_alert_circle
            micType == MicType.LOADING -> R.drawable.mic_icon_0
            state == State.ON -> R.drawable.mic_icon
            else -> R.drawable.mic_off_icon
        }
        // ALERT wins over the state; otherwise only OFF shows muted, so NEUTRAL draws the normal
        // speaker.
        Control.SPEAKER -> when {
            speakerType == SpeakerType.ALERT -> R.drawable.ic_alert_circle
            state == State.OFF -> R.drawable.speaker_icon_mute
            else -> R.drawable.speaker_icon_3
        }
        // Only ON shows the camera as on; OFF and NEUTRAL both draw it off.
        Control.VIDEO -> if (state == State.ON) R.drawable.video_icon else R.drawable.ic_entry_screen_camera_off
        // The hand icon follows handType alone; the state changes only alpha and selection.
        Control.HAND -> when (handType) {
            HandType.HAND, HandType.DEFAULT_RAISE_HAND -> R.drawable.dialog_rh_hand_icon
            HandType.AGREE -> R.drawable.dialog_rh_agree_icon
            HandType.DISAGREE -> R.drawable.dialog_rh_disagree_icon
            HandType.AWAY -> R.drawable.dialog_rh_step_away_icon
            HandType.APPLAUD -> R.drawable.dialog_rh_applaud_icon
            HandType.LAUGH -> R.drawable.dialog_rh_laugh_icon
            HandType.SLOW_DOWN -> R.drawable.dialog_rh_slow_down_icon
            HandType.SPEED_UP -> R.drawable.dialog_rh_speed_up_icon
            HandType.VOLUME_UP -> R.drawable.dialog_rh_speak_louder_icon
            HandType.VOLUME_DOWN -> R.drawable.dialog_rh_speak_softly_icon
            HandType.DEFAULT_THUMBS_UP -> R.drawable.ic_thumbsup
            HandType.DEFAULT_HAND -> R.drawable.ic_raise
        }
        // Controls without variants keep one icon in every state.
        Control.SETTINGS -> R.drawable.dots_icon
        Control.DOCK_PANEL -> R.drawable.chat_icon
        Control.REQUESTMIC -> R.drawable.ic_mic_static
        Control.BREAKOUT -> R.drawable.attendee_icon
    }

    private companion object {
        const val NEUTRAL_ALPHA = 0.5f
    }
}
