/*
 * Counts touch releases on a view and calls the callback on the third release, as long as each
 * release follows the previous one within the platform double-tap timeout.
 */
package com.adobe.connect.android.mobile.util.observers

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class TripleClickListener(private val onTripleClick: (View) -> Unit) : View.OnTouchListener {
    private var lastTimeClicked: Long = 0
    private var clickNumber = 0
    private var touchDownMs: Long = 0

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.performClick()
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> touchDownMs = System.currentTimeMillis()
            MotionEvent.ACTION_UP -> {
                val nowMs = System.currentTimeMillis()
                // Example: if the timeout were 300 ms, releases at 0, 200 and 450 ms give counts
                // 1, 2 and 3, and the callback fires.
                if (nowMs - lastTimeClicked < ViewConfiguration.getDoubleTapTimeout()) {
                    clickNumber++
                } else {
                    clickNumber = 1
                }
                lastTimeClicked = System.currentTimeMillis()
                // Only a count of exactly three fires, so a fourth quick release makes four and
                // fires nothing.
                if (clickNumber == 3) { onTripleClick(v) }
            }
        }
        return true
    }
}
