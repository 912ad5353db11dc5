/*
 * Contract for a one-time logging backend setup step.
 */
package com.adobe.kmpconnect.shared.core.logging.internal

internal interface LogInitializer {
    fun init()
}
