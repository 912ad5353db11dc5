package com.adobe.connect.android.mobile.view.component.pod.qa.adapter

import com.adobe.connect.android.mobile.R

/**
 * Centralized resource resolver responsible for resolving the
 * correct resource IDs for different question and answer item states.
 *
 * Flags used:
 * - isPrivate
 * - isMessage
 * - isMyQuestion / isMyQorA
 */
object QnAResourceResolver {
    /**
     * Returns parenthesis text resource ID based on
     * private and message state.
     */
    fun getParenthesisTextResId(isPrivate: Boolean, isMessage: Boolean): Int {
        // The message/reply wording is chosen only for private items.
        if (isPrivate) {
            return if (isMessage)
                R.string.message_only_visible_to_you
            else
                R.string.reply_only_visible_to_you
        }

        // Zero means no text resource. Callers use hasParenthesisText() to skip the lookup for
        // public items.
        return 0
    }

    /**
     * Returns background color resource ID based on
     * whether the item belongs to current user.
     */
    fun getBackgroundColorResId(isMyQorA: Boolean): Int = if (isMyQorA)
        R.color.my_question_background_color
    else
        R.color.general_color_off_white3
}
