package com.adobe.connect.android.mobile.view.meeting.viewmodel.contract

import com.adobe.connect.android.mobile.view.meeting.fragment.attendee.AttendeeViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.chat.ChatViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.file.FilesViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.link.LinksViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.notes.NotesViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.poll.PollViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.qa.QaViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.quiz.QuizViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.resource.ResourceViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.share.ShareViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.survey.SurveyViewModelContract
import com.adobe.connect.android.mobile.view.meeting.fragment.video.VideoViewModelContract
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.ModeState
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository

/**
 * MeetingViewModel dependency contract.
 */
interface MeetingContract : VideoViewModelContract, ChatViewModelContract,
    ShareViewModelContract, PollViewModelContract, QaViewModelContract,
    QuizViewModelContract, SurveyViewModelContract, FilesViewModelContract,
    ResourceViewModelContract, NotesViewModelContract, LinksViewModelContract,
    AttendeeViewModelContract, AudioJoiningContract, MicrophoneContract, VideoContract,
    SpeakersContract, BreakoutContract, OverViewModelContract, RaiseHandContract {

    /**
     * Initialise the ViewModel
     */
    fun initViewModel()

    /**
     * Function accepts a contract to retrieve permissions state.
     */
    fun setPermissions(delegate: ((Array<String>) -> Boolean))

    /**
     * Check whether layout is in sync
     */
    fun isLayoutInSync(layoutID: String): Boolean

    /**
     * Refresh the layout of already added pods
     */
    fun refreshPods()

    /**
     * fetch meeting pods
     */
    fun requestPods()

    /**
     * Store the Meeting Url in a variable
     */
    fun storeMeetingUrl(meetingRoomLink: String)

    /**
     * Log Meeting activity
     */
    fun logEngagement(activity: Enum<*>)

    /**
     * Set current meeting mode
     */
    fun setMeetingMode(modeState: ModeState.MeetingMode)

    /**
     * To get notified about connection change
     */
    fun notifyConnectionChange(connected: Boolean)

    /**
     * set local storage
     */
    fun setStorage(storage: LocalStorageRepository)

    /**
     * set audio device to ViewModel
     */
    fun setAudioDevice(device: Int)

    /**
     * MeetingContract extends every fragment view-model contract plus the audio, microphone,
     * video, speaker, breakout and raise-hand contracts, so an implementer must provide all of
     * their members. The hold calls have no default body.
     */
    fun placeOnHold()
    /**
     * Counterpart of placeOnHold; it too has no default body, so implementers define it.
     */
    fun removeFromHold()
}
