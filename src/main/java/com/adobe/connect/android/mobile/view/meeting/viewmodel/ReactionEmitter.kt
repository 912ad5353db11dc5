/*
 * Publishes a reaction drawable id to the meeting view model's reactions stream.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel

import androidx.annotation.DrawableRes

internal suspend fun MeetingViewModel.emitReaction(@DrawableRes reactionDrawableId: Int) {
        _reactions.emit(reactionDrawableId)
    }
