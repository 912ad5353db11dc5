/*
 * Checks that lines logged through TimberJ, once TimberJConnector is its target, reach the planted
 * Timber trees with their priority, tag, formatted message and throwable intact.
 */
package com.adobe.connect.android.mobile.util.logging

import android.util.Log
import com.adobe.connect.common.util.TimberJ
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import timber.log.Timber

class TimberJConnectorTest {

    /**
     * Each line the tree receives, as priority, tag, message and throwable, in the order they
     * arrived.
     */
    private val lines = mutableListOf<List<Any?>>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            lines.add(listOf(priority, tag, message, t))
        }
    }

    @After
    fun tearDown() {
        // Timber's planted trees are process-wide, so the recording tree must be removed or it
        // would keep collecting lines in later tests.
        Timber.uproot(tree)
    }

    @Test
    fun javaLayerLinesReachTheTimberTrees() {
        Timber.plant(tree)
        TimberJ.initialize(TimberJConnector)
        val error = IllegalStateException("boom")

        // Here there are arguments, so the text is used as a format and %d becomes 7.
        TimberJ.e("Pod", "pod %d failed", 7, error)
        TimberJ.i("Pod", "100% done")

        assertEquals(listOf(Log.ERROR, "Pod"), lines[0].take(2))
        // Timber appends the error's stack trace to the message.
        assertEquals("pod 7 failed", (lines[0][2] as String).lines().first())
        assertSame(error, lines[0][3])
        // Without arguments the text is not a format.
        assertEquals(listOf(Log.INFO, "Pod", "100% done", null), lines[1])
    }
}
