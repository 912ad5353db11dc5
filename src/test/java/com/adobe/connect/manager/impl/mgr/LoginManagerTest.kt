package com.adobe.connect.manager.impl.mgr

import android.app.Application
import android.os.Looper
import com.adobe.connect.common.constants.MeetingConstants
import com.adobe.connect.common.data.MeetingMetaData
import com.adobe.connect.manager.contract.ILaunchParameters
import com.adobe.connect.manager.impl.core.LaunchParameters
import com.adobe.connect.manager.util.networking.RetrofitClientFactory
import com.adobe.connect.manager.util.networking.callbacks.LoginManagerCallbacks
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginManagerTest {

    private lateinit var server: HttpServer
    private lateinit var serverUrl: String
    private val requests = mutableListOf<String>()
    private lateinit var launchString: String
    private lateinit var loginManager: LoginManager

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        serverUrl = "http://127.0.0.1:${server.address.port}/"
        launchString = "src=${serverUrl}common/meetingAS3/shell.swf?account_id=7&appInstance=7%2F1234" +
                "&protos=rtmp:1935,rtmps:443&edges=edge1,edge2&origins=origin1&sco-id=1234&ticket=tkt1" +
                "&session=sess2&lang=en&isWebRTC=false"
        server.createContext("/") { exchange -> serve(exchange) }
        server.start()
        loginManager = LoginManager(RetrofitClientFactory.prepareClient())
        loginManager.setCurrentServerUrl(serverUrl)
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    /** The meeting server: the login API and a meeting page holding the launch parameters. */
    private fun serve(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        requests += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("Cookie")} $body"
        val (type, answer) = when (exchange.requestURI.path) {
            "/api/json" -> {
                exchange.responseHeaders.add("Set-Cookie", "BREEZESESSION=sess1;Path=/")
                exchange.responseHeaders.add("Set-Cookie", "REFRESHSESSION=refresh1;Path=/")
                "application/json" to """{"results":{"status":{"code":"ok"}}}"""
            }
            "/meeting1/" -> {
                val xml = "<results><swf-param>${URLEncoder.encode(launchString, "UTF-8")}</swf-param>" +
                        "<webrtc-option-is-selected>true</webrtc-option-is-selected>" +
                        "<use-livekit-audio-video>true</use-livekit-audio-video>" +
                        "<cas-client-url>${serverUrl}cas</cas-client-url><login>guest@example.com</login></results>"
                val escaped = xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                "text/html" to "<html><body><textarea>$escaped</textarea></body></html>"
            }
            "/room1/" -> {
                // The room's page, its </params> on an indented line.
                val xml = "<results><status code=\"ok\"></status><sco sco-id=\"1\" type=\"meeting\" lang=\"en\" >" +
                        "<name>Room one</name></sco><allowGuests>true</allowGuests><version>12.9.0</version>\n" +
                        "<params>\n<param name=\"set-lang\">en\n  </params>\n</results>"
                val escaped = xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                "text/html" to "<html><body><textarea>$escaped</textarea></body></html>"
            }
            else -> "text/plain" to ""
        }
        val bytes = answer.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(if (answer.isEmpty()) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer from the login manager", done())
    }

    @Test
    fun signInThenLaunchParametersOfTheMeetingPage() {
        var signedIn: Boolean? = null
        loginManager.signIn("user@example.com", "secret", object : LoginManagerCallbacks.SignInCallback {
            override fun onSuccess() { signedIn = true }
            override fun onFailure(t: Throwable?, message: String?) { signedIn = false }
        })
        waitFor { signedIn != null }
        assertEquals(true, signedIn)
        assertEquals("sess1", loginManager.sessionCookie)
        assertEquals("refresh1", loginManager.refreshToken)
        assertTrue(requests[0], requests[0].contains("\"login\"") && requests[0].contains("secret"))

        var params: ILaunchParameters? = null
        loginManager.getLaunchParameters("meeting1", "pass1", object : LoginManagerCallbacks.LaunchParametersCallback {
            override fun onSuccess(launchParameters: ILaunchParameters) { params = launchParameters }
            override fun onFailure(t: Throwable?, message: String?) { throw AssertionError(message, t) }
        })
        waitFor { params != null }
        // The page is asked for with the session of the sign-in and the passcode.
        assertTrue(requests[1], requests[1].startsWith("POST /meeting1/?mode=xml BREEZESESSION=sess1 override%3Ameeting-passcode=pass1"))
        val launch = params as LaunchParameters
        assertEquals("${serverUrl}common/meetingAS3/", launch.basePath)
        assertEquals("7/1234", launch.appInstance)
        assertEquals("tkt1", launch.ticket)
        assertEquals("sess2", launch.sessionID)
        assertEquals("1234", launch.scoId)
        assertEquals(7L, launch.accountId)
        assertArrayEquals(arrayOf("edge1", "edge2"), launch.edges)
        assertArrayEquals(arrayOf("origin1"), launch.origins)
        assertEquals(listOf("rtmp" to 1935, "rtmps" to 443), launch.protos.map { it.proto to it.port })
        // The page's own tags win over the parameters.
        assertTrue(launch.isWebRTC)
        assertTrue(launch.useLivekit())
        assertEquals("${serverUrl}cas", launch.casClientApiUrl)
        assertEquals("guest@example.com", launch.login)
        assertEquals(MeetingConstants.MeetingMode.LIVE, launch.mode)
    }

    @Test
    fun roomPageWithAnIndentedParamsEndIsRead() {
        var answer: Any? = null
        loginManager.setCurrentMeetingId("room1")
        loginManager.getMeetingMetaData(null, object : LoginManagerCallbacks.MeetingMetaDataCallback {
            override fun onSuccess(metaData: MeetingMetaData) { answer = metaData }
            override fun onFailure(t: Throwable) { answer = t }
        })
        waitFor { answer != null }
        assertEquals("Room one", (answer as MeetingMetaData).meetingName)
    }

    /** CreateLaunchParams reached through a deep link, which comes encoded twice. */
    @Test
    fun deepLinkLaunchParameters() {
        val link = "src=${serverUrl}shell.swf?account_id=9&protos=rtmp:1935&edges=e&origins=o&sco-id=55" +
                "&room=r1;ticket=tkt9&fcsContent=true&isWebRTC=true&debug="
        var params: ILaunchParameters? = null
        loginManager.launchMeetingFromBrowser(URLEncoder.encode(URLEncoder.encode(link, "UTF-8"), "UTF-8"),
            object : LoginManagerCallbacks.OktaLoginCallback {
                override fun onSuccess(launchParameters: ILaunchParameters) { params = launchParameters }
                override fun onFailure(t: Throwable?, message: String?) { throw AssertionError(message, t) }
            })
        val launch = params as LaunchParameters
        assertEquals(serverUrl, launch.basePath)
        // "room=r1;ticket=tkt9" holds two pairs.
        assertEquals("r1", launch.room)
        assertEquals("tkt9", launch.ticket)
        assertEquals(MeetingConstants.MeetingMode.RECORDING, launch.mode)
        assertTrue(launch.isWebRTC)
        assertEquals(55L, loginManager.scoID)
        assertEquals(9L, loginManager.accountID)
    }

    /** A deep link without a sco-id ends in the failure callback. */
    @Test
    fun deepLinkWithoutScoIdFails() {
        val link = "src=${serverUrl}shell.swf?account_id=9&protos=rtmp:1935&edges=e&origins=o&ticket=tkt9"
        var failed = false
        loginManager.launchMeetingFromBrowser(URLEncoder.encode(URLEncoder.encode(link, "UTF-8"), "UTF-8"),
            object : LoginManagerCallbacks.OktaLoginCallback {
                override fun onSuccess(launchParameters: ILaunchParameters) { throw AssertionError("launched") }
                override fun onFailure(t: Throwable?, message: String?) { failed = true }
            })
        assertTrue(failed)
    }

    /** An error status for the event room's settings still answers, so the join goes on. */
    @Test
    fun eventSettingsErrorStatusIsAFailure() {
        var answer: String? = null
        loginManager.fetchEventAdditionalMetaData("${serverUrl}gone/", "55", "sess1", object : LoginManagerCallbacks.EventDataCallback {
            override fun onSuccess(eventId: String) { answer = "success" }
            override fun onFailure(t: Throwable) { answer = "failure" }
        })
        waitFor { answer != null }
        assertEquals("failure", answer)
    }
}
