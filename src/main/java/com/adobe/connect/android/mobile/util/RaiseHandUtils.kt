/*
 * Decodes a packed raise-hand status integer into a list of RaiseHand signs, and maps each sign to
 * a drawable resource id. getCurrentStatus splits the number into its hundreds, tens and ones
 * decimal digits, each of which adds at most one sign. getCurrentUserStatusIcon can then be
 * applied to each entry of that list. Both functions sit on the companion object and keep no
 * state, so they can be called in any order.
 */
package com.adobe.connect.android.mobile.util

import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.constants.RaiseHand

/**
 * utility class to parse the Raise Hand Status integer.
 */
class RaiseHandUtils {
    companion object {
        /**
         * This functions parse the integer Raise Hand status of a user and output user's sign
         *
         *  arg - rhStatus
         *      hundreds digit > 0 : STEP_AWAY
         *      tens digit > 0     : the reaction whose status equals that digit
         *      ones digit > 0     : HAND
         */
        fun getCurrentStatus(rhStatus: Int): MutableList<RaiseHand> {
            val statusList = mutableListOf<RaiseHand>()
            // Working in Double makes each division fractional, and toInt then truncates toward
            // zero to a whole digit. For example, 121 gives 121 % 1000 / 100 = 1.21 → 1, then 121
            // % 100 / 10 = 2.1 → 2, then 121 % 10 = 1.
            val status = rhStatus.toDouble()

            // The % 1000 drops digits at thousands and above. A negative input gives digits of
            // zero or below, which every check here skips.
            val hundredsDigit = (status % 1000 / 100).toInt()
            val tensDigit = (status % 100 / 10).toInt()
            val onesDigit = (status % 10).toInt()

            // Signs are appended in the order STEP_AWAY, reaction, HAND, so 121 yields three
            // entries in that order.
            if (hundredsDigit > 0) {
                statusList.add(RaiseHand.STEP_AWAY)
            }

            when {
                // Zero means no reaction, and the single tens digit holds at most one reaction.
                tensDigit <= 0 -> {
                    // do nothing
                }

                tensDigit == RaiseHand.LAUGH.getStatus() -> {
                    statusList.add(RaiseHand.LAUGH)
                }

                tensDigit == RaiseHand.APPLAUD.getStatus() -> {
                    statusList.add(RaiseHand.APPLAUD)
                }

                tensDigit == RaiseHand.DISAGREE.getStatus() -> {
                    statusList.add(RaiseHand.DISAGREE)
                }

                tensDigit == RaiseHand.AGREE.getStatus() -> {
                    statusList.add(RaiseHand.AGREE)
                }

                tensDigit == RaiseHand.SLOW_DOWN.getStatus() -> {
                    statusList.add(RaiseHand.SLOW_DOWN)
                }

                tensDigit == RaiseHand.SPEED_UP.getStatus() -> {
                    statusList.add(RaiseHand.SPEED_UP)
                }

                tensDigit == RaiseHand.SPEAK_SOFTLY.getStatus() -> {
                    statusList.add(RaiseHand.SPEAK_SOFTLY)
                }

                tensDigit == RaiseHand.SPEAK_LOUDER.getStatus() -> {
                    statusList.add(RaiseHand.SPEAK_LOUDER)
                }

                else -> {
                    // A nonzero tens digit that matches no reaction's status aborts the whole
                    // decode instead of returning a partial list.
                    throw IllegalStateException("Unknown RAISE_HAND status. $tensDigit")
                }
            }

            if (onesDigit > 0) {
                statusList.add(RaiseHand.HAND)
            }
            return statusList
        }

        /**
         * isWebRTCMeeting swaps in alternate icons only for HAND, AGREE, DISAGREE and STEP_AWAY;
         * the other reactions ignore it.
         */
        fun getCurrentUserStatusIcon(
            raiseHand: RaiseHand,
            isWebRTCMeeting: Boolean = false
        ): Int {
            // Any RaiseHand value not named below falls to the else branch and gets
            // R.drawable.empty.
            return when (raiseHand) {
                RaiseHand.HAND ->
                    if (isWebRTCMeeting) {
                        R.drawable.ic_raise
                    } else {
                        R.drawable.dialog_rh_hand_icon
                    }

                RaiseHand.AGREE ->
                    if (isWebRTCMeeting) {
                        R.drawable.ic_agree
                    } else {
                        R.drawable.dialog_rh_agree_icon
                    }

                RaiseHand.DISAGREE ->
                    if (isWebRTCMeeting) {
                        R.drawable.cross_sign_icon
                    } else {
                        R.drawable.dialog_rh_disagree_icon
                    }

                RaiseHand.APPLAUD -> R.drawable.dialog_rh_applaud_icon
                RaiseHand.LAUGH -> R.drawable.dialog_rh_laugh_icon
                RaiseHand.STEP_AWAY ->
                    if (isWebRTCMeeting) {
                        R.drawable.selected_step_away_icon
                    } else {
                        R.drawable.dialog_rh_step_away_icon
                    }

                RaiseHand.SPEAK_LOUDER -> R.drawable.dialog_rh_speak_louder_icon
                RaiseHand.SPEAK_SOFTLY -> R.drawable.dialog_rh_speak_softly_icon
                RaiseHand.SPEED_UP -> R.drawable.dialog_rh_speed_up_icon
                RaiseHand.SLOW_DOWN -> R.drawable.dialog_rh_slow_down_icon
                else -> R.drawable.empty
            }.exhaustive
        }
    }
}
