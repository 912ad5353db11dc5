/*
 * Feeds hand-built LiveSwitch ConnectionStats into StreamQualityResolver and BandwidthResolver. It
 * checks the quality types their listeners receive and the stats JSON they collect. Downstream
 * samples come through SfuDownStreamConnectionWrapper for user 42, and upstream samples through
 * SfuUpStreamConnectionWrapper for user 7, all on one registered channel. The qualities helper
 * runs three rounds for user 42, so most tests start from a resolver that has already scored a MOS
 * for that user.
 */
package com.adobe.connect.android.webrtcImpl.stats

import android.app.Application
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper
import com.adobe.connect.android.webrtcImpl.lshandler.SfuUpStreamConnectionWrapper
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthData
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthResolver
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamData
import com.adobe.connect.android.webrtcImpl.stats.quality.StreamQualityResolver
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.DataBundle
import com.adobe.connect.common.constants.ClientType
import com.adobe.connect.common.media.descriptor.BandwidthQuality
import fm.liveswitch.AudioStream
import fm.liveswitch.Channel
import fm.liveswitch.Client
import fm.liveswitch.ConnectionStats
import fm.liveswitch.MediaReceiverStats
import fm.liveswitch.MediaSenderStats
import fm.liveswitch.MediaStreamStats
import fm.liveswitch.StreamType
import fm.liveswitch.VideoStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The quality approach (MOS with packet loss), the bandwidth approach and the stats JSON that the
 * connector reports, fed with connection stats as the LiveSwitch SDK gives them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamQualityTest {

    /**
     * Registered once per test instance; the !! expects then to run its callback before register's
     * chain returns.
     */
    private val channel: Channel = run {
        var channel: Channel? = null
        Client("https://gateway.test/stats", "adobeconnect", "7", "device-7", null).register("token").then { channel = it[0] }
        channel!!
    }

    // Kotlin can't tell the nested Builder class from the static Builder() method of the same name.
    private fun streamData() = StreamData.Builder::class.java.getDeclaredConstructor().newInstance()

    /**
     * Builds one downstream sample in which the audio and video streams each have a single
     * receiver, with the same loss, received count, jitter and byte total.
     */
    private fun downstreamData(lost: Long, received: Long, jitter: Int, bytes: Long): StreamData {
        // A new wrapper around a new downstream connection, with id "AVStream42", for user 42 on
        // every call.
        val connection = SfuDownStreamConnectionWrapper(
            channel.createSfuDownstreamConnection("AVStream42", AudioStream(null, null), VideoStream(null, null)), "42")
        val streams = listOf(StreamType.Audio, StreamType.Video).map { kind ->
            MediaStreamStats().apply {
                type = kind
                receivers = arrayOf(MediaReceiverStats().apply {
                    packetsLost = lost
                    packetsReceived = received
                    this.jitter = jitter
                    bytesReceived = bytes
                })
            }
        }
        // The stats hold only the streams; the resolver reads them through the StreamData built
        // below.
        val stats = ConnectionStats().apply { setStreams(streams.toTypedArray()) }
        // The client type set to DOWNSTREAM matches the downstream connection it wraps.
        return streamData().setSourceConnection(connection).setSourceStats(stats).setClientType(ClientType.DOWNSTREAM).build()
    }

    /** Three rounds for one user: the first aggregate, a throttled round that scores the MOS, then an aggregate again. */
    private fun qualities(lost: Long, received: Long, jitter: Int): Pair<List<BandwidthQuality.Type>, StreamQualityResolver> {
        val resolver = StreamQualityResolver()
        val types = mutableListOf<BandwidthQuality.Type>()
        // Records only the type of each notification, in the order it arrives.
        resolver.setOnBandwidthChangeListener { types += it.type }
        // The byte totals rise from 1000 to 2000 to 3000 over the three rounds, while loss and
        // jitter stay fixed.
        resolver.resolve("42", downstreamData(lost, received, jitter, 1000))
        resolver.resolve("42", downstreamData(lost, received, jitter, 2000))
        (resolver.peek("42") as DataBundle).throttleTimestamp = 0L
        // Setting the user's DataBundle throttleTimestamp to 0 just before this round keeps the
        // throttle from skipping it.
        resolver.resolve("42", downstreamData(lost, received, jitter, 3000))
        return types to resolver
    }

    @Test
    fun mosOfTheDownstreamAudioDecidesTheQuality() {
        // Before any MOS is scored the aggregate is poor; then a clean stream is excellent.
        val (clean, resolver) = qualities(lost = 0, received = 1000, jitter = 10)
        assertEquals(listOf(BandwidthQuality.Type.POOR, BandwidthQuality.Type.EXCELLENT), clean)
        // collectMosStats reports the user id as a string and the MOS as a double.
        val mos = resolver.collectMosStats()
        assertEquals("42", mos.getString("userID"))
        assertEquals(4.4, mos.getDouble("mos"), 0.05)

        // 30 % loss brings the MOS below 3.1.
        assertEquals(listOf(BandwidthQuality.Type.POOR, BandwidthQuality.Type.POOR), qualities(lost = 300, received = 700, jitter = 10).first)
    }

    @Test
    fun anUpstreamRoundIsJudgedByTheMosOfTheDownstreamAudio() {
        // The resolver has already scored user 42's downstream MOS, about 4.4 for this clean
        // stream.
        val resolver = qualities(lost = 0, received = 1000, jitter = 10).second
        var quality: BandwidthQuality.Type? = null
        resolver.setOnBandwidthChangeListener { quality = it.type }
        // Upstream for user 7, carrying one audio stream with empty sender stats and no receivers.
        val upstream = SfuUpStreamConnectionWrapper(channel.createSfuUpstreamConnection(AudioStream(null, null), null, "AVStream7"), "7")
        val sent = ConnectionStats().apply {
            setStreams(arrayOf(MediaStreamStats().apply { type = StreamType.Audio; senders = arrayOf(MediaSenderStats()) }))
        }
        resolver.resolve("7", streamData().setSourceConnection(upstream).setSourceStats(sent).setClientType(ClientType.UPSTREAM).build())
        // With no receiver stats of its own, the upstream round reports the same EXCELLENT as the
        // downstream MOS scored before.
        assertEquals(BandwidthQuality.Type.EXCELLENT, quality)
    }

    @Test
    fun statsJsonHoldsTheSamplesSinceTheLastReport() {
        // 5 lost and 95 received give 5 / (5 + 95) = 5 % loss, the first packetLoss entry checked
        // below.
        val resolver = qualities(lost = 5, received = 95, jitter = 10).second
        val subscriber = resolver.collectSubscriberStats().getJSONObject("42")
        assertEquals("42", subscriber.getString("userID"))
        val audio = subscriber.getJSONObject("audio")
        assertEquals("audio", audio.getString("type"))
        // Three entries, one for each resolve round since the last report.
        assertEquals(3, audio.getJSONArray("packetRecvs").length())
        assertEquals(5.0, audio.getJSONArray("packetLoss").getDouble(0), 0.001)
        // The last MOS entry, index 2, equals the MOS that collectMosStats reports.
        assertEquals(audio.getJSONArray("mos").getDouble(2), resolver.collectMosStats().getDouble("mos"), 0.0)
        assertTrue(subscriber.getJSONObject("video").has("widths"))
        // Collecting empties the subscriber stats, so a second call returns no users.
        assertEquals(0, resolver.collectSubscriberStats().length())

        val upstream = SfuUpStreamConnectionWrapper(channel.createSfuUpstreamConnection(AudioStream(null, null), null, "AVStream7"), "7")
        val sent = ConnectionStats().apply {
            setStreams(arrayOf(MediaStreamStats().apply {
                type = StreamType.Audio
                senders = arrayOf(MediaSenderStats().apply { bytesSent = 4000; packetsSent = 200 })
            }))
        }
        // A single upstream round; its sender totals become the first entries of the plural-named
        // arrays.
        resolver.resolve("7", streamData().setSourceConnection(upstream).setSourceStats(sent).setClientType(ClientType.UPSTREAM).build())
        val publisher = resolver.collectPublisherStats().getJSONObject("7").getJSONObject("audio")
        assertEquals(4000L, publisher.getJSONArray("bytesSents").getLong(0))
        assertEquals(200L, publisher.getJSONArray("packetsSents").getLong(0))
    }

    @Test
    fun bandwidthTurnsPoorOnlyAfterStayingLowPastTheCutOff() {
        val resolver = BandwidthResolver()
        val types = mutableListOf<BandwidthQuality.Type>()
        resolver.setOnBandwidthChangeListener { types += it.type }
        // The cut-off is 50, in the same milliseconds as the sleeps below: the 5 ms pause stays
        // under it and the 80 ms pause goes past it.
        resolver.setCutOffTime(50)
        // Built by reflection, as streamData is; each sample carries a cumulative received-byte
        // total.
        fun sample(bytes: Long) = resolver.resolve("42", BandwidthData.Builder::class.java.getDeclaredConstructor().newInstance().setBytesReceiver(bytes).build())

        sample(1)                 // first sample: only the baseline, nothing advertised
        Thread.sleep(20)
        sample(1_000_001)         // about 50,000 bytes per ms: excellent
        Thread.sleep(5)
        sample(1_000_001)         // no bytes: low, but not yet for the cut-off time
        Thread.sleep(80)
        sample(1_000_001)         // still low after the cut-off: poor
        assertEquals(listOf(BandwidthQuality.Type.EXCELLENT, BandwidthQuality.Type.POOR), types)
        // poll returns the latest type kept for the user, here POOR.
        assertEquals(BandwidthQuality.Type.POOR, resolver.poll("42").type)
    }
}
