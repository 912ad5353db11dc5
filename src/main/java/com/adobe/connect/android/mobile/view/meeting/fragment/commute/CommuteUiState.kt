/*
 * Maps each commute-mode state to the Android resources that depict it (icon, background and
 * foreground colors, a status text and an info text) and builds the styled info text. Callers pass
 * a State to createCommuteMeta, which picks a ResourcePack with a when over every enum value and
 * wraps the pair in a CommuteUiState. The UI can later call formattedInfo on that pack with a
 * Context to resolve the info string into highlighted, underlined text.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.commute

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.exhaustive

/**
 * Immutable pairing of a State with its resources; when no pack is given, the defaults describe a
 * blank, transparent panel.
 */
data class CommuteUiState(
    val state: State,
    val resource: ResourcePack = ResourcePack(),
) {

    /**
     * Holds resource IDs only, so a Context is needed to turn them into real strings, colors or
     * drawables; createCommuteMeta never overrides foreground, so it is white in every state.
     */
    data class ResourcePack(
        @DrawableRes
        val icon: Int = R.drawable.empty,
        @ColorRes
        val background: Int = android.R.color .transparent,
        @ColorRes
        val foreground: Int = android.R.color .white,
        @StringRes
        val status: Int = R.string.empty,
        @StringRes
        val info: Int = R.string.commute_listen_and_speak_info
    ) {
        /**
         * Resolves info with the action phrase inserted and styles the text from that phrase
         * onward in the dialog blue color with an underline.
         */
        fun formattedInfo(context: Context): Spanned {
            val formattedText = context.getString(
                R.string.commute_action_insert
            )

            // The info string is used as a format template, with the action phrase as its single
            // argument.
            val string = context.getString(info, formattedText)
            val spannable = SpannableString(string)


            // Takes the first occurrence, so if the template's own wording also contains the
            // phrase, styling starts there. The info template must place the phrase in its output
            // so that this index is non-negative.
            val startingIndex = string.indexOf(formattedText)

            // The span runs to the end of the whole string, not just to the end of the phrase, so
            // any text after the inserted phrase is also colored.
            spannable.setSpan(
                ForegroundColorSpan(context.getColor(R.color.dialog_blue_text_color)),
                startingIndex,
                string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Uses the same range as the color span, so the underline and the blue color always
            // cover identical text.
            spannable.setSpan(
                UnderlineSpan(),
                startingIndex,
                string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )

            return spannable
        }
    }

    /**
     * Grouped by audio path: microphone, speaker and telephony, each with a muted state and level
     * states, plus REFRESH and MIC_DISABLED.
     */
    enum class State {
        REFRESH,

        MIC_MUTED,
        MIC_DISABLED,
        MIC_LEVEL_0,
        MIC_LEVEL_1,
        MIC_LEVEL_2,
        MIC_LEVEL_3,

        SPEAKER_MUTED,
        SPEAKER_LEVEL_0,
        SPEAKER_LEVEL_1,
        SPEAKER_LEVEL_2,
        SPEAKER_LEVEL_3,

        TELEPHONY_MUTED,
        TELEPHONY_LEVEL_0,
        TELEPHONY_LEVEL_3
        ;
    }

    companion object {
        /**
         * The only place in this code that chooses the pack for a state.
         */
        fun createCommuteMeta(
            state: State
        ): CommuteUiState {
            // Because this when is used as an expression and has no else branch, adding a State
            // value fails to compile until it gets a branch here.
            val meta = when (state) {
                // REFRESH leaves every field at its default: empty icon, transparent background
                // and the listen-and-speak info.
                State.REFRESH -> {
                    ResourcePack()
                }
                // The muted states (mic, telephony, speaker) use the red background and are among
                // the few that set a status text.
                State.MIC_MUTED -> {
                    ResourcePack(
                        icon = R.drawable.mic_icon_mute,
                        background = R.color.spectrum_static_red4,
                        info = R.string.commute_listen_and_speak_info,
                        status = R.string.commute_mic_status
                    )
                }
                // The only state with a gray background; it shows the same info text as the other
                // mic states but a different status.
                State.MIC_DISABLED -> {
                    ResourcePack(
                        icon = R.drawable.mic_neutral_disabled_icon,
                        background = R.color.spectrum_static_gray7,
                        info = R.string.commute_listen_and_speak_info,
                        status = R.string.commute_ssm_status
                    )
                }
                // The level states differ only in their icon, all with a green background and an
                // empty status.
                State.MIC_LEVEL_0 -> {
                    ResourcePack(
                        icon = R.drawable.mic_icon_0,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_and_speak_info
                    )
                }
                State.MIC_LEVEL_1 -> {
                    ResourcePack(
                        icon = R.drawable.mic_icon_1,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_and_speak_info
                    )
                }
                State.MIC_LEVEL_2 -> {
                    ResourcePack(
                        icon = R.drawable.mic_icon_2,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_and_speak_info
                    )
                }
                State.MIC_LEVEL_3 -> {
                    ResourcePack(
                        icon = R.drawable.mic_icon_3,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_and_speak_info
                    )
                }
                // Telephony defines only levels 0 and 3, so it has no intermediate icons.
                State.TELEPHONY_MUTED -> {
                    ResourcePack(
                        icon = R.drawable.telephony_icon_mute,
                        background = R.color.spectrum_static_red4,
                        info = R.string.commute_listen_and_speak_info,
                        status = R.string.commute_mic_status
                    )
                }
                State.TELEPHONY_LEVEL_0 -> {
                    ResourcePack(
                        icon = R.drawable.telephony_icon_0,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_and_speak_info,
                    )
                }
                State.TELEPHONY_LEVEL_3 -> {
                    ResourcePack(
                        icon = R.drawable.telephony_icon_3,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_and_speak_info,
                    )
                }
                // Speaker states show the listen-only info, unlike the mic and telephony states.
                State.SPEAKER_MUTED -> {
                    ResourcePack(
                        icon = R.drawable.speaker_icon_mute,
                        background = R.color.spectrum_static_red4,
                        info = R.string.commute_listen_only_info,
                        status = R.string.commute_speaker_status
                    )
                }
                State.SPEAKER_LEVEL_0 -> {
                    ResourcePack(
                        icon = R.drawable.speaker_icon_0,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_only_info
                    )
                }
                State.SPEAKER_LEVEL_1 -> {
                    ResourcePack(
                        icon = R.drawable.speaker_icon_1,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_only_info
                    )
                }
                State.SPEAKER_LEVEL_2 -> {
                    ResourcePack(
                        icon = R.drawable.speaker_icon_2,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_only_info
                    )
                }
                State.SPEAKER_LEVEL_3 -> {
                    ResourcePack(
                        icon = R.drawable.speaker_icon_3,
                        background = R.color.spectrum_static_green4,
                        info = R.string.commute_listen_only_info
                    )
                }
            }
            // The state is stored next to its pack so callers can compare states without comparing
            // resource IDs.
            return CommuteUiState(
                state = state,
                resource = meta.exhaustive
            )
        }
    }
}
