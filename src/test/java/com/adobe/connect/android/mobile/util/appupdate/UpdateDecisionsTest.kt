/*
 * Drives AppUpdateViewModel from a release feed placed in preferences as if fetched moments ago,
 * and reads which of its three results it posts first. One test launches a link screen against a
 * feed lacking English notes and checks the link stays put. Another checks
 * SelectiveForceUpdateManager's table of minimum app versions per server version directly.
 */
package com.adobe.connect.android.mobile.util.appupdate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import com.adobe.connect.android.mobile.util.appupdate.selectiveUpdate.SelectiveForceUpdateManager
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.deeplink.DeeplinkHandlerActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AndroidKeyStoreProvider

/**
 * The update decisions: the release feed's forced or recommended update, and the minimum app version that a
 * meeting server's version asks for.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateDecisionsTest {
    private val screens = ScreenDriver()
    private val app = screens.app

    @After
    fun tearDown() = screens.finishAll()

    /**
     * The feed names its latest release 4.2, under the key spelled lastestRelease; only the two
     * upgrade thresholds vary between calls.
     */
    private fun feed(mustUpgradeFor: String, recommendedUpgradeFor: String) =
        """{"android": {"lastestRelease": "4.2", "mustUpgradeFor": "$mustUpgradeFor", "recommendedUpgradeFor": "$recommendedUpgradeFor",
           "releaseNotes": {"en": "What is new", "fr": "Nouveau", "de": "Neu"}}}"""

    /** [feed] as fetched within the day, and whether "Not now" was pressed today. */
    private fun cache(feed: String, notNowPressedToday: Boolean = false) {
        val now = System.currentTimeMillis()
        // The feed and its fetch time go to the default preferences, and the Not now flag and its
        // time to MyPrefs; commit writes synchronously, so the view model reads them at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("UpdateAppDetails", feed).putLong("last_fetched_time_for_cache", now).commit()
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isButtonClicked", notNowPressedToday).putLong("last_fetched_time_for_not_now_button", now).commit()
    }

    /** The decision at a first start, with [feed] fetched within the day. */
    private fun decide(feed: String, notNowPressedToday: Boolean = false): String {
        val now = System.currentTimeMillis()
        cache(feed, notNowPressedToday)
        val viewModel = AppUpdateViewModel(app)
        viewModel.shouldCheckForAppUpdate(isFirstLaunch = true)
        // The model answers asynchronously, so the loop idles the main looper and polls every 20
        // ms for up to 10 seconds, checking must before recommended before none; no value in time
        // gives no answer.
        val end = now + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.mustUpgradeFor.value?.let { return "must: $it" }
            viewModel.recommendedUpgradeFor.value?.let { return "recommended: $it" }
            if (viewModel.noUpgradeRequired.value == true) return "none"
            Thread.sleep(20)
        }
        return "no answer"
    }

    @Test
    fun feedForcesRecommendsOrLeavesTheUpdate() {
        assertEquals("must: What is new", decide(feed("4.1", "4.3")))
        assertEquals("recommended: What is new", decide(feed("none", "4.3")))
        assertEquals("none", decide(feed("none", "4.2")))
        // A two-digit part counts as a number: 4.10 is newer than 4.2.
        assertEquals("recommended: What is new", decide(feed("none", "4.10")))
        // "Not now" holds for a week, a forced update included.
        assertEquals("none", decide(feed("4.1", "4.3"), notNowPressedToday = true))
    }

    @Test
    fun aForcedFeedWithoutTheDevicesLanguageHoldsTheDeepLink() {
        cache(feed("4.1", "4.3").replace(""""en": "What is new", """, ""))
        screens.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://meet.example.test/open-house/")))
        // The feed can't be read for the device's English: no answer comes, so the link is not handed on.
        val handedOn = runCatching { screens.await("the link handed on", 3_000) { screens.activity !is DeeplinkHandlerActivity } }
        assertTrue(handedOn.isFailure)
    }

    @Test
    fun serverVersionAsksForAMinimumAppVersion() = runBlocking {
        val config = """{"enableSelectiveUpdate": true, "serverCompatibility": [
            {"version": "12.0", "android": {"minVersion": "4.0"}}, {"version": "12.8", "android": {"minVersion": "4.3"}}]}"""
        // Server 12.9 is matched by the 12.8 entry, whose minimum 4.3 is above app 4.2; server
        // 12.5 is matched by 12.0, with minimum 4.0, so the next line is false.
        assertTrue(SelectiveForceUpdateManager.isAppVersionBelowMinForServer(config, "4.2", "12.9"))
        assertFalse(SelectiveForceUpdateManager.isAppVersionBelowMinForServer(config, "4.2", "12.5"))
        assertFalse(SelectiveForceUpdateManager.isAppVersionBelowMinForServer(config, "4.3", "12.9"))
        // The only true in the config is the selective update flag, so replacing it turns the
        // check off.
        assertFalse(SelectiveForceUpdateManager.isAppVersionBelowMinForServer(config.replace("true", "false"), "4.2", "12.9"))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun keyStore() = AndroidKeyStoreProvider.install()
    }
}
