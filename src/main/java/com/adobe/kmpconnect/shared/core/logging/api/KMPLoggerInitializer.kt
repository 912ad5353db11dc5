/*
 * Each call builds a fresh NapierInitializer and runs its init.
 */
package com.adobe.kmpconnect.shared.core.logging.api

import com.adobe.kmpconnect.shared.core.logging.internal.NapierInitializer

/**
 * Initialize logger with NapierInitializer
 */
fun initializeLogger() {
    NapierInitializer().init()
}
