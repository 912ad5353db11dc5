/*
 * Tests KMPLogger's line format, which levels reach the registered callback, and the dev info
 * list. Before each test the logger is initialised as a non-debug, non-internal build, and a
 * callback collects this tag's lines under a lock. Worker threads also log, and the lines are
 * checked in the order the callbacks ran.
 */
package com.adobe.kmpconnect.shared.core.logging.api

import android.app.Application
import com.adobe.kmpconnect.shared.KMPApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KMPLoggerTest {

    /**
     * Written from the callback, possibly on a worker thread, which is why setUp appends under
     * synchronized.
     */
    private val received = mutableListOf<Pair<KMPLogLevel, String>>()

    private companion object {
        const val TAG = "KMPLoggerTest"
    }

    @Before
    fun setUp() {
        // Runs before every test, which undoes the internal-build setting the second test switches
        // on.
        KMPApplication.initializeKMP(KMPLoggerConfig(isDebug = false, isInternalBuild = false))
        // Only this test's lines: code elsewhere in the process may log at the same time.
        KMPLogger.register { level, text -> if (text.contains("[$TAG]")) synchronized(received) { received += level to text } }
    }

    @Test
    fun linesCarryLevelTimeCategoryThreadTagAndMessage() {
        // Named arguments here; the calls below pass the same four positionally.
        KMPLogger.e(LogMessage.instance(category = LogCategory.MEETING, fileName = TAG, message = "failed"))
        KMPLogger.w(LogMessage.instance(LogCategory.WEB_LINKS_POD, TAG, "cut"))
        thread { KMPLogger.i(LogMessage.instance(LogCategory.PIP, TAG, "from worker")) }.join()
        KMPLogger.e(LogMessage.instance(LogCategory.LOGIN, TAG, "with cause", IllegalStateException("boom")))

        val time = """\[\d\d:\d\d:\d\d\.\d{3}]"""
        // Worked: level, time as hh:mm:ss.mmm, MEETING padded to 12 characters with 5 spaces, MN
        // on the main thread, then tag and message, each in brackets.
        assertTrue(received[0].second, Regex("""\[ERROR] $time \[MEETING {5}] \[MN] \[$TAG] \[failed]""").matches(received[0].second))
        // WEB_LINKS_POD has 13 characters and is cut to 12.
        assertTrue(received[1].second, received[1].second.contains("[WEB_LINKS_PO] [MN]"))
        // PIP is padded with 9 spaces, and a worker thread shows as BG.
        assertTrue(received[2].second, received[2].second.endsWith("[PIP         ] [BG] [$TAG] [from worker]"))
        val withCause = received[3].second
        assertTrue(withCause, withCause.startsWith("[ERROR]") && withCause.contains("[with cause\njava.lang.IllegalStateException: boom"))
        // The cause's text after the message is cut to 100 characters.
        assertEquals(100, withCause.substringAfter("[with cause\n").removeSuffix("]").length)
    }

    @Test
    fun onlyInfoAndAboveReachTheCallbackAndQuietDebugOnlyInInternalBuilds() {
        KMPLogger.v(LogMessage.instance(LogCategory.MEETING, TAG, "verbose"))
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "debug"))
        KMPLogger.qd(LogMessage.instance(LogCategory.MEETING, TAG, "quiet outside"))
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "info"))
        KMPApplication.initializeKMP(KMPLoggerConfig(isDebug = false, isInternalBuild = true))
        KMPLogger.qd(LogMessage.instance(LogCategory.MEETING, TAG, "quiet inside"))

        // Verbose, debug and quiet debug outside an internal build are dropped; quiet debug inside
        // one arrives at INFO level.
        assertEquals(listOf(KMPLogLevel.INFO, KMPLogLevel.INFO), received.map { it.first })
        assertTrue(received[0].second.endsWith("[info]"))
        assertTrue(received[1].second.endsWith("[quiet inside]"))
    }

    @Test
    fun devInfoListKeepsDebugLinesOnlyWhileEnabledNewestFirst() = runBlocking {
        KMPLogger.enableDebugLogsForDevInfoScreen(false)
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "hidden debug"))
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "first info"))
        // A short pause, so the two lines carry different times.
        Thread.sleep(5)
        KMPLogger.enableDebugLogsForDevInfoScreen(true)
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "shown debug"))

        // Waits up to 5 seconds for an emitted list that holds both lines, as the list may be
        // updated after the calls return.
        val logs = withTimeout(5000) {
            KMPLogger.logMessages.first { list -> list.any { it.message.endsWith("[shown debug]") } && list.any { it.message.endsWith("[first info]") } }
        }
        // Switched off again before the checks, so a failing assertion does not leave debug lines
        // enabled.
        KMPLogger.enableDebugLogsForDevInfoScreen(false)
        assertFalse(logs.any { it.message.endsWith("[hidden debug]") })
        val shown = logs.indexOfFirst { it.message.endsWith("[shown debug]") }
        val first = logs.indexOfFirst { it.message.endsWith("[first info]") }
        assertTrue("newest first: $logs", shown < first)
        assertEquals(KMPLogLevel.DEBUG, logs[shown].priority)
    }
}
