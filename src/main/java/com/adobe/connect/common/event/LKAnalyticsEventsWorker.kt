/*
 * Collects analytics events in memory and posts them in batches as one JSON document to a
 * configured URL with a bearer token. Callers get the single worker from getInstance, queue events
 * with addEvent, and call startTimer to set the URL and token and start a loop that flushes every
 * 60 seconds. stopTimer, flushImmediately and shutdown trigger or end flushing. All work runs as
 * coroutines in one IO scope held by the worker, and every send goes through flushEvents, which
 * drains the shared queue, gzips large bodies and puts events back after a failed send.
 */
package com.adobe.connect.common.event

import com.adobe.connect.common.util.TimberJ
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LKAnalyticsEventsWorker private constructor() {
    private val flushInterval = 60000L // 60 seconds in milliseconds
    /**
     * Bodies whose UTF-8 size is strictly above this are gzipped, so a payload of exactly 4096
     * bytes is sent as is.
     */
    private val payloadCutoffSize = 4096 // 4KB in bytes
    private var version = "1"
    /**
     * Shared between the adding coroutines and flushEvents, which run on different IO threads, so
     * it is a lock-free concurrent queue.
     */
    internal val events = ConcurrentLinkedQueue<Map<String, Any>>()
    private var analyticsUrl: String? = null
    private var token: String? = null
    /**
     * startFlushTimer returns early while this is true, and the flush loop exits once it is set
     * false.
     */
    private val isRunning = AtomicBoolean(false)
    private var flushJob: Job? = null
    /**
     * Starts at 1, goes up only after a successful send and is reset to 1 by shutdown, so events
     * queued between two successful flushes carry the same value.
     */
    internal var batchSeq = 1
    /**
     * Nullable and var so getInstance can swap in a fresh scope after shutdown has cancelled this
     * one.
     */
    private var coroutineScope: CoroutineScope? = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        @Volatile
        private var instance: LKAnalyticsEventsWorker? = null

        @JvmStatic
        fun getInstance(): LKAnalyticsEventsWorker =
            instance ?: synchronized(this) {
                instance ?: LKAnalyticsEventsWorker().also { instance = it }
            }.also { worker ->
                // Recreate the scope if it was cancelled by a previous shutdown
                TimberJ.d("LKAnalyticsEventsWorker", "getInstance called, checking coroutine scope")

                // Runs on every call, not only the first; once shutdown has cancelled the scope,
                // this builds a new one and drops any events left in the queue.
                if (worker.coroutineScope?.isActive != true) {
                    worker.coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
                    worker.events.clear()
                    TimberJ.d("LKAnalyticsEventsWorker", "Coroutine scope restarted in getInstance")
                }
            }
    }

    fun addEvent(event: Map<String, Any>) {
        // Stamping and offering happen inside a launched coroutine, so the event is not queued yet
        // when this returns, and it takes the batchSeq value current when the coroutine runs.
        coroutineScope?.launch {
            val eventWithBatchSeq = event.toMutableMap().apply {
                put("batchSeq", batchSeq)
            }
            events.offer(eventWithBatchSeq)
            TimberJ.d("LKAnalyticsEventsWorker", "Event added to queue with batchSeq: $batchSeq. Queue size: ${events.size}and event: $eventWithBatchSeq")
        }
    }

    private fun JSONObject.toMap(): Map<String, Any?> =
        keys().asSequence().associateWith { opt(it) }

    fun startTimer(url: String, version: String, token: String) {
        // Settings are stored before the loop starts, so the first timed flush, 60 seconds later,
        // has a URL and token; calling again replaces them but starts no second loop.
        coroutineScope?.launch {
            analyticsUrl = url
            this@LKAnalyticsEventsWorker.version = version
            this@LKAnalyticsEventsWorker.token = token
            startFlushTimer()
            TimberJ.i("LKAnalyticsEventsWorker", "Timer started with URL: $url")
        }
    }

    fun stopTimer() {
        coroutineScope?.launch {
            // Clearing isRunning as well as cancelling the job lets a later startTimer start a new
            // loop instead of returning early.
            flushJob?.cancel()
            flushJob = null
            isRunning.set(false)
            flushEvents() // Flush any remaining events
            TimberJ.i("LKAnalyticsEventsWorker", "Timer stopped")
        }
    }

    fun flushImmediately(callback: (Boolean) -> Unit) {
        TimberJ.i("LKAnalyticsEventsWorker", "Flushing events immediately")
        coroutineScope?.launch {
            var result = false
            try {
                // Add a timeout to the flush operation
                withTimeout(10000) { // 10 second timeout
                    flushEvents()
                    result = true
                }
            } catch (e: TimeoutCancellationException) {
                TimberJ.e("LKAnalyticsEventsWorker", "Flush timed out after 10 seconds")
            } catch (e: Exception) {
                TimberJ.e("LKAnalyticsEventsWorker", "Error during immediate flush: ${e.message}")
            }
            callback(result)
        }
    }

    private fun startFlushTimer() {
        if (isRunning.get()) return

        isRunning.set(true)
        flushJob = coroutineScope?.launch {
            // The flag is checked again after the delay so a stop during the 60 second wait causes
            // no extra send.
            while (isRunning.get()) {
                delay(flushInterval)
                if (isRunning.get()) {
                    flushEvents()
                }
            }
        }
    }
    /**
     * One client serves every flush, so connections can be reused; connect, read and write may
     * each take up to 30 seconds.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    internal suspend fun flushEvents(): Boolean {
        // An empty queue counts as success, so flushImmediately reports true without making any
        // request.
        if (events.isEmpty()) {
            TimberJ.d("LKAnalyticsEventsWorker", "No events to flush")
            return true
        }

        val currentUrl = analyticsUrl
        val currentToken = token

        // Without settings the queue is left untouched and the events wait for a flush after
        // startTimer.
        if (currentUrl == null || currentToken == null) {
            TimberJ.i("LKAnalyticsEventsWorker","Analytics URL or token not set")
            return false
        }

        val eventsToSend = mutableListOf<Map<String, Any>>()
        // Events offered while draining are taken too; a null poll from a concurrent drain is
        // simply skipped.
        while (events.isNotEmpty()) {
            events.poll()?.let { eventsToSend.add(it)}
        }

        TimberJ.d("LKAnalyticsEventsWorker", "Flushing ${eventsToSend.size} events")

        // Body shape: {"meta":{"eventType":"analytics"},"events":[...]}, with each event carrying
        // its own batchSeq.
        val payload = mapOf(
            "meta" to mapOf("eventType" to "analytics"),
            "events" to eventsToSend
        )
        try {
            val json = JSONObject(payload).toString()
            val payloadBytes = json.toByteArray(Charsets.UTF_8)
            TimberJ.d("LKAnalyticsEventsWorker", "Payload size before compression: ${payloadBytes.size} bytes")
            val headers = mutableMapOf(
                "Content-Type" to "application/json",
                "Authorization" to "Bearer $currentToken",
                "X-client-timestamp" to System.currentTimeMillis().toString()
            )

            // Compress if larger than cutoff
            var bodyBytes = payloadBytes
            // For example a 5000 byte body is gzipped and gets Content-Encoding: gzip; if
            // compression fails the plain bytes go out with no such header.
            if (payloadBytes.size > payloadCutoffSize) {
                val compressed = gzipCompress(payloadBytes)
                if (compressed != null) {
                    bodyBytes = compressed
                    headers["Content-Encoding"] = "gzip"
                    TimberJ.d("LKAnalyticsEventsWorker",
                        "Payload compressed from ${json.length} to ${bodyBytes.size} bytes")
                }
            }

            // Content-Type stays application/json even when the body is gzipped; only the encoding
            // header marks the compression.
            val mediaType = "application/json".toMediaType()
            val requestBody = bodyBytes.toRequestBody(mediaType)

            val requestBuilder = Request.Builder()
                .url(currentUrl)
                .post(requestBody)

            headers.forEach { (key, value) ->
                requestBuilder.addHeader(key, value)
            }

            val request = requestBuilder.build()

            TimberJ.d("LKAnalyticsEventsWorker", "Sending request with payload size: ${bodyBytes.size} bytes")

            // Use OkHttp directly with Firebase performance monitoring
            val response = withContext(Dispatchers.IO) {
                // execute blocks the thread, so it runs on the IO dispatcher; the Firebase wrapper
                // records the call for performance monitoring.
                val call = httpClient.newCall(request)
                FirebasePerfOkHttpClient.execute(call) // Enable Firebase performance monitoring
            }

            TimberJ.d("LKAnalyticsEventsWorker", "Response received with status: ${response.code}")

            // Only a successful status advances batchSeq, so requeued events keep their old stamp.
            return if (response.isSuccessful) {
                TimberJ.d("LKAnalyticsEventsWorker", "Successfully sent ${eventsToSend.size} events")
                response.close()
                batchSeq++
                true
            } else {
                TimberJ.e("LKAnalyticsEventsWorker", "Failed to send events, status: ${response.code}")
                // Re-add events to queue for retry
                eventsToSend.forEach { events.offer(it) }
                response.close()
                false
            }
        } catch (e: Exception) {
            TimberJ.e("LKAnalyticsEventsWorker", "Error sending events: ${e.message}")
            // Re-add events to queue for retry
            eventsToSend.forEach { events.offer(it) }
            // Any exception while building or sending requeues the whole batch and returns false.
            return false
        }
    }

    private fun gzipCompress(data: ByteArray): ByteArray? {
        return try {
            val bos = ByteArrayOutputStream()
            // use closes the stream even if write throws; finish writes the gzip trailer before
            // the bytes are read out.
            GZIPOutputStream(bos).use { gzip ->
                gzip.write(data)
                gzip.finish()
            }
            bos.toByteArray()
        } catch (e: Exception) {
            TimberJ.e("LKAnalyticsEventsWorker", "Error compressing data: ${e.message}")
            null
        }
    }

    fun shutdown() {
        TimberJ.i("LKAnalyticsEventsWorker", "Shutting down LKAnalyticsEventsWorker")
        // The queue is cleared first, so the final flush launched by stopTimer finds nothing to
        // send.
        events.clear()
        stopTimer()
        batchSeq=1
        isRunning.set(false)
        // After this, addEvent and the timer calls launch nothing until getInstance builds a new
        // scope.
        coroutineScope?.cancel()
    }
}
