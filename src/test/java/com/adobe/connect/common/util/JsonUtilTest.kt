package com.adobe.connect.common.util

import android.app.Application
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsonUtilTest {

    private val json = JSONObject("""{"name":"Ann","none":null,"count":3,"ratio":1.5}""")

    @Test
    fun optStringTreatsNullAsMissing() {
        assertEquals("Ann", JsonUtil.optString(json, "name"))
        assertNull(JsonUtil.optString(json, "none"))
        assertNull(JsonUtil.optString(json, "absent"))
        assertEquals("", JsonUtil.optString(json, "none", ""))
        assertEquals("3", JsonUtil.optString(json, "count", "x"))
    }

    @Test
    fun getStringGivesNullForNullAndThrowsForMissing() {
        assertNull(JsonUtil.getString(json, "none"))
        assertEquals("3", JsonUtil.getString(json, "count"))
        try {
            JsonUtil.getString(json, "absent")
            throw AssertionError("missing key must throw")
        } catch (expected: JSONException) {
        }
    }

    @Test
    fun validateIntAcceptsOnlyWholeNumbers() {
        assertTrue(JsonUtil.validateInt(json, "count"))
        assertFalse(JsonUtil.validateInt(json, "ratio"))
        assertFalse(JsonUtil.validateInt(json, "name"))
        assertFalse(JsonUtil.validateInt(json, "absent"))
    }
}
