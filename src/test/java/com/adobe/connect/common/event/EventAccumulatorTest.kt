/*
 * Checks both accumulators that EventAccumulator.getInstance can return, depending on AppConfig's
 * useLivekit flag. One is the legacy queue, flushed as a JSON array. The other is
 * LKEventAccumulator, whose eventQueue holds typed events. Each test sets the flag and calls
 * destroy before getInstance, so the instance it gets matches that flag. tearDown resets the flag
 * to false and destroys the instance again.
 */
package com.adobe.connect.common.event

import android.app.Application
import com.adobe.connect.common.devconsole.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventAccumulatorTest {

    @After
    fun tearDown() {
        AppConfig.getInstance().setUseLivekit(false)
        EventAccumulator.destroy()
    }

    @Test
    fun legacyQueueCollectsEventsUntilFlushed() {
        AppConfig.getInstance().setUseLivekit(false)
        EventAccumulator.destroy()
        val accumulator = EventAccumulator.getInstance()
        accumulator.addToEventQueue("loginEvent")
        // The second argument lands in the event's detail as userId.
        accumulator.addToEventQueue("userCreated", 5)
        // The message "boom" lands in the error event's detail as details.
        accumulator.addErrorsToEventQueue("error", "boom")

        val events = accumulator.flushAccumulatedEvents()
        assertEquals(listOf("loginEvent", "userCreated", "error"), (0 until events.length()).map { events.getJSONObject(it).getString("type") })
        assertEquals(5, events.getJSONObject(1).getJSONObject("detail").getInt("userId"))
        assertEquals("boom", events.getJSONObject(2).getJSONObject("detail").getString("details"))
        // Flushing empties the queue, so a second flush returns an empty array.
        assertEquals(0, accumulator.flushAccumulatedEvents().length())
    }

    @Test
    fun liveKitAccumulatorTakesTheSameQueueCalls() {
        AppConfig.getInstance().setUseLivekit(true)
        EventAccumulator.destroy()
        val accumulator = EventAccumulator.getInstance() as LKEventAccumulator
        accumulator.addToEventQueue("myMicMuted")

        // The loop lets the event reach eventQueue after addToEventQueue returns. It polls every
        // 20 ms for up to 5 s, and the assertion fails if nothing has arrived by then.
        val deadline = System.currentTimeMillis() + 5000
        while (accumulator.eventQueue.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertTrue(accumulator.eventQueue.any { it.type == "myMicMuted" })
    }
}
