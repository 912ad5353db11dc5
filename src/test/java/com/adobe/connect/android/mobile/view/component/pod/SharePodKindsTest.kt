package com.adobe.connect.android.mobile.view.component.pod

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.allViews
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentNames
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.platform.media.contentmedia.ContentMediaCore
import com.adobe.connect.pdfviewer.PDFView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The share pod's kinds of content as its tab shows them, in the stand-in server's rooms that share
 * them ("documents": a PDF and a presentation; "media": an mp4 and an mp3; "design": a whiteboard
 * and a screen share, beside a pod of a type the app doesn't know), entered by their links as a
 * guest; the share pod's title lists the room's share pods and switches between them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowRtmpJniBridge::class])
class SharePodKindsTest {
    private val screens = ScreenDriver()
    private val meeting get() = screens.activity as MeetingActivity

    @After
    fun tearDown() {
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
    }

    private fun enterAsGuest(room: String) {
        screens.allowDevices()
        screens.openRoom(server.roomUrl(room))
        screens.type("name_input", "Gus Guest")
        screens.tap("continue_button")
        screens.startMeeting()
    }

    private fun openShare(room: String) {
        enterAsGuest(room)
        screens.openTab(PodFragmentNames.FRAGMENT_SHARE, "share_pod_view")
    }

    /** Opens the list of share pods from the share pod's title and picks [pod] in it. */
    private fun switchTo(pod: String) {
        screens.tap("title")
        val row = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.allViews
            ?.firstOrNull { it is TextView && it.text.toString() == pod } }
        screens.await("the share pods' list showing $pod") { row() != null }
        var v: View = row()!!
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        screens.await("the share pod $pod") { (screens.find("title") as? TextView)?.text.toString().equals(pod, ignoreCase = true) }
    }

    private fun shownWebViewUrls() = meeting.window.decorView.allViews.filterIsInstance<WebView>()
        .filter { it.isShown }.mapNotNull { shadowOf(it).lastLoadedUrl }.toList()

    @Test
    fun aPdfShowsThePagesOfItsFile() {
        openShare("documents")
        val pdf = { screens.find("pdfView") as? PDFView }
        screens.await("the PDF's pages") { pdf()?.pdfFile != null }
        assertEquals(1, pdf()!!.pdfFile.pagesCount)
    }

    @Test
    fun theListOfSharePodsSwitchesToThePresentationWhosePresenterPageLoads() {
        openShare("documents")
        switchTo("Slides")
        // The presenter page gets the presentation and the progress address for its own sco-id.
        screens.await("the presenter page") { shownWebViewUrls().any { "/htmlcontent/presenter/index." in it } }
        val url = shownWebViewUrls().first { "/htmlcontent/presenter/index." in it }
        assertTrue(url, url.contains("/content/docs/slides.htm?aicc_url=") && url.contains("sco-id%3D2102"))
    }

    @Test
    fun mediaPlayersAreMadeForTheVideoAndTheAudio() {
        openShare("media")
        screens.await("the mp4's player") { ContentMediaCore.getInstance()?.getPlayerView(1)?.player != null }
        switchTo("Audio")
        screens.await("the mp3's player") { ContentMediaCore.getInstance()?.getPlayerView(2)?.player != null }
    }

    @Test
    fun theWhiteboardPageLoadsAndTheScreenShareStreamStarts() {
        openShare("design")
        screens.await("the whiteboard page") { "file:///android_asset/wb/index.html" in shownWebViewUrls() }
        switchTo("Screen")
        screens.await("the shared screen") { screens.find("screen_stream_view")?.isShown == true }
    }

    @Test
    fun aPodOfATypeTheAppDoesNotKnowShowsItsNotice() {
        enterAsGuest("design")
        screens.openTab(PodFragmentNames.FRAGMENT_OVERVIEW, "overview_pod_view")
        screens.awaitText(screens.app.getString(R.string.pod_unsupported_message))
        assertTrue((screens.find("podUnsupportedImage") as ImageView).drawable != null)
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
