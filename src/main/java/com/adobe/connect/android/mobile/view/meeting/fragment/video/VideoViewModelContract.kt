/*
 * Contract for view models that can pause published and incoming video. They report the current
 * pause state through LiveData.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.video

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface VideoViewModelContract : ConnectViewModelContract {

    fun pauseRemotePublishVideo(pause: Boolean = true)
    fun pauseRemoteIncomingVideos(pause: Boolean = true)

    /**
     * Pairs the affected target with whether it is paused.
     */
    val pauseVideoTarget: LiveData<Pair<PauseTarget, Boolean>>

    enum class PauseTarget {
        PUBLISH, INCOMING, ALL, NONE
    }
}
