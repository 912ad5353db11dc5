/*
 * Checks how many samples AudioSpeedRegulator returns at speeds 1.25 and 1, and checks the samples
 * that TM and AAW from the mixer package return for small hand-made inputs.
 */
package com.adobe.connect.android.platform.media.audio.adjuster

import android.app.Application
import com.adobe.connect.android.platform.media.audio.mixer.algorithm.AAW
import com.adobe.connect.android.platform.media.audio.mixer.algorithm.TM
import com.adobe.connect.common.util.ConversionUtility
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.sin

/**
 * The audio mixer's catch-up: a stream played faster yields fewer samples for the same input.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioSpeedRegulatorTest {

    /**
     * A 960-sample sine wave of amplitude 8000, used as a non-silent input by every call.
     */
    private val chunk = ShortArray(960) { (8000 * sin(it * 0.05)).toInt().toShort() }

    @Test
    fun fasterPlaybackShortensTheStreamAndNormalSpeedKeepsIt() {
        val faster = AudioSpeedRegulator(1.25f)
        var out = 0
        // copyOf gives each call its own buffer, so no call can alter the next one's input;
        // .second is the count of valid output samples.
        repeat(50) { out += faster.changePlaybackSpeed(chunk.copyOf(), chunk.size).second }
        // 50 × 960 = 48,000 samples go in, and 48,000 / 1.25 = 38,400 are expected out, within 3 %
        // of the input, that is 1,440 samples.
        assertEquals(50 * chunk.size / 1.25, out.toDouble(), 50 * chunk.size * 0.03)

        val normal = AudioSpeedRegulator(1f).changePlaybackSpeed(chunk.copyOf(), chunk.size)
        assertEquals(chunk.size, normal.second)
        // At speed 1, the first .second output samples equal the input exactly.
        assertArrayEquals(chunk, normal.first.copyOf(normal.second))
    }

    @Test
    fun trueMixingAddsTheStreamsAndSaturatesAtThe16BitRange() {
        val mixed = TM().mix(2, 3, mutableListOf(shortArrayOf(1000, -2000, 30000), shortArrayOf(500, -1000, 10000)))
        assertArrayEquals(shortArrayOf(1500, -3000, Short.MAX_VALUE), ConversionUtility.convertToShortArray(mixed))
    }

    @Test
    fun averageWeightedMixingStaysWithinTheStreamsWhoseMeansHaveOppositeSigns() {
        val mixed = AAW().mix(2, 2, mutableListOf(shortArrayOf(400, 0), shortArrayOf(-300, -99)))
        // The expected values match each sample pair's sum halved: (400 − 300) / 2 = 50, and (0 −
        // 99) / 2 = −49.5, kept as −49.
        assertArrayEquals(shortArrayOf(50, -49), ConversionUtility.convertToShortArray(mixed))
    }
}
