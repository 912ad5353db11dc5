package com.adobe.kmpconnect.shared.platform

import io.github.aakira.napier.Antilog
import io.github.aakira.napier.DebugAntilog

/**
 * Provides platform-specific debug anti-log implementation.
 *
 * @see DebugAntilog
 * @return The debug anti-log for the current platform.
 */
internal fun getDebugAntiLog(): Antilog = DebugAntilog()

@get:JvmName("debugAntiLog")
internal val debugAntiLog: Antilog get() = getDebugAntiLog()
