package com.adobe.connect.android.mobile.util.logging

import com.adobe.connect.common.util.TimberJ
import timber.log.Timber

/**
 * TimberJ's sink: hands each line of the Java layer to the planted Timber trees.
 */
object TimberJConnector : TimberJ.Connector {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (tag != null) {
            Timber.tag(tag)
        }
        Timber.log(priority, t, message)
    }
}
