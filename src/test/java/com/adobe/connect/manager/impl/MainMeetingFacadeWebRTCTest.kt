package com.adobe.connect.manager.impl

import android.app.Application
import com.adobe.connect.android.webrtc.IWebRTCConnector
import com.adobe.connect.android.webrtcImpl.LiveKitConnector
import com.adobe.connect.android.webrtcImpl.WebRTCConnector
import com.adobe.connect.common.constants.ClientType
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.manager.impl.core.LaunchParameters
import com.adobe.connect.manager.impl.mgr.webrtc.WebRTCLivekitStreamManager
import com.adobe.connect.manager.impl.mgr.webrtc.WebRTCStreamManager
import com.adobe.connect.manager.template.IManagerContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainMeetingFacadeWebRTCTest {

    /** The WebRTC stream manager of a meeting's managers and the connector it was given. */
    private fun webRtcOfMeeting(useLivekit: Boolean): Pair<Any, Any> {
        val launch = LaunchParameters().apply {
            setWebRTC(true)
            setUseLivekit(useLivekit)
        }
        val facade = MainMeetingFacade(launch, RuntimeEnvironment.getApplication())
        // What the facade does once its session has connected.
        MainMeetingFacade::class.java.getDeclaredMethod("createManagers", IManagerContext::class.java)
            .apply { isAccessible = true }
            .invoke(facade, facade.managerRef)
        val streamManager = facade.managerRef.webRTCStreamManager
        val connector = streamManager.javaClass.getDeclaredField("webRtcConnector").apply { isAccessible = true }.get(streamManager)
        // The connection status manager submits stats on a timer from its creation on; the meeting never
        // connected here, so stop it before it outlives the test.
        val statusManager = facade.managerRef.connectionStatusManager
        (statusManager.javaClass.getDeclaredField("timer").apply { isAccessible = true }.get(statusManager) as java.util.Timer).cancel()
        return streamManager to connector
    }

    @After
    fun tearDown() {
        AppConfig.getInstance().setUseLivekit(false)
        AppConfig.getInstance().setWebRTCMeeting(false)
    }

    @Test
    fun theLiveKitFlagPicksTheStreamManagerAndItsConnector() {
        val (liveKit, liveKitConnector) = webRtcOfMeeting(useLivekit = true)
        assertTrue(liveKit is WebRTCLivekitStreamManager)
        assertTrue(liveKitConnector is LiveKitConnector)

        val (liveSwitch, liveSwitchConnector) = webRtcOfMeeting(useLivekit = false)
        assertTrue(liveSwitch is WebRTCStreamManager)
        assertTrue(liveSwitchConnector is WebRTCConnector)
    }

    @Test
    fun theReconnectingNoticeGoesWhenTheChannelsComeBackOverARebuiltConnector() {
        val (manager, connector) = webRtcOfMeeting(useLivekit = false)
        fun listenerOf(c: Any) = c.javaClass.getDeclaredField("listener").apply { isAccessible = true }
            .get(c) as IWebRTCConnector.IWebRtcConnectionListener
        val notifications = NotificationManager.getInstance()
        val hidden = mutableListOf<INotification>()
        notifications.addOnHideNotificationListener(this) { hidden += it; null }
        try {
            // Both channels fail: the reconnecting notice shows.
            listenerOf(connector).onFailedToRegister("downstream lost", ClientType.DOWNSTREAM)
            listenerOf(connector).onFailedToRegister("upstream lost", ClientType.UPSTREAM)
            val notice = notifications.getAllNotifications(NotificationType.ACTIONABLE_DIALOG_NOTIFICATION,
                NotificationSubType.WEBRTC_AUDIO_VIDEO_CONNECTION_LOST).single()
            // A new gateway rebuilds the connector and its listener; the downstream channel then registers.
            manager.javaClass.getDeclaredMethod("initWebRTC").apply { isAccessible = true }.invoke(manager)
            val rebuilt = manager.javaClass.getDeclaredField("webRtcConnector").apply { isAccessible = true }.get(manager)
            listenerOf(rebuilt).onRegisteredToDownstreamChannel()
            assertEquals(listOf(notice), hidden)
        } finally {
            notifications.removeAllEventListeners(this)
            notifications.reset()
        }
    }
}
