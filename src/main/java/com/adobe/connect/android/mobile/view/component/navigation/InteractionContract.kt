/*
 * Declares the control bar's vocabulary: the controls, a three-way State for each, and variants
 * that change the mic, speaker and hand icons. SubType wraps any one variant so a single setter
 * can take it, and ControlListener receives taps on a control.
 */
package com.adobe.connect.android.mobile.view.component.navigation

/**
 * The meeting's control bar: its controls, their states and sub-types, and the listener that
 * receives their clicks.
 */
interface InteractionContract {

    /**
     * InteractionController uses each ordinal as a button's view id.
     */
    enum class Control {
        VIDEO,
        BREAKOUT,
        HAND,
        MIC,
        SETTINGS,
        SPEAKER,
        DOCK_PANEL,
        REQUESTMIC
    }

    enum class State {
        ON,
        OFF,
        NEUTRAL
    }

    enum class MicType {
        MICROPHONE,
        TELEPHONY,
        LOADING,
        ALERT,
        NONE
    }

    enum class SpeakerType {
        SPEAKER,
        ALERT
    }

    enum class HandType {
        HAND,
        AGREE,
        DISAGREE,
        AWAY,
        APPLAUD,
        LAUGH,
        SLOW_DOWN,
        SPEED_UP,
        VOLUME_UP,
        VOLUME_DOWN,
        DEFAULT_HAND,
        DEFAULT_RAISE_HAND,
        DEFAULT_THUMBS_UP
    }

    sealed class SubType {
        class MicSubType(val type: MicType) : SubType()

        class SpeakerSubType(val type: SpeakerType) : SubType()

        class HandSubType(val type: HandType) : SubType()
    }

    interface ControlListener {
        fun onControlClicked(type: Control)
    }
}
