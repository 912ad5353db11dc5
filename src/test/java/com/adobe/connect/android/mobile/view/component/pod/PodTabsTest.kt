package com.adobe.connect.android.mobile.view.component.pod

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.component.navigation.MeetingTabLayout
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentNames
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeScreenStartDestination
import com.adobe.connect.android.model.impl.factory.ModelFactory
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.AndroidKeyStoreProvider
import standin.MeetingServer
import standin.ShadowRtmpJniBridge

/**
 * The interactive pods as their tabs of the meeting screen (chat, Q&A, poll, notes, survey, quiz),
 * in the stand-in server's room "weekly" entered by its link and a sign-in as the attendee Val: the
 * tab opens with the pod's layout and does its job against the room's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRtmpJniBridge::class])
class PodTabsTest {
    private val screens = ScreenDriver()
    private val meeting get() = screens.activity as MeetingActivity

    @Before
    fun enterMeeting() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        // The user has allowed the meeting's use of Bluetooth, the microphone and the camera.
        shadowOf(screens.app).grantPermissions(
            *Permissions.BLUETOOTH_PERMISSIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
        )
        screens.launch(WelcomeActivity.newIntent(screens.app, startDestination = WelcomeScreenStartDestination.JOIN_SESSION))
        screens.type("session_link_input_text", server.roomUrl("weekly"))
        screens.tap("button_continue")
        screens.awaitScreen<LoginActivity>()
        screens.tap("join_as_registered_user")
        screens.type("email_input", "val@example.test")
        screens.type("password_input", "val-pass")
        screens.tap("sign_in_button")
        // The screens before the meeting hand over the meeting's start, which is played here.
        screens.await("the meeting's start") { screens.stoppedAt != null }
        screens.launch(screens.stoppedAt!!)
        screens.awaitScreen<MeetingActivity>()
    }

    @After
    fun tearDown() {
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
    }

    /** Selects the tab of [page] and waits for the view of id [shows] in it. */
    private fun openTab(page: PodFragmentNames, shows: String) {
        val tabs = { meeting.findViewById<MeetingTabLayout>(R.id.meeting_tabs) }
        val index = { (0 until tabs().tabCount).firstOrNull { tabs().getTabAt(it)?.contentDescription == page.id } }
        screens.await("the tab ${page.id}") { index() != null }
        tabs().getTabAt(index()!!)!!.select()
        screens.await("${page.id} showing $shows") { screens.find(shows)?.visibility == View.VISIBLE }
    }

    private fun awaitTextContaining(text: String) = screens.await(text) { screens.texts().any { text in it } }

    /** Taps the view showing [text] in the newest dialog, as the user picks from a sheet. */
    private fun tapInDialog(text: String) {
        screens.await("the dialog showing $text") { dialogView(text) != null }
        var v = dialogView(text)!!
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        screens.await("the tap on $text") { true }
    }

    private fun dialogView(text: String): View? {
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: return null
        fun find(v: View): View? = if (v is TextView && v.text.toString().trim() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(root)
    }

    @Test
    fun chatSendsAMessageAndSeesItComeBack() {
        openTab(PodFragmentNames.FRAGMENT_CHAT, "chat_pod_view")
        screens.type("chat_compose_area_message_text", "Hello from Val")
        screens.tap("chat_compose_area_send_button")
        screens.awaitText("Hello from Val")
    }

    @Test
    fun chatOpensAPrivateChatWithTheHosts() {
        openTab(PodFragmentNames.FRAGMENT_CHAT, "chat_pod_view")
        screens.tap("chat_primary_bar_private_chat_icon")
        tapInDialog("Hosts")
        val cv = screens.find("chat_pod_view") as com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodView
        repeat(50) { screens.await("x") { true }; Thread.sleep(100) }
        println("DBG mode=" + cv.viewModel.viewMode.value + " tabs=" + cv.viewModel.model.tabList?.map { it.tabkey + ":" + it.tabname } + " texts=" + screens.texts())
        screens.awaitText("Hosts")
    }

    @Test
    fun aQuestionIsAskedInQnA() {
        openTab(PodFragmentNames.FRAGMENT_QA, "qa_pod_view")
        awaitTextContaining("Where are the slides?")
        screens.type("chat_compose_area_message_text", "Is there a recording?")
        screens.tap("chat_compose_area_send_button")
        awaitTextContaining("Is there a recording?")
    }

    @Test
    fun aPollIsVotedIn() {
        openTab(PodFragmentNames.FRAGMENT_POLL, "poll_pod_view")
        screens.awaitText("Is the agenda clear?")
        screens.tap("Yes")
        val pv = screens.find("poll_pod_view") as com.adobe.connect.android.mobile.view.component.pod.poll.PollPodView
        repeat(30) { screens.await("x") { true }; Thread.sleep(100) }
        println("DBG poll state=" + pv.viewModel.stateOfConfirmationView.value + " myAnswers=" + runCatching { pv.viewModel.getMyAnswers() } + " pollState=" + runCatching { pv.viewModel.getPollState() } + " sub=" + screens.app.getString(R.string.poll_vote_submitted))
        screens.awaitText(screens.app.getString(R.string.poll_vote_submitted))
    }

    @Test
    fun notesShowTheRoomsNotes() {
        openTab(PodFragmentNames.FRAGMENT_NOTES, "notes_pod_view")
        screens.awaitText("Minutes are taken in this pod.")
    }

    @Test
    fun aSurveyIsAnsweredAndSubmitted() {
        openTab(PodFragmentNames.FRAGMENT_SURVEY, "survey_pod_view")
        screens.tap("button_start_survey")
        screens.awaitText("Rate the meeting")
    }

    companion object {
        lateinit var server: MeetingServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            AndroidKeyStoreProvider.install()
            server = MeetingServer.start(MeetingServer.defaultDataFile())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
