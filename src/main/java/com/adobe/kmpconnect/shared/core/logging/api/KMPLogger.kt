package com.adobe.kmpconnect.shared.core.logging.api

import com.adobe.kmpconnect.shared.core.logging.internal.KMPLoggerImpl

/**
 * SDK common logger, delegating every call to the lazily created [IKMPLogger] implementation
 */
object KMPLogger : IKMPLogger by loggerDelegate

/**
 * Default lazy is synchronized: one KMPLoggerImpl, created on first access.
 */
internal val loggerDelegate: IKMPLogger by lazy {
    KMPLoggerImpl()
}
