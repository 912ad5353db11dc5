/*
 * Wraps a feedback message in a RuntimeException, and send always throws it.
 */
package com.adobe.connect.android.mobile.report.crashlytics.exceptions

internal class DevFeedback(feedback: String) : RuntimeException(feedback) {

    companion object {
        fun send(feedback: String) {
            throw DevFeedback(feedback)
        }
    }
}
