/*
 * Tests how LayoutUtil picks, among candidate chat pods, the one least covered by pods at greater
 * depth. Each candidate's covered share is written to its intersectionPercentage. Pods without a
 * dimension are left out, giving null when none remain.
 */
package com.adobe.connect.manager.util

import com.adobe.connect.common.constants.PodType
import com.adobe.connect.manager.contract.descriptor.Pod
import com.adobe.connect.manager.contract.descriptor.PodDimension
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class LayoutUtilTest {

    /**
     * Builds a pod whose dimension and depth carry the same value; depth decides which pods count
     * as lying above.
     */
    private fun pod(id: Int, type: PodType, x: Double, y: Double, w: Double, h: Double, depth: Long) =
        Pod(id, type, "pod$id", null, null, null, null, false, false, 0, 0).apply {
            dimension = PodDimension(w, h, x, y, depth.toDouble())
            this.depth = depth
        }

    @Test
    fun picksTheChatPodThatPodsAboveCoverLeast() {
        val hiddenChat = pod(1, PodType.CHAT_POD, 0.0, 0.0, 100.0, 100.0, 1)
        val halfChat = pod(2, PodType.CHAT_POD, 200.0, 0.0, 100.0, 100.0, 1)
        // Two overlapping pods above cover all of chat 1; their overlap counts once.
        val share = pod(3, PodType.SHARE_POD, 0.0, 0.0, 60.0, 100.0, 2)
        // Worked: share spans x 0–60 and video 40–100 over chat 1's 0–100, so their union covers
        // 100 percent, although the two widths sum to 120.
        val video = pod(4, PodType.VIDEO_POD, 40.0, 0.0, 60.0, 100.0, 3)
        // Covers the right half of chat 2.
        val notes = pod(5, PodType.NOTES_POD, 250.0, 0.0, 100.0, 100.0, 2)
        // Below chat 2, so it hides nothing of it.
        val below = pod(6, PodType.NOTES_POD, 200.0, 0.0, 50.0, 100.0, 0)
        val all = listOf(hiddenChat, halfChat, share, video, notes, below)

        val best = LayoutUtil(all, listOf(hiddenChat, halfChat)).highestPercentAreaPodFromLayoutObjects

        // Chat 2, with 50 percent covered, is chosen over chat 1, which is fully covered.
        assertSame(halfChat, best)
        assertEquals(100.0, hiddenChat.intersectionPercentage, 1e-9)
        // Notes spans x 250–350 and chat 2 spans 200–300, so 50 of 100 is covered; the pod at
        // depth 0 adds nothing.
        assertEquals(50.0, halfChat.intersectionPercentage, 1e-9)
    }

    @Test
    fun podsWithoutDimensionAreSkipped() {
        val noDimension = Pod(1, PodType.CHAT_POD, "chat", null, null, null, null, false, false, 0, 0)
        assertNull(LayoutUtil(listOf(noDimension), listOf(noDimension)).highestPercentAreaPodFromLayoutObjects)
    }
}
