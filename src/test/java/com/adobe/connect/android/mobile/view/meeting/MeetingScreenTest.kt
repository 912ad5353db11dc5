package com.adobe.connect.android.mobile.view.meeting

import android.app.Instrumentation
import android.app.PictureInPictureParams
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.captions.CaptionTextSizes
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.State
import com.adobe.connect.android.mobile.view.component.navigation.InteractionController
import com.adobe.connect.android.mobile.view.component.navigation.MeetingTabLayout
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.RaiseHandDialog
import com.adobe.connect.android.mobile.view.meeting.fragment.breakout.BreakoutFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.commute.CommuteFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.CustomizeCaptionBottomSheetFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.SettingsFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.video.VideoFragment
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.mobile.view.meeting.viewmodel.closedCaption.ClosedCaptionViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.common.constants.RaiseHand
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.rtmp.nativeLib.wrapper.RtmpJniBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * The meeting screen's jobs in the stand-in server's rooms (mostly "weekly"), entered as an attendee or
 * the host the way a user does: by the room's link and a sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingScreenTest : ServerTest() {
    private val screens = ScreenDriver()
    private val meeting get() = screens.activity as MeetingActivity

    @Before
    fun allowDevices() = screens.allowDevices()

    private fun enterMeeting(room: String = "weekly", login: String = "val@example.test", password: String = "val-pass") =
        screens.enterMeeting(server.roomUrl(room), login, password)

    @After
    fun tearDown() {
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
    }

    @Test
    fun meetingOpensWithItsTitleControlsAndPodTabs() {
        enterMeeting()
        screens.awaitText("Weekly review")
        screens.await("the controls") { screens.control(Control.SPEAKER) != null && screens.control(Control.SETTINGS) != null }
        // Val may use her camera in this room: the video control shows while her camera is off.
        screens.await("the video control") { screens.control(Control.VIDEO)?.isShown == true }
        val tabs = meeting.findViewById<MeetingTabLayout>(R.id.meeting_tabs)
        // The overview and one tab per pod kind of the room's layout.
        screens.await("the pod tabs") { tabs.tabCount > 5 }
        // The room is not being recorded.
        assertEquals(null, (screens.find("toolbar_notification") as? ImageView)?.drawable)
    }

    @Test
    fun speakerControlMutesAndUnmutesTheRoom() {
        enterMeeting()
        screens.await("the speaker control") { screens.control(Control.SPEAKER) != null }
        val viewModel = MeetingViewModelProvider.viewModel(meeting)
        val before = viewModel.isSpeakerMuted
        screens.control(Control.SPEAKER)!!.performClick()
        screens.await("the speaker switched") { viewModel.isSpeakerMuted != before }
        // The control is on (selected) while the room is heard.
        screens.await("the control shows it") { screens.control(Control.SPEAKER)!!.isSelected == before }
    }

    @Test
    fun backAsksToExitAndExitLeavesTheMeeting() {
        enterMeeting()
        screens.await("the meeting screen") { meeting.currentFragment() != null }
        @Suppress("DEPRECATION") meeting.onBackPressed()
        screens.await("the exit dialog") { meeting.supportFragmentManager.findFragmentByTag("ExitDialog") != null }
        val dialog = meeting.supportFragmentManager.findFragmentByTag("ExitDialog") as DialogFragment
        val left = meeting
        dialog.dialog!!.findViewById<View>(R.id.confirm_exit_button).performClick()
        screens.await("the meeting left") { left.isFinishing && screens.activity !is MeetingActivity }
        assertFalse(GlobalMeetingParams.activeMeeting)
    }

    @Test
    fun handControlRaisesTheHandInTheRoom() {
        enterMeeting()
        screens.await("the hand control") { screens.control(Control.HAND) != null }
        screens.control(Control.HAND)!!.performClick()
        screens.await("the raise-hand list") { meeting.supportFragmentManager.fragments.any { it is RaiseHandDialog } }
        val dialog = meeting.supportFragmentManager.fragments.first { it is RaiseHandDialog } as RaiseHandDialog
        dialog.onStatusClick(RaiseHand.HAND)
        // The status goes to the room and comes back as the user's own status.
        val viewModel = MeetingViewModelProvider.viewModel(meeting)
        screens.await("the raised hand") { viewModel.raiseHandStatus == 1 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' texts are measured, as on a device
    fun aLinkToAnotherRoomOffersTheSwitchAndSwitchingJoinsIt() {
        enterMeeting()
        screens.stoppedAt = null
        val link = server.roomUrl("open-house")
        Instrumentation().callActivityOnNewIntent(meeting, Intent(screens.app, MeetingActivity::class.java).putExtra("roomLink", link))
        screens.await("the switch dialog") { meeting.supportFragmentManager.findFragmentByTag("ExitDialog") != null }
        val dialog = meeting.supportFragmentManager.findFragmentByTag("ExitDialog") as DialogFragment
        val switch = dialog.dialog!!.findViewById<View>(R.id.switch_button)
        assertEquals(View.VISIBLE, switch.visibility)
        // A finger on the middle of "Switch room" reaches it, not the "Stay" button beside it.
        screens.touch(switch)
        // The meeting is left and the other room's start is handed over.
        screens.await("the other room's start") { screens.stoppedAt != null }
        assertFalse(GlobalMeetingParams.activeMeeting)
        assertEquals("Open house", screens.stoppedAt!!.getStringExtra("roomName"))
    }

    @Test
    fun endMeetingFromTheNotificationAsksToExit() {
        enterMeeting()
        screens.await("the meeting screen") { meeting.currentFragment() != null }
        Instrumentation().callActivityOnNewIntent(meeting, Intent(screens.app, MeetingActivity::class.java).setAction("END_MEETING"))
        screens.await("the exit dialog") { meeting.supportFragmentManager.findFragmentByTag("ExitDialog") != null }
        val dialog = meeting.supportFragmentManager.findFragmentByTag("ExitDialog") as DialogFragment
        assertEquals(View.VISIBLE, dialog.dialog!!.findViewById<View>(R.id.confirm_exit_button).visibility)
    }

    @Test
    fun customizedCaptionsChangeTheCaptionBox() {
        enterMeeting()
        screens.control(Control.SETTINGS)!!.performClick()
        screens.await("the settings") { meeting.currentFragment() is SettingsFragment }
        val sheet = CustomizeCaptionBottomSheetFragment()
        sheet.show((meeting.currentFragment() as SettingsFragment).childFragmentManager, "captions")
        screens.await("the caption options") { sheet.dialog?.isShowing == true }
        val options = sheet.dialog!!
        options.findViewById<RadioButton>(R.id.customizeCaptionFontSizeLarge).performClick()
        options.findViewById<RadioButton>(R.id.customizeCaptionColorYellowinBlack).performClick()
        options.findViewById<View>(R.id.customizeCaptionSubmitButton).performClick()
        val box = meeting.findViewById<TextView>(R.id.caption_text_box)
        val large = CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_LARGE.value * meeting.resources.displayMetrics.scaledDensity
        screens.await("the larger captions") { box.textSize == large }
        assertEquals(meeting.getColor(ClosedCaptionViewModel.CUSTOMIZE_CAPTION_FONT_TEXT_COLOR.CUSTOMIZE_CAPTION_FONT_TEXT_YELLOW.textColor), box.currentTextColor)
    }

    @Test
    fun commuteModeFromTheSettingsShowsTheCommuteScreen() {
        enterMeeting()
        screens.control(Control.SETTINGS)!!.performClick()
        screens.await("the settings") { meeting.currentFragment() is SettingsFragment }
        screens.tap("commuteModeRadio")
        screens.await("the commute screen") { meeting.currentFragment() is CommuteFragment }
    }

    @Test
    fun backFromTheSettingsTheOverviewTilesOpenTheirPods() {
        // Frames come at the device's pace, after what the app posts meanwhile.
        ShadowChoreographer.setPaused(true)
        enterMeeting()
        screens.await("the files tile") { screens.find("files_header_name") != null }
        screens.control(Control.SETTINGS)!!.performClick()
        screens.await("the settings") { meeting.currentFragment() is SettingsFragment }
        @Suppress("DEPRECATION") meeting.onBackPressed()
        // The overview is made again: its tiles are laid out, and a finger on one opens its pod.
        screens.await("the files tile laid out") { (screens.find("files_header_name")?.width ?: 0) > 0 }
        screens.touch(screens.find("files_header_name")!!)
        screens.await("the files pod") { screens.find("files_pod_view") != null }
    }

    @Test
    fun recordingIsShownInTheToolbar() {
        // The open house is being recorded.
        enterMeeting("open-house")
        screens.await("the recording indicator") { (screens.find("toolbar_notification") as? ImageView)?.drawable != null }
        assertEquals(MeetingViewModel.State.RECORDING_IN_PROGRESS, MeetingViewModelProvider.viewModel(meeting).currentState)
    }

    @Test
    fun breakoutShowsItsRoomAndItsControlOpensTheBreakoutPanel() {
        enterMeeting("breakout-day")
        screens.await("the breakout control") { screens.control(Control.BREAKOUT)?.isShown == true }
        screens.awaitText("Room 1")
        screens.control(Control.BREAKOUT)!!.performClick()
        screens.await("the breakout panel") { meeting.currentFragment() is BreakoutFragment }
    }

    @Test
    fun fullScreenPodHidesTheToolbarAndControls() {
        enterMeeting()
        val fullScreen = videoTab().findViewById<View>(R.id.full_screen_icon)
        // The icon answers once the video pod has bound to its model; until then a tap does nothing.
        screens.await("the full screen") { fullScreen.performClick(); !meeting.findViewById<View>(R.id.interaction_controller).isShown }
        assertFalse(meeting.findViewById<View>(R.id.meeting_toolbar).isShown)
    }

    @Test
    fun theHostLetsAWaitingGuestInFromTheEntryTray() {
        enterMeeting(login = "host@example.test", password = "host-pass")
        val guest = Guest(server, "weekly", "Gus Guest")
        screens.await("the guest's request") { meeting.findViewById<ImageView>(R.id.toolbar_notification_icon).isShown }
        screens.tap("toolbar_notification_icon")
        screens.tap(meeting.getString(R.string.button_text_guest_list))
        screens.tap("icon_allow")
        screens.await("the guest let in") { guest.heard("\"command\":\"accepted\"") }
    }

    @Test
    fun aDroppedConnectionIsRestored() {
        // On the train, the network drops the link to the meeting server 5 s after the user comes in; the session
        // connects again by itself.
        enterMeeting("train")
        val viewModel = MeetingViewModelProvider.viewModel(meeting)
        screens.await("the meeting screen") { meeting.currentFragment() != null }
        val meetingModel = ModelFactory.getInstance().createMeetingModel()
        val userId = meetingModel.myUserId
        // The room admits the user again, under a new id.
        screens.await("the meeting joined again") { meetingModel.myUserId != userId }
        // The meeting goes on over the new link: a raised hand reaches the room and comes back.
        viewModel.changeRaiseHandStatus(RaiseHand.HAND)
        screens.await("the raised hand") { viewModel.raiseHandStatus == 1 }
        assertEquals(null, meeting.supportFragmentManager.findFragmentByTag(NetConnectionLostDialog::class.java.simpleName))
        // The room is heard again, as before the drop.
        assertFalse(viewModel.isSpeakerMuted)
    }

    @Test
    fun pictureInPictureEndActionBringsTheMeetingBackToEnd() {
        enterMeeting()
        screens.await("the meeting screen") { meeting.currentFragment() != null }
        // The system shows the meeting in its picture-in-picture window, whose end action the user taps.
        meeting.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        meeting.onPictureInPictureModeChanged(true, meeting.resources.configuration)
        screens.stoppedAt = null
        meeting.sendBroadcast(Intent(PipBroadcastReceiver.ACTION_END_MEETING).setPackage(meeting.packageName))
        screens.await("the meeting brought back") { screens.stoppedAt != null }
        assertEquals("END_MEETING", screens.stoppedAt!!.action)
    }

    @Test
    fun twoSpeakersAtOnceBothReachThePictureInPictureList() {
        PictureInPictureManager.initializeScope()
        PictureInPictureManager.clearList()
        // Two users start speaking in the same update.
        PictureInPictureManager.updatePipSpeakerList(12, "Ann Host", null, true)
        PictureInPictureManager.updatePipSpeakerList(13, "Val Attendee", null, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(13, 12), PictureInPictureManager.pipSpeakerList.value?.map { it.userId })
        PictureInPictureManager.release()
    }

    @Test
    fun micControlTurnsTheMicrophoneOnAndOff() {
        enterMeeting("voice", "host@example.test", "host-pass")
        val viewModel = MeetingViewModelProvider.viewModel(meeting)
        // The first tap joins the microphone to the room's VoIP, muted; each further tap turns it on or off there.
        joinMicrophone()
        screens.control(Control.MIC)!!.performClick()
        screens.await("the microphone on") { micState() == State.ON && !viewModel.isMicMuted() }
        screens.control(Control.MIC)!!.performClick()
        screens.await("the microphone off") { micState() == State.OFF && viewModel.isMicMuted() }
        // Both changes were the user's own: no notice gives them to the host.
        val hostNotices = listOf(R.string.notification_mic_muted_by_host, R.string.notification_mic_unmuted_by_host).map(meeting::getString)
        assertFalse(screens.texts().any { it in hostNotices })
    }

    @Test
    fun pictureInPictureMicActionTurnsTheMicrophoneOn() {
        enterMeeting("voice", "host@example.test", "host-pass")
        joinMicrophone()
        meeting.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        meeting.onPictureInPictureModeChanged(true, meeting.resources.configuration)
        meeting.sendBroadcast(Intent(PipBroadcastReceiver.ACTION_MICROPHONE).setPackage(meeting.packageName))
        screens.await("the microphone on") { micState() == State.ON }
    }

    @Test
    fun aParticipantAsksTheHostsForTheMicrophone() {
        enterMeeting("voice")
        // The participant may not speak, but may ask to.
        screens.await("the request control") { screens.control(Control.REQUESTMIC)?.isShown == true }
        assertFalse(screens.control(Control.MIC)?.isShown == true)
        screens.control(Control.REQUESTMIC)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mic_reqquest_buttom).performClick()
        // The request reaches the room's queue, which the hosts' clients share.
        val queue = (RtmpJniBridge.getInstance() as RtmpJniBridge).getSharedObject("presenters/all/MicRightsQueue")
        val me = ModelFactory.getInstance().createMeetingModel().myUserId
        screens.await("the request in the queue") { queue.data.has("$me") }
    }

    @Test
    fun aBreakoutTimerStartedByTheHostCountsDown() {
        // The workshop's host starts the breakout timer soon after the user comes in.
        enterMeeting("workshop")
        // The meeting screen counts down to the breakout rooms.
        val timer = meeting.findViewById<View>(R.id.meeting_entry_transition_entry_layout)
        screens.await("the breakout countdown") {
            timer.findViewById<TextView>(R.id.titleText).text == meeting.getString(R.string.starting_breakout) &&
                timer.findViewById<TextView>(R.id.timerText).text.isNotEmpty()
        }
    }

    @Test
    fun aPresenterSeesTheGreenRoomTimer() {
        // The green room's host starts the timer to the broadcast 8 s after the presenter comes in.
        enterMeeting("green-room", "pat@example.test", "pat-pass")
        val timer = meeting.findViewById<View>(R.id.meeting_entry_transition_entry_layout)
        screens.await("the green-room countdown") {
            timer.findViewById<TextView>(R.id.subtitleText).text == meeting.getString(R.string.broadcast_get_ready_message) &&
                timer.findViewById<TextView>(R.id.timerText).text.isNotEmpty()
        }
    }

    private fun joinMicrophone() {
        screens.await("the mic control") { micState() == State.NEUTRAL }
        screens.control(Control.MIC)!!.performClick()
        screens.await("the microphone joined") { micState() == State.OFF }
    }

    private fun micState() = meeting.findViewById<InteractionController>(R.id.interaction_controller)
        .takeIf { screens.control(Control.MIC)?.isShown == true }?.getState(Control.MIC)

    /** Opens the video pod's tab, the first after the overview, and returns its view. */
    private fun videoTab(): View {
        val pager = meeting.findViewById<ViewPager2>(R.id.pager)
        screens.await("the pod tabs") { (pager.adapter?.itemCount ?: 0) > 1 }
        pager.currentItem = 1
        screens.await("the video tab") { VideoFragment.getFragmentInstance()?.view?.isShown == true }
        return VideoFragment.getFragmentInstance()!!.requireView()
    }
}
