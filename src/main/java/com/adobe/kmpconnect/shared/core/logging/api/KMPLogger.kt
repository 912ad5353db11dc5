package com.adobe.kmpconnect.shared.core.logging.api

/**
 * SDK common logger, delegating every call to the lazily created [IKMPLogger] implementation
 */
object KMPLogger : IKMPLogger by loggerDelegate
