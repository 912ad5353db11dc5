/*
 * Checks EventValidator.validateAndTransformEvent. It turns an event name, a detail map, a number
 * and an optional batch sequence into an event with eventType, eventSubtype, batchSeq and data. It
 * returns null for an unknown name. The tests cover values nested under details and converted to
 * typed values, optional fields left out when absent, unknown keys dropped, and a raw detail kept
 * when required fields are missing.
 */
package com.adobe.connect.common.event

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventValidatorTest {

    @Test
    fun feedbackIsFoundNestedAndTyped() {
        // The feedback fields sit one level down, under "details", alongside an "extra" key that
        // no feedback field matches.
        val detail = mapOf<String, Any?>(
            "details" to mapOf("rating" to "4", "comment" to "ok", "tags" to listOf("a"), "contactHost" to "1", "extra" to 1)
        )
        val event = EventValidator.validateAndTransformEvent("userFeedback", detail, 10L, 3)!!
        assertEquals("userEvent", event.eventType)
        assertEquals("UserFeedbackEvent", event.eventSubtype)
        assertEquals(3, event.batchSeq)
        // The string "4" becomes the Int 4 and the list becomes the JSON string ["a"]. The string
        // "1" becomes true, and "extra" is dropped.
        assertEquals(mapOf("rating" to 4, "comment" to "ok", "tags" to "[\"a\"]", "contactHost" to true), event.data)
    }

    @Test
    fun optionalFieldsAreLeftOutWhenAbsent() {
        // Every known microphone field is given, plus an unknown "x" that the result drops.
        val detail = mapOf<String, Any?>("fake" to false, "device" to "d", "deviceName" to "Mic", "deviceKind" to "in", "x" to 1)
        val event = EventValidator.validateAndTransformEvent("newMicDeviceReady", detail, 1L)!!
        assertEquals(mapOf("fake" to false, "device" to "d", "deviceName" to "Mic", "deviceKind" to "in"), event.data)
        // With only deviceName given, the result has that key alone; newDeviceId is absent rather
        // than set to null.
        val speaker = EventValidator.validateAndTransformEvent("speakerSelectionChanged", mapOf("deviceName" to "S"), 1L)!!
        assertEquals(mapOf("deviceName" to "S"), speaker.data)
        assertFalse(speaker.data.containsKey("newDeviceId"))
    }

    @Test
    fun missingRequiredFieldsKeepTheRawDetail() {
        // The detail lacks the fields this event needs, so the subtype is still set but the data
        // is the detail map unchanged.
        val event = EventValidator.validateAndTransformEvent("iacerr", mapOf("msg" to "boom"), 1L)!!
        assertEquals("ClientError", event.eventSubtype)
        assertEquals(mapOf("msg" to "boom"), event.data)
        // An unknown event name yields null instead of an event.
        assertNull(EventValidator.validateAndTransformEvent("noSuchEvent", emptyMap(), 1L))
    }
}
