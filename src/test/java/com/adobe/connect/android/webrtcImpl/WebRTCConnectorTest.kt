/*
 * Drives WebRTCConnector against an in-process LiveSwitch gateway, with a second Client on the
 * same gateway acting as the remote participant. A dynamic proxy records every listener call by
 * name and arguments. Each test reads those records right after its calls, so it expects the
 * callbacks to have run by then. A random gateway path per test instance keeps channels from
 * different tests apart.
 */
package com.adobe.connect.android.webrtcImpl

import android.app.Application
import com.adobe.connect.android.webrtc.IWebRTCConnector.IWebRtcConnectionListener
import com.adobe.connect.common.constants.ClientType
import fm.liveswitch.AudioStream
import fm.liveswitch.Channel
import fm.liveswitch.Client
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The LiveSwitch connector against the SDK stand-in's in-process gateway, with a second client on
 * the same gateway playing the remote participant.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebRTCConnectorTest {

    private val gateway = "https://gateway.test/" + UUID.randomUUID()
    /**
     * Each entry holds a listener method's name and its arguments, in call order.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private lateinit var connector: WebRTCConnector

    @Before
    fun setUp() {
        connector = WebRTCConnector(RuntimeEnvironment.getApplication())
        connector.setWebRtcConnectionListener(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWebRtcConnectionListener::class.java)) { _, method, args ->
                calls += method.name to (args?.toList() ?: emptyList())
                // Methods that return a primitive int get 1, because a null result cannot be
                // unboxed to int; every other method gets null.
                if (method.returnType == Int::class.javaPrimitiveType) 1 else null
            } as IWebRtcConnectionListener,
        )
        // Maps a user id to "user <id>".
        connector.attachUsernameResolver { id -> "user $id" }
    }

    /**
     * The argument lists of every recorded call to the named method.
     */
    private fun called(name: String) = calls.filter { it.first == name }.map { it.second }

    private fun remoteChannel(userId: String): Channel {
        var channel: Channel? = null
        // The channel is set inside then; the !! expects register to complete before the call
        // returns.
        Client(gateway, "adobeconnect", userId, "device-$userId", null).register("token").then { channel = it[0] }
        return channel!!
    }

    @Test
    fun publishingAudioOpensAnUpstreamThatOthersSee() {
        connector.registerToUpstreamChannel(gateway, "device-7", "adobeconnect", "7", "Me", ClientType.UPSTREAM, "token")
        connector.publishAudio(true)

        assertEquals(1, called("onRegisteredToUpstreamChannel").size)
        assertEquals(1, called("onUpstreamConnectionOpened").size)
        assertTrue(connector.isUpstreamConnectionOpen)
    }

    @Test
    fun aFailedUpstreamRegistrationIsReportedToTheListener() {
        // A malformed gateway URL; the second argument of onFailedToRegister carries the client
        // type.
        connector.registerToUpstreamChannel("not a gateway", "device-7", "adobeconnect", "7", "Me", ClientType.UPSTREAM, "token")

        assertEquals(listOf(ClientType.UPSTREAM), called("onFailedToRegister").map { it[1] })
    }

    @Test
    fun remoteUpstreamIsSubscribedAndItsChannelMessagesSetThePoster() {
        connector.registerToDownstreamChannel(gateway, "device-7", "adobeconnect", "7", "Me", ClientType.DOWNSTREAM, "token")
        val remote = remoteChannel("42")
        // The remote user 42 publishes with connection id "AVStream42" and tag "AVStream". The
        // expected opened arguments pair that tag with 42 as a number.
        val upstream = remote.createSfuUpstreamConnection(AudioStream(null, null), null, "AVStream42")
        upstream.tag = "AVStream"
        upstream.open()

        assertEquals(1, called("onRegisteredToDownstreamChannel").size)
        assertEquals(listOf(listOf("AVStream", 42)), called("onDownstreamConnectionOpened"))

        // The poster arrives as a JSON message on the remote's channel, and the connector keeps it
        // per user id.
        remote.sendMessage("""{"method":"setPoster","data":"poster-image","type":"AVStream"}""")
        assertEquals("poster-image", connector.getPosterVideoView(42))
        assertEquals(listOf(listOf("AVStream", 42)), called("onDownstreamPosterAdded"))

        // Other methods and unreadable messages change nothing; an empty poster clears it.
        remote.sendMessage("""{"method":"other","data":"x"}""")
        remote.sendMessage("not json")
        assertEquals("poster-image", connector.getPosterVideoView(42))
        // Empty data clears the poster, and it also reports onDownstreamPosterAdded a second time.
        remote.sendMessage("""{"method":"setPoster","data":"","type":"AVStream"}""")
        assertNull(connector.getPosterVideoView(42))
        assertEquals(2, called("onDownstreamPosterAdded").size)

        upstream.close()
        // Closing the remote upstream reports onVideoSubscribeStop with the user id as the string
        // "42".
        assertEquals(listOf(listOf("42")), called("onVideoSubscribeStop"))
    }
}
