/*
 * Puts a room link on the clipboard and dates the copy back by a given number of minutes. It then
 * starts the app from the splash screen and checks whether the welcome screen moves on to the
 * room's sign-in or stays where it is.
 */
package com.adobe.connect.android.mobile.view.homepage

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.adobe.connect.android.mobile.util.connectApplication
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The first start opens a meeting link copied from the store page within the last ten minutes.
 */
@RunWith(RobolectricTestRunner::class)
class ClipboardLinkTest : ServerTest() {
    private val screens = ScreenDriver()
    /**
     * Weekly's room address with a meetingUrl=true query, which is the text placed on the
     * clipboard.
     */
    private val link get() = server.roomUrl("weekly") + "?meetingUrl=true"

    @After
    fun tearDown() = screens.finishAll()

    /**
     * The copy time is moved back by minutesAgo × 60,000 ms. Two minutes gives 120,000 ms before
     * now, and eleven gives 660,000 ms. The timestamp is set by reflection on the clip's
     * description.
     */
    private fun startWithClipCopied(minutesAgo: Long) {
        val clip = ClipData.newPlainText("link", link)
        (screens.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
        // The clipboard stamps a clip with its copy time, on the wall clock; the copy is dated back here.
        ClipDescription::class.java.getMethod("setTimestamp", Long::class.javaPrimitiveType)
            .invoke(clip.description, System.currentTimeMillis() - minutesAgo * 60_000)
        // The clip is placed and dated before the splash screen starts, so the start finds it
        // already there.
        screens.launch(Intent(screens.app, SplashScreenActivity::class.java))
        screens.awaitScreen<WelcomeActivity>()
    }

    @Test
    fun linkCopiedTwoMinutesAgoOpensTheRoom() {
        startWithClipCopied(2)
        screens.awaitScreen<LoginActivity>()
        screens.awaitText("Weekly review")
    }

    @Test
    fun linkCopiedElevenMinutesAgoIsLeft() {
        // Eleven minutes is past the ten-minute window, so the app keeps no store link and stays
        // on the welcome screen.
        startWithClipCopied(11)
        assertEquals("", screens.app.connectApplication().playStoreUrl)
        screens.awaitText("Join session")
    }
}
