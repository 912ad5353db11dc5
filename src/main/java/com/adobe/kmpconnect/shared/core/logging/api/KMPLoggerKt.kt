@file:JvmName("KMPLoggerKt")

package com.adobe.kmpconnect.shared.core.logging.api

import com.adobe.kmpconnect.shared.core.logging.internal.KMPLoggerImpl

/**
 * Default lazy is synchronized: one KMPLoggerImpl, created on first access.
 */
internal val loggerDelegate: IKMPLogger by lazy {
    KMPLoggerImpl()
}
