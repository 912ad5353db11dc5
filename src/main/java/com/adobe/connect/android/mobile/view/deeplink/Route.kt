package com.adobe.connect.android.mobile.view.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * A deep-link route: DeeplinkRouter hands a link to the first route whose string the link holds,
 * and the route turns it into the intent of the screen that opens it.
 */
abstract class Route(protected val context: Context) {
    abstract val route: String
    abstract fun handler(uri: Uri): Intent?
}
