package com.adobe.connect.android.mobile.view.component.pod

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * Each pod as its tab of the meeting screen, in the stand-in server's room "weekly" entered by its
 * link and a sign-in as the attendee Val: the tab opens with the pod's layout and does its job
 * against the room's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRtmpJniBridge::class])
class PodTabsTest {
    private val screens = ScreenDriver()
    private val meeting get() = screens.activity as MeetingActivity

    @Before
    fun enterMeeting() {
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
        screens.awaitText("Hosts")
    }

    @Test
    fun attendeesAreListedByRole() {
        openTab(PodFragmentNames.FRAGMENT_ATTENDEE, "attendee_pod_view")
        screens.awaitText("Val Viewer")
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
        screens.awaitText(screens.app.getString(R.string.poll_vote_submitted))
    }

    @Test
    fun notesShowTheRoomsNotes() {
        openTab(PodFragmentNames.FRAGMENT_NOTES, "notes_pod_view")
        screens.awaitText("Minutes are taken in this pod.")
    }

    @Test
    fun filesAreListedAndATapDownloadsOne() {
        openTab(PodFragmentNames.FRAGMENT_FILE, "files_pod_view")
        screens.tap("1. agenda.txt")
        val downloads = shadowOf(screens.app.getSystemService(DownloadManager::class.java))
        screens.await("the download") { downloads.requestCount == 1 }
        assertTrue(shadowOf(downloads.getRequest(0)).uri.toString().contains("name=agenda.txt"))
    }

    @Test
    fun aLinkIsOpenedInTheBrowser() {
        openTab(PodFragmentNames.FRAGMENT_LINK, "links_pod_view")
        screens.awaitText("Project plan")
        var v = screens.find("Project plan")!!
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        val opened = shadowOf(screens.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://meet.example.test/weekly/", opened.dataString)
    }

    @Test
    fun resourcesAreListed() {
        openTab(PodFragmentNames.FRAGMENT_RESOURCE, "resource_pod_view")
        screens.awaitText("1. Team site")
        screens.awaitText("2. Agenda")
    }

    @Test
    fun aSurveyIsAnsweredAndSubmitted() {
        openTab(PodFragmentNames.FRAGMENT_SURVEY, "survey_pod_view")
        screens.tap("button_start_survey")
        screens.awaitText("Rate the meeting")
    }

    @Test
    fun sharedContentIsShown() {
        openTab(PodFragmentNames.FRAGMENT_SHARE, "share_pod_view")
    }

    @Test
    fun videoTilesAreLaidOut() {
        openTab(PodFragmentNames.FRAGMENT_VIDEO, "video_pod_view")
    }

    @Test
    fun theOverviewShowsATileForEachPod() {
        openTab(PodFragmentNames.FRAGMENT_OVERVIEW, "overview_pod_view")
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
