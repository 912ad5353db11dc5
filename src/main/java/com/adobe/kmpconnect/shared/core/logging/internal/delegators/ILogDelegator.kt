/*
 * Declares five log-level calls that a logging backend implements; only warnings and errors accept
 * a throwable.
 */
package com.adobe.kmpconnect.shared.core.logging.internal.delegators

interface ILogDelegator {
    fun d(message: String)
    fun v(message: String)
    fun i(message: String)
    fun w(message: String, throwable: Throwable?)
    fun e(message: String, throwable: Throwable?)
}
