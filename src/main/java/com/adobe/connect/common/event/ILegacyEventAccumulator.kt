/*
 * Declares a legacy event queue. Errors, logs and typed events, optionally with a user id or a
 * JSON payload, are added to it. flushAccumulatedEvents returns them as a possibly null JSON
 * array.
 */
package com.adobe.connect.common.event

import org.json.JSONArray
import org.json.JSONObject

interface ILegacyEventAccumulator {
    fun addErrorsToEventQueue(type: String, description: String)
    fun addLogsToEventQueue(type: String, description: String)
    fun addToEventQueue(type: String)
    fun addToEventQueue(type: String, userId: Int)
    fun addToEventQueue(type: String, jsonObject: JSONObject)
    fun flushAccumulatedEvents(): JSONArray?
    fun submitFeedback(details: JSONObject)
}
