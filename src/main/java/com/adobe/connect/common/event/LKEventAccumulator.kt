/*
 * Gathers LiveKit analytics events, filters and validates them, and hands them to a shared worker
 * away from the caller's thread. accumulateEvent drops ignored types and launches
 * processEventInBackground on an IO scope. That method skips events about other users, wraps the
 * details with a timestamp, runs EventValidator, and on success passes the result to
 * LKAnalyticsEventsWorker and to the inherited eventQueue. accumulateError and submitFeedback feed
 * the same path. startSendingToAnalytics starts the worker's timer, and stopSendingToAnalytics
 * flushes, shuts the worker down and cancels the scope, after which newly launched work does not
 * run.
 */
package com.adobe.connect.common.event

import com.adobe.connect.common.util.TimberJ
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class LKEventAccumulator : EventAccumulator(), ILiveKitEventAccumulator {

    companion object {
        private const val ERROR_EVENT = "iacerr"

        /**
         * Checked on the caller's thread in accumulateEvent, so these types are discarded before
         * any coroutine is launched.
         */
        private val LIVEKIT_EVENTS_NEVER_TO_BE_TRACKED = hashSetOf(
            "tick",
            "previewVideoData",
            "send",
            "close",
            "sync",
            "websocketmessage"
        )

        /**
         * Each rule pairs an event type with the detail key holding a user id.
         * processEventInBackground drops a matching event whose id is set and differs from
         * myUserId.
         */
        private val EVENTS_THAT_MUST_BELONG_TO_ME = listOf(
            createEventRule("userSpeakingStatusChanged", "userID")
        )

        /**
         * If a put fails, the object is still returned with fewer fields. The later getString on
         * it then throws, and that rule is skipped in processEventInBackground.
         */
        private fun createEventRule(type: String, id: String): JSONObject {
            return JSONObject().apply {
                try {
                    put("type", type)
                    put("Id", id)
                } catch (e: JSONException) {
                    TimberJ.e("LKEventAccumulator", "Error creating event rule", e)
                }
            }
        }
    }

    private var analyticsUrl: String? = null
    /**
     * Holds the timestamp and message of the last error that was accepted, and is read by
     * accumulateError to drop repeats.
     */
    private var lastSeenError: JSONObject? = null
    /**
     * SupervisorJob keeps one failing launch from cancelling the others. The scope is cancelled
     * for good in stopSendingToAnalytics.
     */
    val backgroundScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Copies only top-level entries for EventValidator, turning JSONObject.NULL into Kotlin null.
     * Nested objects and arrays stay JSON values, and a null input gives an empty map.
     */
    private fun jsonObjectToMap(jsonObject: JSONObject?): MutableMap<String, Any?> {
        val map = HashMap<String, Any?>()
        if (jsonObject == null) {
            return map
        }

        val keysIterator = jsonObject.keys()
        while (keysIterator.hasNext()) {
            val key = keysIterator.next()
            try {
                val value = jsonObject[key]
                map[key] = if (value == JSONObject.NULL) null else value
            } catch (e: JSONException) {
                TimberJ.w("LKEventAccumulator", "Error getting value for key: $key", e)
            }
        }
        return map
    }

    override fun setAnalyticsUrl(url: String?) {
        this.analyticsUrl = url
    }

    override fun accumulateError(msg: String) {
        val errorObj = JSONObject().apply {
            try {
                put("ts", System.currentTimeMillis())
                put("msg", msg)
            } catch (e: JSONException) {
                TimberJ.e("LKEventAccumulator", "Error creating error object", e)
                // apply is inline, so this return leaves accumulateError itself and nothing is
                // recorded.
                return
            }
        }

        // Drop an identical error repeated within one second
        lastSeenError?.let { last ->
            try {
                val lastTime = last.getLong("ts")
                val lastMsg = last.getString("msg")
                // The window is inclusive. With errors "x" at 0, 1000 and 2500 ms, the one at 1000
                // is dropped. The one at 2500 is kept, because it is compared with 0, not with
                // 1000. A different message is always kept.
                if ((errorObj.getLong("ts") - lastTime) <= 1000 && lastMsg == msg) {
                    return
                }
            } catch (e: JSONException) {
                TimberJ.w("LKEventAccumulator", "Error parsing last seen error", e)
            }
        }

        // Set only after the repeat check passes, so dropped repeats never move the window
        // forward.
        this.lastSeenError = errorObj
        accumulateEvent(ERROR_EVENT, createErrorDetails(msg))
    }

    private fun createErrorDetails(msg: String?): JSONObject {
        return JSONObject().apply {
            try {
                put("msg", msg)
            } catch (e: JSONException) {
                TimberJ.e("LKEventAccumulator", "Error creating error details", e)
            }
        }
    }

    override fun submitFeedback(details: JSONObject) {
        try {
            // The caller's object is passed as the event details, so its fields stay top-level.
            accumulateEvent("userFeedback", details)
            TimberJ.i("LKEventAccumulator", "Feedback submitted for eventSubtype: userFeedback")
        } catch (e: JSONException) {
            TimberJ.e("LKEventAccumulator", "Error submitting feedback", e)
        }
    }

    override fun accumulateEvent(eventType: String, details: JSONObject?) {
        TimberJ.i("LKEventAccumulator", "Inside accumulateEvent method for eventType: $eventType and details: $details")
        // Exact, case-sensitive match on the type string.
        if (LIVEKIT_EVENTS_NEVER_TO_BE_TRACKED.contains(eventType)) {
            return
        }

        // ⚡ OFFLOAD TO BACKGROUND THREAD
        backgroundScope.launch {
            // Exceptions are caught inside the coroutine and logged, so a bad event never reaches
            // the scope's handler.
            try {
                processEventInBackground(eventType, details)
            } catch (e: Exception) {
                TimberJ.e("LKEventAccumulator", "Error processing event in background", e)
            }
        }
    }

    private fun processEventInBackground(eventType: String, details: JSONObject?) {
        val userId = myUserId
        // With an empty myUserId the ownership rules are skipped and every event passes this
        // stage.
        if (userId.isNotEmpty()) {
            // Skip events that carry another user's id
            for (rule in EVENTS_THAT_MUST_BELONG_TO_ME) {
                try {
                    val ruleType = rule.getString("type")
                    val ruleId = rule.getString("Id")
                    if (ruleType == eventType && details != null) {
                        // A missing or empty id in the details lets the event through.
                        val eventUserId = details.optString(ruleId, "")
                        if (eventUserId.isNotEmpty() && eventUserId != this.myUserId) {
                            return
                        }
                    }
                } catch (e: JSONException) {
                    TimberJ.w("LKEventAccumulator", "Error parsing event rule", e)
                }
            }
        }

        val eventObj = JSONObject().apply {
            try {
                put("ts", System.currentTimeMillis())
                put("type", eventType)
                put("seq", "")
                if (details != null) {
                    put("detail", details)
                }
            } catch (e: JSONException) {
                TimberJ.e("LKEventAccumulator", "Error creating event object", e)
                // apply is inline, so this return ends processEventInBackground and the event is
                // dropped.
                return
            }
        }

        // Only the timestamp is taken from eventObj. A null result drops the event, so nothing
        // reaches the worker or the queue.
        val transformedEvent = EventValidator.validateAndTransformEvent(
            eventType,
            jsonObjectToMap(details),
            eventObj.getLong("ts"),
            0
        )
        if (null != transformedEvent){
            TimberJ.d("LKEventAccumulator", "Inside accumulateEvent method transformedEvent: ${transformedEvent.toMap()}")

            LKAnalyticsEventsWorker.getInstance().addEvent(transformedEvent.toMap())

            // Also keep the event in the local event queue
            val eventInfo = EventInfo(System.currentTimeMillis().toString(), eventType, transformedEvent.toMap())
            eventQueue.add(eventInfo)
        }
    }

    override fun startSendingToAnalytics(analyticsUrl: String, token: String) {
        LKAnalyticsEventsWorker.getInstance()
            .startTimer(analyticsUrl, "1", token)
        TimberJ.i("LKEventAccumulator", "LiveKit analytics timer started with URL: $analyticsUrl")
    }

    override fun stopSendingToAnalytics() {
        // Shutdown and cancellation run inside the flush callback whether or not the flush
        // succeeded. This keeps the order flush, then shutdown, then cancel.
        LKAnalyticsEventsWorker.getInstance().flushImmediately { success ->
            if (success) {
                TimberJ.i("LKEventAccumulator", "Final flush completed successfully before stopping analytics")
            } else {
                TimberJ.w("LKEventAccumulator", "Final flush failed or timed out, proceeding with shutdown anyway")
            }
            
            backgroundScope.launch {
                LKAnalyticsEventsWorker.getInstance().shutdown()
                // Cancelling from inside its own coroutine ends the scope, so later
                // accumulateEvent calls launch nothing.
                backgroundScope.cancel()
                TimberJ.i("LKEventAccumulator", "LiveKit analytics timer stopped, worker shutdown, and background scope cancelled")
            }
        }
    }
}
