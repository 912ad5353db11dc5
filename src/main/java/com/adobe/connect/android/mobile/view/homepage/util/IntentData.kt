/*
 * Bundles URI, session and scheme strings, each defaulting to String.EMPTY; only connectProSwfUri
 * is var, so only it can change after construction.
 */
package com.adobe.connect.android.mobile.view.homepage.util

import com.adobe.connect.android.mobile.util.EMPTY

data class IntentData(
    var connectProSwfUri: String = String.EMPTY,
    val roomLinkUri: String = String.EMPTY,
    val sessionId: String = String.EMPTY,
    val resetPasswordUri: String = String.EMPTY,
    val connectProMeetingUrl: String = String.EMPTY,
    val connectProScheme: String = String.EMPTY
)
