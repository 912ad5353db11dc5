/*
 * Forwards each log call directly to the matching Napier method, with throwables unchanged, so
 * output goes wherever Napier's installed antilogs send it.
 */
package com.adobe.kmpconnect.shared.core.logging.internal.delegators.napier

import com.adobe.kmpconnect.shared.core.logging.internal.delegators.ILogDelegator
import io.github.aakira.napier.Napier

internal object NapierDelegator : ILogDelegator {
    override fun d(message: String) = Napier.d(message)
    override fun v(message: String) = Napier.v(message)
    override fun i(message: String) = Napier.i(message)
    override fun w(message: String, throwable: Throwable?) = Napier.w(message, throwable)
    override fun e(message: String, throwable: Throwable?) = Napier.e(message, throwable)
}
