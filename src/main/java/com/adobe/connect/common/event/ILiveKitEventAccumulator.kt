/*
 * Declares an accumulator for events with JSON details and for error messages. Sending to an
 * analytics URL with a token is started and stopped explicitly.
 */
package com.adobe.connect.common.event

import org.json.JSONObject

interface ILiveKitEventAccumulator {
    fun setAnalyticsUrl(url: String?)
    fun startSendingToAnalytics(analyticsUrl: String, token: String)
    fun stopSendingToAnalytics()
    fun accumulateEvent(eventType: String, details: JSONObject?)
    fun accumulateError(msg: String)
    fun submitFeedback(details: JSONObject)
}
