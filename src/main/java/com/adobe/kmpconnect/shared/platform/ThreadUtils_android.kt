package com.adobe.kmpconnect.shared.platform

import android.os.Looper

/**
 * Determines if the current thread is the main thread.
 * Utilized for logging purpose.
 * @return true if on the main thread, false otherwise.
 */
fun isMainThread(): Boolean = Looper.getMainLooper().isCurrentThread
