/*
 * Bundles a category, file name, message text and optional throwable into a read-only entry that
 * can be built only through the companion factories.
 */
package com.adobe.kmpconnect.shared.core.logging.api

import kotlin.jvm.JvmStatic

/**
 * Class which holds the category, fileName, message and an optional throwable
 */
class LogMessage private constructor(
    val category: LogCategory,
    val fileName: String,
    val message: String,
    val throwable: Throwable? = null
) {
    companion object {
        @JvmStatic
        fun instance(category: LogCategory, fileName: String, message: String): LogMessage {
            return LogMessage(category, fileName, message)
        }

        @JvmStatic
        fun instance(
            category: LogCategory,
            fileName: String,
            message: String,
            throwable: Throwable?
        ): LogMessage {
            return LogMessage(category, fileName, message, throwable)
        }
    }
}
