/*
 * Base ViewModel giving subclasses a shared executor, fetched lazily on first use, plus a
 * readiness check that returns true unless overridden.
 */
package com.adobe.connect.android.mobile.base

import androidx.lifecycle.ViewModel
import com.adobe.connect.common.concurrency.PerformanceManager
import java.util.concurrent.ExecutorService

abstract class ConnectViewModel: ViewModel() {
    protected val dispatcher: ExecutorService by lazy {
        PerformanceManager.getInstance().jobDispatcher
    }

    open fun readyToInit(): Boolean = true
}
