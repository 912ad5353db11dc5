/*
 * Checks that a CircularList of capacity 3 holds at most three entries and drops the oldest one
 * once it is full.
 */
package com.adobe.connect.android.mobile.util.logging

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CircularListTest {

    @Test
    fun keepsTheNewestEntriesOnceFull() {
        val list = CircularList<String>(3)
        listOf("a", "b", "c", "d").forEach { list.add(it) }
        assertEquals(3, list.size)
        // Index 0 is the newest entry, so after a, b, c and d the list reads d, c, b, and a is
        // gone.
        assertEquals(listOf("d", "c", "b"), (0 until list.size).map { list.get(it) })
    }
}
