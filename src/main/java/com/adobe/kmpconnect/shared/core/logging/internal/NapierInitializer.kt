/*
 * Installs the platform debugAntiLog as Napier's base logger, but only in debug builds; otherwise
 * Napier gets no base.
 */
package com.adobe.kmpconnect.shared.core.logging.internal

import com.adobe.kmpconnect.shared.KMPApplication
import com.adobe.kmpconnect.shared.platform.debugAntiLog
import io.github.aakira.napier.Napier

internal class NapierInitializer : LogInitializer {
    override fun init() {
        if (KMPApplication.config.isDebug) {
            Napier.base(debugAntiLog)
        }
    }
}
