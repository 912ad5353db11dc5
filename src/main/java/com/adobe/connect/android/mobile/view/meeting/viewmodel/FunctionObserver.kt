/*
 * Wraps a plain function as a LiveData observer, so two observers around the same function
 * instance compare equal.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (any: Any?) -> Unit) :
    Observer<Any?> {
    override fun onChanged(any: Any?) {
        function.invoke(any)
    }

    // observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    /**
     * Hash follows the wrapped function, matching equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
