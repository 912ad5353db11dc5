package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenActionResults
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.connect.common.data.MeetingMetaData
import timber.log.Timber

/**
 * Retries the meeting meta data request
 *
 * @param numberOfAttempts: number of retry attempts
 * @param linkToParse: session link provided by user
 * @param meetingLaunchModel: type of launch model
 */
internal suspend fun WelcomeJoinSessionFragmentViewModel.retryGetMeetingMetaData(
    numberOfAttempts: Int,
    linkToParse: String? = null,
    meetingLaunchModel: MeetingLaunchModel
): RefreshTokenActionResults<out MeetingMetaData> {
    // The attempt count is only logged and forwarded unchanged, so the caller tracks how many
    // retries have happened. A null linkToParse is passed on as an empty link.
    Timber.i("Retrying getMeetingMetaData, attempt: $numberOfAttempts")
    // The first parameter keeps its default value
    return getMeetingMetaData(
        sessionLink = linkToParse.orEmpty(),
        tryCount = numberOfAttempts,
        meetingLaunchModel = meetingLaunchModel
    )
}
