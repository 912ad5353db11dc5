/*
 * Runs KeepAliveService through Robolectric from the intent that its static start helper sends. It
 * checks the foreground notification the service posts, the channel behind it, the intent a tap
 * delivers, and a stop requested before the service is created.
 */
package com.adobe.connect.android.mobile.service.foreground

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.adobe.connect.android.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.AndroidKeyStoreProvider
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeepAliveServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Starts the service as the app does, with the extras that [extras] puts, and runs its start command. */
    private fun startService(extras: (Intent) -> Unit): KeepAliveService {
        // start sends the intent to the app; the shadow's started-service queue hands it back, so
        // the service is built with exactly that intent.
        KeepAliveService.start(app, extras)
        val started = shadowOf(app).nextStartedService
        // A first plain start: flags 0 and start id 1.
        return Robolectric.buildService(KeepAliveService::class.java, started).create().startCommand(0, 1).get()
    }

    @Test
    fun meetingRunsInTheForegroundWithItsNotification() {
        val service = startService {
            it.putExtra(KeepAliveService.ROOM_TITLE, "Weekly sync")
            it.putExtra(KeepAliveService.ROOM_STATUS, "In the meeting")
        }

        val channelId = app.getString(R.string.keep_alive_notification_channel_id)
        // The channel must exist under the id from resources before the notification can name it.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(channelId))
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(channelId, notification.channelId)
        assertEquals("Weekly sync", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("In the meeting", notification.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun tappingTheNotificationOpensTheMeetingWithItsRoom() {
        val service = startService {
            it.putExtra(KeepAliveService.ROOM_TITLE, "Weekly sync")
            it.putExtra(KeepAliveService.ROOM_LINK, "https://meet.example.test/weekly/")
        }

        // The tap's PendingIntent is unwrapped to the intent it holds; the room title arrives as
        // roomName and the link as roomLink.
        val opens = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        assertEquals("Weekly sync", opens.getStringExtra("roomName"))
        assertEquals("https://meet.example.test/weekly/", opens.getStringExtra("roomLink"))
    }

    @Test
    fun aStopBeforeTheServiceIsCreatedIsAppliedWhenItIs() {
        KeepAliveService.start(app)
        KeepAliveService.stop(app)
        // stop sends no stop to the system while the service has not yet been created.
        assertNull(shadowOf(app).nextStoppedService)

        // Only onCreate runs here, with no start command, so the earlier stop takes effect during
        // creation and the service stops itself.
        val service = Robolectric.buildService(KeepAliveService::class.java, shadowOf(app).nextStartedService).create().get()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    companion object {
        /** The device's key store, which the application's start reads. */
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = AndroidKeyStoreProvider.install()
    }
}
