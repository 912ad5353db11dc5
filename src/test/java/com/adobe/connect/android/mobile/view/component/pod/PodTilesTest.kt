package com.adobe.connect.android.mobile.view.component.pod

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.allViews
import androidx.core.view.children
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control
import com.adobe.connect.android.mobile.view.component.navigation.MeetingTabLayout
import com.adobe.connect.android.mobile.view.component.pod.overview.TouchInterceptFrameLayout
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentNames
import com.adobe.connect.android.model.impl.factory.ModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.ShadowDownloadService

/**
 * The listing and showing pods as their tabs of the meeting screen (attendees, files, links,
 * resources, shared content, video, overview), in the stand-in server's room "weekly" entered by
 * its link and a sign-in as the attendee Val.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDownloadService::class])
class PodTilesTest : ServerTest() {
    private val screens = ScreenDriver()
    private val meeting get() = screens.activity as MeetingActivity

    @Before
    fun enterMeeting() {
        screens.allowDevices()
        screens.enterMeeting(server.roomUrl("weekly"), "val@example.test", "val-pass")
    }

    @After
    fun tearDown() {
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
    }

    private fun openTab(page: PodFragmentNames, shows: String) = screens.openTab(page, shows)

    @Test
    fun attendeesAreListedByRole() {
        openTab(PodFragmentNames.FRAGMENT_ATTENDEE, "attendee_pod_view")
        screens.awaitText("Hosts (0)")
        screens.tap("Participants (3)")
        // Val and the room's two other participants, by name.
        screens.awaitText("Cleo Camera")
    }

    @Test
    fun filesAreListedAndATapDownloadsOne() {
        openTab(PodFragmentNames.FRAGMENT_FILE, "files_pod_view")
        screens.tap("1. agenda.txt")
        // The device's download service fetches it, and the pod shows it done.
        screens.awaitText(screens.app.getString(R.string.progress_bar_ok_status_description))
        // A file that the server doesn't have fails, and the pod shows so.
        screens.tap("2. minutes.txt")
        screens.awaitText(screens.app.getString(R.string.progress_bar_failed_status_description))
    }

    @Test
    fun aLinkIsOpenedInTheBrowser() {
        openTab(PodFragmentNames.FRAGMENT_LINK, "links_pod_view")
        screens.awaitText("1. Project plan")
        // Clicked directly: the driver's tap would follow the browser's start itself.
        var v = screens.find("1. Project plan")!!
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        val opened = shadowOf(screens.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://meet.example.test/weekly/", opened.dataString)
    }

    @Test
    fun resourcesAreListedAndAFileIsDownloaded() {
        openTab(PodFragmentNames.FRAGMENT_RESOURCE, "resource_pod_view")
        screens.awaitText("1. Team site")
        screens.tap("2. Agenda")
        // The file's sheet offers its download.
        screens.await("the file's sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.file_download_all).performClick()
        screens.awaitText(screens.app.getString(R.string.progress_bar_ok_status_description))
    }

    @Test
    fun sharedContentIsShown() {
        openTab(PodFragmentNames.FRAGMENT_SHARE, "share_pod_view")
        // The room shares an image: the pod shows it in a web view, loaded from the meeting server.
        val image = { meeting.window.decorView.allViews.filterIsInstance<WebView>().firstOrNull { it.isShown } }
        screens.await("the shared image") { image()?.let { shadowOf(it).lastLoadedUrl } != null }
        assertTrue(shadowOf(image()).lastLoadedUrl.contains("meet.example.test/content/8/1/floor-plan.svg?connect=true"))
    }

    @Test
    fun videoTilesAreLaidOut() {
        openTab(PodFragmentNames.FRAGMENT_VIDEO, "video_pod_view")
        screens.awaitText("Video (2)")
        // The room lets participants use their cameras: Val starts hers with the VIDEO control, and it becomes a tile.
        screens.await("the video control") { screens.control(Control.VIDEO)?.isShown == true }
        screens.control(Control.VIDEO)!!.performClick()
        screens.awaitText("Video (3)")
        screens.await("the control on") { screens.control(Control.VIDEO)!!.isSelected }
        // A second tap turns it off: the server takes her stream back, her tile goes and the control is off again.
        screens.control(Control.VIDEO)!!.performClick()
        screens.awaitText("Video (2)")
        screens.await("her tile gone and the control off") { "You" !in screens.texts() && !screens.control(Control.VIDEO)!!.isSelected }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAttendeesCamerasComeFeaturedFirstAndATilesSheetClosesWithBack() {
        openTab(PodFragmentNames.FRAGMENT_VIDEO, "video_pod_view")
        // Dev Desk's camera is featured: its tile comes before Cleo Camera's.
        screens.await("both cameras' tiles") { screens.texts().containsAll(listOf("Dev Desk", "Cleo Camera")) }
        assertTrue(screens.texts().indexOf("Dev Desk") < screens.texts().indexOf("Cleo Camera"))
        screens.tap("Dev Desk")
        screens.await("the tile's sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().onBackPressed()
        screens.await("the sheet closed") { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun theOverviewShowsATileForEachPod() {
        openTab(PodFragmentNames.FRAGMENT_OVERVIEW, "overview_pod_view")
        val overview = screens.find("overview_pod_view") as ViewGroup
        val tiles = { overview.children.filterIsInstance<TouchInterceptFrameLayout>().toList() }
        screens.await("a tile for each of the room's 12 pods and one for its featured camera") { tiles().size == 13 }
        // Each tile is its pod's place on the room's 1024 by 768 stage, scaled to the view: the
        // chat (id 1) fills the top left quarter, the survey (id 12) the bottom right one.
        val chat = overview.findViewById<View>(101)
        val survey = overview.findViewById<View>(112)
        screens.await("the tiles laid out") { overview.width > 0 && chat.width == overview.width / 4 && survey.y > 0 }
        assertEquals(overview.height / 3, chat.height)
        assertEquals(0f, chat.x)
        assertEquals(overview.width * 3 / 4f, survey.x, 1f)
        assertEquals(overview.height * 2 / 3f, survey.y, 1f)
        assertTrue(tiles().all { it.x + it.width <= overview.width + 1 && it.y + it.height <= overview.height + 1 })
        // A tap on a tile opens its pod's tab: the quiz's (id 11) opens the quiz tab.
        overview.findViewById<View>(111).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        val tabs = meeting.findViewById<MeetingTabLayout>(R.id.meeting_tabs)
        screens.await("the quiz's tab") { tabs.getTabAt(tabs.selectedTabPosition)?.contentDescription == "Quiz" }
    }
}
