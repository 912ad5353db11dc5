package com.adobe.kmpconnect.shared.core.logging.api

/**
 * Priority of a log line; value is the text the formatter writes for it.
 */
enum class KMPLogLevel(val value: String) {
    VERBOSE("VERBOSE"),
    DEBUG("DEBUG"),
    INFO("INFO"),
    WARN("WARN"),
    ERROR("ERROR")
}
