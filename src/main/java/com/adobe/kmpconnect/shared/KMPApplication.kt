/*
 * Process-wide holder of the logger configuration. initializeKMP stores config before calling
 * initializeLogger; reading config before that first call throws, since it is lateinit.
 */
package com.adobe.kmpconnect.shared

import com.adobe.kmpconnect.shared.core.logging.api.KMPLoggerConfig
import com.adobe.kmpconnect.shared.core.logging.api.initializeLogger

object KMPApplication {

    lateinit var config: KMPLoggerConfig
        private set

    fun initializeKMP(config: KMPLoggerConfig) {
        this.config = config
        initializeLogger()
    }
}
